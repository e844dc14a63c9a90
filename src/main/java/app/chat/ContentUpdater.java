package app.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.assistant.AssistantEngine;
import app.model.ModelManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ContentUpdater implements Function2 {
    public final int $$changed;
    public final AssistantEngine $uiState;
    public final ModelManager $viewModel;
    public final Function0 $onClick;
    public final String $title;

    public ContentUpdater(AssistantEngine assistantEngine, ModelManager modelManager, String str, Function0 function0, int i) {
        this.$uiState = assistantEngine;
        this.$viewModel = modelManager;
        this.$title = str;
        this.$onClick = function0;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // OR-ing in bit 1 forces the picker screen to run again; arguments are forwarded in
        // constructor order, and the second invoke argument is ignored.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        ChatComposables.modelPickerScreen(this.$uiState, this.$viewModel, this.$title, this.$onClick, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}

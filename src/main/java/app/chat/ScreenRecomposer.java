package app.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.assistant.AssistantEngine;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenRecomposer implements Function2 {
    public final int $$changed;
    public final boolean $running;
    public final AssistantEngine $viewModel;
    public final Function0 $onClick;
    public final Function0 $onDismiss;
    public final List $reports;

    public ScreenRecomposer(AssistantEngine assistantEngine, List list, boolean z, Function0 function0, Function0 function02, int i) {
        this.$viewModel = assistantEngine;
        this.$reports = list;
        this.$running = z;
        this.$onClick = function0;
        this.$onDismiss = function02;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // OR-ing in bit 1 forces the developer screen to run again. The second invoke argument is
        // ignored, and the reports list is passed as given.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        ChatComposables.developerScreen(this.$viewModel, this.$reports, this.$running, this.$onClick, this.$onDismiss, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}

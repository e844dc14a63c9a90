/*
 * Re-runs ChatComposables.modelPickerScreen with the engine, model manager, active id and click
 * callback captured when the instance was built. Its changed flags are handled the same way as in
 * the other recompose helpers. Each invocation forwards exactly the captured values, so a new
 * instance is needed to pass different arguments.
 */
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
    public final AssistantEngine $engine;
    public final ModelManager $modelManager;
    public final Function0 $onClick;
    public final String $activeId;

    public ContentUpdater(AssistantEngine assistantEngine, ModelManager modelManager, String activeId, Function0 onClick, int changed) {
        this.$engine = assistantEngine;
        this.$modelManager = modelManager;
        this.$activeId = activeId;
        this.$onClick = onClick;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object flagsArg) {
        Composer composer = (Composer) composerArg;
        ((Number) flagsArg).intValue();
        // The incoming flags are dropped. Only the captured value, with its low bit set, reaches
        // updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        ChatComposables.modelPickerScreen(this.$engine, this.$modelManager, this.$activeId, this.$onClick, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}

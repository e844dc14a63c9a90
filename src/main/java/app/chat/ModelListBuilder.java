/*
 * Fills a lazy list with one row per model. The models are read from a shared MutableState each
 * time the list content is built. Everything else the rows need is captured at construction and
 * forwarded unchanged to ModelItemContent: the selected id, the scope, the engine, the selection
 * callback, the busy state, and five colors stored as packed long values.
 */
package app.chat;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableState;

import app.assistant.AssistantEngine;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ModelListBuilder implements Function1 {
    public final long $textColor;
    public final long $accentColor;
    public final long $unselectedColor;
    public final long $secondaryTextColor;
    /**
     * Read only inside invoke. Because the read happens in the list builder, a new list value
     * makes the lazy list rebuild its items.
     */
    public final MutableState $models$delegate;
    public final Function0 $onSelect;
    public final CoroutineScope $scope;
    public final MutableState $busy$delegate;
    public final long $activeColor;
    public final String $selectedId;
    public final AssistantEngine $engine;

    public ModelListBuilder(MutableState models, String selectedId, long unselectedColor, CoroutineScope scope, AssistantEngine assistantEngine, Function0 onSelect, MutableState busy, long activeColor, long secondaryTextColor, long accentColor, long textColor) {
        this.$models$delegate = models;
        this.$selectedId = selectedId;
        this.$unselectedColor = unselectedColor;
        this.$scope = scope;
        this.$engine = assistantEngine;
        this.$onSelect = onSelect;
        this.$busy$delegate = busy;
        this.$activeColor = activeColor;
        this.$secondaryTextColor = secondaryTextColor;
        this.$accentColor = accentColor;
        this.$textColor = textColor;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object scopeArg) {
        LazyListScope lazyListScope = (LazyListScope) scopeArg;
        // The size is fixed for this pass from the list read here. An empty list produces zero
        // items and never calls the row content.
        List models = (List) this.$models$delegate.getValue();
        // No item key is given, so items are identified by position. The row content is already a
        // tracked composable lambda (wrapping it in another one fails its arity check).
        lazyListScope.items(models.size(), null, new IndexedListInvoker(models, 0, NullFunction.VARIANT_0), new ModelItemContent(models, this.$selectedId, this.$unselectedColor, this.$scope, this.$engine, this.$onSelect, this.$busy$delegate, this.$activeColor, this.$secondaryTextColor, this.$accentColor, this.$textColor).getContent());
        return Unit.INSTANCE;
    }
}

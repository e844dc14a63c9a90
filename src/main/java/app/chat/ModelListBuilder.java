package app.chat;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableState;

import app.assistant.AssistantEngine;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class ModelListBuilder implements Function1 {
    /**
     * These long colour values are passed through unchanged to each item.
     */
    public final long $badgeColor;
    public final long $detailColor;
    public final long $horizontalPadding;
    public final long $labelColor;
    public final MutableState $models$delegate;
    public final Function0 $onSelect;
    public final CoroutineScope $scope;
    public final MutableState $selected$delegate;
    public final long $textColor;
    public final String $title;
    public final AssistantEngine $viewModel;

    public ModelListBuilder(MutableState mutableState, String str, long j, CoroutineScope coroutineScope, AssistantEngine assistantEngine, Function0 function0, MutableState mutableState2, long j2, long j3, long j4, long j5) {
        this.$models$delegate = mutableState;
        this.$title = str;
        this.$horizontalPadding = j;
        this.$scope = coroutineScope;
        this.$viewModel = assistantEngine;
        this.$onSelect = function0;
        this.$selected$delegate = mutableState2;
        this.$textColor = j2;
        this.$labelColor = j3;
        this.$detailColor = j4;
        this.$badgeColor = j5;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        LazyListScope lazyListScope = (LazyListScope) obj;
        // The list is read once per call, so the item count and the item content use the same
        // snapshot.
        List list = (List) this.$models$delegate.getValue();
        NullFunction itemKeyFactory = NullFunction.VARIANT_0;
        ModelItemContent modelItemContent = new ModelItemContent(list, this.$title, this.$horizontalPadding, this.$scope, this.$viewModel, this.$onSelect, this.$selected$delegate, this.$textColor, this.$labelColor, this.$detailColor, this.$badgeColor);
        // No item key is given, so items are identified by position. The row content is already a
        // tracked composable lambda (wrapping it in another one fails its arity check).
        lazyListScope.items(list.size(), null, new IndexedListInvoker(list, 0, itemKeyFactory), (Function4) modelItemContent.getContent());
        return Unit.INSTANCE;
    }
}

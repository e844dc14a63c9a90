package app.chat;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.coroutines.FunctionDispatcher;

public abstract class ComposableSingletons {
    public static final ComposableLambda contentLabel;
    public static final ComposableLambda downloadModelLabel;
    public static final ComposableLambda importGgufLabel;
    public static final ComposableLambda importModelLabel;
    public static final ComposableLambda retryLabel;

    static {
        LabelContent labelContent = new LabelContent(0);
        importModelLabel = ComposableLambdaKt.composableLambdaInstance(-1871348684, false, labelContent);
        downloadModelLabel = ComposableLambdaKt.composableLambdaInstance(-492362011, false, new FunctionDispatcher(10));
        importGgufLabel = ComposableLambdaKt.composableLambdaInstance(318080586, false, new FunctionDispatcher(11));
        retryLabel = ComposableLambdaKt.composableLambdaInstance(11246296, false, new FunctionDispatcher(12));
        contentLabel = ComposableLambdaKt.composableLambdaInstance(-1349388728, false, new FunctionDispatcher(13));
    }
}

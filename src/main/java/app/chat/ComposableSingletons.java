/*
 * Holds composable lambdas that are created once, when the class initializes, and then shared.
 * Each one is wrapped with composableLambdaInstance using a fixed key and tracking turned off. One
 * field wraps LabelContent of kind 0, which draws the import-model label. The other four wrap
 * FunctionDispatcher instances that differ only by the integer passed to them.
 */
package app.chat;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.coroutines.FunctionDispatcher;

public abstract class ComposableSingletons {
    public static final ComposableLambda appContent;
    public static final ComposableLambda emergencyIconContent;
    public static final ComposableLambda importModelLabel;
    public static final ComposableLambda surfaceContent;
    public static final ComposableLambda themeContent;

    static {
        // Initialization order does not matter here, because no field reads another field.
        importModelLabel = ComposableLambdaKt.composableLambdaInstance(-1871348684, false, new LabelContent(0));
        surfaceContent = ComposableLambdaKt.composableLambdaInstance(-492362011, false, new FunctionDispatcher(10));
        themeContent = ComposableLambdaKt.composableLambdaInstance(318080586, false, new FunctionDispatcher(11));
        appContent = ComposableLambdaKt.composableLambdaInstance(11246296, false, new FunctionDispatcher(12));
        emergencyIconContent = ComposableLambdaKt.composableLambdaInstance(-1349388728, false, new FunctionDispatcher(13));
    }
}

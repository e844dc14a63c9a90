/*
 * Holds three static composable labels, built from LabelContent with indexes 1, 2 and 3. Each is
 * created once when the class loads, shared by all callers, and created with tracking turned off.
 */
package app.download;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.chat.LabelContent;

public abstract class ProvisioningLambdas {

    public static final ComposableLambda downloadLabel =
            ComposableLambdaKt.composableLambdaInstance(-1802721661, false,
                    new LabelContent(1));

    public static final ComposableLambda importLabel =
            ComposableLambdaKt.composableLambdaInstance(1932452673, false,
                    new LabelContent(2));

    public static final ComposableLambda retryLabel =
            ComposableLambdaKt.composableLambdaInstance(1527494985, false,
                    new LabelContent(3));
}

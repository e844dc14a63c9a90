/*
 * Handles the Uri returned by a document picker. For a non-null Uri it launches a
 * ModelImportAction coroutine on the captured scope. That coroutine receives the status-text,
 * error and models states, together with the context and model manager.
 */
package app.chat;

import android.content.Context;
import android.net.Uri;

import androidx.compose.runtime.MutableState;

import app.model.ModelManager;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class UriPickHandler implements Function1 {
    public final Context $context;
    public final MutableState $error$delegate;
    public final ModelManager $modelManager;
    public final MutableState $statusText$delegate;
    public final CoroutineScope $scope;
    public final MutableState $models$delegate;

    public UriPickHandler(CoroutineScope scope, MutableState statusText, MutableState error, Context context, ModelManager modelManager, MutableState models) {
        this.$scope = scope;
        this.$statusText$delegate = statusText;
        this.$error$delegate = error;
        this.$context = context;
        this.$modelManager = modelManager;
        this.$models$delegate = models;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The cast throws ClassCastException if the result is not a Uri or null.
        Uri uri = (Uri) obj;
        // A null Uri returns early: no import is launched, and the status, error and models
        // states stay untouched.
        if (uri == null) {
            return Unit.INSTANCE;
        }
        // EmptyCoroutineContext keeps the scope's own dispatcher. The handler returns without
        // waiting, and each picked Uri starts its own import.
        BuildersKt.launch(this.$scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ModelImportAction(uri, this.$statusText$delegate, this.$error$delegate, this.$context, this.$modelManager, this.$models$delegate));
        return Unit.INSTANCE;
    }
}

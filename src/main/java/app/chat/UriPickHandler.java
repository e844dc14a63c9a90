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
    public final ModelManager $importer;
    public final MutableState $loading$delegate;
    public final CoroutineScope $scope;
    public final MutableState $status$delegate;

    public UriPickHandler(CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, Context context, ModelManager modelManager, MutableState mutableState3) {
        this.$scope = coroutineScope;
        this.$loading$delegate = mutableState;
        this.$error$delegate = mutableState2;
        this.$context = context;
        this.$importer = modelManager;
        this.$status$delegate = mutableState3;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Uri uri = (Uri) obj;
        // A null Uri returns early: no import is launched, and the loading, error and status
        // states stay untouched.
        if (uri == null) {
            return Unit.INSTANCE;
        }
        ModelImportAction modelImportViewModel = new ModelImportAction(uri, this.$loading$delegate, this.$error$delegate, this.$context, this.$importer, this.$status$delegate);
        // The import runs in the caller's scope and updates those states from there.
        BuildersKt.launch(this.$scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, modelImportViewModel);
        return Unit.INSTANCE;
    }
}

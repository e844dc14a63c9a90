/*
 * Mirrors download events from a flow into the Compose state a download screen reads: a progress
 * percent, a status text, a size label and an error flag. Each emitted event is handled according
 * to its concrete type. Only the completion event passes the downloaded file to the onFinished
 * callback, and it does so after progress has been set to 100. emit always returns Unit and never
 * suspends, so every state write happens synchronously inside the call.
 */
package app.download;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.flow.FlowCollector;

import java.io.File;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class DownloadProgressCollector implements FlowCollector {
    /**
     * Called once per completion event with the downloaded file. Status and progress are already
     * updated when it runs.
     */
    public final Function1<? super File, Unit> onFinished;
    public final MutableIntState progress;
    public final MutableState<String> status;
    public final MutableState<String> sizeLabel;
    public final MutableState<Boolean> hasError;

    public DownloadProgressCollector(Function1<? super File, Unit> onFinished, MutableIntState progress, MutableState<String> status, MutableState<String> sizeLabel, MutableState<Boolean> hasError) {
        this.onFinished = onFinished;
        this.progress = progress;
        this.status = status;
        this.sizeLabel = sizeLabel;
        this.hasError = hasError;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object value, Continuation continuation) {
        DownloadEvent downloadEvent = (DownloadEvent) value;
        if (downloadEvent instanceof DownloadProgress) {
            this.progress.setIntValue(((DownloadProgress) downloadEvent).percent);
            // Integer division truncates to whole mebibytes: 5,767,168 bytes gives 5, and anything
            // under 1,048,576 bytes gives 0.
            long downloadedMegabytes = ((DownloadProgress) downloadEvent).bytesDownloaded / 1024 / 1024;
            long totalBytes = ((DownloadProgress) downloadEvent).totalBytes;
            long totalMegabytes = 0L;
            // A total of zero or less is treated as unknown. A positive total under 1 MB also ends
            // as 0, so a 500,000-byte download gets the same bare label as an unknown total, for
            // example "0 MB".
            if (totalBytes > 0) {
                totalMegabytes = totalBytes / 1024 / 1024;
            }
            this.status.setValue("Lade Modell herunter...");
            this.sizeLabel.setValue(totalMegabytes > 0 ? downloadedMegabytes + " MB / " + totalMegabytes + " MB" : downloadedMegabytes + " MB");
        } else if (downloadEvent instanceof DownloadStatus) {
            this.status.setValue(((DownloadStatus) downloadEvent).message);
            this.sizeLabel.setValue("");
        } else if (downloadEvent instanceof CompletedEvent) {
            this.status.setValue("Bereit.");
            this.progress.setIntValue(100);
            this.onFinished.invoke(((CompletedEvent) downloadEvent).file);
        } else if (downloadEvent instanceof DownloadFailure) {
            this.hasError.setValue(Boolean.TRUE);
            this.status.setValue(((DownloadFailure) downloadEvent).message);
        } else {
            // An event type not matched above fails here instead of being silently ignored.
            throw new NoWhenBranchMatchedException();
        }
        return Unit.INSTANCE;
    }
}

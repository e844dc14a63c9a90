/*
 * An immutable download event that holds the bytes read so far, the total bytes and a percent,
 * with value equality over those three fields.
 */
package app.download;

public final class DownloadProgress extends DownloadEvent {
    public final long bytesDownloaded;
    public final int percent;
    public final long totalBytes;

    public DownloadProgress(long bytesDownloaded, long totalBytes, int percent) {
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytes = totalBytes;
        this.percent = percent;
    }

    public final boolean equals(Object obj) {
        // The same reference returns true at once. Otherwise all three fields must match, so two
        // reports with equal byte counts but a different percent are unequal.
        if (this != obj) {
            if (!(obj instanceof DownloadProgress)) {
                return false;
            }
            DownloadProgress downloadProgress = (DownloadProgress) obj;
            if (this.bytesDownloaded != downloadProgress.bytesDownloaded) {
                return false;
            }
            if (this.totalBytes != downloadProgress.totalBytes) {
                return false;
            }
            if (this.percent != downloadProgress.percent) {
                return false;
            }

        }
        return true;
    }

    public final int hashCode() {
        // Computes (h(bytes)*31 + h(total))*31 + percent over the same fields that equals
        // compares, so equal objects get equal hashes.
        int hash = (Long.hashCode(this.bytesDownloaded) * 31 + Long.hashCode(this.totalBytes)) * 31;
        return Integer.hashCode(this.percent) + hash;
    }

    public final String toString() {
        return "Progress(bytesDownloaded=" + this.bytesDownloaded + ", totalBytes=" + this.totalBytes + ", percent=" + this.percent + ")";
    }
}

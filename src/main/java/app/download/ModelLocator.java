/*
 * Locates a local model file and hashes files with SHA-256. findModel tries an internal models
 * directory first and an external one second. It keeps only a file that exists, is at least 100
 * MiB and starts with the magic bytes. computeSha256 streams a file through the digest in 64 KiB
 * blocks.
 */
package app.download;

import android.content.ContextWrapper;

import app.util.FormatLambda;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Iterator;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;

public final class ModelLocator {

    // File header magic "GGUF"
    public static final byte[] GGUF_MAGIC = {71, 71, 85, 70};
    public final ContextWrapper context;

    /**
     * Reads until read returns -1 and feeds the digest only the bytes actually read, so a short
     * last block is not padded. The stream is closed on both the normal and the failing path. Each
     * digest byte is formatted by FormatLambda(15) and joined with no separator, prefix, postfix
     * or limit.
     */
    public static final String computeSha256(ModelLocator modelLocator, File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        FileInputStream fileInputStream = new FileInputStream(file);
        InputStream inputStream = new BufferedInputStream(fileInputStream, 65536);
        try {
            byte[] buffer = new byte[65536];
            while (true) {
                int read = inputStream.read(buffer);

                if (-1 == read) {
                    break;
                }
                messageDigest.update(buffer, 0, read);
            }
        } catch (Throwable th) {
            // Rethrows the original failure after passing it to closeFinally, so an error during
            // close is attached to it rather than replacing it.
            try {
                throw th;
            } finally {
                CloseableKt.closeFinally(inputStream, th);
            }
        }
        CloseableKt.closeFinally(inputStream, null);
        return ArraysKt.joinToString(messageDigest.digest(), "", "", "", -1, "...", new FormatLambda(15));
    }

    /** The first four bytes of a stream, where a GGUF file holds its magic. */
    public static byte[] readHeader(InputStream inputStream) throws IOException {
        byte[] header = new byte[4];
        // readFully throws EOFException if fewer than four bytes remain, so a short stream never
        // yields a partial header.
        new DataInputStream(inputStream).readFully(header);
        return header;
    }

    public ModelLocator(ContextWrapper contextWrapper) {
        this.context = contextWrapper;
    }

    public final File getModelsDir() {
        // Creates the models directory under internal files storage if needed on each call; mkdirs
        // does nothing when it already exists.
        File file = new File(this.context.getFilesDir(), "models");
        file.mkdirs();
        return file;
    }

    public final File findModel() {
        File[] candidates = new File[2];
        candidates[0] = new File(getModelsDir(), "Qwen3-1.7B-Q4_K_M.gguf");

        File externalFilesDir = this.context.getExternalFilesDir("models");
        // getExternalFilesDir can return null when external storage is unavailable. That candidate
        // is then null, and listOfNotNull drops it, so only the internal file is checked.
        candidates[1] = externalFilesDir != null ? new File(externalFilesDir, "Qwen3-1.7B-Q4_K_M.gguf") : null;

        Iterator it = CollectionsKt.listOfNotNull(candidates).iterator();
        while (it.hasNext()) {
            File file = (File) it.next();
            // 104857600 is 100 × 1024 × 1024, so files under 100 MiB are skipped without being
            // opened.
            if (file.exists() && file.isFile() && file.length() >= 104857600L) {
                byte[] header;
                try {
                    FileInputStream fileInputStream = new FileInputStream(file);
                    try {
                        header = readHeader(fileInputStream);
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            CloseableKt.closeFinally(fileInputStream, th);
                        }
                    }
                    CloseableKt.closeFinally(fileInputStream, null);
                } catch (Exception unused) {
                    continue;
                }
                // The first candidate whose header matches is returned, so an internal copy wins
                // over an external one. Null means neither candidate qualified.
                if (Arrays.equals(header, GGUF_MAGIC)) {
                    file.getAbsolutePath();
                    long length = file.length();
                    long kib = 1024;
                    long megabytes = (length / kib) / kib;
                    return file;
                }
            }
        }
        return null;
    }
}

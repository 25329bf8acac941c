/*
 * Copies one stream into another in 4096-byte chunks, counting the bytes and optionally reporting
 * progress.
 */
package com.evlenia.notarybox.Zip;

import com.facebook.common.internal.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtil {

    private static final int BUF_SIZE = 4096;

    /**
     * Loops until read returns -1, writing each chunk as it arrives, and closes neither stream.
     * The callback gets each chunk's size, not a running total: 10000 bytes read in full chunks
     * report 4096, 4096 and 1808, and 10000 is returned.
     */
    public static long copy(InputStream inputStream, OutputStream outputStream, ProgressCallback progressCallback) throws IOException {
        Preconditions.checkNotNull(inputStream);
        Preconditions.checkNotNull(outputStream);
        long totalBytes = 0;
        byte[] buffer = new byte[BUF_SIZE];
        int bytesRead;
    
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, bytesRead);
            totalBytes += bytesRead;
            if (progressCallback != null) {
                progressCallback.onCopyProgress(bytesRead);
            }
        }
        return totalBytes;
    }

    public interface ProgressCallback {
        void onCopyProgress(long byteCount);
    }
}

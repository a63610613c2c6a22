// Stand-in for PRDownloader's Progress (com.downloader).
package com.downloader;

public class Progress {
    public long currentBytes;
    /** -1 when the server sends no length. */
    public long totalBytes;

    Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}

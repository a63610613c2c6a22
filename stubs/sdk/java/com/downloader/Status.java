// Stand-in for PRDownloader's Status (com.downloader).
package com.downloader;

public enum Status {
    QUEUED, RUNNING, PAUSED, COMPLETED, CANCELLED, FAILED, UNKNOWN
}

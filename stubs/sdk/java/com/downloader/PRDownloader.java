// Stand-in for PRDownloader (com.downloader): downloads with HttpURLConnection on background threads.
package com.downloader;

import android.content.Context;
import android.util.SparseArray;

public class PRDownloader {
    /** Requests by download id; used on the main thread only. */
    private static final SparseArray<DownloadRequest> requests = new SparseArray<>();
    private static int nextId = 1;
    static boolean resumeEnabled;

    public static void initialize(Context context, PRDownloaderConfig config) {
        resumeEnabled = config.databaseEnabled;
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static Status getStatus(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        return request == null ? Status.UNKNOWN : request.status;
    }

    public static void pause(int downloadId) {
        stop(downloadId, Status.PAUSED);
    }

    public static void cancel(int downloadId) {
        stop(downloadId, Status.CANCELLED);
    }

    private static void stop(int downloadId, Status status) {
        DownloadRequest request = requests.get(downloadId);
        // The worker sees the new status at its next read and stops there.
        if (request != null && (request.status == Status.QUEUED || request.status == Status.RUNNING))
            request.status = status;
    }

    static int add(DownloadRequest request) {
        requests.put(nextId, request);
        return nextId++;
    }
}

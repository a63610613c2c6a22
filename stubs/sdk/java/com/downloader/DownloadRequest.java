// Stand-in for PRDownloader's DownloadRequest (com.downloader.request in the library): one download, run on its own thread.
package com.downloader;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRequest {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String url, dirPath, fileName;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    volatile Status status = Status.QUEUED;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /** Returns the download id. */
    public int start(final OnDownloadListener listener) {
        final boolean resume = PRDownloader.resumeEnabled;
        // Each request gets a thread of its own as soon as start is called, so any number run at
        // once, whereas PRDownloader queues requests on a fixed pool of download threads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(listener, resume);
            }
        }).start();
        // Ids here count up from 1 in the order start is called, so a second download of the same
        // url to the same file gets a new id, whereas PRDownloader derives the id from the url,
        // folder and file name.
        return PRDownloader.add(this);
    }

    private void download(final OnDownloadListener listener, boolean resume) {
        // The data goes to a temporary file, renamed to fileName only once complete.
        File temp = new File(dirPath, fileName + ".temp");
        try {
            new File(dirPath).mkdirs();
            long done = resume ? temp.length() : 0;
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (done > 0)
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            int code = connection.getResponseCode();
            if (code >= 400)
                throw new IOException("HTTP " + code);
            if (code != HttpURLConnection.HTTP_PARTIAL)
                done = 0;
            long length = connection.getContentLength();
            long total = length < 0 ? -1 : done + length;
            if (status == Status.QUEUED)
                status = Status.RUNNING;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onStartOrResumeListener != null)
                        onStartOrResumeListener.onStartOrResume();
                }
            });
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp, done > 0);
            byte[] buffer = new byte[8192];
            long lastReport = 0;
            int n;
            try {
                while (status == Status.RUNNING && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // At most ten progress reports a second.
                    if (SystemClock.uptimeMillis() - lastReport >= 100 || done == total) {
                        lastReport = SystemClock.uptimeMillis();
                        final Progress progress = new Progress(done, total);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (onProgressListener != null)
                                    onProgressListener.onProgress(progress);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
                connection.disconnect();
            }
            if (status == Status.PAUSED) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onPauseListener != null)
                            onPauseListener.onPause();
                    }
                });
            } else if (status == Status.CANCELLED) {
                temp.delete();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onCancelListener != null)
                            onCancelListener.onCancel();
                    }
                });
            } else {
                File file = new File(dirPath, fileName);
                file.delete();
                if (!temp.renameTo(file))
                    throw new IOException("Cannot rename " + temp + " to " + file);
                status = Status.COMPLETED;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadComplete();
                    }
                });
            }
        } catch (final IOException e) {
            status = Status.FAILED;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new Error(e));
                }
            });
        }
    }
}

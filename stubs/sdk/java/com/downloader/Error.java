// Stand-in for PRDownloader's Error (com.downloader): why a download failed.
package com.downloader;

public class Error {
    private final Exception cause;

    Error(Exception cause) {
        this.cause = cause;
    }

    @Override
    public String toString() {
        return "Download error: " + cause;
    }
}

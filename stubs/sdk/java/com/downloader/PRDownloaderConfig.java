// Stand-in for PRDownloader's PRDownloaderConfig (com.downloader).
package com.downloader;

public class PRDownloaderConfig {
    /** Whether a new download of the same file goes on from what an earlier one left. */
    final boolean databaseEnabled;

    private PRDownloaderConfig(boolean databaseEnabled) {
        this.databaseEnabled = databaseEnabled;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private boolean databaseEnabled;

        public Builder setDatabaseEnabled(boolean databaseEnabled) {
            this.databaseEnabled = databaseEnabled;
            return this;
        }

        public PRDownloaderConfig build() {
            return new PRDownloaderConfig(databaseEnabled);
        }
    }
}

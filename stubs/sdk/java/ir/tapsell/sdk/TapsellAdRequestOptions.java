// Stand-in for Tapsell's TapsellAdRequestOptions (ir.tapsell.sdk).
package ir.tapsell.sdk;

public class TapsellAdRequestOptions {
    public static final int CACHE_TYPE_CACHED = 1;

    public void setCacheType(int cacheType) {
        // The placeholder ad is held locally, so cached and streamed requests are the same.
    }
}

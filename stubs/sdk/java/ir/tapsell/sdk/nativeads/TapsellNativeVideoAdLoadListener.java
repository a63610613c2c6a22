// Stand-in for Tapsell's TapsellNativeVideoAdLoadListener (ir.tapsell.sdk.nativeads).
package ir.tapsell.sdk.nativeads;

public interface TapsellNativeVideoAdLoadListener {
    void onRequestFilled(TapsellNativeVideoAd tapsellNativeVideoAd);

    void onNoAdAvailable();

    void onError(String message);

    void onNoNetwork();
}

// Stand-in for Tapsell's TapsellAdShowListener (ir.tapsell.sdk).
package ir.tapsell.sdk;

public interface TapsellAdShowListener {
    void onOpened();

    void onClosed();

    void onRewarded(boolean completed);

    void onError(String message);
}

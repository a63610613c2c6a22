// Stand-in for Tapsell's AdRequestCallback (ir.tapsell.sdk).
package ir.tapsell.sdk;

public interface AdRequestCallback {
    void onResponse(String[] adIds);

    void onFailed(String message);
}

/*
 * Stores small app settings and counters as typed key-value pairs in the default
 * SharedPreferences, with a static getter and setter per key, each taking a Context. Every write
 * uses apply, which updates the in-memory copy at once and saves to disk in the background, so a
 * read right after a set sees the new value. Getters supply a default when the key has never been
 * written, and these defaults differ from key to key.
 */
package com.ixbeza.nikipoo;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;

public class SharedPref {

    static String accessToken = "YOUR_ACCESS_TOKEN";

    public static String getAccessToken(Context context) {
        // An empty string means no token has been stored yet.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("access_token", "");
    }

    /**
     * apply returns before the disk write finishes, so a process crash right after this call can
     * lose the new token.
     */
    public static void setAccessToken(Context context, String token) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("access_token", token)
                .apply();
    }

    /**
     * Defaults to true, so a fresh install counts as a first launch until setFirstLaunch(context,
     * false) is called.
     */
    public static boolean isFirstLaunch(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("is_first_launch", true);
    }

    public static void setFirstLaunch(Context context, boolean isFirstLaunch) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("is_first_launch", isFirstLaunch)
                .apply();
    }

    /**
     * Kept under its own key, is_first_launch_v_4, so it is independent of is_first_launch:
     * clearing one leaves the other as it was.
     */
    public static boolean isFirstLaunchV4(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("is_first_launch_v_4", true);
    }

    public static void setFirstLaunchV4(Context context, boolean isFirstLaunch) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("is_first_launch_v_4", isFirstLaunch)
                .apply();
    }

    /**
     * Stored as a long; getUpdateId returns 0 until this is called.
     */
    public static void setUpdateId(Context context, long updateId) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putLong("update_id", updateId)
                .apply();
    }

    public static long getUpdateId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getLong("update_id", 0);
    }

    /**
     * False until setPurchasedContentFetched(context, true) is saved.
     */
    public static boolean purchasedContentFetched(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("purchased_content_fetched", false);
    }

    public static void setPurchasedContentFetched(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("purchased_content_fetched", value)
                .apply();
    }

    /**
     * Defaults to 0 when no reward has been stored.
     */
    public static int getNikipoolRewardToBeShown(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("nikipool_reward", 0);
    }

    public static void setNikipoolRewardToBeShown(Context context, int nikipoolReward) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt("nikipool_reward", nikipoolReward)
                .apply();
    }

    /**
     * Returns an empty string before any token is saved.
     */
    public static String getFirebaseToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("firebase_token", "");
    }

    public static void setFirebaseToken(Context context, String token) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("firebase_token", token)
                .apply();
    }

    /**
     * Unlike most flags here, this one defaults to true, so it reads as saved until
     * setFirebaseTokenSaved(context, false) is called.
     */
    public static boolean isFirebaseTokenSaved(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("is_firebase_token_saved", true);
    }

    public static void setFirebaseTokenSaved(Context context, boolean saved) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("is_firebase_token_saved", saved)
                .apply();
    }

    /**
     * Defaults to false, so it reads as not muted until a value is saved.
     */
    public static boolean isSplashMute(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("is_splash_mute", false);
    }

    public static void setSplashMute(Context context, boolean isMute) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("is_splash_mute", isMute)
                .apply();
    }

    /**
     * Holds one of the View visibility constants as an int; defaults to View.VISIBLE, so the guide
     * is visible until another value is stored.
     */
    public static int getDiscountGuideVisibility(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("discount_guide_visibility", View.VISIBLE);
    }

    public static void setDiscountGuideVisibility(Context context, int visibility) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt("discount_guide_visibility", visibility)
                .apply();
    }

    /**
     * Starts false; the download-started and download-finished showcases are tracked under
     * separate keys, so setting one leaves the other unchanged.
     */
    public static boolean isVideoDownloadStartShowcaseShown(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("is_video_download_started_showcase_shown", false);
    }

    public static void setVideoDownloadStartShowcaseShown(Context context, boolean isShown) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("is_video_download_started_showcase_shown", isShown)
                .apply();
    }

    public static boolean isVideoDownloadFinishedShowcaseShown(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("is_video_download_finished_showcase_shown", false);
    }

    public static void setVideoDownloadFinishedShowcaseShown(Context context, boolean isShown) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("is_video_download_finished_showcase_shown", isShown)
                .apply();
    }

    public static int getSuccessfulAppLaunchCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("successful_app_launch_count", 0);
    }

    /**
     * Reads the current count and writes it back plus one; from the default 0, the first call
     * stores 1 and the next stores 2.
     */
    public static void addUpSuccessfulAppLaunchCount(Context context) {
        int currentCount = getSuccessfulAppLaunchCount(context);
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt("successful_app_launch_count", currentCount + 1)
                .apply();
    }

    /**
     * Backed by the key show_learning; renaming that string would make existing installs read the
     * default false again.
     */
    public static boolean showCreativity(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("show_learning", false);
    }

    public static void setShowCreativity(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("show_learning", value)
                .apply();
    }

    /**
     * Read back by isFullVersion, which returns false until true is stored here.
     */
    public static void setFullVersion(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("is_full_version", value)
                .apply();
    }

    public static boolean isFullVersion(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("is_full_version", false);
    }

    /**
     * Starts at 0; callers store the new count through setMediaPlayCount, as nothing here
     * increments it.
     */
    public static int getMediaPlayCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("media_play_count", 0);
    }

    public static void setMediaPlayCount(Context context, int count) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt("media_play_count", count)
                .apply();
    }

    /**
     * Holds the int last passed to setPlusBeforeLogin, or 0 if it was never set.
     */
    public static int getPlusBeforeLogin(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("plus_before_login", 0);
    }

    public static void setPlusBeforeLogin(Context context, int plus) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt("plus_before_login", plus)
                .apply();
    }

    /**
     * Number of subscription days as last saved, or 0 if never saved; the value is stored as given
     * with no range check.
     */
    public static int getSubscriptionDays(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("subscription_days", 0);
    }

    public static void setSubscriptionDays(Context context, int days) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt("subscription_days", days)
                .apply();
    }
}

package com.ixbeza.nikipoo.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands each finished download's id to UpdateManager, which opens the install screen when it is the update's APK.
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        UpdateManager.checkAndLaunchApk(context, intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
    }
}

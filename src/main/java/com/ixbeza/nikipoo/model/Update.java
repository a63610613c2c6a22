package com.ixbeza.nikipoo.model;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

/**
 * App update offer. The last one is kept as Gson JSON under the key update in the default
 * preferences, so the download can be finished after the app restarts.
 */
public class Update {
    private int versionCode;
    private boolean force;
    private String downloadLink;

    public int getVersionCode() {
        return versionCode;
    }

    public boolean isForce() {
        return force;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public void save(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("update", new Gson().toJson(this))
                .apply();
    }

    /**
     * Returns null when no update has been saved.
     */
    public static Update getUpdate(Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString("update", null);
        return new Gson().fromJson(json, Update.class);
    }
}

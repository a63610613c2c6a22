package com.ixbeza.nikipoo.model;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

/**
 * Legacy API user. The stored user is Gson JSON under the key user in the default preferences.
 */
public class User {
    private String id;
    private String phoneNo;
    private int cityId;
    private Update update;

    public String getId() {
        return id;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public int getCityId() {
        return cityId;
    }

    public Update getUpdate() {
        return update;
    }

    /**
     * Returns null when no user has been stored.
     */
    public static User getUser(Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString("user", null);
        return new Gson().fromJson(json, User.class);
    }
}

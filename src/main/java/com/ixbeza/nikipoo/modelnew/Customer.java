/*
 * Customer record plus three static helpers around one stored copy in the default preferences.
 * saveCustomer writes it, getCustomer reads it back, and promptLogout removes it once the user
 * confirms. The field names are snake_case because each one is the JSON key Gson uses, so renaming
 * a field stops copies already stored from filling it.
 */
package com.ixbeza.nikipoo.modelnew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.interfaces.DialogActionListener2;
import com.ixbeza.nikipoo.ui.activities.MainActivity;
import com.ixbeza.nikipoo.ui.dialogs.CustomGeneralDialog;

/**
 * Shop customer. The signed-in customer is kept as Gson JSON under the key customer in the default
 * preferences.
 */
public class Customer {
    private int id;
    private String username;
    private String first_name;
    private String last_name;
    /**
     * The only numeric field with a setter; a change reaches storage only after saveCustomer is
     * called with the object.
     */
    private int niki_wallet;
    private int plus;
    private int row_number;

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public int getNiki_wallet() {
        return niki_wallet;
    }

    public void setNiki_wallet(int niki_wallet) {
        this.niki_wallet = niki_wallet;
    }

    public int getPlus() {
        return plus;
    }

    public int getRow_number() {
        return row_number;
    }

    /**
     * Replaces the stored customer with this one.
     */
    public static void saveCustomer(Context context, Customer customer) {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // an immediate getCustomer already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("customer", new Gson().toJson(customer))
                .apply();
    }

    /**
     * Returns null when no customer has been stored.
     */
    public static Customer getCustomer(Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString("customer", null);
        // Each call parses anew, so callers get a fresh object, and edits to it are kept only
        // after saveCustomer.
        return new Gson().fromJson(json, Customer.class);
    }

    /**
     * Asks for confirmation, then forgets the token and the customer and starts the app afresh,
     * where the first-run login is offered again.
     */
    public static void promptLogout(final Activity activity) {
        new CustomGeneralDialog(activity, new DialogActionListener2() {
            @Override
            public void onYes() {
                // The token and the customer are both cleared before the restart, so the new
                // MainActivity reads the cleared values.
                SharedPref.setAccessToken(activity, "");
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit()
                        .remove("customer")
                        .apply();
                // finishAffinity closes this activity and those below it in its task, then a fresh
                // MainActivity is started.
                activity.finishAffinity();
                activity.startActivity(new Intent(activity, MainActivity.class));
            }

            // Declining or dismissing leaves the token and the customer untouched.
            @Override
            public void onNo() {
            }

            @Override
            public void onDismiss() {
            }
        }, true)
                .setTitle("خروج از حساب")
                .setMessage("آیا می‌خواهید از حساب کاربری خود خارج شوید؟")
                .setOk("بله")
                .setCancel("خیر")
                .show();
    }
}

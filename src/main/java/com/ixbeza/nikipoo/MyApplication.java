/*
 * Sets up the app process once at start: installs the default Calligraphy font from
 * fonts/iran.ttf, initializes both ad helpers, then records itself for getInstance.
 */
package com.ixbeza.nikipoo;

import androidx.multidex.MultiDexApplication;

import com.ixbeza.nikipoo.ad.AdmobHelper;
import com.ixbeza.nikipoo.ad.TapsellHelper;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MyApplication extends MultiDexApplication {

    private static MyApplication app;

    public static MyApplication getInstance() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setFont();

        TapsellHelper.initService(this);
        AdmobHelper.initService(this);

        // Assigned last, so getInstance returns null while the font and ad setup above are still
        // running.
        app = this;
    }

    private void setFont() {
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/iran.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
    }
}

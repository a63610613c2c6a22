// Stand-in for AdMob's LoadAdError (com.google.android.gms.ads); the placeholder ads never fail to load.
package com.google.android.gms.ads;

public abstract class LoadAdError {
    public abstract String getMessage();
}

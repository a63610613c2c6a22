// Stand-in for AdMob's AdRequest (com.google.android.gms.ads): the placeholder ads need no targeting.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

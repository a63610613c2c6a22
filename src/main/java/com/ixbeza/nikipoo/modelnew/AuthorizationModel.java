/*
 * Holds one accessToken string, readable through its single getter.
 */
package com.ixbeza.nikipoo.modelnew;

public class AuthorizationModel {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}

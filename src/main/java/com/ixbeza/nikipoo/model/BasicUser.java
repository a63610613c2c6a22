/*
 * Holds only a token string, readable through its one getter.
 */
package com.ixbeza.nikipoo.model;

public class BasicUser {
    private String token;

    public String getToken() {
        return token;
    }
}

/*
 * Read-only pair of an avatar's int id and its url string.
 */
package com.ixbeza.nikipoo.model;

public class Avatar {
    private int id;
    private String url;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}

package com.ixbeza.nikipoo.modelnew;

import java.io.Serializable;

/**
 * Image reference ({"src": url}). Serializable because products, categories and manufacturers
 * holding it are passed in Intents and Bundles.
 */
public class Image implements Serializable {
    private String src;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}

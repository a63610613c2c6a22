/*
 * Immutable pair of colours that TemplateView.setStyles reads through the package-private fields;
 * the Builder has no setters, so every build() gives a white background with black text.
 */
package com.ixbeza.nikipoo.ad.nativetemplates;

import android.graphics.Color;

/**
 * How a TemplateView looks; made with its Builder.
 */
public class NativeTemplateStyle {

    final int backgroundColor;
    final int textColor;

    private NativeTemplateStyle(Builder builder) {
        backgroundColor = builder.backgroundColor;
        textColor = builder.textColor;
    }

    public static class Builder {
        private int backgroundColor = Color.WHITE;
        private int textColor = Color.BLACK;

        public NativeTemplateStyle build() {
            return new NativeTemplateStyle(this);
        }
    }
}

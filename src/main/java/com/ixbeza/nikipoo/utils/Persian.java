package com.ixbeza.nikipoo.utils;

/**
 * Shows numbers with Persian digits. Only the digits 0-9 change; every other character,
 * separators included, stays as it is.
 */
public class Persian {

    public static String persianalize(String text) {
        if (text == null)
            return null;
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] >= '0' && chars[i] <= '9')
                chars[i] = (char) ('\u06F0' + (chars[i] - '0'));
        }
        return new String(chars);
    }

    public static String persianalize(long number) {
        return persianalize(String.valueOf(number));
    }
}

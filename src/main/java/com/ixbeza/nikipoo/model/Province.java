package com.ixbeza.nikipoo.model;

/**
 * A province; its id is its position in the province list, counted from 1.
 */
public class Province {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

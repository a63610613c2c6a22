/*
 * Mutable city record whose id, name and provinceId are all strings, so any numeric comparison
 * with them needs parsing first; each has a plain getter and setter.
 */
package com.ixbeza.nikipoo.model;

public class City {
    private String id;
    private String name;
    private String provinceId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }
}

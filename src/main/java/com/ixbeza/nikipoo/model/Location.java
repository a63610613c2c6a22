/*
 * Read-only latitude and longitude, both doubles, with no setters to change them.
 */
package com.ixbeza.nikipoo.model;

public class Location {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}

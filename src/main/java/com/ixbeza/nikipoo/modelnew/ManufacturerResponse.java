/*
 * Wraps a list of Manufacturer objects, which stays null until the field is filled.
 */
package com.ixbeza.nikipoo.modelnew;

import java.util.ArrayList;

public class ManufacturerResponse {
    private ArrayList<Manufacturer> manufacturers;

    public ArrayList<Manufacturer> getManufacturers() {
        return manufacturers;
    }
}

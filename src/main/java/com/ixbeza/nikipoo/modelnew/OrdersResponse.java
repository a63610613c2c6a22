/*
 * Keeps each item as a raw Gson JsonObject, so readers look up its fields by key.
 */
package com.ixbeza.nikipoo.modelnew;

import com.google.gson.JsonObject;

import java.util.ArrayList;

public class OrdersResponse {
    private ArrayList<JsonObject> items;

    public ArrayList<JsonObject> getItems() {
        return items;
    }
}

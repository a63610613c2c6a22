/*
 * Gson wrapper reading the categories key into a list of CategoryNew, each able to carry nested
 * children; null when the key is absent.
 */
package com.ixbeza.nikipoo.modelnew;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoryNewResponse {
    @SerializedName("categories")
    private ArrayList<CategoryNew> categories;

    public ArrayList<CategoryNew> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<CategoryNew> categories) {
        this.categories = categories;
    }
}

package com.ixbeza.nikipoo.utils;

import android.content.Context;

import com.ixbeza.nikipoo.model.Province;

import org.json.JSONArray;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Reads assets/places.json: one array per province, its name first and then some of its cities.
 * The list order gives the province ids, counted from 1.
 */
public class PlaceReader {

    public static ArrayList<Province> readProvinces(Context context) {
        ArrayList<Province> provinces = new ArrayList<>();
        try {
            InputStream in = context.getAssets().open("places.json");
            JSONArray places = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            in.close();
            for (int i = 0; i < places.length(); i++) {
                Province province = new Province();
                province.setName(places.getJSONArray(i).getString(0));
                provinces.add(province);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return provinces;
    }
}

/*
 * Lets Room keep lists of Image, CategoryShort, Attribute and String values in a single text
 * column by writing each list as a JSON array with Gson and parsing it back. Each get method reads
 * text written by the set method for the same element type, so the two must stay paired.
 */
package com.ixbeza.nikipoo.room;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbeza.nikipoo.modelnew.Attribute;
import com.ixbeza.nikipoo.modelnew.CategoryShort;
import com.ixbeza.nikipoo.modelnew.Image;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Converters {
    @TypeConverter
    public static ArrayList<Image> getImages(String val) {
        // The anonymous TypeToken subclass keeps the full ArrayList<Image> type despite erasure,
        // so Gson builds Image objects rather than generic maps.
        Type listType = new TypeToken<ArrayList<Image>>() {
        }.getType();
        // A null column value gives back null, not an empty list.
        return new Gson().fromJson(val, listType);
    }

    @TypeConverter
    public static String setImages(ArrayList<Image> list) {
        // A new Gson is built on each call. A null list is written as the text null, which reads
        // back as null.
        return new Gson().toJson(list);
    }

    @TypeConverter
    public static ArrayList<CategoryShort> getCategories(String val) {
        Type listType = new TypeToken<ArrayList<CategoryShort>>() {
        }.getType();
        return new Gson().fromJson(val, listType);
    }

    @TypeConverter
    public static String setCategories(ArrayList<CategoryShort> list) {
        return new Gson().toJson(list);
    }
    @TypeConverter
    public static ArrayList<Attribute> getAttributes(String val) {
        Type listType = new TypeToken<ArrayList<Attribute>>() {
        }.getType();
        return new Gson().fromJson(val, listType);
    }

    @TypeConverter
    public static String setAttributes(ArrayList<Attribute> list) {
        return new Gson().toJson(list);
    }
    @TypeConverter
    public static ArrayList<String> getStringList(String val) {
        // Same pattern as the other readers, here producing a list of plain strings.
        Type listType = new TypeToken<ArrayList<String>>() { }.getType();
        return new Gson().fromJson(val, listType);
    }

    @TypeConverter
    public static String setStringList(ArrayList<String> list) {
        return new Gson().toJson(list);
    }
}

/*
 * Gson-mapped record that reads id, title and pic from the JSON keys projectId, name and
 * thumbnailUrl. saveChampions stores a list of these records as one JSON string under
 * champions_list in the default SharedPreferences. getChampions parses that key as a list of
 * Manufacturer, and getChampionThumbnail then searches such a list.
 */
package com.ixbeza.nikipoo.model;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.ixbeza.nikipoo.modelnew.Manufacturer;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class Champion implements Serializable {
    @SerializedName("projectId")
    private int id;

    @SerializedName("name")
    private String title;

    @SerializedName("thumbnailUrl")
    private String pic;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public static void saveChampions (Context context, final ArrayList<Champion> champions) {
        Gson gson = new Gson();
        // The TypeToken keeps the ArrayList element type, which erasure would otherwise hide from
        // Gson.
        Type type = new TypeToken<ArrayList<Champion>>(){}.getType();
        String json = gson.toJson(champions, type);
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("champions_list", json)
                .apply();
    }

    public static ArrayList<Manufacturer> getChampions (Context context){
        Gson gson = new Gson();
        // Null when the key was never written, since Gson returns null for null input rather than
        // an empty list.
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString("champions_list", null);
        Type type = new TypeToken<ArrayList<Manufacturer>>(){}.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Returns the image src of the first entry whose id matches. It returns null for a null list,
     * for no match, or for a match without an image. With ids [2, 5, 5] and championId 5, only
     * index 1 is read.
     */
    public static String getChampionThumbnail(ArrayList<Manufacturer> champions, final int championId) {
        String championThumb = null;
        if (champions != null) {
            for (Manufacturer champion : champions) {
                if (champion.getId() == championId) {
                    if (champion.getImage() != null)
                        championThumb = champion.getImage().getSrc();
                    break;
                }
            }
        }
        return championThumb;
    }
}

/*
 * Builds the JSON body of a contents query from loose arguments. The scalar filters and paging
 * values always go in, and the two tag lists go in only when given. The page argument is sent
 * under the key pageNumber.
 */
package com.ixbeza.nikipoo.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Request bodies for the Contents endpoints. A null title or tag list is left out of the body.
 */
public class ContentParams {

    public static JsonObject getContentsInfoParams(String title, int championId, int contentTypeId, int contentTypeDetailId,
                                                   int languageId, int featured, int orderBy, int orderByDirection,
                                                   int[] tagsInclude, int[] tagsExclude, int page, int pageSize) {
        JsonObject jo = new JsonObject();
        // addProperty stores a null title as JsonNull, so the key still exists in this tree until
        // serialization drops it.
        jo.addProperty("title", title);
        jo.addProperty("championId", championId);
        jo.addProperty("contentTypeId", contentTypeId);
        jo.addProperty("contentTypeDetailId", contentTypeDetailId);
        jo.addProperty("languageId", languageId);
        jo.addProperty("featured", featured);
        jo.addProperty("orderBy", orderBy);
        jo.addProperty("orderByDirection", orderByDirection);
        // An empty array is not null, so it still sends an empty tagsInclude list.
        if (tagsInclude != null)
            jo.add("tagsInclude", toJsonArray(tagsInclude));
        if (tagsExclude != null)
            jo.add("tagsExclude", toJsonArray(tagsExclude));
        jo.addProperty("pageNumber", page);
        jo.addProperty("pageSize", pageSize);
        return jo;
    }

    /**
     * Copies the values in order and keeps duplicates; an empty input gives [].
     */
    private static JsonArray toJsonArray(int[] values) {
        JsonArray array = new JsonArray();
        for (int value : values)
            array.add(value);
        return array;
    }
}

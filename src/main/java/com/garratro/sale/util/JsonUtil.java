/*
 * Parses JSON with one shared Gson instance, either into a single object or into a list.
 */
package com.garratro.sale.util;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JsonUtil {
    private static final Gson gson = new Gson();

    public static <T> T getObject(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    /**
     * The array as a list that can grow.
     */
    public static <T> List<T> getObjects(String json, Class<T[]> type) {
        T[] array = gson.fromJson(json, type);
        // A null parse, such as empty input, gives an empty list; copying into ArrayList lets
        // callers add to it.
        return array == null ? new ArrayList<T>() : new ArrayList<>(Arrays.asList(array));
    }
}

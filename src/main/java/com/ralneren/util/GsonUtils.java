/*
 * Holds one Gson instance built with default GsonBuilder settings for shared use.
 */
package com.ralneren.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtils {
    public static Gson gson;
    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
    }

}

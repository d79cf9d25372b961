/*
 * Holds one Gson instance, built when the class loads and returned to every caller. It skips
 * Void-typed fields and reads numbers through the lenient double, int and long adapters from
 * NumberAdapters.
 */
package com.pribevia.bizpay.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonProvider {

    private static Gson gson = new GsonBuilder()
            .setExclusionStrategies(new VoidExclusionStrategy())
            .registerTypeAdapterFactory(NumberAdapters.doubleFactory)
            .registerTypeAdapterFactory(NumberAdapters.intFactory)
            .registerTypeAdapterFactory(NumberAdapters.longFactory)
            .create();

    public static Gson getGson() {
        return gson;
    }

}

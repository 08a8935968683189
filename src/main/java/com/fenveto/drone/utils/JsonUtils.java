/*
 * One shared Gson instance serves all calls, since Gson is thread-safe; a null text gives null.
 */
package com.fenveto.drone.utils;

import com.google.gson.Gson;

/**
 * JSON to bean; a malformed text throws.
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T fromJson2(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}

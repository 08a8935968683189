/*
 * Stores and reads single values in the private "share_date" SharedPreferences file, choosing the
 * typed put or get method from the runtime class name of the value or default passed in. put
 * writes synchronously with commit, get returns the stored value or the given default, and remove
 * and contains2 act on one key.
 */
package com.fenveto.drone.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpHelper {

    /**
     * 存储
     */
    public static String put(Context context, String key, Object object) {
        /*
         * object.getClass().getSimpleName()
         * 作用：根据参数的不同获得对应类型变量的类名
         *
         */
        String type = object.getClass().getSimpleName();
        // The object's class is read first, so a null value throws before any write.
        SharedPreferences sp = context.getSharedPreferences("share_date", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Only String, Integer, Boolean, Float and Long are written; any other type, e.g. a
        // Double, falls through so commit changes nothing, yet its type name is still returned.
        if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }
        // commit writes to disk on the calling thread before returning, unlike apply.
        editor.commit();
        return type;
    }

    /**
     * 获取保存的数据
     */
    public static Object get(Context context, String key, Object object) {

        // The default selects the accessor, so it must be non-null and match the stored type: a
        // default of 0 reads with getInt, and SharedPreferences throws ClassCastException if the
        // key holds another type.
        String type = object.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences("share_date", Context.MODE_PRIVATE);
        if ("String".equals(type)) {
            return sp.getString(key, (String) object);
        } else if ("Integer".equals(type)) {
            return sp.getInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) object);
        }
        // An unsupported default type yields null.
        return null;

    }

    public static void remove(Context context, String key) {

        // Removing a key that isn't present leaves the file unchanged.
        SharedPreferences sp = context.getSharedPreferences("share_date", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * 查询某个key是否存在
     */
    public static boolean contains2(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("share_date", Context.MODE_PRIVATE);
        // 查询某个key是否已经存在
        return sp.contains(key);
    }

}

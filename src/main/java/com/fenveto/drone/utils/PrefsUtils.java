/*
 * Typed read and write helpers over the private SharedPreferences file "share_data". putPref picks
 * the editor method from the value's runtime type and getPref picks the getter from the default's
 * type, so a value must be read with a default of the same type it was written with. Every write
 * and removal is saved through ApplyHelper.
 */
package com.fenveto.drone.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PrefsUtils {


    /**
     * 为了使生成的编辑器可以兼容
     */
    private static class ApplyHelper {
        /**
         * Looked up once when ApplyHelper is first used; null means Editor has no apply method,
         * and every write then falls back to commit.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                // fall through
            }
            return null;
        }

        /**
         * apply updates memory at once and writes to disk in the background, while commit writes
         * synchronously; if the reflective call fails, commit runs instead so the edit is still
         * submitted.
         */
        public static void applyOrCommit(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException unused) {
                // fall through
            }
            editor.commit();
        }
    }

    public static void removePref(Context context, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences("share_data", Context.MODE_PRIVATE).edit();
        editor.remove(key);
        ApplyHelper.applyOrCommit(editor);
    }

    /**
     * Types other than String, Integer, Boolean, Float and Long are stored as toString() text, so
     * a Double 1.5 is saved as "1.5" and must be read back with a String default.
     */
    public static void putPref(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("share_data", Context.MODE_PRIVATE).edit();
        if (value instanceof String) {
            String str = (String) value;
            editor.putString(key, str);
        } else if (value instanceof Integer) {
            int in = ((Integer) value).intValue();
            editor.putInt(key, in);
        } else if (value instanceof Boolean) {
            boolean bo = ((Boolean) value).booleanValue();
            editor.putBoolean(key, bo);
        } else if (value instanceof Float) {
            float fl = ((Float) value).floatValue();
            editor.putFloat(key, fl);
        } else if (value instanceof Long) {
            long lo = ((Long) value).longValue();
            editor.putLong(key, lo);
        } else {
            String oth = value.toString();
            editor.putString(key, oth);
        }
        ApplyHelper.applyOrCommit(editor);
    }

    /**
     * Returns null for a default of any other type, including null; if the stored value's type
     * differs from the default's, SharedPreferences throws ClassCastException. Primitives come
     * back boxed, so getPref(ctx, k, 0) yields an Integer.
     */
    public static Object getPref(Context context, String key, Object defaultObject) {
        SharedPreferences settings = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            String str = (String) defaultObject;
            return settings.getString(key, str);
        } else if (defaultObject instanceof Integer) {
            int in = ((Integer) defaultObject).intValue();
            return settings.getInt(key, in);
        } else if (defaultObject instanceof Boolean) {
            boolean bo = ((Boolean) defaultObject).booleanValue();
            return settings.getBoolean(key, bo);
        } else if (defaultObject instanceof Float) {
            float fl = ((Float) defaultObject).floatValue();
            return settings.getFloat(key, fl);
        } else if (defaultObject instanceof Long) {
            long lo = ((Long) defaultObject).longValue();
            return settings.getLong(key, lo);
        }
        return null;
    }

}

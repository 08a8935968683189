/*
 * Stores Java-serialized objects and PNG images as Base64 strings in a named SharedPreferences
 * file. putObject pairs with getObject through serialization, and putBitmap pairs with getDrawable
 * through image bytes. The two formats are not interchangeable, so a key must be read back with
 * the getter that matches its writer. Writes use commit, so they finish on the calling thread
 * before returning.
 */
package com.fenveto.drone.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class PreferenceStore {
    Context context;
    String prefsName;



    public PreferenceStore(Context context, String prefsName) {
        this.context = context;
        this.prefsName = prefsName;

    }

    /**
     * Returns null when the key is absent or when the bytes cannot be deserialized, for example
     * when the stored class cannot be found; failures are printed, not thrown.
     */
    public Object getObject(String key) {

        SharedPreferences preferences = context.getSharedPreferences(prefsName, 0);

        Object obj = null;

        if (preferences.contains(key)) {
            String wordBase64 = preferences.getString(key, null);
            // 将base64格式字符串还原成byte数组
            byte[] objBytes = Base64.decode(wordBase64, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(objBytes);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bais);
                // 将byte数组转换成对象
                obj = ois.readObject();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bais != null)
                        bais.close();
                    if (ois != null)
                        ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return obj;
        } else {
            return null;
        }
    }

    public void putBitmap(String key, Bitmap bmp) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = preferences.edit();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 50 has no effect; the compressed bytes are then
        // Base64-encoded with DEFAULT flags, which wrap the output in lines.
        bmp.compress(Bitmap.CompressFormat.PNG, 50, baos);
        String imageBase64 = new String(Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
        editor.putString(key, imageBase64);
        editor.commit();
    }

    /**
     * obj must be Serializable along with everything it references; otherwise writeObject throws
     * an IOException that is only printed, and nothing is written under the key.
     */
    public void putObject(String key, Object obj) {

        SharedPreferences preferences = context.getSharedPreferences(prefsName, 0);

        ObjectOutputStream oos = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // 创建对象输出流，并封装字节流
        try {
            oos = new ObjectOutputStream(baos);

            // 将对象写入字节流
            oos.writeObject(obj);
            // 将字节流编码成base64的字符串
            String oAuth_Base64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));

            SharedPreferences.Editor editor = preferences.edit();

            editor.putString(key, oAuth_Base64);

            editor.commit();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null)
                    baos.close();
                if (oos != null)
                    oos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the Base64 text written by putBitmap and lets Drawable.createFromStream parse the
     * PNG bytes into a drawable.
     */
    public Drawable getDrawable(String key) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, 0);

        String imageBase64 = preferences.getString(key, "");
        // 将base64格式字符串还原成byte数组
        byte[] imageAsBytes = Base64.decode(imageBase64.getBytes(), Base64.DEFAULT);

        return Drawable.createFromStream(new ByteArrayInputStream(imageAsBytes), "");
    }

}

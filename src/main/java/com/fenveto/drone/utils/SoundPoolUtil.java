/*
 * Lazily creates one SoundPool shared app-wide, maps the app's ids to SoundPool sample ids in a
 * SparseIntArray, and plays by id. release frees the pool and clears the instance, so the next
 * getInstance builds a new one.
 */
package com.fenveto.drone.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.fenveto.drone.R;

/**
 * The app's short sounds, loaded once. playSound plays the sound loaded under an id; the shutter
 * sound (R.raw.take_pic) is the one the app ships, under id 0.
 */
public class SoundPoolUtil {
    private static SoundPoolUtil instance;
    private final SoundPool pool;
    private final SparseIntArray sounds = new SparseIntArray();

    private SoundPoolUtil(Context context) {
        // Up to four sounds play at once; media usage makes them follow the media volume.
        pool = new SoundPool.Builder().setMaxStreams(4).setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA).build()).build();
        // load is asynchronous, so a play right after creation may be silent; the application
        // context is used so no activity is held.
        sounds.put(0, pool.load(context.getApplicationContext(), R.raw.take_pic, 1));
    }

    public static synchronized SoundPoolUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPoolUtil(context);
        }
        return instance;
    }

    public void playSound(int id) {
        // 0 marks an id with no loaded sound and is skipped.
        int sound = sounds.get(id, 0);
        if (sound != 0) {
            // Full volume on both channels, priority 1, no loop, normal rate.
            pool.play(sound, 1f, 1f, 1, 0, 1f);
        }
    }

    /**
     * Synchronized with getInstance, so a new instance cannot be built while this one is being
     * cleared.
     */
    public synchronized void release() {
        pool.release();
        instance = null;
    }
}

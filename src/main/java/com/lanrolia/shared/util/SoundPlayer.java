package com.lanrolia.shared.util;

import android.content.Context;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Plays short sounds by code through the platform's SoundPool.
 */
public class SoundPlayer {

    static SoundPool pool;
    static final SparseIntArray soundIds = new SparseIntArray();

    /**
     * Loads the raw resource of each code, rawIds[i] for soundCodes[i], in place of any loaded
     * before.
     */
    public static void load(Context context, int[] soundCodes, int[] rawIds) {
        // Releasing the old pool frees its sounds, so their ids are cleared below.
        if (pool != null) {
            pool.release();
        }
        // Up to four sounds play at once.
        pool = new SoundPool.Builder().setMaxStreams(4).build();
        soundIds.clear();
        for (int i = 0; i < soundCodes.length; ++i) {
            // rawIds must be at least as long as soundCodes.
            soundIds.put(soundCodes[i], pool.load(context, rawIds[i], 1));
        }
    }

    /**
     * Plays the sound of the code at the volume (0 to 1); a code never loaded plays nothing.
     */
    public static void play(int soundCode, float volume) {
        // SparseIntArray gives 0 for a missing code, and SoundPool ids are never 0. Before any
        // load the array is empty, so a null pool is never reached.
        int soundId = soundIds.get(soundCode);
        if (soundId != 0) {
            pool.play(soundId, volume, volume, 1, 0, 1.0f);
        }
    }
}

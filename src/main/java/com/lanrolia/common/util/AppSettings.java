/*
 * Holds one shared DrumSettings object and copies it by reflection to and from a private
 * SharedPreferences file, with one entry per public field, keyed by the field name.
 */
package com.lanrolia.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrolia.core.model.DrumSettings;

import java.lang.reflect.Field;

/**
 * The settings in use, kept in the app's private storage.
 */
public class AppSettings {

    /**
     * BaseDrumActivity.applyDefaultSettings replaces this object, so callers should read the field
     * each time instead of keeping the reference.
     */
    public static DrumSettings Options = new DrumSettings();

    static final String FileName = "settings";

    /**
     * Replaces each setting with its stored value; settings never stored keep their value.
     */
    public static void load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(FileName, Context.MODE_PRIVATE);
        try {
            // Any field that is not boolean is read as an int, and each field's current value is
            // the default when its key is absent.
            for (Field f : DrumSettings.class.getFields()) {
                if (f.getType() == boolean.class) {
                    f.setBoolean(Options, prefs.getBoolean(f.getName(), f.getBoolean(Options)));
                } else {
                    f.setInt(Options, prefs.getInt(f.getName(), f.getInt(Options)));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void save(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FileName, Context.MODE_PRIVATE).edit();
        try {
            for (Field f : DrumSettings.class.getFields()) {
                if (f.getType() == boolean.class) {
                    editor.putBoolean(f.getName(), f.getBoolean(Options));
                } else {
                    editor.putInt(f.getName(), f.getInt(Options));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // apply updates the preferences in memory at once and writes the file in the background.
        editor.apply();
    }
}

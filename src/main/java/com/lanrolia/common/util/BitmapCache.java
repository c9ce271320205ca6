/*
 * Decodes each named drawable once into a static map that every view shares.
 */
package com.lanrolia.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import java.util.HashMap;

/**
 * Drawables decoded once and shared by name.
 */
public class BitmapCache {

    static final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

    public static void register(View view, String name, int drawableId) {
        // Only the first registration of a name decodes; a later call with another drawable id
        // keeps the first bitmap.
        if (!bitmaps.containsKey(name)) {
            bitmaps.put(name, BitmapFactory.decodeResource(view.getResources(), drawableId));
        }
    }

    public static Bitmap getBitmap(String name) {
        return bitmaps.get(name);
    }
}

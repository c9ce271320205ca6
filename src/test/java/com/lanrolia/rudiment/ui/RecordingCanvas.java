/*
 * Records what the grid draws instead of drawing it: each overridden call appends one entry and
 * never calls super, so nothing reaches the backing bitmap. Only these four signatures are
 * recorded; other overloads are not overridden here.
 */
package com.lanrolia.rudiment.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * A canvas that keeps what is drawn on it: texts, icon rectangles, filled rectangles by colour
 * and the alpha of each head.
 */
public class RecordingCanvas extends Canvas {

    public final List<String> texts = new ArrayList<>();
    public final List<RectF> icons = new ArrayList<>();
    public final List<Integer> rectColors = new ArrayList<>();
    public final List<Integer> headAlphas = new ArrayList<>();

    public RecordingCanvas() {
        // The backing bitmap gives the canvas a size; 400 by 200 covers the 320 by 160 grid.
        super(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
    }

    @Override
    public void drawText(String text, float x, float y, Paint paint) {
        texts.add(text);
    }

    @Override
    public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
        // dst is copied because a caller may reuse the same RectF for its next icon.
        icons.add(new RectF(dst));
    }

    @Override
    public void drawRect(float left, float top, float right, float bottom, Paint paint) {
        // The colour is kept as an ARGB int, alpha included, so tests compare it against getColor
        // values.
        rectColors.add(paint.getColor());
    }

    @Override
    public void drawCircle(float cx, float cy, float radius, Paint paint) {
        headAlphas.add(paint.getAlpha());
    }
}

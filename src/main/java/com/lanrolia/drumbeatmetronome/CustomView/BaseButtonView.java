/*
 * Gives button views a set of paints built from colour resources and looked up by name, plus a
 * dp-to-pixel helper.
 */
package com.lanrolia.drumbeatmetronome.CustomView;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * A button drawn by its subclass with named paints.
 */
public class BaseButtonView extends View {

    private final HashMap<String, Paint> paints = new HashMap<String, Paint>();

    public BaseButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initPaints runs inside the constructor, after the paints map exists but before any
        // subclass field initializers. An override may therefore call setPaint but cannot rely on
        // its own class's fields.
        initPaints();
    }

    protected void initPaints() {
    }

    /**
     * ScrollableView also uses this method to build its own paints.
     */
    static Paint createPaint(Context context, int colorId, Paint.Style style, float strokeWidth, Paint.Align align, float textSize, boolean antiAlias) {
        Paint paint = new Paint();
        paint.setColor(context.getColor(colorId));
        paint.setStyle(style);
        paint.setStrokeWidth(strokeWidth);
        paint.setTextAlign(align);
        paint.setTextSize(textSize);
        paint.setAntiAlias(antiAlias);
        return paint;
    }

    protected void setPaint(String name, int colorId, Paint.Style style, float strokeWidth, Paint.Align align, float textSize, boolean antiAlias) {
        paints.put(name, createPaint(getContext(), colorId, style, strokeWidth, align, textSize, antiAlias));
    }

    protected Paint getPaint(String name) {
        return paints.get(name);
    }

    protected float dp(float value) {
        // With a display density of 2, dp(14) gives 28 pixels.
        return value * getResources().getDisplayMetrics().density;
    }
}

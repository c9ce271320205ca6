/*
 * Shows a stored pattern as a grid that fills the view's width and takes no touch, then writes two
 * centred lines of text over it.
 */
package com.lanrolia.drumbeatmetronome.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.lanrolia.common.model.BeatTrack;

/**
 * A silent, read-only preview of a stored pattern, with two lines of text over it.
 */
public class PreviewSlot extends ScrollableView {

    public String[] texts = new String[] { "", "" };

    public PreviewSlot(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Touch already falls through to View's handling because the grid is fixed. readOnly makes
        // drawNote receive false for input.
        locked = true;
        readOnly = true;
    }

    public void setBeatTrack(BeatTrack track) {
        // Keeps the given object itself, so later changes to it show on the next draw.
        beatTrack = track;
        invalidate();
    }

    @Override
    protected boolean isFixedGrid() {
        return true;
    }

    @Override
    protected void drawOverlay(Canvas canvas) {
        super.drawOverlay(canvas);
        Paint paint = getPaint("Label");
        canvas.drawText(texts[0], getWidth() * 0.5f, getHeight() * 0.5f, paint);
        // The first baseline sits at mid-height and the second one text size lower. Text size is a
        // twelfth of the height, so a 120-pixel view puts the baselines at 60 and 70.
        canvas.drawText(texts[1], getWidth() * 0.5f, getHeight() * 0.5f + paint.getTextSize(), paint);
    }
}

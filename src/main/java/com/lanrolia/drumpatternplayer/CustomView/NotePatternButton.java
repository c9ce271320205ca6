/*
 * Draws a button face showing a short rhythm as a row of note, rest and tuplet images across the
 * middle 80% of its width, with a line underneath. The sequence comes from the view's string tag
 * at construction or from setNoteSequence, one character per symbol.
 */
package com.lanrolia.drumpatternplayer.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.lanrolia.common.util.BitmapCache;
import com.lanrolia.drumbeatmetronome.CustomView.BaseButtonView;
import com.lanrolia.drumpatternplayer.R;

public class NotePatternButton extends BaseButtonView {

    String noteSequence = "";

    Rect bounds = new Rect();

    public NotePatternButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object tag = getTag();
        if (tag instanceof String) {
            setNoteSequence((String)tag);
        }
    }

    public void setNoteSequence(String noteSequence) {
        this.noteSequence = noteSequence;
        invalidate();
    }

    @Override
    protected void initPaints() {
        super.initPaints();
        // The images registered here are looked up by the same keys in onDraw.
        setPaint("Icon", R.color.colorMainText, Paint.Style.FILL, dp(1), Paint.Align.CENTER, dp(20), false);

        BitmapCache.register(this, "note", R.drawable.button_8th);
        BitmapCache.register(this, "rest", R.drawable.button_rest);
        BitmapCache.register(this, "tuplet", R.drawable.button_8th_tuplet);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            // In the layout editor a fixed sample sequence is drawn.
            noteSequence = "oxxo";
        }
        if (noteSequence.isEmpty()) {
            return;
        }

        bounds.left = (int)(getWidth() * 0.1f);
        bounds.right = (int)(getWidth() * 0.9f);
        bounds.top = 0;
        bounds.bottom = getHeight();

        // Integer division happens before the float cast: 160 px for 4 symbols gives 40 each, but
        // 80 px for 3 gives 26, leaving 2 px empty on the right.
        float step = (bounds.right - bounds.left) / noteSequence.length();

        String noteId = "";
        for (int i = 0; i < noteSequence.length(); ++i) {
            bounds.right = bounds.left + (int)step;
            noteId = "";

            // Any other character draws nothing but still takes its share of the width.
            switch (noteSequence.charAt(i)) {
                case 'o' : noteId = "note"; break;
                case 'x' : noteId = "rest"; break;
                case 't' : noteId = "tuplet"; break;
            }

            if (!noteId.isEmpty()) {
                canvas.drawBitmap(BitmapCache.getBitmap(noteId), null, bounds, getPaint("Icon"));
            }
            bounds.left += (int)step;
        }

        float y = getHeight() * 0.9f;
        canvas.drawLine(getWidth() * 0.1f, y, getWidth() * 0.9f, y, getPaint("Icon"));

    }
}

/*
 * Adapts a grid-based pattern editor so that only active notes are drawn and each stroke gets a
 * beat label under the header. Groups of three notes that RudimentGenerator marks as part of a
 * rudiment get a bracket with a "3" above them. Setting beats and both play paths fill a BeatTrack
 * through RudimentGenerator instead of editing notes directly, and all three do nothing while
 * readOnly is set. The brackets are drawn after the grid, and only when an auto-renew source
 * exists.
 */
package com.lanrolia.drumpatternplayer.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.lanrolia.common.model.Note;
import com.lanrolia.common.model.BeatTrack;
import com.lanrolia.common.collection.NoteList;
import com.lanrolia.common.util.MathUtil;
import com.lanrolia.c.pattern.AutoRenewGridView;
import com.lanrolia.rudiment.logic.RudimentGenerator;

public class PatternEditorView extends AutoRenewGridView {

    public PatternEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        threeLimit = true;
    }

    @Override
    protected boolean isFixedGrid() {
        return true;
    }

    @Override
    protected void drawOverlay(Canvas canvas) {
    }

    protected void drawAutoRenew(Canvas canvas) {
        if (getAutoRenewSource() == null) {
            return;
        }

        drawTripletMarkers(1.0f, canvas);
        drawTripletMarkers(2.0f, canvas);
    }

    @Override
    protected void drawGrid(Canvas canvas) {
        // The grid is drawn first so the brackets are painted on top of it.
        super.drawGrid(canvas);
        drawAutoRenew(canvas);
    }

    protected void drawTripletMarkers(float row, Canvas canvas) {
        NoteList<Note> notes = getBeatTrack().notes;
        Note note, note2;

        Paint paint = getPaint("Front");
        Paint linePaint = getPaint("Background");
        float textSize = paint.getTextSize();

        float x_left, x_right, x_center, y, iconSize;
        int noteCount = notes.size();

        // Stops two notes before the end so that note i + 2 always exists; after a bracket, i += 2
        // plus the loop's ++i moves on to the note after the group.
        for (int i = 0; i < noteCount - 2; ++i) {
            note = notes.get(i);

            if (RudimentGenerator.isPartOfRudiment(notes, note)) {
                note2 = notes.get(i + 2);
                x_left = note.startX;
                // The right end is the start of note i + 2 plus its share of the unit width over
                // the total width, pulled in by dp(20).
                x_right = note2.startX
                        + (getUnitWidth() * note2.length / getTotalWidth())
                        - dp(20);
                y = textSize * 0.5f;
                iconSize = dp(10);

                // Example: ends at 100 and 200 with an iconSize of 10 px give a centre of 150 and
                // lines from 100 to 140 and from 160 to 200, leaving a gap for the 3.
                x_center = (x_left + x_right) * 0.5f;
                canvas.drawLine(x_left, y, x_center - iconSize, y, linePaint);
                canvas.drawLine(x_left, y, x_left, y + iconSize, linePaint);
                canvas.drawLine(x_right, y, x_center + iconSize, y, linePaint);
                canvas.drawLine(x_right, y, x_right, y + iconSize, linePaint);
                canvas.drawText("3", x_center, textSize, paint);

                i += 2;
            }
        }
    }

    @Override
    public void drawNoteLabel(Canvas canvas, int noteIndex, int strokeIndex, Paint paint) {
        super.drawNoteLabel(canvas, noteIndex, strokeIndex, paint);

        NoteList<Note> notes = getBeatTrack().notes;
        Note note = notes.get(noteIndex);
        float xPos = note.xs[strokeIndex];
        // The baseline sits one text height plus two spacings below the header.
        float yPos = getHeaderHeight() + spacing * 2.0f + paint.getTextSize();

        // Label shows the beat of the stroke, e.g. start 2, length 1, 4 divisions, stroke 2 gives
        // 2.5.
        canvas.drawText(MathUtil.formatBeat(note.startBeat + (note.length * strokeIndex) / note.divisions), xPos, yPos, paint);
    }

    @Override
    protected void drawNote(Note note, float unitWidth, float y, boolean selected, boolean active, boolean input, boolean playing, Canvas canvas) {
        // Inactive notes are not drawn at all.
        if (!active) {
            return;
        }

        super.drawNote(note, unitWidth, y, selected, active, input, playing, canvas);
    }

    @Override
    public boolean isBeatSet(int beatCode) {
        if (readOnly) {
            return false;
        }

        // Returns whatever fillPattern reports for this code over the selected flags.
        return RudimentGenerator.fillPattern(getBeatTrack(), beatCode, getSelectedFlags());
    }

    @Override
    public void playBeats(BeatTrack pattern, boolean[] beatFlags) {
        // In read-only mode the given pattern is left unchanged.
        if (readOnly) {
            return;
        }

        // Both play paths fill the given pattern with a random rudiment over the supplied beat
        // flags rather than playing it directly.
        RudimentGenerator.fillPattern(pattern, RudimentGenerator.randomRudiment(0), beatFlags);
    }

    @Override
    public void playRandomBeat(BeatTrack pattern, boolean[] beatFlags) {
        if (readOnly) {
            return;
        }

        RudimentGenerator.fillPattern(pattern, RudimentGenerator.randomRudiment(0), beatFlags);
    }

}

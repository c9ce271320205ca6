/*
 * Supplies note shapes, note paints and tap sounds for a scrollable drum grid, driven by
 * AppSettings.Options. getNoteType and mapNote both turn a style setting into a note type through
 * the same mapIndex table, and getNotePaint picks a named paint from the note's state. playNote
 * plays one of two sound codes unless the view is locked. In the layout editor the constructor
 * seeds the track with three patterns so the preview has notes to draw.
 */
package com.lanrolia.c.pattern;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.lanrolia.drumbeatmetronome.CustomView.ScrollableView;
import com.lanrolia.common.model.BeatTrack;
import com.lanrolia.common.model.Note;
import com.lanrolia.common.util.AppSettings;
import com.lanrolia.shared.util.PatternGenerator;
import com.lanrolia.shared.util.SoundPlayer;

public class GridView extends ScrollableView {

    public GridView(Context c, AttributeSet a) {
        super(c, a);

        if (isInEditMode()) {

            BeatTrack b = getBeatTrack();
            // Three spans of code 999 covering 0–2, 2–3 and 3–4, added only in the editor preview.
            PatternGenerator.addPattern(b, 999, 0.0f, 2.0f);
            PatternGenerator.addPattern(b, 999, 2.0f, 3.0f);
            PatternGenerator.addPattern(b, 999, 3.0f, 4.0f);
        }
    }

    /**
     * Fixed table from style index 0–5 to note type; any other index, including 6, falls back to
     * 1. Example: style 1 returns 6. The strong flag is not read.
     */
    private int mapIndex(int styleIndex, boolean strong) {

        switch (styleIndex) {
            case 0:
                return 1;
            case 1:
                return 6;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 2;
        }
        return 1;
    }

    /**
     * Without mirroring, the reverse flag picks between the reverse and normal style settings;
     * with mirroring, the side picks between the left and right settings. The track, index, code
     * and note arguments are not read.
     */
    @Override
    public int getNoteType(boolean bLeft, boolean bReverse, boolean bMirror, int track, int index, int beatCode, Note note) {

        if (!bMirror) {
            return mapIndex(bReverse ? AppSettings.Options.reverseNoteStyle : AppSettings.Options.noteStyle, bLeft);
        } else {

            if (!bLeft) {
                return mapIndex(bReverse ? AppSettings.Options.mirrorRightReverseStyle : AppSettings.Options.mirrorRightStyle, bLeft);
            } else {
                return mapIndex(bReverse ? AppSettings.Options.mirrorLeftReverseStyle : AppSettings.Options.mirrorLeftStyle, bLeft);
            }
        }
    }

    @Override
    protected Paint getNotePaint(int track, int index, boolean sounding, boolean firstStroke, boolean onBeat, boolean bLeft, boolean bBass) {

        // A sounding note takes a hit paint ahead of the bass check, so a sounding bass note still
        // gets "HitA" or "HitB".
        if (sounding) {
            return getPaint(!onBeat ? "HitA" : "HitB");
        } else if (bBass) {
            return getPaint("B");
        }

        return getPaint(bLeft ? "Rest" : "Front");
    }

    @Override
    protected void playNote(int track, float t, float prevTime, float leftPos, float rightPos) {

        if (locked) {
            return;
        }

        // Sound plays only in tap sound mode 0 and for tracks 0–7: track 0 plays code 403 at 0.6
        // volume, and the others play 401 at 0.4.
        if (AppSettings.Options.tapSoundMode == 0 && track >= 0 && track <= 7) {
            if (track == 0) {
                SoundPlayer.play(403, 0.6f);
            } else {
                SoundPlayer.play(401, 0.4f);
            }
        }
    }

    @Override
    protected int mapNote(int code) {

        int styleFilter = AppSettings.Options.noteStyleFilter;

        // Filter 6 keeps each note's own code; any other filter maps every note to the same type
        // through mapIndex.
        if (styleFilter == 6) {

            // Keep the note's own style
            return code;

        } else {
            return mapIndex(styleFilter, false);
        }
    }
}

package com.lanrolia.shared.util;

import com.lanrolia.common.collection.NoteList;
import com.lanrolia.common.model.BeatTrack;
import com.lanrolia.common.model.Note;

/**
 * Places figures of notes on a track. A base pattern code is a bit mask of the four sixteenths of
 * a beat that sound, bit 0 the first.
 */
public class PatternGenerator {

    /**
     * Fits a figure built on 0..track.length into posStart..posEnd, in place of the track's notes
     * there. Each placed note lasts to the next one or to posEnd; false for an empty figure or a
     * range outside the track.
     */
    public static boolean placeNotes(BeatTrack track, NoteList<Note> notes, float posStart, float posEnd) {
        // An empty or reversed range is refused here, before any note is removed, so a false
        // return leaves the track as it was.
        if (notes.isEmpty() || posStart < 0 || posEnd > track.length || posStart >= posEnd) {
            return false;
        }

        // The range is half-open: a note at exactly posEnd stays, and the note placed last runs up
        // to it.
        track.notes.removeIf(n -> n.position >= posStart && n.position < posEnd);

        for (Note n : notes) {
            // The figure's own Note objects are moved here and then added to the track. With
            // track.length 4, a figure at 0 and 2 placed into 1.5..2.5 lands at 1.5 and 1.5 + 2 *
            // 1 / 4 = 2.
            n.position = posStart + n.position * (posEnd - posStart) / track.length;
        }
        for (int i = 0; i < notes.size(); ++i) {
            Note n = notes.get(i);
            // This takes the figure to be in position order. Each note runs to the next one, and
            // the last runs to posEnd.
            float end = i + 1 < notes.size() ? notes.get(i + 1).position : posEnd;
            // startBeat counts from 1, so position 2 gives startBeat 3.
            n.startBeat = n.position + 1;
            n.length = end - n.position;
        }

        track.notes.addAll(notes);
        // The sort must come before the lookup below, which takes the note before the figure from
        // track order.
        track.notes.sort((a, b) -> Float.compare(a.position, b.position));

        // A note before the range now ends where the range starts.
        int first = track.notes.indexOf(notes.get(0));
        // If the figure starts the track, there is no earlier note to shorten. Math.min only ever
        // shortens the earlier note, never lengthens it.
        if (first > 0) {
            Note before = track.notes.get(first - 1);
            before.length = Math.min(before.length, posStart - before.position);
        }
        return true;
    }

    /**
     * The base generator has no categories.
     */
    public static int getDefaultCategory(int categoryId) {
        // This is always -1, whatever the id.
        return -1;
    }

    /**
     * Puts the pattern on every beat of start..end.
     */
    public static boolean addPattern(BeatTrack track, int code, float start, float end) {
        NoteList<Note> notes = new NoteList<Note>();
        // Positions are built on 0..track.length and mapped back by placeNotes. With length 4 on
        // 1..3, scale is 2, and sixteenth 2 of beat 1 becomes 1.5 * 2 = 3 and then 1 + 3 * 2 / 4 =
        // 2.5.
        float scale = track.length / (end - start);
        for (int beat = 0; beat < end - start; ++beat) {
            for (int i = 0; i < 4; ++i) {
                boolean sounds = (code & (1 << i)) != 0;
                // A silent sixteenth is still added, with 0 and 32 in place of 1 and 0, so every
                // beat keeps four notes. Hands alternate, R on even sixteenths.
                notes.add(new Note((beat + i * 0.25f) * scale, sounds ? 1 : 0, i % 2 == 0 ? "R" : "L", code, sounds ? 0 : 32));
            }
        }
        return placeNotes(track, notes, start, end);
    }

    /**
     * Puts the pattern on each run of flagged beats.
     */
    public static boolean applyPattern(BeatTrack track, int code, boolean[] beatFlags) {
        boolean added = false;
        // Flags past the track are ignored, and beats past the end of the flags are left
        // unchanged.
        for (int i = 0; i < track.length && i < beatFlags.length; ++i) {
            if (!beatFlags[i]) {
                continue;
            }
            int start = i;
            while (i + 1 < track.length && i + 1 < beatFlags.length && beatFlags[i + 1]) {
                ++i;
            }
            // A run of flagged beats is placed in one call. The |= operator still places later
            // runs after an earlier one succeeded, where || would skip them.
            added |= addPattern(track, code, start, i + 1);
        }
        return added;
    }

    /**
     * A pattern that sounds on the beat.
     */
    public static int randomDownbeatPattern() {
        // Bit 0 is always set, and bits 1 to 3 are random, giving one of the eight odd codes 1 to
        // 15.
        return 1 | (RandomUtil.nextInt(8) << 1);
    }

    /**
     * A pattern silent on the beat; 0 is silent throughout.
     */
    public static int randomOffbeatPattern() {
        // Bit 0 is always clear, giving one of the eight even codes 0 to 14.
        return RandomUtil.nextInt(8) << 1;
    }

    /**
     * Codes with bits past the four sixteenths are not base patterns.
     */
    public static boolean isExcluded(int code) {
        // Any bit above bit 3 excludes a code, so 999 and every negative code are excluded and 15
        // is not.
        return (code & ~15) != 0;
    }
}

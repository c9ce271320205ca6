/*
 * Tests RudimentGenerator and PatternGenerator on one track field that each test gets fresh. The
 * tests cover filling runs of steps from a boolean mask, recognising triplets, splicing a figure
 * into a range, and applying a sixteenth mask to flagged beats. Positions are read back through
 * EditorTest.positions in list order.
 */
package com.lanrolia.rudiment.logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanrolia.common.collection.NoteList;
import com.lanrolia.common.model.BeatTrack;
import com.lanrolia.common.model.Note;
import com.lanrolia.rudiment.ui.EditorTest;
import com.lanrolia.shared.util.PatternGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Placement and spacing of rudiments, and the fitting of figures into a four-beat track.
 */
@RunWith(RobolectricTestRunner.class)
public class PatternRulesTest {

    BeatTrack track = new BeatTrack();

    float[] positions() {
        return EditorTest.positions(track);
    }

    @Test
    public void fillPatternPlacesTheRudimentOnEachRunOfSteps() {
        // Steps 0 and 2 are separate one-step runs, and each run gets two notes, at its start and
        // three quarters in.
        assertTrue(RudimentGenerator.fillPattern(track, RudimentGenerator.Stroke4Right7Left, new boolean[] { true, false, true, false }));
        assertArrayEquals(new float[] { 0, 0.75f, 2, 2.75f }, positions(), 0);
        // The first note lasts up to the next one at 0.75, and the last note lasts from 2.75 to
        // the end of its step at 3.
        assertEquals(0.75f, track.notes.get(0).length, 0);
        assertEquals(0.25f, track.notes.get(3).length, 0);
        // startBeat counts from 1, so the note at position 2 starts on beat 3.
        assertEquals(3, track.notes.get(2).startBeat, 0);

        // The unknown code 12345 is refused and leaves the four notes in place; it also has no
        // category, so getCategoryIndex gives -1.
        assertFalse(RudimentGenerator.fillPattern(track, 12345, new boolean[] { false, true }));
        assertEquals(4, track.notes.size());
        assertEquals(-1, RudimentGenerator.getCategoryIndex(12345));

        // A mask shorter than the track leaves the steps past its end empty.
        track.notes.clear();
        // A two-step run stretches the figure over two beats, so the second note falls at 0.75 × 2
        // = 1.5.
        assertTrue(RudimentGenerator.fillPattern(track, RudimentGenerator.Stroke4Right7Left, new boolean[] { true, true }));
        assertArrayEquals(new float[] { 0, 1.5f }, positions(), 0);
    }

    /**
     * Fills Stroke10Right over the given steps on a cleared track and reports whether every note
     * is recognised as part of the rudiment; a track left empty gives true.
     */
    boolean isTriplet(boolean... steps) {
        track.notes.clear();
        RudimentGenerator.fillPattern(track, RudimentGenerator.Stroke10Right, steps);
        boolean all = true;
        for (Note n : track.notes) {
            all &= RudimentGenerator.isPartOfRudiment(track.notes, n);
        }
        return all;
    }

    @Test
    public void tripletsKeepExactThirdsOnOneOrTwoBeatsOnly() {
        assertTrue(isTriplet(false, true, false, false));
        assertTrue(isTriplet(true, true, false, false));
        // A run of three steps is expected to break the exact thirds, so at least one note is no
        // longer counted as part of the rudiment.
        assertFalse(isTriplet(true, true, true, false));
    }

    @Test
    public void placeNotesReplacesOnlyItsRangeAndEndsTheNoteBefore() {
        // Code 1 sounds only the first sixteenth, and a range of 0 to 4 gives scale 1, so the
        // track becomes sixteen notes at 0, 0.25, and so on up to 3.75.
        PatternGenerator.addPattern(track, 1, 0, 4);
        NoteList<Note> figure = new NoteList<Note>();
        figure.add(new Note(0, 2, "RL", 0, 0));
        figure.add(new Note(2, 1, "R", 0, 0));
        // On a four-beat track the figure positions 0 and 2 map to 1.5 + 0 × 1 / 4 = 1.5 and 1.5 +
        // 2 × 1 / 4 = 2.0. The notes at 1.5, 1.75, 2.0 and 2.25 are removed first.
        assertTrue(PatternGenerator.placeNotes(track, figure, 1.5f, 2.5f));

        assertArrayEquals(new float[] { 0, 0.25f, 0.5f, 0.75f, 1, 1.25f, 1.5f, 2, 2.5f, 2.75f, 3, 3.25f, 3.5f, 3.75f }, positions(), 0);
        // Index 5 is the note at 1.25, cut to 1.5 − 1.25 = 0.25. Index 7 is the placed note at
        // 2.0, which lasts to posEnd 2.5.
        assertEquals(0.25f, track.notes.get(5).length, 0);
        assertEquals(0.5f, track.notes.get(7).length, 0);

        // A range ending at 5 lies past the track length of 4, and the figure is empty in the next
        // call; both calls are refused and the count stays 16 − 4 + 2 = 14.
        assertFalse(PatternGenerator.placeNotes(track, figure, 3, 5));
        assertFalse(PatternGenerator.placeNotes(track, new NoteList<Note>(), 0, 1));
        assertEquals(14, track.notes.size());
    }

    @Test
    public void applyPatternSoundsTheMaskedSixteenthsOfEachFlaggedBeat() {
        // Beats 1 and 2 form one run from 1 to 3, so scale is 4 / 2 = 2. placeNotes maps the eight
        // built notes back to 1, 1.25 and so on up to 2.75. Mask 0b0101 sounds sixteenths 0 and 2,
        // so the notes on whole and half beats get divisions 1.
        assertTrue(PatternGenerator.applyPattern(track, 0b0101, new boolean[] { false, true, true, false }));
        int strokes = 0;
        for (Note n : track.notes) {
            strokes += n.divisions;
            assertEquals(n.position % 0.5f == 0, n.divisions == 1);
        }
        assertEquals(4, strokes);
        assertEquals(1, positions()[0], 0);
        // 999 has bits above the low four set, while 15 uses only the four sixteenths.
        assertTrue(PatternGenerator.isExcluded(999));
        assertFalse(PatternGenerator.isExcluded(15));
    }

    @Test
    public void complexityLimitsTheRudimentDrawn() {
        for (int i = 0; i < 50; ++i) {
            // Clearing the low sixteen bits leaves only the part of the code that getCategoryIndex
            // is expected to read. Fifty draws per complexity make a random mismatch likely to
            // show.
            assertEquals(0, RudimentGenerator.getCategoryIndex(RudimentGenerator.randomRudiment(3) & ~0xFFFF));
            assertEquals(2, RudimentGenerator.getCategoryIndex(RudimentGenerator.randomRudiment(1) & ~0xFFFF));
            assertTrue(RudimentGenerator.randomRudiment(0) > 0);
        }
    }
}

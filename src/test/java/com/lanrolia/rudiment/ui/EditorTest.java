/*
 * Drives a fresh RudimentActivity with touches and clicks and checks the track, which controls are
 * shown and what the grid draws. Touches go straight to the grid in its own pixel coordinates, so
 * x = 80 b + 40 lands in the middle of beat b. Drawing goes to RecordingCanvas so colours, texts,
 * icons and head alphas can be counted. The static positions helper is shared with the other test
 * classes.
 */
package com.lanrolia.rudiment.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanrolia.c.resources.InfoResourceIds;
import com.lanrolia.common.model.BeatTrack;
import com.lanrolia.common.model.Note;
import com.lanrolia.common.util.AppSettings;
import com.lanrolia.drumpatternplayer.CustomView.PatternEditorView;
import com.lanrolia.drumpatternplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The editor's jobs as a user does them. The grid is 320 px wide and 160 px high: beat b is the
 * column from 80 b to 80 b + 80, and a selection's renew icon is the 40 px square at the bottom
 * left of its first beat.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    RudimentActivity activity;
    PatternEditorView grid;

    @Before
    public void start() {
        // setupActivity takes the activity through create, start and resume and makes it visible,
        // so the grid is attached and sized before any touch.
        activity = Robolectric.setupActivity(RudimentActivity.class);
        grid = activity.findViewById(R.id.viewDrumBeat);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
    }

    static void touch(View v, int action, float x, float y) {
        // Each event is one pointer at time 0 with no meta state, and it is never recycled.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Copies positions in list order without sorting them; an empty track gives an empty array.
     */
    public static float[] positions(BeatTrack track) {
        float[] p = new float[track.notes.size()];
        for (int i = 0; i < p.length; ++i) {
            p[i] = track.notes.get(i).position;
        }
        return p;
    }

    float[] positions() {
        return positions(grid.getBeatTrack());
    }

    boolean shown(int id) {
        return activity.findViewById(id).isShown();
    }

    @Test
    public void startShowsPatternRollSlotsAndButtons() {
        // The start track has nine notes, and the tolerance absorbs float error from scaled
        // positions.
        assertArrayEquals(new float[] { 0, 1.5f, 2, 2.25f, 2.5f, 3, 3.25f, 3.5f, 3.75f }, positions(), 0.0001f);
        assertEquals("RLR", grid.getBeatTrack().notes.get(0).hands);
        for (int id : new int[] { R.id.button_RudimentSlot1, R.id.button_RudimentSlot4, R.id.button_Accent, R.id.button_RandomPattern, R.id.button_Play, R.id.button_BPM, R.id.button_Save, R.id.button_Load }) {
            assertTrue(shown(id));
        }
        // Four slots are visible at start, the same count the next test expects for category 1,
        // and the category list is hidden.
        assertFalse(shown(R.id.button_RudimentSlot5));
        assertFalse(shown(R.id.button_RudimentCategory1));
        assertEquals("BPM 100", ((TextView) activity.findViewById(R.id.button_BPM)).getText().toString());
    }

    @Test
    public void eachCategoryShowsItsSlotsAndBackReturns() {
        int[] categories = { R.id.button_RudimentCategory1, R.id.button_RudimentCategory2, R.id.button_RudimentCategory3, R.id.button_RudimentCategory4, R.id.button_RudimentCategory5 };
        int[] slots = { R.id.button_RudimentSlot1, R.id.button_RudimentSlot2, R.id.button_RudimentSlot3, R.id.button_RudimentSlot4, R.id.button_RudimentSlot5, R.id.button_RudimentSlot6 };
        // The number of visible slots, out of the six slot buttons, that each category is expected
        // to show.
        int[] expected = { 4, 6, 4, 3, 4 };
        for (int c = 0; c < categories.length; ++c) {
            // Back returns to the category list before each category, and the slots are hidden
            // there.
            click(R.id.button_Back);
            assertTrue(shown(categories[c]));
            assertFalse(shown(R.id.button_RudimentSlot1));
            click(categories[c]);
            int visible = 0;
            for (int slot : slots) {
                visible += shown(slot) ? 1 : 0;
            }
            assertEquals(expected[c], visible);
            assertFalse(shown(categories[c]));
        }
    }

    @Test
    public void tapSelectsBeatAndDragKeepsTheThreeBeatLimit() {
        touch(grid, MotionEvent.ACTION_DOWN, 120, 40);
        assertEquals(1, grid.countSelected());
        touch(grid, MotionEvent.ACTION_MOVE, 200, 40);
        assertEquals(2, grid.countSelected());
        // The third beat drops the one two steps back: beats 1 and 2 stay.
        touch(grid, MotionEvent.ACTION_MOVE, 280, 40);
        assertEquals(2, grid.countSelected());

        RecordingCanvas canvas = new RecordingCanvas();
        // The two selected beats give four fills in the selected colour.
        grid.draw(canvas);
        int selectedColor = activity.getColor(R.color.colorSelected);
        assertEquals(4, canvas.rectColors.stream().filter(c -> c == selectedColor).count());
    }

    @Test
    public void slotPlacesRudimentOnSelectionOrAsksForOne() {
        // x = 40 selects beat 0. The slot adds a note at 0.75, and beats 1 to 3 keep their start
        // notes.
        touch(grid, MotionEvent.ACTION_DOWN, 40, 40);
        click(R.id.button_RudimentSlot1);
        assertArrayEquals(new float[] { 0, 0.75f, 1.5f, 2, 2.25f, 2.5f, 3, 3.25f, 3.5f, 3.75f }, positions(), 0.0001f);

        // A second tap on the already selected beat 0 is expected to leave nothing selected, so
        // the slot shows the notice and the track stays the same.
        touch(grid, MotionEvent.ACTION_DOWN, 0, 40);
        float[] before = positions();
        click(R.id.button_RudimentSlot2);
        assertEquals(activity.getString(R.string.Notice_SelectASlot), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(before, positions(), 0);
    }

    @Test
    public void randomPatternFillsTheBar() {
        // Starting from an empty track means only generated notes are counted. Each note must
        // begin where the previous one ended, running from 0 to 4 with no gap or overlap.
        grid.getBeatTrack().notes.clear();
        click(R.id.button_RandomPattern);
        float end = 0;
        for (Note n : grid.getBeatTrack().notes) {
            assertEquals(end, n.position, 0.0001f);
            end = n.position + n.length;
        }
        assertEquals(4, end, 0.0001f);
    }

    @Test
    public void accentCyclesThroughItsModes() {
        TextView accent = activity.findViewById(R.id.button_Accent);
        // Four clicks are expected to step through modes 2, 3 and 5 and back to 0. The label
        // follows the Accent info string at that mode's index.
        int[] modes = { 2, 3, 5, 0 };
        for (int mode : modes) {
            click(R.id.button_Accent);
            assertEquals(mode, AppSettings.Options.accentMode);
            assertEquals(activity.getString(InfoResourceIds.getInfoIds("Accent", false)[mode]), accent.getText().toString());
        }
    }

    @Test
    public void notesOutsideATripletAreDimmedAndTheTripletBracketed() {
        // Selects beat 1, opens category 4 and places its first slot there.
        touch(grid, MotionEvent.ACTION_DOWN, 120, 40);
        click(R.id.button_Back);
        click(R.id.button_RudimentCategory4);
        click(R.id.button_RudimentSlot1);

        for (Note n : grid.getBeatTrack().notes) {
            // Notes outside beat 1, from 1 up to 2, are expected to be flagged removed.
            assertEquals("note at " + n.position, n.position < 1 || n.position >= 2, n.removed);
        }
        RecordingCanvas canvas = new RecordingCanvas();
        grid.draw(canvas);
        assertTrue(canvas.texts.contains("3"));
        assertTrue(canvas.texts.contains("R"));
        assertTrue(canvas.texts.contains("L"));
        // 2.33 is a note one third of the way into beat 1, counted from 1: 1 + 1/3 + 1.
        assertTrue(canvas.texts.contains("2.33"));
        // Dimmed heads are drawn at alpha 70 and normal heads at 255.
        assertTrue(canvas.headAlphas.contains(70));
        assertTrue(canvas.headAlphas.contains(255));
    }

    @Test
    public void renewIconMarksTheSelection() {
        touch(grid, MotionEvent.ACTION_DOWN, 120, 40);
        // The test draws once before tapping the icon; the same order is used in PlaybackTest.
        grid.draw(new RecordingCanvas());
        // The icon square of beat 1 spans x 80 to 120 and y 120 to 160 on the 160 px grid, so
        // (100, 140) lands inside it.
        touch(grid, MotionEvent.ACTION_DOWN, 100, 140);
        assertEquals(1, grid.countSelected());

        RecordingCanvas canvas = new RecordingCanvas();
        grid.draw(canvas);
        // The selection's own icon and the single mark over beat 1, each under and over the notes.
        assertEquals(4, canvas.icons.size());
        // One icon is centred on beat 1's middle, x = 120, and is 76 px wide.
        assertTrue(canvas.icons.stream().anyMatch(r -> r.centerX() == 120 && r.width() == 76));
    }

    @Test
    public void infoLookupsResolve() {
        // getString throws Resources.NotFoundException for an id that does not resolve, so any bad
        // entry fails the test.
        for (String key : new String[] { "Beep", "Accent", "Bass", "DrumSet", "AutomaticHandReverse", "BeatsPerBar", "DrumSound_TypeA", "DrumSound_GraceNote" }) {
            for (int id : InfoResourceIds.getInfoIds(key, true)) {
                activity.getString(id);
            }
        }
        for (String key : new String[] { "Layout", "ClearCount", "BeatsPerBar", "Other" }) {
            // getColor likewise throws for an id with no colour resource.
            for (int id : InfoResourceIds.getColorsFor(key)) {
                activity.getColor(id);
            }
        }
    }
}

/*
 * Checks how toggling renewal turns the grid's selected beats into pair marks and single marks.
 * Each test writes a selection straight into the grid's beat states, calls toggleRenewal and reads
 * back the six pair flags and seven single flags.
 */
package com.lanrolia.c.pattern;

import static org.junit.Assert.assertArrayEquals;

import com.lanrolia.drumpatternplayer.R;
import com.lanrolia.rudiment.ui.RudimentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The renew toggles of the grid's selection.
 */
@RunWith(RobolectricTestRunner.class)
public class GridRulesTest {

    AutoRenewGridView grid;

    @Before
    public void start() {
        // The view under this id is cast to AutoRenewGridView, so the test fails at setup if the
        // layout inflates another type there.
        grid = Robolectric.setupActivity(RudimentActivity.class).findViewById(R.id.viewDrumBeat);
    }

    void select(boolean... beats) {
        // Overwrites only the front of beatStates; states past beats.length keep their previous
        // values, and a longer argument than beatStates makes arraycopy throw.
        System.arraycopy(beats, 0, grid.beatStates, 0, beats.length);
    }

    @Test
    public void evenSelectionTogglesPairsTwoBeatsAtATime() {
        select(true, true, true, true);
        grid.toggleRenewal();
        // Four selected beats in a row become two pairs, each marked at its first beat: indexes 0
        // and 2.
        assertArrayEquals(new boolean[] { true, false, true, false, false, false }, grid.pairFlags);

        select(false, true, true, false);
        // Beats 1 and 2 form one pair, so only index 1 is expected to be marked and the earlier
        // marks at 0 and 2 are gone.
        grid.toggleRenewal();
        assertArrayEquals(new boolean[] { false, true, false, false, false, false }, grid.pairFlags);
        // Toggling the same selection again clears its mark, leaving all six pair flags false.
        grid.toggleRenewal();
        assertArrayEquals(new boolean[6], grid.pairFlags);
    }

    @Test
    public void singleAndPairMarksNeverOverlap() {
        select(false, true, true, false);
        grid.toggleRenewal();
        // Narrowing the selection to beat 2 alone drops the pair at 1 and sets the single mark at
        // index 2.
        select(false, false, true, false);
        grid.toggleRenewal();
        assertArrayEquals(new boolean[6], grid.pairFlags);
        assertArrayEquals(new boolean[] { false, false, true, false, false, false, false }, grid.singleFlags);

        // Toggling the pair over beats 1 and 2 again clears the single mark at 2, which lies
        // inside that pair.
        select(false, true, true, false);
        grid.toggleRenewal();
        assertArrayEquals(new boolean[7], grid.singleFlags);
    }
}

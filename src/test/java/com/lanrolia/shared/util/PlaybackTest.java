/*
 * Plays the grid on Robolectric's paused main looper and counts SoundPool playbacks per raw
 * resource through the shadow of SoundPlayer.pool. wait moves the looper clock forward so that
 * scheduled ticks run. The pool is static, so SoundPlayer.load must have run during activity setup
 * before played is called.
 */
package com.lanrolia.shared.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanrolia.common.model.Note;
import com.lanrolia.common.util.AppSettings;
import com.lanrolia.drumpatternplayer.CustomView.PatternEditorView;
import com.lanrolia.drumpatternplayer.R;
import com.lanrolia.rudiment.ui.RecordingCanvas;
import com.lanrolia.rudiment.ui.RudimentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Playback of the grid and the BPM panel. The start pattern has four right-hand strokes and three
 * left-hand ones; at 100 BPM its bar lasts 2.4 s.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    RudimentActivity activity;
    PatternEditorView grid;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(RudimentActivity.class);
        grid = activity.findViewById(R.id.viewDrumBeat);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * idleFor runs every task that falls due within the span, advancing the looper's fake clock.
     */
    static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Playbacks are counted by the raw resource id that was loaded.
     */
    int played(int rawId) {
        return shadowOf(SoundPlayer.pool).getResourcePlaybacks(rawId).size();
    }

    @Test
    public void playStrokesWithTapSoundsUntilStopped() {
        TextView play = activity.findViewById(R.id.button_Play);
        click(R.id.button_Play);
        assertTrue(grid.isPlaying());
        assertEquals("Stop", play.getText().toString());
        // 2300 ms is under the 2.4 s bar, so each stroke of the first pass plays once and no
        // second pass has started: 4 plays of tap_403 and 3 of tap_401.
        wait(2300);
        assertEquals(4, played(R.raw.tap_403));
        assertEquals(3, played(R.raw.tap_401));

        // Stopping ends the loop, so 2500 ms more, past a whole bar, adds no plays and tap_403
        // stays at 4.
        click(R.id.button_Play);
        assertFalse(grid.isPlaying());
        assertEquals("Play", play.getText().toString());
        wait(2500);
        assertEquals(4, played(R.raw.tap_403));
    }

    @Test
    public void lockedGridIsSilent() {
        // With the grid locked, play is started but no tap is heard.
        grid.locked = true;
        click(R.id.button_Play);
        wait(2300);
        assertEquals(0, played(R.raw.tap_403) + played(R.raw.tap_401));
    }

    @Test
    public void markedBeatIsRenewedEachLoop() {
        // Selects beat 1, draws, and taps its renew icon at (100, 140), as in EditorTest.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 120, 40, 0));
        grid.draw(new RecordingCanvas());
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 140, 0));
        // Beat 1 is emptied so that only the renewal can put a note back at 1.
        grid.getBeatTrack().notes.removeIf(n -> n.position >= 1 && n.position < 2);

        click(R.id.button_Play);
        // At 2300 ms the first pass is still running and beat 1 is still empty.
        wait(2300);
        assertFalse(grid.getBeatTrack().notes.stream().anyMatch(n -> n.position == 1));
        // 2500 ms is past the 2.4 s bar, so the loop has restarted and beat 1 has been refilled.
        wait(200);
        assertTrue(grid.getBeatTrack().notes.stream().anyMatch(n -> n.position == 1));
    }

    @Test
    public void bpmPanelStepsTheTempoWithinItsLimits() {
        TextView bpm = activity.findViewById(R.id.button_BPM);
        View panel = activity.findViewById(R.id.viewBPMEdit);
        click(R.id.button_BPM);
        assertEquals(View.VISIBLE, panel.getVisibility());

        // From 100, the two clicks are expected to net +9, reaching 109, and the button label
        // follows.
        click(R.id.button_BPM_IncreaseMore);
        click(R.id.button_BPM_Decrease1);
        assertEquals(109, AppSettings.Options.bpm);
        assertEquals("BPM 109", bpm.getText().toString());

        // 235 plus the large step would pass the top limit, so the tempo stops at 240 and the
        // toast gives the allowed range.
        AppSettings.Options.bpm = 235;
        click(R.id.button_BPM_IncreaseMore);
        assertEquals("BPM 240", bpm.getText().toString());
        assertEquals("BPM : 30 ~ 240.", ShadowToast.getTextOfLatestToast());

        click(R.id.button_Close);
        assertEquals(View.GONE, panel.getVisibility());

        // At 240 BPM the whole bar plays in 0.9 s.
        click(R.id.button_Play);
        wait(900);
        assertEquals(4, played(R.raw.tap_403));
    }
}

/*
 * Exercises the save and load panel, settings that persist through a destroyed and recreated
 * activity, and the app promo view. The controller is kept so one test can take the first activity
 * through pause, stop and destroy before launching another. AppSettings.Options is static, so
 * values set on it are read by whichever activity runs next.
 */
package com.lanrolia.rudiment.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.lanrolia.common.util.AppSettings;
import com.lanrolia.drumbeatmetronome.CustomView.Composite.LanroLiaAppADView;
import com.lanrolia.drumbeatmetronome.CustomView.PreviewSlot;
import com.lanrolia.drumpatternplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Patterns saved in and loaded from slots, settings kept across a restart, and the promo panel.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageAndPromoTest {

    ActivityController<RudimentActivity> controller;
    RudimentActivity activity;

    @Before
    public void start() {
        // buildActivity with setup runs the same lifecycle as setupActivity but keeps the
        // controller for the restart test.
        controller = Robolectric.buildActivity(RudimentActivity.class).setup();
        activity = controller.get();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void savedPatternLoadsBackIntoTheGrid() {
        // The start positions are captured before saving, so the loaded track can be compared with
        // them.
        float[] saved = EditorTest.positions(activity.getBeatTrack());
        click(R.id.button_Save);
        assertEquals("Save", text(R.id.textView_Title));
        // In Save mode, tapping a preview saves into that slot.
        click(R.id.viewPreviewData1);
        assertEquals("Saved to slot 1.", ShadowToast.getTextOfLatestToast());
        // The preview now shows the nine notes of the start track.
        assertEquals(9, ((PreviewSlot) activity.findViewById(R.id.viewPreviewData1)).getBeatTrack().notes.size());

        // The track is cleared so that only the load can bring the notes back.
        activity.getBeatTrack().notes.clear();
        click(R.id.button_Load);
        click(R.id.viewPreviewData1);
        assertEquals("Loaded slot 1.", ShadowToast.getTextOfLatestToast());
        // A successful load closes the panel.
        assertEquals(View.GONE, activity.findViewById(R.id.viewSaveLoad).getVisibility());
        assertArrayEquals(saved, EditorTest.positions(activity.getBeatTrack()), 0);
    }

    @Test
    public void emptySlotLoadsNothing() {
        click(R.id.button_Load);
        PreviewSlot slot = activity.findViewById(R.id.viewPreviewData2);
        // An empty slot shows this text as its first line.
        assertEquals("No saved data", slot.texts[0]);
        click(R.id.viewPreviewData2);
        assertEquals("Slot 2 is empty.", ShadowToast.getTextOfLatestToast());
        // Loading an empty slot keeps the panel open, and the track keeps its nine start notes.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewSaveLoad).getVisibility());
        assertEquals(9, activity.getBeatTrack().notes.size());
    }

    @Test
    public void pageModeAndTitleButtons() {
        click(R.id.button_Load);
        click(R.id.imageView_NextPage);
        // The description shows the page number, 2 after one step.
        assertEquals("2", text(R.id.textView_Description));
        click(R.id.imageView_ChangeMode);
        assertEquals("Save", text(R.id.textView_Title));
        click(R.id.viewPreviewData1);
        // The first preview on page 2 is slot 5, so a page holds four slots.
        assertEquals("Saved to slot 5.", ShadowToast.getTextOfLatestToast());
        // Slot 5 is stored under key data4, so keys count from 0.
        assertTrue(activity.hasSlot("data4"));
        // Tapping the title closes the panel.
        click(R.id.textView_Title);
        assertEquals(View.GONE, activity.findViewById(R.id.viewSaveLoad).getVisibility());
    }

    @Test
    public void settingsSurviveARestart() {
        // One Accent click moves the accent mode to 2, the value checked after the restart.
        click(R.id.button_Accent);
        AppSettings.Options.bpm = 150;
        AppSettings.Options.strokeType = 1;
        AppSettings.Options.lastAdIndex = 4;
        // Destroying the first activity is what lets it store the settings before a new one
        // starts.
        controller.pause().stop().destroy();

        activity = Robolectric.setupActivity(RudimentActivity.class);
        assertEquals(150, AppSettings.Options.bpm);
        assertEquals(2, AppSettings.Options.accentMode);
        // The test expects stroke type 1 to come back as 3.
        assertEquals(3, AppSettings.Options.strokeType);
        // Index 4 again, or index 5 where the promo showed the next app.
        assertTrue(AppSettings.Options.lastAdIndex == 4 || AppSettings.Options.lastAdIndex == 5);
        assertEquals("BPM 150", text(R.id.button_BPM));
    }

    @Test
    public void promoShowsTheNextAppNotInstalledAndATapOnItsIconOpensItsPage() {
        LanroLiaAppADView ad = activity.findViewById(R.id.viewAppAD);
        AppSettings.Options.lastAdIndex = 2;
        boolean shown = false;
        // Calls showRandomAd up to 2000 times and stops at the first call that returns true.
        for (int i = 0; i < 2000 && !shown; ++i) {
            shown = ad.showRandomAd();
        }
        // Index 3 is this app, which is installed.
        assertEquals(4, AppSettings.Options.lastAdIndex);
        // The title is that of the app at index 4.
        assertEquals(activity.getString(R.string.AppADText_DrumDynamicPlayer), text(R.id.textView_LanroLiaAppTitle));

        // A tap on the icon hides the promo and starts a view intent for the store page.
        click(R.id.imageView_LanroLiaAppIcon);
        assertEquals(View.GONE, ad.getVisibility());
        // getNextStartedActivity removes the intent it returns, so the check below sees only
        // intents started after this one.
        assertEquals("https://play.google.com/store/apps/details?id=com.lanrolia.drumdynamicplayer", shadowOf(activity).getNextStartedActivity().getDataString());

        ad.setVisibility(View.VISIBLE);
        // A tap on the panel itself also hides it but starts nothing, so no further intent is
        // queued.
        ad.performClick();
        assertEquals(View.GONE, ad.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

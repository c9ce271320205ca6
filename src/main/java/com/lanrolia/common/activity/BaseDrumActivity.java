/*
 * Hosts the pattern editor. It inflates the layout and uses the grid view both as the selection
 * grid and as the renderer. Every event goes through onMessage, whether it comes from a view's
 * onNotify call or from sendMessage. Settings follow the lifecycle: defaults are set before
 * inflation, stored values are loaded in onPostCreate, button texts are refreshed in onResume, and
 * settings are saved in onPause. Clicks reach the category handlers through onClick, and patterns
 * are saved and loaded as plain text files, named by slot, in the app's private files. Subclasses
 * supply the slot ids, the category patterns and the slot buttons.
 */
package com.lanrolia.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolia.c.pattern.AutoRenewGridView;
import com.lanrolia.c.resources.InfoResourceIds;
import com.lanrolia.common.app.StorageHost;
import com.lanrolia.common.event.Notifier;
import com.lanrolia.common.model.BeatTrack;
import com.lanrolia.common.model.Note;
import com.lanrolia.common.util.AppSettings;
import com.lanrolia.core.model.DrumSettings;
import com.lanrolia.drumbeatmetronome.CustomView.Composite.SaveLoadPreviewView;
import com.lanrolia.drumbeatmetronome.CustomView.ScrollableView;
import com.lanrolia.drumpatternplayer.R;
import com.lanrolia.shared.util.SoundPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The editor's screen: the pattern grid, the rudiment buttons, playback, and the BPM and save/load
 * panels. Views post their events here; patterns are kept in files of the app's private storage.
 */
public abstract class BaseDrumActivity extends Activity implements StorageHost, Notifier {

    protected int selectedCategory;

    /**
     * The grid, viewDrumBeat: patternGrid for its selection, renderer for drawing and playing.
     */
    protected AutoRenewGridView patternGrid;
    protected ScrollableView renderer;

    protected abstract int[] getRudimentSlotIds();

    protected abstract void loadCategoryPatterns();

    protected abstract void showPatternButtons();

    protected abstract void onSlotClicked(int slotIndex);

    /**
     * Replaces the shared settings object with fresh defaults; a subclass may override this to
     * start from other values.
     */
    protected void applyDefaultSettings() {
        AppSettings.Options = new DrumSettings();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because inflating the grid builds its BeatTrack
        // from AppSettings.Options.beatCount; with the default 3, the grid starts with a four-beat
        // track. Stored settings are loaded only later, in onPostCreate.
        applyDefaultSettings();
        setContentView(R.layout.activity_rudiment);

        patternGrid = findViewById(R.id.viewDrumBeat);
        // The same view fills both roles; this assignment compiles only because AutoRenewGridView
        // is a ScrollableView.
        renderer = patternGrid;
        SoundPlayer.load(this, new int[] { 401, 403 }, new int[] { R.raw.tap_401, R.raw.tap_403 });

        // Patterns are loaded before setCategoryShown(true) calls showPatternButtons, so the slots
        // panel is the one shown first.
        loadCategoryPatterns();
        setCategoryShown(true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Overwrites the defaults set in onCreate with stored values; any setting never stored
        // keeps its default.
        AppSettings.load(this);
        // The promo chose while the layout was built, before its rotation was loaded: choose again.
        ((Notifier) findViewById(R.id.viewAppAD)).onNotify(this, 3);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the Accent and BPM button texts from the settings, which by now hold the
        // loaded values.
        sendMessage(this, 5);
        sendMessage(this, 8);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves each time the activity leaves the foreground, so changes made since resuming are
        // kept.
        AppSettings.save(this);
    }

    public BeatTrack getBeatTrack() {
        return renderer.getBeatTrack();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shown: the selected category's rudiment slots with Back; hidden: the five category buttons.
     */
    protected void setCategoryShown(boolean shown) {
        findViewById(R.id.layout_Categories).setVisibility(shown ? View.GONE : View.VISIBLE);
        findViewById(R.id.layout_Slots).setVisibility(shown ? View.VISIBLE : View.GONE);
        if (shown) {
            showPatternButtons();
        }
    }

    public void onSelectionChanged() {
        sendMessage(this, 4);
    }

    public void sendMessage(Object sender, int cmd) {
        // Takes the same path as a view's event, with no data.
        onMessage(sender, cmd, null);
    }

    @Override
    public void onNotify(Object sender, int eventId, Object data) {
        onMessage(sender, eventId, data);
    }

    /**
     * 4 selection changed, 5 accent changed, 7 close the sending panel, 8 BPM changed, 9 the
     * pattern changed (a slot name as data: load that slot first), 13 show the data as a toast.
     */
    public void onMessage(Object sender, int cmd, Object param) {
        // Codes without a case here do nothing.
        switch (cmd) {
            // accentMode indexes the array of Accent text ids, so it must stay within that array's
            // range.
            case 5:
                ((TextView) findViewById(R.id.button_Accent)).setText(InfoResourceIds.getInfoIds("Accent", false)[AppSettings.Options.accentMode]);
                break;
            // The sender must be a View, since the panel that posted this event is the one hidden.
            case 7:
                ((View) sender).setVisibility(View.GONE);
                break;
            case 8:
                ((TextView) findViewById(R.id.button_BPM)).setText(getString(R.string.buttonText_BPM, AppSettings.Options.bpm));
                break;
            case 9:
                // Without a slot name only the redraw runs. With one, the file replaces the grid's
                // track in place, and a slot with no file leaves the track unchanged.
                if (param instanceof String) {
                    loadBeats((String) param, getBeatTrack());
                }
                renderer.redraw();
                break;
            case 13:
                Toast.makeText(this, param.toString(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Every button's android:onClick: each handler takes the buttons it knows.
     */
    public void onClick(View v) {
        // Each handler receives every click and ignores ids it does not match, so a subclass adds
        // buttons by overriding onClick_Category2 or onClick_Category3.
        onClick_Category1(v);
        onClick_Category2(v);
        onClick_Category3(v);
    }

    public void onClick_Category1(View v) {
        switch (v.getId()) {
            case R.id.button_Play:
                // setPlaying restarts from the bar's start each time playback turns on; the label
                // is read back after the toggle.
                renderer.setPlaying(!renderer.isPlaying());
                ((TextView) v).setText(renderer.isPlaying() ? R.string.buttonText_Stop : R.string.buttonText_Play);
                break;
            case R.id.button_BPM:
                findViewById(R.id.viewBPMEdit).setVisibility(View.VISIBLE);
                break;
            case R.id.button_Save:
            case R.id.button_Load:
                SaveLoadPreviewView panel = findViewById(R.id.viewSaveLoad);
                // One panel serves both buttons, and only its mode differs.
                panel.setSaveMode(v.getId() == R.id.button_Save);
                panel.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void onClick_Category2(View v) {
    }

    public void onClick_Category3(View v) {
    }

    /**
     * One line of the track's length, then one line a note.
     */
    @Override
    public boolean saveBeats(String name, BeatTrack track) {
        StringBuilder text = new StringBuilder().append(track.length).append('\n');
        for (Note n : track.notes) {
            text.append(n.position).append(' ').append(n.divisions).append(' ').append(n.hands).append(' ')
                    .append(n.code).append(' ').append(n.flags).append(' ').append(n.removed).append(' ')
                    .append(n.startBeat).append(' ').append(n.length).append('\n');
        }
        // MODE_PRIVATE replaces any earlier file of the same name, and a write failure returns
        // false instead of throwing.
        try (OutputStream out = openFileOutput(name, MODE_PRIVATE)) {
            out.write(text.toString().getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public boolean loadBeats(String name, BeatTrack track) {
        // A missing file returns false before anything in the track changes.
        if (!hasSlot(name)) {
            return false;
        }
        try (BufferedReader in = new BufferedReader(new InputStreamReader(openFileInput(name), StandardCharsets.UTF_8))) {
            // Both length and beatCount take the stored length, and the old notes are cleared only
            // after this line is read.
            track.length = track.beatCount = Integer.parseInt(in.readLine());
            track.notes.clear();
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                // Fields are read back in the order saveBeats wrote them, and the first five go to
                // the constructor.
                String[] f = line.split(" ");
                Note n = new Note(Float.parseFloat(f[0]), Integer.parseInt(f[1]), f[2], Integer.parseInt(f[3]), Integer.parseInt(f[4]));
                n.removed = Boolean.parseBoolean(f[5]);
                n.startBeat = Float.parseFloat(f[6]);
                n.length = Float.parseFloat(f[7]);
                track.notes.add(n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public boolean hasSlot(String name) {
        // A slot is the file of the same name in the app's private files directory.
        return getFileStreamPath(name).exists();
    }

    @Override
    public BeatTrack getSelectedBeats() {
        // Returns the grid's own track object, so a save reads exactly what is on screen.
        return getBeatTrack();
    }
}

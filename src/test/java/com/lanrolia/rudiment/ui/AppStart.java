/*
 * Renders in native graphics mode so drawing produces real pixels, on a fixed 411 by 731 dp screen
 * so the layout and the saved image keep one size. The single test method works in order: it walks
 * the view tree, lists the track's notes, then draws the decor view into an ARGB bitmap.
 */
package com.lanrolia.rudiment.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrolia.common.model.Note;
import com.lanrolia.drumpatternplayer.CustomView.NotePatternButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * The app's start (not a test): launches the editor, prints the visible buttons and the notes on
 * the grid, and saves the screen to target/screen.png. Run with mvn test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        RudimentActivity activity = Robolectric.setupActivity(RudimentActivity.class);
        View root = activity.getWindow().getDecorView();
        printButtons(root);
        // Notes with divisions 0 print as rests. Removed notes are still listed, but they carry a
        // tag.
        for (Note n : activity.getBeatTrack().notes) {
            System.out.println("note: beat " + n.startBeat + " " + (n.divisions == 0 ? "rest" : n.hands) + (n.removed ? " (removed)" : ""));
        }

        // createBitmap throws on a zero width or height, so this needs the decor view to have been
        // measured and laid out by this point.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // mkdirs returns false when target already exists, and that result is ignored; if the
        // folder cannot be made, the stream below throws instead.
        new File("target").mkdirs();
        // The try-with-resources block closes the stream even when compress throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
    }

    static void printButtons(View v) throws Exception {
        // isShown is false for a hidden view and for all its descendants, so returning here skips
        // the whole subtree.
        if (!v.isShown()) {
            return;
        }
        // The pattern button is tested first so that it is printed once, by its sequence, and not
        // again as a clickable text view.
        if (v instanceof NotePatternButton) {
            // The field is read by reflection with access checks off; if the field is renamed,
            // getDeclaredField throws NoSuchFieldException.
            Field sequence = NotePatternButton.class.getDeclaredField("noteSequence");
            sequence.setAccessible(true);
            System.out.println("rudiment button: " + sequence.get(v));
        } else if (v.isClickable() && v instanceof TextView) {
            System.out.println("button: " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); ++i) {
                printButtons(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}

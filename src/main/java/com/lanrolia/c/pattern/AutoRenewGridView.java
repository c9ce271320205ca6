/*
 * Lets the user pick beat columns by touch, mark them to auto-renew as single beats or adjacent
 * pairs, and fill those beats with random patterns. A touch down either hits the renew button
 * drawn on the first selected column, which calls toggleRenewal to flip singleFlags or pairFlags,
 * or starts a new selection at the touched column; dragging then adds more columns. Both drawing
 * passes paint the selection highlight and the renew icons before the parent draws. reset() runs
 * the parent reset and then applyAutoRenew, which refills every flagged single and pair through
 * PatternGenerator. beatStates, singleFlags and pairFlags are indexed by beat column, and every
 * method falls back to 4 beats when there is no layout.
 */
package com.lanrolia.c.pattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lanrolia.drumpatternplayer.R;
import com.lanrolia.common.activity.BaseDrumActivity;
import com.lanrolia.shared.model.BeatLayout;
import com.lanrolia.common.model.BeatTrack;
import com.lanrolia.common.util.BitmapCache;
import com.lanrolia.shared.util.PatternGenerator;
import com.lanrolia.shared.util.RandomUtil;

public class AutoRenewGridView extends GridView {

    /**
     * Last touch position, set on down and move; the down position is tested against autoRenewRect
     * and mapped to a column by indexAt.
     */
    private float touchX = 0;
    private float touchY = 0;

    /**
     * Offsets added to gridLeft when mapping x to columns and placing rectangles; updateMargins
     * sets both to -1.5 unit sizes.
     */
    protected float leftMargin = 0;
    protected float rightMargin = 0;

    /**
     * Per-column selection returned by getSelectedFlags; only the first beatCount entries are read
     * or drawn.
     */
    protected boolean[] beatStates = new boolean[] {false, false, false, false, false, false, false, false};
    /**
     * Entry i marks beats i and i+1 as an auto-renew pair, so the last usable index is beatCount -
     * 2.
     */
    protected boolean[] pairFlags = new boolean[] {false, false, false, false, false, false};
    /**
     * Entry i marks beat i alone as an auto-renew single.
     */
    protected boolean[] singleFlags = new boolean[] {false, false, false, false, false, false, false};
    /**
     * When true, restrictSelection drops one beat once three are selected.
     */
    protected boolean threeLimit = false;

    // Auto-renew button bounds
    protected RectF autoRenewRect = new RectF();

    /**
     * The bitmap is registered under "AutoRenew", the same key drawAutoRenew and drawSelectedBeats
     * fetch it by.
     */
    public AutoRenewGridView(Context c, AttributeSet a) {
        super(c, a);
        BitmapCache.register(this, "AutoRenew", R.drawable.baseline_update_white_48dp);
    }

    /**
     * Clears, in place, whatever array getSelectedFlags returns, so a subclass that overrides that
     * method clears its own flags.
     */
    private void clearSelection() {

        boolean[] beatFlags = getSelectedFlags();
        for (int i = 0; i < beatFlags.length; i++) {

            beatFlags[i] = false;
        }
    }

    /**
     * Maps a touch x to a column, or -1 when x is on or beyond either edge. Example: gridLeft 0,
     * leftMargin -30, grid width 400, size 4 gives xMin -30 and a column width of 100, so x = 170
     * yields (170 + 30) / 100 = 2.
     */
    private int indexAt(float x, int size) {

        float xMin = gridLeft + leftMargin;
        float xMax = gridLeft + getGridWidth() + rightMargin;

        if (x <= xMin || x >= xMax) {
            // Invalid
            return -1;
        }

        // The cast truncates, and x > xMin keeps the result non-negative; with equal margins, as
        // updateMargins sets them, x stays below xMin plus the grid width, so the result is at
        // most size - 1.
        return (int)((x - xMin)/(getGridWidth()/size));
    }

    /**
     * Draws the renew icon over each single-flagged column and across the boundary of each flagged
     * pair, using the "Playing" paint while playback runs.
     */
    private void drawAutoRenew(Canvas c) {

        BeatLayout beatLayout = getBeatTrack();
        int beatCount = beatLayout == null ? 4 : beatLayout.beatCount;
        float singleWidth = getGridWidth()/beatCount;

        String paintID;

        // Singles
        for (int i = 0; i < beatCount; i++) {

            if (singleFlags[i]) {

                float posX = gridLeft + (singleWidth * i) + leftMargin;
                // Shrinks the full-height column to 95% into the shared tempRect, which is
                // overwritten for every icon.
                setScaledRect(posX, 0, posX + singleWidth, getHeight(), 0.95f, tempRect);

                paintID = isPlaying() ? "AutoRenew Playing" : "AutoRenew";
                drawIcon(BitmapCache.getBitmap("AutoRenew"), tempRect, false, false, getPaint(paintID), c);
            }
        }

        // Pairs
        for (int i = 0; i < beatCount - 1; i++) {

            if (pairFlags[i]) {

                // Centres the icon on the boundary between beats i and i+1 by starting half a
                // column early. With a column width of 100 and i = 0, it spans 50 to 150 past the
                // grid's left edge, covering half of each beat.
                float posX = gridLeft + (singleWidth * (i + 1)) - (singleWidth * 0.5f) + leftMargin;
                setScaledRect(posX, 0, posX + singleWidth, getHeight(), 0.9f, tempRect);
                // Raises both edges by the same scaledOffset(10), so the pair icon moves up
                // without changing height.
                tempRect.top -= scaledOffset(10);
                tempRect.bottom -= scaledOffset(10);

                paintID = isPlaying() ? "AutoRenew Playing" : "AutoRenew";
                drawIcon(BitmapCache.getBitmap("AutoRenew"), tempRect, false, false, getPaint(paintID), c);
            }
        }
    }

    @Override
    public void updateMargins() {

        // The parent runs first so that its values for these two margins are replaced below.
        super.updateMargins();

        // Reset margins
        leftMargin = unitSize * -1.5f;
        rightMargin = unitSize * -1.5f;
    }

    /**
     * Counts only the first beatCount entries, so flags left set beyond the current layout's count
     * are not included.
     */
    public int countSelected() {

        boolean[] beatFlags = getSelectedFlags();
        BeatLayout beatLayout = getBeatTrack();
        int beatCount = beatLayout == null ? 4 : beatLayout.beatCount;

        int selected = 0;
        for (int i = 0; i < beatCount; i++) {
            selected += beatFlags[i] ? 1 : 0;
        }

        return selected;
    }

    protected boolean[] getSelectedFlags() {
        return beatStates;
    }

    public void applyAutoRenew() {

        BeatLayout beatLayout = getBeatTrack();
        int beatCount = beatLayout == null ? 4 : beatLayout.beatCount;

        // Singles
        for (int i = 0; i < beatCount; i++) {

            if (singleFlags[i]) {

                // A fresh mask with only beat i set, so playRandomBeat forces a downbeat pattern
                // only when i is 0.
                boolean[] beatFlags = new boolean[] {false, false, false, false, false, false, false};
                beatFlags[i] = true;
                playRandomBeat(getBeatTrack(), beatFlags);
            }
        }

        // Pairs
        for (int i = 0; i < beatCount - 1; i++) {

            if (pairFlags[i]) {

                // Each pair gets a fresh seven-entry mask with beats i and i+1 set.
                boolean[] beatFlags = new boolean[] {false, false, false, false, false, false, false};
                beatFlags[i] = true;
                beatFlags[i + 1] = true;
                // playBeats picks a downbeat pattern only for the pair that starts at beat 0.
                playBeats(getBeatTrack(), beatFlags);
            }
        }
    }

    /**
     * Flips renewal for the current selection. An odd count toggles each selected beat as a single
     * and clears any pair touching it; for example, beats 0, 1 and 2 toggle singles 0 to 2 and
     * clear pairs 0 to 2. An even, non-zero count toggles pairs instead. An empty selection
     * changes nothing.
     */
    public void toggleRenewal() {

        BeatLayout beatLayout = getBeatTrack();
        int beatCount = beatLayout == null ? 4 : beatLayout.beatCount;
        boolean[] beatFlags = getSelectedFlags();
        int selected = countSelected();

        if (selected % 2 == 1) {

            // Single-Selections
            for (int i = 0; i < beatCount; i++) {
                // For beat i the pairs that overlap it are i (with i+1) and i-1 (with i); the
                // bounds checks keep both inside the pair range.
                if (beatFlags[i]) {

                    // Clear overlaps
                    if (i < beatCount - 1)
                        pairFlags[i] = false;

                    if (i > 0)
                        pairFlags[i - 1] = false;

                    // Set this
                    singleFlags[i] = !singleFlags[i];
                }
            }
        } else {

            // Pairs
            if (selected > 0 && selected % 2 == 0) {

                for (int i = 0; i < beatCount - 1; i++) {
                    // A selected beat i starts a pair with i+1 whether or not i+1 is selected.
                    // Example with 4 beats and beats 1 and 2 selected: singles 1 and 2 are
                    // cleared, pairs 0 and 2 are cleared, pair 1 is toggled, and i then moves past
                    // beat 2.
                    if (beatFlags[i]) {

                        // Cancel singles
                        singleFlags[i] = false;
                        singleFlags[i + 1] = false;

                        // Clear overlaps
                        if (i >= 1) {
                            pairFlags[i - 1] = false;
                        }
                        // i < beatCount - 2 keeps i + 1 a valid pair index.
                        if (i < beatCount - 2) {
                            pairFlags[i + 1] = false;
                        }

                        // Set this
                        // Be-careful of double-application!
                        pairFlags[i] = !pairFlags[i];

                        // Skip next
                        i++;
                    }
                }
            }
        }
    }

    /**
     * Draws a downbeat pattern when the mask includes beat 0, otherwise an offbeat one, and keeps
     * drawing for as long as the generator returns a code that is zero or less or excluded.
     */
    public void playBeats(BeatTrack beatTrack, boolean[] beatFlags) {

        int patternCode;
        do {
            if (beatFlags[0]) {
                patternCode = PatternGenerator.randomDownbeatPattern();
            } else {
                patternCode = PatternGenerator.randomOffbeatPattern();
            }
        } while (patternCode <= 0 || PatternGenerator.isExcluded(patternCode));
        PatternGenerator.applyPattern(beatTrack, patternCode, beatFlags);
    }

    @Override
    protected void reset() {

        super.reset();
        // Runs after the parent reset so that flagged singles and pairs receive fresh patterns
        // every time.
        applyAutoRenew();
    }

    /**
     * Only with threeLimit on and exactly three beats selected: clears the beat two steps from the
     * index just added (0 and 2 exclude each other, as do 1 and 3). An index of -1 or above 3
     * matches no case and changes nothing.
     */
    void restrictSelection(boolean[] beatFlags, int index) {

        if (threeLimit) {

            if (countSelected() == 3) {

                switch (index) {

                    case 0:
                        beatFlags[2] = false;
                        break;
                    case 1:
                        beatFlags[3] = false;
                        break;
                    case 2:
                        beatFlags[0] = false;
                        break;
                    case 3:
                        beatFlags[1] = false;
                        break;
                }
            }
        }
    }

    /**
     * Selection and icons are painted first, so whatever the parent draws lands on top of them.
     */
    @Override protected void drawBackground(Canvas c) {

        drawSelection(c);
        drawAutoRenew(c);
        super.drawBackground(c);
    }

    /**
     * Draws a downbeat pattern when the flags include beat 0, otherwise one of the two kinds at
     * even odds. It retries until the code is positive and not excluded, because the generator can
     * return zero.
     */
    public void playRandomBeat(BeatTrack beatTrack, boolean[] beatFlags) {

        boolean single = beatFlags[0] || RandomUtil.nextInt(100) >= 50;
        int patternCode;
        do {
            // Can be zero!
            if (single) {
                patternCode = PatternGenerator.randomDownbeatPattern();
            } else {
                patternCode = PatternGenerator.randomOffbeatPattern();
            }

        } while (patternCode <= 0 || PatternGenerator.isExcluded(patternCode));
        // The mask from the caller goes straight to applyPattern with the accepted code.
        PatternGenerator.applyPattern(beatTrack, patternCode, beatFlags);
    }

    /**
     * Same order as drawBackground: selection and icons first, then the parent.
     */
    @Override protected void drawForeground(Canvas c) {

        drawSelection(c);
        drawAutoRenew(c);
        super.drawForeground(c);
    }

    public boolean isBeatSet(int beatCode) {
        boolean[] beatFlags = getSelectedFlags();
        // Returns applyPattern's result for the given code, with the current selection as the
        // mask.
        return PatternGenerator.applyPattern(getBeatTrack(), beatCode, beatFlags);
    }

    /**
     * Registers the four paints looked up by name in the drawing methods; each "Playing" variant
     * is chosen while isPlaying() is true.
     */
    @Override protected void initPaints() {

        super.initPaints();

        // Selection and auto-renew paints
        addPaint("Selected",
                R.color.colorSelected, Paint.Style.FILL, true);
        addPaint("Selected Playing",
                R.color.colorSelected_Playing, Paint.Style.FILL, true);
        addPaint("AutoRenew",
                R.color.colorRandomToSelection, Paint.Style.FILL, true);
        addPaint("AutoRenew Playing",
                R.color.colorRandomToSelection_Playing, Paint.Style.FILL, true);
    }

    protected void drawSelection(Canvas c) {

        // While locked, neither the highlight nor the button is drawn, and autoRenewRect keeps its
        // previous bounds.
        if (locked) {
            return;
        }

        drawSelectedBeats(c);
    }

    /**
     * Fills each selected column with the selection paint and anchors the renew button to the
     * first selected column.
     */
    protected void drawSelectedBeats(Canvas c) {

        BeatLayout beatLayout = getBeatTrack();
        int beatCount = beatLayout == null ? 4 : beatLayout.beatCount;
        float gridWidth = getGridWidth();
        boolean[] beatFlags = getSelectedFlags();
        float width = gridWidth/beatCount;
        Paint paint = getPaint(isPlaying() ? "Selected Playing" : "Selected");

        boolean buttonPlaced = false;
        for (int i = 0; i < beatCount; i++) {

            if (beatFlags[i]) {

                float posX = (gridLeft + (gridWidth * i)/beatCount) + leftMargin;
                c.drawRect(posX, 0, posX + width, getHeight(), paint);

                // Put the renew button at the first one
                if (!buttonPlaced) {

                    autoRenewRect.left = posX;
                    autoRenewRect.right = autoRenewRect.left + scaledSize(40.0f);
                    autoRenewRect.top = getHeight() - scaledSize(40.0f);
                    autoRenewRect.bottom = getHeight();
                    buttonPlaced = true;
                }
            }
        }

        // The icon is drawn only when at least one beat is selected.
        if (buttonPlaced) {

            String paintID = isPlaying() ? "AutoRenew Playing" : "AutoRenew";
            drawIcon(BitmapCache.getBitmap("AutoRenew"), autoRenewRect, false, false, getPaint(paintID), c);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        // While locked, every touch goes to the parent and the selection is left untouched.
        if (locked) {
            return super.onTouchEvent(e);
        }

        boolean bounds;
        boolean[] beatFlags = getSelectedFlags();
        BeatLayout beatLayout = getBeatTrack();
        int beatCount = beatLayout == null ? 4 : beatLayout.beatCount;

        switch (e.getAction()) {

            case MotionEvent.ACTION_DOWN:

                touchX = e.getX();
                touchY = e.getY();

                // The button test only runs when something is selected, because autoRenewRect is
                // positioned only while selected beats are drawn.
                if (countSelected() > 0) {
                    // Strict comparisons, so a touch exactly on an edge misses the button.
                    bounds = (touchX < autoRenewRect.right && touchX > autoRenewRect.left)
                            && (touchY < autoRenewRect.bottom && touchY > autoRenewRect.top);

                    if (bounds) {
                        toggleRenewal();
                        refresh(1);
                        // Returns early, so pressing the button keeps the current selection.
                        return true;
                    }
                }

                // Any other touch down replaces the selection with the touched column; a touch
                // outside the grid leaves nothing selected.
                clearSelection();
                int index = indexAt(touchX, beatCount);
                if (index != -1 && !beatFlags[index]) {
                    beatFlags[index] = true;
                }
                ((BaseDrumActivity)getContext()).onSelectionChanged();
                break;

            case MotionEvent.ACTION_MOVE:

                touchX = e.getX();
                touchY = e.getY();
                // Reuses the index variable declared in the ACTION_DOWN case, since both cases
                // share the switch's scope.
                index = indexAt(touchX, beatCount);
                if (index != -1) {
                    beatFlags[index] = true;
                }
                // Also called with -1 when the drag leaves the grid, which matches no case in
                // restrictSelection.
                restrictSelection(beatFlags, index);
                ((BaseDrumActivity)getContext()).onSelectionChanged();
                break;

            case MotionEvent.ACTION_UP:
                break;
        }

        // Every path except the button path ends here, redrawing and consuming the event.
        refresh(1);
        return true;
    }
}

package com.lanrolia.drumbeatmetronome.CustomView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanrolia.common.model.BeatTrack;
import com.lanrolia.common.model.Note;
import com.lanrolia.common.util.AppSettings;
import com.lanrolia.common.util.MathUtil;
import com.lanrolia.drumpatternplayer.R;

import java.util.HashMap;

/**
 * Draws a track as beat columns with a head, a stem and a hand letter per stroke, and plays it: a
 * playhead moves through the bar at the settings' tempo and hands each stroke it passes to
 * playNote. A grid that is not fixed is wider than the view and scrolls with a drag.
 */
public class ScrollableView extends View {

    static final long FrameMillis = 16;
    static final float BeatWidthDp = 120;
    /**
     * View height in dp at which scaled sizes equal dp.
     */
    static final float ReferenceHeight = 160;

    /**
     * A locked view is silent; a read-only one takes no edits.
     */
    public boolean locked = false;
    public boolean readOnly = false;

    protected float unitSize;
    protected float gridLeft;
    protected float spacing;
    protected RectF tempRect = new RectF();

    protected BeatTrack beatTrack = new BeatTrack();

    private final HashMap<String, Paint> paints = new HashMap<String, Paint>();
    private final Paint notePaint = new Paint();
    private final Paint iconPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private boolean playing = false;
    /**
     * Beats from the bar's start.
     */
    private float playhead = 0;
    private long lastTick;
    private float lastTouchX;

    private final Runnable tick = this::advance;

    public ScrollableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public BeatTrack getBeatTrack() {
        return beatTrack;
    }

    /**
     * The track that auto-renew refills.
     */
    public BeatTrack getAutoRenewSource() {
        return beatTrack;
    }

    protected boolean isFixedGrid() {
        return false;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Starts playback at the bar's start, or stops it.
     */
    public void setPlaying(boolean play) {
        playing = play;
        playhead = 0;
        lastTick = SystemClock.uptimeMillis();
        removeCallbacks(tick);
        if (play) {
            post(tick);
        }
        invalidate();
    }

    private void advance() {
        long now = SystemClock.uptimeMillis();
        float to = playhead + (now - lastTick) * AppSettings.Options.bpm / 60000f;
        lastTick = now;

        if (to >= beatTrack.length) {
            playStrokes(playhead, beatTrack.length);
            reset();
        } else {
            playStrokes(playhead, to);
            playhead = to;
        }
        invalidate();
        postDelayed(tick, FrameMillis);
    }

    /**
     * Plays each stroke from beat from up to beat to; rests have none.
     */
    private void playStrokes(float from, float to) {
        float beatWidth = getBeatWidth();
        for (Note n : beatTrack.notes) {
            if (isRest(n)) {
                continue;
            }
            for (int x = 0; x < n.divisions; ++x) {
                float t = n.position + n.length * x / n.divisions;
                if (t >= from && t < to) {
                    playNote(n.hands.charAt(x) == 'L' ? 1 : 0, t, from, gridLeft + from * beatWidth, gridLeft + to * beatWidth);
                }
            }
        }
    }

    /**
     * The bar starts again; playback calls this each time it wraps.
     */
    protected void reset() {
        playhead = 0;
    }

    static boolean isRest(Note n) {
        return n.divisions == 0 || (n.flags & 32) != 0;
    }

    /**
     * Track 0 is the right hand and 1 the left.
     */
    protected void playNote(int track, float t, float prevTime, float leftPos, float rightPos) {
    }

    public void updateMargins() {
        unitSize = getHeight() / 12f;
        spacing = unitSize;
        // A beat's notes start a unit and a half into its column, so no head sits on a line.
        gridLeft = 1.5f * unitSize;
        for (Paint paint : paints.values()) {
            paint.setTextSize(unitSize);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMargins();
    }

    /**
     * Width in pixels of the beat columns.
     */
    public float getGridWidth() {
        return isFixedGrid() ? getWidth() : beatTrack.beatCount * dp(BeatWidthDp);
    }

    /**
     * Width in pixels of the whole bar, which getTotalWidth measures in beats.
     */
    public float getUnitWidth() {
        return getGridWidth() * getTotalWidth() / beatTrack.beatCount;
    }

    public float getTotalWidth() {
        return beatTrack.length;
    }

    private float getBeatWidth() {
        return getUnitWidth() / getTotalWidth();
    }

    public float getHeaderHeight() {
        return 2 * unitSize;
    }

    protected void initPaints() {
        addPaint("Background", R.color.colorGridLine, Paint.Style.STROKE, true);
        addPaint("Front", R.color.colorNoteRight, Paint.Style.FILL, true);
        addPaint("Rest", R.color.colorNoteLeft, Paint.Style.FILL, true);
        addPaint("HitA", R.color.colorNoteHit, Paint.Style.FILL, true);
        addPaint("HitB", R.color.colorNoteHitOnBeat, Paint.Style.FILL, true);
        addPaint("B", R.color.colorNoteBass, Paint.Style.FILL, true);
        addPaint("Label", R.color.colorMainText, Paint.Style.FILL, true);
        addPaint("Playhead", R.color.colorPlayhead, Paint.Style.STROKE, true);
    }

    protected void addPaint(String name, int colorId, Paint.Style style, boolean antiAlias) {
        paints.put(name, BaseButtonView.createPaint(getContext(), colorId, style, dp(2), Paint.Align.CENTER, dp(14), antiAlias));
    }

    protected Paint getPaint(String name) {
        return paints.get(name);
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /**
     * A size given for a view of the reference height, scaled to this view's height.
     */
    protected float scaledSize(float size) {
        return size * getHeight() / ReferenceHeight;
    }

    protected float scaledOffset(float offset) {
        return Math.round(scaledSize(offset));
    }

    /**
     * The largest square that fits the box, scaled by scale about the box's centre.
     */
    protected void setScaledRect(float left, float top, float right, float bottom, float scale, RectF out) {
        float half = Math.min(right - left, bottom - top) * scale * 0.5f;
        float x = (left + right) * 0.5f;
        float y = (top + bottom) * 0.5f;
        out.set(x - half, y - half, x + half, y + half);
    }

    /**
     * Draws the bitmap in the paint's colour.
     */
    protected void drawIcon(Bitmap bitmap, RectF rect, boolean flipX, boolean flipY, Paint paint, Canvas canvas) {
        iconPaint.setColorFilter(new PorterDuffColorFilter(paint.getColor(), PorterDuff.Mode.SRC_IN));
        canvas.save();
        canvas.scale(flipX ? -1 : 1, flipY ? -1 : 1, rect.centerX(), rect.centerY());
        canvas.drawBitmap(bitmap, null, rect, iconPaint);
        canvas.restore();
    }

    public void refresh(int delayMillis) {
        postInvalidateDelayed(delayMillis);
    }

    public void redraw() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float beatWidth = getBeatWidth();
        for (Note n : beatTrack.notes) {
            n.startX = gridLeft + n.position * beatWidth;
            for (int x = 0; x < n.xs.length; ++x) {
                n.xs[x] = n.startX + (isRest(n) ? 0 : n.length * beatWidth * x / n.divisions);
            }
        }

        drawBackground(canvas);
        drawGrid(canvas);
        float y = getHeight() - 2 * unitSize;
        for (Note n : beatTrack.notes) {
            boolean inNote = playing && playhead >= n.position && playhead < n.position + n.length;
            drawNote(n, beatWidth, y, false, !isRest(n), !readOnly, inNote, canvas);
        }
        drawForeground(canvas);
        drawOverlay(canvas);
    }

    /**
     * The line the heads sit on.
     */
    protected void drawBackground(Canvas canvas) {
        float y = getHeight() - 2 * unitSize;
        canvas.drawLine(0, y, gridLeft + getGridWidth(), y, getPaint("Background"));
    }

    /**
     * A line between beat columns.
     */
    protected void drawGrid(Canvas canvas) {
        float beatWidth = getGridWidth() / beatTrack.beatCount;
        for (int i = 1; i < beatTrack.beatCount; ++i) {
            float x = gridLeft - 1.5f * unitSize + i * beatWidth;
            canvas.drawLine(x, getHeaderHeight(), x, getHeight(), getPaint("Background"));
        }
    }

    /**
     * Draws a head in the style of its note type, a stem and the label of each stroke; a rest is
     * a bar on the line and a removed note is dimmed.
     */
    protected void drawNote(Note note, float unitWidth, float y, boolean selected, boolean active, boolean input, boolean playing, Canvas canvas) {
        if (!active) {
            canvas.drawRect(note.startX - unitSize * 0.4f, y - unitSize * 0.5f, note.startX + unitSize * 0.4f, y, getPaint("Background"));
            return;
        }

        int index = beatTrack.notes.indexOf(note);
        float strokeLength = note.length / note.divisions;
        float r = unitSize * 0.5f;
        for (int x = 0; x < note.divisions; ++x) {
            boolean left = note.hands.charAt(x) == 'L';
            float t = note.position + strokeLength * x;
            boolean hit = playing && playhead >= t && playhead < t + strokeLength;
            notePaint.set(getNotePaint(left ? 1 : 0, index, hit, x == 0, MathUtil.approxEquals(t, Math.round(t)), left, false));
            if (note.removed) {
                notePaint.setAlpha(70);
            }

            float cx = note.xs[x];
            switch (mapNote(getNoteType(left, false, false, left ? 1 : 0, index, note.code, note))) {
                case 2:
                    notePaint.setStyle(Paint.Style.STROKE);
                    canvas.drawCircle(cx, y, r, notePaint);
                    break;
                case 3:
                    canvas.drawLine(cx - r, y - r, cx + r, y + r, notePaint);
                    canvas.drawLine(cx - r, y + r, cx + r, y - r, notePaint);
                    break;
                case 4:
                    canvas.drawRect(cx - r, y - r, cx + r, y + r, notePaint);
                    break;
                default:
                    canvas.drawCircle(cx, y, r, notePaint);
                    break;
            }
            canvas.drawLine(cx + r, y, cx + r, y - 3 * unitSize, notePaint);
            drawNoteLabel(canvas, index, x, getPaint("Label"));
        }
    }

    /**
     * Writes the hand letter of a stroke of a note.
     */
    public void drawNoteLabel(Canvas canvas, int noteIndex, int strokeIndex, Paint paint) {
        Note note = beatTrack.notes.get(noteIndex);
        canvas.drawText(note.hands.substring(strokeIndex, strokeIndex + 1), note.xs[strokeIndex], getHeaderHeight() + paint.getTextSize(), paint);
    }

    /**
     * The playhead, while playing.
     */
    protected void drawForeground(Canvas canvas) {
        if (playing) {
            float x = gridLeft + playhead * getBeatWidth();
            canvas.drawLine(x, 0, x, getHeight(), getPaint("Playhead"));
        }
    }

    /**
     * A bracket over each group, from the note that opens it (flag 1) to the one that closes it
     * (flag 4).
     */
    protected void drawOverlay(Canvas canvas) {
        float y = getHeight() - 5.5f * unitSize;
        Note open = null;
        for (Note n : beatTrack.notes) {
            if ((n.flags & 1) != 0) {
                open = n;
            }
            if ((n.flags & 4) != 0 && open != null) {
                canvas.drawLine(open.startX, y, n.xs[n.xs.length - 1] + unitSize * 0.5f, y, getPaint("Front"));
                open = null;
            }
        }
    }

    public int getNoteType(boolean bLeft, boolean bReverse, boolean bMirror, int track, int index, int beatCode, Note note) {
        return note.code;
    }

    protected Paint getNotePaint(int track, int index, boolean sounding, boolean firstStroke, boolean onBeat, boolean bLeft, boolean bBass) {
        return getPaint(sounding ? "HitA" : "Front");
    }

    protected int mapNote(int code) {
        return code;
    }

    /**
     * A grid that is not fixed scrolls with a drag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (isFixedGrid() || locked) {
            return super.onTouchEvent(e);
        }
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            float max = Math.max(0, gridLeft + getGridWidth() - getWidth());
            scrollTo((int) Math.max(0, Math.min(max, getScrollX() + lastTouchX - e.getX())), 0);
        }
        lastTouchX = e.getX();
        return true;
    }
}

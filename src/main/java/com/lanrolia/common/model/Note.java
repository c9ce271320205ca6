package com.lanrolia.common.model;

/**
 * A note of a track: divisions strokes, one hand letter (R or L) each, over length beats from
 * position. A rest has no strokes.
 */
public class Note {

    /**
     * Beats from the track start.
     */
    public float position;
    public int divisions;
    public String hands;
    public int code;
    /**
     * 32 marks a rest; 1 and 4 open and close a group.
     */
    public int flags;

    public boolean removed = false;

    /**
     * Beat number where the note starts, counted from 1, and the beats it lasts.
     */
    public float startBeat;
    public float length;

    /**
     * Drawing positions: the note's x and the x of each stroke.
     */
    public float startX;
    public float[] xs;

    public Note(float position, int divisions, String hands, int code, int flags) {
        this.position = position;
        this.divisions = divisions;
        this.hands = hands;
        this.code = code;
        this.flags = flags;
        xs = new float[Math.max(divisions, 1)];
    }
}

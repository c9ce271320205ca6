package com.lanrolia.shared.model;

/**
 * How a track is laid out on a grid.
 */
public class BeatLayout {

    /**
     * Beat columns shown.
     */
    public int beatCount;
}

package com.lanrolia.common.app;

import com.lanrolia.common.model.BeatTrack;

/**
 * Keeps patterns in named slots.
 */
public interface StorageHost {

    boolean saveBeats(String name, BeatTrack track);

    /**
     * Fills the given track from the slot; false when the slot is empty.
     */
    boolean loadBeats(String name, BeatTrack track);

    boolean hasSlot(String name);

    /**
     * The pattern on the grid.
     */
    BeatTrack getSelectedBeats();
}

package com.lanrolia.common.model;

import com.lanrolia.common.collection.NoteList;
import com.lanrolia.common.util.AppSettings;
import com.lanrolia.shared.model.BeatLayout;

/**
 * One bar of notes, in order of position.
 */
public class BeatTrack extends BeatLayout {

    /**
     * Length in beats.
     */
    public int length;

    public NoteList<Note> notes = new NoteList<Note>();

    /**
     * An empty track of the settings' bar; the setting is the index of the beats-per-bar option,
     * so 3 gives four beats.
     */
    public BeatTrack() {
        beatCount = length = AppSettings.Options.beatCount + 1;
    }
}

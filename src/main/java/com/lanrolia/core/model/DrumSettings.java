package com.lanrolia.core.model;

/**
 * The app's settings; AppSettings keeps every public field across starts.
 */
public class DrumSettings {

    public boolean soundEnabled = true;
    public boolean metronomeEnabled = true;
    public int accentMode = 0;
    public int strokeType = 3;
    /**
     * Index of the beats-per-bar option: 3 is a four-beat bar.
     */
    public int beatCount = 3;
    public int swing = 0;
    public int dynamicLevel = 1;
    public int tempoMode = 1;
    public int shuffle = 1;
    public int volumeLevel = 1;

    public int noteStyle = 0;
    public int reverseNoteStyle = 0;
    public int mirrorLeftStyle = 0;
    public int mirrorLeftReverseStyle = 0;
    public int mirrorRightStyle = 0;
    public int mirrorRightReverseStyle = 0;
    public int tapSoundMode = 0;
    public int noteStyleFilter = 0;

    public int bpm = 100;
    public int minBpm = 30;
    public int maxBpm = 240;

    public int lastAdIndex = 0;

    /**
     * Moves the tempo by step, held inside minBpm..maxBpm; false when a limit stopped it.
     */
    public boolean adjustBpm(int step) {
        int target = bpm + step;
        bpm = Math.max(minBpm, Math.min(maxBpm, target));
        return bpm == target;
    }
}

/*
 * Groups string resource ids for setting descriptions and color resource ids for text coloring.
 * getInfoIds picks a description table by setting key and by long or short form, and getColorsFor
 * picks a color table by id. Each table is indexed by option position, and some tables repeat
 * entries so that several positions share one text.
 */
package com.lanrolia.c.resources;

import com.lanrolia.drumpatternplayer.R;

public class InfoResourceIds {

    /**
     * Seven short descriptions, one per bass option.
     */
    public static final int[] bassShortInfo =
            new int[] {R.string.BassInfo_Short_1,
                    R.string.BassInfo_Short_2,
                    R.string.BassInfo_Short_3,
                    R.string.BassInfo_Short_4,
                    R.string.BassInfo_Short_5,
                    R.string.BassInfo_Short_6,
                    R.string.BassInfo_Short_7};

    public static final int[] bassLongInfo =
            new int[] {R.string.BassInfo_Long_1,
                    R.string.BassInfo_Long_2,
                    R.string.BassInfo_Long_3,
                    R.string.BassInfo_Long_4,
                    R.string.BassInfo_Long_5,
                    R.string.BassInfo_Long_6,
                    R.string.BassInfo_Long_7};

    /**
     * Two entries, matching the two drum set options.
     */
    public static final int[] drumSetShortInfo =
            new int[] {R.string.DrumSetInfo_Short_1,
                    R.string.DrumSetInfo_Short_2};

    public static final int[] drumSetLongInfo =
            new int[] {R.string.DrumSetInfo_Long_1,
                    R.string.DrumSetInfo_Long_2};

    public static final int[] autoHandReverseShortInfo =
            new int[] {R.string.AutoHandReverseInfo_Short_1,
                    R.string.AutoHandReverseInfo_Short_2};

    public static final int[] autoHandReverseLongInfo =
            new int[] {R.string.AutoHandReverseInfo_Long_1,
                    R.string.AutoHandReverseInfo_Long_2};

    public static final int[] drumSoundShortInfo =
            new int[] {R.string.DrumSoundInfo_Short_1,
                    R.string.DrumSoundInfo_Short_2,
                    R.string.DrumSoundInfo_Short_3,
                    R.string.DrumSoundInfo_Short_4,
                    R.string.DrumSoundInfo_Short_5,
                    R.string.DrumSoundInfo_Short_6};

    public static final int[] drumSoundLongInfo =
            new int[] {R.string.DrumSoundInfo_Long_1,
                    R.string.DrumSoundInfo_Long_2,
                    R.string.DrumSoundInfo_Long_3,
                    R.string.DrumSoundInfo_Long_4,
                    R.string.DrumSoundInfo_Long_5,
                    R.string.DrumSoundInfo_Long_6};

    /**
     * The first six entries are the same as drumSoundShortInfo, followed by one grace-note entry.
     */
    public static final int[] drumSoundGraceShortInfo =
            new int[] {R.string.DrumSoundInfo_Short_1,
                    R.string.DrumSoundInfo_Short_2,
                    R.string.DrumSoundInfo_Short_3,
                    R.string.DrumSoundInfo_Short_4,
                    R.string.DrumSoundInfo_Short_5,
                    R.string.DrumSoundInfo_Short_6,
                    R.string.DrumSoundInfo_GraceNote_Short_7};

    /**
     * Eight short descriptions; getInfoIds returns this table for both the long and the short
     * form.
     */
    public static final int[] beatsPerBarInfo =
            new int[] {R.string.BeatsPerBarInfo_Short_1,
                    R.string.BeatsPerBarInfo_Short_2,
                    R.string.BeatsPerBarInfo_Short_3,
                    R.string.BeatsPerBarInfo_Short_4,
                    R.string.BeatsPerBarInfo_Short_5,
                    R.string.BeatsPerBarInfo_Short_6,
                    R.string.BeatsPerBarInfo_Short_7,
                    R.string.BeatsPerBarInfo_Short_8};

    /**
     * Returns null for any unknown key, so callers must check for it; a null key makes the String
     * switch throw NullPointerException. "Accent", "BeatsPerBar" and "DrumSound_GraceNote" ignore
     * longInfo, and all six DrumSound types share one pair of tables.
     */
    public static int[] getInfoIds(String key, boolean longInfo) {

        switch (key) {

            case "Beep":
                // The beep tables are declared further down, but static initialization finishes
                // before this method can run, so they are already set.
                return longInfo ? beepLongInfo : beepShortInfo;

            case "Accent":
                return accentShortInfo;

            case "Bass":
                return longInfo ? bassLongInfo : bassShortInfo;

            case "DrumSet":
                return longInfo ? drumSetLongInfo : drumSetShortInfo;

            case "AutomaticHandReverse":
                return longInfo ? autoHandReverseLongInfo : autoHandReverseShortInfo;

            case "BeatsPerBar":
                return beatsPerBarInfo;

            case "DrumSound_TypeA":
            case "DrumSound_TypeB":
            case "DrumSound_TypeC":
            case "DrumSound_TypeD":
            case "DrumSound_TypeE":
            case "DrumSound_TypeF":
                return longInfo ? drumSoundLongInfo : drumSoundShortInfo;

            case "DrumSound_GraceNote":
                return drumSoundGraceShortInfo;

            default:
                return null;
        }
    }

    /**
     * Seven colors; returned by getColorsFor for every id except the three it names.
     */
    public static final int[] layoutColors =
            new int[] {R.color.colorText_Start,
                    R.color.colorText_2nd,
                    R.color.colorText_3rd,
                    R.color.colorText_4th,
                    R.color.colorText_5th,
                    R.color.colorText_6th,
                    R.color.colorText_Disabled};

     /**
      * Five colors, starting with the disabled color.
      */
     public static final int[] clearCountColors =
            new int[] {R.color.colorText_Disabled,
                    R.color.colorText_4th,
                    R.color.colorText_Start,
                    R.color.colorText_2nd,
                    R.color.colorText_3rd};

    public static final int[] beatsPerBarColors =
            new int[] {R.color.colorText_Disabled,
                    R.color.colorText_2nd,
                    R.color.colorText_3rd,
                    R.color.colorText_4th,
                    R.color.colorText_Start,
                    R.color.colorText_Disabled};

    /**
     * Returned for the id "Layout", while layoutColors serves every unmatched id.
     */
    public static final int[] selectionColors =
            new int[] {R.color.colorText_2nd,
                    R.color.colorText_Start,
                    R.color.colorText_3rd,
                    R.color.colorText_Disabled};

    /**
     * Never returns null for a non-null id, because unmatched ids fall through to layoutColors.
     */
    public static int[] getColorsFor(String id) {

        switch (id) {

            case "Layout":
                return selectionColors;
            case "ClearCount":
                return clearCountColors;
            case "BeatsPerBar":
                return beatsPerBarColors;
            default:
                return layoutColors;
        }
    }

    /**
     * Positions 0–2 share the first text and positions 3–4 share the second.
     */
    public static final int[] beepLongInfo =
            new int[] {R.string.BeepInfo_Long_1,
                    R.string.BeepInfo_Long_1,
                    R.string.BeepInfo_Long_1,
                    R.string.BeepInfo_Long_2,
                    R.string.BeepInfo_Long_2};

    public static final int[] beepShortInfo =
            new int[] {R.string.BeepInfo_Short_1,
                    R.string.BeepInfo_Short_1,
                    R.string.BeepInfo_Short_1,
                    R.string.BeepInfo_Short_2,
                    R.string.BeepInfo_Short_2};


    /**
     * Package-private, unlike the other tables; positions 1 and 4 hold a blank string so those
     * options show no description.
     */
    static final int[] accentShortInfo =
            new int[] {R.string.AccentInfo_Short_1,
                    R.string.Blank,
                    R.string.AccentInfo_Short_2,
                    R.string.AccentInfo_Short_3,
                    R.string.Blank,
                    R.string.AccentInfo_Short_4};
}

/*
 * Lookup tables for drum rudiment codes, their display names, and beat masks grouped by group
 * size. noteCodes and noteNames have matching row lengths (4, 6, 6, 7, 2, 2), so the same row and
 * column give a code and its label. Each mask table holds rows exactly as long as its group size.
 */
package com.lanrolia.c.resources;

import com.lanrolia.shared.lookup.BaseLookup;

public class PatternTables extends BaseLookup {

    /**
     * Row lengths match noteNames, so noteCodes[r][c] and noteNames[r][c] describe the same
     * rudiment.
     */
    public static final int[][] noteCodes =
            new int[][]{
                    {256, 257, 258, 512},
                    {1024, 1025, 1026, 1027, 1028, 1030},
                    {2048, 2049, 2050, 2051, 2052, 2053},
                    {4097, 4098, 4099, 4100, 4101, 4103, 4104},
                    {8192, 8193},
                    {16385, 16386},
            };

    /**
     * The embedded newlines split each label over several lines.
     */
    public static final String[][] noteNames =
            new String[][]{
                    {"Single\nStroke\nRoll", "Single\nStroke\nFour", "Single\nStroke\nSeven", "Triple\nStroke\nRoll"},
                    {"Double\nStroke\nOpen Roll", "Five\nStroke\nRoll", "Six\nStroke\nRoll", "Seven\nStroke\nRoll", "Nine\nStroke\nRoll", "Thirteen\nStroke\nRoll"},
                    {"Para-\ndiddle", "Double\nPara-\ndiddle", "Triple\nPara-\ndiddle", "Para-\ndiddle\n-Diddle", "Inverted\nPara-\ndiddle", "Inward\nPara-\ndiddle"},
                    {"Flam\nAccent", "Flam\nTap", "Flamacue", "Flam\nPara-\ndiddle", "Single\nFlammed\nMill", "Pata\n-flafla", "Swiss\nArmy\nTriplet"},
                    {"Drag", "Single\nDrag\nTap"},
                    {"One\nStroke", "No\nStroke"}
            };

    /**
     * Two-beat masks: none set, or both set.
     */
    public static boolean[][] pairMasks =
            new boolean[][] {
                    {false, false},
                    {true, true}
            };

    /**
     * Three-beat masks: the first two, the last two, or all three.
     */
    public static boolean[][] tripletMasks =
            new boolean[][] {
                    {true, true, false},
                    {false, true, true},
                    {true, true, true}
            };

    /**
     * Four-beat masks as rows of four flags; these arrays are not final, so callers can replace or
     * edit them.
     */
    public static boolean[][] quadMasks =
            new boolean[][] {
                    {true, true, false, false},
                    {false, false, true, true},
                    {true, true, true, false},
                    {false, true, true, true},
            };

    /**
     * Five-beat masks, each row holding five flags.
     */
    public static boolean[][] quintMasks =
            new boolean[][] {
                    {true, true, false, false, false},
                    {false, false, true, true, false},
                    {false, false, false, true, true},
                    {true, true, false, true, false},
                    {true, false, true, true, true},
            };
}

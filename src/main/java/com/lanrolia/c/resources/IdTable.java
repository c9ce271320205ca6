/*
 * Holds two public static int arrays of equal length, 29 entries each. The arrays are neither
 * final nor copied, so any caller can change their entries.
 */
package com.lanrolia.c.resources;

public class IdTable {

    // Raw view resource ids
    public static int[] viewIds =
            new int[]{
                    2131361796, 2131361792, 2131361797, 2131361793, 2131361798, 2131361794, 2131361799, 2131361795,
                    2131361815, 2131361808, 2131361811, 2131361813, 2131361812, 2131361810, 2131361807, 2131361800,
                    2131361803, 2131361805, 2131361804, 2131361802, 2131361820, 2131361824, 2131361823, 2131361818,
                    2131361817, 2131361822, 2131361821, 2131361816, 2131361819};

    /**
     * Codes 401 and 403 here are the two codes GridView.playNote passes to SoundPlayer.
     */
    public static int[] soundCodes =
            new int[] {
                    401, 402, 403, 404, 405, 406, 407, 408,
                    1, 2, 3, 4, 5, 6,
                    1001, 1002, 1003, 1004, 1005, 1006,
                    101, 102, 103, 104, 105, 106, 107, 108, 110};
}

package com.lanrolia.common.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MathUtil {

    public static boolean approxEquals(float a, float b) {
        return Math.abs(a - b) < 0.0001f;
    }

    /**
     * A beat number with at most two decimals and no trailing zeros: "2", "2.25", "2.5".
     */
    public static String formatBeat(float beat) {
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(beat);
    }
}

/*
 * Converts between an integer range and a percentage of it. For example, 50% of 10..20 gives 15,
 * and 15 gives back 50.
 */
package com.symeria.athena.utils;

import android.support.annotation.FloatRange;

public class MathUtil {

    public static int getActualValue(int min, int max, @FloatRange(from = 0, to = 100) float percentValue) {
        return (int) ((max - min) * percentValue / 100) + min;
    }

    public static float getPercentValue(int min, int max, int value) {
        // When min equals max, the float division yields NaN or infinity instead of throwing.
        return ((float) (value - min) / (float) (max - min)) * 100f;
    }
}

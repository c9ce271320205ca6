/*
 * Hands out random integers from one static Random shared by every caller of nextInt.
 */
package com.lanrolia.shared.util;

import java.util.Random;

public class RandomUtil {

    static final Random random = new Random();

    /**
     * A number from 0 to bound - 1.
     */
    public static int nextInt(int bound) {
        return random.nextInt(bound);
    }
}

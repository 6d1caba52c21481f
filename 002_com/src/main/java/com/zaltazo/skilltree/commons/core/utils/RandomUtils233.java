/*
 * Both helpers use the calling thread's ThreadLocalRandom, so no Random is shared across threads.
 */
package com.zaltazo.skilltree.commons.core.utils;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public class RandomUtils233 {

    /**
     * @return [min, maxExclusive) 中的随机数, min 必须小于 maxExclusive
     */
    public static long randomLong(long min, long maxExclusive) {
        // Throws IllegalArgumentException when min is not below maxExclusive.
        return ThreadLocalRandom.current().nextLong(min, maxExclusive);
    }

    public static Random getRandom() {
        return ThreadLocalRandom.current();
    }
}

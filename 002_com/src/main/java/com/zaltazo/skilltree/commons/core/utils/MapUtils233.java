/*
 * Map helpers: of gives a fresh mutable HashMap, and empty gives the shared immutable empty map,
 * whose put throws UnsupportedOperationException. isEmpty treats null as empty.
 */
package com.zaltazo.skilltree.commons.core.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MapUtils233 {

    /**
     * @return 新的可变空 Map
     */
    public static <K, V> Map<K, V> of() {
        return new HashMap<>();
    }

    /**
     * @return 不可变空 Map
     */
    public static <K, V> Map<K, V> empty() {
        return Collections.emptyMap();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}

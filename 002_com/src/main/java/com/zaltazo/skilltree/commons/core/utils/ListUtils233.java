package com.zaltazo.skilltree.commons.core.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every method returns a new mutable ArrayList, so callers may add to it.
 */
public class ListUtils233 {

    @SafeVarargs
    public static <T> List<T> of(T... elements) {
        return new ArrayList<>(Arrays.asList(elements));
    }

    public static <T> List<T> empty() {
        return new ArrayList<>();
    }
}

/*
 * A null collection counts as empty, the same as one of size zero.
 */
package com.zaltazo.skilltree.commons.core.utils;

import java.util.Collection;

public class CollectionUtils233 {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}

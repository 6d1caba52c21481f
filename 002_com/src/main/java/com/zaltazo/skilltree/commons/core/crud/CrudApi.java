/*
 * Declares batch create, delete, update and select operations over collections; each single-object
 * default method wraps its argument in a one-element set and delegates to the collection form.
 */
package com.zaltazo.skilltree.commons.core.crud;

import java.util.Collection;
import java.util.Collections;

public interface CrudApi<T> {

    // Create

    public default boolean insert(T object) {
        // Collections.singleton gives an immutable set, so implementations must not add to or
        // remove from the collection they receive.
        return insert(Collections.singleton(object));
    }

    public boolean insert(Collection<T> objectCollection);

    // Delete

    public default boolean delete(T object) {
        return delete(Collections.singleton(object));
    }

    public boolean delete(Collection<T> objectCollection);

    // Update

    public default boolean update(T object) {
        return update(Collections.singleton(object));
    }

    public boolean update(Collection<T> objectCollection);

    // Select

    public default boolean select(T object) {
        return select(Collections.singleton(object));
    }

    public boolean select(Collection<T> objectCollection);

}

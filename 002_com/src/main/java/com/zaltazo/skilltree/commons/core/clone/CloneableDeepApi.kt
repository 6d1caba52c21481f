/*
 * Gives implementers a deep clone by passing the object to CloneUtils233.cloneDeep and casting the
 * result to T.
 */
package com.zaltazo.skilltree.commons.core.clone

import com.zaltazo.skilltree.commons.core.utils.CloneUtils233

import java.io.Serializable

interface CloneableDeepApi<T : Any> : Serializable, Cloneable {

    public override fun clone(): T {
        return CloneUtils233.cloneDeep(this) as T
    }
}

/*
 * Stores arbitrary values in order and reads them back by position with type checks. The typed
 * getters return a caller-supplied default when the index is out of range or the stored value has
 * another type. They never convert between types: getInt on a stored Long gives the default.
 */
package com.zaltazo.skilltree.commons.core.utils

import com.zaltazo.skilltree.annotation.Nullable
import java.util.LinkedList

class ArgList233() {
    private val elements: MutableList<Any> = LinkedList()
    constructor(listOf: Collection<Any>) : this() {
        elements.addAll(listOf)
    }
    /**
     * Returns this so calls can chain, e.g. ArgList233().add(1).add("a") holds 1 at index 0 and
     * "a" at index 1.
     */
    fun add(data: Any): ArgList233 {
        elements.add(data)
        return this
    }
    fun add(data: Collection<Any>): ArgList233 {
        elements.addAll(data)
        return this
    }

    fun getBoolean(index: Int, defaultV: Boolean? = false): Boolean? {
        return getElementAs(index, Boolean::class.java) ?: defaultV
    }

    fun getInt(index: Int, defaultV: Int? = 0): Int? {
        return getElementAs(index, Int::class.java) ?: defaultV
    }

    fun getFloat(index: Int, defaultV: Float? = 0f): Float? {
        return getElementAs(index, Float::class.java) ?: defaultV
    }

    fun getDouble(index: Int, defaultV: Double? = 0.0): Double? {
        return getElementAs(index, Double::class.java) ?: defaultV
    }

    fun getLong(index: Int, defaultV: Long? = 0L): Long? {
        return getElementAs(index, Long::class.java) ?: defaultV
    }

    /**
     * Any Number subtype matches here, so a stored 3L or 2.5 is returned as is rather than falling
     * back to 0.
     */
    fun getNumber(index: Int, defaultV: Number? = 0): Number? {
        return getElementAs(index, Number::class.java) ?: defaultV
    }

    fun getString(index: Int, defaultV: String? = ""): String? {
        return getElementAs(index, String::class.java) ?: defaultV
    }
    fun get(index: Int): Any? {
        if (index < 0 || index >= elements.size) {
            return null
        }
        return elements[index]
    }

    @Nullable
    fun <T> getAs(index: Int, clazz: Class<T>): T? {
        val obj = get(index) ?: return null
        // Needs an exact class match, so a subclass instance yields null here even though the
        // typed getters would accept it.
        if (obj.javaClass != clazz) {
            return null
        }
        return obj as T
    }
    private inline fun <reified T> getElementAs(index: Int, clazz: Class<T>): T? {
        if (index < 0 || index >= elements.size) {
            return null
        }
        val element = elements[index]
        // Int::class.java and similar are primitive classes that never equal a boxed value's
        // class. The reified is-T check is what lets a boxed Integer through for getInt.
        if (element.javaClass != clazz && element !is T) {
            return null
        }
        return element as T
    }
}

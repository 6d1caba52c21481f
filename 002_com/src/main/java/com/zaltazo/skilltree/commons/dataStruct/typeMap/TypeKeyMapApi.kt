/*
 * Declares a store of values keyed by TypeKey, where each key's type parameter fixes the type its
 * value is read back as.
 */
package com.zaltazo.skilltree.commons.dataStruct.typeMap

import com.zaltazo.socket233.core.structs.TypeKey
import java.util.function.BiFunction

interface TypeKeyMapApi {

    fun dataMap(): MutableMap<TypeKey<*>, Any>

    operator fun <T> get(key: TypeKey<T>): T?

    fun <T> getOrDefault(key: TypeKey<T>, defaultValue: T): T {
        // Goes straight to the raw map from dataMap(); the cast to T is unchecked.
        return dataMap().getOrDefault(key, defaultValue as Any) as T
    }

    fun <T> put(key: TypeKey<T>, value: T): TypeKeyMapApi

    fun <T> putIfNull(key: TypeKey<T>, value: T): TypeKeyMapApi

    fun clear()

    fun <T> hasKey(key: TypeKey<T>): Boolean

    fun <T> hasValue(value: T): Boolean

    fun <T> merge(key: TypeKey<T>, value: T, mergeFunc: BiFunction<T, T, T>): T
}

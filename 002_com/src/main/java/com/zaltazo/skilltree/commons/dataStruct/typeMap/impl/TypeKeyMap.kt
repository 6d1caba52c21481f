package com.zaltazo.skilltree.commons.dataStruct.typeMap.impl

import com.zaltazo.skilltree.commons.dataStruct.typeMap.TypeKeyMapApi
import com.zaltazo.socket233.core.structs.TypeKey
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.function.BiFunction

/**
 * isSafe picks ConcurrentHashMap, which rejects null keys and values, over HashMap.
 */
open class TypeKeyMap(isSafe: Boolean = true)  :
    TypeKeyMapApi {

    /**
     * 数据扩展
     */
    protected val dataMap: MutableMap<TypeKey<*>, Any> =
        if (isSafe) ConcurrentHashMap() else HashMap()

    override fun dataMap(): MutableMap<TypeKey<*>, Any> {
        return dataMap
    }

    override operator fun <T> get(key: TypeKey<T>): T? {
        return dataMap[key] as T?
    }

    override fun <T> put(key: TypeKey<T>, value: T): TypeKeyMapApi {
        dataMap[key] = value as Any
        return this
    }

    override fun <T> putIfNull(key: TypeKey<T>, value: T): TypeKeyMapApi {
        // A present value is never replaced. The value is stored only when the key has no entry.
        if (dataMap[key] == null) {
            dataMap.putIfAbsent(key, value as Any)
        }
        return this
    }

    override fun clear() {
        dataMap.clear()
    }

    override fun <T : Any?> hasKey(key: TypeKey<T>): Boolean {
        return dataMap.containsKey(key)
    }

    override fun <T> hasValue(value: T): Boolean {
        return dataMap.containsValue(value as Any)
    }

    override fun <T> merge(key: TypeKey<T>, value: T, mergeFunc: BiFunction<T, T, T>): T {
        // With no old value, the new one is stored as is. Otherwise mergeFunc(old, value) is
        // stored and returned, e.g. summing 2 and 3 stores 5. A write that finds the entry changed
        // since the read starts over, so concurrent merges on the concurrent map lose nothing.
        val oldValue: T? = dataMap[key] as T?
        if (oldValue == null) {
            if (dataMap.putIfAbsent(key, value as Any) != null) return merge(key, value, mergeFunc)
            return value
        } else {
            val newValue = mergeFunc.apply(oldValue, value)
            if (!dataMap.replace(key, oldValue as Any, newValue as Any)) return merge(key, value, mergeFunc)
            return newValue
        }
    }
}

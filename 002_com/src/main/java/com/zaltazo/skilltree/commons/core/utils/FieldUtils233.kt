/*
 * Gathers a class's fields by reflection, superclass fields first, and reads their values from an
 * instance into maps keyed by Field or by field name. The name-filtered variant filters this full
 * list. Value reading forces each field accessible and turns an access failure into a null entry.
 * A null object or an empty name list gives an empty map.
 */
package com.zaltazo.skilltree.commons.core.utils

import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.function.Function
import java.util.stream.Collectors

object FieldUtils233 {
    @JvmStatic
    fun getAllDeclaredFields(obj: Any): List<Field> {
        return getAllDeclaredFields(obj.javaClass)
    }

    @JvmStatic
    fun getAllDeclaredFields(clazz: Class<*>): List<Field> {
        val modifiers = clazz.modifiers
        // Abstract classes and interfaces yield no fields at all, not even inherited ones.
        if (Modifier.isAbstract(modifiers) || Modifier.isInterface(modifiers)) {
            return ArrayList()
        }
        if (clazz == MutableMap::class.java) {
            return ArrayList<Field>()
        }

        // 超类的字段在前, 当前类的字段在后
        var current: Class<*>? = clazz.getSuperclass()
        val fields: MutableList<Field> = ArrayList()
        // Walks up to and including Object, and static fields are included. For B extends A, the
        // result is A's fields then B's.
        while (current != null) {
            fields.addAll(current.declaredFields.asList())
            current = current.superclass
        }
        fields.addAll(clazz.declaredFields.asList())
        return fields
    }

    @JvmStatic
    fun getFieldNameToValue(obj: Any?): Map<Field, Any?> {
        if (obj == null) {
            return MapUtils233.of()
        }
        val declaredFields = getAllDeclaredFields(obj.javaClass)
        return getFieldNameToValue(obj, declaredFields)
    }

    @JvmStatic
    fun getFieldNameToField(obj: Any?): Map<String, Field> {
        if (obj == null) {
            return MapUtils233.of()
        }
        val declaredFields = getAllDeclaredFields(obj.javaClass)
        return declaredFields.stream()
            // A class's own field wins over a superclass field of the same name.
            .collect(Collectors.toMap({ field: Field -> field.name }, Function.identity(), { _, own -> own }))
    }

    @JvmStatic
    fun getFieldNameToValue(obj: Any?, fieldName: List<String>): Map<Field, Any?> {
        // The empty-name check runs before the null-object check; either gives an empty map.
        if (CollectionUtils233.isEmpty(fieldName)) {
            return MapUtils233.of()
        }
        if (obj == null) {
            return MapUtils233.of()
        }
        val declaredFields = getAllDeclaredFields(obj)
        // Matching by name keeps both fields when a superclass and subclass each declare, say,
        // "id". Each field appears under its own Field key.
        val filterList = declaredFields.stream()
            .filter { f: Field -> fieldName.contains(f.name) }
            .collect(Collectors.toList())
        return getFieldNameToValue(obj, filterList)
    }

    @JvmStatic
    fun getFieldNameToValue(obj: Any, fields: Collection<Field>): Map<Field, Any?> {
        // A null value can mean the field held null or that reading it failed; the map does not
        // tell them apart.
        val map: MutableMap<Field, Any?> = HashMap(fields.size)
        for (field in fields) {
            val fieldValue: Any? = getFieldValueOrNull(obj, field)
            map[field] = fieldValue
        }
        return map
    }

    @JvmStatic
    fun getFieldValueOrNull(obj: Any, field: Field): Any? {
        try {
            field.isAccessible = true
            // Only IllegalAccessException becomes null. If obj is not an instance of the field's
            // declaring class, the IllegalArgumentException propagates.
            return field[obj]
        } catch (e: IllegalAccessException) {
            return null
        }
    }
}

/*
 * Maps enum constants to the ids returned by uid and caches one id-to-constant map per enum class
 * in a shared concurrent map. scan builds these maps for every class that the package scan finds
 * implementing the interface. Each lookup builds its class's map on first use, so calling scan
 * first is optional.
 */
package com.zaltazo.skilltree.commons.core.enums

import com.zaltazo.skilltree.commons.core.scanner.PackageScanner233
import com.zaltazo.skilltree.commons.core.utils.ClassUtils233

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * enums UID. 用于将对象映射成 ID
 *
 * <p>
 * does not support proxy class
 * </p>
 * <p>
 * interface = 表达含义
 * <p>
 * enums => implement => create class one by one
 * </p>
 * <p>
 * Those implement class is a solid thing.
 * </p>
 *
 */
interface EnumUidApi<ID, ENUM : EnumUidApi<ID, ENUM>> {
    fun uid(): ID

    companion object {
        private val typeToIdMap: MutableMap<Class<*>, Map<Any, Any>> = ConcurrentHashMap()

        /**
         * Scan package
         *
         * @param appClass appClass
         */
        @JvmStatic
        fun scan(appClass: Class<*>) {
            val scanClassList = PackageScanner233.scanClass(
                appClass,
                true
            ) { aClass: Class<*> ->
                ClassUtils233.isImplement(
                    aClass,
                    EnumUidApi::class.java
                )
            }

            for (clazz in scanClassList) {
                initLazyEnum(clazz)
            }

        }

        @JvmStatic
        fun initLazyEnum(enumClass: Class<*>) {
            // computeIfAbsent builds each class's map only once. If building throws, nothing is
            // stored and the next call tries again. enumClass must be an enum, because its
            // constants array is assigned to a non-null type.
            typeToIdMap.computeIfAbsent(enumClass) { aClass: Class<*> ->
                val array: Array<out Any> = enumClass.getEnumConstants()
                // associateBy keeps the last constant when a uid repeats and preserves declaration
                // order. A null uid fails the !! check.
                return@computeIfAbsent array.associateBy { o ->
                    if (o !is EnumUidApi<*, *>) {
                        throw RuntimeException(
                            "class not implements " + EnumUidApi::class.java
                                .name + ", class = " + enumClass.name
                        )
                    } else {
                        return@associateBy o.uid()!!
                    }
                }
            }
        }

        @JvmStatic
        fun <ID, ENUM : Enum<*>> getById(enumClass: Class<*>, id: ID): ENUM? {
            initLazyEnum(enumClass)
            val enumMap = typeToIdMap[enumClass] ?: return null

            // Lookup uses equals on the boxed id, so the id type must match the type uid returns:
            // a Long 1 does not find a constant whose uid is the Int 1. A null id fails the cast
            // to Any.
            val o = enumMap[id as Any]
            if (o is Enum<*>) {
                return o as ENUM
            }
            return null
        }

        @JvmStatic
        fun <ENUM : Enum<*>> getAll(enumClass: Class<out EnumUidApi<*, *>>): Collection<ENUM> {
            initLazyEnum(enumClass)
            val enumMap = typeToIdMap.getOrDefault(enumClass, Collections.emptyMap())
            return enumMap.values as Collection<ENUM>
        }
    }


}

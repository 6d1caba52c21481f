/*
 * Reads JVM system properties for the OS name, version and separators. It classifies the OS family
 * by a case-insensitive prefix of os.name.
 */
package com.zaltazo.skilltree.commons.core.utils

object OsUtils {
    @JvmStatic
    fun getOsName(): String = System.getProperty("os.name")

    @JvmStatic
    fun getOsVersion(): String = System.getProperty("os.version")

    @JvmStatic
    fun isWindows(): Boolean = getOsName().startsWith("Windows", ignoreCase = true)

    @JvmStatic
    fun isLinux(): Boolean = getOsName().startsWith("Linux", ignoreCase = true)

    /**
     * Only names starting with "Mac OS X" count, so "mac os x" matches but other spellings do not.
     */
    @JvmStatic
    fun isMacOs(): Boolean = getOsName().startsWith("Mac OS X", ignoreCase = true)

    @JvmStatic
    fun getFileSeparator(): String = System.getProperty("file.separator")

    @JvmStatic
    fun getLineSeparator(): String = System.getProperty("line.separator")
}

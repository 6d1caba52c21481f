/*
 * Pairs the loaded classes with the loader that owns them. Both fields stay null until they are
 * assigned.
 */
package com.zaltazo.skilltree.commons.core.jar.dto

import java.net.URLClassLoader

/**
 * Jar 加载结果
 */
class JarLoadResult {
    var classSet: Set<Class<Any>>? = null
    var classLoader: URLClassLoader? = null
}

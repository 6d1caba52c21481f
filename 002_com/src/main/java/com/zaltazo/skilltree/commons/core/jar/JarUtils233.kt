/*
 * Inspects and loads jar files. It can list the class names inside a jar, load every class through
 * a new URLClassLoader whose parent is the system loader, or scan entries for one class name. It
 * also collects jar paths from a libs directory under the working directory. Each entry path
 * becomes a class name by turning slashes into dots and dropping ".class". The methods share no
 * state, and only getJarDependencies calls findLibsDirectory.
 */
package com.zaltazo.skilltree.commons.core.jar

import com.zaltazo.skilltree.commons.core.jar.dto.JarLoadResult
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.URLClassLoader
import java.util.jar.JarFile
import java.util.jar.JarInputStream

/**
 * Jar 处理工具类
 */
object JarUtils233 {

    /**
     * 列出 Jar 包下所有类文件
     */
    @JvmStatic
    @Throws(RuntimeException::class)
    fun listClassListInJar(jarFile: File): List<String> {
        val classNames = mutableListOf<String>()

        // Missing paths, directories and files whose extension is not "jar" are rejected before
        // the jar is opened. The extension check ignores case, so "A.JAR" passes.
        if (!jarFile.exists() || !jarFile.isFile || !jarFile.extension.equals("jar", ignoreCase = true)) {
            throw RuntimeException("Invalid JAR file: ${jarFile.path}")
        }

        val jar = JarFile(jarFile)
        val entries = jar.entries()
        while (entries.hasMoreElements()) {
            val entry = entries.nextElement()
            val name = entry.name

            if (name.endsWith(".class")) {
                // For example, "com/x/Foo.class" becomes "com.x.Foo", and nested classes keep
                // their dollar sign, as in "com.x.Foo$Bar". Directory entries end in "/", so this
                // check skips them.
                val className = name.removeSuffix(".class").replace("/", ".")
                classNames.add(className)
            }
        }
        jar.close()

        return classNames
    }

    /**
     * 从 Jar 文件中加载所有类
     *
     * @param jarFile Jar 文件
     * @return 加载结果，包含类集合和类加载器
     */
    @JvmStatic
    fun loadClassesFromJar(jarFile: File): JarLoadResult {
        val classList = mutableSetOf<Class<Any>>()
        val urls = arrayOf(jarFile.toURI().toURL())
        val systemClassLoader = ClassLoader.getSystemClassLoader()
        // The system class loader is the parent, so under normal parent-first delegation any class
        // it can already see comes from it rather than from this jar.
        val classLoader = URLClassLoader(urls, systemClassLoader)

        // `use` closes only the JarFile. The URLClassLoader stays open and goes back in the
        // result, so the loaded classes can still resolve other classes from the jar.
        JarFile(jarFile).use { jar ->
            val entries = jar.entries()
            while (entries.hasMoreElements()) {
                val entry = entries.nextElement()

                if (entry.isDirectory) continue

                val name = entry.name
                if (name.endsWith(".class")) {
                    val className = name.replace("/", ".").removeSuffix(".class")
                    try {
                        // loadClass loads the class without initializing it, so static
                        // initializers have not run yet.
                        val loadedClass = classLoader.loadClass(className) as Class<Any>
                        classList.add(loadedClass)
                    } catch (e: Throwable) {
                        // A class that fails here, module-info included, is skipped, so the result
                        // holds only the classes that loaded.
                        System.err.println("Failed to load class: $className - ${e.message}")
                    }
                }
            }
        }

        // mutableSetOf keeps insertion order, so the set lists classes in jar entry order.
        return JarLoadResult().apply {
            this.classSet = classList
            this.classLoader = classLoader
        }
    }

    /**
     * 检查 Jar 是否包含指定类
     *
     * @param jarFile Jar 文件
     * @param targetName 目标类名
     * @return 是否包含
     */
    @JvmStatic
    fun containsClass(jarFile: File, targetName: String): Boolean {
        // Unlike listClassListInJar, this method does not check the extension. A missing path or a
        // directory returns false without throwing.
        if (!jarFile.exists() || jarFile.isDirectory) {
            return false
        }

        return try {
            // Entries are read one after another, and the first match returns true. That return
            // leaves both `use` blocks, which closes the streams.
            FileInputStream(jarFile).use { inputStream ->
                JarInputStream(inputStream).use { jis ->
                    var entry = jis.nextJarEntry
                    while (entry != null) {
                        if (!entry.isDirectory && entry.name.endsWith(".class")) {
                            // targetName has to be a dotted name such as "a.b.C". A slash form
                            // such as "a/b/C" never matches.
                            val className = entry.name.replace('/', '.').removeSuffix(".class")
                            if (className == targetName) {
                                return true
                            }
                        }
                        entry = jis.nextJarEntry
                    }
                }
            }
            false
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 获取 jar 包依赖列表
     *
     * @return jar 包路径列表
     */
    @JvmStatic
    fun getJarDependencies(): List<String> {
        val dependencies = mutableListOf<String>()

        // 查找 libs 目录，获取所有依赖 jar 包
        val libsDir = findLibsDirectory()

        // Only .jar files directly inside the directory are listed, because listFiles does not
        // recurse. If no directory is found, the list is empty.
        if (libsDir != null && libsDir.exists() && libsDir.isDirectory) {
            // listFiles returns null on an I/O error, and the safe call then leaves the list
            // empty.
            libsDir.listFiles { _, name -> name.endsWith(".jar") }?.forEach { jar ->
                dependencies.add(jar.absolutePath)
            }
        }

        return dependencies
    }

    /**
     * 查找 libs 目录
     */
    @JvmStatic
    fun findLibsDirectory(): File? {
        // 尝试常见路径
        val paths = listOf(
            File("libs")
        )

        // "libs" is checked before "BOOT-INF/lib", so if both exist, "libs" wins.
        for (path in paths) {
            if (path.exists() && path.isDirectory) {
                return path
            }
        }

        // Spring Boot fat jar 中的依赖在 BOOT-INF/lib
        val bootLibsDir = File("BOOT-INF/lib")
        // This path is resolved against the working directory on disk, not inside a running jar.
        if (bootLibsDir.exists() && bootLibsDir.isDirectory) {
            return bootLibsDir
        }

        return null
    }

}

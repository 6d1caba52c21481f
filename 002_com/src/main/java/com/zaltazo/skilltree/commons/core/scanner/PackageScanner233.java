/*
 * Finds the classes in a package. It asks the context class loader for every URL of the package
 * path, then collects .class names from each directory or jar. scanClass and scanClassRecursive
 * load those names without running static initializers and keep the classes that pass their test.
 * Names that fail to load are dropped without notice.
 */
package com.zaltazo.skilltree.commons.core.scanner;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 包扫描: 从 classes 目录或 classpath 上的 jar 中找出包下的类
 */
public class PackageScanner233 {

    /**
     * 扫描 appClass 所在的包
     *
     * @param recursive 是否包含子包
     * @param filter    过滤条件
     */
    public static Set<Class<?>> scanClass(Class<?> appClass, boolean recursive, Predicate<Class<?>> filter) {
        Set<Class<?>> classSet = new HashSet<>();
        // Each name is loaded before the filter sees it, and a class that cannot load never
        // reaches the filter.
        for (String className : scanClassName(appClass.getPackage().getName(), recursive)) {
            Class<?> clazz = loadClass(className);
            if (clazz != null && filter.test(clazz)) {
                classSet.add(clazz);
            }
        }
        return classSet;
    }

    /**
     * @return 包 (含子包) 下 superType 的子类, 不含 superType 本身
     */
    public static Set<Class<?>> scanClassRecursive(String packageName, Class<?> superType) {
        Set<Class<?>> classSet = new HashSet<>();
        for (String className : scanClassName(packageName, true)) {
            Class<?> clazz = loadClass(className);
            // isAssignableFrom also accepts interfaces and abstract subtypes, so the result may
            // hold classes that cannot be instantiated.
            if (clazz != null && clazz != superType && superType.isAssignableFrom(clazz)) {
                classSet.add(clazz);
            }
        }
        return classSet;
    }

    private static Set<String> scanClassName(String packageName, boolean recursive) {
        Set<String> classNameSet = new HashSet<>();
        // Resource lookups use slashes, e.g. "com.a.b" becomes "com/a/b".
        String packagePath = packageName.replace('.', '/');
        try {
            // A package split across several directories and jars yields several URLs, all merged
            // into one set.
            Enumeration<URL> urls = Thread.currentThread().getContextClassLoader().getResources(packagePath);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                // URLs with any protocol other than jar or file are ignored.
                if ("jar".equals(url.getProtocol())) {
                    scanJar(((JarURLConnection) url.openConnection()).getJarFile(), packagePath, recursive, classNameSet);
                } else if ("file".equals(url.getProtocol())) {
                    // The URL's file part is percent-encoded, e.g. a space is %20, so it is
                    // decoded before it becomes a File.
                    File dir = new File(URLDecoder.decode(url.getFile(), StandardCharsets.UTF_8));
                    scanDirectory(dir, packageName, recursive, classNameSet);
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("scan package error. package = " + packageName, e);
        }
        return classNameSet;
    }

    private static void scanDirectory(File dir, String packageName, boolean recursive, Set<String> classNameSet) {
        File[] files = dir.listFiles();
        // listFiles returns null when the path is not a readable directory, which is treated as
        // empty.
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                if (recursive) {
                    // Each subdirectory extends the dotted package name, e.g. "a.b" plus "c" gives
                    // "a.b.c".
                    scanDirectory(file, packageName + "." + name, true, classNameSet);
                }
            } else if (name.endsWith(".class")) {
                // "Foo.class" becomes "pkg.Foo", and nested class files such as "Foo$Bar.class"
                // are collected too.
                classNameSet.add(packageName + "." + name.substring(0, name.length() - ".class".length()));
            }
        }
    }

    private static void scanJar(JarFile jarFile, String packagePath, boolean recursive, Set<String> classNameSet) {
        Enumeration<JarEntry> entries = jarFile.entries();
        while (entries.hasMoreElements()) {
            String name = entries.nextElement().getName();
            // The trailing slash keeps "com/a" from matching entries under "com/ab/".
            if (!name.startsWith(packagePath + "/") || !name.endsWith(".class")) {
                continue;
            }
            String relativeName = name.substring(packagePath.length() + 1);
            // For "com/a/sub/X.class" the rest is "sub/X.class", which holds a slash and so is
            // skipped unless recursive.
            if (!recursive && relativeName.contains("/")) {
                continue;
            }
            classNameSet.add(name.substring(0, name.length() - ".class".length()).replace('/', '.'));
        }
    }

    private static Class<?> loadClass(String className) {
        try {
            // Passing false leaves static initializers unrun while scanning. Catching Throwable
            // also drops linkage errors, such as a missing dependency.
            return Class.forName(className, false, Thread.currentThread().getContextClassLoader());
        } catch (Throwable e) {
            return null;
        }
    }
}

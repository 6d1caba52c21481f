/*
 * Turns a classpath resource into a File. A resource on disk is returned as it is, and any other
 * kind, such as a jar entry, is copied into a temporary file.
 */
package com.zaltazo.skilltree.commons.core.utils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class ResourcesJdkUtils233 {

    /**
     * @param resourcePath classpath 下的路径, e.g. "i18n.json"
     * @return 资源文件 (资源在 jar 内时不是文件, 内容复制到一个退出时删除的临时文件)
     */
    public static File getResourceFile(String resourcePath) throws Exception {
        // ClassLoader lookups take names from the classpath root without a leading slash.
        URL url = Thread.currentThread().getContextClassLoader().getResource(resourcePath);
        if (url == null) {
            throw new IllegalArgumentException("resource not found: " + resourcePath);
        }
        if ("file".equals(url.getProtocol())) {
            return new File(url.toURI());
        }
        // Each call makes a new temporary file that is removed only when the JVM exits.
        File tempFile = File.createTempFile("resource", null);
        tempFile.deleteOnExit();
        try (InputStream in = url.openStream()) {
            // REPLACE_EXISTING is needed because createTempFile has already created the empty
            // file.
            Files.copy(in, tempFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return tempFile;
    }
}

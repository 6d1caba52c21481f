/*
 * Loads Properties from a file path or a classpath resource; every entry point goes through the
 * two-argument loadProperties, which opens the stream, loads it and closes it.
 */
package com.zaltazo.skilltree.commons.core.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtils233 {

    private PropertiesUtils233() {
    }

    /**
     * A File is read from the file system.
     */
    public static Properties loadProperties(File file) {
        // Reads through the file system, not the classpath.
        return loadProperties(file.getPath(), false);
    }

    /**
     * A blank path gives empty Properties, and a missing leading slash is added, so
     * "app.properties" is looked up as "/app.properties" from the classpath root, not this class's
     * package.
     */
    public static Properties loadProperties(String absoluteFilePath) {
        if (StringUtils233.isBlank(absoluteFilePath)) {
            return new Properties();
        }

        if (absoluteFilePath.startsWith("/")) {
            return loadProperties(absoluteFilePath, true);
        } else {
            return loadProperties("/" + absoluteFilePath, true);
        }
    }

    public static Properties loadProperties(String fileOrFullPathName, boolean isFromClassPath) {
        Properties properties = new Properties();
        if (fileOrFullPathName == null) {
            return properties;
        }

        InputStream is = null;
        if (isFromClassPath) {
            try {
                is = PropertiesUtils233.class.getResourceAsStream(fileOrFullPathName);
            } catch (Exception ignore) {
            }
        } else {
            try {
                is = new FileInputStream(fileOrFullPathName);
            } catch (FileNotFoundException ignore) {
            }
        }

        // A missing file or resource leaves is null, so load throws and that is rethrown as a
        // RuntimeException; close runs in every case.
        try {
            properties.load(is);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            CloseableUtils233.close(is);
        }
        return properties;
    }
}

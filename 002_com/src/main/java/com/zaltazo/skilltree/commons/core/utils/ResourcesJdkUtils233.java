package com.zaltazo.skilltree.commons.core.utils;

import java.io.File;
import java.net.URL;

public class ResourcesJdkUtils233 {

    /**
     * @param resourcePath classpath 下的路径, e.g. "i18n.json"
     * @return 资源文件 (资源在 jar 内时不是文件, 会抛出异常)
     */
    public static File getResourceFile(String resourcePath) throws Exception {
        URL url = Thread.currentThread().getContextClassLoader().getResource(resourcePath);
        if (url == null) {
            throw new IllegalArgumentException("resource not found: " + resourcePath);
        }
        return new File(url.toURI());
    }
}

/*
 * Reads a whole file as UTF-8. Bytes that are not valid UTF-8 raise an IOException instead of
 * being replaced.
 */
package com.zaltazo.skilltree.commons.core.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtils233 {

    /**
     * 以 UTF-8 读取整个文件
     */
    public static String readAllContent(File file) throws IOException {
        return Files.readString(file.toPath(), StandardCharsets.UTF_8);
    }
}

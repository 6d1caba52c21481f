/*
 * Tests the JSON-file translation store. Translations are read from a file path, a classpath
 * resource or a jar on the context class loader, then changed with set and delete, and carried
 * between instances by export and import. It also checks that main prints the shipped data, and it
 * builds a FunctionText233.
 */
package com.zaltazo.skilltree.commons.i18n;

import com.zaltazo.skilltree.commons.functionText.FunctionText233;
import com.zaltazo.skilltree.commons.i18n.impl.I18nApiByJsonFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class I18nApiByJsonFileTest {

    @Test
    void translationsComeFromJsonAndRoundTrip(@TempDir Path dir) throws Exception {
        Path file = Files.writeString(dir.resolve("i18n.json"), "{\"en\":{\"你好\":\"Hello\"},\"fr\":{\"你好\":\"Bonjour\"}}");
        // The path is padded with spaces, and the test expects create to still find the file.
        I18nApi i18n = I18nApiByJsonFile.create(" " + file + " ");
        assertEquals("Hello", i18n.translate("en", "你好"));
        // There is no de table, so translate returns the key itself, while getTranslateText
        // returns null for a missing entry, as checked below.
        assertEquals("再见", i18n.translate("de", "再见"));

        i18n.setI18nData("en", "再见", "Bye");
        i18n.deleteI18nData("fr", "你好");
        assertEquals("Bye", i18n.getTranslateText("en", "再见"));
        assertNull(i18n.getTranslateText("fr", "你好"));

        I18nApi imported = new I18nApiByJsonFile(Map.of());
        // The text from exportData, fed to importData on an empty instance, must rebuild an equal
        // map.
        imported.importData(i18n.exportData());
        assertEquals(i18n.getI18nMap(), imported.getI18nMap());
        assertEquals("Bye", imported.translate("en", "再见"));
        // importData also accepts a file path, and the file still holds the fr entry that was
        // deleted above, so Bonjour comes back.
        imported.importData(file.toString());
        assertEquals("Bonjour", imported.getTranslateText("fr", "你好"));

        assertEquals("Hello", I18nApiByJsonFile.create("classpath://i18n.json").getTranslateText("en", "你好"));
    }

    @Test
    void classpathJsonIsReadFromAJar(@TempDir Path dir) throws Exception {
        Path jar = dir.resolve("texts.jar");
        // The jar holds a single entry under a subdirectory, so the lookup must keep the full path
        // after the prefix.
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
            out.putNextEntry(new JarEntry("jarred/i18n.json"));
            out.write("{\"en\":{\"你好\":\"Hi\"}}".getBytes(StandardCharsets.UTF_8));
        }
        Thread thread = Thread.currentThread();
        ClassLoader original = thread.getContextClassLoader();
        // The jar can be seen only through this loader once it is set as the context loader, so
        // the lookup has to go through the thread's context class loader.
        try (URLClassLoader jarLoader = new URLClassLoader(new URL[]{jar.toUri().toURL()}, original)) {
            thread.setContextClassLoader(jarLoader);
            assertEquals("Hi", I18nApiByJsonFile.create("classpath://jarred/i18n.json").translate("en", "你好"));
        } finally {
            // The original loader is restored in finally so that later tests do not see the jar.
            thread.setContextClassLoader(original);
        }
    }

    @Test
    void mainPrintsTheShippedJson() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured as UTF-8 so that the Chinese key can be matched byte for byte.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            I18nApiByJsonFile.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // The JSON must be compact, with no space after the colon, for this substring to match.
        assertTrue(printed.toString(StandardCharsets.UTF_8).contains("\"开始游戏\":\"Start game\""));
    }

    @Test
    void functionTextHoldsNameMetadataAndKv() {
        // The name is trimmed, the metadata list cannot be modified, and the map values can be
        // read back as strings through getKv.
        FunctionText233 text = FunctionText233.create(" attack ", List.of("fast"), Map.of("damage", "10"));
        assertEquals("attack", text.getFunctionName());
        assertEquals("10", text.getKv().getString("damage"));
        assertThrows(UnsupportedOperationException.class, () -> text.getMetadata().add("slow"));
    }
}

/*
 * Runs the MariaDB-backed translation store against a live database, taken from the jdbc.url
 * system property. It covers overwrite, delete, fallback, export and both import formats, and
 * removes its rows in finally.
 */
package com.zaltazo.skilltree.commons.i18n;

import com.zaltazo.skilltree.commons.i18n.impl.I18nApiByMysql;
import com.zaltazo.skilltree.commons.json.JsonUtils233;
import org.junit.jupiter.api.Test;
import org.mariadb.jdbc.MariaDbDataSource;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class I18nApiByMysqlTest {

    /**
     * Unless -Djdbc.url is given, this connects as root with an empty password to a local test
     * database.
     */
    private static final String JDBC_URL = System.getProperty("jdbc.url", "jdbc:mariadb://127.0.0.1:3306/test?user=root&password=");

    @Test
    void translationsAreStoredExportedAndImported() throws Exception {
        I18nApi i18n = new I18nApiByMysql(new MariaDbDataSource(JDBC_URL));
        // The nanoTime suffix keeps the country keys of this run apart from rows left by other
        // runs.
        String en = "en-" + System.nanoTime();
        String fr = "fr-" + System.nanoTime();
        try {
            i18n.setI18nData(en, "你好", "Hello");
            i18n.setI18nData(en, "退出", "Quit");
            i18n.setI18nData(fr, "你好", "Bonjour");
            // Setting the same country and key again replaces the value, so Hello becomes Hi.
            i18n.setI18nData(en, "你好", "Hi");
            i18n.deleteI18nData(en, "退出");

            assertEquals("Hi", i18n.getTranslateText(en, "你好"));
            assertNull(i18n.getTranslateText(en, "退出"));
            // A deleted entry reads as null, but translate falls back to the key itself.
            assertEquals("退出", i18n.translate(en, "退出"));
            assertEquals(Map.of("你好", "Bonjour"), i18n.getTranslateMap(fr));

            String exportedText = i18n.exportData();
            // Export is a JSON object keyed by country, and each value maps keys to texts.
            Map<?, ?> exported = JsonUtils233.parseToObject(exportedText, Map.class);
            assertEquals(Map.of("你好", "Hi"), exported.get(en));
            i18n.deleteI18nData(en, "你好");
            // importData takes that object form back and restores the deleted row.
            i18n.importData(exportedText);
            assertEquals("Hi", i18n.getTranslateText(en, "你好"));

            // It also takes a JSON array of rows with country, i18nKey and i18nValue: Salut
            // replaces Bonjour and Quitter is added.
            i18n.importData(JsonUtils233.toJsonString(List.of(
                    Map.of("country", fr, "i18nKey", "你好", "i18nValue", "Salut"),
                    Map.of("country", fr, "i18nKey", "退出", "i18nValue", "Quitter"))));
            assertEquals(Map.of("你好", "Salut", "退出", "Quitter"), i18n.getTranslateMap(fr));
        } finally {
            // Both keys are deleted under both countries whether or not the test body got that
            // far.
            for (String key : List.of("你好", "退出")) {
                i18n.deleteI18nData(en, key);
                i18n.deleteI18nData(fr, key);
            }
        }
    }
}

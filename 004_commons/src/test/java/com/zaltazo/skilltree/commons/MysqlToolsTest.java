/*
 * Checks the text that MysqlCnfGenerator builds from its default settings and from an empty list,
 * and checks that MysqlSlowQueryParser reads records from a slow query log file.
 */
package com.zaltazo.skilltree.commons;

import com.zaltazo.skilltree.commons.generator.mysql.cnf.MysqlCnfGenerator;
import com.zaltazo.skilltree.commons.parser.mysql.slow_query.MysqlSlowQueryDto;
import com.zaltazo.skilltree.commons.parser.mysql.slow_query.MysqlSlowQueryParser;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MysqlToolsTest {

    @Test
    void defaultMyCnfHasOneMysqldSection() {
        String content = MysqlCnfGenerator.generateMyCnfContent(MysqlCnfGenerator.generateDefaultMysqlConfigList());
        // One section header, a blank line, then each setting as a "# comment" line followed by
        // "key = value".
        assertTrue(content.startsWith("[mysqld]\n\n# MySQL port number\nport = 3306\n"), content);
        // The limit -1 keeps trailing empty pieces, so the number of pieces minus one is the
        // header count: one header gives two pieces.
        assertEquals(1, content.split("\\[mysqld]", -1).length - 1);
        assertTrue(content.contains("# InnoDB buffer pool size\ninnodb_buffer_pool_size = 1G\n"));
        // No settings give an empty string, with no header.
        assertEquals("", MysqlCnfGenerator.generateMyCnfContent(List.of()));
    }

    @Test
    void slowLogRecordsAreParsed(@TempDir Path dir) throws Exception {
        // The banner line before the first record is not part of any query; the second record has
        // no User@Host or SET line.
        Path log = Files.writeString(dir.resolve("slow.log"), String.join("\n",
                "/usr/sbin/mariadbd, Version: 10.11. started with:",
                "# Time: 2024-05-01T10:00:00.000000Z",
                "# User@Host: app[app] @ localhost []  Id:     8",
                "# Query_time: 2.500000  Lock_time: 0.000120 Rows_sent: 1  Rows_examined: 5000",
                "SET timestamp=1714557600;",
                "/* ApplicationName=shop */ SELECT * FROM orders",
                "WHERE total > 10;",
                "# Time: 2024-05-01T10:05:00.000000Z",
                "# Query_time: 1.250000  Lock_time: 0.500000 Rows_sent: 20  Rows_examined: 20",
                "/* ApplicationName=report job */ SELECT 1;"));

        List<MysqlSlowQueryDto> queries = MysqlSlowQueryParser.parseSlowQueries(log.toString());

        // The app name is taken from the ApplicationName comment and may contain a space. The
        // times become doubles and the row counts integers. The SQL keeps both of its lines joined
        // by a newline, without the SET timestamp line.
        assertEquals(List.of(
                new MysqlSlowQueryDto("shop", 2.5, 0.00012, 1, 5000, "/* ApplicationName=shop */ SELECT * FROM orders\nWHERE total > 10;"),
                new MysqlSlowQueryDto("report job", 1.25, 0.5, 20, 20, "/* ApplicationName=report job */ SELECT 1;")), queries);
        // A missing file gives an empty list instead of an exception.
        assertEquals(List.of(), MysqlSlowQueryParser.parseSlowQueries(dir.resolve("missing.log").toString()));
    }
}

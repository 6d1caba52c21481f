/*
 * Turns a list of option entries into MySQL option-file text and supplies a default entry list for
 * the mysqld section. generateMyCnfContent groups entries by section name, then writes one
 * bracketed header per section followed by that section's lines. generateDefaultMysqlConfigList
 * builds the input that generateMyCnfContent consumes; its defaultValue fields are never read by
 * the text writer. Keys are not merged, so every list entry becomes its own line, repeated keys
 * included.
 */
package com.zaltazo.skilltree.commons.generator.mysql.cnf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;

public class MysqlCnfGenerator {

    /**
     * Builds the text in two passes, first collecting lines per section and then joining sections;
     * for example, one entry (mysqld, port, 3306, "MySQL port number") yields "[mysqld]\n\n# MySQL
     * port number\nport = 3306\n". An empty list returns an empty string, and a null list throws a
     * NullPointerException at the loop.
     */
    public static String generateMyCnfContent(List<MysqlCnfDto> mysqlConfigurations) {
        // TreeMap orders sections alphabetically regardless of input order, and a null node name
        // throws a NullPointerException because natural ordering cannot compare null.
        Map<String, StringJoiner> sectionMap = new TreeMap<>();

        for (MysqlCnfDto configuration : mysqlConfigurations) {
            String nodeName = configuration.getNodeName();
            String key = configuration.getKey();
            String value = configuration.getValue();
            String comment = configuration.getComment();

            // The first entry for a section creates its joiner; later entries for the same section
            // append to it in list order.
            StringJoiner sectionJoiner = sectionMap.computeIfAbsent(nodeName, k -> new StringJoiner("\n"));

            // A null or empty comment adds no "# " line, so the entry is just the key line.
            if (comment != null && !comment.isEmpty()) {
                sectionJoiner.add("# " + comment);
            }

            // String concatenation turns a null key or value into the text "null" rather than
            // failing.
            sectionJoiner.add(key + " = " + value);
            // With the "\n" joiner, entries a and b give "a\n\nb\n", so every section body ends
            // with a single newline.
            sectionJoiner.add(""); // Add an empty line for better readability
        }

        // The "\n\n" separator puts a blank line after each header; since each body already ends
        // in "\n", two blank lines sit between consecutive sections.
        StringJoiner contentJoiner = new StringJoiner("\n\n");
        for (Map.Entry<String, StringJoiner> entry : sectionMap.entrySet()) {
            String sectionName = entry.getKey();
            StringJoiner sectionJoiner = entry.getValue();

            contentJoiner.add("[" + sectionName + "]");
            contentJoiner.add(sectionJoiner.toString());
        }

        return contentJoiner.toString();
    }

    /**
     * Returns a new mutable list on every call, with every entry in section mysqld, so the add
     * order here is the line order in the generated [mysqld] block.
     */
    @NotNull
    public static List<MysqlCnfDto> generateDefaultMysqlConfigList() {
        List<MysqlCnfDto> mysqlConfigurations = new ArrayList<>();

        // Adding MySQL configuration settings
        mysqlConfigurations.add(MysqlCnfDto.builder()
                .nodeName("mysqld")
                .key("port")
                .value("3306")
                .comment("MySQL port number")
                .defaultValue("3306")
                .build());

        mysqlConfigurations.add(MysqlCnfDto.builder()
                .nodeName("mysqld")
                .key("bind-address")
                .value("127.0.0.1")
                .comment("IP address to bind MySQL server")
                .defaultValue("127.0.0.1")
                .build());

        mysqlConfigurations.add(MysqlCnfDto.builder()
                .nodeName("mysqld")
                .key("max_connections")
                .value("100")
                .comment("Maximum number of connections")
                .defaultValue("100")
                .build());

        mysqlConfigurations.add(MysqlCnfDto.builder()
                .nodeName("mysqld")
                .key("innodb_buffer_pool_size")
                .value("1G")
                .comment("InnoDB buffer pool size")
                .defaultValue("1G")
                .build());

        mysqlConfigurations.add(MysqlCnfDto.builder()
                .nodeName("mysqld")
                .key("innodb_log_file_size")
                .value("256M")
                .comment("InnoDB log file size")
                .defaultValue("256M")
                .build());

        // Additional MySQL configuration settings

        mysqlConfigurations.add(MysqlCnfDto.builder()
                .nodeName("mysqld")
                .key("log-error")
                .value("/var/log/mysql/error.log")
                .comment("Error log file")
                .defaultValue("")
                .build());

        // Second innodb_buffer_pool_size entry, so the generated text contains this key twice.
        mysqlConfigurations.add(MysqlCnfDto.builder()
                .nodeName("mysqld")
                .key("innodb_buffer_pool_size")
                .value("1G")
                .comment("InnoDB buffer pool size")
                .defaultValue("")
                .build());

        // Repeats innodb_log_file_size; both lines are written.
        mysqlConfigurations.add(MysqlCnfDto.builder()
                .nodeName("mysqld")
                .key("innodb_log_file_size")
                .value("256M")
                .comment("InnoDB log file size")
                .defaultValue("")
                .build());

        // innodb_flush_log_at_trx_commit appears here and again near the end of the list, each
        // producing its own line.
        mysqlConfigurations.add(MysqlCnfDto.builder()
                .nodeName("mysqld")
                .key("innodb_flush_log_at_trx_commit")
                .value("1")
                .comment("InnoDB flush log at transaction commit")
                .defaultValue("")
                .build());

        mysqlConfigurations.add(MysqlCnfDto.builder()
                .nodeName("mysqld")
                .key("innodb_file_per_table")
                .value("1")
                .comment("InnoDB file per table")
                .defaultValue("")
                .build());

        // innodb_flush_method is added again later with a different comment, giving two lines with
        // the same value.
        mysqlConfigurations.add(MysqlCnfDto.builder()
                .nodeName("mysqld")
                .key("innodb_flush_method")
                .value("O_DIRECT")
                .comment("InnoDB flush method")
                .defaultValue("")
                .build());

        // 慢sql配置
        mysqlConfigurations.add(MysqlCnfDto.builder().nodeName("mysqld").key("slow_query_log").value("1").comment("Enable slow query log").defaultValue("0").build());
        // Path matches the directory used by the log-error entry above.
        mysqlConfigurations.add(MysqlCnfDto.builder().nodeName("mysqld").key("slow_query_log_file").value("/var/log/mysql/mysql-slow.log").comment("Slow query log file path").defaultValue("/var/log/mysql/mysql-slow.log").build());
        // long_query_time of 1 second is the threshold the slow-log parser's Query_time values are
        // compared against by the server.
        mysqlConfigurations.add(MysqlCnfDto.builder().nodeName("mysqld").key("long_query_time").value("1").comment("Threshold for slow queries (in seconds)").defaultValue("10").build());
        mysqlConfigurations.add(MysqlCnfDto.builder().nodeName("mysqld").key("log_queries_not_using_indexes").value("1").comment("Log queries that are not using indexes").defaultValue("0").build());

        // 最大连接数
        mysqlConfigurations.add(MysqlCnfDto.builder().nodeName("mysqld").key("max_connections").value("100").comment("Maximum number of allowed connections").defaultValue("151").build());

        // 连接等待超时
        mysqlConfigurations.add(MysqlCnfDto.builder().nodeName("mysqld").key("wait_timeout").value("300").comment("Timeout for idle connections (in seconds)").defaultValue("28800").build());
        // Kept equal to wait_timeout so shell and application sessions idle out after the same 300
        // seconds.
        mysqlConfigurations.add(MysqlCnfDto.builder().nodeName("mysqld").key("interactive_timeout").value("300").comment("Timeout for interactive (shell) connections (in seconds)").defaultValue("28800").build());

        // 线程缓存大小
        mysqlConfigurations.add(MysqlCnfDto.builder().nodeName("mysqld").key("thread_cache_size").value("16").comment("Number of threads in thread cache").defaultValue("8").build());

        // 最大数据包大小
        mysqlConfigurations.add(MysqlCnfDto.builder().nodeName("mysqld").key("max_allowed_packet").value("16M").comment("Maximum size of packet sent or received").defaultValue("4M").build());

        // InnoDB刷新方法
        mysqlConfigurations.add(MysqlCnfDto.builder().nodeName("mysqld").key("innodb_flush_method").value("O_DIRECT").comment("Method used to flush data to InnoDB data files").defaultValue(" ").build());

        // InnoDB最大IO容量
        mysqlConfigurations.add(MysqlCnfDto.builder().nodeName("mysqld").key("innodb_io_capacity").value("2000").comment("Maximum I/O capacity for InnoDB background tasks").defaultValue("200").build());

        // InnoDB读取IO线程数
        mysqlConfigurations.add(MysqlCnfDto.builder().nodeName("mysqld").key("innodb_read_io_threads").value("4").comment("Number of I/O threads for InnoDB read operations").defaultValue("4").build());

        // InnoDB日志事务刷新频率
        mysqlConfigurations.add(MysqlCnfDto.builder().nodeName("mysqld").key("innodb_flush_log_at_trx_commit").value("1").comment("InnoDB flushes the log to disk at each transaction commit").defaultValue("1").build());

        // InnoDB日志缓冲区大小
        mysqlConfigurations.add(MysqlCnfDto.builder().nodeName("mysqld").key("innodb_log_buffer_size").value("8M").comment("Size of the buffer used for log writing operations").defaultValue("16M").build());
        // Callers pass this list to generateMyCnfContent to get the file text.
        return mysqlConfigurations;
    }
}

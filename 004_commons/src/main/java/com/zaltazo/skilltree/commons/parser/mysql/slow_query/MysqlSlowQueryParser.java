package com.zaltazo.skilltree.commons.parser.mysql.slow_query;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MysqlSlowQueryParser {

    public static List<MysqlSlowQueryDto> parseSlowQueries(String logFilePath) {
        List<MysqlSlowQueryDto> slowQueries = new ArrayList<>();
        // try-with-resources closes the reader on both normal end and failure; FileReader decodes
        // with the platform default charset.
        try (BufferedReader reader = new BufferedReader(new FileReader(logFilePath))) {
            String line;
            MysqlSlowQueryDto currentQuery = null;
            boolean isMatchSql = false;

            while ((line = reader.readLine()) != null) {
                // A new header first stores the previous entry, since entries are only added when
                // the next one begins or the file ends.
                if (line.startsWith("# Time:")) {
                    isMatchSql = false;
                    if (currentQuery != null) {
                        slowQueries.add(currentQuery);
                    }
                    currentQuery = new MysqlSlowQueryDto();
                }

                if (currentQuery == null) {
                    continue;
                }

                // The pattern needs a decimal point: "# Query_time: 2.500123  Lock_time: 0.000100"
                // gives 2.500123, while "Query_time: 2" leaves 0.0.
                if (line.startsWith("# Query_time:")) {
                    Pattern pattern = Pattern.compile("Query_time: (\\d+\\.\\d+)");
                    Matcher matcher = pattern.matcher(line);
                    if (matcher.find()) {
                        double queryTime = Double.parseDouble(matcher.group(1));
                        currentQuery.setQueryTimeSecond(queryTime);
                    }
                }
                // A standard slow log gives all four on the "# Query_time:" line.
                if (line.startsWith("# ") && line.contains("Lock_time:")) {
                    Pattern pattern = Pattern.compile("Lock_time: (\\d+\\.\\d+)");
                    Matcher matcher = pattern.matcher(line);
                    if (matcher.find()) {
                        double lockTime = Double.parseDouble(matcher.group(1));
                        currentQuery.setLockTimeSecond(lockTime);
                    }
                }
                if (line.startsWith("# ") && line.contains("Rows_sent:")) {
                    Pattern pattern = Pattern.compile("Rows_sent: (\\d+)");
                    Matcher matcher = pattern.matcher(line);
                    if (matcher.find()) {
                        int rowsSent = Integer.parseInt(matcher.group(1));
                        currentQuery.setRowsSent(rowsSent);
                    }
                }
                // Only this check chains to the SQL branches, so a "# " line without
                // "Rows_examined:" can still be appended to the SQL while isMatchSql is set.
                if (line.startsWith("# ") && line.contains("Rows_examined:")) {
                    Pattern pattern = Pattern.compile("Rows_examined: (\\d+)");
                    Matcher matcher = pattern.matcher(line);
                    if (matcher.find()) {
                        int rowsExamined = Integer.parseInt(matcher.group(1));
                        currentQuery.setRowsExamined(rowsExamined);
                    }
                } else if (line.startsWith("/*")) {
                    isMatchSql = true;
                    currentQuery.setAppName(extractAppName(line));
                    currentQuery.setSlowQuerySql(line);
                } else if (isMatchSql) {
                    String query = currentQuery.getSlowQuerySql();
                    currentQuery.setSlowQuerySql(query + "\n" + line);
                }
            }

            // Adds the last block, which has no following "# Time:" line to trigger its storage.
            if (currentQuery != null) {
                slowQueries.add(currentQuery);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return slowQueries;
    }

    private static String extractAppName(String line) {
        Pattern pattern = Pattern.compile("/\\* ApplicationName=(.*?) \\*/");
        Matcher matcher = pattern.matcher(line);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }
}

/*
 * Holds one parsed slow-log entry; Lombok generates accessors, both constructors and a builder,
 * and the parser fills it through setters.
 */
package com.zaltazo.skilltree.commons.parser.mysql.slow_query;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class MysqlSlowQueryDto {

    private String appName;
    private double queryTimeSecond;
    private double lockTimeSecond;
    private int rowsSent;
    private int rowsExamined;
    private String slowQuerySql;
}

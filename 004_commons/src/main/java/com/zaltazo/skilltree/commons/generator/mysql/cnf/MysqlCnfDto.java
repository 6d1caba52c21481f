/*
 * Lombok generates the accessors, equals and builder for one setting with its comment and default.
 */
package com.zaltazo.skilltree.commons.generator.mysql.cnf;

import lombok.Builder;
import lombok.Data;

/**
 * my.cnf 中的一项: [nodeName] 下的 key = value
 */
@Data
@Builder
public class MysqlCnfDto {

    private String nodeName;
    private String key;
    private String value;
    private String comment;
    private String defaultValue;
}

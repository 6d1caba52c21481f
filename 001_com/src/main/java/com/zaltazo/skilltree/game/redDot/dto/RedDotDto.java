/*
 * Holds one node of the red-dot tree (its path, count and expiry timestamp in ms) and can build
 * one from a JDBC result row.
 */
package com.zaltazo.skilltree.game.redDot.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Lombok adds getters, setters, equals, hashCode, toString, both constructors and a builder; the
 * tree changes counts in place through setCount.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class RedDotDto {

    private String path;
    /**
     * 数量
     */
    private long count;

    /**
     * 过期时间戳
     */
    private long expireMs;

    /**
     * 从数据库查询中创建
     *
     * @param rs 结果集
     * @return RedDotDto
     * @throws SQLException SQL异常
     */
    public static RedDotDto createByDbQuery(ResultSet rs) throws SQLException {
        // Columns are read by label, and getLong returns 0 for a SQL NULL in expireMs or count.
        long expireMs = rs.getLong("expireMs");
        return builder()
            .path(rs.getString("path"))
            .count(rs.getLong("count"))
            .expireMs(expireMs)
            .build();
    }

}

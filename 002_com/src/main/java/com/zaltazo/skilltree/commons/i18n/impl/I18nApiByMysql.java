/*
 * Stores translations in a database table. Every call opens its own connection from the DataSource
 * and closes it before returning, and nothing is cached. The constructor creates the table at
 * once, so the DataSource must be reachable when the object is built. The unique key on (country,
 * i18nKey) lets setI18nData upsert rows, and getI18nMap rebuilds the whole country map from all
 * rows on each call. exportData and importData convert between that map and JSON.
 */
package com.zaltazo.skilltree.commons.i18n.impl;

import com.zaltazo.skilltree.commons.i18n.I18nApi;
import com.zaltazo.skilltree.commons.i18n.I18nData;
import com.zaltazo.skilltree.commons.json.JsonUtils233;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.sql.DataSource;

/**
 * 通过Mysql数据库来存储i18n数据
 *
 */
public class I18nApiByMysql implements I18nApi {

    private final DataSource dataSource;

    public I18nApiByMysql(DataSource dataSource) {
        this.dataSource = dataSource;
        // Runs during construction, and any SQL failure is rethrown as RuntimeException, so no
        // instance is created.
        createTable();
    }

    /**
     * 建表
     */
    private void createTable() {
        try {
            try (
                    Connection connection = dataSource.getConnection();
                    PreparedStatement ps = connection.prepareStatement(" Create table if not exists i18n_by_mysql\n" +
                            "                     (\n" +
                            "                         id             bigint primary key auto_increment,\n" +
                            "                         country        varchar(64)  not null comment '国家',\n" +
                            "                         i18nKey        varchar(256) not null comment '国家',\n" +
                            "                         i18nValue      text         not null comment '翻译后的文本',\n" +
                            "                         createDateTime datetime     not null default now(),\n" +
                            "                         unique key uk_country_key (country, i18nKey) comment '唯一key'\n" +
                            "                     ) engine innodb,\n" +
                            "                       charset utf8mb4;")) {
                // Because of "if not exists", this statement does not fail when the table is
                // already there, so several instances can share one database.
                ps.executeUpdate();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Map<String, Map<String, String>> getI18nMap() {
        List<I18nData> list = new ArrayList<>();
        try (
                Connection connection = dataSource.getConnection();
                PreparedStatement ps = connection.prepareStatement("Select * From i18n_by_mysql ");
        ) {
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                String country = rs.getString("country");
                String i18nKey = rs.getString("i18nKey");
                String i18nValue = rs.getString("i18nValue");
                // getDate yields a date without time of day. The value is kept only on the record
                // and is dropped when the map is built below.
                Date createDateTime = rs.getDate("createDateTime");

                list.add(I18nData.builder()
                        .country(country)
                        .i18nKey(i18nKey)
                        .i18nValue(i18nValue)
                        .createDateTime(createDateTime)
                        .build());
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // Rows are grouped by country. The unique key means each (country, key) pair appears once,
        // so no put overwrites another.
        Map<String, Map<String, String>> i18nMap = new HashMap<>();
        for (I18nData i18nData : list) {
            Map<String, String> countryMap = i18nMap.computeIfAbsent(i18nData.getCountry(), k -> new HashMap<>());
            countryMap.put(i18nData.getI18nKey(), i18nData.getI18nValue());
        }
        // This is a fresh map on each call, and edits to it are not written to the table;
        // setI18nData and deleteI18nData change stored data.
        return i18nMap;
    }

    @Override
    public String exportData() {
        Map<String, Map<String, String>> i18nMap = getI18nMap();
        // Produces compact JSON in the same {country: {key: value}} shape that the object branch
        // of importData accepts.
        return JsonUtils233.toJsonString(i18nMap);
    }

    @Override
    public void importData(String jsonData) throws Exception {
        // the exported form {country: {key: value}} as well as a list of records
        if (jsonData.trim().startsWith("{")) {
            Map<String, Map<String, String>> countryToKvMap = JsonUtils233.parseToObject(jsonData, Map.class);
            // Each pair goes through the single-entry default method, so every pair uses its own
            // connection and a one-item batch.
            countryToKvMap.forEach((country, kvMap) -> kvMap.forEach((key, value) -> setI18nData(country, key, value)));
            return;
        }
        // Otherwise the input must be a JSON array of objects with country, i18nKey and i18nValue
        // fields.
        List<Map> mapList = JsonUtils233.parseToObjectList(jsonData, Map.class);

        List<I18nData> i18nDataList = mapList.stream()
                .map(map -> {
                    try {
                        return I18nData.builder()
                                .country(map.get("country").toString())
                                .i18nKey(map.get("i18nKey").toString())
                                .i18nValue(map.get("i18nValue").toString())
                                .build();
                    } catch (Exception e) {
                        // A record missing one of the three fields throws on toString and is
                        // dropped here, so such records are skipped without error.
                        return null;
                    }
                })
                .filter(Objects::nonNull).collect(Collectors.toList());

        setI18nData(i18nDataList);
    }

    @Override
    public void setI18nData(List<I18nData> i18nDataList) {
        // Upsert: a new (country, key) inserts a row with createDateTime set by the table default.
        // An existing pair only has its i18nValue replaced, and its createDateTime is kept.
        try (
                Connection connection = dataSource.getConnection();
                PreparedStatement ps = connection.prepareStatement("insert into i18n_by_mysql(country, i18nKey, i18nValue) " +
                        "                     VALUEs ( ?, ?, ? ) " +
                        "                     on duplicate key update " +
                        "                         i18nValue = values(i18nValue)")
        ) {
            for (I18nData i18nData : i18nDataList) {
                if (i18nData == null) {
                    continue;
                }
                ps.setString(1, i18nData.getCountry());
                ps.setString(2, i18nData.getI18nKey());
                ps.setString(3, i18nData.getI18nValue());
                ps.addBatch();
            }
            // All non-null entries are sent together in one batch on this single connection.
            ps.executeBatch();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void deleteI18nData(String country, String i18nKey) {
        try (
                Connection connection = dataSource.getConnection();
                PreparedStatement ps = connection.prepareStatement("Delete From i18n_by_mysql Where country = ? and i18nKey = ?")
        ) {
            ps.setString(1, country);
            ps.setString(2, i18nKey);
            // Removes at most one row because of the unique key. A missing pair deletes nothing
            // and raises no error.
            ps.executeUpdate();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}

/*
 * Keeps every translation in one in-memory map from country to a key-to-text map. create resolves
 * a classpath or plain file path, parses the JSON and hands the result to the constructor, which
 * copies the outer map. After loading, the data is changed only in memory, and no method writes
 * back to the file. importData reuses create for path input and merges the result into the held
 * map. setI18nData and deleteI18nData edit that map directly.
 */
package com.zaltazo.skilltree.commons.i18n.impl;

import com.alibaba.fastjson2.JSON;
import com.zaltazo.skilltree.commons.core.file.FileUtils233;
import com.zaltazo.skilltree.commons.core.utils.ResourcesJdkUtils233;
import com.zaltazo.skilltree.commons.i18n.I18nApi;
import com.zaltazo.skilltree.commons.i18n.I18nData;
import com.zaltazo.skilltree.commons.json.JsonUtils233;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 从 json 文件中读取数据
 *
 */
public class I18nApiByJsonFile implements I18nApi {

    /**
     * The outer map belongs to this instance, but the inner per-country maps are stored as given,
     * not copied.
     */
    private final Map<String, Map<String, String>> i18nMap = new HashMap<>();

    public I18nApiByJsonFile(Map<String, Map<String, String>> i18nMap) {
        this.i18nMap.putAll(i18nMap);
    }

    public static void main(String[] args) throws Exception {
        I18nApi i18n = I18nApiByJsonFile.create("classpath://i18n.json");
        System.out.println(i18n.exportData());
        System.out.println();
    }

    public static I18nApiByJsonFile create(String fullFilePath) throws Exception {
        // 文件解析
        fullFilePath = fullFilePath.trim();
        File file;
        if (fullFilePath.startsWith("classpath://")) {
            String resourceFilePath = fullFilePath.replace("classpath://", "");
            file = ResourcesJdkUtils233.getResourceFile(resourceFilePath);
        } else {
            file = new File(fullFilePath);
        }

        // 读取文件
        String i18nJson = FileUtils233.readAllContent(file);
        Map<String, Object> jsonMap = JSON.parseObject(i18nJson, Map.class);
        // 转换
        Map<String, Map<String, String>> i18nMap = jsonMap.entrySet().stream()
                .collect(Collectors.toMap(
                        Map.Entry::getKey,
                        entry -> (Map<String, String>) entry.getValue(),
                        (v1, v2) -> v1
                ));
        return new I18nApiByJsonFile(i18nMap);
    }

    @Override
    public Map<String, Map<String, String>> getI18nMap() {
        // Returns the live map, so changes made through it alter this instance's state.
        return i18nMap;
    }

    @Override
    public String exportData() {
        return JsonUtils233.toJsonStringPretty(this.i18nMap);
    }

    @Override
    public void importData(String jsonData) {
        try {
            // the exported form {country: {key: value}}, or a path that create reads
            Map<String, Map<String, String>> countryToKvMap = jsonData.trim().startsWith("{")
                    ? JsonUtils233.parseToObject(jsonData, Map.class) : create(jsonData).getI18nMap();
            // Merges per country: keys present in the import replace existing texts, and other
            // existing keys are kept.
            countryToKvMap.forEach((country, kvMap) -> i18nMap.computeIfAbsent(country, k -> new HashMap<>()).putAll(kvMap));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void setI18nData(String i18nCountry, String i18nKey, String i18nValue) {
        // Writes straight into the map instead of going through the list-based default, and
        // creates the country entry on first use.
        Map<String, String> kvMap = i18nMap.computeIfAbsent(i18nCountry, k -> new HashMap<>());
        kvMap.put(i18nKey, i18nValue);
    }

    @Override
    public void setI18nData(List<I18nData> i18nDataList) {
        for (I18nData i18nData : i18nDataList) {
            // Null entries are skipped. A null country or key becomes a null HashMap key.
            if (i18nData == null) {
                continue;
            }
            String country = i18nData.getCountry();
            String i18nKey = i18nData.getI18nKey();
            String i18nValue = i18nData.getI18nValue();

            Map<String, String> kvMap = i18nMap.computeIfAbsent(country, k -> new HashMap<>());
            kvMap.put(i18nKey, i18nValue);
        }
    }

    @Override
    public void deleteI18nData(String i18nCountry, String i18nKey) {
        // A missing country yields a throwaway map, so deleting from it does nothing. A country
        // left empty stays in the map.
        Map<String, String> kvMap = i18nMap.getOrDefault(i18nCountry, new HashMap<>());
        kvMap.remove(i18nKey);
    }

}

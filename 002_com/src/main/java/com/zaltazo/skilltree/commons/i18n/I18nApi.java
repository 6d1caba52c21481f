package com.zaltazo.skilltree.commons.i18n;

import com.zaltazo.skilltree.commons.core.utils.ListUtils233;

import java.util.List;
import java.util.Map;

/**
 * 国际化
 *
 */
public interface I18nApi {

    /**
     * 获取所有的国际化数据
     *
     * @return 数据结构 {@code Map<国家, Map<KEY, VALUE>>}
     */
    Map<String, Map<String, String>> getI18nMap();

    /**
     * 导出国际化数据
     */
    String exportData();

    /**
     * 导入国际化数据
     *
     * @param filePathOrJsonData json数据
     * @throws Exception 执行异常
     */
    void importData(String filePathOrJsonData) throws Exception;

    /**
     * 设置某一个 国家 的某一个翻译
     *
     * @param i18nCountry 国家 or 地区
     * @param i18nKey     key
     * @param i18nValue   value
     */
    default void setI18nData(String i18nCountry, String i18nKey, String i18nValue) {
        I18nData i18nData = I18nData.builder()
                .country(i18nCountry)
                .i18nKey(i18nKey)
                .i18nValue(i18nValue)
                .build();
        setI18nData(ListUtils233.of(i18nData));
    }

    /**
     * 增加翻译内容
     *
     * @param i18nDataList 翻译内容
     */
    void setI18nData(List<I18nData> i18nDataList);

    /**
     * 删除指定的翻译数据
     *
     * @param i18nCountry 国家或者地区
     * @param i18nKey     key
     */
    void deleteI18nData(String i18nCountry, String i18nKey);

    /**
     * 获取指定国家/地区的翻译Map
     *
     * @param i18nCountry 国家或者地区
     * @return 翻译Map
     */
    default Map<String, String> getTranslateMap(String i18nCountry) {
        Map<String, Map<String, String>> i18nMap = getI18nMap();
        return i18nMap.get(i18nCountry);
    }

    /**
     * 获取指定国家/地区的指定翻译文本
     *
     * @param i18nCountry 国家或者地区
     * @param i18nKey     key
     * @return 翻译文本
     */
    default String getTranslateText(String i18nCountry, String i18nKey) {
        Map<String, Map<String, String>> i18nMap = getI18nMap();
        Map<String, String> translateMap = i18nMap.get(i18nCountry);
        if (translateMap == null) {
            return null;
        }

        return translateMap.get(i18nKey);
    }

    /**
     * 将中文翻译为指定国家/地区的翻译文本, 找不到翻译时返回原文本。
     *
     * @param i18nCountry 国家或地区
     * @param chinese     中文文本
     * @return 翻译后的文本
     */
    default String translate(String i18nCountry, String chinese) {
        Map<String, Map<String, String>> i18nMap = getI18nMap();
        Map<String, String> translateMap = i18nMap.get(i18nCountry);
        if (translateMap == null) {
            return chinese;
        }
        return translateMap.getOrDefault(chinese, chinese);
    }
}

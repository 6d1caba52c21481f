package com.zaltazo.skilltree.commons.i18n;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;

/**
 * 国际化数据
 *
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class I18nData {

    /**
     * 国家或者地区
     */
    private String country;

    /**
     * i18n的key
     */
    private String i18nKey;

    /**
     * 翻译文本
     */
    private String i18nValue;

    /**
     * 创建时间
     */
    private Date createDateTime;
}

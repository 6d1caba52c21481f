/*
 * Wraps fastjson2's static JSON calls so callers can write objects as compact or indented text and
 * parse text back into one typed object or a typed list.
 */
package com.zaltazo.skilltree.commons.json;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONWriter;

import java.util.List;

/**
 * JSON 工具 (fastjson2)
 */
public class JsonUtils233 {

    public static String toJsonString(Object obj) {
        return JSON.toJSONString(obj);
    }

    public static String toJsonStringPretty(Object obj) {
        return JSON.toJSONString(obj, JSONWriter.Feature.PrettyFormat);
    }

    public static <T> T parseToObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> List<T> parseToObjectList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }
}

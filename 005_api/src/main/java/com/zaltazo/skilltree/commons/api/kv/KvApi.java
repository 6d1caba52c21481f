package com.zaltazo.skilltree.commons.api.kv;

import java.util.List;

/**
 * 键值存储
 * <p>
 * The object pair and the string pair fall back on each other, so an implementation writes one
 * pair and getAllKeys.
 */
public interface KvApi {

    default KvApi putObject(String key, Object value) {
        putString(key, String.valueOf(value));
        return this;
    }

    default Object getObject(String key) {
        return getString(key);
    }

    List<String> getAllKeys();

    /**
     * @return 被替换的值
     */
    default String putString(String key, String value) {
        String oldValue = getString(key);
        putObject(key, value);
        return oldValue;
    }

    default String getString(String key) {
        Object value = getObject(key);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * @param orderNum getAllKeys 中的序号
     * @return 该序号 key 的值, 越界返回 null
     */
    default String getString(Integer orderNum) {
        List<String> keys = getAllKeys();
        if (orderNum < 0 || orderNum >= keys.size()) {
            return null;
        }
        return getString(keys.get(orderNum));
    }
}

/*
 * Stores arbitrary objects under string keys in a concurrent hash map, so several threads can put
 * and read entries at once. Each put returns the same instance so calls can be chained.
 */
package com.zaltazo.skilltree.commons.api.kv.impl;

import com.zaltazo.skilltree.commons.api.kv.KvApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KvApiByConcurrentMap implements KvApi {

    private final Map<String, Object> map = new ConcurrentHashMap<>();

    @Override
    public KvApi putObject(String key, Object value) {
        // ConcurrentHashMap rejects null keys and values, so a null key or value here throws
        // NullPointerException.
        map.put(key, value);
        return this;
    }

    @Override
    public Object getObject(String key) {
        return map.get(key);
    }

    @Override
    public List<String> getAllKeys() {
        // Returns a snapshot copy of the keys in no fixed order; later puts do not change the
        // returned list.
        return new ArrayList<>(map.keySet());
    }

}

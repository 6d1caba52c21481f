/*
 * Keeps objects under string keys in a plain hash map, seeded with a copy of the string pairs
 * passed to the constructor. Reads, writes and key listing work directly on that map.
 */
package com.zaltazo.skilltree.commons.api.kv.impl;

import com.zaltazo.skilltree.commons.api.kv.KvApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KvApiByHashMap implements KvApi {

    private final Map<String, Object> map = new HashMap<>();

    public KvApiByHashMap(Map<String, String> kv) {
        // Entries are copied, so later changes to the caller's map are not seen here.
        map.putAll(kv);
    }

    @Override
    public KvApi putObject(String key, Object value) {
        // HashMap accepts null keys and values, and this instance has no synchronization for use
        // across threads.
        map.put(key, value);
        return this;
    }

    @Override
    public Object getObject(String key) {
        return map.get(key);
    }

    @Override
    public List<String> getAllKeys() {
        return new ArrayList<>(map.keySet());
    }

}

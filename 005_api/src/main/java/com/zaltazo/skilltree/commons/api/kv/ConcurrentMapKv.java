/*
 * In-memory string key-value store backed by a ConcurrentHashMap; puts and key lookups go straight
 * to the map, index lookup always yields null, and key listing copies the current keys.
 */
package com.zaltazo.skilltree.commons.api.kv;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentMapKv implements KvApi {

    private final Map<String, String> map = new ConcurrentHashMap<>();

    @Override
    public String putString(String k, String v) {
        // Returns the previous value, or null if the key is new; ConcurrentHashMap rejects null
        // keys or values with NullPointerException.
        return this.map.put(k, v);
    }

    // lookup by index is not supported, always null
    @Override
    public String getString(Integer orderNum) {
        return null;
    }

    @Override
    public String getString(String k) {
        return this.map.get(k);
    }

    @Override
    public List<String> getAllKeys() {
        // Copying gives callers a list that later map changes do not affect.
        return new ArrayList<>(this.map.keySet());
    }


}

/*
 * Keeps every value as text in an insertion-ordered map that is itself the store, so it can also
 * be used directly as a Map of strings.
 */
package com.zaltazo.skilltree.commons.api.kv.impl;

import com.zaltazo.skilltree.commons.api.kv.KvApi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class KvApiByLinkedMap extends LinkedHashMap<String, String> implements KvApi {

    /**
     * Copies the source entries in the source map's iteration order, converting each value through
     * putObject.
     */
    public static KvApiByLinkedMap fromMap(Map<String, ?> map) {
        KvApiByLinkedMap linkedMapKv = new KvApiByLinkedMap();
        map.forEach((k,v) -> {
            if (v == null) {
                linkedMapKv.putObject(k, v);
                return;
            }
            linkedMapKv.putObject(k, String.valueOf(v));
        });
        return linkedMapKv;
    }

    @Override
    public KvApi putObject(String key, Object value) {
        // String.valueOf turns every value into text, so putObject("a", 5) stores "5" and a null
        // value is stored as the text "null".
        put(key, String.valueOf(value));
        return this;
    }

    @Override
    public Object getObject(String key) {
        return get(key);
    }

    @Override
    public List<String> getAllKeys() {
        // Keys come back in first-insertion order, because replacing a value for an existing key
        // keeps its position.
        return new ArrayList<>(keySet());
    }

}

/*
 * Runs one shared set of reads and writes against each KvApi store, mixing the object and string
 * methods, and then checks reads by key position, including a null value passed to fromMap.
 */
package com.zaltazo.skilltree.commons.api.kv;

import com.zaltazo.skilltree.commons.api.kv.impl.KvApiByConcurrentMap;
import com.zaltazo.skilltree.commons.api.kv.impl.KvApiByHashMap;
import com.zaltazo.skilltree.commons.api.kv.impl.KvApiByLinkedMap;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class KvApiTest {

    /**
     * Strings and objects written through one pair are read through the other.
     */
    private static void assertKvJob(KvApi kv) {
        // The int is read back as the string "3".
        kv.putObject("level", 3);
        assertEquals("3", kv.getString("level"));
        // putString returns the previous value: null the first time, then bob.
        assertNull(kv.putString("name", "bob"));
        assertEquals("bob", kv.putString("name", "amy"));
        assertEquals("amy", kv.getObject("name"));
        assertNull(kv.getString("missing"));
        // Sorted, because hash-based stores list keys in no fixed order.
        assertEquals(List.of("level", "name"), kv.getAllKeys().stream().sorted().toList());
    }

    @Test
    void everyStoreWorksThroughKvApi() {
        assertKvJob(new ConcurrentMapKv());
        assertKvJob(new KvApiByConcurrentMap());
        assertKvJob(new KvApiByHashMap(Map.of()));
        assertKvJob(new KvApiByLinkedMap());
    }

    @Test
    void valuesAreReadByKeyOrder() {
        // Insertion order is b then a, so position 1 is a with value "1", and position 2 is past
        // the end and gives null.
        KvApi linked = new KvApiByLinkedMap().putObject("b", 2).putObject("a", 1);
        assertEquals("1", linked.getString(1));
        assertNull(linked.getString(2));

        Map<String, Object> source = new HashMap<>();
        source.put("x", null);
        // A null value in the source map reads back as the text "null".
        assertEquals("null", KvApiByLinkedMap.fromMap(source).getObject("x"));

        // A single key makes position 0 unambiguous.
        assertEquals("v", new KvApiByHashMap(Map.of("k", "v")).getString(0));
        ConcurrentMapKv concurrent = new ConcurrentMapKv();
        concurrent.putString("k", "v");
        // The test expects position 0 to read as null for ConcurrentMapKv even after a put.
        assertNull(concurrent.getString(0));
    }
}

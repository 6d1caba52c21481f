/*
 * Holds a parsed function text: a trimmed name, a read-only metadata list and key-value pairs
 * wrapped in a KvApi. Lombok @Data supplies the accessors, and create is the factory that applies
 * these rules.
 */
package com.zaltazo.skilltree.commons.functionText;

import com.zaltazo.skilltree.commons.api.kv.KvApi;
import com.zaltazo.skilltree.commons.api.kv.impl.KvApiByHashMap;
import lombok.Data;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 函数文本结构: 函数名, 元数据, kv
 *
 */
@Data
public class FunctionText233 {

    /**
     * 函数名
     */
    private String functionName;
    private List<String> metadata;
    private KvApi kv;

    public static FunctionText233 create(String functionName,
                                         List<String> metadata,
                                         Map<String, String> kv) {
        FunctionText233 ft = new FunctionText233();
        ft.functionName = functionName.trim();
        // This is a read-only view over the caller's list, so later changes the caller makes to
        // that list still show through.
        ft.metadata = Collections.unmodifiableList(metadata); // 只读
        ft.kv = new KvApiByHashMap(kv);
        return ft;
    }

}

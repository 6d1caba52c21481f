package com.zaltazo.skilltree.commons.dataStruct.bloomfilter;

import java.io.Serializable;

/**
 * 布隆过滤器
 */
public interface BloomFilterApi<T> extends Serializable {

    void add(T item);

    /**
     * 很有可能包含, 判断为不包含的时候 100% 不包含. (包含时可能也不包含). 去除白名单后 只判断不包含.
     *
     * @param item 元素
     * @return 是否已经存在? false 代表绝对不存在.
     */
    boolean isMightContains(T item);

}

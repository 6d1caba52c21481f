/*
 * Picks stored objects at random with probability proportional to their weights. Each add stores
 * the object under the running total of weights, so the TreeMap's keys are cumulative upper bounds
 * of consecutive ranges. next draws a number in [0, total) and returns the object whose range
 * contains it.
 */
package com.zaltazo.skilltree.commons.core.random;

import com.zaltazo.skilltree.commons.core.utils.MapUtils233;
import com.zaltazo.skilltree.commons.core.utils.RandomUtils233;
import lombok.AllArgsConstructor;
import lombok.Getter;

import java.io.Serializable;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;

@SuppressWarnings({"UnusedReturnValue", "unused"})
public class WeightRandom<T> implements Serializable {

    private static final long serialVersionUID = -8244697995702786499L;

    // Keys are running sums of the accepted weights; the last key is the total weight.
    private final TreeMap<Double, T> weightMap;

    /**
     * 构造
     */
    public WeightRandom() {
        this.weightMap = new TreeMap<>();
    }

    /**
     * 构造
     *
     * @param weightObj 权重对象
     */
    public WeightRandom(WeightObject<T> weightObj) {
        this();
        if (null != weightObj) {
            add(weightObj);
        }
    }

    /**
     * 构造
     *
     * @param weightObjs 权重对象列表，元素为WeightRandom.WeightObjects]
     */
    public WeightRandom(Iterable<WeightObject<T>> weightObjs) {
        this();
        if (weightObjs == null) {
            return;
        }
        for (WeightObject<T> weightObject : weightObjs) {
            add(weightObject);
        }
    }

    /**
     * 构造
     *
     * @param weightObjs 权重对象列表，元素为WeightRandom.WeightObjects]
     */
    public WeightRandom(WeightObject<T>[] weightObjs) {
        this();
        // A null array throws NullPointerException here, while the Iterable constructor treats
        // null as empty.
        for (WeightObject<T> weightObject : weightObjs) {
            add(weightObject);
        }
    }

    // --------------------------------------------------------------------------------------------------------- Build

    /**
     * 创建随机选择器，在随机选择器中存放随机对象和随机权重
     *
     * @param <T> 对象类型
     * @return RandomSelector
     */
    public static <T> WeightRandom<T> create() {
        return new WeightRandom<>();
    }

    /**
     * 增加随机对象，及其对应的权重
     *
     * @param obj    随机对象
     * @param weight 随机权重
     * @return 自身
     */
    public WeightRandom<T> add(T obj, double weight) {
        return add(new WeightObject<>(obj, weight));
    }

    /**
     * 增加随机对象，及其对应的权重
     *
     * @param weightObj 带有权重的对象
     * @return 自身
     */
    public WeightRandom<T> add(WeightObject<T> weightObj) {
        if (null != weightObj) {
            // A NaN weight also fails the check below and is dropped.
            final double weight = weightObj.getWeight();
            // 当权重小于等于0的时候，不参与随机
            if (weight > 0) {
                // lastKey is the running total; e.g. adding A with weight 2 and then B with weight
                // 3 stores keys 2.0 and 5.0. The same object added twice occupies two ranges.
                double lastWeight = this.weightMap.size() == 0 ? 0 : this.weightMap.lastKey();
                // 权重累加，确定此对象的权重区间
                this.weightMap.put(weight + lastWeight, weightObj.getObj());
            }
        }
        return this;
    }

    /**
     * 清空权重表
     *
     * @return this
     */
    public WeightRandom<T> clear() {
        if (null != this.weightMap) {
            this.weightMap.clear();
        }
        return this;
    }

    /**
     * 随机获取一个对象
     *
     * @return 随机对象
     */
    public T next() {
        // An empty map returns null instead of calling lastKey, which would throw.
        if (MapUtils233.isEmpty(weightMap)) {
            return null;
        }
        final Random random = RandomUtils233.getRandom();
        // nextDouble is in [0, 1), so randomWeight is in [0, total); e.g. a total of 5.0 and a
        // draw of 0.5 give 2.5.
        final double randomWeight = weightMap.lastKey() * random.nextDouble();
        // The exclusive tail starts at the first key strictly above randomWeight and is never
        // empty, since randomWeight is below the last key. 2.5 selects key 5.0 (B), and exactly
        // 2.0 also selects B, because A's range is [0, 2).
        final SortedMap<Double, T> tailMap = weightMap.tailMap(randomWeight, false);
        return weightMap.get(tailMap.firstKey());
    }

    /**
     * 带有权重的对象
     */
    @Getter
    @AllArgsConstructor
    public static class WeightObject<T> {

        private final T obj;

        /**
         * add keeps an object only when this is above zero.
         */
        private final double weight;
    }

}

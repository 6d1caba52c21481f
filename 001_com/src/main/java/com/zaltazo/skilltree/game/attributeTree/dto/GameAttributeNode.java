/*
 * Holds one node of the attribute tree: a fixed path plus a mutable map from attribute names to
 * long totals. The tree adds a child's map into each ancestor with addAttribute and takes it back
 * out with minusAttribute, so both must treat matching names the same way for the sums to cancel.
 */
package com.zaltazo.skilltree.game.attributeTree.dto;

import lombok.Data;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 游戏内的属性节点
 * 节点是指：装备本身、锦囊本身、玩家（所有属性求和作为玩家属性）...
 *
 */
@Data
public class GameAttributeNode {

    /**
     * 实体属性路径,也是属性来源,用作快速查询缓存 <p>
     * 比如：<br>
     * - "/player" ( 计算玩家属性 )<br>
     * - "/player/weapon" ( 拾取武器后，衍生出来的“玩家武器属性” )<br>
     * - "/player/head/yellow" ( 黄色桂冠，表明是哪个具体位置 )<br>
     */
    private final String path;

    /**
     * K: 属性名 V: 值
     */
    private final Map<String, Long> attrMap = new HashMap<>(4);

    /**
     * The given map is copied into the node's own map, so later changes to the caller's map do not
     * reach the node.
     */
    private GameAttributeNode(String path, Map<String, Long> attrMap) {
        this.path = path;
        this.attrMap.putAll(attrMap);
    }

    public static GameAttributeNode createEmpty(String path) {
        return new GameAttributeNode(path, Collections.emptyMap());
    }

    public static GameAttributeNode create(String path, Map<String, Long> attrMap) {
        return new GameAttributeNode(path, attrMap);
    }

    public void addAttribute(Map<String, Long> otherAttrMap) {
        for (Map.Entry<String, Long> entry : otherAttrMap.entrySet()) {
            String key = entry.getKey();
            long value = entry.getValue();
            // A missing name starts from the added value and an existing one is summed; for
            // example, atk 3 plus atk 5 leaves atk 8.
            this.attrMap.merge(key, value, Long::sum);
        }
    }

    public void addAttribute(String attrName, long value) {
        this.attrMap.merge(attrName, value, Long::sum);
    }

    public void minusAttribute(Map<String, Long> attrMap) {
        Map<String, Long> minusAttrMap = new HashMap<>();
        for (Map.Entry<String, Long> entry : attrMap.entrySet()) {
            String key = entry.getKey();
            Long value = entry.getValue();
            // Both branches negate the value: 5 becomes -5, -3 becomes 3 and 0 stays 0. The
            // negated map is then added, so it cancels an earlier add of the same map.
            long newValue = value > 0 ? -value : Math.abs(value);
            minusAttrMap.put(key, newValue);
        }
        this.addAttribute(minusAttrMap);
    }

    /**
     * Cuts at the last slash: "/player/head" gives "/player", while "/player" and "player" both
     * give "".
     */
    public String getParentPath(String path) {
        int lastSlashIndex = path.lastIndexOf("/");
        if (lastSlashIndex >= 0) {
            return path.substring(0, lastSlashIndex);
        }
        return "";
    }

}

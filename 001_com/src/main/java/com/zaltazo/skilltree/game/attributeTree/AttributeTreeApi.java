/*
 * Defines an attribute tree in which each node, keyed by a slash-separated path, holds named long
 * values, and each ancestor node holds the sum of its descendants' values. Implementations store
 * nodes in the map from getPathToNodeMap, and the default methods here read that map and keep the
 * sums current. After a node is stored or removed, updateParentNodeRecursive walks up the path
 * with getParentPath, adding or subtracting the node's values at each ancestor up to "/", and then
 * notifies every registered listener. getAllAttributeMap, getAttrValue and getAttrMap can
 * therefore return totals without computing anything, and getPrintTree renders the same map as
 * indented text.
 */
package com.zaltazo.skilltree.game.attributeTree;

import com.zaltazo.skilltree.annotation.NotNull;
import com.zaltazo.skilltree.annotation.Nullable;
import com.zaltazo.skilltree.commons.core.utils.MapUtils233;
import com.zaltazo.skilltree.commons.core.utils.ObjectUtils233;
import com.zaltazo.skilltree.commons.core.utils.StringUtils233;
import com.zaltazo.skilltree.game.attributeTree.dto.GameAttributeNode;
import com.zaltazo.skilltree.game.attributeTree.listener.AttributeTreeListener;
import com.zaltazo.skilltree.game.attributeTree.treePrinter.GameAttrTreeBuilder233;
import com.zaltazo.skilltree.game.attributeTree.treePrinter.GameAttrTreeNode233;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * 属性树
 *
 */
public interface AttributeTreeApi {

    /**
     * Key of the node that holds the totals of the whole tree; values added under any path that
     * starts with "/" roll up into it.
     */
    String ROOT_PATH = "/";

    String getTreeName();

    @NotNull
    Map<String, GameAttributeNode> getPathToNodeMap();


    /**
     * 拓展属性
     *
     * @param node 拓展追加的属性
     */
    AttributeTreeApi addAttribute(GameAttributeNode node);

    /**
     * 移除追加（包括内部）的属性
     *
     * @param path 路径
     */
    void removeAttribute(String path);

    /**
     * 获得拓展属性节点
     *
     * @param path path 路径
     * @return 节点
     */
    GameAttributeNode getAttributeNode(String path);

    /**
     * 计算所有属性 <code>Map<属性名称 , 属性值></code>
     *
     * @return 所有属性 这里忽略 path
     */
    default @NotNull Map<String, Long> getAllAttributeMap() {
        // The root node exists only after some node has propagated into it, so an empty tree has
        // no entry here.
        GameAttributeNode root = this.getPathToNodeMap().get(ROOT_PATH);
        if (root == null) {
            return Collections.emptyMap();
        }
        // Returns the root's own map rather than a copy, so later updates show through it.
        return root.getAttrMap();
    }

    /**
     * 读取某一路径中的属性值 <code>Map<属性名称 , 属性值></code>
     *
     * @param path         获取某一节点的属性名称
     * @param attrTypeName 属性名称
     * @return 属性值 ( 空节点返回 0 )
     */
    default long getAttrValue(String path, String attrTypeName) {
        Map<String, GameAttributeNode> pathToNodeMap = this.getPathToNodeMap();
        GameAttributeNode gameAttributeNode = pathToNodeMap.get(path);
        if (gameAttributeNode == null) {
            // A missing path reads as 0 for any attribute, the same as a present node that lacks
            // that name.
            return 0;
        }
        return gameAttributeNode.getAttrMap().getOrDefault(attrTypeName, 0L);
    }

    /**
     * 通过指定某一路径，获取该路径下的所有属性 <code>Map<属性名称 , 属性值></code>
     *
     * @param path 某一路径
     * @return 属性Map
     */
    default Map<String, Long> getAttrMap(String path) {
        Map<String, GameAttributeNode> pathToNodeMap = this.getPathToNodeMap();
        GameAttributeNode gameAttributeNode = pathToNodeMap.get(path);
        if (gameAttributeNode == null) {
            return MapUtils233.empty();
        }
        return ObjectUtils233.getOrDefault(gameAttributeNode.getAttrMap(), MapUtils233.empty());
    }

    /**
     * 获取父节点
     *
     * @param path 子节点路径
     * @return 父节点路径
     */
    @Nullable
    default String getParentPath(String path) {
        // Worked traces: "/player/head" gives "/player"; "/player" leaves an empty prefix and
        // gives "/"; "/" gives "/"; "player" has no slash and gives null, which ends the ancestor
        // walk at once.
        path = path.trim();
        if (isRootPath(path)) {
            return ROOT_PATH;
        }
        int lastSeparatorIndex = path.lastIndexOf('/');
        if (lastSeparatorIndex != -1) {
            String substring = path.substring(0, lastSeparatorIndex);
            if (StringUtils233.isBlank(substring)) {
                return ROOT_PATH;
            }
            return substring;
        }
        return null;
    }


    /**
     * @param updatedNode 子节点被更新，更新父节点的属性
     * @param isAdd       是否是添加节点，如果是，则 +，反则 -
     */
    default void updateParentNodeRecursive(final GameAttributeNode updatedNode, final boolean isAdd) {
        String path = updatedNode.getPath();
        String parentPath = getParentPath(path);
        // For "/player/head/yellow" the loop visits "/player/head", then "/player", then "/".
        while (parentPath != null) {
            // Ancestors that were never added directly are created empty here, so intermediate
            // paths appear in the map as soon as a descendant is added.
            GameAttributeNode parentNode = this.getPathToNodeMap().computeIfAbsent(
                    parentPath,
                    path2 -> GameAttributeNode.createEmpty(path2)
            );
            if (isAdd) {
                parentNode.addAttribute(updatedNode.getAttrMap());
            } else {
                parentNode.minusAttribute(updatedNode.getAttrMap());
            }
            // Needed because getParentPath of "/" returns "/" again, so without this break the
            // loop would never end.
            if (ROOT_PATH.equalsIgnoreCase(parentPath)) {
                break;
            }
            parentPath = getParentPath(parentPath);
        }

        // Listeners fire once per call even when no ancestor was visited, for example for a path
        // without a slash.
        for (AttributeTreeListener attributeTreeListener : getAttributeTreeListener()) {
            attributeTreeListener.onChanged(this);
        }
    }


    default boolean isRootPath(String path) {
        return path.equalsIgnoreCase(ROOT_PATH);
    }

    /**
     * 获取 ASCII 打印树
     *
     * @return 打印树
     */
    default String getPrintTree() {
        // The printed tree is built from the map's keys, and each printed line then looks its
        // values up by path again.
        GameAttrTreeNode233 treeNode = GameAttrTreeBuilder233.buildTree(this);
        return treeNode.getPrintTree(this);
    }

    // region 监听器

    /**
     * 添加属性变化监听器
     *
     * @param listener 监听器
     * @return API
     */
    AttributeTreeApi addAttributeChangeListener(AttributeTreeListener listener);

    /**
     * 移除属性变化监听器
     *
     * @param listener 监听器
     * @return API
     */
    AttributeTreeApi removeAttributeChangeListener(AttributeTreeListener listener);

    /**
     * 获取所有监听器
     *
     * @return 监听器列表
     */
    Collection<AttributeTreeListener> getAttributeTreeListener();
    //endregion 监听器


}

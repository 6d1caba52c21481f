/*
 * Keeps the attribute tree in a plain HashMap from path to node and keeps listeners in a HashSet,
 * with no locking. Adding a node first removes whatever is stored at its path, then stores the new
 * node and rolls its values up through the ancestors with the shared updateParentNodeRecursive.
 * Removal undoes that roll-up using the stored node's values. Replacing a node therefore notifies
 * listeners twice, once for the removal and once for the addition.
 */
package com.zaltazo.skilltree.game.attributeTree.impl;

import com.zaltazo.skilltree.annotation.NotThreadSafe;
import com.zaltazo.skilltree.commons.core.utils.ObjectUtils233;
import com.zaltazo.skilltree.game.attributeTree.AttributeTreeApi;
import com.zaltazo.skilltree.game.attributeTree.dto.GameAttributeNode;
import com.zaltazo.skilltree.game.attributeTree.listener.AttributeTreeListener;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;
import org.jetbrains.annotations.NotNull;

@Slf4j
@NotThreadSafe
public class AttributeTreeByGame implements AttributeTreeApi {

    /**
     * Sets the name that listeners such as the sliding-window one use to tell trees apart.
     */
    public static AttributeTreeByGame create(String treeName) {
        AttributeTreeByGame attributeTreeByGame = new AttributeTreeByGame();
        attributeTreeByGame.treeName = treeName;
        return attributeTreeByGame;
    }


    private String treeName;
    private final Map<String, GameAttributeNode> pathToNodeMap = new HashMap<>();
    /**
     * A set, so registering the same listener twice keeps a single entry, and notification order
     * is not fixed.
     */
    private final Set<AttributeTreeListener> listeners = new HashSet<>();

    public AttributeTreeByGame() {
        this.treeName = "default";
    }

    @NotNull
    private static String checkPathAndTrim(String inputPath) {
        // A null path becomes "", which is stored under "" and has a null parent, so it changes no
        // ancestors.
        String path = ObjectUtils233.getOrDefault(inputPath, "");
        // Rejects writes to "/" directly, because the root holds derived totals that only the
        // roll-up changes.
        if (path.equalsIgnoreCase(ROOT_PATH)) {
            throw new IllegalArgumentException("path can not be /root !");
        }
        return path.trim();
    }

    @Override
    public AttributeTreeApi addAttribute(final GameAttributeNode node) {
        String path = checkPathAndTrim(node.getPath());
        // Stored under the trimmed path, while the ancestor updates read node.getPath() as given.
        // A node already at the path is removed first, so its values leave the ancestors.
        this.removeAttribute(path);
        this.pathToNodeMap.put(
                path,
                node
        );
        // 递归更新父节点
        this.updateParentNodeRecursive(node, true);
        return this;
    }

    @Override
    public void removeAttribute(final String inputPath) {
        String path = checkPathAndTrim(inputPath);
        // If the path was never stored there is nothing to undo, and listeners are not notified.
        GameAttributeNode removeNode = this.pathToNodeMap.remove(path);
        if (removeNode == null) {
            return;
        }
        this.updateParentNodeRecursive(removeNode, false);
    }

    @Override
    public GameAttributeNode getAttributeNode(String path) {
        // Looks up the key exactly as given, without the trimming applied when storing.
        return this.pathToNodeMap.get(path);
    }

    @Override
    public AttributeTreeApi addAttributeChangeListener(AttributeTreeListener listener) {
        this.listeners.add(listener);
        return this;
    }

    @Override
    public AttributeTreeApi removeAttributeChangeListener(AttributeTreeListener listener) {
        this.listeners.remove(listener);
        return this;
    }

    @Override
    public Collection<AttributeTreeListener> getAttributeTreeListener() {
        return this.listeners;
    }

    @Override
    public String getTreeName() {
        return treeName;
    }

    @Override
    public Map<String, GameAttributeNode> getPathToNodeMap() {
        return pathToNodeMap;
    }
}

/*
 * Prints a name tree built by GameAttrTreeBuilder233 as text, one line per node, each showing the
 * node's full path and that path's attributes from the tree as JSON. Full paths are rebuilt during
 * the walk by joining each parent path with the child's name, and the indentation grows by one
 * indent unit per level.
 */
package com.zaltazo.skilltree.game.attributeTree.treePrinter;

import com.zaltazo.skilltree.commons.core.utils.StringUtils233;
import com.zaltazo.skilltree.commons.json.JsonUtils233;
import com.zaltazo.skilltree.game.attributeTree.AttributeTreeApi;
import lombok.Getter;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

@Getter
public class GameAttrTreeNode233 {
    private final String name;
    /**
     * Keyed by segment name; because this is a HashMap, siblings print in no fixed order.
     */
    private final Map<String, GameAttrTreeNode233> children;

    public GameAttrTreeNode233(String name) {
        this.name = name;
        this.children = new HashMap<>();
    }

    public String getPrintTree(AttributeTreeApi attrTree) {
        return getPrintTree(attrTree, "\t");
    }

    public String getPrintTree(AttributeTreeApi attrTree, String indent) {
        StringBuilder stringBuilder = new StringBuilder();
        String nodePath = this.getName();
        // The root line gets zero extra indents, so only the leading indent comes before "/".
        stringBuilder.append(indent)
                .append(StringUtils233.repeat(indent, 0))
                .append(nodePath).append(" | ")
                .append(JsonUtils233.toJsonString(attrTree.getAttrMap(nodePath)))
                .append("\n");
        Collection<GameAttrTreeNode233> children = this.getChildren().values();
        for (GameAttrTreeNode233 child : children) {
            // Children of the root start at depth 1, one level in from the root.
            printTreeRecursive(attrTree, stringBuilder, 1, nodePath, child, indent);
        }
        return stringBuilder.toString();
    }

    private void printTreeRecursive(AttributeTreeApi attrTree, StringBuilder stringBuilder, int depth, String parentName, GameAttrTreeNode233 node, String indent) {
        // Rebuilds the lookup key. Under "/", plain joining would give "//player", so the special
        // case produces "/player" instead.
        String nodePath = parentName + "/" + node.getName();
        if (parentName.equalsIgnoreCase("/")) {
            nodePath = "/" + node.getName();
        }
        // With the default tab indent, "/player/head" at depth 2 gets three tabs: the leading one
        // plus two for its depth.
        stringBuilder.append(indent)
                .append(StringUtils233.repeat(indent, depth))
                .append(nodePath).append(" | ")
                .append(JsonUtils233.toJsonString(attrTree.getAttrMap(nodePath))).append("\n");
        // Recursion passes the full path down, so each child's key is built on its parent's.
        Collection<GameAttrTreeNode233> values = node.getChildren().values();
        for (GameAttrTreeNode233 child : values) {
            printTreeRecursive(attrTree, stringBuilder, depth + 1, nodePath, child, indent);
        }
    }
}

/*
 * Turns the tree's path keys into a nested tree of names for printing, merging shared prefixes so
 * that each name segment appears once under its parent.
 */
package com.zaltazo.skilltree.game.attributeTree.treePrinter;

import com.zaltazo.skilltree.game.attributeTree.AttributeTreeApi;

import java.util.Set;
import java.util.stream.Collectors;

/**
 * 把 路径 转换成打印树 <br/>
 * /player/head/eye <br/>
 * 转换成 <br/>
 * -/ <br/>
 * --player <br/>
 * ----head <br/>
 * ------eye <br/>
 *
 */
public class GameAttrTreeBuilder233 {

    public static GameAttrTreeNode233 buildTree(AttributeTreeApi api) {
        // The root key is dropped because buildTree creates the "/" node itself.
        Set<String> pathSet = api.getPathToNodeMap().keySet()
                .stream()
                .filter(p -> !p.equalsIgnoreCase("/"))
                .collect(Collectors.toSet());
        return buildTree(pathSet);
    }

    public static GameAttrTreeNode233 buildTree(Set<String> pathSet) {
        GameAttrTreeNode233 root = new GameAttrTreeNode233("/");

        for (String path : pathSet) {
            // "/player/head/eye" splits into "", "player", "head" and "eye". Empty parts from a
            // leading or doubled slash are skipped, so the walk descends through player, head and
            // eye.
            String[] parts = path.split("/");
            GameAttrTreeNode233 currentNode = root;

            for (String part : parts) {
                if (!part.isEmpty()) {
                    // A prefix seen before, such as player from "/player/weapon", reuses the
                    // existing child.
                    GameAttrTreeNode233 child = currentNode.getChildren().get(part);
                    if (child == null) {
                        child = new GameAttrTreeNode233(part);
                        currentNode.getChildren().put(part, child);
                    }
                    currentNode = child;
                }
            }
        }

        return root;
    }

}

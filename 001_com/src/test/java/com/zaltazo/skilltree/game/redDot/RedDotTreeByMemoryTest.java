/*
 * Checks the in-memory red-dot tree. Counts added at a path roll into every ancestor up to "/",
 * and reductions stop at zero. It also covers subtree removal, the parent and child path lists,
 * and how expired dots read and get cleared.
 */
package com.zaltazo.skilltree.game.redDot;

import com.zaltazo.skilltree.game.redDot.impl.RedDotTreeByMemory;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RedDotTreeByMemoryTest {

    @Test
    void countsRollIntoAncestors() {
        RedDotTree tree = RedDotTreeByMemory.create();
        // The returned list names the new node and its missing parent but not the root.
        assertEquals(List.of("/mail", "/mail/system"), tree.addRedDot("/mail/system", 2));
        // With no count given the dot adds 1, since /mail reads 2 + 1 = 3 below.
        tree.addRedDot("/mail/friend/bob");
        tree.addRedDot("/bag", 4);
        assertEquals(3, tree.getRedDotValue("/mail"));
        // The root total is 2 + 1 + 4 = 7.
        assertEquals(7, tree.getRedDotValue("/"));

        tree.reduceRedDot("/mail/system");
        // Taking 10 from 4 stops at 0 rather than going negative; the reduction above took the
        // default 1.
        tree.reduceRedDot("/bag", 10);
        assertEquals(0, tree.getRedDotValue("/bag"));
        assertEquals(2, tree.getRedDotValue("/mail"));
        assertEquals(2, tree.getRedDotValue("/"));

        // The list runs from the nearest parent outward, then the path itself.
        assertEquals(List.of("/mail/friend", "/mail", "/mail/friend/bob"), tree.updateRedDotValue("/mail/friend/bob"));
        assertEquals(Set.of("/mail/system", "/mail/friend", "/mail/friend/bob"), Set.copyOf(tree.getAllChildPathList("/mail")));
        assertEquals(List.of("/mail/friend", "/mail"), tree.getAllParentPathList("/mail/friend/bob"));

        tree.removeRedDot("/mail/friend");
        assertNull(tree.getRedDot("/mail/friend/bob"));
        // /bag stays with 0: reducing to zero keeps a node, while removal deletes the node and its
        // children.
        assertEquals(Map.of("/", 1L, "/mail", 1L, "/mail/system", 1L, "/bag", 0L), tree.getPathToValueMap());
    }

    @Test
    void removingASubtreeTakesItsTotalOffTheAncestorsOnce() {
        RedDotTree tree = RedDotTreeByMemory.create();
        tree.addRedDot("/a/b", 1);
        tree.addRedDot("/a/b/c", 2);
        // /a holds 1 + 2 = 3, and removing it drops the root by 3 to 0 without also subtracting
        // the nested 2 a second time.
        tree.removeRedDot("/a");
        assertEquals(0, tree.getRedDotValue("/"));
        assertEquals(Map.of("/", 0L), tree.getPathToValueMap());
    }

    @Test
    void expiredDotsReadZeroAndAreRefreshed() {
        RedDotTree tree = RedDotTreeByMemory.create();
        // An expiry 1 ms in the past makes the dot already expired.
        tree.addRedDot("/gift", 3, System.currentTimeMillis() - 1);
        assertTrue(tree.isExpire("/gift"));
        // Refreshing an expired dot reads 0, deletes the node and takes its count off the root.
        assertEquals(0, tree.getValueByRefresh("/gift"));
        assertNull(tree.getRedDot("/gift"));
        assertEquals(0, tree.getRedDotValue("/"));

        // A re-add without an expiry stays live.
        tree.addRedDot("/gift", 1);
        assertTrue(tree.isNotExpire("/gift"));
        assertEquals(1, tree.getValueByRefresh("/gift"));
    }
}

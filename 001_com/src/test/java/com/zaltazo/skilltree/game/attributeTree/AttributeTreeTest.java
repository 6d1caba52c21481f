/*
 * Checks that attribute maps added at slash paths are summed into every ancestor up to "/". It
 * also covers how removal, re-adding and the root path behave, what getPrintTree prints, and how
 * often listeners fire. The two sliding-window tests run on wall-clock sleeps, so their timing
 * margins are part of what they assert.
 */
package com.zaltazo.skilltree.game.attributeTree;

import com.zaltazo.skilltree.game.attributeTree.dto.GameAttributeNode;
import com.zaltazo.skilltree.game.attributeTree.impl.AttributeTreeByGame;
import com.zaltazo.skilltree.game.attributeTree.listener.AttributeTreeListenerBySlidingWindow;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AttributeTreeTest {

    @Test
    void totalsRollIntoEveryAncestor() {
        AttributeTreeByGame tree = AttributeTreeByGame.create("hero");
        AtomicInteger changes = new AtomicInteger();
        // Counts plain listener calls so the test can see which changes notify.
        tree.addAttributeChangeListener(t -> changes.incrementAndGet());

        tree.addAttribute(GameAttributeNode.create("/player/weapon", Map.of("atk", 10L)))
                .addAttribute(GameAttributeNode.create("/player/head/hat", Map.of("atk", 2L, "def", 5L)));

        // /player sums the weapon's 10 and the hat's 2.
        assertEquals(12, tree.getAttrValue("/player", "atk"));
        assertEquals(5, tree.getAttrValue("/player/head", "def"));
        // A missing key and a missing path both read 0, not an error.
        assertEquals(0, tree.getAttrValue("/player", "hp"));
        assertEquals(0, tree.getAttrValue("/nobody", "atk"));
        // The whole-tree map equals the totals held at the root.
        assertEquals(Map.of("atk", 12L, "def", 5L), tree.getAllAttributeMap());
        assertEquals(Map.of("atk", 2L, "def", 5L), tree.getAttrMap("/player/head"));
        // Each of the two adds fired the listener once.
        assertEquals(2, changes.get());

        tree.removeAttribute("/player/weapon");
        // Removing a path that was never added changes nothing and, as the count of 3 below shows,
        // does not notify.
        tree.removeAttribute("/player/unknown");
        assertEquals(Map.of("atk", 2L, "def", 5L), tree.getAttrMap("/player"));
        assertEquals(2, tree.getAttrValue("/", "atk"));
        assertEquals(3, changes.get());

        // Adding again at an existing path replaces its whole map: atk becomes 3 rather than 5,
        // and def drops to 0.
        tree.addAttribute(GameAttributeNode.create("/player/head/hat", Map.of("atk", 3L)));
        assertEquals(3, tree.getAttrValue("/", "atk"));
        assertEquals(0, tree.getAttrValue("/player/head", "def"));

        // The root cannot hold its own attributes.
        assertThrows(IllegalArgumentException.class,
                () -> tree.addAttribute(GameAttributeNode.create("/", Map.of("atk", 1L))));
    }

    @Test
    void printTreeIndentsEachLevelOneStepDeeper() {
        AttributeTreeByGame tree = AttributeTreeByGame.create("hero");
        tree.addAttribute(GameAttributeNode.create("/player/weapon", Map.of("atk", 10L)));

        // The root starts at one tab, each level down adds one more, and each node's totals follow
        // " | " as JSON.
        assertEquals("\t/ | {\"atk\":10}\n"
                        + "\t\t/player | {\"atk\":10}\n"
                        + "\t\t\t/player/weapon | {\"atk\":10}\n",
                tree.getPrintTree());
    }

    @Test
    void slidingWindowCallsBackOnceAfterTheLastChange() throws Exception {
        List<Long> callbackTimes = new CopyOnWriteArrayList<>();
        AttributeTreeByGame tree = AttributeTreeByGame.create("window");
        tree.addAttributeChangeListener(AttributeTreeListenerBySlidingWindow.create(
                t -> callbackTimes.add(System.currentTimeMillis())));

        // Two changes 300 ms apart, both well inside one window.
        tree.addAttribute(GameAttributeNode.create("/a", Map.of("atk", 1L)));
        Thread.sleep(300);
        tree.addAttribute(GameAttributeNode.create("/b", Map.of("atk", 1L)));
        long lastChangeMs = System.currentTimeMillis();

        // Waits up to 3 s for the first callback, then 500 ms more so a late second callback would
        // be caught.
        long deadline = lastChangeMs + TimeUnit.SECONDS.toMillis(3);
        while (callbackTimes.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        Thread.sleep(500);
        assertEquals(1, callbackTimes.size());
        // A single callback at least 900 ms after the second change shows that each change
        // restarts the wait instead of letting the first one fire on its own.
        assertTrue(callbackTimes.get(0) - lastChangeMs >= 900, callbackTimes::toString);
    }

    @Test
    void slidingWindowCallsBackOnceForChangesInTheSameMillisecond() throws Exception {
        AtomicInteger callbacks = new AtomicInteger();
        AttributeTreeByGame tree = AttributeTreeByGame.create("burst");
        tree.addAttributeChangeListener(AttributeTreeListenerBySlidingWindow.create(t -> callbacks.incrementAndGet()));

        long beforeMs;
        // Retries until both adds land within one clock millisecond, so the case of equal
        // timestamps really happens.
        do {
            beforeMs = System.currentTimeMillis();
            tree.addAttribute(GameAttributeNode.create("/a", Map.of("atk", 1L)))
                    .addAttribute(GameAttributeNode.create("/b", Map.of("atk", 1L)));
        } while (System.currentTimeMillis() != beforeMs);

        // Long enough for any delayed callback; exactly one must have arrived.
        Thread.sleep(1600);
        assertEquals(1, callbacks.get());
    }
}

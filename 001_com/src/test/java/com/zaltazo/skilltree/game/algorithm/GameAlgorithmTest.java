/*
 * Checks the Elo rating helpers and the red-pack splitters through their static calls. The Elo
 * test pins expected scores and the ratings after two games, using a small mutable Player that
 * updateRatings reads and writes. The red-pack tests draw many random splits and pass each one to
 * assertSplit.
 */
package com.zaltazo.skilltree.game.algorithm;

import com.zaltazo.skilltree.game.algorithm.elo.EloAlgorithm;
import com.zaltazo.skilltree.game.algorithm.elo.PlayerEloApi;
import com.zaltazo.skilltree.game.algorithm.redpack.RedPackAlgorithm;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GameAlgorithmTest {

    /**
     * A bare rating holder with no range checks, so the assertions see exactly what updateRatings
     * stored.
     */
    static class Player implements PlayerEloApi {
        double eloLevel;

        Player(double eloLevel) {
            this.eloLevel = eloLevel;
        }

        @Override
        public double getEloLevel() {
            return eloLevel;
        }

        @Override
        public void setEloLevel(double eloLevel) {
            this.eloLevel = eloLevel;
        }
    }

    @Test
    void eloUpdatesBothPlayers() {
        assertEquals(0.5, EloAlgorithm.expectedScore(1500, 1500), 1e-9);
        // A 400-point deficit gives 1/11, which is 1/(1+10^(400/400)).
        assertEquals(1 / 11.0, EloAlgorithm.expectedScore(1500, 1900), 1e-9);

        Player a = new Player(1500);
        Player b = new Player(1500);
        // From equal ratings with a factor of 32, the asserted change is 32 × (1 − 0.5) = 16 each
        // way, so a 3:1 score counts here as a full win.
        EloAlgorithm.updateRatings(a, b, 3, 1, 32);
        assertEquals(1516, a.getEloLevel(), 1e-9);
        assertEquals(1484, b.getEloLevel(), 1e-9);

        // An equal score after a has pulled ahead keeps the total at 3000 and pulls a back below
        // 1516, because a was expected to win.
        EloAlgorithm.updateRatings(a, b, 2, 2, 32);
        assertEquals(3000, a.getEloLevel() + b.getEloLevel(), 1e-9);
        assertTrue(a.getEloLevel() < 1516);
    }

    /**
     * Checks the count, the exact total and the floor; the list is printed only when an assertion
     * fails.
     */
    private static void assertSplit(List<Long> shares, long money, long peopleCount, long minShare) {
        assertEquals(peopleCount, shares.size());
        assertEquals(money, shares.stream().mapToLong(Long::longValue).sum(), shares::toString);
        assertTrue(shares.stream().allMatch(share -> share >= minShare), shares::toString);
    }

    /**
     * The top of [minimum, cap] can be drawn: (50, 4, 10) leaves exactly 10 for each.
     */
    @Test
    void bakedRedPackSumsToMoneyAndKeepsTheMinimum() {
        // The splits are random, so repeating them raises the chance of catching a bad draw.
        for (int i = 0; i < 500; i++) {
            assertSplit(RedPackAlgorithm.generateBakedRedPackList(100, 4, 10), 100, 4, 10);
            assertSplit(RedPackAlgorithm.generateBakedRedPackList(50, 4, 10), 50, 4, 10);
            // 40 across 4 with a floor of 10 leaves nothing spare, so every share must be exactly
            // 10.
            assertSplit(RedPackAlgorithm.generateBakedRedPackList(40, 4, 10), 40, 4, 10);
        }
    }

    @Test
    void compensatedRedPackGivesEveryoneAtLeastOne() {
        // (10, 10) forces every share to 1, and (7, 3) cannot split evenly.
        long[][] cases = {{100, 4}, {1000, 10}, {10, 10}, {7, 3}, {100000, 37}};
        for (long[] c : cases) {
            for (int i = 0; i < 500; i++) {
                assertSplit(RedPackAlgorithm.generateBakedRedPackListInCompensation(c[0], c[1]), c[0], c[1], 1);
            }
        }
    }
}

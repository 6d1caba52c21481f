/*
 * Exposes a mutable Elo rating that EloAlgorithm reads and then overwrites.
 */
package com.zaltazo.skilltree.game.algorithm.elo

interface PlayerEloApi {

    var eloLevel: Double
}

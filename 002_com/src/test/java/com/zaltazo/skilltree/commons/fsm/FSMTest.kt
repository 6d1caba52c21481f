/*
 * Checks that the FSM moves between states by each state's calculator, and that the exit, enter
 * and data callbacks run in the order of the moves.
 */
package com.zaltazo.skilltree.commons.fsm

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test

class FSMTest {

    @Test
    fun statesMoveByCalculatorsAndRunCallbacks() {
        val log = mutableListOf<String>()
        val fsm = FSM<Int>()
            .addState("idle") { state ->
                state.howToCalculateState { hp -> if (hp > 0) "fight" else "idle" }
                    .onExit { log.add("exit idle") }
            }
        fsm.addState("fight")
            .onEnter { log.add("enter fight") }
            .onCurrentStateHandleData { _, hp -> log.add("fight $hp") }
            .howToCalculateState { hp -> if (hp > 5) "win" else "fight" }
            .done()
            .addState("win") { it.onEnter { log.add("enter win") } }
        fsm.firstStateId("idle")

        // For hp 0 the idle calculator returns idle, so nextState reports no move and nothing is
        // logged.
        assertFalse(fsm.nextState(0))
        // With hp 10, idle goes to fight, fight handles the data and then goes to win because 10 >
        // 5, and win has no calculator, so the run stops there.
        fsm.goToFinalState(10)
        assertEquals("win", fsm.currentStateId)
        assertEquals(listOf("exit idle", "enter fight", "fight 10", "enter win"), log)

        // changeState to an unknown id leaves the current state as it was, but setState to an
        // unknown id throws IllegalArgumentException.
        fsm.changeState("missing")
        assertEquals("win", fsm.currentStateId)
        fsm.setState("idle")
        assertEquals("idle", fsm.currentStateId)
        assertThrows(IllegalArgumentException::class.java) { fsm.setState("missing") }
    }
}

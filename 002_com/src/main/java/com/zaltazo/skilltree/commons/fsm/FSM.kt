/*
 * A finite state machine over string state ids, advanced by feeding it data. States are configured
 * through the fluent State builder and kept by id in insertion order. Each nextState call lets the
 * current state handle the data and asks its calculator for the next id. On a real change it runs
 * the old state's exit hook, switches, then runs the new state's enter hook. A start state must be
 * set with firstStateId or setState first.
 */
package com.zaltazo.skilltree.commons.fsm

import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.LinkedHashMap
import java.util.function.Consumer

/**
 * 有限状态机
 */
class FSM<DATA>() {

    companion object {

        val LOGGER: Logger = LoggerFactory.getLogger(this::class.java)
    }

    /**
     * Adding a second state with an existing id replaces the first.
     */
    private val stateMap: MutableMap<String, State<DATA>> = LinkedHashMap()
    /**
     * Reading it before firstStateId, setState or changeState assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currentStateId: String

    fun firstStateId(stateId: String) {
        val state = stateMap[stateId]
        if (state == null) {
            throw IllegalArgumentException("没有这个 stateId = $stateId")
        }
        currentStateId = stateId
    }

    fun addState(stateId: String, stateInitializer: Consumer<State<DATA>>): FSM<DATA> {
        val state = State(this, stateId)
        stateInitializer.accept(state)
        stateMap[stateId] = state
        return this
    }

    fun addState(stateId: String): State<DATA> {
        val state = State(this, stateId)
        stateMap[stateId] = state
        return state
    }

    fun changeState(stateId: String) {
        val state = stateMap[stateId]
        if (state == null) {
            LOGGER.error("change state error. stateId = {}", stateId)
            return
        }
        currentStateId = state.stateId
    }

    /**
     * 是否有下一个状态
     */
    fun nextState(data: DATA): Boolean {

        // (1) current state handle data
        val currentState = stateMap[currentStateId]
        if (currentState == null) {
            LOGGER.error("没有这个 state by stateId = $currentStateId")
            return false
        }

        // The handler runs even if the step then ends without a transition.
        val onCurrentStateHandleData = currentState.onCurrentStateHandleData
        onCurrentStateHandleData?.invoke(this, data)

        // (2) how to calculate
        val newStateId = currentState.stateCalculator?.invoke(data) ?: return false

        // 如果为当前状态，则忽略
        val isSameState = newStateId == currentStateId
        // Returning the current id ends the step with no exit or enter hooks.
        if (isSameState) {
            return false
        }

        // (1) 修改成新状态
        val newState = stateMap[newStateId]
        if (newState == null) {
            LOGGER.error("不存在新的状态可以切换, newStateId = {}", newStateId)
            return false
        }

        // (2) 离开, only once the new state is known
        currentState.onExitCallback?.invoke(this)
        // Exit runs before the switch and enter after, so hooks reading currentStateId see the old
        // id, then the new one.
        currentStateId = newState.stateId

        // (3) 进入
        newState.onEnterCallback?.invoke(this)
        return true
    }

    /**
     * Steps with the same data until a step reports no transition, e.g. A→B→C where C's calculator
     * returns C stops after two transitions.
     */
    fun goToFinalState(data: DATA) {
        var isNextStateOk: Boolean
        do {
            isNextStateOk = nextState(data)
        } while (isNextStateOk)
    }

    fun setState(stateId: String) {
        val state = stateMap[stateId]
        if (state == null) {
            throw IllegalArgumentException("没有这个 state by stateId = $stateId")
        }

        currentStateId = state.stateId
    }

    /**
     * Each setter stores a single hook, so calling one twice keeps only the last; done() returns
     * the owning machine to continue chaining.
     */
    data class State<DATA>(
        var fsm: FSM<DATA>,
        var stateId: String,
    ) {

        internal var stateCalculator: ((DATA) -> String)? = null

        internal var onEnterCallback: ((FSM<DATA>) -> Unit)? = null

        internal var onCurrentStateHandleData: ((FSM<DATA>, DATA) -> Unit)? = null

        internal var onExitCallback: ((FSM<DATA>) -> Unit)? = null

        override fun toString(): String {
            return stateId
        }

        fun howToCalculateState(calculator: (DATA) -> String): State<DATA> {
            stateCalculator = calculator
            return this
        }

        fun onEnter(callback: (FSM<DATA>) -> Unit): State<DATA> {
            onEnterCallback = callback
            return this
        }

        fun onCurrentStateHandleData(action: (FSM<DATA>, DATA) -> Unit): State<DATA> {
            onCurrentStateHandleData = action
            return this
        }

        fun onExit(callback: (FSM<DATA>) -> Unit): State<DATA> {
            onExitCallback = callback
            return this
        }

        fun done(): FSM<DATA> {
            return fsm
        }
    }
}

/*
 * Callback interface that receives the new RaftState value on a state change.
 */
package com.zaltazo.skilltree.distribute_system.raft;

public interface StateChangeListener {

    void onStateChange(RaftState newState);
}

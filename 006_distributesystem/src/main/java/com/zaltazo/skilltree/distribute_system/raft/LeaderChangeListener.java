/*
 * Callback interface that receives a leader's identifier string when the leader changes.
 */
package com.zaltazo.skilltree.distribute_system.raft;

public interface LeaderChangeListener {

    void onLeaderChange(String leaderId);
}

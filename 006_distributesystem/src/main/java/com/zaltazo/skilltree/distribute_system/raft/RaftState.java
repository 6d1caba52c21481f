/*
 * The three roles a node can take in Raft.
 */
package com.zaltazo.skilltree.distribute_system.raft;

public enum RaftState {
    LEADER,
    FOLLOWER,
    CANDIDATE
}

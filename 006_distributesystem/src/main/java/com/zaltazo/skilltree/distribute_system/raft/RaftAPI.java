/*
 * Contract for a Raft cluster: adding and removing nodes, looking up the leader, appending log
 * entries, reading the current state, and registering listeners.
 */
package com.zaltazo.skilltree.distribute_system.raft;

public interface RaftAPI {

    void addNode(String nodeId);

    void removeNode(String nodeId);

    String getLeader();

    void appendLog(String log);

    RaftState getState();

    void addLeaderChangeListener(LeaderChangeListener listener);

    void addStateChangeListener(StateChangeListener listener);
}

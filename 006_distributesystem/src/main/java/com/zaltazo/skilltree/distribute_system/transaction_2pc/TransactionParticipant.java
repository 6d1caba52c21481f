/*
 * Package-private two-phase-commit participant contract where each phase method returns a boolean
 * result.
 */
package com.zaltazo.skilltree.distribute_system.transaction_2pc;

interface TransactionParticipant {

    boolean prepare(Transaction transaction);

    boolean commit(Transaction transaction);

    boolean rollback(Transaction transaction);
}

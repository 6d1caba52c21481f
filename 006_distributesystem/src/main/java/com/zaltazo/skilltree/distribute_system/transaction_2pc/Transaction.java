package com.zaltazo.skilltree.distribute_system.transaction_2pc;

/**
 * A transaction passed through the prepare, commit and rollback phases.
 */
class Transaction {
}

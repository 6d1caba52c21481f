/*
 * Package-private single-method interface for a unit of work run through execute.
 */
package com.zaltazo.skilltree.distribute_system.transaction_2pc;

interface Operation {
    void execute();
}

/*
 * Holds a mutable integer value and a position as public fields.
 */
package com.zaltazo.skilltree.commons.core.cron;

class ValueSet {

    public int value;
    public int pos;
}

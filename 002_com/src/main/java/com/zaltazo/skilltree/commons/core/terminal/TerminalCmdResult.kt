/*
 * Holds a command's outcome as an ok flag plus success and error output lists, and isError is its
 * negation.
 */
package com.zaltazo.skilltree.commons.core.terminal

class TerminalCmdResult {

    var isOk: Boolean = false
    var successList: List<String> = ArrayList()
    var errorList: List<String> = ArrayList()
    val isError: Boolean
        get() = !isOk
}

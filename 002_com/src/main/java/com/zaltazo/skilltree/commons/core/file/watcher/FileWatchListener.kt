/*
 * Callbacks that receive the path of a created, updated or deleted entry.
 */
package com.zaltazo.skilltree.commons.core.file.watcher

import java.nio.file.Path

interface FileWatchListener {

    fun onFileCreate(filePath: Path)

    fun onFileUpdate(filePath: Path)

    fun onFileDelete(filePath: Path)
}

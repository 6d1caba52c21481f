/*
 * Pairs a watch event kind with the full path it concerns.
 */
package com.zaltazo.skilltree.commons.core.file.watcher

import java.nio.file.Path
import java.nio.file.WatchEvent

data class FileEvent(
    val kind: WatchEvent.Kind<*>,
    val filePath: Path,
)

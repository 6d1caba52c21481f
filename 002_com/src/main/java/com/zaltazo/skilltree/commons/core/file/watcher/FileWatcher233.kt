/*
 * Watches a directory tree for created, modified and deleted entries and reports them to a
 * FileWatchListener, one thread per watch. watchDirectory starts the thread, which registers every
 * directory with one WatchService and loops on its keys. Each event goes through handleFileEvent,
 * where isDuplicateEvent drops repeats for the same path inside a time window. The cache behind
 * that check is shared by all watchers and pruned by a single scheduled task.
 */
package com.zaltazo.skilltree.commons.core.file.watcher

import java.nio.file.FileSystems
import java.nio.file.FileVisitResult
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.nio.file.SimpleFileVisitor
import java.nio.file.StandardWatchEventKinds
import java.nio.file.WatchService
import java.nio.file.attribute.BasicFileAttributes
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import org.slf4j.Logger
import org.slf4j.LoggerFactory

object FileWatcher233 {
    val LOGGER: Logger = LoggerFactory.getLogger(FileWatcher233::class.java)

    // 累计目录数量
    private val IS_INIT = AtomicBoolean(false)
    /**
     * Starts at 1 and gives each thread its name through getAndIncrement, so after three
     * watchDirectory calls it reads 4.
     */
    private val FILE_WATCHER_COUNTER = AtomicInteger(1)

    // 存储文件路径和最后事件时间戳，注意key是路径而非事件，确保同一文件的不同事件能被有效去重
    private val fileEventCache = ConcurrentHashMap<Path, Long>()
    /**
     * This one thread runs the pruning task for all watchers. startCleanupTask schedules it only
     * once.
     */
    private val cleanupExecutor = Executors.newSingleThreadScheduledExecutor()

    /**
     * 使用字符串路径监控目录变化（包括子目录和文件）
     * @param filePathString 要监控的目录路径字符串
     * @param listener 文件变化监听器
     * @param windowSizeTimeMs 事件去重的时间窗口大小（毫秒），默认500ms
     */
    fun watchDirectory(
        filePathString: String,
        listener: FileWatchListener,
        windowSizeTimeMs: Long = 500L,
    ) {
        val path = Paths.get(filePathString)
        watchDirectory(path, listener, windowSizeTimeMs)
    }

    /**
     * Returns the next thread number, which is one more than the number of watches started.
     */
    fun getWatchDirCount(): Int = FILE_WATCHER_COUNTER.get()

    /**
     * 监控指定目录及其所有子目录中的文件变化
     * @param path 要监控的目录路径
     * @param listener 文件变化监听器
     * @param windowSizeTimeMs 事件去重的时间窗口大小（毫秒），默认500ms
     */
    fun watchDirectory(
        path: Path,
        listener: FileWatchListener,
        windowSizeTimeMs: Long = 500L,
    ) {
        // Returns at once. The thread blocks in take until the root's key turns invalid or an
        // exception ends its loop, and it is the thread that calls the listener.
        Thread {
            watchDirectoryRecursive(path, listener, windowSizeTimeMs)
        }.apply {
            this.name = "FileWatcher-${FILE_WATCHER_COUNTER.getAndIncrement()}"
        }.start()
    }

    private fun watchDirectoryRecursive(
        path: Path,
        listener: FileWatchListener,
        windowSizeTimeMs: Long = 500L,
    ) {
        // Only the first watcher's call schedules the pruning task.
        startCleanupTask()

        val watchService = FileSystems.getDefault().newWatchService()
        // The service is closed however the loop ends, a failed registration included.
        try {
            path.register(
                watchService,
                StandardWatchEventKinds.ENTRY_CREATE,
                StandardWatchEventKinds.ENTRY_MODIFY,
                StandardWatchEventKinds.ENTRY_DELETE
            )
            registerDirectoryTree(path, watchService)

            while (true) {
                // Blocks until any registered directory, the root or a subdirectory, has pending
                // events.
                val watchKey = watchService.take()

                val events = watchKey.pollEvents()
                for (event in events) {
                    val kind = event.kind()

                    // Overflow events carry no usable path, so events lost this way are not
                    // reported.
                    if (kind == StandardWatchEventKinds.OVERFLOW) {
                        continue
                    }

                    val fileName = event.context() as Path
                    // 事件的相对路径以触发事件的被监控目录为基准
                    val filePath = (watchKey.watchable() as Path).resolve(fileName)
                    val fileEvent = FileEvent(kind, filePath)
                    handleFileEvent(fileEvent, listener, windowSizeTimeMs)

                    // A new directory is registered together with everything under it, so nested
                    // directories copied in at once are watched too.
                    if (kind == StandardWatchEventKinds.ENTRY_CREATE && Files.isDirectory(filePath)) {
                        registerDirectoryTree(filePath, watchService)
                    }

                    if (kind == StandardWatchEventKinds.ENTRY_DELETE) {
                        val watchable = watchKey.watchable()
                        if (watchable is Path && watchable == filePath) {
                            watchKey.cancel()
                        }
                    }
                }

                // Without reset the key is never queued again; false means it is invalid, such as a
                // deleted directory. Only the watched root's invalid key ends this loop.
                if (!watchKey.reset() && watchKey.watchable() == path) {
                    break
                }
            }
        } finally {
            watchService.close()
        }
    }

    /**
     * Registers dir and every directory under it with the same WatchService.
     */
    private fun registerDirectoryTree(dir: Path, watchService: WatchService) {
        // Only directories are handled, and symbolic links are not followed. A register that fails
        // throws out of the walk to the caller.
        Files.walkFileTree(dir, object : SimpleFileVisitor<Path>() {
            override fun preVisitDirectory(dir: Path, attrs: BasicFileAttributes): FileVisitResult {
                dir.register(
                    watchService,
                    StandardWatchEventKinds.ENTRY_CREATE,
                    StandardWatchEventKinds.ENTRY_MODIFY,
                    StandardWatchEventKinds.ENTRY_DELETE
                )
                return FileVisitResult.CONTINUE
            }
        })
    }

    private fun handleFileEvent(event: FileEvent, listener: FileWatchListener, windowSizeTimeMs: Long = 500L) {
        val filePath = event.filePath
        val currentTime = System.currentTimeMillis()

        // The duplicate check comes before each listener call. The cache is keyed only by path, so
        // a create followed by a modify of the same file within the window reports only the
        // create. Any other kind is ignored.
        when (event.kind) {
            StandardWatchEventKinds.ENTRY_CREATE -> {
                // With the 500 ms default, an event at 1000 stores 1000 and is reported. One at
                // 1200 finds 1000, and since 200 < 500 it is dropped, storing 1200. This holds if
                // pruning has not yet removed the first entry.
                if (isDuplicateEvent(filePath, currentTime, windowSizeTimeMs)) return
                listener.onFileCreate(filePath)
            }

            StandardWatchEventKinds.ENTRY_MODIFY -> {
                if (isDuplicateEvent(filePath, currentTime, windowSizeTimeMs)) return
                listener.onFileUpdate(filePath)
            }

            StandardWatchEventKinds.ENTRY_DELETE -> {
                if (isDuplicateEvent(filePath, currentTime, windowSizeTimeMs)) return
                listener.onFileDelete(filePath)
            }
        }
    }

    // 去重逻辑：基于文件路径的变化检测
    private fun isDuplicateEvent(filePath: Path, currentTime: Long, windowSize: Long): Boolean {
        // 更新缓存中的时间戳并检查是否为重复事件
        val previousTimestamp = fileEventCache.put(filePath, currentTime)

        // 如果存在之前的记录且在时间窗口内，则认为是重复事件
        return previousTimestamp != null &&
                (currentTime - previousTimestamp) < windowSize
    }

    // 启动定期清理任务
    private fun startCleanupTask() {
        // compareAndSet lets exactly one caller, even among threads racing, schedule the task.
        val isGet = IS_INIT.compareAndSet(false, true)

        if (!isGet) {
            return
        }

        // Runs after 100 ms, then every 500 ms, and drops entries at least 100 ms old. Once an
        // entry is dropped, the next event for that path is reported as new.
        cleanupExecutor.scheduleAtFixedRate({
            val currentTime = System.currentTimeMillis()
            // 移除已存在 100ms 以上的记录
            fileEventCache.entries.removeIf { (filePath, timestamp) ->
                currentTime - timestamp >= 100L
            }
        }, 100, 500, TimeUnit.MILLISECONDS)
    }

}

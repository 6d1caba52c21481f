/*
 * Tests a recursive directory watcher with real file operations. A listener records each create,
 * update and delete as text relative to the root in a queue, and the tests wait for the expected
 * entries in order. They also check subdirectories made before and after watching starts. Deleting
 * the root must release its inotify handle.
 */
package com.zaltazo.skilltree.commons.core.file

import com.zaltazo.skilltree.commons.core.file.watcher.FileWatchListener
import com.zaltazo.skilltree.commons.core.file.watcher.FileWatcher233
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class FileWatcher233Test {

    private val events = LinkedBlockingQueue<String>()

    private fun watch(dir: Path) {
        FileWatcher233.watchDirectory(dir, object : FileWatchListener {
            override fun onFileCreate(filePath: Path) {
                events.add("create ${dir.relativize(filePath)}")
            }

            override fun onFileUpdate(filePath: Path) {
                events.add("update ${dir.relativize(filePath)}")
            }

            override fun onFileDelete(filePath: Path) {
                events.add("delete ${dir.relativize(filePath)}")
            }
        })
        // The pause gives the watcher time to register its directories before files change.
        Thread.sleep(300)
    }

    /**
     * Waits up to 5 seconds for the event, skipping others; then leaves the dedupe window behind.
     */
    private fun await(event: String) {
        val deadline = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < deadline) {
            // Non-matching entries, such as extra updates, are dropped, so only the order of the
            // awaited events matters.
            if (events.poll(100, TimeUnit.MILLISECONDS) == event) {
                Thread.sleep(600)
                return
            }
        }
        // This line runs only on timeout, and the assertion fails with the missing event in its
        // message.
        assertEquals(event, "no such event")
    }

    @Test
    fun reportsCreateUpdateAndDelete(@TempDir dir: Path) {
        // old exists before watching starts, so the file created in it later checks that existing
        // subdirectories are covered.
        Files.createDirectory(dir.resolve("old"))
        watch(dir)

        Files.writeString(dir.resolve("a.txt"), "1")
        await("create a.txt")
        Files.writeString(dir.resolve("a.txt"), "2")
        await("update a.txt")
        Files.delete(dir.resolve("a.txt"))
        await("delete a.txt")
        Files.writeString(dir.resolve("old/b.txt"), "1")
        await("create old/b.txt")
    }

    @Test
    fun keepsWatchingWhenSubdirectoriesComeAndGo(@TempDir dir: Path) {
        watch(dir)

        Files.createDirectory(dir.resolve("sub"))
        await("create sub")
        Files.writeString(dir.resolve("sub/inner.txt"), "1")
        await("create sub/inner.txt")
        Files.writeString(dir.resolve("after.txt"), "1")
        await("create after.txt")

        // The file goes first because a non-empty directory can't be deleted; last.txt then checks
        // that the root still reports events.
        Files.delete(dir.resolve("sub/inner.txt"))
        Files.delete(dir.resolve("sub"))
        await("delete sub")
        Files.writeString(dir.resolve("last.txt"), "1")
        await("create last.txt")
    }

    /**
     * Counts this process's descriptors that link to an inotify instance by reading /proc/self/fd,
     * which exists only on Linux; links that can't be read count as no match.
     */
    private fun inotifyCount() = File("/proc/self/fd").listFiles()!!.count {
        runCatching { Files.readSymbolicLink(it.toPath()).toString().contains("inotify") }.getOrDefault(false)
    }

    @Test
    fun closesItsWatchServiceWhenTheRootIsDeleted(@TempDir parent: Path) {
        val dir = Files.createDirectory(parent.resolve("root"))
        val before = inotifyCount()
        watch(dir)
        Files.delete(dir)

        val deadline = System.currentTimeMillis() + 5000
        // Polls for up to 5 seconds for the count to fall back to its level before watching.
        while (inotifyCount() > before && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
        }
        assertTrue(inotifyCount() <= before)
    }
}

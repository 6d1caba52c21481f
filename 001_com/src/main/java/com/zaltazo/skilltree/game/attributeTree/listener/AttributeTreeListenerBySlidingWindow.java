/*
 * Collapses bursts of tree changes into one callback per tree name, fired about one second after
 * the last change. Each onChanged records a timestamp for the tree name and schedules a check on a
 * single-thread executor. The check calls windowCallback only if its timestamp is still the newest
 * one for that name, so callbacks run on the executor thread, not on the caller's.
 */
package com.zaltazo.skilltree.game.attributeTree.listener;

import com.zaltazo.skilltree.game.attributeTree.AttributeTreeApi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public class AttributeTreeListenerBySlidingWindow implements AttributeTreeListener {

    private final ScheduledThreadPoolExecutor executorService = new ScheduledThreadPoolExecutor(1);

    /**
     * Latest change time per tree name; trees that share a name share one window.
     */
    private final Map<String, Long> nameToStartTimeMs = new ConcurrentHashMap<>();

    // 等待时间
    private final long slidingWindowTimeMs = TimeUnit.SECONDS.toMillis(1);

    {
        // The thread ends once no check is pending, so a listener left behind holds no thread.
        executorService.setKeepAliveTime(slidingWindowTimeMs, TimeUnit.MILLISECONDS);
        executorService.allowCoreThreadTimeOut(true);
    }

    private Consumer<AttributeTreeApi> windowCallback;

    public static AttributeTreeListenerBySlidingWindow create(Consumer<AttributeTreeApi> windowCallback) {
        AttributeTreeListenerBySlidingWindow listener = new AttributeTreeListenerBySlidingWindow();
        listener.windowCallback = windowCallback;
        return listener;
    }

    @Override
    public void onChanged(AttributeTreeApi tree) {
        long updateTimeMs = System.currentTimeMillis();
        final String treeName = tree.getTreeName();
        // Overwrites any earlier stamp, so only the check scheduled by the newest change can
        // match. With changes at 0 ms and 600 ms, the check at 1000 ms finds 600 and returns, and
        // the check at 1600 ms fires the callback.
        this.nameToStartTimeMs.put(treeName, updateTimeMs);

        this.executorService.schedule(() -> {
            // Skips a check that runs before a full window has passed since its change.
            if ((System.currentTimeMillis() - this.slidingWindowTimeMs) < updateTimeMs) {
                return;
            }

            // Removing the stamp lets one check fire even when changes share a millisecond.
            if (!this.nameToStartTimeMs.remove(treeName, updateTimeMs)) {
                return;
            }

            windowCallback.accept(tree);
        }, slidingWindowTimeMs, TimeUnit.MILLISECONDS);
    }


}

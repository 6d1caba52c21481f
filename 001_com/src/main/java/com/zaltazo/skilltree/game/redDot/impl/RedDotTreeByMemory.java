/*
 * Keeps red-dot counts in memory as a flat map from slash-separated path to RedDotDto, where an
 * ancestor's count also absorbs every change made below it. Adding a value updates the node, then
 * walks up through getParentPath, adding the same difference to each ancestor and creating missing
 * ones with no expiry. Reads through getByRefresh and getPathToValueMap purge expired nodes on the
 * way. Each purge goes through removeRedDot, which drops the node's whole subtree and takes its
 * count off the ancestors. Expiry is an epoch timestamp in ms, and a negative value never expires.
 */
package com.zaltazo.skilltree.game.redDot.impl;

import com.zaltazo.skilltree.annotation.Nullable;
import com.zaltazo.skilltree.commons.core.utils.ListUtils233;
import com.zaltazo.skilltree.commons.core.utils.MapUtils233;
import com.zaltazo.skilltree.game.redDot.RedDotTree;
import com.zaltazo.skilltree.game.redDot.dto.RedDotDto;
import com.zaltazo.skilltree.game.redDot.dto.RedPointRemoveResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * RedDotTree using Map
 */
public class RedDotTreeByMemory implements RedDotTree {

        /**
         * ROOT is where the upward walk stops: getParentPath maps a path like "/a" to it, and
         * neither getAllParentPathList nor updateRedDotValue goes above it.
         */
        public static final String ROOT = "/";

        public static final String PATH_SEPARATOR = "/";

        /**
         * path to data
         */
        private final Map<String, RedDotDto> pathToDataMap = new ConcurrentHashMap<>();

        /**
         * create from data list
         *
         * @param redDotDtoList red dot data list
         * @return {@link RedDotTreeByMemory} instance
         */
        public static RedDotTreeByMemory from(List<RedDotDto> redDotDtoList) {
            // A null list counts as empty, and when two entries share a path the later one wins.
            Map<String, RedDotDto> map = Optional.ofNullable(redDotDtoList).orElse(ListUtils233.of())
                .stream()
                .collect(Collectors.toMap(RedDotDto::getPath, Function.identity(), (v1, v2) -> v2));
            return new RedDotTreeByMemory(map);
        }

        /**
         * create empty instance
         *
         * @return {@link RedDotTreeByMemory}
         */
        public static RedDotTreeByMemory create() {
            return new RedDotTreeByMemory(null);
        }

        /**
         * private use {@link #from(List)} or {@link #create()}
         *
         * @param map redPointDto map
         */
        private RedDotTreeByMemory(Map<String, RedDotDto> map) {
            // create() passes null, which becomes MapUtils233.of(); the entries are copied into
            // this instance's own ConcurrentHashMap rather than keeping the given map.
            Map<String, RedDotDto> dataMap = (map == null ? MapUtils233.of() : map);
            pathToDataMap.putAll(dataMap);
        }

        /**
         * 1. 检测过期
         * 2. 更新值
         * 3. 更新所有父节点
         *
         * @param path 路径
         * @param value  值
         * @param expireTimeMs 过期时间ms
         * @return 更新的路径
         */
        @Override
        public List<String> addRedDot(String path, int value, long expireTimeMs) {
            // Reading through getValueByRefresh first purges expired nodes at and under path, so
            // the lookup below returns null for an expired node, and it is then recreated with the
            // new expiry instead of updated.
            long historyValue = this.getValueByRefresh(path);
            RedDotDto redDotDto = pathToDataMap.get(path);
            long diffCount;
            if (redDotDto == null) {
                diffCount = value;
                redDotDto = createRedPointDto(path, expireTimeMs, value);
            } else {
                // An existing node is clamped at zero and keeps its old expiry, and the difference
                // actually applied is what goes up. Example: count 2 and value -5 give 0, so
                // diffCount is -2 and each ancestor loses 2. A new node takes value as given, even
                // a negative one.
                long targetValue = Math.max(historyValue + value, 0);
                diffCount = (targetValue - historyValue);
                redDotDto.setCount(targetValue);
            }
            pathToDataMap.put(path, redDotDto);
            /* 更新所有父节点 */
            updateRedDotValue(path, diffCount);
            // The returned list holds the ancestors below ROOT, nearest first, then path itself.
            List<String> allParentPathList = getAllParentPathList(path);
            allParentPathList.add(path);
            return allParentPathList;
        }

        /**
         * 移除红点树并自动更新父节点
         *
         * @param path 需要移除的路径
         */
        @Override
        @Nullable
        public RedPointRemoveResult removeRedDot(String path) {
            // remove self
            List<String> removeChildPathList = this.getAllChildPathAndTargetList(path);
            // Ancestor paths are derived from the string alone, so they are the same before and
            // after the removals.
            List<String> updateParentPathList = this.getAllParentPathList(path);
            // remove and update parent point
            for (String removeChildPath : removeChildPathList) {
                // Only the target's own count is taken off its ancestors, as it already holds its
                // descendants'. If a child is already gone, the method returns null and earlier
                // removals stay in place.
                RedDotDto removeObj = pathToDataMap.remove(removeChildPath);
                if (removeObj == null) {
                    return null;
                }
                if (!path.equals(removeChildPath)) {
                    continue;
                }
                this.updateRedDotValue(path, -removeObj.getCount());
            }
            // removeChildPathList holds the descendants in the map's key order, with the target
            // last; ROOT is never in updateParentPathList.
            return RedPointRemoveResult.builder()
                .removeChildPathList(removeChildPathList)
                .updateParentPathList(updateParentPathList)
                .build();
        }

        /**
         * 获取父节点
         *
         * @param path 路径
         * @return 返回所有的父节点
         */
        @Override
        public List<String> getAllParentPathList(String path) {
            if (StringUtils.isBlank(path)) {
                return ListUtils233.of();
            }
            List<String> list = new ArrayList<>(2);
            String parentPath = getParentPath(path);
            // Example: "/a/b/c" gives ["/a/b", "/a"], stopping at ROOT; "a/b/c" gives ["a/b",
            // "a"], stopping once no separator is left.
            while (parentPath != null && !ROOT.equalsIgnoreCase(parentPath)) {
                list.add(parentPath);
                parentPath = getParentPath(parentPath);
            }
            return list;
        }

        @Override
        public long getRedDotValue(String path) {
            // Goes through getValueByRefresh, so reading a value can purge expired nodes and lower
            // ancestor counts; an absent or expired path gives 0.
            return this.getValueByRefresh(path);
        }

        @Override
        public boolean isExpire(String path) {
            RedDotDto redDotDto = pathToDataMap.get(path);
            if (redDotDto == null) {
                return false;
            }
            long currentMs = System.currentTimeMillis();
            // A node is live up to and including its expiry ms: with expireMs 1000 it counts as
            // expired at 1001, not at 1000. An absent path is not expired.
            return redDotDto.getExpireMs() >= 0 && currentMs > redDotDto.getExpireMs();
        }

        /**
         * Same test as isExpire, but against a time the caller supplies, so a whole scan judges
         * every node by one clock reading.
         */
        public boolean isDataExpire(String path, long currentMs) {
            RedDotDto redDotDto = pathToDataMap.get(path);
            if (redDotDto == null) {
                return false;
            }
            long expireTimeMs = redDotDto.getExpireMs();
            if (expireTimeMs >= 0 && currentMs > expireTimeMs) {
                return true;
            }
            return false;
        }

        /**
         * Update parent path data
         *
         * @param path 红点路径
         * @return 修改的路径 path
         */
        @Override
        public List<String> updateRedDotValue(String path, long childValue) {
            // Adds childValue to each ancestor in turn and creates a missing one with that value
            // and no expiry. Example: "/a/b" with 3 adds 3 to "/a", then to ROOT, which is stored
            // and counted too; "a/b" adds 3 to "a" only, since "a" has no parent. With childValue
            // 0 it only creates missing ancestors.
            String parentPath = getParentPath(path);
            if (parentPath != null) {
                RedDotDto redDotDto = pathToDataMap.get(parentPath);
                if (redDotDto == null) {
                    RedDotDto parentData = createRedPointDto(parentPath, FOREVER_EXPIRE_MS, childValue);
                    pathToDataMap.put(parentData.getPath(), parentData);
                } else {
                    long parentValue = redDotDto.getCount();
                    redDotDto.setCount(parentValue + childValue);
                    pathToDataMap.put(parentPath, redDotDto);
                }
                // When path's parent is ROOT, as for "/a", this call returns an empty list instead
                // of the path list.
                if (ROOT.equals(parentPath)) {
                    return ListUtils233.of();
                }
                updateRedDotValue(parentPath, childValue);
            }
            // For deeper paths the result is the ancestors below ROOT followed by path; the
            // results of the inner calls are discarded.
            return this.getAllParentPathAndTargetList(path);
        }

        private String getParentPath(String path) {
            // Only the first character of PATH_SEPARATOR is used. A path with no separator has no
            // parent (null), and a parent that would be empty, as for "/a" or "/" itself, becomes
            // ROOT.
            int index = path.lastIndexOf(PATH_SEPARATOR.charAt(0));
            if (index == -1) {
                return null;
            }
            String parentPath = path.substring(0, index);
            return (StringUtils.isBlank(parentPath)) ? ROOT : parentPath;
        }

        @Override
        public Map<String, Long> getPathToValueMap() {
            long currentMs = System.currentTimeMillis();
            // ConcurrentHashMap iteration does not fail on the removals below. Each removal also
            // drops the expired node's descendants and adjusts its ancestors, so later keys may
            // already be gone or hold new counts.
            for (String path : pathToDataMap.keySet()) {
                boolean isExpire = this.isDataExpire(path, currentMs);
                if (isExpire) {
                    this.removeRedDot(path);
                }
            }
            // Counts are read after the purge, so expired subtrees are absent and their ancestors
            // have already been reduced.
            return pathToDataMap.values().stream()
                .collect(Collectors.toMap(RedDotDto::getPath, RedDotDto::getCount));
        }

        @Override
        public Map<String, RedDotDto> getAllDataMap() {
            // Passes the live key set as the filter, so every stored entry is returned, expired
            // ones included, since this path does no expiry check.
            return getAllDataMap(pathToDataMap.keySet());
        }

        @Override
        public Map<String, RedDotDto> getAllDataMap(Collection<String> filterPathList) {
            // Paths in the filter that are not stored are ignored, and contains is called once per
            // stored value.
            return pathToDataMap.values().stream()
                .filter(Objects::nonNull)
                .filter(d -> filterPathList.contains(d.getPath()))
                .collect(Collectors.toMap(RedDotDto::getPath, Function.identity(), (v1, v2) -> v2));
        }

        /**
         * A null expiry falls back to FOREVER_EXPIRE_MS; the callers in this class pass primitive
         * longs, so that case never arises from them.
         */
        private static RedDotDto createRedPointDto(String path, Long expireTimeMs, long value) {
            long expireMs = Optional.ofNullable(expireTimeMs)
                .orElse(FOREVER_EXPIRE_MS);
            return RedDotDto.builder()
                .path(path)
                .count(value)
                .expireMs(expireMs)
                .build();
        }

        @Override
        public Long getExpireMsByPath(String path) {
            // Reads the raw entry without the expiry check, so an expired node that has not been
            // purged yet still returns its timestamp; null means absent.
            RedDotDto data = getRedDot(path);
            if (data == null) {
                return null;
            }
            return data.getExpireMs();
        }

        @Override
        public void clear() {
            pathToDataMap.clear();
        }

        @Override
        public RedDotDto getRedDot(String path) {
            // Returns the stored object itself with no expiry check, so calling setters on it
            // changes the tree without touching ancestors.
            return this.pathToDataMap.get(path);
        }

        /**
         * refresh new data for data expired
         *
         * @param path 红点路径
         * @return 红点值
         */
        @Override
        @Nullable
        public RedDotDto getByRefresh(String path) {
            // Expired descendants are purged first, then the node itself. Purging takes the purged
            // counts off the ancestors.
            List<String> childPathList = this.getAllChildPathList(path);
            for (String childPath : childPathList) {
                this.getAndRemoveExpire(childPath);
            }

            return this.getAndRemoveExpire(path);
        }

        /**
         * @param targetPath 目标路径
         * @return 所有子节点
         */
        @Override
        @NotNull
        public List<String> getAllChildPathList(String targetPath) {
            // Matching on the prefix plus separator keeps "/ab" out of the children of "/a"; every
            // deeper level is included, in the map's key order.
            return pathToDataMap.keySet().stream()
                // 所有子路径 key
                .filter(historyPath -> historyPath.startsWith(targetPath + PATH_SEPARATOR))
                .collect(Collectors.toList());
        }

        /**
         * get value, if expired , will remove and return null
         *
         * @param path 路径
         * @return 红点值
         */
        @org.jetbrains.annotations.Nullable
        private RedDotDto getAndRemoveExpire(String path) {
            RedDotDto redDotDto = pathToDataMap.get(path);
            if (redDotDto == null) {
                return null;
            }
            // An expired node is removed on read like removeRedDot, and the caller sees null.
            boolean isExpire = this.isExpire(path);
            if (isExpire) {
                this.removeRedDot(path);
                return null;
            }
            return redDotDto;
        }

        @Override
        public List<RedDotDto> getAllRedDotList() {
            // The list is new, but its elements are the stored objects, so changing one changes
            // the tree.
            return new ArrayList<>(pathToDataMap.values());
        }

        @Override
        public void flush(List<String> path) {
        }

}

package com.zaltazo.skilltree.game.redDot;

import com.zaltazo.skilltree.annotation.Nullable;
import com.zaltazo.skilltree.commons.core.utils.CollectionUtils233;
import com.zaltazo.skilltree.game.redDot.dto.RedDotDto;
import com.zaltazo.skilltree.game.redDot.dto.RedPointRemoveResult;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Tree of counters keyed by slash-separated paths. Add, reduce and update calls return the list of
 * paths whose values they touched.
 */
public interface RedDotTree {

    /**
     * Forever, not expired
     */
    long FOREVER_EXPIRE_MS = -1;

    void clear();

    /**
     * 获取过期时间 ms (-1=永久不过期)
     *
     * @param path 路径
     * @return 过期时间 ms (过期时间戳)
     */
    @Nullable Long getExpireMsByPath(String path);

    /**
     * 获取红点信息
     *
     * @param path 路径
     * @return 红点值
     */
    RedDotDto getRedDot(String path);

    /**
     * Get RedDotDto with refresh expired
     *
     * @param path 红点路径
     * @return 红点值
     */
    @Nullable RedDotDto getByRefresh(String path);

    /**
     * @param path 路径
     * @return 所有子节点 key
     */
    List<String> getAllChildPathList(String path);

    /**
     * Appends the target after its children, so getAllChildPathList must return a mutable list.
     */
    default List<String> getAllChildPathAndTargetList(String path) {
        List<String> allChildPathList = this.getAllChildPathList(path);
        allChildPathList.add(path);
        return allChildPathList;
    }

    /**
     * @param path 路径
     * @return 所有父节点列表
     */
    List<String> getAllParentPathList(String path);

    /**
     * Gives the parents first and the target last. getAllParentPathList must return a mutable
     * list.
     */
    default List<String> getAllParentPathAndTargetList(String path) {
        List<String> allParentPathList = getAllParentPathList(path);
        allParentPathList.add(path);
        return allParentPathList;
    }

    /**
     * @param path 路径
     * @return 红点值
     */
    default long getValueByRefresh(String path) {
        // A missing or expired node reads as 0 rather than null.
        RedDotDto redDotDto = this.getByRefresh(path);
        if (redDotDto == null) {
            return 0;
        }
        return redDotDto.getCount();
    }

    /**
     * 是否过期
     *
     * @param path  路径
     * @return 是否过期
     */
    boolean isExpire(String path);

    default boolean isNotExpire(String path) {
        return !this.isExpire(path);
    }

    /**
     * @return 所有红点和值列表
     */
    Map<String, Long> getPathToValueMap();

    /**
     * 移除目标
     *
     * @param removePath 需要移除的路径
     */
    RedPointRemoveResult removeRedDot(String removePath);

    /**
     * 减少
     *
     * @param path 路径
     * @return 受影响的路径
     */
    default List<String> reduceRedDot(String path) {
        return this.addRedDot(path, -1);
    }

    default List<String> reduceRedDot(String path, int value) {
        // The value is negated, so callers pass a positive amount. Reducing by 3 adds -3.
        return this.addRedDot(path, -value, FOREVER_EXPIRE_MS);
    }

    default List<String> reduceRedDot(String path, int value, int delayExpireTime, TimeUnit timeUnit) {
        return this.addRedDot(path, -value, delayExpireTime, timeUnit);
    }

    /**
     * 增加红点
     *
     * @param path 路径
     * @return 受影响的路径
     */
    default List<String> addRedDot(String path) {
        return this.addRedDot(path, 1);
    }

    default List<String> addRedDot(String path, int value) {
        return this.addRedDot(path, value, FOREVER_EXPIRE_MS);
    }

    /**
     * Turns a relative delay into an absolute timestamp. For example, now 1_000_000 plus 5 SECONDS
     * gives expireMs 1_005_000.
     */
    default List<String> addRedDot(String path, int value, int delayExpireTime, TimeUnit timeUnit) {
        long currentMs = System.currentTimeMillis();
        long expireMs = currentMs + timeUnit.toMillis(delayExpireTime);
        return addRedDot(path, value, expireMs);
    }

    /**
     * 增加红点
     *
     * @param path        路径
     * @param value       值
     * @param expireTimeMs 过期时间ms
     * @return 同时改变的节点
     */
    List<String> addRedDot(String path, int value, long expireTimeMs);

    /**
     * refresh point
     */
    List<String> updateRedDotValue(String path, long refreshValue);

    default List<String> updateRedDotValue(String path) {
        // A zero delta changes no counts but still returns the list of affected paths.
        return this.updateRedDotValue(path, 0L);
    }

    /**
     * 获取所有数据
     *
     * @param filterPathList 过滤路径
     * @return 数据Map
     */
    Map<String, RedDotDto> getAllDataMap(Collection<String> filterPathList);

    /**
     * 获取所有数据
     *
     * @return 所有数据列表
     */
    Map<String, RedDotDto> getAllDataMap();

    /**
     * 获取节点的红点
     *
     * @param path 路径
     * @return 红点数量
     */
    long getRedDotValue(String path);

    /**
     * 获取所有红点数据
     *
     * @return 所有红点数据
     */
    List<RedDotDto> getAllRedDotList();

    /**
     * 刷新数值
     */
    default void flush() {
        // Every stored path is flushed, taken from a snapshot list.
        List<RedDotDto> redDotDtoList = getAllRedDotList();
        List<String> toUpdatePathList = redDotDtoList.stream().map(RedDotDto::getPath).collect(Collectors.toList());
        this.flush(toUpdatePathList);
    }

    void flush(List<String> path);

    /**
     * Empty means no stored entries at all, whether or not they have expired.
     */
    default boolean isEmpty() {
        List<RedDotDto> redDotDtoList = getAllRedDotList();
        return CollectionUtils233.isEmpty(redDotDtoList);
    }

}

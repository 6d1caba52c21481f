/*
 * Keeps one user's red dot tree in memory and mirrors it into the MySQL table red_point_tree, one
 * row per (userId, path). The constructor creates the table if it is absent and loads all of the
 * user's rows into a RedDotTreeByMemory. Reads are answered from memory. Changes are applied to
 * memory first, and the changed paths are then written back through flush(list), which upserts
 * rows. Removals delete the user's rows by path and then flush the lowered parents.
 */
package com.zaltazo.skilltree.game.redDot.impl;

import com.zaltazo.skilltree.commons.core.utils.CloseableUtils233;
import com.zaltazo.skilltree.commons.core.utils.CollectionUtils233;
import com.zaltazo.skilltree.commons.core.utils.StringUtils233;
import com.zaltazo.skilltree.game.redDot.RedDotTree;
import com.zaltazo.skilltree.game.redDot.dto.RedDotDto;
import com.zaltazo.skilltree.game.redDot.dto.RedPointRemoveResult;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.sql.DataSource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 红点 Mysql 版本
 */
public class RedDotTreeByMysql implements RedDotTree {

    private static final Logger log = LoggerFactory.getLogger(RedDotTreeByMysql.class);

    /**
     * The unique key on (userId, path) is what makes the upsert's "on duplicate key update"
     * overwrite an existing row instead of adding a second one for the same path.
     */
    public static final String CREATE_TABLE_IF_NOT_EXISTS =
            "create table if not exists red_point_tree                     (                         id       bigint primary key auto_increment,                         userId   varchar(128) comment '用户id',                         path     varchar(512) comment '路径. 根节点为 /',                         count    long comment '数量',                         expireMs bigint comment '过期毫秒时间戳',                         createDt datetime default now() comment '创建时间',                         unique key uk_user_redPoint(userId, path)                     );";
    /**
     * Same insert-or-update as upsert() but written with ${name} placeholders rather than JDBC ?
     * markers, so it cannot be bound by prepareStatement as it stands.
     */
    public static final String UPSERT_SQL = StringUtils233.trimIdent("insert into red_point_tree(userId, path, count, expireMs) " +
            "            Values (${userId}, ${path}, ${count}, ${expireMs}) " +
            "            on duplicate key update count = values(count), expireMs = values(expireMs)");
    /**
     * A new connection is taken from this pool for each table creation, load, flush or delete; no
     * connection is held between calls.
     */
    private final DataSource dataSource;

    // 内存版本为底层
    private final RedDotTreeByMemory redDotTreeByMemory;

    /**
     * Every select, upsert and delete filters on or writes this value, so one instance only ever
     * touches one user's rows.
     */
    private final String userId;

    /**
     * Null is rejected here because String.valueOf(null) would give "null", which the blank check
     * would accept; 42L becomes "42".
     */
    public static RedDotTreeByMysql create(Number userId, DataSource dataSource) {
        if (userId == null) {
            throw new IllegalArgumentException("userId can not null!");
        }

        return create(String.valueOf(userId), dataSource);
    }

    /**
     * Rejects null, "" and whitespace-only ids before any connection is opened.
     */
    public static RedDotTreeByMysql create(String userId, DataSource dataSource) {
        if (StringUtils.isBlank(userId)) {
            throw new IllegalArgumentException("userId can not blank ! ");
        }

        return new RedDotTreeByMysql(userId, dataSource);
    }

    /**
     * A table-creation failure is only logged, so a missing table surfaces at the select below,
     * where any error aborts construction with a RuntimeException.
     */
    private RedDotTreeByMysql(String userId, DataSource dataSource) {
        this.dataSource = dataSource;
        this.userId = userId;

        // 表初始化!
        try (Connection connection = dataSource.getConnection()) {
            PreparedStatement statement = connection.prepareStatement(CREATE_TABLE_IF_NOT_EXISTS);
            statement.executeUpdate();

        } catch (Exception e) {
            log.error("[RedPo] create table error! create SQL = {}", CREATE_TABLE_IF_NOT_EXISTS, e);
        }

        // 初始化 redPointTree 到内存 | 查询这个用户下的所有红点数据
        final String selectSql = "Select * From red_point_tree Where userId = ?";
        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = connection.prepareStatement(selectSql)) {

            statement.setString(1, String.valueOf(userId));
            ResultSet resultSet = statement.executeQuery();

            LinkedList<RedDotDto> redDotDtoList = new LinkedList<>();
            while (resultSet.next()) {
                redDotDtoList.add(RedDotDto.createByDbQuery(resultSet));
            }

            // Parent rows are loaded like any other, since flush writes parents and the root back
            // alongside changed leaves.
            redDotTreeByMemory = RedDotTreeByMemory.from(redDotDtoList);

        } catch (Exception e) {
            throw new RuntimeException("init error", e);
        }
    }

    /**
     * A null or empty list writes every dot in memory. If the resulting dot list is empty, every
     * row of this user is deleted. That happens when memory is empty, and also when neither the
     * listed paths nor the root exist in memory.
     */
    @Override
    public void flush(List<String> toUpdatePathList) {

        List<RedDotDto> redPointList = null;
        if (CollectionUtils233.isEmpty(toUpdatePathList)) {
            redPointList = getAllRedDotList();
        } else {
            // The path lists leave the root out, though every change reaches its count. Paths with
            // no node in memory have nothing to write.
            redPointList = Stream.concat(toUpdatePathList.stream(), Stream.of(RedDotTreeByMemory.ROOT))
                    .distinct()
                    .map(redDotTreeByMemory::getRedDot)
                    .filter(Objects::nonNull)
                    .collect(Collectors.toList());
        }

        // save all
        try (Connection connection = dataSource.getConnection()) {

            // empty value. remove all data
            if (CollectionUtils.isEmpty(redPointList)) {
                deleteAllMyData(connection);
            }
            // has value. flush to db
            else {
                upsert(redPointList, connection);
            }

        } catch (Exception e) {
            throw new RuntimeException("[RedDotTree] 红点 upsert error", e);
        }
    }

    private void deleteAllMyData(Connection connection) throws SQLException {
        final String deleteSql = "Delete From red_point_tree Where userId = ? ";
        try (PreparedStatement statement = connection.prepareStatement(deleteSql)) {
            statement.setString(1, userId);
            log.debug("userId = {} clear all redPoint Data. Delete SQL = {}", userId, deleteSql);
            statement.execute();
        }
    }

    /**
     * One execute per dot on a single prepared statement, with no batching; for a re-flushed path,
     * only count and expireMs change on the existing row.
     */
    private void upsert(List<RedDotDto> redPointList, Connection connection) throws SQLException {
        final String upsertSql = "insert into red_point_tree(userId, path, count, expireMs) " +
                "Values (?, ?, ?, ?) " +
                "on duplicate key update count = values(count), expireMs = values(expireMs)";

        try (PreparedStatement statement = connection.prepareStatement(upsertSql)) {
            for (RedDotDto data : redPointList) {
                log.debug("[RedDotTree] upsert 红点. sql = {}, userId = {}, path = {}", upsertSql, userId, data.getPath());
                statement.setString(1, userId);
                statement.setString(2, data.getPath());
                statement.setObject(3, data.getCount());
                statement.setObject(4, data.getExpireMs());
                statement.execute();
            }
        }
    }


    /**
     * Memory is emptied before the no-argument flush() runs, so whatever is persisted afterwards
     * is derived from an already-empty tree.
     */
    @Override
    public void clear() {
        // clear memory
        redDotTreeByMemory.clear();

        // clear all data
        flush();
    }

    @Override
    @Nullable
    public Long getExpireMsByPath(String path) {
        return redDotTreeByMemory.getExpireMsByPath(path);
    }

    /**
     * Example: for "/a" with expired child "/a/b", the list taken first is ["/a", "/a/b"]. After
     * the refresh "/a/b" is gone from memory, so only "/a/b" survives the removeIf; its row is
     * deleted, and the paths from getAllParentPathAndTargetList("/a") are flushed.
     */
    @Override
    @Nullable
    public RedDotDto getByRefresh(String path) {
        // Collected before the refresh, because nodes the refresh drops can no longer be listed
        // from memory afterwards.
        List<String> removePathList = redDotTreeByMemory.getAllChildPathAndTargetList(path);
        RedDotDto byRefresh = redDotTreeByMemory.getByRefresh(path);
        // missing or expired dots leave MySQL too, and the lowered parents are written back
        removePathList.removeIf(removePath -> redDotTreeByMemory.getRedDot(removePath) != null);
        if (!removePathList.isEmpty()) {
            deleteMysqlDataByPath(removePathList);
            flush(getAllParentPathAndTargetList(path));
        }
        return byRefresh;
    }

    @Override
    public List<String> getAllChildPathList(String path) {
        return redDotTreeByMemory.getAllChildPathList(path);
    }

    @Override
    public List<String> getAllParentPathList(String path) {
        return redDotTreeByMemory.getAllParentPathList(path);
    }

    @Override
    public boolean isExpire(String path) {
        return redDotTreeByMemory.isExpire(path);
    }

    @Override
    public Map<String, Long> getPathToValueMap() {
        return redDotTreeByMemory.getPathToValueMap();
    }

    /**
     * Memory is changed first, and the result then tells which rows to delete and which parents to
     * rewrite. If the parent list is empty, flush falls back to writing every dot.
     */
    @Override
    @Nullable
    public RedPointRemoveResult removeRedDot(String path) {
        RedPointRemoveResult result = redDotTreeByMemory.removeRedDot(path);
        if (result == null) {
            // 不存在 直接返回
            return null;
        }

        // Deleted before the flush; flush only writes paths still present in memory, so removed
        // paths would not be cleaned up by it.
        List<String> toRemovePathList = result.getRemoveChildPathList();
        // 删除mysql端
        deleteMysqlDataByPath(toRemovePathList);
        // 写回减少了的父节点
        flush(result.getUpdateParentPathList());

        return result;
    }

    /**
     * An empty list still opens a connection but runs no delete. Callers have already changed
     * memory, so an error here leaves memory ahead of the table.
     */
    private void deleteMysqlDataByPath(List<String> toRemovePathList) {
        // todo: 1000 call one batch
        final String deleteSql = "Delete From red_point_tree Where userId = ? and path = ? ";

        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = connection.prepareStatement(deleteSql)) {
            for (String path : toRemovePathList) {
                statement.setString(1, userId);
                statement.setString(2, path);
                statement.execute();
            }
        } catch (Exception e) {
            throw new RuntimeException("delete error", e);
        }
    }

    /**
     * Memory computes which paths changed, such as the new dot and the parents whose counts rose.
     * flush adds the root. An empty returned list makes flush write the whole tree.
     */
    @Override
    public List<String> addRedDot(String path, int value, long expireTimeMs) {
        final List<String> toUpdatePathList = redDotTreeByMemory.addRedDot(path, value, expireTimeMs);

        // flush to MySQL
        flush(toUpdatePathList);

        return toUpdatePathList;
    }

    /**
     * Same write-back as addRedDot: memory decides the affected paths and only those plus the root
     * are upserted.
     */
    @Override
    public List<String> updateRedDotValue(String path, long value) {
        List<String> toUpdatePathList = redDotTreeByMemory.updateRedDotValue(path, value);

        // flush to DB
        flush(toUpdatePathList);

        return toUpdatePathList;
    }

    /**
     * Served from memory with no query, so the result matches the table only as far as earlier
     * changes were flushed successfully.
     */
    @Override
    public Map<String, RedDotDto> getAllDataMap(Collection<String> filterPathList) {
        return redDotTreeByMemory.getAllDataMap(filterPathList);
    }

    @Override
    public Map<String, RedDotDto> getAllDataMap() {
        return redDotTreeByMemory.getAllDataMap();
    }

    /**
     * Looked up in memory only. flush and getByRefresh also use it to tell whether a path still
     * exists.
     */
    @Override
    public RedDotDto getRedDot(String path) {
        return redDotTreeByMemory.getRedDot(path);
    }

    @Override
    public long getRedDotValue(String path) {
        return redDotTreeByMemory.getRedDotValue(path);
    }

    @Override
    public List<RedDotDto> getAllRedDotList() {
        // The whole in-memory tree. flush(list) writes this list when given no paths, and an empty
        // list here leads flush to delete all of the user's rows.
        return redDotTreeByMemory.getAllRedDotList();
    }

}

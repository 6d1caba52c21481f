/*
 * Runs the red-dot tree against a MariaDB table, red_point_tree, and scopes every row to a user id
 * that is unique per test instance. Each test gets a fresh tree in createTree, and clearTree
 * clears it afterwards. The tests build second instances for the same user to show that values and
 * expiry times are reloaded from the stored rows.
 */
package com.zaltazo.skilltree.game.redDot;

import com.zaltazo.skilltree.game.redDot.impl.RedDotTreeByMysql;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mariadb.jdbc.MariaDbDataSource;

import javax.sql.DataSource;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RedDotTreeByMysqlTest {

    /**
     * The jdbc.url system property overrides the local default.
     */
    private static final String JDBC_URL = System.getProperty("jdbc.url", "jdbc:mariadb://127.0.0.1:3306/test?user=root&password=");

    /**
     * The nanoTime suffix keeps rows from other runs and tests apart.
     */
    private final String userId = "test-" + System.nanoTime();
    private DataSource dataSource;
    private RedDotTreeByMysql tree;

    @BeforeEach
    void createTree() throws Exception {
        dataSource = new MariaDbDataSource(JDBC_URL);
        tree = RedDotTreeByMysql.create(userId, dataSource);
    }

    @AfterEach
    void clearTree() {
        // Runs even after a failed test, so that user's rows do not linger.
        tree.clear();
    }

    /**
     * Counts the rows straight through SQL, apart from the tree's own view.
     */
    private int countRows() throws Exception {
        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = connection.prepareStatement("select count(*) from red_point_tree where userId = ?")) {
            statement.setString(1, userId);
            ResultSet resultSet = statement.executeQuery();
            resultSet.next();
            return resultSet.getInt(1);
        }
    }

    @Test
    void aNewInstanceReloadsTheUsersDots() throws Exception {
        tree.addRedDot("/mail/system", 3);
        // The expiry is given as a duration, one hour from now.
        tree.addRedDot("/mail/friend", 2, 1, TimeUnit.HOURS);
        tree.addRedDot("/bag/weapon/sword", 4);
        tree.addRedDot("/bag/potion", 1);
        // /mail/system drops 3 → 2; removing /bag/weapon takes the sword's 4 off /bag and the
        // root.
        tree.reduceRedDot("/mail/system");
        tree.updateRedDotValue("/bag/potion");
        tree.removeRedDot("/bag/weapon");

        // The root's 5 is /mail's 4 plus /bag's 1.
        Map<String, Long> expected = Map.of("/", 5L, "/mail", 4L, "/mail/system", 2L, "/mail/friend", 2L,
                "/bag", 1L, "/bag/potion", 1L);
        assertEquals(expected, tree.getPathToValueMap());

        // A second instance for the same user must match both the totals and the stored expiry.
        RedDotTreeByMysql reloaded = RedDotTreeByMysql.create(userId, dataSource);
        assertEquals(expected, reloaded.getPathToValueMap());
        assertEquals(tree.getExpireMsByPath("/mail/friend"), reloaded.getExpireMsByPath("/mail/friend"));
        // Another user id sees none of these rows.
        assertTrue(RedDotTreeByMysql.create("other-" + userId, dataSource).isEmpty());

        tree.clear();
        assertEquals(0, countRows());
    }

    @Test
    void refreshingAMissingOrExpiredDotReadsZeroAndDropsItsRow() throws Exception {
        assertEquals(0, tree.getValueByRefresh("/nothing"));

        tree.addRedDot("/gift", 1, System.currentTimeMillis() - 1);
        tree.addRedDot("/gift/card", 2);
        // Two adds leave three rows, so a row beyond the two added paths is stored.
        assertEquals(3, countRows());
        // The expired /gift reads 0 even though its child holds 2, and a reload shows only the
        // root, so the subtree's rows are gone.
        assertEquals(0, tree.getValueByRefresh("/gift"));
        assertEquals(Map.of("/", 0L), RedDotTreeByMysql.create(userId, dataSource).getPathToValueMap());
    }
}

/*
 * Runs SQLManager against the test database, which TestDatabase loads once for the class. Each
 * test opens its own manager with connect and sets positional parameters before each query or
 * update. Each test calls close in a finally block, so it runs even when an assertion fails. The
 * first test covers bound queries, paging with a total count and plain statements. The second
 * covers DDL, row-wise and column-wise parameter sets, and commit.
 */
package com.torritor.frameplus.eis.db;

import static org.junit.Assert.*;

import com.torritor.frameplus.core.DataWindow;

import org.junit.BeforeClass;
import org.junit.Test;

/** SQLManager on the application's database (configured Direct connection). */
public class SQLManagerTest {

    @BeforeClass
    public static void db() throws Exception {
        TestDatabase.load();
    }

    @Test
    public void queriesPagesWithTotalAndStatementMode() throws Exception {
        SQLManager m = new SQLManager();
        m.connect();
        try {
            m.setParam(0, "admin");
            DataWindow dw = m.query("SELECT ID, NAME FROM X_USER WHERE ID = ?");
            assertEquals(1, dw.getRowCount());
            assertEquals("Administrator", dw.get(0, "NAME"));

            m.setDsFetchCount(1);
            // With a fetch count of 1, page 2 of the two ordered IDs holds only 'user1'.
            // getTotalRowCount still reports both matching rows.
            DataWindow page = m.query("SELECT ID FROM X_USER WHERE ID IN ('admin', 'user1') ORDER BY ID", 2, true);
            assertEquals("user1", page.get(0, "ID"));
            assertEquals(1, page.getRowCount());
            assertEquals(2, page.getTotalRowCount());

            // queryStatement runs SQL with no parameters, and the count is read back as the string
            // "1".
            DataWindow st = m.queryStatement("SELECT COUNT(*) CNT FROM X_ROLE_USER WHERE USER_ID = 'admin'");
            assertEquals("1", st.get(0, "CNT"));
        } finally {
            m.close();
        }
    }

    @Test
    public void updatesWithRowAndColumnParameters() throws Exception {
        SQLManager m = new SQLManager();
        m.connect();
        try {
            assertEquals(0, m.updateStatement("CREATE TABLE T_SQLMGR (ID VARCHAR(10), N INTEGER)"));
            // Each setRowParam call gives one row's values in placeholder order, so the INSERT
            // runs once per row and reports 2 in total.
            m.setRowParam(0, new String[] {"a", "1"});
            m.setRowParam(1, new String[] {"b", "2"});
            assertEquals(2, m.update("INSERT INTO T_SQLMGR (ID, N) VALUES (?, ?)"));
            m.setColParam(0, new String[] {"10", "20"});              // one column of values: N per row
            m.setColParam(1, new String[] {"a", "b"});
            // The two columns pair up by position as (10, 'a') and (20, 'b'), so the UPDATE
            // touches two rows and the later sum is 10 + 20 = 30.
            assertEquals(2, m.update("UPDATE T_SQLMGR SET N = ? WHERE ID = ?"));
            m.commit();
            assertEquals("30", m.query("SELECT SUM(N) S FROM T_SQLMGR").get(0, "S"));
        } finally {
            m.close();
        }
    }
}

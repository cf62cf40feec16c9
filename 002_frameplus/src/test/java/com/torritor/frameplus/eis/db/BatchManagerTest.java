/*
 * Runs BatchManager against the test database. A column of parameters becomes one batch row per
 * value, the returned count is the number of rows affected, and a failing row makes executeBatch
 * throw so the work can be rolled back. The table is created and emptied inside the test, and the
 * connection is closed in finally.
 */
package com.torritor.frameplus.eis.db;

import static org.junit.Assert.*;

import java.sql.SQLException;

import org.junit.BeforeClass;
import org.junit.Test;

/** BatchManager.executeBatch on the application's database: one batch row per parameter row. */
public class BatchManagerTest {

    @BeforeClass
    public static void db() throws Exception {
        TestDatabase.load();
    }

    @Test
    public void runsOneRowPerParameterRowAndFailsTheBatchOnABadRow() throws Exception {
        BatchManager b = new BatchManager();
        b.connect();
        try {
            assertEquals(0, b.executeBatch("CREATE TABLE T_BATCH (ID VARCHAR(10) PRIMARY KEY)"));
            // setColParam fills parameter 1 down three rows, so the insert runs three times and
            // returns 3. The commit keeps those rows through the rollback below.
            b.setColParam(0, new String[] {"a", "b", "c"});
            assertEquals(3, b.executeBatch("INSERT INTO T_BATCH (ID) VALUES (?)"));
            b.commit();
            // setRowParam sets rows 0 and 1 one at a time. Row 1 repeats key a, so the batch
            // throws. After the rollback the delete finds only the three committed rows.
            b.setRowParam(0, new String[] {"d"});
            b.setRowParam(1, new String[] {"a"});                  // duplicate key
            assertThrows(SQLException.class, () -> b.executeBatch("INSERT INTO T_BATCH (ID) VALUES (?)"));
            b.rollback();                                           // "d" goes too
            assertEquals(3, b.executeBatch("DELETE FROM T_BATCH"));
        } finally {
            b.close();
        }
    }
}

/*
 * Runs SPManager against the test database, using two static methods of this class that db
 * registers as H2 aliases. One is a procedure called with IN parameters; the other is a function
 * whose result is read back through the manager's OUT parameter 0. The manager's parameter indexes
 * start at 0 and fill the call's placeholders in order. The first test restores the renamed user,
 * so other tests see the loaded name.
 */
package com.torritor.frameplus.eis.db;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * SPManager on the application's database. H2 runs Java methods declared with CREATE ALIAS: a
 * procedure with IN parameters and a function whose value comes back as OUT parameter 1 (H2 2.0.202
 * does not hand back OUT parameters of a procedure).
 */
public class SPManagerTest {

    /** Procedure RENAME_USER(IN id, IN name): renames user id in X_USER. */
    public static void renameUser(Connection c, String id, String name) throws Exception {
        // H2 passes the calling connection as the first argument, so this update runs inside the
        // call's own transaction and becomes visible only after commit.
        PreparedStatement p = c.prepareStatement("UPDATE X_USER SET NAME = ? WHERE ID = ?");
        p.setString(1, name);
        p.setString(2, id);
        p.executeUpdate();
    }

    /** Function ROLE_COUNT(id): the number of roles user id holds. */
    public static int roleCount(Connection c, String id) throws Exception {
        // The count is read from the single row of the result, so a user with no role rows gives
        // 0.
        ResultSet r = c.createStatement().executeQuery("SELECT COUNT(*) FROM X_ROLE_USER WHERE USER_ID = '" + id + "'");
        r.next();
        return r.getInt(1);
    }

    @BeforeClass
    public static void db() throws Exception {
        TestDatabase.load();
        SQLManager m = new SQLManager();
        m.connect();
        // IF NOT EXISTS lets the statement succeed when the alias is already in the database. Each
        // alias names its method by this class's full name.
        m.updateStatement("CREATE ALIAS IF NOT EXISTS RENAME_USER FOR \"" + SPManagerTest.class.getName() + ".renameUser\"");
        m.updateStatement("CREATE ALIAS IF NOT EXISTS ROLE_COUNT FOR \"" + SPManagerTest.class.getName() + ".roleCount\"");
        m.close();
    }

    @Test
    public void procedureRunsAndFunctionReturnsItsOutParameter() throws Exception {
        SPManager sp = new SPManager();
        sp.connect();
        try {
            sp.setParam(0, "user1");
            sp.setParam(1, "Renamed");
            // Parameters 0 and 1 fill the two placeholders of the procedure call in that order.
            sp.executeSP("{call RENAME_USER(?, ?)}");
            sp.commit();	// a Direct connection does not auto-commit
            sp.close();
            // A separate SQLManager connection reads the committed name and then puts back User
            // One for the other tests.
            SQLManager m = new SQLManager();
            m.connect();
            assertEquals("Renamed", m.queryStatement("SELECT NAME FROM X_USER WHERE ID = 'user1'").get(0, 0));
            m.updateStatement("UPDATE X_USER SET NAME = 'User One' WHERE ID = 'user1'");
            m.close();

            // The same manager reconnects after close. Parameter 0 is the function's result
            // placeholder and parameter 1 its argument, so admin, with one role, gives 1.
            sp.connect();
            sp.registerOutParameter(0, Types.INTEGER);
            sp.setParam(1, "admin");
            sp.executeSF("{? = call ROLE_COUNT(?)}");
            assertEquals(1, sp.getParamInt(0));
        } finally {
            sp.close();
        }
    }

    @Test
    public void aNullInputIsBoundAsSqlNull() throws Exception {
        SPManager sp = new SPManager();
        sp.connect();
        try {
            sp.registerOutParameter(0, Types.INTEGER);
            // The cast selects the String overload of setParam for the null. The function then
            // runs with no user id and returns 0.
            sp.setParam(1, (String) null);
            sp.executeSF("{? = call ROLE_COUNT(?)}");
            assertEquals(0, sp.getParamInt(0));
        } finally {
            sp.close();
        }
    }

    @Test
    public void theNextCallClosesTheStatementOfTheLastOne() throws Exception {
        SPManager sp = new SPManager();
        sp.connect();
        try {
            // cstmt is private, so reflection reads the statement left by the first call. The test
            // checks that the second call closed it and still returned 1.
            Field statement = SPManager.class.getDeclaredField("cstmt");
            statement.setAccessible(true);
            sp.registerOutParameter(0, Types.INTEGER);
            sp.setParam(1, "admin");
            sp.executeSF("{? = call ROLE_COUNT(?)}");
            Statement first = (Statement) statement.get(sp);
            sp.executeSF("{? = call ROLE_COUNT(?)}");
            assertTrue(first.isClosed());
            assertEquals(1, sp.getParamInt(0));
        } finally {
            sp.close();
        }
    }
}

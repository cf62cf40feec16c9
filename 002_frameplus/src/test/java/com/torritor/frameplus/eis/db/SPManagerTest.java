package com.torritor.frameplus.eis.db;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;

import org.h2.tools.SimpleResultSet;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * SPManager on the application's database. H2 runs Java methods declared with CREATE ALIAS; it
 * hands back OUT parameter n as column n of the row the call returns.
 */
public class SPManagerTest {

    /** Procedure USER_NAME(IN id, OUT name): the name of user id from X_USER. */
    public static ResultSet userName(Connection c, String id, String name) throws Exception {
        SimpleResultSet rs = new SimpleResultSet();
        rs.addColumn("ID", Types.VARCHAR, 20, 0);
        rs.addColumn("NAME", Types.VARCHAR, 200, 0);
        if (c.getMetaData().getURL().equals("jdbc:columnlist:connection")) return rs;
        ResultSet r = c.createStatement().executeQuery("SELECT NAME FROM X_USER WHERE ID = '" + id + "'");
        rs.addRow(id, r.next() ? r.getString(1) : null);
        return rs;
    }

    /** Function ROLE_COUNT(id): the number of roles user id holds. */
    public static int roleCount(Connection c, String id) throws Exception {
        ResultSet r = c.createStatement().executeQuery("SELECT COUNT(*) FROM X_ROLE_USER WHERE USER_ID = '" + id + "'");
        r.next();
        return r.getInt(1);
    }

    @BeforeClass
    public static void db() throws Exception {
        TestDatabase.load();
        SQLManager m = new SQLManager();
        m.connect();
        m.updateStatement("CREATE ALIAS IF NOT EXISTS USER_NAME FOR \"" + SPManagerTest.class.getName() + ".userName\"");
        m.updateStatement("CREATE ALIAS IF NOT EXISTS ROLE_COUNT FOR \"" + SPManagerTest.class.getName() + ".roleCount\"");
        m.close();
    }

    @Test
    public void procedureAndFunctionReturnOutParameters() throws Exception {
        SPManager sp = new SPManager();
        sp.connect();
        try {
            sp.setParam(0, "user1");
            sp.registerOutParameter(1, Types.VARCHAR);
            sp.executeSP("{call USER_NAME(?, ?)}");
            assertEquals("User One", sp.getParam(1));
            sp.close();

            sp.connect();
            sp.registerOutParameter(0, Types.INTEGER);
            sp.setParam(1, "admin");
            sp.executeSF("{? = call ROLE_COUNT(?)}");
            assertEquals(1, sp.getParamInt(0));
        } finally {
            sp.close();
        }
    }
}

/*
 * Checks that when the driver fails inside DataManager.setDynamicParam, the DataPlusException
 * thrown keeps the driver's message, adds the position of the failed bind, and keeps the
 * SQLException as its cause. The statement is a proxy on which every call throws that error, and
 * the private method is reached by reflection.
 */
package com.torritor.frameplus.dataplus.core;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.dataplus.exception.DataPlusException;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.junit.Test;

public class DataManagerTest {

    @Test
    public void aDriverErrorWithoutCauseKeepsItsMessage() throws Exception {
        SQLException driverError = new SQLException("bad value");
        PreparedStatement pstmt = (PreparedStatement) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {PreparedStatement.class}, (proxy, method, args) -> {
                throw driverError;
            });
        // built without its constructor, which reads the DataPlus configuration
        Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        Object u = unsafe.get(null);
        // allocateInstance creates the object without running any constructor, so only the fields
        // set next are in place: m_sqlId for the message and the parameter N.
        DataManager manager = (DataManager) u.getClass().getMethod("allocateInstance", Class.class).invoke(u, DataManager.class);
        manager.m_sqlId = new String[] {"T"};
        manager.setParam("N", "x");
        DataWindow dbParam = new DataWindow();
        // The parameter description has a single row naming N, so the failed bind is counted as 1
        // of 1.
        dbParam.setColumnName(new String[] {"PARAM_NAME", "PARAM_TYPE"});
        dbParam.addRow(new String[] {"N", "12"});
        Method m = DataManager.class.getDeclaredMethod("setDynamicParam", String.class, DataWindow.class, int.class,
            PreparedStatement.class);
        m.setAccessible(true);
        try {
            m.invoke(manager, "SELECT ?", dbParam, 0, pstmt);
            fail();
        } catch (InvocationTargetException e) {
            DataPlusException dpe = (DataPlusException) e.getCause();
            assertTrue(dpe.getMessage(), dpe.getMessage().startsWith("bad value(1 of 1)"));
            assertSame(driverError, dpe.getCause());
        }
    }
}

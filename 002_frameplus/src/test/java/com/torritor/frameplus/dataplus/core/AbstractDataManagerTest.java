/*
 * Checks how AbstractDataManager collects bind parameters in m_paramData, a one-row DataWindow
 * whose columns are the parameter names. The empty anonymous subclass adds nothing to the base
 * class. JUnit creates a new test instance per method, so each test starts with a fresh manager.
 */
package com.torritor.frameplus.dataplus.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torritor.frameplus.core.DataWindow;

import org.junit.Test;

public class AbstractDataManagerTest {

    private final AbstractDataManager manager = new AbstractDataManager() { };

    @Test
    public void settingANameAgainOverwritesItsValueAndKeepsTheOthersInPlace() {
        // Setting A again replaces its cell instead of adding a column, so three names give three
        // columns. The number 2 reads back as the string 2.
        manager.setParam("A", "1");
        manager.setParam("B", 2);
        manager.setParam("A", "3");
        manager.setParam("C", "4");
        DataWindow p = manager.m_paramData;
        assertEquals(3, p.getColumnCount());
        assertEquals(p.getColumnNameCount(), p.getColumnCount());
        assertEquals("3", p.get(0, "A"));
        assertEquals("2", p.get(0, "B"));
        assertEquals("4", p.get(0, "C"));
    }

    @Test
    public void aMergedDataWindowKeepsNullCellsNull() {
        manager.setParam("A", "1");
        DataWindow dw = new DataWindow();
        dw.setColumnName(new String[] {"B"});
        // setParam(DataWindow) merges the window's columns into the parameters, and its null cell
        // stays null instead of becoming an empty string.
        dw.addRow(new Object[] {null});
        manager.setParam(dw);
        assertNull(manager.m_paramData.getObject(0, "B"));
    }
}

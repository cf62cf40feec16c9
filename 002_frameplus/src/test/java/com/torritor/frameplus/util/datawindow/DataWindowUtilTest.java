/*
 * Checks DataWindowUtil searches over a DataWindow: isExist by column index, and getRowIndex by
 * column name with an optional row range.
 */
package com.torritor.frameplus.util.datawindow;

import static org.junit.Assert.*;

import com.torritor.frameplus.core.DataWindow;

import org.junit.Test;

public class DataWindowUtilTest {

    @Test
    public void findsRowsByValue() {
        DataWindow dw = new DataWindow();
        dw.setColumnName(new String[] {"ID", "ROLE"});
        dw.addRow(new String[] {"a", "R1"});
        dw.addRow(new String[] {"b", "R2"});
        dw.addRow(new String[] {"c", "R1"});
        DataWindowUtil u = new DataWindowUtil(dw);
        assertTrue(u.isExist(1, "R2"));
        assertFalse(u.isExist(0, "R2"));
        // Name lookup ignores case. The range form starts at row 1 and accepts an end of 99 past
        // the last row. No match gives an empty array, and an unknown column gives null.
        assertArrayEquals(new int[] {0, 2}, u.getRowIndex("role", "R1"));
        assertArrayEquals(new int[] {2}, u.getRowIndex("ROLE", "R1", 1, 99));
        assertArrayEquals(new int[0], u.getRowIndex("ROLE", "R9"));
        assertNull(u.getRowIndex("NONE", "R1"));
        // A null DataWindow gives false instead of throwing.
        assertFalse(new DataWindowUtil(null).isExist(0, "a"));
    }
}

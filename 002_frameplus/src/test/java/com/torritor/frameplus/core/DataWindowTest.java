/*
 * Checks the row, column, flag and clone rules of DataWindow. Every row keeps the same width, each
 * row has one flag that defaults to N, column names are unique and matched ignoring case, and
 * clone copies deeply. dw builds a window named T from rows and then names its columns.
 */
package com.torritor.frameplus.core;

import static org.junit.Assert.*;

import org.junit.Test;

public class DataWindowTest {

    private static DataWindow dw(String[] names, String[]... rows) {
        DataWindow d = new DataWindow("T");
        for (String[] r : rows) d.addRow(r);
        d.setColumnName(names);
        return d;
    }

    @Test
    public void rowsKeepOneWidthAndRejectBadIndexes() {
        DataWindow d = dw(new String[] {"A", "B"}, new String[] {"a0", "b0"});
        // A short row is padded with empty strings. A longer row inserted at 0 widens every
        // existing row to three cells, and its null cell is stored as an empty string.
        assertTrue(d.addRow(new String[] {"a1"}));                   // short row padded with ""
        assertTrue(d.addRow(0, new String[] {null, "b", "c"}));      // long row widens all rows
        assertArrayEquals(new String[] {"", "b", "c"}, d.getRow(0)); // null stored as ""
        assertArrayEquals(new String[] {"a0", "b0", ""}, d.getRow(1));
        assertArrayEquals(new String[] {"a1", "", ""}, d.getRow(2));
        // An index past the row count (5 of 3) and an empty row are both refused with false. Each
        // accepted row got its own flag, so there are three flags.
        assertFalse(d.addRow(5, new String[] {"x"}));
        assertFalse(d.addRow(new String[0]));
        assertEquals(3, d.getFlags().length);
    }

    @Test
    public void columnsAddRowsOrPadAndAreFoundByNameIgnoringCase() {
        DataWindow d = new DataWindow("T");
        assertTrue(d.addColumn(new String[] {"1", "2"}));            // empty window: a row per value
        assertTrue(d.addColumn(new String[] {"x", "y", "z"}));       // longer column adds a row
        assertTrue(d.addColumn(0, new String[] {"p"}));              // shorter column padded
        // After the three calls the window is three rows by three columns. The one-value column
        // inserted at 0 leaves rows 1 and 2 empty in it, and row 2 has a value only from the
        // three-value column. Each created row got flag N, and column index 9 is refused.
        assertArrayEquals(new String[] {"", "", "z"}, d.getRow(2));
        assertArrayEquals(new String[] {"N", "N", "N"}, d.getFlags());
        assertFalse(d.addColumn(9, new String[] {"q"}));

        // Naming the three columns lets get(1, "ch") find CH ignoring case. Adding an existing
        // name or renaming P onto CH is refused, and setting a value under an unknown name throws
        // IndexOutOfBoundsException.
        assertTrue(d.setColumnName(new String[] {"P", "NUM", "CH"}));
        assertEquals("y", d.get(1, "ch"));
        assertFalse("duplicate name", d.addColumnName("NUM"));
        assertFalse("rename onto an existing name", d.setColumnName("P", "CH"));
        assertThrows(IndexOutOfBoundsException.class, () -> d.set(0, "NOPE", "v"));
        assertTrue(d.setColumn("NUM", new String[] {"9"}));          // replaces data, keeps name
        // The one-value replacement is padded with empty strings to the row count of three.
        assertArrayEquals(new String[] {"9", "", ""}, d.getColumn("NUM"));
    }

    @Test
    public void removingKeepsFlagsAlignedAndLastColumnEmptiesWindow() {
        DataWindow d = dw(new String[] {"A"}, new String[] {"0"}, new String[] {"1"},
                new String[] {"2"}, new String[] {"3"});
        d.setFlags(new String[] {"I", "U", "D", "X"});
        assertFalse(d.removeRows(2, 1));
        assertFalse(d.removeRows(1, 4));
        assertTrue(d.removeRows(1, 2));
        assertArrayEquals(new String[] {"0", "3"}, d.getColumn(0));
        assertArrayEquals(new String[] {"I", "X"}, d.getFlags());
        assertTrue(d.setRow(1, new String[] {"new"}));               // setRow keeps the flag
        assertEquals("X", d.getFlag(1));
        // Removing the only column also empties the rows and the flags, so the counts of rows,
        // names and flags add up to zero.
        assertTrue(d.removeColumn("a"));
        assertEquals(0, d.getRowCount() + d.getColumnNameCount() + d.getFlags().length);
    }

    @Test
    public void flagsArePaddedCutDefaultedAndIterated() {
        DataWindow d = dw(new String[] {"A"}, new String[] {"0"}, new String[] {"1"}, new String[] {"2"});
        // A shorter flag array is padded with N, and a longer one is cut to the row count. Reading
        // a flag out of range gives N, while setting one there returns false. A null flag is
        // stored as N.
        d.setFlags(new String[] {"I"});
        assertArrayEquals(new String[] {"I", "N", "N"}, d.getFlags());
        d.setFlags(new String[] {"U", "D", "U", "I"});
        assertArrayEquals(new String[] {"U", "D", "U"}, d.getFlags());
        assertEquals("N", d.getFlag(7));
        assertFalse(d.setFlag(7, "I"));
        assertTrue(d.setFlag(1, null));
        assertEquals("N", d.getFlag(1));
        // flagSet visits only the rows flagged U, rows 0 and 2, so the values read from column A
        // are 0 and 2.
        IFlagSet set = d.flagSet("U");
        StringBuilder seen = new StringBuilder();
        while (set.next()) seen.append(set.get("A"));
        assertEquals("02", seen.toString());
    }

    @Test
    public void cloneIsDeepAndCarriesPagingFields() {
        DataWindow inner = dw(new String[] {"I"}, new String[] {"in"});
        DataWindow d = dw(new String[] {"A", "B"}, new String[] {"a", "b"});
        // Row 0 of column B holds a nested window, so the test can show that clone also copies
        // objects held in cells.
        d.setObject(0, "B", inner);
        d.setPageProcess(true);
        d.setPageIndex(3);
        d.setTotalRowCount(42);
        d.setDataTrimMode(false);

        // Changes to the clone's cell, flag, column name and nested window leave the source
        // untouched. The name, trim mode, page index 3 and total count 42 are carried over to the
        // clone.
        DataWindow c = (DataWindow) d.clone();
        c.set(0, "A", "changed");
        c.setFlag(0, "D");
        c.setColumnName("A", "Z");
        ((DataWindow) c.getObject(0, "B")).set(0, 0, "changed");
        assertArrayEquals(new String[] {"A", "B"}, d.getColumnNames());
        assertEquals("a", d.get(0, "A"));
        assertEquals("N", d.getFlag(0));
        assertEquals("in", inner.get(0, 0));
        assertTrue(c.isPageProcess() && !c.getDataTrimMode() && "T".equals(c.getName()));
        assertEquals(3, c.getPageIndex());
        assertEquals(42, c.getTotalRowCount());
    }
}

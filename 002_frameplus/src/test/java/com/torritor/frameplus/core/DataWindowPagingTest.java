/*
 * Checks how DataWindow reads behave in trim mode and paging mode, and how set(ResultSet, page)
 * fills one page from a scrollable ResultSet. rows builds that ResultSet from dynamic proxies, so
 * no database is needed. The paging state left by each fill is read back through getPageIndex,
 * getRowCount and hasNextPage.
 */
package com.torritor.frameplus.core;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;

import org.junit.Test;

/** DataWindow in paging mode: reads outside the rows, and filling one page from a scrollable ResultSet. */
public class DataWindowPagingTest {

    @Test
    public void trimModeAndPagingModeChangeWhatReadsReturn() {
        DataWindow d = new DataWindow("T");
        d.addRow(new String[] {" x "});
        d.addColumnName("A");
        assertEquals("x", d.get(0, 0));
        d.setDataTrimMode(false);
        assertEquals(" x ", d.get(0, "A"));
        assertEquals(" x ", d.getRow(0)[0]);
        // Outside paging mode a read past the last row throws. In paging mode the same read gives
        // null, and setRowIndex(9) on a one-row window ends at 1.
        assertThrows(IndexOutOfBoundsException.class, () -> d.get(5, 0)); // outside paging mode
        d.setPageProcess(true);
        assertNull(d.get(5, 0));
        d.setRowIndex(9);                                            // clamped to the row count
        assertEquals(1, d.getRowIndex());
    }

    /** Scrollable ResultSet of {@code n} rows with one VARCHAR column "v" holding "r1", "r2", ... */
    private static ResultSet rows(int n) {
        ClassLoader cl = DataWindowPagingTest.class.getClassLoader();
        // The metadata reports one VARCHAR column. Every other metadata call, including the column
        // name, answers v, which the tests find as V because lookup ignores case.
        ResultSetMetaData md = (ResultSetMetaData) Proxy.newProxyInstance(cl, new Class[] {ResultSetMetaData.class},
                (p, m, a) -> m.getName().equals("getColumnCount") ? (Object) 1
                        : m.getName().equals("getColumnType") ? (Object) Types.VARCHAR : "v");
        // cur is the 1-based cursor shared by next, absolute and getObject. absolute returns true
        // only inside 1..n, and getObject gives r plus the cursor, so row 201 reads r201. Any
        // other call throws, which pins down the ResultSet methods the fill may use.
        int[] cur = {0};
        return (ResultSet) Proxy.newProxyInstance(cl, new Class[] {ResultSet.class}, (p, m, a) -> {
            switch (m.getName()) {
                case "getMetaData": return md;
                case "next": return ++cur[0] <= n;
                case "absolute": cur[0] = (Integer) a[0]; return cur[0] >= 1 && cur[0] <= n;
                case "getObject": return "r" + cur[0];
                default: throw new UnsupportedOperationException(m.getName());
            }
        });
    }

    @Test
    public void pageReadFromResultSetSetsPagingFields() throws Exception {
        DataWindow d = new DataWindow();
        d.set(rows(450), 2);                                         // 200 rows per page by default
        // Page 2 starts at absolute row 201. With 450 rows a third page exists, so hasNextPage is
        // true. Page 3 holds rows 401 to 450, which is 50 rows with no next page.
        assertEquals(200, d.getRowCount());
        assertEquals("r201", d.get(0, "V"));
        assertTrue(d.hasNextPage() && d.isPageProcess());
        assertEquals(2, d.getPageIndex());
        DataWindow last = new DataWindow();
        last.set(rows(450), 3);
        assertEquals(50, last.getRowCount());
        assertFalse(last.hasNextPage());
    }

    @Test
    public void pagePastTheEndFallsBackToThePreviousWholePage() throws Exception {
        DataWindow d = new DataWindow();
        // Page 3 of 250 rows would start at row 401, which does not exist, so the fill falls back
        // to page 2, rows 201 to 250. With 200 rows page 2 would start at the missing row 201, so
        // page 1 with all 200 rows is loaded.
        d.set(rows(250), 3);
        assertEquals(2, d.getPageIndex());
        assertEquals("r201", d.get(0, 0));
        assertEquals(50, d.getRowCount());
        d.set(rows(200), 2);
        assertEquals(1, d.getPageIndex());
        assertEquals(200, d.getRowCount());
    }

    @Test
    public void refilledPageRecomputesHasNextPage() throws Exception {
        DataWindow d = new DataWindow();
        d.set(rows(450), 2);
        // Filling page 3 into a window that last held page 2 must reset hasNextPage from true to
        // false, not keep the earlier value.
        d.set(rows(450), 3);
        assertFalse(d.hasNextPage());
    }
}

/*
 * Exercises DataContainer as the holder of request parameters, named DataWindows, messages,
 * exceptions and extra objects. Each test builds its own container, mostly filled with one-column
 * windows made by dw, and checks how trim mode, name uniqueness, flag filtering and clone decide
 * what reads return. Trim mode is state the container shares with its windows: switching it off
 * changes both later parameter reads and the windows it already holds.
 */
package com.torritor.frameplus.core;

import static org.junit.Assert.*;

import com.torritor.frameplus.message.Message;

import org.junit.Test;

public class DataContainerTest {

    /**
     * Builds a window whose one column holds the given values, one row per value. The column is
     * named C only after the data is in, because addColumn on an empty window creates the rows.
     * The name argument becomes the container key only through addDataWindow; setDataWindow and
     * replaceDataWindow use the key they are given.
     */
    private static DataWindow dw(String name, String... column) {
        DataWindow d = new DataWindow(name);
        d.addColumn(column);
        d.addColumnName("C");
        return d;
    }

    @Test
    public void parametersAreTrimmedCopiesAndTypedGettersParseOrFail() {
        DataContainer dc = new DataContainer();
        // The stored array holds a padded number and a null. The reads below show that values are
        // trimmed and that null stays null. getParameterValues returns a copy, so changing read[0]
        // leaves the stored value at 7.
        String[] stored = {" 7 ", null};
        dc.setParameters("n", stored);
        assertEquals("7", dc.getParameter("n"));
        assertEquals(7, dc.getParameterInt("n"));
        String[] read = dc.getParameterValues("n");
        assertArrayEquals(new String[] {"7", null}, read);
        read[0] = "changed";
        assertEquals("7", dc.getParameter("n"));
        // With trimming off, the same value reads back with its spaces, and getParameterInt no
        // longer parses it. A missing name gives null from getParameter but NullPointerException
        // from getParameterLong.
        dc.setDataTrimMode(false);
        assertEquals(" 7 ", dc.getParameterValue("n", 0));
        assertThrows(NumberFormatException.class, () -> dc.getParameterInt("n"));
        assertNull(dc.getParameter("missing"));
        assertThrows(NullPointerException.class, () -> dc.getParameterLong("missing"));
        dc.setParameters("n", (int[]) null);                       // ignored, keeps the old value
        assertEquals(" 7 ", dc.getParameter("n"));
        dc.setParameters("b", new boolean[] {true, false});
        assertArrayEquals(new boolean[] {true, false}, dc.getParameterBooleanValues("b"));
    }

    @Test
    public void dataWindowsAreUniqueByNameAndReplacedInPlace() {
        DataContainer dc = new DataContainer();
        assertTrue(dc.addDataWindow(dw("a", "1")));
        // setDataWindow stores under dw_00, not under the window's own name x. A second window
        // named a is refused by addDataWindow, and the first one is kept.
        assertTrue(dc.setDataWindow("dw_00", dw("x", "2")));
        assertFalse(dc.addDataWindow(dw("a", "other")));
        assertEquals("1", dc.getDataWindow("a").get(0, 0));
        assertEquals("2", dc.getDataWindow().get(0, 0));          // default name "dw_00"
        // replaceDataWindow overwrites a in its position and appends b as a new key, so the names
        // come out as a, dw_00, b, and z is never a key.
        dc.replaceDataWindow("a", dw("z", "3"));
        dc.replaceDataWindow("b", dw("z", "4"));
        assertArrayEquals(new String[] {"a", "dw_00", "b"}, dc.getDataWindowNames());
        assertEquals("3", dc.getDataWindow("a").get(0, 0));
        assertFalse(dc.existDataWindow("z"));
        assertNull(dc.getDataWindow("z"));
        dc.setDataTrimMode(false);                                 // reaches the held windows
        assertFalse(dc.getDataWindow("b").getDataTrimMode());
    }

    @Test
    public void flaggedRowsAreSelectedByFlag() {
        DataContainer dc = new DataContainer();
        DataWindow d = dw("e", "r0", "r1", "r2");
        // Flags U, D, U select rows 0 and 2 for U. getFlagData copies those rows with their flags,
        // and getData keeps the order of the indexes given, here 2 then 0. The lookup of column c
        // shows that names are matched ignoring case.
        d.setFlags(new String[] {"U", "D", "U"});
        dc.addDataWindow(d);
        assertArrayEquals(new int[] {0, 2}, dc.getFlagDataIndex("e", "U"));
        DataWindow u = dc.getFlagData("e", "U");
        assertArrayEquals(new String[] {"r0", "r2"}, u.getColumn("C"));
        assertArrayEquals(new String[] {"U", "U"}, u.getFlags());
        assertArrayEquals(new String[] {"r2", "r0"}, dc.getData("e", new int[] {2, 0}).getColumn("c"));
        assertEquals(0, dc.getFlagDataIndex("e", "I").length);
        assertNull(dc.getFlagData("none", "U"));
    }

    @Test
    public void messageAndExceptionFlagsFollowTheirSetters() {
        DataContainer dc = new DataContainer();
        // isErrorMessage follows the last setter: setMessage after setErrorMessage clears it.
        // setException(null) leaves hasException false.
        dc.setErrorMessage(new Message("bad"));
        assertTrue(dc.isErrorMessage());
        dc.setMessage(new Message("ok"));
        assertFalse(dc.isErrorMessage());
        assertEquals("ok", dc.getMessage().getText());
        dc.setException(null);
        assertFalse(dc.hasException());
        dc.setException(new IllegalStateException("boom"));
        assertTrue(dc.hasException());
        assertTrue(dc.getExceptionString().contains("boom"));
        // Once the exception flag is cleared, the exception text no longer contains boom, even
        // though the exception is still set.
        dc.setExceptionFlag(false);
        assertFalse(dc.getExceptionString().contains("boom"));
    }

    @Test
    public void cloneCopiesWindowsAndParametersOnly() {
        DataContainer dc = new DataContainer();
        dc.addDataWindow(dw("a", "1"));
        dc.setParameter("p", " v ");
        dc.setErrorMessage(new Message("m"));
        dc.setException(new Exception());
        dc.setObject("o", new Object());

        // The clone's windows and parameters are separate copies, so edits to the clone leave the
        // source at 1 and v. The message, the error flag, the exception and the stored objects are
        // not carried over.
        DataContainer c = (DataContainer) dc.clone();
        c.getDataWindow("a").set(0, 0, "changed");
        c.setParameter("p", "other");
        assertEquals("1", dc.getDataWindow("a").get(0, 0));
        assertEquals("v", dc.getParameter("p"));
        assertNull(c.getMessage());
        assertFalse(c.isErrorMessage());
        assertFalse(c.hasException());
        assertNull(c.getObject("o"));

        // A clone taken after trimming is switched off carries that mode, so the parameter reads
        // back with its spaces.
        dc.setDataTrimMode(false);
        DataContainer raw = (DataContainer) dc.clone();
        assertEquals(" v ", raw.getParameter("p"));
        assertFalse(raw.getDataTrimMode());
    }

    @Test
    public void objectMapClonesEveryValueAndRejectsNonClones() {
        DataContainer dc = new DataContainer();
        final int[] clones = {0};
        // Each getObjectMap call clones every stored value through IClone, and the counter shows
        // one clone for one read, giving copy1. One value that is not an IClone makes the whole
        // read fail with ClassCastException.
        dc.setObject("c", (IClone) () -> "copy" + (++clones[0]));
        assertEquals("copy1", dc.getObjectMap().get("c"));
        dc.setObject("plain", "not a clone");
        assertThrows(ClassCastException.class, dc::getObjectMap);          // not an IClone
    }
}

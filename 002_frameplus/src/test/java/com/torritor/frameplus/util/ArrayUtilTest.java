/*
 * Checks that ArrayUtil.apad pads an array to a length with a fill value or cuts it shorter, for
 * any element type, and that copyNString repeats one string.
 */
package com.torritor.frameplus.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class ArrayUtilTest {

    @Test
    public void padsCutsAndCopies() {
        // Null elements are replaced by the fill value as well as the added positions.
        assertArrayEquals(new String[] {"a", "-", "c", "-"}, ArrayUtil.apad(new String[] {"a", null, "c"}, 4, "-"));
        assertArrayEquals(new String[] {"a"}, ArrayUtil.apad(new String[] {"a", "b"}, 1));
        // A null array with a null fill gives a full-length array of single spaces.
        assertArrayEquals(new String[] {" ", " "}, ArrayUtil.apad((String[]) null, 2, null));
        // any element type, not only String
        assertArrayEquals(new Object[] {1, 0, 0}, ArrayUtil.apad(new Integer[] {1}, 3, 0));
        assertArrayEquals(new Object[] {1, null}, ArrayUtil.apad(new Object[] {1}, 2));
        assertArrayEquals(new String[] {"x", "x"}, ArrayUtil.copyNString("x", 2));
    }
}

/*
 * Checks NumericUtil counting one character in a string and formatting an int with a number
 * pattern such as zero padding or grouping.
 */
package com.torritor.frameplus.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class NumericUtilTest {

    @Test
    public void countsCharactersAndFormatsIntegers() {
        assertEquals(3, NumericUtil.getCharCount("a,b,,c", ','));
        assertEquals(0, NumericUtil.getCharCount("", ','));
        assertEquals("007", NumericUtil.intFormat("000", 7));
        assertEquals("1,234", NumericUtil.intFormat("#,###", 1234));
        // A pattern with two decimal points is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> NumericUtil.intFormat("#.#.#", 1));
    }
}

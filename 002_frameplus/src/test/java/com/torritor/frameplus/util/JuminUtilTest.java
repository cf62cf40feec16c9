/*
 * Checks JuminUtil validation of a six-digit front part and a seven-digit rest. It covers the
 * check digit, the lengths and digits-only input, and for some rest prefixes that the birth date
 * is a real calendar date.
 */
package com.torritor.frameplus.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class JuminUtilTest {

    @Test
    public void checksResidentNumbers() {
        assertTrue(JuminUtil.isValid("900101", "1234568"));
        assertFalse(JuminUtil.isValid("900101", "1234567"));     // check digit
        assertFalse(JuminUtil.isValid("90010", "1234568"));      // length
        assertFalse(JuminUtil.isValid("9001a1", "1234568"));     // not a number
    }

    @Test
    public void checksTheBirthDateOfForeignersNumbers() {
        assertTrue(JuminUtil.isValid("900101", "5000000"));
        // 240229 passes because 2024 has 29 February, while the same day in 2023 fails.
        assertTrue(JuminUtil.isValid("240229", "7000000"));      // 2024-02-29
        assertFalse(JuminUtil.isValid("991399", "5000000"));     // month 13
        assertFalse(JuminUtil.isValidForForeign("230229", "7000000")); // 2023 has no 29 February
        // A rest starting with 9 is rejected.
        assertFalse(JuminUtil.isValid("900101", "9000000"));
        assertFalse(JuminUtil.isValidForForeign("9001x1", "5000000"));
    }
}

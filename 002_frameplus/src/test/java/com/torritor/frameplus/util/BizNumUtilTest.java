/*
 * Checks business-number validation with and without dashes.
 */
package com.torritor.frameplus.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class BizNumUtilTest {

    @Test
    public void checksBusinessNumbers() {
        assertTrue(BizNumUtil.isValid("123-45-67891"));
        assertTrue(BizNumUtil.isValid("1234567891"));
        // Changing the last digit fails the check, and so does a nine-digit number. A letter makes
        // parsing throw NumberFormatException instead of returning false.
        assertFalse(BizNumUtil.isValid("123-45-67890"));
        assertFalse(BizNumUtil.isValid("123-45-6789"));
        assertThrows(NumberFormatException.class, () -> BizNumUtil.isValid("123-45-6789a"));
    }
}

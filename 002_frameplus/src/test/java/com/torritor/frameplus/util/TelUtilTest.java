/*
 * Checks TelUtil validation of landline and mobile numbers, given whole or in three parts. It also
 * checks that a separator is inserted between area code, exchange and line.
 */
package com.torritor.frameplus.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class TelUtilTest {

    @Test
    public void checksAndSeparatesNumbers() {
        assertTrue(TelUtil.isValidTelNumber("02-123-4567"));
        assertTrue(TelUtil.isValidTelNumber("0311234567"));      // 3-3-4 after 2-4-4 fails
        // 070 as a landline prefix and 012 as a mobile prefix are rejected in the three-part form.
        assertFalse(TelUtil.isValidTelNumber("070", "123", "4567"));
        assertTrue(TelUtil.isValidPhoneNumber("010-1234-5678"));
        assertFalse(TelUtil.isValidPhoneNumber("012", "123", "4567"));
        // Area code 02 splits 2-4-4, while 031 and 010 split 3-3-4, each with the given separator.
        assertEquals("02-1234-5678", TelUtil.addSeparate("0212345678", "-"));
        assertEquals("031.123.4567", TelUtil.addSeparate("0311234567", "."));
        assertEquals("010 123 4567", TelUtil.addSeparate("0101234567", " "));
    }
}

/*
 * Checks EncryptUtil's round trip for configuration passwords, which carry the {3DES} prefix that
 * isEncripy looks for. It also checks that FramePlusConfig returns the stored password decrypted.
 */
package com.torritor.frameplus.util;

import static org.junit.Assert.*;

import com.torritor.frameplus.core.property.FramePlusConfig;
import com.torritor.frameplus.exception.AppException;

import org.junit.Test;

public class EncryptUtilTest {

    @Test
    public void configurationPasswordRoundTrip() throws Exception {
        EncryptUtil e = new EncryptUtil();
        String enc = e.encrypt("fptest");
        assertTrue(enc.startsWith("{3DES}") && e.isEncripy(enc));
        assertFalse(e.isEncripy("fptest"));
        assertEquals("fptest", e.decrypt(enc));
        // the test FramePlusConfig.xml holds this password encrypted; the configuration hands it back plain
        assertEquals("fptest", FramePlusConfig.getInstance().getProperty(FramePlusConfig.DB_DIRECT_CONN_PASSWD));
        // A different seed gives a different ciphertext for the same text.
        assertNotEquals(enc, new EncryptUtil("another seed value").encrypt("fptest"));
        assertThrows(AppException.class, () -> e.decrypt("{3DES}abcd"));  // not a whole block
    }
}

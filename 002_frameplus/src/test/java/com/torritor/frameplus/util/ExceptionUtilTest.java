/*
 * Checks ExceptionUtil's two trace renderings: the full stack as text, and a header with the
 * message plus the frames of the given caller's class with their line numbers.
 */
package com.torritor.frameplus.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class ExceptionUtilTest {

    @Test
    public void writesTheTraceAndTheCallersOwnFrames() {
        Exception e = new IllegalStateException("bad");
        // The plain trace starts at the top frame, with no exception class line before it.
        assertTrue(ExceptionUtil.getTraceString(e).startsWith(getClass().getName() + ".writesTheTraceAndTheCallersOwnFrames("));
        String own = ExceptionUtil.getCurrentTraceString(e, this);
        assertTrue(own.startsWith("java.lang.IllegalStateException at " + getClass().getName() + "\nEX-MSG = bad"));
        assertTrue(own.contains("writesTheTraceAndTheCallersOwnFrames(ExceptionUtilTest.java: "));
        Exception bare = new Exception("no frames");
        // With the stack cleared, getTraceString falls back to the message. getCurrentTraceString
        // finds no frame of this class and returns null.
        bare.setStackTrace(new StackTraceElement[0]);
        assertEquals("no frames", ExceptionUtil.getTraceString(bare));
        assertNull(ExceptionUtil.getCurrentTraceString(bare, this));
        assertNull(ExceptionUtil.getTraceString(null));
    }
}

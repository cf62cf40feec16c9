/*
 * Checks that padding reaches a length counted in bytes of the default charset, not in characters.
 */
package com.torritor.frameplus.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class StringConvUtilTest {

    @Test
    public void padsToALengthInBytes() {
        assertEquals("**ab", StringConvUtil.expandLpad("ab", 4, '*'));
        assertEquals("ab  ", StringConvUtil.expandRpad("ab", 4, ' '));
        // A string already longer than the target comes back whole, not cut.
        assertEquals("abcde", StringConvUtil.expandLpad("abcde", 4, '*'));
        int bytes = "가".getBytes().length;                        // the default charset decides
        assertEquals(5, StringConvUtil.expandRpad("가", 5, '.').getBytes().length);
        // The left pad adds 5 minus the byte length of 가 in filler characters. So the character
        // count minus the one Korean letter equals that number.
        assertEquals(5 - bytes, StringConvUtil.expandLpad("가", 5, '.').length() - 1);
        assertEquals("", StringConvUtil.getPaddedString(0, '-'));
    }
}

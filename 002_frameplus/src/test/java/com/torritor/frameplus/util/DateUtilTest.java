/*
 * Checks DateUtil's date arithmetic, part extraction, leap-year test and current date and time
 * helpers. The arithmetic methods recognise the separator style of the input and return the result
 * in that same style.
 */
package com.torritor.frameplus.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class DateUtilTest {

    @Test
    public void eachInputFormatIsDetectedAndKeptInTheResult() {
        // These cases cross month and year ends. 2024-02-28 plus one day is the leap day 02-29,
        // 2024/12/31 rolls into 2025, and 20230301 minus one is 20230228 because 2023 is not leap.
        assertEquals("2024-02-29", DateUtil.addDay("2024-02-28", 1));
        assertEquals("2025/01/01", DateUtil.addDay("2024/12/31", 1));
        assertEquals("20230228", DateUtil.subtractDay("20230301", 1));
        assertEquals("2024년 04월 15일", DateUtil.addMonth("2024년 03월 15일", 1));
        assertEquals("2025.01.15", DateUtil.addYear("2024.01.15", 1));
        assertEquals("2023 12 15", DateUtil.subtractMonth("2024 01 15", 1));
        assertEquals("2020-03-05", DateUtil.subtractYear("2024-3-5", 4));   // one-digit parts padded
    }

    @Test
    public void partsAreExtractedFromAnyFormat() {
        assertEquals(2024, DateUtil.extractDate("2024년 03월 05일", DateUtil.YEAR));
        assertEquals(3, DateUtil.extractDate("2024.3.5", DateUtil.MONTH));
        assertEquals(5, DateUtil.extractDate("20240305", DateUtil.DAY));
        // A part code other than YEAR, MONTH or DAY gives 0.
        assertEquals(0, DateUtil.extractDate("2024-03-05", 0));
    }

    @Test
    public void leapYearsFollowTheGregorianRules() {
        assertTrue(DateUtil.isLeapYear(2000));
        // 1900 divides by 100 but not by 400, so it is not leap. 2000 divides by 400, so it is.
        assertFalse(DateUtil.isLeapYear(1900));
        assertTrue(DateUtil.isLeapYear("2024"));
        assertFalse(DateUtil.isLeapYear(2023));
    }

    @Test
    public void badDatesFailInsteadOfGivingADate() {
        // Each case must make addDay throw: an unknown separator, letters, a six-digit string or a
        // missing day.
        String[] bad = {"2024_03_15", "2024-AB-01", "202403", "2024-03"};
        for (String s : bad) {
            try {
                DateUtil.addDay(s, 1);
                // fail throws AssertionError, which is not a RuntimeException, so the catch below
                // does not swallow it.
                fail(s + " must not parse");
            } catch (RuntimeException expected) {
            }
        }
    }

    @Test
    public void currentValuesAreNullForUnknownFormats() {
        assertTrue(DateUtil.currentDate(DateUtil.DATETYPE_1).matches("\\d{4}-\\d{2}-\\d{2}"));
        assertTrue(DateUtil.currentDate(DateUtil.DATETYPE_3).matches("\\d{8}"));
        // Format codes outside the known ones return null rather than throwing.
        assertNull(DateUtil.currentDate(6));
        assertNull(DateUtil.currentDate(-1));
        assertNull(DateUtil.currentDate(0, 99));
        assertNull(DateUtil.currentTime(-1));
    }
}

/*
 * Checks CurrencyUtil in both directions. It parses strings with a won or dollar sign, any symbol
 * or a code, and an optional leading minus into numbers, and validates such strings. It also
 * formats numbers back with grouping and the unit prefix.
 */
package com.torritor.frameplus.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class CurrencyUtilTest {

    @Test
    public void parsesWonDollarAndAnyUnitWithTheirSign() throws Exception {
        assertEquals(1234.5, CurrencyUtil.wonToDouble("￦1,234.50"), 0);
        assertEquals(-1234, CurrencyUtil.wonToInt("-￦1,234"));
        // 1,234.50 becomes 1235 when converted to long.
        assertEquals(1235, CurrencyUtil.dollarToLong("＄1,234.50"));
        assertEquals(-12, CurrencyUtil.currencyToInt("-€12.00", '€'));
        assertEquals(1234L, CurrencyUtil.currencyToLong("USD1,234.00", "USD"));
        assertEquals(-1234, CurrencyUtil.selectCurrencyFormat("-USD1,234.00", "USD").parse("-USD1,234.00").intValue());
    }

    @Test
    public void rejectsBadCharactersAndUnits() {
        // The validate methods report through their int result instead of throwing, while the
        // conversions below throw on the same kinds of input.
        assertEquals(2, CurrencyUtil.validateWonFormat("12a"));
        assertEquals(-1, CurrencyUtil.validateDollarFormat("-＄1,000.5"));
        assertEquals(0, CurrencyUtil.validateCurrencyFormat("EUR12", "USD"));
        assertThrows(RuntimeException.class, () -> CurrencyUtil.wonToNumber("￦12a"));
        // Three billion won exceeds the int range, so wonToInt throws ArithmeticException rather
        // than wrapping around.
        assertThrows(ArithmeticException.class, () -> CurrencyUtil.wonToInt("￦3,000,000,000"));
        assertThrows(RuntimeException.class, () -> CurrencyUtil.currencyToInt("EUR12", "USD"));
        // A space is refused as a currency symbol.
        assertThrows(RuntimeException.class, () -> CurrencyUtil.selectCurrencyFormat("1", ' '));
    }

    @Test
    public void formatsNumbers() {
        assertEquals("＄1,234.50", CurrencyUtil.numberToDollar(1234.5));
        // The two-argument form takes dollars and cents separately, so 3 and 5 become ＄3.05.
        assertEquals("＄3.05", CurrencyUtil.numberToDollar(3, 5));
        assertEquals("-￦1,234", CurrencyUtil.numberToWon(-1234));
        assertEquals("USD1,234.5", CurrencyUtil.numberToCurrency("USD", 1234.5));
    }
}

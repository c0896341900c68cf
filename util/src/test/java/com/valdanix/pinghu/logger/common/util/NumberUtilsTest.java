/*
 * Checks the number helpers: the map projection in MillierConvertionUtil, and the DoubleUtils
 * rounding and formatting methods. Each test calls a static method with fixed inputs and compares
 * the result with hand-worked values.
 */
package com.valdanix.pinghu.logger.common.util;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class NumberUtilsTest {

    /**
     * L is the full projected width. The asserts fix longitude 0 at L/2 and longitude 180 at L.
     */
    private static final double L = 4.009534279004721E07;

    @Test
    void millierConvertionMapsKnownPoints() {
        assertArrayEquals(new double[]{L / 2, L / 4}, MillierConvertionUtil.millierConvertion(0, 0), 1e-6);
        // Expected y at latitude 45 (π/4 radians): L/4 − (L/2/4.6)·1.25·ln(tan(π/4 + 0.4·π/4)).
        double y45 = L / 4 - L / 2 / 4.6 * 1.25 * Math.log(Math.tan(Math.PI / 4 + 0.4 * Math.PI / 4));
        assertArrayEquals(new double[]{L, y45}, MillierConvertionUtil.millierConvertion(180, 45), 1e-6);
        // Lower latitudes give larger y, so y grows toward the equator and beyond.
        assertTrue(MillierConvertionUtil.millierConvertion(0, 30)[1] > y45);
    }

    @Test
    void fixNumberRoundsDoubleAndString() {
        // Rounds half up: 1.256 becomes 1.26, and 2.6 with scale 0 becomes 3.0.
        assertEquals(1.26, DoubleUtils.fixNumber(1.256, 2));
        assertEquals(3.0, DoubleUtils.fixNumber(2.6, 0));
        // The String overload rounds once: 1.2549 gives 1.25, not 1.26.
        assertEquals(1.25, DoubleUtils.fixNumber("1.2549", 2));
        // The cast selects the Double overload for a null argument.
        assertNull(DoubleUtils.fixNumber((Double) null, 2));
    }

    @Test
    void doubleToStringKeepsOneDecimalAndNullIsSlash() {
        assertEquals("/", DoubleUtils.doubleToString(null));
        assertEquals("1.3", DoubleUtils.doubleToString(1.26));
    }

    @Test
    void getIntergerGivesIntegerPartAlsoOfLargeNumbers() {
        // The large value shows no exponent form, and 12.9 giving "12" shows truncation rather
        // than rounding.
        assertEquals("12345678", DoubleUtils.getInterger(12345678.9));
        assertEquals("12", DoubleUtils.getInterger(12.9));
    }
}

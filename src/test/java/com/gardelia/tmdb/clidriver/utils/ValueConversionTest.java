/*
 * Checks that strings, longs and doubles survive the round trip through ValueConversion's
 * eight-byte form, including a string read back from its long form.
 */
package com.gardelia.tmdb.clidriver.utils;

import static org.junit.Assert.*;

import org.junit.Test;

public class ValueConversionTest {

    @Test
    public void eachValueIsRecoveredFromItsEightBytes() {
        assertEquals("ABCDEFGH", ValueConversion.getString(ValueConversion.to8Bytes("ABCDEFGH"), 0));
        assertEquals("ABCDEFGH", ValueConversion.getString(ValueConversion.getLong(ValueConversion.to8Bytes("ABCDEFGH"), 0)));
        assertEquals(-1234567890123L, ValueConversion.getLong(ValueConversion.to8Bytes(-1234567890123L), 0));
        assertEquals(5.783421, ValueConversion.getDouble(ValueConversion.to8Bytes(5.783421), 0), 0);
        // A string shorter than eight bytes comes back padded with \0 to eight characters: "AB"
        // plus six \0.
        assertEquals("AB\0\0\0\0\0\0", ValueConversion.getString(ValueConversion.to8Bytes("AB"), 0));
    }
}

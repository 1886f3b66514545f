package de.talnolor.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The text form of product sets that request parameters store and send: bit i is character i. */
public class TalnolorProductsUtilsTest {

    @Test
    public void lowestBitComesFirstAndTextReadsBack() {
        assertEquals("1011", TalnolorProductsUtils.getProductSetAsString(0b1101));
        assertEquals(0b1101, TalnolorProductsUtils.getProductSetAsInt("1011"));
        // Trailing zeros in a stored text do not change the set.
        assertEquals(0b1101, TalnolorProductsUtils.getProductSetAsInt("10110000"));
        for (int mask : new int[]{1, 0x3ff, 0x40000000, Integer.MIN_VALUE, -1}) {
            assertEquals(mask, TalnolorProductsUtils.getProductSetAsInt(TalnolorProductsUtils.getProductSetAsString(mask)));
        }
    }

    @Test
    public void emptySetIsZeroNotAbsent() {
        assertEquals("0", TalnolorProductsUtils.getProductSetAsString(0));
        assertEquals(0, TalnolorProductsUtils.getProductSetAsInt(null));
        assertEquals(0, TalnolorProductsUtils.getProductSetAsInt(""));
    }
}

/*
 * Feeds card numbers through a fresh PinInfo for each deal type and compares the 16-character
 * result, covering spaces, short numbers and an empty one.
 */
package com.pos.sdk.pinpad;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * getCardno gives the PAN field of the PIN block by the card-number deal type.
 */
@RunWith(RobolectricTestRunner.class)
public class PinInfoTest {
    private static String cardno(String cardNo, int dealType) {
        PinInfo info = new PinInfo();
        info.setCardno(cardNo);
        info.setCardNoDealType(dealType);
        return info.getCardno();
    }

    @Test
    public void dealTypeOneTakesTheTwelveDigitsBeforeTheCheckDigit() {
        // Spaces are dropped and the last digit is cut, then up to twelve digits before it are
        // kept behind four zeros, so 4761 7390 0101 0119 gives 173900101011; shorter numbers are
        // zero-padded on the left.
        assertEquals("0000173900101011", cardno("4761 7390 0101 0119", 1));
        assertEquals("0000000123456789", cardno("1234567890", 1));
        assertEquals("0000000000000123", cardno("1234", 1));
        assertEquals("0000067594111000", cardno("6759 4111 0000", 1));
    }

    @Test
    public void dealTypeZeroPadsWithFAndSkipsThreeDigits() {
        // Thirteen digits lose their first three, 476, and the remaining ten get FF to fill
        // twelve.
        assertEquals("00001739001010FF", cardno("4761739001010", 0));
    }

    @Test
    public void dealTypeTwoKeepsTheCardNumberAndOthersGiveZeros() {
        assertEquals("4761739001010119", cardno("4761739001010119", 2));
        assertEquals("0000000000000000", cardno("4761739001010119", 3));
        assertEquals("0000000000000000", cardno("", 1));
    }
}

/*
 * Checks that EmvEndEvent splits a kernel end-event string on "&&" into four fields: a decimal
 * inner code, a hex error code, a status text and hex extra data.
 */
package com.pos.sdk.emv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmvEndEventTest {
    @Test
    public void parsesTheKernelsEndEvent() throws Exception {
        // The inner code 12 is read as decimal, while 1A is read as hex and gives 26. The last
        // field is hex-decoded into bytes.
        EmvEndEvent event = new EmvEndEvent("12&&1A&&APPROVED&&9F02020100");

        assertEquals(12, event.getInnerCode());
        assertEquals(0x1A, event.getErrorCode());
        assertEquals("APPROVED", event.getEmvStatus());
        assertArrayEquals(new byte[]{(byte) 0x9F, 0x02, 0x02, 0x01, 0x00}, event.getExtraData());
        // toString prints the error code back in hex (1A, not 26) and the extra data as hex.
        assertEquals("EmvEndEvent{innerCode=12, errorCode=1A, emvStatus='APPROVED', extraData=9F02020100}", event.toString());
    }

    @Test
    public void refusesAnEmptyOrMisshapenEvent() {
        // An empty string, or one with only three fields, is refused with
        // IllegalArgumentException. A non-numeric inner code surfaces as the NumberFormatException
        // from number parsing.
        assertThrows(IllegalArgumentException.class, () -> new EmvEndEvent(""));
        assertThrows(IllegalArgumentException.class, () -> new EmvEndEvent("12&&1A&&APPROVED"));
        assertThrows(NumberFormatException.class, () -> new EmvEndEvent("x&&1A&&APPROVED&&00"));
    }
}

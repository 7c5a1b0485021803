/*
 * Drives the pinpad device of a connected test terminal: keys load under a TMK or TEK with
 * optional check values, then PIN entry, MAC, data encryption and random bytes are checked against
 * values the test computes with the des, checkValue and clearPinBlock helpers. PIN entry is driven
 * by typing on the terminal's service, and the events a PinEvents listener records are compared in
 * order.
 */
package com.pos.sdk.pinpad;

import static com.pos.sdk.TestTerminal.checkValue;
import static com.pos.sdk.TestTerminal.clearPinBlock;
import static com.pos.sdk.TestTerminal.des;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.pos.sdk.DevicesFactory;
import com.pos.sdk.TestTerminal;
import com.pos.util.HexUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PinpadDeviceTest {
    static final String PAN = "4761739001010119";
    /**
     * Each key is 24 bytes given in hex; the tests load the work keys encrypted under the TMK or
     * TEK.
     */
    static final byte[] TEK = HexUtils.hexStringToByte("0123456789ABCDEFFEDCBA987654321089ABCDEF01234567");
    static final byte[] TMK = HexUtils.hexStringToByte("1C1C1C1C2D2D2D2D3E3E3E3E4F4F4F4F5A5A5A5A6B6B6B6B");
    static final byte[] PIK = HexUtils.hexStringToByte("313131313131313132323232323232323333333333333333");
    static final byte[] TDK = HexUtils.hexStringToByte("414141414141414142424242424242424343434343434343");
    static final byte[] MAK = HexUtils.hexStringToByte("515151515151515152525252525252525353535353535353");
    static final byte[] DEK = HexUtils.hexStringToByte("616161616161616162626262626262626363636363636363");

    private final TestTerminal terminal = TestTerminal.connect();
    private final PinpadDevice pinpad = terminal.manager.getPinpadDevice();

    @After
    public void release() {
        DevicesFactory.release();
    }

    /**
     * Puts the TMK at index 1 and the PIK, TDK, MAK and DEK at 2, 3, 4 and 5, each encrypted under
     * it; the later tests rely on these indexes.
     */
    private void loadWorkKeys() throws Exception {
        pinpad.loadTmk(1, TMK);
        pinpad.loadTmkEncryptedPik(1, 2, des(TMK, null, PIK, true));
        pinpad.loadTmkEncryptedTdk(1, 3, des(TMK, null, TDK, true));
        pinpad.loadTmkEncryptedMak(1, 4, des(TMK, null, MAK, true));
        pinpad.loadTmkEncryptedDek(1, 5, des(TMK, null, DEK, true));
    }

    @Test
    public void workKeysLoadUnderTheTmkWithTheirCheckValues() throws Exception {
        assertEquals(true, pinpad.loadTmk(1, TMK));
        assertEquals(true, pinpad.loadTmkEncryptedPik(1, 2, des(TMK, null, PIK, true), checkValue(PIK, 4)));
        assertEquals(true, pinpad.loadTmkEncryptedDek(1, 5, des(TMK, null, DEK, true), checkValue(DEK, 4)));

        // A four-byte check value comes back by default, and asking for BYTE8 gives the eight-byte
        // one of the same key.
        assertArrayEquals(checkValue(PIK, 4), pinpad.getCheckValue(KeyType.PIK, 2));
        assertArrayEquals(checkValue(PIK, 8), pinpad.getCheckValue(CheckValueType.BYTE8, KeyType.PIK, 2));
        assertArrayEquals(checkValue(DEK, 4), pinpad.getCheckValue(KeyType.DEK, 5));
    }

    @Test
    public void aCheckValueThatDoesNotMatchLoadsNothing() throws Exception {
        pinpad.loadTmk(1, TMK);
        // The check value belongs to the MAK, not the PIK, so the load answers false and index 2
        // stays empty.
        assertEquals(false, pinpad.loadTmkEncryptedPik(1, 2, des(TMK, null, PIK, true), checkValue(MAK, 4)));
        assertNull(pinpad.getCheckValue(KeyType.PIK, 2));
    }

    @Test
    public void keysLoadUnderTheTek() throws Exception {
        assertEquals(true, pinpad.loadTek(1, TEK, checkValue(TEK, 4)));
        // The TMK at index 2 comes in under the TEK at 1, and the PIK at 3 under that TMK, so keys
        // chain through both levels; the MAK loads without a check value.
        assertEquals(true, pinpad.loadTekEncryptedTmk(1, 2, des(TEK, null, TMK, true), checkValue(TMK, 4)));
        assertEquals(true, pinpad.loadTmkEncryptedPik(2, 3, des(TMK, null, PIK, true)));
        assertEquals(true, pinpad.loadTekEncryptedTdk(1, 4, des(TEK, null, TDK, true), checkValue(TDK, 4)));
        assertEquals(true, pinpad.loadTekEncryptedMak(1, 5, des(TEK, null, MAK, true)));

        assertArrayEquals(checkValue(PIK, 4), pinpad.getCheckValue(KeyType.PIK, 3));
        assertArrayEquals(checkValue(TDK, 4), pinpad.getCheckValue(KeyType.TDK, 4));
        assertArrayEquals(checkValue(MAK, 4), pinpad.getCheckValue(KeyType.MAK, 5));
    }

    @Test
    public void checkValuesAreFourBytesAndIndexesNotNegative() {
        // A check value of 3 or 8 bytes is refused, as is a negative key index.
        assertThrows(RuntimeException.class, () -> pinpad.loadTek(1, TEK, new byte[3]));
        assertThrows(RuntimeException.class, () -> pinpad.loadTekEncryptedPik(1, 2, PIK, new byte[8]));
        assertThrows(RuntimeException.class, () -> pinpad.loadTmk(-1, TMK));
        assertThrows(RuntimeException.class, () -> pinpad.getCheckValue(KeyType.PIK, -1));
    }

    @Test
    public void getPinAnswersTheTypedPinAsAFormatZeroBlockUnderThePik() throws Exception {
        loadWorkKeys();
        TestTerminal.PinEvents pin = new TestTerminal.PinEvents();
        pinpad.getPin(PinPadInfo.builder(PAN).setPikId(2).build(), pin);
        terminal.service.typeDigits("1234");
        terminal.service.pressEnter();

        // Each typed digit reports the count entered so far; pressing enter then adds a success
        // event carrying the PIN block in hex.
        assertEquals(Arrays.asList("reading 1", "reading 2", "reading 3", "reading 4"), pin.events.subList(0, 4));
        byte[] block = HexUtils.hexStringToByte(pin.events.get(4).substring("success ".length()));
        // Decrypting the block under the PIK must give the format 0 block of 1234 with the same
        // PAN field that deal type 1 gives for this card in PinInfoTest.
        assertEquals(clearPinBlock("1234", "0000173900101011"), HexUtils.bytesToHexString(des(PIK, null, block, false)));

        TestTerminal.PinEvents failed = new TestTerminal.PinEvents();
        // A device built over a dead service reports a single error event instead of reading
        // digits.
        new PinpadDevice(IPinPad.Stub.asInterface(TestTerminal.dead())).getPin(PinPadInfo.builder(PAN).setPikId(2).build(), failed);
        assertEquals(Arrays.asList("error -9999"), failed.events);
    }

    @Test
    public void confirmGetPinEndsTheEntryAndStopGetPinCancelsIt() throws Exception {
        loadWorkKeys();
        TestTerminal.PinEvents confirmed = new TestTerminal.PinEvents();
        pinpad.getPinWithTime(PinPadInfo.builder(PAN).setPikId(2).build(), confirmed, 30000);
        terminal.service.typeDigits("9876");
        // Confirming after four digits ends entry as enter does, while stopping after one digit
        // leaves only a cancel event after it.
        pinpad.confirmGetPin();
        assertTrue(confirmed.events.get(4).startsWith("success "));

        TestTerminal.PinEvents stopped = new TestTerminal.PinEvents();
        pinpad.getPin(PinPadInfo.builder(PAN).setPikId(2).build(), stopped);
        terminal.service.typeDigits("9");
        pinpad.stopGetPin();
        assertEquals(Arrays.asList("reading 1", "cancel"), stopped.events);
    }

    @Test
    public void macIsTheCbcMacUnderTheMak() throws Exception {
        loadWorkKeys();
        byte[] data = HexUtils.hexStringToByte("0200302004000000000000000000015000");
        // The 17 data bytes are zero-padded to 24, a multiple of the 8-byte block, and the MAC is
        // the last block of CBC under the MAK with a zero vector.
        byte[] padded = Arrays.copyOf(data, 24);
        byte[] chained = des(MAK, new byte[8], padded, true);
        assertArrayEquals(Arrays.copyOfRange(chained, 16, 24), pinpad.getMac(PinPadMacInfo.builder(4, data).build()));
    }

    @Test
    public void tdkAndDekEncryptAndDecrypt() throws Exception {
        loadWorkKeys();
        byte[] data = HexUtils.hexStringToByte("00112233445566778899AABBCCDDEEFF");
        byte[] iv = HexUtils.hexStringToByte("0102030405060708");

        // Index 3 is the TDK and 5 the DEK; without a vector the results match the helper called
        // with null, and with the 8-byte vector they match the helper given it.
        assertArrayEquals(des(TDK, null, data, true), pinpad.encryptDataByTdk(3, data, true));
        assertArrayEquals(data, pinpad.decryptDataByTdk(3, des(TDK, null, data, true), true));
        assertArrayEquals(des(TDK, iv, data, true), pinpad.encryptDataByTdk(3, data, true, iv));
        assertArrayEquals(data, pinpad.decryptDataByTdk(3, des(TDK, iv, data, true), true, iv));
        assertArrayEquals(des(DEK, null, data, true), pinpad.encryptDataByDek(5, data, true));
        assertArrayEquals(data, pinpad.decryptDataByDek(5, des(DEK, null, data, true), true));
    }

    @Test
    public void randomIsEightFreshBytes() {
        byte[] first = pinpad.getRandom();
        assertEquals(8, first.length);
        // Two equal draws would fail this test, which with eight random bytes is very unlikely.
        assertEquals(false, Arrays.equals(first, pinpad.getRandom()));
    }

    @Test
    public void cancelModeKeyVoiceAndCbcModeAreSet() {
        assertEquals(true, pinpad.setPinpadCancelMode(true));
        assertEquals(true, pinpad.setKeyVoice(true));
        // Only the boolean answers of the first two are checked; setCbcMode must just not throw.
        pinpad.setCbcMode(true);
    }
}

/*
 * Exercises ExternalPinpadDevice on the simulated terminal, using the key and card constants
 * shared from PinpadDeviceTest. Keys are loaded as master keys or as work keys encrypted under a
 * TMK or TEK with the des helper. A load with a mismatched check value is refused, and
 * getCheckValue reads the check values back. Later tests use the loaded keys for PIN, MAC and TDK
 * operations, and also cover signing, cancelling and reset. A device over TestTerminal.dead()
 * shows that failures reach listeners as -9999.
 */
package com.pos.sdk.pinpad;

import static com.pos.sdk.TestTerminal.checkValue;
import static com.pos.sdk.TestTerminal.clearPinBlock;
import static com.pos.sdk.TestTerminal.des;
import static com.pos.sdk.pinpad.PinpadDeviceTest.MAK;
import static com.pos.sdk.pinpad.PinpadDeviceTest.PAN;
import static com.pos.sdk.pinpad.PinpadDeviceTest.PIK;
import static com.pos.sdk.pinpad.PinpadDeviceTest.TDK;
import static com.pos.sdk.pinpad.PinpadDeviceTest.TEK;
import static com.pos.sdk.pinpad.PinpadDeviceTest.TMK;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;

import com.pos.sdk.DevicesFactory;
import com.pos.sdk.TestTerminal;
import com.pos.util.HexUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ExternalPinpadDeviceTest {
    private final TestTerminal terminal = TestTerminal.connect();
    private final ExternalPinpadDevice pinpad = terminal.manager.getExternalPinpadDevice();

    @After
    public void release() {
        DevicesFactory.release();
    }

    @Test
    public void workKeysLoadUnderTheTmkAndAreCheckedAfterLoading() throws Exception {
        assertEquals(true, pinpad.loadTmk(1, TMK));
        // The PIK is sent encrypted under the TMK in slot 1, together with a 4-byte check value of
        // the clear key, which the pinpad compares after decrypting.
        assertEquals(true, pinpad.loadTmkEncryptedPik(1, 2, des(TMK, null, PIK, true), checkValue(PIK, 4)));
        // This load carries an 8-byte check value and is still accepted.
        assertEquals(true, pinpad.loadTmkEncryptedWorkKey(1, 1, 3, des(TMK, null, TDK, true), checkValue(TDK, 8)));
        // The MAK is given the PIK's check value, so the comparison fails and the load answers
        // false.
        assertEquals(false, pinpad.loadTmkEncryptedMak(1, 4, des(TMK, null, MAK, true), checkValue(PIK, 4)));
        assertEquals(true, pinpad.loadTmkEncryptedMak(1, 4, des(TMK, null, MAK, true)));

        // Without a type argument, the check value comes back as 4 bytes. Passing BYTE8 on the
        // next line gives 8.
        assertArrayEquals(checkValue(PIK, 4), pinpad.getCheckValue(KeyType.PIK, 2));
        assertArrayEquals(checkValue(TDK, 8), pinpad.getCheckValue(CheckValueType.BYTE8, KeyType.TDK, 3));
    }

    @Test
    public void aLoadWithoutACheckValueAnswersItsOwnResult() throws Exception {
        pinpad.loadTmk(1, TMK);
        // With a null check value, the result is that of the load alone; a MAK loaded this way is
        // readable at id 4.
        assertEquals(true, pinpad.loadTmkEncryptedWorkKey(KeyType.MAK, 2, 1, 4, des(TMK, null, MAK, true), null));
        assertEquals(true, pinpad.loadTmkEncryptedWorkKey(1, 1, 3, des(TMK, null, TDK, true), null));
        // Key type 9 is refused with false rather than an exception.
        assertEquals(false, pinpad.loadTmkEncryptedWorkKey(1, 9, 3, des(TMK, null, TDK, true), null));
        assertArrayEquals(checkValue(MAK, 4), pinpad.getCheckValue(KeyType.MAK, 4));
    }

    @Test
    public void keysLoadUnderTheTek() throws Exception {
        assertEquals(true, pinpad.loadTek(1, TEK, checkValue(TEK, 4)));
        // A TMK can itself arrive encrypted under the TEK, here into slot 2.
        assertEquals(true, pinpad.loadTekEncryptedTmk(1, 2, des(TEK, null, TMK, true)));
        assertEquals(true, pinpad.loadTekEncryptedPik(1, 3, des(TEK, null, PIK, true), checkValue(PIK, 4)));
        // The TDK is given the PIK's check value, so the load is refused.
        assertEquals(false, pinpad.loadTekEncryptedTdk(1, 4, des(TEK, null, TDK, true), checkValue(PIK, 4)));
        assertArrayEquals(checkValue(PIK, 4), pinpad.getCheckValue(KeyType.PIK, 3));
    }

    @Test
    public void checkValuesAreFourBytesAndIdsNotNegative() {
        // Each bad argument fails with a RuntimeException before any key is touched: a 3-byte
        // check value, an 8-byte one where only 4 bytes are allowed, and negative ids.
        assertThrows(RuntimeException.class, () -> pinpad.loadTek(1, TEK, new byte[3]));
        assertThrows(RuntimeException.class, () -> pinpad.loadTekEncryptedWorkKey(1, 1, 2, PIK, new byte[8]));
        assertThrows(RuntimeException.class, () -> pinpad.loadTmkEncryptedWorkKey(0, -1, 2, PIK));
        assertThrows(RuntimeException.class, () -> pinpad.encryptDataByTdk(-1, PIK, true));
    }

    @Test
    public void pinMacAndTdkComputeUnderTheLoadedKeys() throws Exception {
        pinpad.loadTmk(1, TMK);
        pinpad.loadTmkEncryptedPik(1, 2, des(TMK, null, PIK, true));
        pinpad.loadTmkEncryptedTdk(1, 3, des(TMK, null, TDK, true));
        pinpad.loadTmkEncryptedMak(1, 4, des(TMK, null, MAK, true));

        TestTerminal.PinEvents pin = new TestTerminal.PinEvents();
        pinpad.getPin(PinPadInfo.builder(PAN).setPikId(2).build(), pin);
        terminal.service.typeDigits("4321");
        terminal.service.pressEnter();
        // As in the other PIN tests, four digits give four reading events, so the encrypted block
        // is at index 4.
        byte[] block = HexUtils.hexStringToByte(pin.events.get(4).substring("success ".length()));
        // Decrypting with the PIK must give back the clear block of 4321 for the card string
        // below.
        assertEquals(clearPinBlock("4321", "0000173900101011"), HexUtils.bytesToHexString(des(PIK, null, block, false)));
        TestTerminal.PinEvents failed = new TestTerminal.PinEvents();
        // The dead binder makes getPin report onError -9999 instead of throwing.
        new ExternalPinpadDevice(IExternalPinPad.Stub.asInterface(TestTerminal.dead())).getPin(PinPadInfo.builder(PAN).setPikId(2).build(), failed);
        assertEquals(Arrays.asList("error -9999"), failed.events);

        byte[] data = HexUtils.hexStringToByte("00112233445566778899AABBCCDDEEFF");
        // The MAC is the last 8-byte block of chained encryption under the MAK with an all-zero
        // IV.
        assertArrayEquals(Arrays.copyOfRange(des(MAK, new byte[8], data, true), 8, 16),
                pinpad.getMac(PinPadMacInfo.builder(4, data).build()));
        assertArrayEquals(des(TDK, null, data, true), pinpad.encryptDataByTdk(3, data, true));
        // Decrypting the TDK ciphertext gives the original 16 bytes back.
        assertArrayEquals(data, pinpad.decryptDataByTdk(3, des(TDK, null, data, true), true));
        assertEquals(8, pinpad.getRandom().length);
    }

    @Test
    public void stopGetPinCancelsTheEntry() {
        TestTerminal.PinEvents pin = new TestTerminal.PinEvents();
        pinpad.getPinWithTime(PinPadInfo.builder(PAN).build(), pin, 30000);
        // Stopping right after the start records a single "cancel" and no reading events.
        pinpad.stopGetPin();
        assertEquals(Arrays.asList("cancel"), pin.events);
    }

    @Test
    public void theExternalPinpadIsThereSignsAndResets() throws Exception {
        assertEquals(true, pinpad.isExist());

        String[] signed = new String[1];
        IOnSignListener listener = new IOnSignListener.Stub() {
            @Override
            public void onSignFailed(int errCode) {
                signed[0] = "failed " + errCode;
            }

            @Override
            public void onSignSucceed(String data, Bitmap bitmap) {
                signed[0] = data + " " + bitmap.getWidth();
            }
        };
        pinpad.startSign("AMOUNT 1.50", listener);
        terminal.service.sign();
        // The prompt comes back as the signature data, and the simulated bitmap is 8 pixels wide.
        assertEquals("AMOUNT 1.50 8", signed[0]);
        // Over the dead binder, the same listener receives onSignFailed -9999, replacing the
        // earlier result.
        new ExternalPinpadDevice(IExternalPinPad.Stub.asInterface(TestTerminal.dead())).startSign("AMOUNT 1.50", listener);
        assertEquals("failed -9999", signed[0]);

        pinpad.loadTmk(1, TMK);
        pinpad.loadTmkEncryptedPik(1, 2, des(TMK, null, PIK, true));
        // reset wipes the loaded keys, so the PIK check value that was there before now reads
        // null.
        pinpad.reset();
        assertNull(pinpad.getCheckValue(KeyType.PIK, 2));
    }
}

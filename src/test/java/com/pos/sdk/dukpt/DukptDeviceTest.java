/*
 * Tests the DUKPT device against the simulated terminal with a fixed IPEK and KSN loaded into slot
 * 1 under TDES_112. Each expected value is computed with the TestTerminal des helper keyed by the
 * IPEK itself, so these tests show that the simulated device works directly under the loaded key,
 * with no per-transaction key derivation. Every test gets a freshly connected terminal from its
 * field initialisers. The @After hook releases DevicesFactory so that no device binding leaks into
 * the next test.
 */
package com.pos.sdk.dukpt;

import static com.pos.sdk.TestTerminal.clearPinBlock;
import static com.pos.sdk.TestTerminal.des;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pos.sdk.DevicesFactory;
import com.pos.sdk.TestTerminal;
import com.pos.util.HexUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DukptDeviceTest {
    private static final byte[] IPEK = HexUtils.hexStringToByte("6AC292FAA1315B4D858AB3A3D7D5933A6AC292FAA1315B4D");
    private static final byte[] KSN = HexUtils.hexStringToByte("FFFF9876543210E00000");
    private static final byte[] DATA = HexUtils.hexStringToByte("4761739001010119D2512101");

    private final TestTerminal terminal = TestTerminal.connect();
    private final DukptDevice dukpt = terminal.manager.getDukptDevice();

    @After
    public void release() {
        // Without this release, the next test's TestTerminal.connect could see devices left over
        // from this test.
        DevicesFactory.release();
    }

    @Test
    public void theLoadedIpekIsTheKeyInUse() {
        // Before any load, slot 1 has no key, so derivedKey answers null rather than an empty
        // array.
        assertNull(dukpt.derivedKey(DukptAlgo.TDES_112, 1));
        // A return of 0 means the load succeeded; the next line's check depends on it.
        assertEquals(0, dukpt.loadIpek(DukptAlgo.TDES_112, 1, IPEK, KSN));
        assertArrayEquals(IPEK, dukpt.derivedKey(DukptAlgo.TDES_112, 1));
    }

    @Test
    public void getDukptPinAnswersAFormatZeroBlockUnderTheIpek() throws Exception {
        dukpt.loadIpek(DukptAlgo.TDES_112, 1, IPEK, KSN);
        TestTerminal.PinEvents pin = new TestTerminal.PinEvents();
        // getDukptPin is called before any digits are typed, so it must only start the entry and
        // return. The typed digits and Enter then arrive as PinEvents callbacks. The same string
        // is passed here as the card number and to clearPinBlock below.
        dukpt.getDukptPin(DukptAlgo.TDES_112, DukptPinInfo.builder("0000173900101011").setWorkKeyId(1).build(), pin);
        terminal.service.typeDigits("1234");
        terminal.service.pressEnter();

        // Four typed digits give four "reading" events at indexes 0–3, so the result is at index
        // 4. Stripping the "success " prefix leaves the hex PIN block.
        byte[] block = HexUtils.hexStringToByte(pin.events.get(4).substring("success ".length()));
        // Decrypting with the IPEK under the helper's null-IV mode must give back exactly the
        // clear block that clearPinBlock builds for the same PIN and number.
        assertEquals(clearPinBlock("1234", "0000173900101011"), HexUtils.bytesToHexString(des(IPEK, null, block, false)));
    }

    @Test
    public void macAndDataAreComputedUnderTheIpek() throws Exception {
        dukpt.loadIpek(DukptAlgo.TDES_112, 1, IPEK, KSN);
        // DATA is 12 bytes. copyOf zero-fills it to 16, two 8-byte blocks, which is the padding
        // the device's results are compared against.
        byte[] padded = Arrays.copyOf(DATA, 16);
        byte[] iv = HexUtils.hexStringToByte("0102030405060708");

        // The expected MAC is bytes 8–16 of encrypting with an all-zero 8-byte IV, that is, the
        // last 8-byte block of the chained result.
        assertArrayEquals(Arrays.copyOfRange(des(IPEK, new byte[8], padded, true), 8, 16), dukpt.getDukptMac(DukptAlgo.TDES_112, 1, DATA));
        // The three-argument getDecData gives the same bytes as encrypting under the IPEK with no
        // IV. With the extra false flag on the next line, it gives the padded plaintext back.
        assertArrayEquals(des(IPEK, null, padded, true), dukpt.getDecData(DukptAlgo.TDES_112, 1, DATA));
        assertArrayEquals(padded, dukpt.getDecData(DukptAlgo.TDES_112, 1, des(IPEK, null, padded, true), false));
        assertArrayEquals(des(IPEK, null, padded, true), dukpt.getDukptData(DukptAlgo.TDES_112, 1, DATA));
        // Passing true and the IV makes the result match the helper run with that IV instead of
        // with a null IV.
        assertArrayEquals(des(IPEK, iv, padded, true), dukpt.getDukptData(DukptAlgo.TDES_112, 1, DATA, true, iv));
        // The six-argument form, with both flags false and the same IV, turns the IV-chained
        // ciphertext back into the zero-padded input.
        assertArrayEquals(padded, dukpt.getDukptData(DukptAlgo.TDES_112, 1, des(IPEK, iv, padded, true), false, iv, false));
    }
}

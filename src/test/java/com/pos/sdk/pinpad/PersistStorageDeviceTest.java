/*
 * Checks the persistent storage of a connected test terminal: bytes written at an index read back
 * in place, and out-of-range indexes and lengths throw.
 */
package com.pos.sdk.pinpad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.pos.sdk.DevicesFactory;
import com.pos.sdk.TestTerminal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersistStorageDeviceTest {
    private final PersistStorageDevice storage = TestTerminal.connect().manager.getPersistStorageDevice();

    @After
    public void release() {
        DevicesFactory.release();
    }

    @Test
    public void readGivesBackWhatWasWrittenAtTheIndex() {
        assertEquals(3, storage.write(26, new byte[]{7, 8, 9}));
        // Reading five bytes from 25 spans the three written at 26 to 28, and the untouched bytes
        // on either side read as zero.
        assertArrayEquals(new byte[]{0, 7, 8, 9, 0}, storage.read(25, 5));
        assertArrayEquals(new byte[0], storage.read(26, 0));
    }

    @Test
    public void indexAndLengthOutsideTheirRangesAreRefused() {
        // Index 26 is the highest accepted, though a write there may run past it; writes take 1 to
        // 128 bytes, and reads 0 to 128.
        assertThrows(RuntimeException.class, () -> storage.write(27, new byte[1]));
        assertThrows(RuntimeException.class, () -> storage.write(-1, new byte[1]));
        assertThrows(RuntimeException.class, () -> storage.write(0, new byte[0]));
        assertThrows(RuntimeException.class, () -> storage.write(0, new byte[129]));
        assertThrows(RuntimeException.class, () -> storage.read(27, 1));
        assertThrows(RuntimeException.class, () -> storage.read(0, 129));
        assertThrows(NullPointerException.class, () -> storage.write(0, null));
    }
}

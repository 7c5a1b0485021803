package com.pos.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.pos.sdk.dock.DockConnectType;
import com.pos.sdk.dock.DockDevice;
import com.pos.sdk.emv.EmvParamsOption;
import com.pos.sdk.psam.PsamDevice;
import com.pos.sdk.rfcard.RfCardDevice;
import com.pos.sdk.serialport.SerialPortDevice;
import com.pos.util.HexUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The card readers, ports and devices that DeviceManager hands out beside the pinpads, the EMV
 * kernel and the printer.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {
    private final TestTerminal terminal = TestTerminal.connect();
    private final DeviceManager manager = terminal.manager;

    @After
    public void release() {
        DevicesFactory.release();
    }

    @Test
    public void theContactlessReaderTalksToTheTappedCard() {
        RfCardDevice rf = manager.getRfDevice();
        assertEquals(false, rf.exists());
        assertNull(rf.reset());

        terminal.service.tap("4761739001010119");
        manager.getEmvKernelDevice().updateAID(EmvParamsOption.ADD, "9F0607A0000000031010");
        assertEquals(true, rf.exists());
        assertEquals(0, rf.readCardType());
        assertEquals("01010119", HexUtils.bytesToHexString(rf.reset()));
        assertEquals("9000", HexUtils.bytesToHexString(rf.send(HexUtils.hexStringToByte("00A4040007A000000003101000"))));
        assertEquals("6A82", HexUtils.bytesToHexString(rf.send(HexUtils.hexStringToByte("00A4040007A000000004101000"))));
        assertEquals(true, rf.setFelicaTimeout(500));
        rf.halt();
        assertNull(rf.send(HexUtils.hexStringToByte("00A4040007A000000003101000")));
    }

    @Test
    public void psamSlotsAreOneToSix() {
        for (int slot = 1; slot <= 6; slot++) {
            assertArrayEquals(new byte[]{0x3B, 0x01, (byte) slot}, manager.getPsamDevice(slot).reset());
        }
        assertNull(manager.getPsamDevice(0));
        assertNull(manager.getPsamDevice(7));

        PsamDevice psam = manager.getPsamDevice(1);
        byte[] challenge = psam.sendApdu(HexUtils.hexStringToByte("0084000008"));
        assertEquals(10, challenge.length);
        assertEquals("9000", HexUtils.bytesToHexString(Arrays.copyOfRange(challenge, 8, 10)));
        assertEquals("6D00", HexUtils.bytesToHexString(psam.sendApdu(HexUtils.hexStringToByte("00B0000000"))));
        assertEquals(true, psam.setETU((byte) 1));
        assertEquals(true, psam.setCLK((byte) 1));
    }

    @Test
    public void theSerialPortReadsBackWhatItSent() {
        SerialPortDevice port = manager.getSerialPortDevice();
        assertEquals(false, port.sendData(new byte[]{1}));
        assertEquals(true, port.open(115200, new Bundle()));
        assertEquals(true, port.sendData(new byte[]{1, 2, 3}));

        byte[] buffer = new byte[2];
        assertEquals(2, port.receiveData(buffer, 100));
        assertArrayEquals(new byte[]{1, 2}, buffer);
        port.clearCache();
        assertEquals(0, port.receiveData(buffer, 100));
        assertEquals(true, port.close());
    }

    @Test
    public void theDockReadsBackWhatItWrote() {
        DockDevice dock = manager.getDockDevice();
        assertEquals(true, dock.connect(DockConnectType.values()[0], 1, new Bundle()));
        assertEquals(true, dock.write(new byte[]{4, 5}));
        byte[] buffer = new byte[4];
        assertEquals(2, dock.read(buffer, 100));
        assertArrayEquals(new byte[]{4, 5, 0, 0}, buffer);
        dock.clearCache();
        assertEquals(true, dock.disconnect());
        assertEquals(false, dock.write(new byte[]{6}));
    }

    @Test
    public void devicesNoCallUsesYetAreHandedOut() {
        assertNotNull(manager.getBeepDevice());
        assertNotNull(manager.getLedDevice());
        assertNotNull(manager.getScanDevice());
        assertNotNull(manager.getScanProDevice());
        assertNotNull(manager.getIcDevice());
        assertNotNull(manager.getMagneticDevice());
        assertNotNull(manager.getMifareDevice());
        assertNotNull(manager.getExSerialPortDevice(1));
        assertNotNull(manager.getExSerialPortDevice(2));
        assertNotNull(manager.getSystemDevice());
        assertNotNull(manager.getMethodAuthDevice());
    }
}

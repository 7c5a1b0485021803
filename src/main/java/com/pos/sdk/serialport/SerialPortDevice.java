/*
 * Wraps an ISerialPort so callers get plain return values instead of handling RemoteException.
 * Each method forwards to the interface; on a RemoteException it prints the stack trace and
 * returns false, 0 or nothing.
 */
package com.pos.sdk.serialport;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.Objects;

/**
 * com.pos.sdk.serialport
 *
 * 串口设备
 */
public class SerialPortDevice {
    private final ISerialPort mAidlSerialPort;

    public SerialPortDevice(ISerialPort aidlSerialPort) {
        // A null port fails here with NullPointerException instead of at the first call.
        this.mAidlSerialPort = Objects.requireNonNull(aidlSerialPort);
    }

    /**
     * The Bundle selects the data bits and check bits.
     *
     * <p>Bundle:<p/>
     * key：TAG_DATA_BITS ，value : SerialPortParameter.DATA_BITS_5<p/>
     * key：TAG_DATA_BITS ，value : SerialPortParameter.DATA_BITS_6<p/>
     * key：TAG_DATA_BITS ，value : SerialPortParameter.DATA_BITS_7<p/>
     * key：TAG_DATA_BITS ，value : SerialPortParameter.DATA_BITS_8<p/>
     *
     * key：TAG_CHECK_BITS ，value : SerialPortParameter.CHECK_BITS_NONE<p/>
     * key：TAG_CHECK_BITS ，value : SerialPortParameter.CHECK_BITS_ODD<p/>
     * key：TAG_CHECK_BITS ，value : SerialPortParameter.CHECK_BITS_EVEN<p/>
     * key：TAG_CHECK_BITS ，value : SerialPortParameter.CHECK_BITS_MARK<p/>
     * key：TAG_CHECK_BITS ，value : SerialPortParameter.CHECK_BITS_SPACE<p/>
     */
    public boolean open(int baudRate, Bundle bundle) {
        try {
            return mAidlSerialPort.open(baudRate, bundle);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean close() {
        try {
            return this.mAidlSerialPort.close();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * false covers both a remote failure and a send that the service itself reported as failed.
     */
    public boolean sendData(byte[] buffer) {
        try {
            return this.mAidlSerialPort.sendData(buffer);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * On a RemoteException this returns 0 and leaves the buffer as it was, so the return value
     * alone doesn't show whether the call reached the service.
     */
    public int receiveData(byte[] buffer, int timeOut) {
        try {
            return this.mAidlSerialPort.receiveData(buffer, timeOut);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * A failure here is only logged; callers get no signal that the cache was not cleared.
     */
    public void clearCache() {
        try {
            this.mAidlSerialPort.clearCache();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}

package com.pos.sdk.exserialport;

import java.util.Objects;

/**
 * Wrapper of an extra serial port. No SDK call uses it yet: it only holds the device's binder interface.
 */
public class ExSerialPortDevice {
    private final IExSerialPort mExSerialPort;

    public ExSerialPortDevice(IExSerialPort exSerialPort) {
        // requireNonNull throws NullPointerException here, so the field is never null.
        mExSerialPort = Objects.requireNonNull(exSerialPort);
    }
}

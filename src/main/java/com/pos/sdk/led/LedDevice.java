package com.pos.sdk.led;

import java.util.Objects;

/**
 * Wrapper of the LEDs. No SDK call uses it yet: it only holds the device's binder interface.
 */
public class LedDevice {
    private final ILed mLed;

    public LedDevice(ILed led) {
        // requireNonNull throws NullPointerException here, so the field is never null.
        mLed = Objects.requireNonNull(led);
    }
}

package com.pos.sdk.beep;

import java.util.Objects;

/**
 * Wrapper of the beeper. No SDK call uses it yet: it only holds the device's binder interface.
 */
public class BeepDevice {
    private final IBeep mBeep;

    public BeepDevice(IBeep beep) {
        // A null interface throws NullPointerException here instead of at first use.
        mBeep = Objects.requireNonNull(beep);
    }
}

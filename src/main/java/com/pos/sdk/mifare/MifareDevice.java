package com.pos.sdk.mifare;

import java.util.Objects;

/**
 * Wrapper of the Mifare reader. No SDK call uses it yet: it only holds the device's binder interface.
 */
public class MifareDevice {
    private final IMifare mMifare;

    public MifareDevice(IMifare mifare) {
        // requireNonNull throws NullPointerException here, so the field is never null.
        mMifare = Objects.requireNonNull(mifare);
    }
}

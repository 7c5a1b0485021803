package com.pos.sdk.magcard;

import java.util.Objects;

/**
 * Wrapper of the magnetic card reader. No SDK call uses it yet: it only holds the device's binder interface.
 */
public class MagCardDevice {
    private final IMagCard mMagCard;

    public MagCardDevice(IMagCard magCard) {
        // requireNonNull throws NullPointerException here, so the field is never null.
        mMagCard = Objects.requireNonNull(magCard);
    }
}

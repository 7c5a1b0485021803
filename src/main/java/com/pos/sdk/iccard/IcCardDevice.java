package com.pos.sdk.iccard;

import java.util.Objects;

/**
 * Wrapper of the IC card reader. No SDK call uses it yet: it only holds the device's binder interface.
 */
public class IcCardDevice {
    private final IIcCard mIcCard;

    public IcCardDevice(IIcCard icCard) {
        // requireNonNull throws NullPointerException here, so the field is never null.
        mIcCard = Objects.requireNonNull(icCard);
    }
}

package com.pos.sdk.scan;

import java.util.Objects;

/**
 * Wrapper of the scanner. No SDK call uses it yet: it only holds the device's binder interface.
 */
public class ScanDevice {
    private final IScanner mScanner;

    public ScanDevice(IScanner scanner) {
        mScanner = Objects.requireNonNull(scanner);
    }
}

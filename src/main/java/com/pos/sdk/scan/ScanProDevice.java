package com.pos.sdk.scan;

import com.pos.sdk.scanpro.IScanPro;

import java.util.Objects;

/**
 * Wrapper of the scan-pro module. No SDK call uses it yet: it only holds the device's binder interface.
 */
public class ScanProDevice {
    private final IScanPro mScanPro;

    public ScanProDevice(IScanPro scanPro) {
        mScanPro = Objects.requireNonNull(scanPro);
    }
}

/*
 * Wraps an IPsam so callers never see an exception: every call is forwarded unchanged, and any
 * exception is printed and replaced by null for reset and sendApdu or false for the setters, so
 * null means either a failed exchange or a failed call.
 */
package com.pos.sdk.psam;

import java.util.Objects;

public class PsamDevice {
    private final IPsam mPsam;

    public PsamDevice(IPsam psam) {
        // Fails at construction rather than on the first call if no IPsam is given.
        this.mPsam = Objects.requireNonNull(psam);
    }

    public byte[] reset() {
        try {
            return mPsam.reset();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public byte[] sendApdu(byte[] apdu) {
        try {
            return mPsam.sendApdu(apdu);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean setETU(byte etu) {
        try {
            return mPsam.setETU(etu);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setCLK(byte clk) {
        try {
            return mPsam.setCLK(clk);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}

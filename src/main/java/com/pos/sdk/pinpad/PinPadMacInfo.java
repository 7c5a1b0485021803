/*
 * Holds one MAC request for the pin pad as a MacInfo, filled in by the nested Builder. Each
 * Builder setter writes straight into a single MacInfo the builder owns, and build() wraps that
 * same instance without copying it. The static builder(wkIndex, data) is the usual starting point
 * because it presets work-key mode and the first MAC type.
 */
package com.pos.sdk.pinpad;

import com.pos.util.HexUtils;

import java.util.Objects;

public class PinPadMacInfo {
    private MacInfo macInfo;

    private PinPadMacInfo(MacInfo mMacInfo) {
        this.macInfo = mMacInfo;
    }

    public MacInfo getMacInfo() {
        return this.macInfo;
    }

    public void setMacInfo(MacInfo macInfo) {
        this.macInfo = macInfo;
    }

    /**
     * Presets the first MacType constant (method byte 0) and mode byte 0x80; later setter calls on
     * the returned builder override either.
     */
    public static Builder builder(int wkIndex, byte[] data){
        return new Builder()
                .setMakId(wkIndex)
                .setData(data)
                .setMacMode(MacMode.WORK_KEY)
                .setMacType(MacType.TYPE_X9_9);
    }

    /**
     * Only the ordinal is sent, so reordering constants changes the device byte; TYPE_AES
     * currently becomes 10.
     */
    public enum MacType {
        TYPE_X9_9,
        TYPE_BOC_EXTENED,
        TYPE_CUP_ECB,
        TYPE_X919,
        TYPE_X919_00,
        TYPE_X919_MP,
        TYPE_XOR_3DES,
        TYPE_CUP_SM4,
        TYPE_CUP_ECB_16,
        TYPE_SM4_CPU_ECB,
        TYPE_AES

    }

    /**
     * Ordinals overlap MacType: ExMacType.TYPE_X919 and MacType.TYPE_X9_9 both give byte 0, and
     * whichever setter runs last wins.
     */
    public enum ExMacType {
        TYPE_X919,
        TYPE_CUP_ECB,
        TYPE_X919_MP,
        TYPE_BOC_EXTENED,
        TYPE_X919_00,
        TYPE_XOR_3DES,
        TYPE_CUP_SM4CBC_16bit,
        TYPE_CUP_SM4CBC_8bit,
        TYPE_AES

    }

    public enum MacMode {
        WORK_KEY, PROCESS_KEY
    }

    public static class Builder {
        private MacInfo macInfo = new MacInfo();

        private Builder() {
            // Defaults the key index to 0 when no index is set.
            this.setMakId(0);

        }

        public Builder setMakId(int makId) {
            // The cast keeps only the low 8 bits: 300 becomes 44, and 256 becomes 0.
            this.macInfo.setWkIndex((byte) makId);
            return this;
        }

        public Builder setMacType(MacType type) {
            this.macInfo.setMethodType((byte) type.ordinal());
            return this;
        }

        public Builder setExMacType(ExMacType type) {
            this.macInfo.setMethodType((byte) type.ordinal());
            return this;
        }

        public Builder setMacMode(MacMode mode) {
            // Any other value, including null, selects 0x80.
            if (mode == MacMode.PROCESS_KEY)
                this.macInfo.setEncryptMode((byte) 0x81);
            else
                this.macInfo.setEncryptMode((byte) 0x80);
            return this;
        }

        public Builder setData(byte[] data) {
            Objects.requireNonNull(data, "This data can't be null");
            // Exactly 1048576 bytes is still accepted; one more byte throws.
            if (data.length > 1024 * 1024)
                throw new RuntimeException("This data is too large( length > 1048576 byte)");
            this.macInfo.setData(HexUtils.bcd2str(data));
            return this;
        }

        public Builder setRandom(byte[] random) {
            // Null clears any earlier random value instead of failing.
            if (random == null)
                this.macInfo.setRandom(null);
            else
                this.macInfo.setRandom(HexUtils.bcd2str(random));
            return this;
        }


        public Builder setKeyValue(String key, String value) {
            this.macInfo.getMap().put(key, value);
            return this;
        }

        public PinPadMacInfo build() {
            return new PinPadMacInfo(macInfo);
        }
    }
}

/*
 * Holds two byte flags for the Discover contactless kernel and renders them as two one-byte TLV
 * items.
 */
package com.pos.sdk.emv.setting.contactless.config;

public class DiscoverContactlessConfig {
    private byte mStatusCheck = 0x00;
    private byte mZeroAmountAllowed = 0x00;

    public byte getStatusCheck() {
        return mStatusCheck;
    }

    public void setStatusCheck(byte mStatusCheck) {
        this.mStatusCheck = mStatusCheck;
    }

    public byte getZeroAmountAllowed() {
        return mZeroAmountAllowed;
    }

    public void setZeroAmountAllowed(byte mZeroAmountAllowed) {
        this.mZeroAmountAllowed = mZeroAmountAllowed;
    }

    public String getDiscoverContactlessConfig(){
        // Only a positive byte gives 01; bytes 80 to FF are negative in Java and give 00, as does
        // zero.
        return "DF813201" + (getStatusCheck() > 0 ? "01" : "00" )+ "DF813301" + (getZeroAmountAllowed() > 0 ? "01" : "00");
    }
}

package com.pos.sdk.emv;

import android.text.TextUtils;

import com.pos.util.HexUtils;

/**
 * put the end sub event info, because the end sub event will send error code and emvStatus to
 * judge the whole Emv flow as success or failed
 */
public class EmvEndEvent {

    private int innerCode;

    private int errorCode;

    private String emvStatus;

    private byte[] extraData;

    /**
     * Expects exactly four fields joined by "&&": decimal inner code, hexadecimal error code,
     * status text, and hex extra data. For example "12&&1A&&OK&&0102" gives innerCode 12 and
     * errorCode 26.
     */
    public EmvEndEvent(String eventData) throws Exception {
        if (TextUtils.isEmpty(eventData)) {
            throw new IllegalArgumentException(
                    "error emv event data, it is empty, please double check it");
        }

        String[] eventArray = eventData.split("&&");
        if (eventArray.length != 4) {
            throw new IllegalArgumentException(
                    "error emv event data, data format is wrong, please double check it");
        }
        // parseInt throws NumberFormatException for a non-numeric field, which escapes through the
        // declared Exception.
        innerCode = Integer.parseInt(eventArray[0]);
        errorCode = Integer.parseInt(eventArray[1], 16);
        emvStatus = eventArray[2];
        extraData = HexUtils.hexStringToByte(eventArray[3]);
    }

    public int getInnerCode() {
        return innerCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getEmvStatus() {
        return emvStatus;
    }

    public byte[] getExtraData() {
        return extraData;
    }

    @Override
    public String toString() {
        // Each code is shown as it was received: innerCode in decimal, errorCode in hex.
        return "EmvEndEvent{"
                + "innerCode=" + innerCode
                + ", errorCode=" + Integer.toHexString(errorCode).toUpperCase()
                + ", emvStatus='" + emvStatus + '\''
                + ", extraData=" + HexUtils.bcd2str(extraData)
                + '}';
    }
}

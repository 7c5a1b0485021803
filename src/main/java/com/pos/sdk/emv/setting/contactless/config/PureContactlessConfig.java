/*
 * Holds contactless terminal settings and renders them as one uppercase hex string of
 * tag-length-value items. The settings are bit flags, a DDOL hex string, a TTA byte, an optional
 * terminal AID and a growing list of two-byte tag entries. Setters and getters flip or read single
 * bits of five capability bytes and one options byte through shared bit helpers, which number bits
 * from 1 (lowest) to 8 (highest). getPureContactlessConfig reads all of this state when called, so
 * every setter must run before it. The terminal AID is kept only if option bit 4 is already set
 * when the AID is given.
 */
package com.pos.sdk.emv.setting.contactless.config;

import java.io.ByteArrayOutputStream;

public class PureContactlessConfig {

    /**
     * Hex text of the DDOL placed under B4, two characters per byte, so this default is 3 bytes
     * long.
     */
    private String sDefaultDDOL = "9F3704";

    /**
     * Rendered as DF8B1801 followed by this byte, so the default appears as DF8B180190.
     */
    private byte bTTAT = (byte) 0x90;
    /**
     * All eight bits start clear; setImplementationOptions1 to setImplementationOptions8 map to
     * bits 8 down to 1.
     */
    private byte mImplementationOptions = 0x00;
    /**
     * Stays null unless setTerminalAidValueSupported accepts an array; while null, no DF7F item is
     * written.
     */
    private byte[] mTerminalAIDvalue = null;
    /**
     * Raw tag bytes, two per tag, rendered as hex under both DF8B34 and DF8B35.
     */
    private ByteArrayOutputStream mMTOLArrayOutputStream = null;

    /**
     * Default 0x20 is bit 6, so EMV contactless mode reads as supported until it is cleared.
     */
    private byte cClsAppCapaByte1 = 0x20;
    /**
     * No setter changes this byte, so it is always written as 00.
     */
    private byte cClsAppCapaByte2 = 0x00;
    private byte cClsAppCapaByte3 = 0x00;
    private byte cClsAppCapaByte4 = 0x00;
    /**
     * 0x80 is bit 8, which no setter touches, so it always stays set.
     */
    private byte cClsAppCapaByte5 = (byte) 0x80;

    public PureContactlessConfig() {

        // Seeds the list with 8C then 57, written as 8C 00 and 57 00, so the list is never empty
        // and setMTOL appends after them.
        mMTOLArrayOutputStream = new ByteArrayOutputStream();
        mMTOLArrayOutputStream.write(tag2Bytes(0x8C), 0, 2);
        mMTOLArrayOutputStream.write(tag2Bytes(0x57), 0, 2);
    }

    ///////////////DF8B09
    /**
     * Value = true , Supports EMV Contactless Mode
     * Value = false, No Support EMV Contactless Mode
     */
    public void setEMVContactlessModeSupport(boolean emvContactless) {
        // Bit 6 of byte 1 is mask 0x20, the bit that is set by default.
        cClsAppCapaByte1 = emvContactless ? setBit(cClsAppCapaByte1, 6) : setNoBit(
                cClsAppCapaByte1, 6);
    }

    public boolean getEMVContactlessModeSupport() {
        return getBitIndication(cClsAppCapaByte1, 6);
    }

    /**
     * Value = true , Supports EMV Contact Mode
     * Value = false, No Support EMV Contact Mode
     */
    public void setEMVContactModeSupport(boolean emvContactless) {
        // Bit 5 is mask 0x10; the parameter shares its name with the contactless setter but
        // controls this other bit.
        cClsAppCapaByte1 = emvContactless ? setBit(cClsAppCapaByte1, 5) : setNoBit(
                cClsAppCapaByte1, 5);
    }

    public boolean getEMVContactModeSupport() {
        return getBitIndication(cClsAppCapaByte1, 5);
    }


    /**
     * Sets bit 4 (0x08) of byte 1; setOnlineCapableReader clears the same bit, so the two modes
     * exclude each other and the last call wins.
     */
    public void setOfflineOnlyReader() {
        cClsAppCapaByte1 = setBit(cClsAppCapaByte1, 4);
    }

    public boolean getOfflineOnlyReader() {
        return getBitIndication(cClsAppCapaByte1, 4);
    }

    public void setOnlineCapableReader() {
        cClsAppCapaByte1 = setNoBit(cClsAppCapaByte1, 4);
    }

    public boolean getOnlineCapableReader() {
        // Negation of the offline flag, so exactly one of the two getters returns true.
        return !getBitIndication(cClsAppCapaByte1, 4);
    }

    /**
     * Value = true , Supports On line PIN
     * Value = false, No Support On line PIN
     */
    public void setOnlinePinSupport(boolean onlinePin) {
        // Bit 3 is mask 0x04.
        cClsAppCapaByte1 = onlinePin ? setBit(cClsAppCapaByte1, 3) : setNoBit(
                cClsAppCapaByte1, 3);
    }

    public boolean getOnlinePinSupport() {
        return getBitIndication(cClsAppCapaByte1, 3);
    }

    /**
     * Value = true , Supports Signature (Paper)
     * Value = false,No Support Signature (Paper)
     */
    public void setSignatureSupport(boolean signature) {
        // Bit 2 is mask 0x02.
        cClsAppCapaByte1 = signature ? setBit(cClsAppCapaByte1, 2) : setNoBit(
                cClsAppCapaByte1, 2);
    }

    public boolean getSignatureSupport() {
        return getBitIndication(cClsAppCapaByte1, 2);
    }

    /**
     * Additional Tap For Issuer Response Communication Supported
     */
    public void setSupportOfAdditionalTapForIssuerResponseCommunication(boolean enable) {
        // Bit 8 of byte 3 is mask 0x80; byte 3 starts at 00, and its flags use bits 8, 7, 6 and 5.
        cClsAppCapaByte3 = enable ? setBit(cClsAppCapaByte3, 8) : setNoBit(
                cClsAppCapaByte3, 8);
    }

    public boolean getSupportOfAdditionalTapForIssuerResponseCommunication() {
        return getBitIndication(cClsAppCapaByte3, 8);
    }

    /**
     * Support of Consumer Device CVM Checking
     */
    public void setSupportOfConsumerDeviceCVMChecking(boolean enable) {
        cClsAppCapaByte3 = enable ? setBit(cClsAppCapaByte3, 7) : setNoBit(
                cClsAppCapaByte3, 7);
    }

    public boolean getSupportOfConsumerDeviceCVMChecking() {
        return getBitIndication(cClsAppCapaByte3, 7);
    }

    /**
     * Support Echo Command
     */
    public void setSupportEchoCommand(boolean enable) {
        cClsAppCapaByte3 = enable ? setBit(cClsAppCapaByte3, 6) : setNoBit(
                cClsAppCapaByte3, 6);
    }

    public boolean getSupportEchoCommand() {
        return getBitIndication(cClsAppCapaByte3, 6);
    }

    /**
     * Long TAP に対応する
     */
    public void setSupportLongTap(boolean enable) {
        cClsAppCapaByte3 = enable ? setBit(cClsAppCapaByte3, 5) : setNoBit(
                cClsAppCapaByte3, 5);
    }

    public boolean getSupportLongTap() {
        return getBitIndication(cClsAppCapaByte3, 5);
    }

    /**
     * Application Authentication Transactions Supported
     */
    public void setApplicationAuthenticationTransactionSupport(boolean enable) {
        // Byte 4 flags use bits 7, 4, 2 and 1 (0x40, 0x08, 0x02, 0x01); its other bits stay clear.
        cClsAppCapaByte4 = enable ? setBit(cClsAppCapaByte4, 7) : setNoBit(
                cClsAppCapaByte4, 7);
    }

    public boolean getApplicationAuthenticationTransactionSupport() {
        return getBitIndication(cClsAppCapaByte4, 7);
    }

    /**
     * Retrieval of CardBalance and CRM Currency Code Supported
     */
    public void setRetrievalCardBalanceAndCRMCurrencyCodeSupported(boolean enable) {
        cClsAppCapaByte4 = enable ? setBit(cClsAppCapaByte4, 4) : setNoBit(
                cClsAppCapaByte4, 4);
    }

    public boolean getRetrievalCardBalanceAndCRMCurrencyCodeSupported() {
        return getBitIndication(cClsAppCapaByte4, 4);
    }

    /**
     * Stop transaction at GPO when CCID indicates declined
     */
    public void setStopTransactionAtGPOCCIDIndicatesDeclined(boolean enable) {
        cClsAppCapaByte4 = enable ? setBit(cClsAppCapaByte4, 2) : setNoBit(
                cClsAppCapaByte4, 2);
    }

    public boolean getStopTransactionAtGPOCCIDIndicatesDeclined() {
        return getBitIndication(cClsAppCapaByte4, 2);
    }

    /**
     * Offlie CAM Checking support
     */
    public void setOfflieCAMChecking(boolean enable) {
        cClsAppCapaByte4 = enable ? setBit(cClsAppCapaByte4, 1) : setNoBit(
                cClsAppCapaByte4, 1);
    }

    public boolean getOfflieCAMChecking() {
        return getBitIndication(cClsAppCapaByte4, 1);
    }

    /**
     * Value = true , Supports SDA
     * Value = false, No Support SDA
     */
    public void setSDASupport(boolean sda) {
        // Byte 5 flags use bits 7, 6, 5, 4 and 1; setting SDA on top of the default 0x80 gives
        // 0xC0.
        cClsAppCapaByte5 = sda ? setBit(cClsAppCapaByte5, 7) : setNoBit(
                cClsAppCapaByte5, 7);
    }

    public boolean getSDASupport() {
        return getBitIndication(cClsAppCapaByte5, 7);
    }

    /**
     * Value = true , Supports DDA
     * Value = false, No Support DDA
     */
    public void setDDASupport(boolean dda) {
        cClsAppCapaByte5 = dda ? setBit(cClsAppCapaByte5, 6) : setNoBit(
                cClsAppCapaByte5, 6);
    }

    public boolean getDDASupport() {
        return getBitIndication(cClsAppCapaByte5, 6);
    }

    /**
     * Value = true , Supports CVM
     * Value = false, No Support CVM
     */
    public void setCVMSupport(boolean cvm) {
        cClsAppCapaByte5 = cvm ? setBit(cClsAppCapaByte5, 5) : setNoBit(
                cClsAppCapaByte5, 5);
    }

    public boolean getCVMSupport() {
        return getBitIndication(cClsAppCapaByte5, 5);
    }

    /**
     * Value = true , Supports ProcessingRestriction and TRM
     * Value = false, No Support ProcessingRestriction and TRM
     */
    public void setProcessingRestrictionAndTRMSupport(boolean prt) {
        cClsAppCapaByte5 = prt ? setBit(cClsAppCapaByte5, 4) : setNoBit(
                cClsAppCapaByte5, 4);
    }

    public boolean getProcessingRestrictionAndTRMSupport() {
        return getBitIndication(cClsAppCapaByte5, 4);
    }

    /**
     * Support of CDA
     */
    public void setCDASupport(boolean cda) {
        cClsAppCapaByte5 = cda ? setBit(cClsAppCapaByte5, 1) : setNoBit(
                cClsAppCapaByte5, 1);
    }

    public boolean getCDASupport() {
        return getBitIndication(cClsAppCapaByte5, 1);
    }


    /**
     * Implementation Options(8)
     */
    public void setImplementationOptions1(boolean enable) {
        // Option setters run from bit 8 for setImplementationOptions1 down to bit 1 for
        // setImplementationOptions8; enabling all eight gives FF in the DF8B0901 item.
        mImplementationOptions = enable ? setBit(mImplementationOptions, 8) : setNoBit(mImplementationOptions, 8);
    }

    public boolean getImplementationOptions1() {
        return getBitIndication(mImplementationOptions, 8);
    }

    /**
     * Implementation Options(7)
     */
    public void setImplementationOptions2(boolean enable) {
        mImplementationOptions = enable ? setBit(mImplementationOptions, 7) : setNoBit(mImplementationOptions, 7);
    }

    public boolean getImplementationOptions2() {
        return getBitIndication(mImplementationOptions, 7);
    }

    /**
     * Implementation Options(6)
     */
    @Deprecated
    public void setImplementationOptions3(boolean enable) {
        mImplementationOptions = enable ? setBit(mImplementationOptions, 6) : setNoBit(mImplementationOptions, 6);
    }
    public boolean getImplementationOptions3() {
        return getBitIndication(mImplementationOptions, 6);
    }

    /**
     * Implementation Options(5)
     */
    public void setImplementationOptions4(boolean enable) {
        mImplementationOptions = enable ? setBit(mImplementationOptions, 5) : setNoBit(mImplementationOptions, 5);
    }

    public boolean getImplementationOptions4() {
        return getBitIndication(mImplementationOptions, 5);
    }

    /**
     * Implementation Options(4)
     * Supports Terminal AID value mode
     */
    public void setImplementationOptions5(boolean enable) {
        // Bit 4 (0x08) gates setTerminalAidValueSupported, so it must be set before the AID is
        // given; clearing it later does not drop an AID already stored.
        mImplementationOptions = enable ? setBit(mImplementationOptions, 4) : setNoBit(mImplementationOptions, 4);
    }

    public boolean getImplementationOptions5() {
        return getBitIndication(mImplementationOptions, 4);
    }

    /**
     * Implementation Options(3)
     */
    public void setImplementationOptions6(boolean enable) {
        mImplementationOptions = enable ? setBit(mImplementationOptions, 3) : setNoBit(mImplementationOptions, 3);
    }

    public boolean getImplementationOptions6() {
        return getBitIndication(mImplementationOptions, 3);
    }

    /**
     * Implementation Options(2)
     */
    public void setImplementationOptions7(boolean enable) {
        mImplementationOptions = enable ? setBit(mImplementationOptions, 2) : setNoBit(mImplementationOptions, 2);
    }

    public boolean getImplementationOptions7() {
        return getBitIndication(mImplementationOptions, 2);
    }

    /**
     * Implementation Options(1)
     */
    public void setImplementationOptions8(boolean enable) {
        mImplementationOptions = enable ? setBit(mImplementationOptions, 1) : setNoBit(mImplementationOptions, 1);
    }

    public boolean getImplementationOptions8() {
        return getBitIndication(mImplementationOptions, 1);
    }

    public void setTerminalAidValueSupported(byte[] aid) {

        // Keeps a copy only for 1 to 15 bytes with option bit 4 set. A null, empty or
        // 16-byte-or-longer array, or the option being off, resets the AID to null and removes
        // DF7F.
        if (aid != null && aid.length > 0 && aid.length < 16 && getImplementationOptions5()) {
            mTerminalAIDvalue = new byte[aid.length];
            System.arraycopy(aid, 0, mTerminalAIDvalue, 0, mTerminalAIDvalue.length);
        } else {
            mTerminalAIDvalue = null;
        }
    }

    public byte[] getTerminalAidValueSupported() {
        return mTerminalAIDvalue;
    }

    /**
     * default DDOL
     */
    public void setDefaultDDOL(String defaultddolString) {
        // The value is not checked: null makes both DDOL renderings fall back to B4039F3704, and
        // an odd-length string gets a length rounded down (5 characters give 02).
        this.sDefaultDDOL = defaultddolString;
    }

    public String getDefaultDDOL() {
        return sDefaultDDOL;
    }

    /**
     * B4, the length and the DDOL that was set, as getPureContactlessConfig builds it; the fixed
     * default TLV when none is set.
     */
    public String getDefaultDDOLTlvString() {
        if (sDefaultDDOL != null) {
            int len = sDefaultDDOL.length();
            // The length byte is the character count divided by two, so "9F3704", at 6 characters,
            // gives B4039F3704.
            return "B4" + String.format("%02X", len / 2) + sDefaultDDOL;
        }
        // Reached only after setDefaultDDOL was given null.
        return "B4039F3704";
    }

    /**
     * Terminal Transaction Attributes (TTA)
     */
    public void setTTAT(byte value) {
        this.bTTAT = value;
    }

    public byte getTTAT() {
        return this.bTTAT;
    }

    /**
     * Appends the given tags to the MTOL, after 8C and 57 written by the constructor.
     */
    public void setMTOL(int[] value) {

        // Null or empty input leaves the list unchanged; each call appends, so repeated calls
        // accumulate and nothing removes earlier tags.
        if (value != null && value.length != 0) {
            for (int i = 0; i < value.length; i++) {
                // Each tag adds exactly two bytes, so 0x50 adds 50 00.
                mMTOLArrayOutputStream.write(tag2Bytes(value[i]), 0, 2);
            }
        }
    }

    /**
     * Turns each byte into two ASCII characters for its high and low nibble. Values 0-9 become '0'
     * to '9' and 10-15 become 'A' to 'F' (0x37 + 10 = 'A'), so 0x8C gives "8C" and the output is
     * twice the input length.
     */
    private byte[] bcd2Asc(final byte[] bin) {
        byte[] buf = new byte[bin.length * 2];
        for (int i = 0; i < bin.length; ++i) {
            if (((bin[i] & 0xF0) >>> 4) <= 9)
                buf[i * 2] = (byte) (((bin[i] & 0xF0) >> 4) + 0x30);
            else
                buf[i * 2] = (byte) (((bin[i] & 0xF0) >> 4) + 0x37);

            if ((bin[i] & 0x0F) <= 9)
                buf[i * 2 + 1] = (byte) ((bin[i] & 0x0F) + 0x30);
            else
                buf[i * 2 + 1] = (byte) ((bin[i] & 0x0F) + 0x37);
        }
        return buf;
    }

    public String getMTOLValue() {
        String res = "";
        // The constructor always writes four bytes, so this array is never empty and the default
        // result is "8C005700".
        byte[] temp = mMTOLArrayOutputStream.toByteArray();
        if (temp != null && temp.length > 0) {
            byte[] ascBuffer = bcd2Asc(temp);
            res = new String(ascBuffer);
        }
        return res;
    }


    public String getPureContactlessConfig() {
        String ddol = getDefaultDDOL();
        byte[] terminalAIDValue = getTerminalAidValueSupported();
        String maxTimeoutValue = getMTOLValue();

        String timeoutValue = "";
        // The hex from getMTOLValue always has even length and at least 8 characters, so this
        // branch always runs. The length is hex characters over two (8 gives 04), and the same
        // value is written under DF8B34 and DF8B35.
        if (maxTimeoutValue != null && maxTimeoutValue.length() > 0 && (maxTimeoutValue.length() % 2) == 0)
            timeoutValue = "DF8B34" + String.format("%02X", maxTimeoutValue.length() / 2) + maxTimeoutValue + "DF8B35" + String.format("%02X", maxTimeoutValue.length() / 2) + maxTimeoutValue;

        String ddolValue = "";
        if (ddol == null) {
            ddolValue = "B4039F3704"; //default DDOL
        } else {
            // Same rule as getDefaultDDOLTlvString, so the two renderings always agree.
            ddolValue = "B4" + String.format("%02X", ddol.length() / 2) + ddol;
        }

        String terminalAidValueString = "";
        if (terminalAIDValue != null) {
            // The length here is the byte count, not the hex character count, so a 7-byte AID
            // gives DF7F07 followed by 14 hex characters.
            terminalAidValueString = "DF7F" + String.format("%02X", terminalAIDValue.length) + new String(bcd2Asc(terminalAIDValue));
        }

        // Masking with 0xff turns the byte into an int from 0 to 255, so a set bit 8 prints as 80.
        String implementationOptionsValue = "DF8B0901" + String.format("%02X", (mImplementationOptions & 0xff));

        // The five capability bytes go in order 1 to 5, two hex characters each, so the defaults
        // give DF8B09052000000080.
        String clsAppCapaValue = "DF8B0905" + String.format("%02X%02X%02X%02X%02X", cClsAppCapaByte1 & 0xff, cClsAppCapaByte2 & 0xff,
                cClsAppCapaByte3 & 0xff, cClsAppCapaByte4 & 0xff, cClsAppCapaByte5 & 0xff);
        String ttatString = "DF8B1801" + String.format("%02X", getTTAT() & 0xFF);

        // Items are joined in this fixed order with no separators. With defaults the result is
        // DF8B09052000000080, DF8B180190, DF8B34048C005700, DF8B35048C005700, DF8B090100,
        // B4039F3704 run together, with no DF7F item.
        return clsAppCapaValue + ttatString + timeoutValue + implementationOptionsValue + terminalAidValueString + ddolValue;
    }


    /**
     * Bit positions run from 1 (mask 0x01) to 8 (mask 0x80); any other loc returns false.
     */
    private boolean getBitIndication(byte value, int loc) {
        int source = value & 0xff;
        if (loc > 0 && loc <= 8) {
            int mask = 0x01 << (loc - 1);
            if ((source & mask) == mask) {
                return true;
            }
        }
        return false;
    }

    /**
     * An out-of-range loc returns the value unchanged; value 0x20 with loc 8 gives 0xA0.
     */
    private byte setBit(byte value, int loc) {
        int source = value & 0xff;
        if (loc > 0 && loc <= 8) {
            source |= (0x01 << (loc - 1));
        }
        return (byte) (source & 0xFF);
    }

    /**
     * Clears one bit with an inverted mask, so 0x28 with loc 4 gives 0x20; an out-of-range loc
     * leaves the value unchanged.
     */
    private byte setNoBit(byte value, int loc) {
        int source = value & 0xff;
        if (loc > 0 && loc <= 8) {
            source &= (~(0x01 << (loc - 1)));
        }

        return (byte) (source & 0xFF);
    }

    /**
     * Puts bits 0-7 first and bits 8-15 second, dropping higher bits, so 0x8C gives 8C 00 and
     * 0x9F37 gives 37 9F.
     */
    private byte[] tag2Bytes(int value) {
        byte[] ret = new byte[2];
        ret[0] = (byte) (value & 0xFF);
        ret[1] = (byte) ((value & 0xFF00) >>> 8);
        return ret;
    }

}

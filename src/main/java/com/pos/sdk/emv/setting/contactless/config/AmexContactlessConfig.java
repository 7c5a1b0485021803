/*
 * Builds the Amex contactless kernel parameters as one hex string of tag-length-value items. The
 * six Expresspay profile setters choose the bits of the one-byte reader capabilities value. The
 * flag setters edit a four-byte enhanced capabilities array, the terminal capability bytes and the
 * kernel config byte. The dynamic limit setters fill a default entry and up to sixteen indexed
 * entries of three 12-digit amounts. getAmexContactlessConfig reads all of that state and
 * concatenates it, so a setter must run before that call to show in the output.
 */
package com.pos.sdk.emv.setting.contactless.config;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AmexContactlessConfig {
    final static String AMEX_CLS_READER_CAPABILITIES      = "9F6D01";
    final static String AMEX_CLS_ENHANCED_READER_CAPABILITIES      = "9F6E04";
    /**
     * Each profile flag is only ever set to true, so its is method reports whether that setter was
     * called at any time, while bit8 to bit1 reflect only the most recent profile setter.
     */
    private boolean mExpresspay_1_0 = false;
    private boolean mExpresspay_2_0_MagStripeCVMNotRequired = false; //2.0版本遗留 默认不设置
    private boolean mExpresspay_3_0_MagstripeCVMRequired = false;
    private boolean mExpresspay_2_0_EMVMagstripe  = false;
    private boolean mExpresspay_3_0_EMVMagStripeCVMNoRequired = false;
    private boolean mExpresspay_3_0_EMVMagStripeCVMRequired = false; //默认设置这种 {@link #setExpresspay_3_0_EMVMagStripeCVMRequired}
    /**
     * Bits of the reader capabilities byte, bit8 being the most significant;
     * getContactlessReaderCapabilities packs them.
     */
    private boolean bit8 = false;
    private boolean bit7 = false;
    private boolean bit6 = false;
    private boolean bit5 = false;
    private boolean bit4 = false;
    private boolean bit3 = false;
    private boolean bit2 = false;
    private boolean bit1 = false;

    //Terminal capabilities bytes
    private int terminalCapaByte1 = 0XE0;
    private int terminalCapaByte2 = 0X00;
    /**
     * Default 88 has both bits that getSecurityCapability keeps, the ones setSDASupport and
     * setCDASupport control.
     */
    private int terminalCapaByte3 = 0X88;

    /**
     * Kernel config byte, starting at 00; the setters below change only bits 80 and 40.
     */
    private int mKernelConfig = 0x00;
    private boolean bSuppurtDynamicLimits = false;
    private Map<Integer, String> mDynamicLimitsMap = new HashMap<Integer, String>(16);
    /**
     * Default 58 in the first byte is bits 40, 10 and 08, the ones driven by
     * setExpresspayMagStripeModeSupported, setExpresspayEMVPartialOnlineModeSupported and
     * setExpresspayMobileSupported.
     */
    private byte[] bytesEnhancedClsReaderCapa = {0x58,0x00,0x00,0x00};
    /**
     * Thirty-six zero digits: three 12-digit amounts, the same shape setDynamicLimitsDefault
     * produces.
     */
    private String mDynamicLimitsDefault = "000000000000000000000000000000000000";


    /**
     * The default profile is Expresspay 3.0 EMV/MagStripe with CVM required, so the reader
     * capabilities byte starts as C8.
     */
    public AmexContactlessConfig(){
        setExpresspay_3_0_EMVMagStripeCVMRequired();
    }

    /**
     * Clears every reader capability bit so each profile setter starts from 00 and sets only its
     * own bits.
     */
    private void initAllBit(){
        bit8 = false;
        bit7 = false;
        bit6 = false;
        bit5 = false;
        bit4 = false;
        bit3 = false;
        bit2 = false;
        bit1 = false;
    }

    public boolean isExpresspay_1_0(){
        return mExpresspay_1_0;
    }

    public void setExpresspay_1_0(){
        // Profile 1.0 sets no bits, so the reader capabilities byte becomes 00.
        mExpresspay_1_0 = true;
        initAllBit();
    }

    public boolean isExpresspay_2_0_MagStripeCVMNotRequired(){
        return mExpresspay_2_0_MagStripeCVMNotRequired;
    }

    public void setExpresspay_2_0_MagStripeCVMNotRequired(){
        mExpresspay_2_0_MagStripeCVMNotRequired = true;
        initAllBit();
        bit7 = true;
    }

    public boolean isExpresspay_3_0_MagstripeCVMRequired(){
        return mExpresspay_3_0_MagstripeCVMRequired;
    }

    public void setExpresspay_3_0_MagstripeCVMRequired(){
        mExpresspay_3_0_MagstripeCVMRequired = true;
        initAllBit();
        bit7 = true;
        bit4 = true;
    }

    public boolean isExpresspay_2_0_EMVMagstripe(){
        return mExpresspay_2_0_EMVMagstripe;
    }

    public void setExpresspay_2_0_EMVMagstripe(){
        mExpresspay_2_0_EMVMagstripe = true;
        initAllBit();
        bit8 = true;
    }

    public boolean isExpresspay_3_0_EMVMagStripeCVMNoRequired(){
        return mExpresspay_3_0_EMVMagStripeCVMNoRequired;
    }

    public void setExpresspay_3_0_EMVMagStripeCVMNoRequired(){
        mExpresspay_3_0_EMVMagStripeCVMNoRequired = true;
        initAllBit();
        bit8 = true;
        bit7 = true;
    }

    public boolean isExpresspay_3_0_EMVMagStripeCVMRequired() {
        return mExpresspay_3_0_EMVMagStripeCVMRequired;
    }

    public void setExpresspay_3_0_EMVMagStripeCVMRequired() {
        mExpresspay_3_0_EMVMagStripeCVMRequired = true;
        initAllBit();
        bit8 = true;
        bit7 = true;
        bit4 = true;
    }

    //Builds the reader capabilities byte from bit8 (high) to bit1 (low)
    public String getContactlessReaderCapabilities(){
        // For example, bit8, bit7 and bit4 set give "11001000", which is C8. The byteValue() cast
        // is sign-safe here because %02X of a negative byte still prints two digits.
        String retVal = valueString(bit8) + valueString(bit7) + valueString(bit6) + valueString(bit5) + valueString(bit4) + valueString(bit3) + valueString(bit2) + valueString(bit1);
        return String.format(Locale.CHINA, "%02X",Integer.valueOf(retVal, 2).byteValue());

    }

    //E* 80 AEIP Contact 模式支持
    //E* 40 Expresspay 磁条模式支持
    //E* 20 EMV全在线联机模式支持
    //E* 10 EMV部分在线模式支持
    //E* 08 简单手机模式支持
    public String getEnhancedContactlessReaderCapabilities(){
        return String.format(Locale.CHINA, "%02X%02X%02X%02X",
                Integer.valueOf(bytesEnhancedClsReaderCapa[0] & 0xFF),
                Integer.valueOf(bytesEnhancedClsReaderCapa[1] & 0xFF),
                Integer.valueOf(bytesEnhancedClsReaderCapa[2] & 0xFF),
                Integer.valueOf(bytesEnhancedClsReaderCapa[3] & 0xFF));
    }

    public void setAEIPSContactModeSupported(boolean flag){
        // Each setter masks the byte with FF so the signed byte becomes 0 to 255 before editing,
        // then narrows the result back into the array.
        bytesEnhancedClsReaderCapa[0] = (byte)(setIntValue(flag,bytesEnhancedClsReaderCapa[0] & 0xFF,0x80));
    }

    public void setExpresspayMagStripeModeSupported(boolean flag){
        bytesEnhancedClsReaderCapa[0] = (byte)setIntValue(flag,bytesEnhancedClsReaderCapa[0] & 0xFF,0x40);
    }

    public void setExpresspayEMVFullOnlineModenotSupported(boolean flag){
        bytesEnhancedClsReaderCapa[0] = (byte)setIntValue(flag,bytesEnhancedClsReaderCapa[0] & 0xFF,0x20);
    }

    public void setExpresspayEMVPartialOnlineModeSupported(boolean flag){
        bytesEnhancedClsReaderCapa[0] = (byte)setIntValue(flag,bytesEnhancedClsReaderCapa[0] & 0xFF,0x10);
    }

    public void setExpresspayMobileSupported(boolean flag){
        bytesEnhancedClsReaderCapa[0] = (byte)setIntValue(flag,bytesEnhancedClsReaderCapa[0] & 0xFF,0x08);
    }

    public void setMobileCVMSupport(boolean flag){
        bytesEnhancedClsReaderCapa[1] = (byte)setIntValue(flag,bytesEnhancedClsReaderCapa[1] & 0xFF,0x80);
    }

    public void setOnlinePINSupport(boolean flag){
        bytesEnhancedClsReaderCapa[1] = (byte)setIntValue(flag,bytesEnhancedClsReaderCapa[1] & 0xFF,0x40);
    }

    public void setSignature(boolean flag){
        bytesEnhancedClsReaderCapa[1] = (byte)setIntValue(flag,bytesEnhancedClsReaderCapa[1] & 0xFF,0x20);
    }

    public void setPlaintextOfflinePIN(boolean flag){
        bytesEnhancedClsReaderCapa[1] = (byte)setIntValue(flag,bytesEnhancedClsReaderCapa[1] & 0xFF,0x10);
    }

    public void setTerminalIsOfflineOnly(boolean flag){
        bytesEnhancedClsReaderCapa[2] = (byte)setIntValue(flag,bytesEnhancedClsReaderCapa[2] & 0xFF,0x80);
    }

    public String getCardDataInputCapability(){
        return String.format(Locale.CHINA, "%02X",Integer.valueOf(terminalCapaByte1));
    }

    public String getSecurityCapability(){
        // Masking with 88 keeps just the SDA and CDA bits.
        return String.format(Locale.CHINA, "%02X",Integer.valueOf(terminalCapaByte3 & 0x88));
    }

    public String getCVMCapabilityCVMRequired(){
        // Refreshes terminalCapaByte2 from the second enhanced byte, so the CVM byte mirrors the
        // CVM flag setters; its high nibble holds the mobile CVM, online PIN, signature and
        // plaintext PIN bits.
        terminalCapaByte2 = (bytesEnhancedClsReaderCapa[1] & 0xFF);
        return String.format(Locale.CHINA, "%02X",Integer.valueOf(terminalCapaByte2 & 0xF0));
    }

    public String getCVMCapabilityNoCVMRequired(){
        terminalCapaByte2 = (bytesEnhancedClsReaderCapa[1] & 0xFF);
        return String.format(Locale.CHINA, "%02X",Integer.valueOf(terminalCapaByte2 & 0x08));
    }

    public void setSDASupport(boolean isSupport){
        terminalCapaByte3 = setIntValue(isSupport,terminalCapaByte3,0x80);
    }

    public void setCDASupport(boolean isSupport){
        terminalCapaByte3 = setIntValue(isSupport,terminalCapaByte3,0x08);
    }

    public String getTerminalCapabilities(){
        // Same refresh as the CVM getters, so the middle byte tracks the enhanced array; defaults
        // give E00088.
        terminalCapaByte2 = (bytesEnhancedClsReaderCapa[1] & 0xFF);
        return String.format(Locale.CHINA, "%02X%02X%02X",
                Integer.valueOf(terminalCapaByte1 & 0xFF),
                Integer.valueOf(terminalCapaByte2 & 0xFF),
                Integer.valueOf(terminalCapaByte3 & 0xFF));
    }


//Kernel Config
//Bit 7 (80) : Ability to handle Delayed Authorisations
//Bit 6 (40) : Ability to handle 'Amount Known prior to Card Presentation'/Unable to go Online
    public void setDelayedAuthorisationsSupport(boolean flag){
        mKernelConfig = setIntValue(flag,mKernelConfig,0x80);
    }

    public void setUnableOnline(boolean flag){
        mKernelConfig = setIntValue(flag,mKernelConfig,0x40);
    }

    public String getKernelConfigure(){
        return String.format("%02X", Integer.valueOf(mKernelConfig));
    }

    private String getAmountValue(String amount){
        // A null amount, or one with any character other than digits and F in either case, becomes
        // twelve zeros; an empty string passes the check and also ends up as twelve zeros.
        if(amount == null || !isDigit(amount)){
            return "000000000000";
        }
        // Left-pads with zeros and keeps the rightmost 12 characters: 1500 becomes 000000001500,
        // while a 13-digit amount loses its first digit.
        amount = "000000000000" + amount;
        return amount.substring(amount.length() - 12, amount.length());
    }

    private boolean isDigit(String str) {
        Pattern pattern = Pattern.compile("[0-9F]*");
        Matcher matcher = pattern.matcher(str.toUpperCase());
        return matcher.matches();
    }

    public void setSuppurtDynamicLimits(boolean bDynamicLimit){
        bSuppurtDynamicLimits = bDynamicLimit;
    }

    public boolean getSuppurtDynamicLimits(){
        return bSuppurtDynamicLimits;
    }

    public void setDynamicLimitsDefault(String amount, String cashAmount, String refundAmount){
        mDynamicLimitsDefault = getAmountValue(amount) + getAmountValue(cashAmount) + getAmountValue(refundAmount);
    }

    public String getDynamicLimitsDefault(){
        return mDynamicLimitsDefault;
    }

    public void setDynamicLimits(int index, String amount, String cashAmount, String refundAmount){
        // Indexes outside 0 to 15 are ignored; a repeated index replaces the earlier entry in the
        // map.
        if(index < 0 || index >= 16){
            return;
        }
        // Each entry is 36 hex digits, 18 bytes: amount, cash amount, refund amount.
        String dynamicLimits = getAmountValue(amount) + getAmountValue(cashAmount) + getAmountValue(refundAmount);

        mDynamicLimitsMap.put(index, dynamicLimits);
    }

    public String getDynamicLimits(){
        String strLimitsSum = "";
        if(mDynamicLimitsMap == null){
            return strLimitsSum;
        }
        //indexes may have gaps, so walk every allowed index in order
        for (int i = 0; i < 16; i++){
            String str = mDynamicLimitsMap.get(i);
            if(str != null){
                strLimitsSum += str;
            }
        }
        return strLimitsSum;
    }

    //dynamic limit
    public String getAmexContactlessConfig(){
        String strDynamic = getDynamicLimits();
        int nLen = 0;
        String strDynamicLimits = "";
        // The length is in bytes, half the hex digit count; one entry gives 18, which is 12 in
        // hex, so the item becomes DF810212 followed by the digits.
        if(strDynamic != null && strDynamic.length() != 0){
            nLen = strDynamic.length()/2;
            // Above 7F the length takes the long form: all 16 entries make 288 bytes, which
            // formats as 120 and is padded to 0120, and the header becomes DF8102 82 0120, where
            // 82 is 8 followed by the count of length bytes.
            if(nLen > 0x7F){
                String strLen = String.format(Locale.CHINA, "%02X", Integer.valueOf(nLen));
                if((strLen.length() % 2) == 1){
                    strLen = "0" + strLen;
                }
                strDynamicLimits = String.format(Locale.CHINA,
                        "DF81028" +  "%d" + strLen + strDynamic, Integer.valueOf(strLen.length()/2));
            }else{
                strDynamicLimits = String.format(Locale.CHINA,
                        "DF8102" + "%02X" + strDynamic, Integer.valueOf(nLen));
            }
        }

        if(getSuppurtDynamicLimits()){
            // With dynamic limits on, the default entry goes first under its own tag with fixed
            // length 12, that is 18 bytes. With them off, both tags are sent with length 00 and
            // the indexed entries are dropped.
            strDynamicLimits = "DF810312" + getDynamicLimitsDefault() + strDynamicLimits;
        }else{
            strDynamicLimits = "DF810200" + "DF810300";
        }


        // Items go in this order: enhanced reader capabilities, reader capabilities, card data
        // input, kernel config, security capability, then the dynamic limit items. With defaults
        // and limits off, the string ends in DF811F0188DF810200DF810300.
        return  AMEX_CLS_ENHANCED_READER_CAPABILITIES + getEnhancedContactlessReaderCapabilities() + AMEX_CLS_READER_CAPABILITIES + getContactlessReaderCapabilities()
                + "DF811701" + getCardDataInputCapability()+ "DF811B01" + getKernelConfigure()
                + "DF811F01" + getSecurityCapability() + strDynamicLimits;

    }

    private String valueString(boolean value){
        return value ? "1" : "0";
    }

    private int setIntValue(boolean value,int fromValue,int bit){
        // Returns fromValue with bit set when value is true and cleared otherwise.
        int tmpInt = fromValue;
        if (value)
            tmpInt = fromValue | bit;
        else
            tmpInt = fromValue & ~bit;
        return tmpInt;
    }
}

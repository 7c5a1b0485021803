/*
 * Collects JCB contactless kernel settings in separate fields, and getJCBContactlessConfig
 * concatenates them into a hex string of six tag-length-value items. Boolean setters feed the
 * combination options byte, bit setters edit the kernel config and terminal interchange profile
 * bytes, and the terminal type comes from the constructor. Nothing is encoded until
 * getJCBContactlessConfig runs, so setter order matters only when two calls change the same bit.
 */
package com.pos.sdk.emv.setting.contactless.config;

import java.util.Locale;

public class JCBContactlessConfig {
    private String terminalType    = "22";
    /**
     * Default 08 is the bit setOwnCVMPolicySignature controls; setVersionCtrl adds 10 when version
     * control is turned off.
     */
    private int mKernelConfig = 0x08;
    private int TIPStaticCardholderAuthMethod = 0x00;
    private int TIPStaticByte2 = 0x00;
    /**
     * No setter changes this byte, so the third profile byte stays 00.
     */
    private int TIPStaticByte3 = 0x00; //不支持
    private boolean bStatusCheckSupported = false;    //Combination Options
    private boolean bOfflineDataAuthSupported = false;
    private boolean bExceptionFileCheckRequired = false;
    private boolean bRandomTransactionSelectionSupported = false;
    private boolean bMagStripeModeSupported = false;
    private boolean bEMVModeSupported = false;
    private boolean bLegacyModeSupported = false;
    private int terminalCapaByte1 = 0XE0;
    /**
     * Holds only 00 or 01 and becomes the value of the one-byte DF811D01 item.
     */
    private byte bMaxTornNumber = 0x00; //断点续传存储过的交易最大个数 有效值非0

    public JCBContactlessConfig(String ttype){
        // Any value not exactly two characters, including null, keeps the default type 22; the
        // characters are not checked as hex.
        if(ttype !=null && ttype.length() == 2){
            terminalType = ttype;
        }
    }

    public String getTerminalType() {
        return terminalType;
    }

    //Version control; the bit is set when version control is off
    public void setVersionCtrl(boolean flag){
        mKernelConfig = setIntValue(!flag,mKernelConfig,0x10);
    }

    //Own CVM Policy/Signature
    public void setOwnCVMPolicySignature(boolean flag){
        mKernelConfig = setIntValue(flag,mKernelConfig,0x08);
    }

    public String getKernelConfigure(){
        // Two uppercase hex digits, 08 by default.
        return String.format("%02X", Integer.valueOf(mKernelConfig));
    }

    //Status Check Supported
    public void setStatusCheckSupported(boolean flag){
        bStatusCheckSupported = flag;
    }

    //Offline data authentication supported
    public void setOfflineDataAuthSupported(boolean flag){
        bOfflineDataAuthSupported = flag;
    }

    //No exception file check required
    //exception file check required
    public void setExceptionFileCheckRequired(boolean flag){
        bExceptionFileCheckRequired = flag;
    }

    //Random Transaction Selection Supported
    public void setRandomTransactionSelectionSupported(boolean flag){
        bRandomTransactionSelectionSupported = flag;
    }

    //Magnetic Stripe Mode Supported
    public void setMagStripeModeSupported(boolean flag){
        bMagStripeModeSupported = flag;
    }

    //EMV Mode Supported
    public void setEMVModeSupported(boolean flag){
        bEMVModeSupported = flag;
    }

    //Legacy Mode Supported
    public void setLegacyModeSupported(boolean flag){
        bLegacyModeSupported = flag;
    }

//JCB Combination Options, first byte:
//rfu  status check | offline data auth | exception file | random selection | mag stripe | EMV | legacy
    public String getCombinationOptions(){
        // The leading 0 fills the top bit, so the seven flags fill bits 40 down to 01 in the order
        // they are appended below.
        String strDesc = "0";

        strDesc += valueString(bStatusCheckSupported);
        strDesc += valueString(bOfflineDataAuthSupported);
        strDesc += valueString(bExceptionFileCheckRequired);
        strDesc += valueString(bRandomTransactionSelectionSupported);
        strDesc += valueString(bMagStripeModeSupported);
        strDesc += valueString(bEMVModeSupported);
        strDesc += valueString(bLegacyModeSupported);

        int mValue = 0x22;//默认值结果

        try {
            // Parses the eight binary digits: status check plus EMV mode gives 01000010, which is
            // 42, and the method returns 4200 because the second byte is always 00.
            mValue = Integer.parseInt(strDesc, 2);
        }catch (Exception ex) {
        }
        strDesc = String.format("%02X%02X",
                Integer.valueOf(mValue),
                Integer.valueOf(0x00) );
        return strDesc;
    }

    //Terminal Interchange Profile DF8503 默认 00 00 00
    public void setCVMrequiredbyreader(boolean flag){
        TIPStaticCardholderAuthMethod = setIntValue(flag,TIPStaticCardholderAuthMethod,0x80);
    }

    public void setSignaturesupported(boolean flag){
        TIPStaticCardholderAuthMethod = setIntValue(flag,TIPStaticCardholderAuthMethod,0x40);
    }

    public void setOnlinePINsupported(boolean flag){
        TIPStaticCardholderAuthMethod = setIntValue(flag,TIPStaticCardholderAuthMethod,0x20);
    }

    public void setOnDeviceCVMsupported(boolean flag){
        TIPStaticCardholderAuthMethod = setIntValue(flag,TIPStaticCardholderAuthMethod,0x10);
    }

    //是否是交通卡读卡器 默认false
    public void setReaderisaTransitReader(boolean flag){
        TIPStaticCardholderAuthMethod = setIntValue(flag,TIPStaticCardholderAuthMethod,0x04);
    }

    //JCB支持emv接触式读卡器
    public void setEMVcontactchipsupported(boolean flag){
        TIPStaticCardholderAuthMethod = setIntValue(flag,TIPStaticCardholderAuthMethod,0x02);
    }

    //Issuer Update supported, 默认false
    public void setIssuerUpdatesupported(boolean flag){
        // Only bit 80 of the second profile byte can be set; its other bits stay 0.
        TIPStaticByte2 = setIntValue(flag,TIPStaticByte2,0x80);
    }

    public String  getTerminalInterchangeProfileStatic(){
        String strTIPStatic;
        // Cardholder method byte comes first; with every flag off this is 000000, and CVM required
        // plus signature gives C00000.
        strTIPStatic = String.format( "%02X%02X%02X",
                Integer.valueOf(TIPStaticCardholderAuthMethod & 0xFF),
                Integer.valueOf(TIPStaticByte2 & 0xFF),
                Integer.valueOf(TIPStaticByte3 & 0xFF));
        return strTIPStatic;
    }

    public String getCardDataInputCapability(){
        // terminalCapaByte1 has no setter, so this is always E0.
        return String.format(Locale.CHINA, "%02X",Integer.valueOf(terminalCapaByte1));
    }

    //default 00; any positive value stores 01
    public void setMaxNumberOfTornTransactionLogRecords(byte bMaxTornTrans){
        // Any positive count stores 01; zero or a negative count stores 00.
        bMaxTornNumber = bMaxTornTrans > 0 ? (byte) 0x01 : (byte) 0x00;
    }

    public String getMaxNumberOfTornTransactionLogRecords(){
        return String.format(Locale.CHINA, "%02X",Integer.valueOf(bMaxTornNumber & 0xFF));
    }

    public String getJCBContactlessConfig(){
        String strConfig = "";
        //terminal type
        strConfig +="9F3501" + getTerminalType();

        // Each item is a tag, a one-byte length and the value; the lengths 01, 02 and 03 match the
        // byte counts of their getters.
        strConfig +="DF811701" + getCardDataInputCapability();
        strConfig +="DF811B01" + getKernelConfigure();
        strConfig +="DF811D01" + getMaxNumberOfTornTransactionLogRecords();

        strConfig +="DF850202" + getCombinationOptions();
        strConfig +="DF850303" + getTerminalInterchangeProfileStatic();

        // With defaults this returns
        // 9F350122DF811701E0DF811B0108DF811D0100DF8502020000DF850303000000.
        return strConfig;
    }

    private int setIntValue(boolean value,int fromValue,int bit){
        // Sets bit when value is true and clears it otherwise; 08 with bit 10 set becomes 18.
        int tmpInt = fromValue;
        if (value)
            tmpInt = fromValue | bit;
        else
            tmpInt = fromValue & ~bit;
        return tmpInt;
    }

    private String valueString(boolean value){
        return value ? "1" : "0";
    }

    //暂未用
    public void setContactlessCVMLimitSupported(boolean flag) {

    }

    public void setContactlessFloorLimitSupported(boolean flag) {

    }

}

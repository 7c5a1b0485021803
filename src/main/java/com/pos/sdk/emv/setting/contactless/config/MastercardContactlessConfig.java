package com.pos.sdk.emv.setting.contactless.config;

import java.util.Locale;

/**
 * Mastercard  非接配置参数
 */
public class MastercardContactlessConfig {
    /**
     * Mag-stripe CVM没有指定
     */
    public static final int MAG_CVM_NA = 240;
    /**
     * Mag-stripe CVM为None
     */
    public static final int MAG_CVM_NO_CVM = 0;
    /**
     * Mag-stripe CVM要求签名
     */
    public static final int MAG_CVM_OBTAIN_SIGNATURE = 16;
    /**
     * Mag-stripe CVM要求联机密码
     */
    public static final int MAG_CVM_ONLINE_PIN = 32;
    /**
     * 未指定账户类型
     */
    public static final byte ACCOUNT_TYPE_DEFAULT = (byte) 0;
    /**
     * 储蓄
     */
    public static final byte ACCOUNT_TYPE_SAVINGS = (byte) 16;
    /**
     * 贷记/借记
     */
    public static final byte ACCOUNT_TYPE_CHEQUE_DEBIT = (byte) 32;
    /**
     * 贷记
     */
    public static final byte ACCOUNT_TYPE_CREDIT = (byte) 48;
    /**
     * This constant is not used in the code shown.
     */
    static final int MERCHANT_CUSTOM_DATA = 40;
    static final int TERMINAL_RISK_DATA_LENGTH = 16;
    private int iKernelConfigure;
    private String mPhoneMessageTable;
    private int terminalCapaByte1;
    private int terminalCapaByte2;
    private int terminalCapaByte3;
    private String sAppVersionNoReader;
    private byte bMaxTornNumber;
    private int iMagStripeCVMRequired;
    private int iMagStripeNoCVMRequired;
    private String mMerchantCategoryCode;
    private int iLifeTime;
    private int iMobileSupportIndicator;
    private String sMagstripeVersionNoReader;
    private String sTermRiskData;
    private byte mAccountType;
    private String sMerchantCustomData;
    private String mTransactionCategoryCode;

    /**
     * Instantiates a new Mastercard paypass compont config.
     */
    public MastercardContactlessConfig() {
        // The defaults here must stay identical to those in the other constructor.
        this.iKernelConfigure = 0;
        this.terminalCapaByte1 = 224;
        this.terminalCapaByte2 = 0;
        this.terminalCapaByte3 = 0;
        this.iLifeTime = 0;
        this.bMaxTornNumber = (byte) 0;
        // 240 (0xF0) matches MAG_CVM_NA.
        this.iMagStripeCVMRequired = 240;
        this.iMagStripeNoCVMRequired = 0;
        this.iMobileSupportIndicator = 1;
        this.mAccountType = (byte) 0;
        this.mTransactionCategoryCode = "00";
        this.mMerchantCategoryCode = "0000";
        this.sAppVersionNoReader = "0002";
        this.sMagstripeVersionNoReader = "0001";
        this.sTermRiskData = "0000000000000000";
        this.sMerchantCustomData = "0000000000000000000000000000000000000000";
    }

    /**
     * Instantiates a new Mastercard paypass compont config.
     *
     * @param terminalCapabilities the terminal capabilities
     */
    public MastercardContactlessConfig(String terminalCapabilities) {
        this.iKernelConfigure = 0;
        this.terminalCapaByte1 = 224;
        this.terminalCapaByte2 = 0;
        this.terminalCapaByte3 = 0;
        this.iLifeTime = 0;
        this.bMaxTornNumber = (byte) 0;
        this.iMagStripeCVMRequired = 240;
        this.iMagStripeNoCVMRequired = 0;
        this.iMobileSupportIndicator = 1;
        this.mAccountType = (byte) 0;
        this.mTransactionCategoryCode = "00";
        this.mMerchantCategoryCode = "0000";
        this.sAppVersionNoReader = "0002";
        this.sMagstripeVersionNoReader = "0001";
        this.sTermRiskData = "0000000000000000";
        this.sMerchantCustomData = "0000000000000000000000000000000000000000";
        // A value that is null or not 6 characters long is ignored, and the defaults E0 00 00 stay
        // in place.
        if (terminalCapabilities != null && terminalCapabilities.length() == 6) {
            int tc = 0;

            try {
                tc = Integer.parseInt(terminalCapabilities, 16);
            } catch (Exception e) {
                e.printStackTrace();
                // If the hex parse fails, 14680064 (0xE00000) is used, which matches the defaults:
                // byte1 = E0, bytes 2 and 3 = 0.
                tc = 14680064;
            }

            // Splits the 24-bit value into three bytes, most significant first. For example,
            // 0xE0F8C8 gives E0, F8, C8.
            this.terminalCapaByte1 = tc >> 16 & 255;
            this.terminalCapaByte2 = tc >> 8 & 255;
            this.terminalCapaByte3 = tc >> 0 & 255;
        }

    }

    /**
     * Sets phone message table.
     *
     * @param msgTable the msg table
     */
    public void setPhoneMessageTable(String msgTable) {
        // Only non-empty tables whose length is a multiple of 16 hex characters (8 bytes) are
        // kept. Anything else leaves the previous table unchanged, which is null if none was ever
        // set.
        if (msgTable != null && msgTable.length() > 0 && msgTable.length() % 16 == 0) {
            this.mPhoneMessageTable = msgTable;
        }

    }

    /**
     * Gets phone message table.
     *
     * @return the phone message table
     */
    public String getPhoneMessageTable() {
        return this.mPhoneMessageTable;
    }

    /**
     * Gets phone message table tlv.
     *
     * @return the phone message table tlv
     */
    public String getPhoneMessageTableTlv() {
        String phoneMsgTableTlv = "";
        if (this.mPhoneMessageTable != null && this.mPhoneMessageTable.length() != 0) {
            // The table is hex text, so two characters make one byte.
            int iTabLen = this.mPhoneMessageTable.length() / 2;
            if (iTabLen > 127) {
                String ss = String.format("%02X", iTabLen);
                // Pads to an even digit count so the length bytes stay whole. %02X gives three
                // digits once the length passes 0xFF.
                if ((ss.length() & 1) == 1) {
                    ss = "0" + ss;
                }

                // For a table longer than 127 bytes the length uses the long form, 0x8n followed
                // by n length bytes. For example, 200 bytes gives "C8", so the prefix is DF8131 81
                // C8. The %d supplies n, which is ss.length()/2.
                phoneMsgTableTlv = String.format(Locale.CHINA, "DF81318%d" + ss + this.mPhoneMessageTable, ss.length() / 2);
            } else {
                // Short form: one length byte covers 0 to 127 bytes of value.
                phoneMsgTableTlv = String.format("DF8131%02X", iTabLen) + this.mPhoneMessageTable;
            }
        }

        return phoneMsgTableTlv;
    }

    /**
     * 9F33 获取Card Data Input Capability(DF81 17)
     *
     * @return the card data input capability
     */
    public String getCardDataInputCapability() {
        return String.format(Locale.CHINA, "%02X", this.terminalCapaByte1);
    }

    /**
     * 设置手机支持：1-支持；0-不支持
     *
     * @param bSupport the support
     */
    public void setMobileSupported(boolean bSupport) {
        this.iMobileSupportIndicator = this.setIntValue(bSupport, this.iMobileSupportIndicator, 1);
    }

    /**
     * 获取9F7E:Mobile Support Indicator
     *
     * @return the mobile support indicator
     */
    public String getMobileSupportIndicator() {
        return String.format(Locale.CHINA, "%02X", this.iMobileSupportIndicator);
    }

    /**
     * TAG_9F6D 设置 Read Application Data的接收者端应用版本号
     *
     * @param appVerNo the app ver no
     */
    public void setMagstripeApplicationVersionNumberReader(String appVerNo) {
        if (appVerNo != null && appVerNo.length() == 4) {
            this.sMagstripeVersionNoReader = appVerNo;
        }

    }

    /**
     * Gets magstripe application version number reader.
     *
     * @return the magstripe application version number reader
     */
    public String getMagstripeApplicationVersionNumberReader() {
        return this.sMagstripeVersionNoReader;
    }

    /**
     * TAG_9F09 设置 Read Application Data的接收者端应用版本号
     *
     * @param appVerNo the app ver no
     */
    public void setApplicationVersionNumberReader(String appVerNo) {
        if (appVerNo != null && appVerNo.length() == 4) {
            this.sAppVersionNoReader = appVerNo;
        }

    }

    /**
     * Gets application version number reader.
     *
     * @return the application version number reader
     */
    public String getApplicationVersionNumberReader() {
        return this.sAppVersionNoReader;
    }

    /**
     * 9F1D Terminal Risk Data（16个字符0～9，a～f当大小写）
     *
     * @param value the value
     */
    public void set9F1DTagValue(String value) {
        // The value is uppercased so hex letters have a single case in the output. Lengths other
        // than 16 are ignored.
        if (value != null && 16 == value.length()) {
            this.sTermRiskData = value.toUpperCase();
        }

    }

    /**
     * 是否支持CVM交易
     *
     * @param bSupport        the support
     * @param bSupportLowerCVM the support lower cvm
     */
    public void setCVMSupportedAboveCVMRequiredLimit(boolean bSupport, boolean bSupportLowerCVM) {
        this.terminalCapaByte2 = this.setIntValue(bSupport, this.terminalCapaByte2, 64);
        this.terminalCapaByte2 = this.setIntValue(bSupportLowerCVM, this.terminalCapaByte2, 32);
    }

    /**
     * 获取9F33  CVM Required Limit Supported
     *
     * @return the CVM capability cvm required
     */
    public String getCVMCapabilityCVMRequired() {
        // Only the upper nibble is reported, so the bits set at line 256 (0x40 and 0x20) pass
        // through. Bits in the lower nibble taken from the constructor string are dropped.
        return String.format(Locale.CHINA, "%02X", this.terminalCapaByte2 & 240);
    }

    /**
     * 获取9F33  No CVM Required Limit Supported
     *
     * @return the CVM capability no cvm required
     */
    public String getCVMCapabilityNoCVMRequired() {
        // Only bit 0x08 is reported, so the value is either "08" or "00".
        return String.format(Locale.CHINA, "%02X", this.terminalCapaByte2 & 8);
    }

    /**
     * 是否支持No CVM Required
     *
     * @param bSupport the support
     */
    public void setCVMCapabilityNoCVMRequiredSupported(boolean bSupport) {
        this.terminalCapaByte2 = this.setIntValue(bSupport, this.terminalCapaByte2, 8);
    }

    /**
     * 设置是否支持离线动态数据认证
     *
     * @param bSupport the support
     */
    public void setOfflineCAMSupported(boolean bSupport) {
        this.terminalCapaByte3 = this.setIntValue(bSupport, this.terminalCapaByte3, 8);
    }

    /**
     * 9F33 获取支持Security Capability
     *
     * @return the security capability
     */
    public String getSecurityCapability() {
        // Only bit 0x08 of byte 3 is reported.
        return String.format(Locale.CHINA, "%02X", this.terminalCapaByte3 & 8);
    }

    /**
     * 9F1D  获取Terminal Risk Data
     *
     * @return the string
     */
    public String get9F1DTagValue() {
        return this.sTermRiskData;
    }

    /**
     * 9F33 将3个字节转换为6个HEX字符串
     *
     * @return the terminal capabilities
     */
    public String getTerminalCapabilities() {
        return String.format(Locale.CHINA, "%02X%02X%02X", this.terminalCapaByte1, this.terminalCapaByte2, this.terminalCapaByte3);
    }

    /**
     * DF811B  设置 是否支持磁条模式（置位表示不支持）
     *
     * @param bSupport the support
     */
    public void setContactlessMagStripeModeSupported(boolean bSupport) {
        // This bit is inverted: setting it marks mag-stripe mode as not supported.
        this.iKernelConfigure = this.setIntValue(!bSupport, this.iKernelConfigure, 128);
    }

    /**
     * DF811B  设置内核是否支持EMV模式（置位表示不支持）
     *
     * @param bSupport the support
     */
    public void setContactlessEMVModeSupported(boolean bSupport) {
        // This bit is inverted as well: setting it marks EMV mode as not supported.
        this.iKernelConfigure = this.setIntValue(!bSupport, this.iKernelConfigure, 64);
    }

    /**
     * DF811B  设置是否支持OD CVM
     *
     * @param bSupport the support
     */
    public void setContactlessODCVMSupported(boolean bSupport) {
        this.iKernelConfigure = this.setIntValue(bSupport, this.iKernelConfigure, 32);
    }

    /**
     * DF811B  设置终端是否支持RRP
     *
     * @param bSupport the support
     */
    public void setRelayResistanceProtocolActivated(boolean bSupport) {
        this.iKernelConfigure = this.setIntValue(bSupport, this.iKernelConfigure, 16);
    }

    /**
     * Gets kernel configure.
     *
     * @return the kernel configure
     */
    public String getKernelConfigure() {
        return String.format(Locale.CHINA, "%02X", this.iKernelConfigure);
    }

    /**
     * DF811E  设置 Mag-stripe CVM Capability – CVM Required，取值见MAG_CVM_*
     *
     * @param iRequired the required
     */
    public void setMagicStripeCVMCapabilityCVMRequired(int iRequired) {
        // No range check is made here. Values above 255 format as more than two hex digits and
        // would break the one-byte length in the config string.
        this.iMagStripeCVMRequired = iRequired;
    }

    /**
     * Gets magic stripe cvm capability cvm required.
     *
     * @return the magic stripe cvm capability cvm required
     */
    public String getMagicStripeCVMCapabilityCVMRequired() {
        return String.format(Locale.CHINA, "%02X", this.iMagStripeCVMRequired);
    }

    /**
     * DF812C  设置 Mag-stripe CVM Capability – No CVM Required，取值见MAG_CVM_*
     *
     * @param iRequired the required
     */
    public void setMagstripeCVMCapabilityNoCVMRequired(int iRequired) {
        // No range check is made here either; the same two-digit limit as line 374 applies.
        this.iMagStripeNoCVMRequired = iRequired;
    }

    /**
     * Gets magstripe cvm capability no cvm required.
     *
     * @return the magstripe cvm capability no cvm required
     */
    public String getMagstripeCVMCapabilityNoCVMRequired() {
        return String.format(Locale.CHINA, "%02X", this.iMagStripeNoCVMRequired);
    }

    /**
     * 9F53  设置 Transaction Category Code
     *
     * @param categoryCode the category code
     */
    public void setTransactionCategoryCode(String categoryCode) {
        if (categoryCode != null && 2 == categoryCode.length()) {
            this.mTransactionCategoryCode = categoryCode;
        }

    }

    /**
     * Gets transaction category code.
     *
     * @return the transaction category code
     */
    public String getTransactionCategoryCode() {
        return this.mTransactionCategoryCode;
    }

    /**
     * 9F15  设置 Merchant Category Code
     *
     * @param categryCode the categry code
     */
    public void setMerchantCategoryCode(String categryCode) {
        if (categryCode != null && 4 == categryCode.length()) {
            this.mMerchantCategoryCode = categryCode;
        }

    }

    /**
     * Gets merchant category code.
     *
     * @return the merchant category code
     */
    public String getMerchantCategoryCode() {
        return this.mMerchantCategoryCode;
    }

    /**
     * 设置9C，账户类型
     *
     * @param accountType the account type
     */
    public void setAccountType(byte accountType) {
        // Values outside the four ACCOUNT_TYPE_* constants are ignored silently.
        switch (accountType) {
            case ACCOUNT_TYPE_DEFAULT:
            case ACCOUNT_TYPE_SAVINGS:
            case ACCOUNT_TYPE_CHEQUE_DEBIT:
            case ACCOUNT_TYPE_CREDIT:
                this.mAccountType = accountType;
                break;
            default:
                break;
        }

    }

    /**
     * Gets account type.
     *
     * @return tag 9C
     */
    public String getAccountType() {
        // The mask with 255 keeps the byte unsigned, so 0x80 and above print as two digits rather
        // than a sign-extended int.
        return String.format(Locale.CHINA, "%02X", this.mAccountType & 255);
    }

    /**
     * DF811D  设置 Max Num of Torn Transaction Log Records
     *
     * @param bNumber the number
     */
    public void setMaxNumberOfTornTransactionLogRecords(byte bNumber) {
        this.bMaxTornNumber = bNumber;
    }

    /**
     * Gets max number of torn transaction log records.
     *
     * @return the max number of torn transaction log records
     */
    public String getMaxNumberOfTornTransactionLogRecords() {
        return String.format(Locale.CHINA, "%02X", this.bMaxTornNumber & 255);
    }

    /**
     * 设置 Merchant Custom Data（40个HEX字符）
     *
     * @param merchantCustomData the merchant custom data
     */
    public void setMerchantCustomData(String merchantCustomData) {
        if (merchantCustomData != null && merchantCustomData.length() == 40) {
            this.sMerchantCustomData = merchantCustomData;
        }

    }

    /**
     * Gets merchant custom data.
     *
     * @return the merchant custom data
     */
    public String getMerchantCustomData() {
        return this.sMerchantCustomData;
    }

    /**
     * DF811C  设置 Max Lifetime of Torn Transaction Log Record（0～65535）
     * @param iLifeTime  the i life time
     */
    public void setMaxLifetimeOfTornTransactionLogRecord(int iLifeTime) {
        // Limited to 0 to 65535 so that %04X always yields the 2-byte value declared by DF811C02.
        // Values out of range are ignored.
        if (iLifeTime >= 0 && iLifeTime <= 0xFFFF) {
            this.iLifeTime = iLifeTime;
        }

    }

    /**
     * Gets max lifetime of torn transaction log record.
     *
     * @return the max lifetime of torn transaction log record
     */
    public String getMaxLifetimeOfTornTransactionLogRecord() {
        return String.format(Locale.CHINA, "%04X", this.iLifeTime);
    }

    /**
     * Gets mastercard contactless config.
     *
     * @return the mastercard contactless config
     */
    public String getMastercardContactlessConfig() {
        // Builds one hex TLV string: each tag is followed by a fixed one-byte length, then the
        // getter's hex value. The fixed lengths only hold while the setters keep their length
        // checks; for example 9F1D08 expects exactly 16 hex characters. The phone message table
        // goes last and is omitted when empty.
        String hexCfgParam = "9F6D02" + this.getMagstripeApplicationVersionNumberReader() + "9F0902" + this.getApplicationVersionNumberReader() + "9F7E01" + this.getMobileSupportIndicator() + "9F1D08" + this.get9F1DTagValue() + "DF811701" + this.getCardDataInputCapability() + "DF811801" + this.getCVMCapabilityCVMRequired() + "DF811901" + this.getCVMCapabilityNoCVMRequired() + "DF811B01" + this.getKernelConfigure() + "DF811C02" + this.getMaxLifetimeOfTornTransactionLogRecord() + "DF811D01" + this.getMaxNumberOfTornTransactionLogRecords() + "DF811E01" + this.getMagicStripeCVMCapabilityCVMRequired() + "DF811F01" + this.getSecurityCapability() + "DF812C01" + this.getMagstripeCVMCapabilityNoCVMRequired() + this.getPhoneMessageTableTlv();
        return hexCfgParam;
    }

    /**
     * Sets iFlag when bSet is true and clears it otherwise. Other bits are left unchanged.
     */
    private int setIntValue(boolean bSet, int iAttr, int iFlag) {
        return bSet ? iAttr | iFlag : iAttr & ~iFlag;
    }

    /**
     * Has no effect.
     *
     * @param bSupport the support
     */
    @Deprecated
    public void setAdditionalServicesSupported(boolean bSupport) {
    }
}

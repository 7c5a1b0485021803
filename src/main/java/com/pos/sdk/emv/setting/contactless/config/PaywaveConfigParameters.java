package com.pos.sdk.emv.setting.contactless.config;

import java.nio.ByteBuffer;

/**
 * Paywave  非接配置参数
 */
public class PaywaveConfigParameters {
    /**
     * Paywave  ReaderParameters Data
     */
    public ReaderRiskParameters mReaderRiskParameters = new ReaderRiskParameters();
    private byte mSupportCVN17;
    private byte mSupportDRL;
    private byte mSupportFormattingTrack2Data;
    private byte mSupportConstructingTrack1Data;
    private byte mSupportTermExceptFileCheck;
    private byte mSupportSignatureCVM;
    private byte mSupportOnlinePINCVM;
    private byte mSupportIssuerUpdateProcessing;
    private byte mSupportMSD;
    private byte mSupportQVSDC;
    private byte mSupportProcrestrictionForManualcash;
    private byte mSupportProcrestrictionForCashback;
    private byte mSupportContactlessPoweredOn;
    private byte mSupportKeyRevocationCheck;

    /**
     * Instantiates a new Paywave config parameters.
     */
    public PaywaveConfigParameters() {
    }

    /**
     * 支持CVN17
     *
     * @return the support cvn 17
     */
    public byte getSupportCVN17() {
        return this.mSupportCVN17;
    }

    /**
     * Sets support cvn 17.
     *
     * @param bSupport the support
     */
    public void setSupportCVN17(byte bSupport) {
        this.mSupportCVN17 = bSupport;
    }

    /**
     * 是否支持DRL
     *
     * @return the support drl
     */
    public byte getSupportDRL() {
        return this.mSupportDRL;
    }

    /**
     * 设置是否支持DRL
     *
     * @param bSupport the support
     */
    public void setSupportDRL(byte bSupport) {
        this.mSupportDRL = bSupport;
    }

    /**
     *  是否支持格式化2磁道
     *
     * @return the support formatting track 2 data
     */
    public byte getSupportFormattingTrack2Data() {
        return this.mSupportFormattingTrack2Data;
    }

    /**
     * 是否支持格式化2磁道
     *
     * @param bSupport the support
     */
    public void setSupportFormattingTrack2Data(byte bSupport) {
        this.mSupportFormattingTrack2Data = bSupport;
    }

    /**
     *  是否支持1磁道
     *
     * @return the support constructing track 1 data
     */
    public byte getSupportConstructingTrack1Data() {
        return this.mSupportConstructingTrack1Data;
    }

    /**
     * 是否支持1磁道
     *
     * @param bSupport the support
     */
    public void setSupportConstructingTrack1Data(byte bSupport) {
        this.mSupportConstructingTrack1Data = bSupport;
    }

    /**
     * 是否检查异常文件
     *
     * @return the support term except file check
     */
    public byte getSupportTermExceptFileCheck() {
        return this.mSupportTermExceptFileCheck;
    }

    /**
     * 是否检查异常文件
     *
     * @param bSupport the support
     */
    public void setSupportTermExceptFileCheck(byte bSupport) {
        this.mSupportTermExceptFileCheck = bSupport;
    }

    /**
     * 是否支持签名CVM
     *
     * @return the support signature cvm
     */
    public byte getSupportSignatureCVM() {
        return this.mSupportSignatureCVM;
    }

    /**
     * Sets support signature cvm.
     *
     * @param bSupport the support
     */
    public void setSupportSignatureCVM(byte bSupport) {
        this.mSupportSignatureCVM = bSupport;
    }

    /**
     * 是否支持联机密码CVM
     *
     * @return the support online pincvm
     */
    public byte getSupportOnlinePINCVM() {
        return this.mSupportOnlinePINCVM;
    }

    /**
     * 是否支持联机密码CVM
     *
     * @param bSupport the support
     */
    public void setSupportOnlinePINCVM(byte bSupport) {
        this.mSupportOnlinePINCVM = bSupport;
    }

    /**
     * 是否支持发卡行更新处理
     *
     * @return the support issuer update processing
     */
    public byte getSupportIssuerUpdateProcessing() {
        return this.mSupportIssuerUpdateProcessing;
    }

    /**
     * 是否支持发卡行更新处理
     *
     * @param bSupport the support
     */
    public void setSupportIssuerUpdateProcessing(byte bSupport) {
        this.mSupportIssuerUpdateProcessing = bSupport;
    }

    /**
     * 是否支持MSD
     *
     * @return the support msd
     */
    public byte getSupportMSD() {
        return this.mSupportMSD;
    }

    /**
     * 是否支持MSD
     *
     * @param bSupport the support
     */
    public void setSupportMSD(byte bSupport) {
        this.mSupportMSD = bSupport;
    }

    /**
     * 是否支持QVSDC
     *
     * @return the support qvsdc
     */
    public byte getSupportQVSDC() {
        return this.mSupportQVSDC;
    }

    /**
     * 是否支持QVSDC
     *
     * @param bSupport the support
     */
    public void setSupportQVSDC(byte bSupport) {
        this.mSupportQVSDC = bSupport;
    }

    /**
     * 是否支持手动现金加入限制处理
     *
     * @return the support procrestriction for manualcash
     */
    public byte getSupportProcrestrictionForManualcash() {
        return this.mSupportProcrestrictionForManualcash;
    }

    /**
     * 是否支持手动现金加入限制处理
     *
     * @param bSupport the support
     */
    public void setSupportProcrestrictionForManualcash(byte bSupport) {
        this.mSupportProcrestrictionForManualcash = bSupport;
    }

    /**
     * 是否支持现金提现进入限制处理
     *
     * @return the support procrestriction for cashback
     */
    public byte getSupportProcrestrictionForCashback() {
        return this.mSupportProcrestrictionForCashback;
    }

    /**
     * 是否支持现金提现进入限制处理
     *
     * @param bSupport the support
     */
    public void setSupportProcrestrictionForCashback(byte bSupport) {
        this.mSupportProcrestrictionForCashback = bSupport;
    }

    /**
     * 是否支持非接上电
     *
     * @return the support contactless powered on
     */
    public byte getSupportContactlessPoweredOn() {
        return this.mSupportContactlessPoweredOn;
    }

    /**
     * 是否支持非接上电
     *
     * @param bSupport the support
     */
    public void setSupportContactlessPoweredOn(byte bSupport) {
        this.mSupportContactlessPoweredOn = bSupport;
    }

    /**
     * 是否支持密钥撤销检查
     *
     * @return the support key revocation check
     */
    public byte getSupportKeyRevocationCheck() {
        return this.mSupportKeyRevocationCheck;
    }

    /**
     * 是否支持密钥撤销检查
     *
     * @param bSupport the support
     */
    public void setSupportKeyRevocationCheck(byte bSupport) {
        this.mSupportKeyRevocationCheck = bSupport;
    }

    /**
     * Get paywave config params byte [ ].
     *
     * @return the byte [ ]
     */
    public byte[] getPaywaveConfigParams() {
        // 46 bytes: 4 flag bytes, 4 limits of 6 bytes each (24), 2 bytes of Limit_active, and 14
        // support bytes. The order of the put calls is the wire layout and must not change.
        // ByteBuffer throws an exception if any limit array has been replaced with a longer one.
        ByteBuffer cfgBuf = ByteBuffer.allocate(46);
        // The limit arrays are public and can be reassigned. A shorter array leaves zero padding
        // at the end of the 46-byte buffer and shifts every following field.
        cfgBuf.put(this.mReaderRiskParameters.StatusCheck);
        cfgBuf.put(this.mReaderRiskParameters.ZeroAmountCheck);
        cfgBuf.put(this.mReaderRiskParameters.ZeroAmountOption);
        cfgBuf.put(this.mReaderRiskParameters.ContactlessTransLimitcheck);
        cfgBuf.put(this.mReaderRiskParameters.ContactlessTransLimit);
        cfgBuf.put(this.mReaderRiskParameters.CVMRequirelimitcheck);
        cfgBuf.put(this.mReaderRiskParameters.CVMRequiredLimit);
        cfgBuf.put(this.mReaderRiskParameters.ContactlessFloorlimitCheck);
        cfgBuf.put(this.mReaderRiskParameters.ReaderContactlessFloorLimit);
        cfgBuf.put(this.mReaderRiskParameters.TerminalFloorLimit);
        // Limit_active is rebuilt on each call from the four checks that are on.
        this.mReaderRiskParameters.Limit_active = 0;
        if (this.mReaderRiskParameters.ZeroAmountCheck == 1) {
            this.mReaderRiskParameters.Limit_active |= 1;
        }

        if (this.mReaderRiskParameters.ContactlessTransLimitcheck == 1) {
            this.mReaderRiskParameters.Limit_active |= 2;
        }

        if (this.mReaderRiskParameters.CVMRequirelimitcheck == 1) {
            this.mReaderRiskParameters.Limit_active |= 4;
        }

        if (this.mReaderRiskParameters.ContactlessFloorlimitCheck == 1) {
            this.mReaderRiskParameters.Limit_active |= 8;
        }

        // Limit_active is written low byte first (little-endian). Only bits 0x01 to 0x08 are ever
        // set, so the high byte is always 0.
        cfgBuf.put((byte) (this.mReaderRiskParameters.Limit_active & 0xFF));
        cfgBuf.put((byte) ((this.mReaderRiskParameters.Limit_active & 0xFF00) >> 8));
        cfgBuf.put(this.mSupportCVN17);
        cfgBuf.put(this.mSupportDRL);
        cfgBuf.put(this.mSupportFormattingTrack2Data);
        cfgBuf.put(this.mSupportConstructingTrack1Data);
        cfgBuf.put(this.mSupportTermExceptFileCheck);
        cfgBuf.put(this.mSupportSignatureCVM);
        cfgBuf.put(this.mSupportOnlinePINCVM);
        cfgBuf.put(this.mSupportIssuerUpdateProcessing);
        cfgBuf.put(this.mSupportMSD);
        cfgBuf.put(this.mSupportQVSDC);
        cfgBuf.put(this.mSupportProcrestrictionForManualcash);
        cfgBuf.put(this.mSupportProcrestrictionForCashback);
        cfgBuf.put(this.mSupportContactlessPoweredOn);
        cfgBuf.put(this.mSupportKeyRevocationCheck);
        return cfgBuf.array();
    }

    /**
     * The type Reader risk parameters.
     */
    public static class ReaderRiskParameters {
        /**
         * The Status check.
         */
        public byte StatusCheck;
        /**
         * The Zero amount check.
         */
        public byte ZeroAmountCheck;
        /**
         * The Zero amount option.
         */
        public byte ZeroAmountOption;
        /**
         * The Contactless trans limitcheck.
         */
        public byte ContactlessTransLimitcheck;
        /**
         * The Contactless trans limit.
         */
        public byte[] ContactlessTransLimit = new byte[6];
        /**
         * The Cvm requirelimitcheck.
         */
        public byte CVMRequirelimitcheck;
        /**
         * The Cvm required limit.
         */
        public byte[] CVMRequiredLimit = new byte[6];
        /**
         * The Contactless floorlimit check.
         */
        public byte ContactlessFloorlimitCheck;
        /**
         * The Reader contactless floor limit.
         */
        public byte[] ReaderContactlessFloorLimit = new byte[6];
        /**
         * The Terminal floor limit.
         */
        public byte[] TerminalFloorLimit = new byte[6];
        /**
         * Private and derived only during serialisation from the four *check fields, where a value
         * of 1 means enabled.
         */
        private int Limit_active;

        /**
         * Instantiates a new Reader risk parameters.
         */
        public ReaderRiskParameters() {
        }
    }

    /**
     * The type Dynamic reader risk parameters.
     */
    public static class DynamicReaderRiskParameters {
        /**
         * The App program id.
         */
        public byte[] AppProgramId;
        /**
         * The App program id length.
         */
        public byte AppProgramIdLength;
        /**
         * The M reader risk parameters.
         */
        public ReaderRiskParameters mReaderRiskParameters;

        /**
         * Instantiates a new Dynamic reader risk parameters.
         */
        public DynamicReaderRiskParameters() {
            this.AppProgramId = new byte[16];
            this.mReaderRiskParameters = new ReaderRiskParameters();
        }

        /**
         * Gets dynamic reader risk parameters.
         *
         * @return the dynamic reader risk parameters
         */
        public byte[] getDynamicReaderRiskParameters() {
            // 49 bytes: 16 for the program ID, 1 length byte, 30 bytes for the risk parameters,
            // and 2 bytes of Limit_active. There are no support flags here.
            ByteBuffer cfgBuf = ByteBuffer.allocate(49);
            // The full 16-byte array is always written, whatever AppProgramIdLength says. The
            // length byte follows it, so a replaced array of a different size moves every later
            // field.
            cfgBuf.put(this.AppProgramId);
            cfgBuf.put(this.AppProgramIdLength);
            cfgBuf.put(this.mReaderRiskParameters.StatusCheck);
            cfgBuf.put(this.mReaderRiskParameters.ZeroAmountCheck);
            cfgBuf.put(this.mReaderRiskParameters.ZeroAmountOption);
            cfgBuf.put(this.mReaderRiskParameters.ContactlessTransLimitcheck);
            cfgBuf.put(this.mReaderRiskParameters.ContactlessTransLimit);
            cfgBuf.put(this.mReaderRiskParameters.CVMRequirelimitcheck);
            cfgBuf.put(this.mReaderRiskParameters.CVMRequiredLimit);
            cfgBuf.put(this.mReaderRiskParameters.ContactlessFloorlimitCheck);
            cfgBuf.put(this.mReaderRiskParameters.ReaderContactlessFloorLimit);
            cfgBuf.put(this.mReaderRiskParameters.TerminalFloorLimit);
            // Rebuilt from the four checks on each call, as in getPaywaveConfigParams.
            this.mReaderRiskParameters.Limit_active = 0;
            if (this.mReaderRiskParameters.ZeroAmountCheck == 1) {
                this.mReaderRiskParameters.Limit_active |= 1;
            }

            if (this.mReaderRiskParameters.ContactlessTransLimitcheck == 1) {
                this.mReaderRiskParameters.Limit_active |= 2;
            }

            if (this.mReaderRiskParameters.CVMRequirelimitcheck == 1) {
                this.mReaderRiskParameters.Limit_active |= 4;
            }

            if (this.mReaderRiskParameters.ContactlessFloorlimitCheck == 1) {
                this.mReaderRiskParameters.Limit_active |= 8;
            }

            // The low byte is written first. The high byte stays 0 because only the low four bits
            // are ever set.
            cfgBuf.put((byte) (this.mReaderRiskParameters.Limit_active & 0xFF));
            cfgBuf.put((byte) ((this.mReaderRiskParameters.Limit_active & 0xFF00) >> 8));
            return cfgBuf.array();
        }
    }
}

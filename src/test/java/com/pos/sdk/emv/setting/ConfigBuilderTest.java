/*
 * Checks that each contactless and terminal config builder turns the values set on it into the
 * expected hex TLV string or byte layout. The results are compared as whole concatenated strings,
 * so tag order matters as much as the values. These tests need no Android runtime and run as plain
 * JUnit.
 */
package com.pos.sdk.emv.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.pos.sdk.emv.setting.config.TerminalCapabilities;
import com.pos.sdk.emv.setting.contactless.config.AmexContactlessConfig;
import com.pos.sdk.emv.setting.contactless.config.DiscoverContactlessConfig;
import com.pos.sdk.emv.setting.contactless.config.JCBContactlessConfig;
import com.pos.sdk.emv.setting.contactless.config.MastercardContactlessConfig;
import com.pos.sdk.emv.setting.contactless.config.PaywaveConfigParameters;
import com.pos.sdk.emv.setting.contactless.config.PureContactlessConfig;
import com.pos.util.HexUtils;

import org.junit.Test;

import java.util.Arrays;

/**
 * Each config builder produces its hex or TLV string from the values set on it.
 */
public class ConfigBuilderTest {
    @Test
    public void terminalCapabilitiesSetAndClearTheirBits() {
        TerminalCapabilities capabilities = new TerminalCapabilities("E0F8C8");
        capabilities.setMagneticStripe(false);
        capabilities.setNoCVMRequired(false);
        capabilities.setCardCapture(true);
        // The three setters change E0F8C8 into A0F0E8. That clears 0x40 in the first byte and 0x08
        // in the second, and sets 0x20 in the third, inside tag 9F33 with length 03.
        assertEquals("9F3303A0F0E8", capabilities.getTerminalCapabilities());
        // A value that is too short, or one that is not hex, falls back to E00000 instead of
        // throwing.
        assertEquals("E00000", new TerminalCapabilities("E0F8").getTerminalCapabilitiesValue());
        assertEquals("E00000", new TerminalCapabilities("E0F8XY").getTerminalCapabilitiesValue());
    }

    @Test
    public void amexConfigCarriesReaderCapabilitiesAndDynamicLimits() {
        AmexContactlessConfig amex = new AmexContactlessConfig();
        amex.setOnlinePINSupport(true);
        amex.setDelayedAuthorisationsSupport(true);
        amex.setSuppurtDynamicLimits(true);
        amex.setDynamicLimitsDefault("1000", "500", "2000");
        // A null limit is written as twelve zeros, and "F" is left-padded to 00000000000F.
        amex.setDynamicLimits(2, "3000", null, "F");
        // Id 16 adds no DF81 entry to the output, so that call leaves the config unchanged.
        amex.setDynamicLimits(16, "9", "9", "9");

        // Each DF8103 and DF8102 entry has length 0x12, which is 18 bytes: three 6-byte amounts,
        // each padded to 12 digits.
        assertEquals("9F6E0458400000" + "9F6D01C8" + "DF811701E0" + "DF811B0180" + "DF811F0188"
                        + "DF810312" + "000000001000" + "000000000500" + "000000002000"
                        + "DF810212" + "000000003000" + "000000000000" + "00000000000F",
                amex.getAmexContactlessConfig());
    }

    @Test
    public void discoverConfigEncodesEachPositiveFlagAsOne() {
        DiscoverContactlessConfig discover = new DiscoverContactlessConfig();
        discover.setStatusCheck((byte) 3);
        // A status-check value of 3 is written as 01. The following tag has not been set and is
        // written as 00.
        assertEquals("DF81320101DF81330100", discover.getDiscoverContactlessConfig());
    }

    @Test
    public void jcbConfigCarriesKernelCombinationAndInterchangeProfile() {
        // The constructor's "21" is emitted as-is under tag 9F35 with length 01.
        JCBContactlessConfig jcb = new JCBContactlessConfig("21");
        jcb.setVersionCtrl(false);
        jcb.setOwnCVMPolicySignature(false);
        jcb.setStatusCheckSupported(true);
        jcb.setEMVModeSupported(true);
        jcb.setSignaturesupported(true);
        jcb.setOnlinePINsupported(true);
        jcb.setIssuerUpdatesupported(true);
        jcb.setMaxNumberOfTornTransactionLogRecords((byte) 5);

        assertEquals("9F350121" + "DF811701E0" + "DF811B0110" + "DF811D0101" + "DF8502024200" + "DF850303608000",
                jcb.getJCBContactlessConfig());
        jcb.setMaxNumberOfTornTransactionLogRecords((byte) 0);
        // The count is read back as two hex digits, so 0 gives "00".
        assertEquals("00", jcb.getMaxNumberOfTornTransactionLogRecords());
    }

    @Test
    public void mastercardConfigCarriesEachTagInItsOrder() {
        MastercardContactlessConfig mastercard = new MastercardContactlessConfig("E0F8C8");
        mastercard.setApplicationVersionNumberReader("0003");
        mastercard.setMobileSupported(false);
        mastercard.set9F1DTagValue("6c00000000000000");
        mastercard.setCVMSupportedAboveCVMRequiredLimit(true, false);
        mastercard.setContactlessMagStripeModeSupported(false);
        mastercard.setRelayResistanceProtocolActivated(true);
        // 300 is 0x012C, so it is written as the two-byte value DF811C 02 012C.
        mastercard.setMaxLifetimeOfTornTransactionLogRecord(300);
        mastercard.setMaxNumberOfTornTransactionLogRecords((byte) 2);
        mastercard.setMagicStripeCVMCapabilityCVMRequired(MastercardContactlessConfig.MAG_CVM_ONLINE_PIN);
        mastercard.setPhoneMessageTable("000000FF000000FF");

        assertEquals("9F6D020001" + "9F09020003" + "9F7E0100" + "9F1D086C00000000000000" + "DF811701E0" + "DF811801D0"
                        + "DF81190108" + "DF811B0190" + "DF811C02012C" + "DF811D0102" + "DF811E0120" + "DF811F0108"
                        + "DF812C0100" + "DF813108000000FF000000FF",
                mastercard.getMastercardContactlessConfig());
    }

    @Test
    public void paywaveParametersFollowTheFourChecks() {
        PaywaveConfigParameters paywave = new PaywaveConfigParameters();
        PaywaveConfigParameters.ReaderRiskParameters risk = paywave.mReaderRiskParameters;
        risk.StatusCheck = 1;
        risk.ZeroAmountCheck = 1;
        risk.ContactlessTransLimitcheck = 1;
        risk.ContactlessTransLimit = HexUtils.hexStringToByte("000000010000");
        risk.ContactlessFloorlimitCheck = 1;
        paywave.setSupportDRL((byte) 1);
        paywave.setSupportQVSDC((byte) 1);

        byte[] params = paywave.getPaywaveConfigParams();
        // The flags and limits are laid out in a fixed 46-byte array, and the assertions pick out
        // offsets 0–10, 30–34 and 41.
        assertEquals(46, params.length);
        assertArrayEquals(new byte[]{1, 1, 0, 1, 0, 0, 0, 1, 0, 0}, Arrays.copyOfRange(params, 0, 10));
        assertArrayEquals(new byte[]{0x0B, 0, 0, 1}, Arrays.copyOfRange(params, 30, 34));
        assertEquals(1, params[41]);
        risk.ZeroAmountCheck = 0;
        // Clearing ZeroAmountCheck changes byte 30 from 0x0B to 0x0A, so bit 0x01 of that byte
        // follows this check.
        assertEquals(0x0A, paywave.getPaywaveConfigParams()[30]);

        PaywaveConfigParameters.DynamicReaderRiskParameters drl = new PaywaveConfigParameters.DynamicReaderRiskParameters();
        drl.AppProgramId[0] = 0x31;
        drl.AppProgramIdLength = 1;
        drl.mReaderRiskParameters.CVMRequirelimitcheck = 1;
        byte[] dynamic = drl.getDynamicReaderRiskParameters();
        // The DRL form is 49 bytes: the program id starts at 0, its length is at 16, and the check
        // bits are at 47.
        assertEquals(49, dynamic.length);
        assertArrayEquals(new byte[]{0x31, 1}, new byte[]{dynamic[0], dynamic[16]});
        assertArrayEquals(new byte[]{0x04, 0}, Arrays.copyOfRange(dynamic, 47, 49));
        drl.mReaderRiskParameters.CVMRequirelimitcheck = 0;
        // Clearing CVMRequirelimitcheck turns byte 47 from 0x04 to 0, so that check alone sets
        // 0x04.
        assertEquals(0, drl.getDynamicReaderRiskParameters()[47]);
    }

    @Test
    public void pureConfigCarriesCapabilitiesMtolAidAndDdol() {
        PureContactlessConfig pure = new PureContactlessConfig();
        pure.setCDASupport(true);
        pure.setTTAT((byte) 0x80);
        pure.setMTOL(new int[]{0x9F02});
        pure.setImplementationOptions5(true);
        pure.setTerminalAidValueSupported(HexUtils.hexStringToByte("A000000152"));
        pure.setDefaultDDOL("9F37049F0206");

        assertEquals("DF8B09052000000081" + "DF8B180180" + "DF8B34068C005700029F" + "DF8B35068C005700029F"
                + "DF8B090108" + "DF7F05A000000152" + "B4069F37049F0206", pure.getPureContactlessConfig());
        assertEquals("B4069F37049F0206", pure.getDefaultDDOLTlvString());
    }
}

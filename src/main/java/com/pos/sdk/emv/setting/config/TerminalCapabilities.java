/*
 * Keeps the three terminal capability bytes as separate ints, lets callers set or clear single
 * bits in each, and formats them back as six hex digits, either bare or wrapped as a tag 9F33,
 * length 03 TLV. The string constructor seeds all three bytes at once. The setters then change one
 * bit at a time through setIntValue, so call order only matters when two calls touch the same bit.
 */
package com.pos.sdk.emv.setting.config;

public class TerminalCapabilities {
    /**
     * Length in hex characters of the constructor's input: three bytes, two digits each.
     */
    static final int TERMINAL_CAPABILITIES_LENHTH = 6;
    /**
     * Default E0 turns on the bits 80, 40 and 20 that the three card input setters below control.
     */
    int iCardInputCapabilites = 0xE0;
    int iCardholderVerificationMethods = 0x00;
    int iCardAuthMethods = 0x00;

    public TerminalCapabilities() {
    }

    public TerminalCapabilities(String tc_capabilities) {
        int value = 0;
        // A null or wrong-length string returns early, leaving the E0 00 00 defaults.
        if(tc_capabilities == null){
            return;
        }
        if(TERMINAL_CAPABILITIES_LENHTH != tc_capabilities.length()){
            return;
        }
        try {
             value = Integer.parseInt(tc_capabilities, 16);
        }catch (Exception ex){
            ex.printStackTrace();
            // An unparsable string falls back to E0 00 00, the same as the defaults.
            value = (0x00E00000);
        }
        // Splits the 24-bit value into bytes, high to low; for example E0F8C8 gives E0, F8 and C8.
        iCardInputCapabilites =  (value >> 16) & 0xFF;
        iCardholderVerificationMethods =  (value >> 8) & 0xFF;
        iCardAuthMethods =  (value >> 0) & 0xFF;
    }

    public void setManualKeyEntry(boolean isSupport) {
        iCardInputCapabilites = setIntValue(isSupport,
                iCardInputCapabilites, 0x80);
    }

    public void setMagneticStripe(boolean isSupport) {
        iCardInputCapabilites = setIntValue(isSupport,
                iCardInputCapabilites, 0x40);
    }

    public void setICWithContacts(boolean isSupport) {
        iCardInputCapabilites = setIntValue(isSupport,
                iCardInputCapabilites, 0x20);
    }

    // Cardholder Verification Methods
    public void setPlaintextPINForICCVerification(boolean isSupport) {
        iCardholderVerificationMethods = setIntValue(isSupport,
                iCardholderVerificationMethods, 0x80);
    }

    public void setEncipheredPINForOnlineVerification(boolean isSupport) {
        iCardholderVerificationMethods = setIntValue(isSupport,
                iCardholderVerificationMethods, 0x40);
    }


    public void setSignature(boolean isSupport) {
        iCardholderVerificationMethods = setIntValue(isSupport,
                iCardholderVerificationMethods, 0x20);
    }

    public void setEncipheredPINForOfflineVerification(boolean isSupport) {
        iCardholderVerificationMethods = setIntValue(isSupport,
                iCardholderVerificationMethods, 0x10);
    }

    public void setNoCVMRequired(boolean isSupport) {
        iCardholderVerificationMethods = setIntValue(isSupport,
                iCardholderVerificationMethods, 0x08);
    }

    //  Security Capability
    public void setSDA(boolean isSupport) {
        iCardAuthMethods = setIntValue(isSupport, iCardAuthMethods, 0x80);
    }

    public void setDDA(boolean isSupport) {
        iCardAuthMethods = setIntValue(isSupport, iCardAuthMethods, 0x40);
    }

    public void setCardCapture(boolean isSupport) {
        iCardAuthMethods = setIntValue(isSupport, iCardAuthMethods, 0x20);
    }

    public void setCDA(boolean isSupport) {
        iCardAuthMethods = setIntValue(isSupport, iCardAuthMethods, 0x08);
    }


    public String getTerminalCapabilities() {
        String tc_capabilities = "";
        tc_capabilities += "9F33";
        tc_capabilities += "03";
        // With bytes E0, F8 and C8 this yields 9F3303E0F8C8.
        tc_capabilities +=
                String.format("%02X%02X%02X", iCardInputCapabilites, iCardholderVerificationMethods, iCardAuthMethods);
return tc_capabilities;
    }

    /* 获取终端能力配置 */
    public String getTerminalCapabilitiesValue() {
        String tc_capabilities;
        tc_capabilities =
                String.format("%02X%02X%02X", iCardInputCapabilites, iCardholderVerificationMethods, iCardAuthMethods);
        return tc_capabilities;
    }

    private int setIntValue(boolean value,int fromValue,int bit){
        // Sets the bit when value is true and clears it otherwise, leaving other bits untouched:
        // E0 with bit 40 cleared becomes A0.
        int tmpInt = fromValue;
        if (value)
            tmpInt = fromValue | bit;
        else
            tmpInt = fromValue & ~bit;
        return tmpInt;
    }
}

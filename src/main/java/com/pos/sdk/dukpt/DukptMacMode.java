package com.pos.sdk.dukpt;

/**
 * Byte codes passed through getDukptMac. MAC_MODE_DES_5 is the default there.
 */
public interface DukptMacMode {
    /**
     * DES MAC MODE2
     */
    byte MAC_MODE_DES_2 = 2;
    /**
     * DES MAC MODE4
     */
    byte MAC_MODE_DES_4 = 4;
    /**
     * DES MAC MODE5
     */
    byte MAC_MODE_DES_5 = 5;
    /**
     * DES MAC MODE7
     */
    byte MAC_MODE_DES_7 = 7;

    /**
     * AES MAC
     */
    byte MAC_MODE_AES_C = 12;
}

package com.pos.sdk.dukpt;

/**
 * DUKPT algorithm type
 */
public enum DukptAlgo {
    /**
     * TDES double key
     */
    TDES_112,
    /**
     * TDES 3 keys
     */
    TDES_168,
    /**
     * AES 128
     */
    AES_128,
    /**
     * AES 192
     */
    AES_192,
    /**
     * AES 256
     */
    AES_256
}

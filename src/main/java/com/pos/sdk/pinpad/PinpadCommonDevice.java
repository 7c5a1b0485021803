/*
 * Declares what a pin pad device offers: loading keys under a TEK or TMK by slot index, PIN entry
 * through a callback, MAC calculation, TDK encryption and decryption, random bytes and key check
 * values. Load methods report success as a boolean. Overloads ending in a Cv argument also pass a
 * check value with the key.
 */
package com.pos.sdk.pinpad;

public interface PinpadCommonDevice {
    boolean loadTek(int tekIndex, byte[] tekBuff, byte[] tekCv);

    boolean loadTek(int tekIndex, byte[] tekBuff);

    boolean loadTekEncryptedTmk(int tekIndex, int tmkIndex, byte[] tekBuff, byte[] tekCv);

    boolean loadTekEncryptedTmk(int tekIndex, int tmkIndex, byte[] tekBuff);

    boolean loadTmkEncryptedPik(int tmkIndex, int pikIndex, byte[] pikBuff, byte[] pikCv);

    boolean loadTmkEncryptedTdk(int tmkIndex, int tdkIndex, byte[] tdkBuff, byte[] tdkCv);

    boolean loadTmkEncryptedMak(int tmkIndex, int makIndex, byte[] makBuff, byte[] makCv);

    /**
     * In PinpadDevice, workKeyType 0 is PIK, 1 is TDK, 2 is MAK and 6 is DEK. There the check
     * value is appended as 4 bytes to the key buffer.
     */
    boolean loadTmkEncryptedWorkKey(int workKeyType, int tmkIndex, int keyIndex, byte[] workKeyBuff, byte[] workKeyCv);

    boolean loadTmkEncryptedPik(int tmkIndex, int pikIndex, byte[] pikBuff);

    boolean loadTmkEncryptedTdk(int tmkIndex, int tdkIndex, byte[] tdkBuff);

    boolean loadTmkEncryptedMak(int tmkIndex, int makIndex, byte[] makBuff);

    boolean loadTmkEncryptedWorkKey(int workKeyType, int tmkIndex, int workKeyIndex, byte[] workKeyBuff);

    boolean loadTmk(int tmkIndex, byte[] tmkBuff);

    boolean loadTekEncryptedPik(int tekIndex, int pikIndex, byte[] pikBuff);

    boolean loadTekEncryptedTdk(int tekIndex, int tdkIndex, byte[] tdkBuff);

    boolean loadTekEncryptedMak(int tekIndex, int makIndex, byte[] makBuff);

    boolean loadTekEncryptedPik(int tekIndex, int pikIndex, byte[] pikBuff, byte[] pikCv);

    boolean loadTekEncryptedTdk(int tekIndex, int tdkIndex, byte[] tdkBuff, byte[] tdkCv);

    boolean loadTekEncryptedMak(int tekIndex, int makIndex, byte[] makBuff, byte[] makCv);

    /**
     * keyType selects the work-key kind on the TEK path: 1 for PIK, 2 for MAK and 3 for TDK.
     */
    boolean loadTekEncryptedWorkKey(int keyType, int tekIndex, int workKeyIndex, byte[] workKeyBuff, byte[] workKeyCv);

    /**
     * Returns nothing. The outcome reaches ipinCallback, and PinpadDevice reports remote failure
     * there as error -9999.
     */
    void getPin(PinPadInfo pinPadInfo, IPinPadPinCallback ipinCallback);

    void getPinWithTime(PinPadInfo pinPadInfo, IPinPadPinCallback ipinCallback, int timeoutMs);

    /**
     * PinpadDevice returns null when the remote call fails.
     */
    byte[] getMac(PinPadMacInfo macInfo);

    byte[] encryptDataByTdk(int tdkIndex, byte[] data, boolean cpuPosFlag);

    byte[] encryptDataByTdk(int tdkIndex, byte[] data, boolean cpuPosFlag, byte[] encryptPosFlag);

    byte[] decryptDataByTdk(int tdkIndex, byte[] data, boolean cpuPosFlag);

    byte[] decryptDataByTdk(int tdkIndex, byte[] data, boolean cpuPosFlag, byte[] decryptPosFlag);

    byte[] getRandom();

    byte[] getCheckValue(KeyType keyType, int index);

    /**
     * The shorter overload in PinpadDevice uses CheckValueType.BYTE4. For DEK, the key-type byte
     * sent is 0x10 instead of the ordinal.
     */
    byte[] getCheckValue(CheckValueType checkValueType, KeyType keyType, int index);

}

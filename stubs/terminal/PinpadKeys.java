// Stand-in for the terminal's device service, which runs on a terminal these machines lack.
package terminal;

import com.pos.sdk.pinpad.IPinPadPinCallback;
import com.pos.sdk.pinpad.KeyType;
import com.pos.sdk.pinpad.MacInfo;
import com.pos.sdk.pinpad.PinInfo;
import com.pos.util.HexUtils;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the terminal's service: the key store and computations that its internal and
 * external pinpads share. Keys are kept in clear by type and index; a key loaded under another key
 * is decrypted with it, and a check value given with a key must match the key's own.
 */
class PinpadKeys {
    /**
     * Work-key type codes of the TMK path (0 PIK, 1 TDK, 2 MAK, 6 DEK) and of the TEK path
     * (1 PIK, 2 MAK, 3 TDK), as PinpadDevice sends them.
     */
    private static final String[] TMK_WORK_KEYS = {"PIK", "TDK", "MAK", null, null, null, "DEK"};
    private static final String[] TEK_WORK_KEYS = {null, "PIK", "MAK", "TDK"};

    private final Map<String, byte[]> keys = new HashMap<>();
    private final PinEntry pinEntry;

    PinpadKeys(PinEntry pinEntry) {
        this.pinEntry = pinEntry;
    }

    private byte[] get(String type, int index) {
        return keys.get(type + (index & 0xFF));
    }

    /**
     * Stores a clear key unless its check value is given and differs.
     */
    boolean put(String type, int index, byte[] key, byte[] checkValue) {
        byte[] own = TripleDes.checkValue(key, checkValue == null ? 4 : checkValue.length);
        if (own == null || (checkValue != null && !Arrays.equals(own, checkValue))) {
            return false;
        }
        keys.put(type + (index & 0xFF), key);
        return true;
    }

    private boolean loadUnder(String kekType, int kekIndex, String type, int index, byte[] encKey, byte[] checkValue) {
        byte[] kek = get(kekType, kekIndex);
        return type != null && kek != null && put(type, index, TripleDes.ecb(kek, encKey, false), checkValue);
    }

    boolean loadTmk(byte[] key, byte tmkIndex) {
        return put("TMK", tmkIndex, key, null);
    }

    boolean loadTek(byte tekIndex, byte[] key, byte[] checkValue) {
        return put("TEK", tekIndex, key, checkValue);
    }

    boolean loadTmkUnderTek(byte tekIndex, byte tmkIndex, byte[] encKey, byte[] checkValue) {
        return loadUnder("TEK", tekIndex, "TMK", tmkIndex, encKey, checkValue);
    }

    /**
     * A work key under a TMK; 4 bytes past whole 8-byte blocks are its check value.
     */
    boolean loadWorkKeyUnderTmk(byte type, byte[] encKey, byte tmkIndex, byte index) {
        byte[] checkValue = null;
        if (encKey.length % 8 == 4) {
            checkValue = Arrays.copyOfRange(encKey, encKey.length - 4, encKey.length);
            encKey = Arrays.copyOf(encKey, encKey.length - 4);
        }
        return type >= 0 && type < TMK_WORK_KEYS.length
                && loadUnder("TMK", tmkIndex, TMK_WORK_KEYS[type], index, encKey, checkValue);
    }

    boolean loadWorkKeyUnderTek(byte type, byte tekIndex, byte index, byte[] encKey, byte[] checkValue) {
        return type >= 0 && type < TEK_WORK_KEYS.length
                && loadUnder("TEK", tekIndex, TEK_WORK_KEYS[type], index, encKey, checkValue);
    }

    /**
     * valueType is CheckValueType's ordinal (4 or 8 bytes); keyType is KeyType's ordinal, or 0x10
     * for DEK.
     */
    byte[] checkValue(byte valueType, byte keyType, byte index) {
        String type = keyType == 0x10 ? "DEK" : KeyType.values()[keyType].name();
        return TripleDes.checkValue(get(type, index), valueType == 0 ? 4 : 8);
    }

    byte[] mac(MacInfo macInfo) {
        return TripleDes.mac(get("MAK", macInfo.getWkIndex()), HexUtils.hexStringToByte(macInfo.getData()));
    }

    /**
     * With a vector the data goes through CBC, without one through ECB.
     */
    byte[] tdk(boolean encrypt, byte index, byte[] src, byte[] iv) {
        byte[] key = get("TDK", index);
        return iv == null ? TripleDes.ecb(key, src, encrypt) : TripleDes.cbc(key, iv, src, encrypt);
    }

    byte[] dek(boolean encrypt, byte index, byte[] src) {
        return TripleDes.ecb(get("DEK", index), src, encrypt);
    }

    byte[] random() {
        byte[] random = new byte[8];
        new SecureRandom().nextBytes(random);
        return random;
    }

    /**
     * Starts PIN entry: the typed PIN becomes a format 0 block under the PIK of the PinInfo.
     */
    void getPin(PinInfo pinInfo, IPinPadPinCallback callback) {
        pinEntry.start(callback, pinInfo.getMaxLenth(),
                pin -> TripleDes.pinBlock(get("PIK", pinInfo.getWkIndex()), pin, pinInfo.getCardno()));
    }

    void clear() {
        keys.clear();
    }
}

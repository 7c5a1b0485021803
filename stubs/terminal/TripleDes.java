// Stand-in for the terminal's device service, which runs on a terminal these machines lack.
package terminal;

import com.pos.util.HexUtils;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the terminal's service: where its pinpad and DUKPT devices compute, the stand-in
 * uses the JDK's DESede on the stored key. Data is padded with zeros to whole 8-byte blocks; a key
 * of 8 or 16 bytes is stretched to the 24 bytes DESede takes. A missing or unusable key gives null.
 */
final class TripleDes {
    private TripleDes() {
    }

    static byte[] ecb(byte[] key, byte[] data, boolean encrypt) {
        return run("DESede/ECB/NoPadding", key, null, data, encrypt);
    }

    static byte[] cbc(byte[] key, byte[] iv, byte[] data, boolean encrypt) {
        return run("DESede/CBC/NoPadding", key, iv, data, encrypt);
    }

    /**
     * The key's check value: the first length bytes of the key's encryption of a zero block.
     */
    static byte[] checkValue(byte[] key, int length) {
        byte[] zeros = ecb(key, new byte[8], true);
        return zeros == null ? null : Arrays.copyOf(zeros, length);
    }

    /**
     * CBC-MAC with a zero vector: the last block of the data's CBC encryption.
     */
    static byte[] mac(byte[] key, byte[] data) {
        byte[] out = cbc(key, new byte[8], data, true);
        return out == null ? null : Arrays.copyOfRange(out, out.length - 8, out.length);
    }

    /**
     * An ISO 9564 PIN field: the format digit, the PIN length, the digits, then F to 16 nibbles.
     */
    static byte[] pinField(char format, String pin) {
        StringBuilder field = new StringBuilder().append(format).append(Integer.toHexString(pin.length())).append(pin);
        while (field.length() < 16) {
            field.append('F');
        }
        return HexUtils.hexStringToByte(field.toString());
    }

    /**
     * ISO 9564 format 0: the PIN field XOR the PAN field, encrypted under the key.
     */
    static byte[] pinBlock(byte[] key, String pin, String panField) {
        byte[] block = pinField('0', pin);
        byte[] pan = HexUtils.hexStringToByte(panField);
        for (int i = 0; i < block.length && i < pan.length; i++) {
            block[i] ^= pan[i];
        }
        return ecb(key, block, true);
    }

    private static byte[] run(String transformation, byte[] key, byte[] iv, byte[] data, boolean encrypt) {
        if (key == null || data == null) {
            return null;
        }
        byte[] key24 = key.length == 8 ? concat(key, key, key) : key.length == 16 ? concat(key, Arrays.copyOf(key, 8)) : key;
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            int mode = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
            SecretKeySpec spec = new SecretKeySpec(key24, "DESede");
            if (iv == null) {
                cipher.init(mode, spec);
            } else {
                cipher.init(mode, spec, new IvParameterSpec(iv));
            }
            return cipher.doFinal(Arrays.copyOf(data, (data.length + 7) / 8 * 8));
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] concat(byte[]... parts) {
        byte[] out = new byte[0];
        for (byte[] part : parts) {
            int at = out.length;
            out = Arrays.copyOf(out, at + part.length);
            System.arraycopy(part, 0, out, at, part.length);
        }
        return out;
    }
}

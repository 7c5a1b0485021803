// Stand-in for the terminal's device service, which runs on a terminal these machines lack.
package terminal;

import com.pos.util.HexUtils;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the terminal's service: how its stand-in cards answer an APDU. SELECT by name
 * finds an application whose AID the kernel holds; GET CHALLENGE answers random bytes; any other
 * instruction is not supported. Status words are ISO 7816-4's.
 */
final class Apdu {
    private static final byte[] OK = {(byte) 0x90, 0x00};
    private static final byte[] WRONG_LENGTH = {0x67, 0x00};
    private static final byte[] NOT_FOUND = {0x6A, (byte) 0x82};
    private static final byte[] INS_NOT_SUPPORTED = {0x6D, 0x00};

    private Apdu() {
    }

    static byte[] answer(byte[] apdu, List<String> aids) {
        if (apdu == null || apdu.length < 5) {
            return WRONG_LENGTH;
        }
        if (apdu[1] == (byte) 0xA4 && apdu[2] == 0x04) {
            int length = apdu[4] & 0xFF;
            if (apdu.length < 5 + length) {
                return WRONG_LENGTH;
            }
            String name = HexUtils.bytesToHexString(Arrays.copyOfRange(apdu, 5, 5 + length));
            for (String aid : aids) {
                if (aid.toUpperCase().contains(name)) {
                    return OK;
                }
            }
            return NOT_FOUND;
        }
        if (apdu[1] == (byte) 0x84) {
            // An Le of 00 gives no challenge bytes here, whereas ISO 7816-4 reads it as 256.
            byte[] challenge = new byte[(apdu[4] & 0xFF) + 2];
            new SecureRandom().nextBytes(challenge);
            System.arraycopy(OK, 0, challenge, challenge.length - 2, 2);
            return challenge;
        }
        return INS_NOT_SUPPORTED;
    }
}

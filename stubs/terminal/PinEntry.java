// Stand-in for the terminal's device service, which runs on a terminal these machines lack.
package terminal;

import android.os.RemoteException;

import com.pos.sdk.pinpad.IPinPadPinCallback;
import com.pos.sdk.pinpad.PinpadErrorCode;

import java.util.function.Function;

/**
 * Stand-in for the terminal's service: the PIN pad's keyboard, shared by every device that asks
 * for a PIN. A device starts an entry with its callback and the way it turns the typed digits into
 * its answer; the person's key presses then drive the callback.
 */
class PinEntry {
    private IPinPadPinCallback callback;
    private Function<String, byte[]> answer;
    private int maxLength;
    private final StringBuilder digits = new StringBuilder();

    void start(IPinPadPinCallback callback, int maxLength, Function<String, byte[]> answer) {
        this.callback = callback;
        this.maxLength = maxLength;
        this.answer = answer;
        digits.setLength(0);
    }

    void type(String keys) throws RemoteException {
        for (char key : keys.toCharArray()) {
            if (callback != null && digits.length() < maxLength) {
                digits.append(key);
                callback.onReadingPin(digits.length(), "");
            }
        }
    }

    /**
     * Ends the entry with the answer made from the digits, or with an error when the device could
     * not make one.
     */
    void enter() throws RemoteException {
        IPinPadPinCallback pending = callback;
        callback = null;
        if (pending != null) {
            byte[] result = answer.apply(digits.toString());
            if (result != null) {
                pending.onReadPinSuccess(result);
            } else {
                pending.onError(PinpadErrorCode.GET_PIN_ENCRYPT_FAILED, "no key to encrypt the PIN");
            }
        }
    }

    void cancel() throws RemoteException {
        IPinPadPinCallback pending = callback;
        callback = null;
        if (pending != null) {
            pending.onReadPinCancel();
        }
    }
}

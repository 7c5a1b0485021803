// Stand-in for the terminal's device service, which runs on a terminal these machines lack.
package terminal;

import android.graphics.Bitmap;
import android.os.RemoteException;

import com.pos.sdk.pinpad.IExternalPinPad;
import com.pos.sdk.pinpad.IOnSignListener;
import com.pos.sdk.pinpad.IPinPadPinCallback;
import com.pos.sdk.pinpad.MacInfo;
import com.pos.sdk.pinpad.PinInfo;

/**
 * Stand-in for the terminal's service: the external pinpad, always attached. Keys and
 * computations are the same as the internal pinpad's; a signature asked for is answered when the
 * person signs.
 */
class ExternalPinpadStandIn extends IExternalPinPad.Stub {
    private final PinpadKeys keys;
    private final PinEntry pinEntry;
    private String signMessage;
    private IOnSignListener signListener;

    ExternalPinpadStandIn(PinEntry pinEntry) {
        this.pinEntry = pinEntry;
        this.keys = new PinpadKeys(pinEntry);
    }

    @Override
    public boolean downTek(byte tekIndex, byte[] encTek, byte[] tekCheckValue) {
        return keys.loadTek(tekIndex, encTek, tekCheckValue);
    }

    @Override
    public boolean loadTekEncryptedMainkey(byte type, byte tekIndex, byte tmkIndex, byte[] encMkey, byte[] mkeyKcv) {
        return keys.loadTmkUnderTek(tekIndex, tmkIndex, encMkey, mkeyKcv);
    }

    @Override
    public boolean disperseWkey(byte keyType, byte[] encWorkKey, byte tmkIndex, byte workIndex) {
        return keys.loadWorkKeyUnderTmk(keyType, encWorkKey, tmkIndex, workIndex);
    }

    @Override
    public boolean loadTekEncryptedWorkKey(byte keyType, byte tekIndex, byte workIndex, byte[] encWkey, byte[] wkeyKcv) {
        return keys.loadWorkKeyUnderTek(keyType, tekIndex, workIndex, encWkey, wkeyKcv);
    }

    @Override
    public boolean disperseMkey(byte[] encMainKey, byte tmkIndex) {
        return keys.loadTmk(encMainKey, tmkIndex);
    }

    @Override
    public void getPin(PinInfo pinInfo, IPinPadPinCallback callback) {
        keys.getPin(pinInfo, callback);
    }

    @Override
    public byte[] getMac(MacInfo macInfo) {
        return keys.mac(macInfo);
    }

    @Override
    public void getPinWithTime(PinInfo pinInfo, IPinPadPinCallback callback, int time) {
        keys.getPin(pinInfo, callback);
    }

    @Override
    public byte[] encryptByTDK(boolean enDerive, byte tdkIndex, byte[] src, byte[] iv) {
        return keys.tdk(true, tdkIndex, src, iv);
    }

    @Override
    public byte[] decryptByTDK(boolean enDerive, byte tdkIndex, byte[] src, byte[] iv) {
        return keys.tdk(false, tdkIndex, src, iv);
    }

    @Override
    public void stopGetPin() throws RemoteException {
        pinEntry.cancel();
    }

    @Override
    public byte[] getRandom() {
        return keys.random();
    }

    @Override
    public byte[] getCheckValue(byte valueType, byte keyType, byte keyIndex) {
        return keys.checkValue(valueType, keyType, keyIndex);
    }

    @Override
    public boolean isExist() {
        return true;
    }

    @Override
    public void startSign(String msg, IOnSignListener listener) {
        signMessage = msg;
        signListener = listener;
    }

    /**
     * Forgets every key, as a reset pinpad does.
     */
    @Override
    public void reset() {
        keys.clear();
    }

    /**
     * The person's signature answers the pending request with the signed message and an image.
     */
    void sign() throws RemoteException {
        IOnSignListener listener = signListener;
        signListener = null;
        if (listener != null) {
            listener.onSignSucceed(signMessage, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        }
    }
}

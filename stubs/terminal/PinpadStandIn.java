// Stand-in for the terminal's device service, which runs on a terminal these machines lack.
package terminal;

import android.os.RemoteException;

import com.pos.sdk.pinpad.IPinPad;
import com.pos.sdk.pinpad.IPinPadPinCallback;
import com.pos.sdk.pinpad.MacInfo;
import com.pos.sdk.pinpad.PinInfo;

/**
 * Stand-in for the terminal's service: the internal pinpad. Keys and computations are in
 * PinpadKeys; PIN entry is answered when the person types on the shared keyboard. Key sound,
 * cancel mode and CBC mode are accepted and change nothing here.
 */
class PinpadStandIn extends IPinPad.Stub {
    private final PinpadKeys keys;
    private final PinEntry pinEntry;

    PinpadStandIn(PinEntry pinEntry) {
        this.pinEntry = pinEntry;
        this.keys = new PinpadKeys(pinEntry);
    }

    @Override
    public boolean disperseMkey(byte[] encMainKey, byte tmkIndex) {
        return keys.loadTmk(encMainKey, tmkIndex);
    }

    /**
     * SM4 is not among the JDK's ciphers, so no SM4 key loads.
     */
    @Override
    public boolean disperseSM4Mkey(int desKeyId, byte[] encMainKey, byte mode) {
        return false;
    }

    @Override
    public boolean disperseWkey(byte keyType, byte[] encWorkKey, byte tmkIndex, byte workIndex) {
        return keys.loadWorkKeyUnderTmk(keyType, encWorkKey, tmkIndex, workIndex);
    }

    @Override
    public boolean downTek(byte tekIndex, byte[] encTek, byte[] tekCheckValue) {
        return keys.loadTek(tekIndex, encTek, tekCheckValue);
    }

    @Override
    public boolean setKeyVoice(boolean open) {
        return true;
    }

    @Override
    public boolean setPinpadCancelMode(byte mode) {
        return true;
    }

    @Override
    public void confirmGetPin() throws RemoteException {
        pinEntry.enter();
    }

    @Override
    public void getPin(PinInfo pinInfo, IPinPadPinCallback callback) {
        keys.getPin(pinInfo, callback);
    }

    /**
     * The person has no deadline here, so the time is not used.
     */
    @Override
    public void getPinWithTime(PinInfo pinInfo, IPinPadPinCallback callback, int time) {
        keys.getPin(pinInfo, callback);
    }

    @Override
    public void stopGetPin() throws RemoteException {
        pinEntry.cancel();
    }

    @Override
    public byte[] decryptByTDK(boolean enDerive, byte tdkIndex, byte[] src, byte[] iv) {
        return keys.tdk(false, tdkIndex, src, iv);
    }

    @Override
    public byte[] encryptByTDK(boolean enDerive, byte tdkIndex, byte[] src, byte[] iv) {
        return keys.tdk(true, tdkIndex, src, iv);
    }

    @Override
    public byte[] getCheckValue(byte valueType, byte keyType, byte keyIndex) {
        return keys.checkValue(valueType, keyType, keyIndex);
    }

    @Override
    public byte[] getMac(MacInfo macInfo) {
        return keys.mac(macInfo);
    }

    @Override
    public byte[] getRandom() {
        return keys.random();
    }

    /**
     * PinpadDevice sends 0, the TEK index and the TMK index.
     */
    @Override
    public boolean loadTekEncryptedMainkey(byte type, byte tekIndex, byte tmkIndex, byte[] encMkey, byte[] mkeyKcv) {
        return keys.loadTmkUnderTek(tekIndex, tmkIndex, encMkey, mkeyKcv);
    }

    /**
     * PinpadDevice sends the work-key type, the TEK index and the work-key index.
     */
    @Override
    public boolean loadTekEncryptedWorkKey(byte keyType, byte tekIndex, byte workIndex, byte[] encWkey, byte[] wkeyKcv) {
        return keys.loadWorkKeyUnderTek(keyType, tekIndex, workIndex, encWkey, wkeyKcv);
    }

    @Override
    public byte[] encryptByDEK(boolean enDerive, byte dekIndex, byte[] src) {
        return keys.dek(true, dekIndex, src);
    }

    @Override
    public byte[] decryptByDEK(boolean enDerive, byte dekIndex, byte[] src) {
        return keys.dek(false, dekIndex, src);
    }

    @Override
    public void setSupportCbc(boolean flag) {
    }
}

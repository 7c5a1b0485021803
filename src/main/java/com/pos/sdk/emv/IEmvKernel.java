/*
 * Defines the EMV kernel's remote calls and how each crosses Binder: card search with a listener,
 * the EMV flow with a listener, a set of import calls that take boolean, byte, string or
 * byte-array answers, and reads and updates of AID, CAPK and DRL data. A service subclasses Stub;
 * its onTransact maps each of the 29 transaction codes to the matching abstract method. Proxy, on
 * the caller's side, writes the arguments in exactly the order that case reads them. Listener and
 * callback arguments cross as binders, so the service reaches the caller through those interfaces'
 * own Proxy classes. Every Proxy call passes flag 0 and blocks until the service replies.
 */
package com.pos.sdk.emv;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.pos.sdk.pinpad.IPinPadPinCallback;
import com.pos.sdk.pinpad.PinInfo;

import java.util.List;

/**
 * Binder interface of the EMV kernel: card detection, the EMV flow and its answers, and the
 * kernel's AID, CA key and DRL tables.
 */
public interface IEmvKernel extends IInterface {
    /**
     * The three flags cross as ints 1 or 0 and the timeout as a long; the reply carries no result,
     * so what is found arrives only through the listener's calls.
     */
    void checkCard(boolean canMagRead, boolean canICRead, boolean canRFRead, long timeout, ICheckCardListener listener) throws RemoteException;

    void stopCheckCard() throws RemoteException;

    /**
     * Either parcelable may be null; each is preceded by a presence marker. The listener crosses
     * as a binder that the service side turns into an IEmvKernelListener.
     */
    void processEmv(EmvTransType transType, EmvTransParam transParam, IEmvKernelListener listener) throws RemoteException;

    void abortEmv() throws RemoteException;

    boolean clearKernelICTransLog() throws RemoteException;

    /**
     * Tags go out as a string array and the answer comes back as one byte array; a null array on
     * either side crosses as null.
     */
    byte[] readEmvKernelData(String[] tags) throws RemoteException;

    /**
     * The index crosses as a single byte and the value as a length-prefixed byte array. The
     * boolean answer comes back as int 1 or 0.
     */
    boolean setEmvKernelParameter(byte index, byte[] value) throws RemoteException;

    boolean setPartKernelData(byte[] tlvData) throws RemoteException;

    boolean importAmount(String amount) throws RemoteException;

    boolean importAccountType(int accountType) throws RemoteException;

    boolean importAidSelectRes(int aidSelectRes) throws RemoteException;

    boolean importIssuerVoiceReference(byte checkRef) throws RemoteException;

    boolean importConfirmCardInfoRes(boolean res) throws RemoteException;

    boolean importPin(boolean pinBypass, byte[] pin) throws RemoteException;

    boolean importUserAuthRes(boolean authRes) throws RemoteException;

    boolean importMsgConfirmRes(boolean confirmRes) throws RemoteException;

    boolean importECashTipConfirmRes(boolean confirmRes) throws RemoteException;

    /**
     * Three arguments travel in declaration order: the flag as an int, then respCode, then tlvStr.
     * Either string may be null.
     */
    boolean importOnlineResp(boolean onlineRes, String respCode, String tlvStr) throws RemoteException;

    boolean importResultOfSignatureRequest(boolean signatureRes) throws RemoteException;

    boolean importResultOfCvmFlagVerify(boolean verifyRes) throws RemoteException;

    boolean importFinalAidConfigsSelect(boolean isSelected, byte[] aidBlob) throws RemoteException;

    boolean importCommonEventConfirm(byte eventType, byte[] confirm) throws RemoteException;

    /**
     * The option is optional on the wire behind a presence marker, and the AID data crosses as a
     * plain string.
     */
    boolean updateAID(EmvParamsOption option, String aid) throws RemoteException;

    boolean updateCAPK(EmvParamsOption option, String capk) throws RemoteException;

    List<String> readAidParameters() throws RemoteException;

    List<String> readCAPublicKeyParameters() throws RemoteException;

    boolean updateDRLParams(EmvParamsOption option, DRLParam param) throws RemoteException;

    /**
     * May return null; the reply then holds a 0 marker instead of a DRLParam.
     */
    DRLParam readDrlParam(byte[] aid) throws RemoteException;

    /**
     * The PinInfo is marker-prefixed and the callback crosses as a binder; nothing is returned, so
     * any result has to come through IPinPadPinCallback.
     */
    void createOfflinePinPad(PinInfo pinInfo, IPinPadPinCallback callback) throws RemoteException;

    /**
     * Service side. Calls from another process run onTransact on a thread from the process's
     * Binder pool. A same-process caller that got the Stub from asInterface calls the methods
     * directly on its own thread.
     */
    public static abstract class Stub extends Binder implements IEmvKernel {
        private static final String DESCRIPTOR = "com.pos.sdk.emv.IEmvKernel";
        /**
         * Codes run from 1 to 29 in the order the methods are declared. Proxy and onTransact must
         * agree on each; inserting a call in the middle shifts every later code on both sides.
         */
        static final int TRANSACTION_checkCard = 1;
        static final int TRANSACTION_stopCheckCard = 2;
        static final int TRANSACTION_processEmv = 3;
        static final int TRANSACTION_abortEmv = 4;
        static final int TRANSACTION_clearKernelICTransLog = 5;
        static final int TRANSACTION_readEmvKernelData = 6;
        static final int TRANSACTION_setEmvKernelParameter = 7;
        static final int TRANSACTION_setPartKernelData = 8;
        static final int TRANSACTION_importAmount = 9;
        static final int TRANSACTION_importAccountType = 10;
        static final int TRANSACTION_importAidSelectRes = 11;
        static final int TRANSACTION_importIssuerVoiceReference = 12;
        static final int TRANSACTION_importConfirmCardInfoRes = 13;
        static final int TRANSACTION_importPin = 14;
        static final int TRANSACTION_importUserAuthRes = 15;
        static final int TRANSACTION_importMsgConfirmRes = 16;
        static final int TRANSACTION_importECashTipConfirmRes = 17;
        static final int TRANSACTION_importOnlineResp = 18;
        static final int TRANSACTION_importResultOfSignatureRequest = 19;
        static final int TRANSACTION_importResultOfCvmFlagVerify = 20;
        static final int TRANSACTION_importFinalAidConfigsSelect = 21;
        static final int TRANSACTION_importCommonEventConfirm = 22;
        static final int TRANSACTION_updateAID = 23;
        static final int TRANSACTION_updateCAPK = 24;
        static final int TRANSACTION_readAidParameters = 25;
        static final int TRANSACTION_readCAPublicKeyParameters = 26;
        static final int TRANSACTION_updateDRLParams = 27;
        static final int TRANSACTION_readDrlParam = 28;
        static final int TRANSACTION_createOfflinePinPad = 29;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the Stub itself when the binder is local under this descriptor, avoiding
         * parcelling. Otherwise a Proxy is returned, and a null binder gives null.
         */
        public static IEmvKernel asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if (iface instanceof IEmvKernel) {
                return (IEmvKernel) iface;
            }

            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case first checks the interface token, then reads the arguments in the Proxy's
            // write order, calls the method, and writes an exception header followed by any
            // result.
            switch (code) {
                case TRANSACTION_checkCard: {
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans arrive as ints, and any non-zero value reads as true.
                    boolean canMagRead = data.readInt() != 0;
                    boolean canICRead = data.readInt() != 0;
                    boolean canRFRead = data.readInt() != 0;
                    // The timeout follows the three flags as a long. For checkCard(true, false,
                    // true, 30000, l), the Proxy writes ints 1, 0, 1, then 30000, then l's binder.
                    long timeout = data.readLong();
                    // The caller's listener binder becomes a Proxy here, or the listener object
                    // itself when in-process. A null binder yields a null listener that is passed
                    // on unchecked.
                    ICheckCardListener listener = ICheckCardListener.Stub.asInterface(data.readStrongBinder());
                    checkCard(canMagRead, canICRead, canRFRead, timeout, listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopCheckCard: {
                    data.enforceInterface(DESCRIPTOR);
                    stopCheckCard();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_processEmv: {
                    data.enforceInterface(DESCRIPTOR);
                    // The two parcelables are read one after the other, each behind its own
                    // marker. If transType was null, the next int read is already transParam's
                    // marker.
                    EmvTransType transType = data.readInt() != 0 ? EmvTransType.CREATOR.createFromParcel(data) : null;
                    EmvTransParam transParam = data.readInt() != 0 ? EmvTransParam.CREATOR.createFromParcel(data) : null;
                    // The IEmvKernelListener binder comes last, after both parcelables.
                    IEmvKernelListener listener = IEmvKernelListener.Stub.asInterface(data.readStrongBinder());
                    processEmv(transType, transParam, listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_abortEmv: {
                    data.enforceInterface(DESCRIPTOR);
                    abortEmv();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearKernelICTransLog: {
                    data.enforceInterface(DESCRIPTOR);
                    // No arguments; the token check alone guards the call.
                    boolean _result = clearKernelICTransLog();
                    reply.writeNoException();
                    // The boolean answer is written as 1 or 0 after the exception header, where
                    // the Proxy's readInt expects it.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_readEmvKernelData: {
                    data.enforceInterface(DESCRIPTOR);
                    // createStringArray gives null when the Proxy wrote a null array, so
                    // readEmvKernelData can receive null tags.
                    String[] tags = data.createStringArray();
                    byte[] _result = readEmvKernelData(tags);
                    reply.writeNoException();
                    // A null result is written as a null array, and the Proxy's createByteArray
                    // returns null.
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_setEmvKernelParameter: {
                    data.enforceInterface(DESCRIPTOR);
                    // The index was written with writeByte, so it must be read with readByte
                    // before the value array.
                    byte index = data.readByte();
                    byte[] value = data.createByteArray();
                    boolean _result = setEmvKernelParameter(index, value);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setPartKernelData: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] tlvData = data.createByteArray();
                    boolean _result = setPartKernelData(tlvData);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_importAmount: {
                    data.enforceInterface(DESCRIPTOR);
                    // The amount is a string, which may arrive as null; its format is left to
                    // importAmount.
                    String amount = data.readString();
                    boolean _result = importAmount(amount);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_importAccountType: {
                    data.enforceInterface(DESCRIPTOR);
                    int accountType = data.readInt();
                    boolean _result = importAccountType(accountType);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_importAidSelectRes: {
                    data.enforceInterface(DESCRIPTOR);
                    int aidSelectRes = data.readInt();
                    boolean _result = importAidSelectRes(aidSelectRes);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_importIssuerVoiceReference: {
                    data.enforceInterface(DESCRIPTOR);
                    byte checkRef = data.readByte();
                    boolean _result = importIssuerVoiceReference(checkRef);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_importConfirmCardInfoRes: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same int-to-boolean rule as the other single-flag import calls below it.
                    boolean res = data.readInt() != 0;
                    boolean _result = importConfirmCardInfoRes(res);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_importPin: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean pinBypass = data.readInt() != 0;
                    // The PIN bytes follow the bypass flag; a null array arrives as null.
                    byte[] pin = data.createByteArray();
                    boolean _result = importPin(pinBypass, pin);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_importUserAuthRes: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean authRes = data.readInt() != 0;
                    boolean _result = importUserAuthRes(authRes);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_importMsgConfirmRes: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean confirmRes = data.readInt() != 0;
                    boolean _result = importMsgConfirmRes(confirmRes);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_importECashTipConfirmRes: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean confirmRes = data.readInt() != 0;
                    boolean _result = importECashTipConfirmRes(confirmRes);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_importOnlineResp: {
                    data.enforceInterface(DESCRIPTOR);
                    // Read order is the flag, respCode, then tlvStr, matching the Proxy. Swapping
                    // the two string reads would give each argument the other's value.
                    boolean onlineRes = data.readInt() != 0;
                    String respCode = data.readString();
                    String tlvStr = data.readString();
                    boolean _result = importOnlineResp(onlineRes, respCode, tlvStr);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_importResultOfSignatureRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean signatureRes = data.readInt() != 0;
                    boolean _result = importResultOfSignatureRequest(signatureRes);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_importResultOfCvmFlagVerify: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean verifyRes = data.readInt() != 0;
                    boolean _result = importResultOfCvmFlagVerify(verifyRes);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_importFinalAidConfigsSelect: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean isSelected = data.readInt() != 0;
                    // The flag is read before the byte array, in the Proxy's write order.
                    byte[] aidBlob = data.createByteArray();
                    boolean _result = importFinalAidConfigsSelect(isSelected, aidBlob);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_importCommonEventConfirm: {
                    data.enforceInterface(DESCRIPTOR);
                    // The event type is a single byte, read before the confirm array.
                    byte eventType = data.readByte();
                    byte[] confirm = data.createByteArray();
                    boolean _result = importCommonEventConfirm(eventType, confirm);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_updateAID: {
                    data.enforceInterface(DESCRIPTOR);
                    // The option is read behind its marker; the AID string follows immediately
                    // after it, whether or not an option was present.
                    EmvParamsOption option = data.readInt() != 0 ? EmvParamsOption.CREATOR.createFromParcel(data) : null;
                    String aid = data.readString();
                    boolean _result = updateAID(option, aid);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_updateCAPK: {
                    data.enforceInterface(DESCRIPTOR);
                    EmvParamsOption option = data.readInt() != 0 ? EmvParamsOption.CREATOR.createFromParcel(data) : null;
                    String capk = data.readString();
                    boolean _result = updateCAPK(option, capk);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_readAidParameters: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> _result = readAidParameters();
                    reply.writeNoException();
                    // A null list is written as null and the Proxy's createStringArrayList returns
                    // null.
                    reply.writeStringList(_result);
                    return true;
                }
                case TRANSACTION_readCAPublicKeyParameters: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> _result = readCAPublicKeyParameters();
                    reply.writeNoException();
                    reply.writeStringList(_result);
                    return true;
                }
                case TRANSACTION_updateDRLParams: {
                    data.enforceInterface(DESCRIPTOR);
                    EmvParamsOption option = data.readInt() != 0 ? EmvParamsOption.CREATOR.createFromParcel(data) : null;
                    // Two marker-and-parcelable pairs in a row. For updateDRLParams(null, p), the
                    // data holds 0, then 1 and p's fields.
                    DRLParam param = data.readInt() != 0 ? DRLParam.CREATOR.createFromParcel(data) : null;
                    boolean _result = updateDRLParams(option, param);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_readDrlParam: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] aid = data.createByteArray();
                    DRLParam _result = readDrlParam(aid);
                    reply.writeNoException();
                    // A null result is sent as a single 0; otherwise a 1 precedes the DRLParam,
                    // which the Proxy's marker check mirrors.
                    if (_result != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells the object it is being written as a
                        // return value rather than as an argument.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_createOfflinePinPad: {
                    data.enforceInterface(DESCRIPTOR);
                    PinInfo pinInfo = data.readInt() != 0 ? PinInfo.CREATOR.createFromParcel(data) : null;
                    // The pin-pad callback is read after the optional PinInfo; a null binder gives
                    // a null callback.
                    IPinPadPinCallback callback = IPinPadPinCallback.Stub.asInterface(data.readStrongBinder());
                    createOfflinePinPad(pinInfo, callback);
                    reply.writeNoException();
                    return true;
                }
                // Descriptor query: replies with the same string attachInterface registered,
                // without a token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }

            // Codes outside 1 to 29 and the descriptor query go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Caller side. Each method obtains two pooled parcels, writes the token and its arguments,
         * calls transact with flag 0, rethrows any remote exception, reads the result, and
         * recycles both parcels in finally.
         */
        private static class Proxy implements IEmvKernel {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void checkCard(boolean canMagRead, boolean canICRead, boolean canRFRead, long timeout, ICheckCardListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(canMagRead ? 1 : 0);
                    _data.writeInt(canICRead ? 1 : 0);
                    _data.writeInt(canRFRead ? 1 : 0);
                    _data.writeLong(timeout);
                    // A null listener is sent as a null binder; otherwise its binder is sent, so
                    // the service can call back into it.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Blocks until the service's checkCard has returned and its reply is written;
                    // any results come later through the listener.
                    mRemote.transact(Stub.TRANSACTION_checkCard, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopCheckCard() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stopCheckCard, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void processEmv(EmvTransType transType, EmvTransParam transParam, IEmvKernelListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 then the object, or a lone 0 for null. This matches the marker test
                    // in the Stub's processEmv case.
                    if (transType != null) {
                        _data.writeInt(1);
                        transType.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (transParam != null) {
                        _data.writeInt(1);
                        transParam.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The listener's binder follows both parcelables, which is where the Stub's
                    // read expects it.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_processEmv, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void abortEmv() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_abortEmv, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean clearKernelICTransLog() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_clearKernelICTransLog, _data, _reply, 0);
                    _reply.readException();
                    // readException must come first: the exception header precedes the boolean in
                    // the reply.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] readEmvKernelData(String[] tags) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeStringArray accepts null, and the Stub then receives null tags.
                    _data.writeStringArray(tags);
                    mRemote.transact(Stub.TRANSACTION_readEmvKernelData, _data, _reply, 0);
                    _reply.readException();
                    // The whole answer comes back as one byte array, or null if the service
                    // returned null.
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setEmvKernelParameter(byte index, byte[] value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The single byte precedes the length-prefixed array, in the Stub's read
                    // order.
                    _data.writeByte(index);
                    _data.writeByteArray(value);
                    mRemote.transact(Stub.TRANSACTION_setEmvKernelParameter, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setPartKernelData(byte[] tlvData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(tlvData);
                    mRemote.transact(Stub.TRANSACTION_setPartKernelData, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean importAmount(String amount) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null amount is carried as a null string rather than rejected on this side.
                    _data.writeString(amount);
                    mRemote.transact(Stub.TRANSACTION_importAmount, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean importAccountType(int accountType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(accountType);
                    mRemote.transact(Stub.TRANSACTION_importAccountType, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean importAidSelectRes(int aidSelectRes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(aidSelectRes);
                    mRemote.transact(Stub.TRANSACTION_importAidSelectRes, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean importIssuerVoiceReference(byte checkRef) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(checkRef);
                    mRemote.transact(Stub.TRANSACTION_importIssuerVoiceReference, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean importConfirmCardInfoRes(boolean res) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(res ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_importConfirmCardInfoRes, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean importPin(boolean pinBypass, byte[] pin) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(pinBypass ? 1 : 0);
                    // The PIN bytes are sent as a length-prefixed array after the bypass flag;
                    // null is allowed.
                    _data.writeByteArray(pin);
                    mRemote.transact(Stub.TRANSACTION_importPin, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean importUserAuthRes(boolean authRes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(authRes ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_importUserAuthRes, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean importMsgConfirmRes(boolean confirmRes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(confirmRes ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_importMsgConfirmRes, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean importECashTipConfirmRes(boolean confirmRes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(confirmRes ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_importECashTipConfirmRes, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean importOnlineResp(boolean onlineRes, String respCode, String tlvStr) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The flag is written as an int, then respCode, then tlvStr, so the Stub must
                    // read them in that order.
                    _data.writeInt(onlineRes ? 1 : 0);
                    _data.writeString(respCode);
                    _data.writeString(tlvStr);
                    mRemote.transact(Stub.TRANSACTION_importOnlineResp, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean importResultOfSignatureRequest(boolean signatureRes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(signatureRes ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_importResultOfSignatureRequest, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean importResultOfCvmFlagVerify(boolean verifyRes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(verifyRes ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_importResultOfCvmFlagVerify, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean importFinalAidConfigsSelect(boolean isSelected, byte[] aidBlob) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(isSelected ? 1 : 0);
                    // The flag goes before the byte array, as the Stub's
                    // importFinalAidConfigsSelect case reads them.
                    _data.writeByteArray(aidBlob);
                    mRemote.transact(Stub.TRANSACTION_importFinalAidConfigsSelect, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean importCommonEventConfirm(byte eventType, byte[] confirm) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The event type is written as one byte, then the confirm array.
                    _data.writeByte(eventType);
                    _data.writeByteArray(confirm);
                    mRemote.transact(Stub.TRANSACTION_importCommonEventConfirm, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean updateAID(EmvParamsOption option, String aid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The option gets a presence marker, and the AID string follows it either way.
                    if (option != null) {
                        _data.writeInt(1);
                        option.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(aid);
                    mRemote.transact(Stub.TRANSACTION_updateAID, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean updateCAPK(EmvParamsOption option, String capk) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (option != null) {
                        _data.writeInt(1);
                        option.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The CAPK data follows the option block as a plain string, and may be null.
                    _data.writeString(capk);
                    mRemote.transact(Stub.TRANSACTION_updateCAPK, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<String> readAidParameters() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_readAidParameters, _data, _reply, 0);
                    _reply.readException();
                    // Rebuilds the list written by writeStringList; a null list on the service
                    // side gives null here.
                    return _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<String> readCAPublicKeyParameters() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_readCAPublicKeyParameters, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean updateDRLParams(EmvParamsOption option, DRLParam param) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (option != null) {
                        _data.writeInt(1);
                        option.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The second parcelable gets its own marker, so either argument can be null
                    // independently of the other.
                    if (param != null) {
                        _data.writeInt(1);
                        param.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_updateDRLParams, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public DRLParam readDrlParam(byte[] aid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(aid);
                    mRemote.transact(Stub.TRANSACTION_readDrlParam, _data, _reply, 0);
                    _reply.readException();
                    // The marker written by the Stub decides between reading a DRLParam and
                    // returning null.
                    return _reply.readInt() != 0 ? DRLParam.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void createOfflinePinPad(PinInfo pinInfo, IPinPadPinCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (pinInfo != null) {
                        _data.writeInt(1);
                        pinInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // A null callback crosses as a null binder; a non-null one gives the service a
                    // way to call back into this process.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_createOfflinePinPad, _data, _reply, 0);
                    // Nothing is read after the exception header, since createOfflinePinPad
                    // returns no value.
                    _reply.readException();
                } finally {
                    // Both parcels are recycled whether the call succeeded or threw.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Returns the descriptor this Proxy writes as the interface token.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }
}

/*
 * Binder plumbing for IExternalPinPad. A client gets a Proxy from Stub.asInterface, or the Stub
 * itself when the binder lives in the same process. Each Proxy method writes the interface token
 * and its arguments into a Parcel, sends it under a fixed transaction code and unpacks the reply.
 * On the service side, Stub.onTransact reads the same fields in the same order, calls the matching
 * abstract method and writes the status and result back. Bytes and byte arrays travel as they are,
 * booleans as ints, PinInfo and MacInfo behind a null flag, and the two callback types as binders.
 */
package com.pos.sdk.pinpad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the external pinpad: the key loading, PIN, MAC and TDK calls of IPinPad,
 * plus presence, signing and reset.
 */
public interface IExternalPinPad extends IInterface {
    /**
     * The boolean crosses as an int; the proxy treats any non-zero value as true.
     */
    boolean downTek(byte tekIndex, byte[] encTek, byte[] tekCheckValue) throws RemoteException;

    boolean loadTekEncryptedMainkey(byte mkeyType, byte tekIndex, byte mkeyIndex, byte[] encMkey, byte[] mkeyKcv) throws RemoteException;

    boolean disperseWkey(byte keyType, byte[] encWorkKey, byte mkeyIndex, byte wkeyIndex) throws RemoteException;

    boolean loadTekEncryptedWorkKey(byte keyType, byte tekIndex, byte wkeyIndex, byte[] encWkey, byte[] wkeyKcv) throws RemoteException;

    boolean disperseMkey(byte[] encMainKey, byte mkeyIndex) throws RemoteException;

    /**
     * Void over binder: the reply holds only the exception status, so anything the service reports
     * afterwards can reach the caller only through the callback binder.
     */
    void getPin(PinInfo pinInfo, IPinPadPinCallback callback) throws RemoteException;

    byte[] getMac(MacInfo macInfo) throws RemoteException;

    void getPinWithTime(PinInfo pinInfo, IPinPadPinCallback callback, int time) throws RemoteException;

    byte[] encryptByTDK(boolean enDerive, byte tdkIndex, byte[] src, byte[] iv) throws RemoteException;

    byte[] decryptByTDK(boolean enDerive, byte tdkIndex, byte[] src, byte[] iv) throws RemoteException;

    void stopGetPin() throws RemoteException;

    byte[] getRandom() throws RemoteException;

    byte[] getCheckValue(byte valueType, byte keyType, byte keyIndex) throws RemoteException;

    boolean isExist() throws RemoteException;

    /**
     * Like getPin, no result comes back in the reply; the listener binder is the only channel back
     * to the caller.
     */
    void startSign(String msg, IOnSignListener listener) throws RemoteException;

    void reset() throws RemoteException;

    public static abstract class Stub extends Binder implements IExternalPinPad {
        /**
         * Written first into every request by writeInterfaceToken and checked by enforceInterface
         * in every numbered case; attachInterface also registers a local Stub under it.
         */
        private static final String DESCRIPTOR = "com.pos.sdk.pinpad.IExternalPinPad";
        /**
         * These codes are the wire contract between Proxy and Stub, and both ends must number them
         * alike; if they differ, a call lands on whatever method the other side has under that
         * number. For example, downTek goes out as 1 and is dispatched by case 1.
         */
        static final int TRANSACTION_downTek = 1;
        static final int TRANSACTION_loadTekEncryptedMainkey = 2;
        static final int TRANSACTION_disperseWkey = 3;
        static final int TRANSACTION_loadTekEncryptedWorkKey = 4;
        static final int TRANSACTION_disperseMkey = 5;
        static final int TRANSACTION_getPin = 6;
        static final int TRANSACTION_getMac = 7;
        static final int TRANSACTION_getPinWithTime = 8;
        static final int TRANSACTION_encryptByTDK = 9;
        static final int TRANSACTION_decryptByTDK = 10;
        static final int TRANSACTION_stopGetPin = 11;
        static final int TRANSACTION_getRandom = 12;
        static final int TRANSACTION_getCheckValue = 13;
        static final int TRANSACTION_isExist = 14;
        static final int TRANSACTION_startSign = 15;
        static final int TRANSACTION_reset = 16;

        public Stub() {
            // Registering here lets queryLocalInterface on this binder return this object, so
            // in-process callers of asInterface skip the Proxy and the parcel round trip.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IExternalPinPad asInterface(IBinder obj) {
            // A null binder maps to a null interface rather than a Proxy around nothing.
            if (obj == null) {
                return null;
            }

            // In the same process the object itself comes back, so calls are plain Java calls with
            // no parceling; a remote binder falls through to a new Proxy.
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if (iface instanceof IExternalPinPad) {
                return (IExternalPinPad) iface;
            }

            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder; Proxy instead returns the remote binder it wraps.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each numbered case checks the token, reads arguments in exactly the order the
            // matching Proxy method wrote them, calls the implementation, then writes
            // writeNoException before any result. Returning true marks the code as handled.
            switch (code) {
                case TRANSACTION_downTek: {
                    // enforceInterface throws SecurityException when the request's token is not
                    // DESCRIPTOR, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    byte tekIndex = data.readByte();
                    byte[] encTek = data.createByteArray();
                    byte[] tekCheckValue = data.createByteArray();
                    boolean _result = downTek(tekIndex, encTek, tekCheckValue);
                    // The status header must precede the result because the proxy calls
                    // readException before readInt. The boolean goes out as 1 for true and 0 for
                    // false.
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_loadTekEncryptedMainkey: {
                    data.enforceInterface(DESCRIPTOR);
                    byte mkeyType = data.readByte();
                    byte tekIndex = data.readByte();
                    byte mkeyIndex = data.readByte();
                    byte[] encMkey = data.createByteArray();
                    // Three bytes, then the two arrays: the same order loadTekEncryptedMainkey
                    // writes them in the Proxy.
                    byte[] mkeyKcv = data.createByteArray();
                    boolean _result = loadTekEncryptedMainkey(mkeyType, tekIndex, mkeyIndex, encMkey, mkeyKcv);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_disperseWkey: {
                    data.enforceInterface(DESCRIPTOR);
                    byte keyType = data.readByte();
                    // Unlike the other key-loading cases, the array sits between keyType and the
                    // two indexes; reading the bytes first would take array data as indexes.
                    byte[] encWorkKey = data.createByteArray();
                    byte mkeyIndex = data.readByte();
                    byte wkeyIndex = data.readByte();
                    boolean _result = disperseWkey(keyType, encWorkKey, mkeyIndex, wkeyIndex);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_loadTekEncryptedWorkKey: {
                    data.enforceInterface(DESCRIPTOR);
                    byte keyType = data.readByte();
                    byte tekIndex = data.readByte();
                    byte wkeyIndex = data.readByte();
                    byte[] encWkey = data.createByteArray();
                    byte[] wkeyKcv = data.createByteArray();
                    boolean _result = loadTekEncryptedWorkKey(keyType, tekIndex, wkeyIndex, encWkey, wkeyKcv);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_disperseMkey: {
                    data.enforceInterface(DESCRIPTOR);
                    // Array first, then the index: the reverse of downTek's byte-then-arrays
                    // order.
                    byte[] encMainKey = data.createByteArray();
                    byte mkeyIndex = data.readByte();
                    boolean _result = disperseMkey(encMainKey, mkeyIndex);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getPin: {
                    data.enforceInterface(DESCRIPTOR);
                    // A 0 flag means the caller passed null, and the implementation receives null;
                    // a 1 is followed by the PinInfo fields, which CREATOR reads back.
                    PinInfo pinInfo = data.readInt() != 0 ? PinInfo.CREATOR.createFromParcel(data) : null;
                    // The callback arrives as a binder and is turned back into an
                    // IPinPadPinCallback here, so calls on it go to the caller's process when that
                    // is remote.
                    IPinPadPinCallback callback = IPinPadPinCallback.Stub.asInterface(data.readStrongBinder());
                    getPin(pinInfo, callback);
                    reply.writeNoException();
                    // Only the status header is written; getPin has no return value.
                    return true;
                }
                case TRANSACTION_getMac: {
                    data.enforceInterface(DESCRIPTOR);
                    MacInfo macInfo = data.readInt() != 0 ? MacInfo.CREATOR.createFromParcel(data) : null;
                    byte[] _result = getMac(macInfo);
                    reply.writeNoException();
                    // writeByteArray also carries a null result, which the proxy's createByteArray
                    // reads back as null.
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_getPinWithTime: {
                    data.enforceInterface(DESCRIPTOR);
                    PinInfo pinInfo = data.readInt() != 0 ? PinInfo.CREATOR.createFromParcel(data) : null;
                    IPinPadPinCallback callback = IPinPadPinCallback.Stub.asInterface(data.readStrongBinder());
                    // The int comes after the callback binder, matching the order getPinWithTime
                    // writes it.
                    int time = data.readInt();
                    getPinWithTime(pinInfo, callback, time);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_encryptByTDK: {
                    data.enforceInterface(DESCRIPTOR);
                    // enDerive crosses as an int; any non-zero value reads as true.
                    boolean enDerive = data.readInt() != 0;
                    byte tdkIndex = data.readByte();
                    byte[] src = data.createByteArray();
                    byte[] iv = data.createByteArray();
                    byte[] _result = encryptByTDK(enDerive, tdkIndex, src, iv);
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_decryptByTDK: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same layout as encryptByTDK; only the transaction code tells the two apart.
                    boolean enDerive = data.readInt() != 0;
                    byte tdkIndex = data.readByte();
                    byte[] src = data.createByteArray();
                    byte[] iv = data.createByteArray();
                    byte[] _result = decryptByTDK(enDerive, tdkIndex, src, iv);
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_stopGetPin: {
                    // Nothing to read after the token; the reply carries only the status.
                    data.enforceInterface(DESCRIPTOR);
                    stopGetPin();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getRandom: {
                    data.enforceInterface(DESCRIPTOR);
                    // The bytes come from the implementation; the reply passes them through
                    // unchanged, null included.
                    byte[] _result = getRandom();
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_getCheckValue: {
                    data.enforceInterface(DESCRIPTOR);
                    // Three bytes in the order valueType, keyType, keyIndex; the Proxy must write
                    // them in the same order.
                    byte valueType = data.readByte();
                    byte keyType = data.readByte();
                    byte keyIndex = data.readByte();
                    byte[] _result = getCheckValue(valueType, keyType, keyIndex);
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_isExist: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isExist();
                    reply.writeNoException();
                    // Same int encoding as the other boolean results: 1 or 0.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_startSign: {
                    data.enforceInterface(DESCRIPTOR);
                    // readString gives back null when the proxy wrote a null msg.
                    String msg = data.readString();
                    IOnSignListener listener = IOnSignListener.Stub.asInterface(data.readStrongBinder());
                    startSign(msg, listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reset: {
                    data.enforceInterface(DESCRIPTOR);
                    reset();
                    reply.writeNoException();
                    return true;
                }
                case INTERFACE_TRANSACTION: {
                    // Answers the descriptor query with DESCRIPTOR; unlike the numbered cases, it
                    // checks no token.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }

            // Codes not listed go to Binder.onTransact, which handles the framework's own codes
            // and returns false otherwise.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side half: holds the remote binder and turns each interface call into one
         * transact with its own pair of pooled parcels.
         */
        private static class Proxy implements IExternalPinPad {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean downTek(byte tekIndex, byte[] encTek, byte[] tekCheckValue) throws RemoteException {
                // Both parcels come from the pool and go back in finally, including when transact
                // throws RemoteException or readException rethrows what the service reported.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    // The token must come first, because the stub's enforceInterface reads it
                    // before any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(tekIndex);
                    _data.writeByteArray(encTek);
                    _data.writeByteArray(tekCheckValue);
                    // Flag 0 makes the call synchronous: this thread waits until the service has
                    // written the reply.
                    mRemote.transact(Stub.TRANSACTION_downTek, _data, _reply, 0);
                    // readException consumes the status header and throws if the service reported
                    // an exception, so the result is read only on success.
                    _reply.readException();
                    // The return value is read before finally recycles _reply, so nothing is read
                    // from a recycled parcel.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean loadTekEncryptedMainkey(byte mkeyType, byte tekIndex, byte mkeyIndex, byte[] encMkey, byte[] mkeyKcv) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(mkeyType);
                    _data.writeByte(tekIndex);
                    _data.writeByte(mkeyIndex);
                    // Arrays go after the three bytes, matching the reads in the stub's case for
                    // this code.
                    _data.writeByteArray(encMkey);
                    _data.writeByteArray(mkeyKcv);
                    mRemote.transact(Stub.TRANSACTION_loadTekEncryptedMainkey, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean disperseWkey(byte keyType, byte[] encWorkKey, byte mkeyIndex, byte wkeyIndex) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(keyType);
                    // The array goes between keyType and the indexes, the order the stub's case
                    // for this code reads.
                    _data.writeByteArray(encWorkKey);
                    _data.writeByte(mkeyIndex);
                    _data.writeByte(wkeyIndex);
                    mRemote.transact(Stub.TRANSACTION_disperseWkey, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean loadTekEncryptedWorkKey(byte keyType, byte tekIndex, byte wkeyIndex, byte[] encWkey, byte[] wkeyKcv) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(keyType);
                    _data.writeByte(tekIndex);
                    _data.writeByte(wkeyIndex);
                    _data.writeByteArray(encWkey);
                    _data.writeByteArray(wkeyKcv);
                    mRemote.transact(Stub.TRANSACTION_loadTekEncryptedWorkKey, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean disperseMkey(byte[] encMainKey, byte mkeyIndex) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Array before index; swapping these lines would desynchronise the stub's
                    // reads.
                    _data.writeByteArray(encMainKey);
                    _data.writeByte(mkeyIndex);
                    mRemote.transact(Stub.TRANSACTION_disperseMkey, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getPin(PinInfo pinInfo, IPinPadPinCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Presence flag: 1 followed by the PinInfo fields, or 0 alone for null; the
                    // stub builds a PinInfo only when it reads 1.
                    if (pinInfo != null) {
                        _data.writeInt(1);
                        pinInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // A null callback is sent as a null binder, so asBinder is never called on
                    // null.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_getPin, _data, _reply, 0);
                    // There is no result to read; this returns as soon as the service's getPin
                    // returns, which says nothing about when any callback fires.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] getMac(MacInfo macInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (macInfo != null) {
                        _data.writeInt(1);
                        // Same presence-flag scheme as PinInfo in getPin, here for MacInfo.
                        macInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_getMac, _data, _reply, 0);
                    _reply.readException();
                    // Yields null when the service returned null, so callers must handle a null
                    // MAC.
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getPinWithTime(PinInfo pinInfo, IPinPadPinCallback callback, int time) throws RemoteException {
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
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // The int is written after the callback binder, in the position the stub reads
                    // it.
                    _data.writeInt(time);
                    mRemote.transact(Stub.TRANSACTION_getPinWithTime, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] encryptByTDK(boolean enDerive, byte tdkIndex, byte[] src, byte[] iv) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // true becomes 1 and false 0; the stub reads any non-zero value as true.
                    _data.writeInt(enDerive ? 1 : 0);
                    _data.writeByte(tdkIndex);
                    _data.writeByteArray(src);
                    _data.writeByteArray(iv);
                    mRemote.transact(Stub.TRANSACTION_encryptByTDK, _data, _reply, 0);
                    _reply.readException();
                    // Result bytes as written by the service, or null if it returned null.
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] decryptByTDK(boolean enDerive, byte tdkIndex, byte[] src, byte[] iv) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same parcel layout as encryptByTDK, sent under the decrypt code.
                    _data.writeInt(enDerive ? 1 : 0);
                    _data.writeByte(tdkIndex);
                    _data.writeByteArray(src);
                    _data.writeByteArray(iv);
                    mRemote.transact(Stub.TRANSACTION_decryptByTDK, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopGetPin() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The request carries only the token.
                    mRemote.transact(Stub.TRANSACTION_stopGetPin, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] getRandom() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getRandom, _data, _reply, 0);
                    _reply.readException();
                    // Whatever length the service produced comes back; no size is checked here.
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] getCheckValue(byte valueType, byte keyType, byte keyIndex) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The three bytes must stay in the order the stub reads them: valueType,
                    // keyType, keyIndex.
                    _data.writeByte(valueType);
                    _data.writeByte(keyType);
                    _data.writeByte(keyIndex);
                    mRemote.transact(Stub.TRANSACTION_getCheckValue, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isExist() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isExist, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero int counts as present.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startSign(String msg, IOnSignListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null msg is allowed; writeString encodes null and the stub's readString
                    // restores it.
                    _data.writeString(msg);
                    // A null listener is sent as a null binder, as with the getPin callback.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_startSign, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reset() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reset, _data, _reply, 0);
                    // Any failure surfaces here as the rethrown exception; there is no result to
                    // read.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Returns the local constant without a remote call.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }
}

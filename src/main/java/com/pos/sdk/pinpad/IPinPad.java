/*
 * Carries PIN pad operations (key loading, PIN entry, MAC, data encryption and decryption, random
 * bytes and a few settings) across an Android Binder boundary. A client gets an IPinPad from
 * Stub.asInterface. If the binder belongs to the same process, that is the service object itself;
 * otherwise it is a Proxy over the remote binder. Each Proxy method writes the interface token and
 * its arguments into a Parcel in a fixed order, sends them under a numbered transaction code, and
 * reads back an exception header and then any result. On the service side Stub.onTransact switches
 * on that code, checks the token, reads the arguments back in the same order, calls the abstract
 * method and writes the header and result. The descriptor string, the code numbers and each call's
 * field order form one contract that both classes must follow.
 */
package com.pos.sdk.pinpad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Implementations extend Stub, and callers use whatever asInterface returns, so the same method
 * set serves direct in-process calls and cross-process calls alike.
 */
public interface IPinPad extends IInterface {
    /**
     * Every boolean result crosses the wire as an int, 1 for true and 0 for false, and the Proxy
     * turns any nonzero int back into true.
     */
    boolean disperseMkey(byte[] encMainKey, byte mkeyIndex) throws RemoteException;

    boolean disperseSM4Mkey(int desKeyId, byte[] encMainKey, byte mode) throws RemoteException;

    /**
     * On the wire this is one byte, the array, then two more bytes. The Stub reads by position, so
     * the array's place between the bytes is part of the contract.
     */
    boolean disperseWkey(byte keyType, byte[] encWorkKey, byte mkeyIndex, byte wkeyIndex) throws RemoteException;

    /**
     * The index byte is followed by two arrays, the encrypted key and then the check value, which
     * the receiving side can tell apart only by their order.
     */
    boolean downTek(byte tekIndex, byte[] encTek, byte[] tekCheckValue) throws RemoteException;

    /**
     * The flag crosses as int 1 or 0, and the Stub decodes any nonzero int as true.
     */
    boolean setKeyVoice(boolean open) throws RemoteException;

    boolean setPinpadCancelMode(byte mode) throws RemoteException;

    void confirmGetPin() throws RemoteException;

    /**
     * Nothing comes back in the reply apart from the exception header. The callback crosses as a
     * binder object, so the receiving side holds a reference to the caller's callback object, not
     * a copy of it.
     */
    void getPin(PinInfo pinInfo, IPinPadPinCallback callback) throws RemoteException;

    /**
     * Uses the same parcel layout as getPin, with the time int appended after the callback binder.
     * A null pinInfo or callback arrives as null on the other side.
     */
    void getPinWithTime(PinInfo pinInfo, IPinPadPinCallback callback, int time) throws RemoteException;

    void stopGetPin() throws RemoteException;

    /**
     * A null src or iv survives the trip: writeByteArray writes a length of -1 for null, and
     * createByteArray turns that back into null.
     */
    byte[] decryptByTDK(boolean enDerive, byte tdkIndex, byte[] src, byte[] iv) throws RemoteException;

    byte[] encryptByTDK(boolean enDerive, byte tdkIndex, byte[] src, byte[] iv) throws RemoteException;

    byte[] getCheckValue(byte valueType, byte keyType, byte keyIndex) throws RemoteException;

    /**
     * The MacInfo is written through its own writeToParcel after a presence int, so a null macInfo
     * is sent as just the int 0.
     */
    byte[] getMac(MacInfo macInfo) throws RemoteException;

    byte[] getRandom() throws RemoteException;

    boolean loadTekEncryptedMainkey(byte mkeyType, byte tekIndex, byte mkeyIndex, byte[] encMkey, byte[] mkeyKcv) throws RemoteException;

    boolean loadTekEncryptedWorkKey(byte wkeyType, byte tekIndex, byte wkeyIndex, byte[] encWkey, byte[] wkeyKcv) throws RemoteException;

    /**
     * Returns whatever array the service writes back; a null result from the implementation
     * reaches the caller as null.
     */
    byte[] encryptByDEK(boolean enDerive, byte dekIndex, byte[] src) throws RemoteException;

    byte[] decryptByDEK(boolean enDerive, byte dekIndex, byte[] src) throws RemoteException;

    /**
     * Returns no value, so the caller learns of a failure only through an exception that
     * readException rethrows.
     */
    void setSupportCbc(boolean flag) throws RemoteException;

    public static abstract class Stub extends Binder implements IPinPad {
        /**
         * Every Proxy call writes this token first, and every Stub case checks it with
         * enforceInterface. attachInterface and queryLocalInterface also key on it, so changing it
         * on one side breaks both the token check and the in-process lookup.
         */
        private static final String DESCRIPTOR = "com.pos.sdk.pinpad.IPinPad";

        /**
         * Transaction codes are part of the wire contract with already-built clients, so none may
         * be renumbered.
         */
        static final int TRANSACTION_stopGetPin = 1;

        static final int TRANSACTION_getRandom = 2;

        static final int TRANSACTION_disperseWkey = 3;

        static final int TRANSACTION_disperseMkey = 4;

        static final int TRANSACTION_disperseSM4Mkey = 5;

        static final int TRANSACTION_confirmGetPin = 6;

        static final int TRANSACTION_getPin = 7;

        static final int TRANSACTION_getMac = 8;

        static final int TRANSACTION_setKeyVoice = 9;

        static final int TRANSACTION_downTek = 10;

        static final int TRANSACTION_getPinWithTime = 11;

        static final int TRANSACTION_setPinpadCancelMode = 12;

        static final int TRANSACTION_encryptByTDK = 13;

        static final int TRANSACTION_decryptByTDK = 14;

        static final int TRANSACTION_loadTekEncryptedMainkey = 15;

        static final int TRANSACTION_loadTekEncryptedWorkKey = 16;

        static final int TRANSACTION_getCheckValue = 17;

        static final int TRANSACTION_setSupportCbc = 18;

        static final int TRANSACTION_encryptByDEK = 19;

        /**
         * The codes run from 1 to 20, and the first equals Binder's FIRST_CALL_TRANSACTION. A new
         * call needs an unused number, used both in the Proxy's transact and in a matching
         * onTransact case; a code with no case falls through to super.onTransact.
         */
        static final int TRANSACTION_decryptByDEK = 20;

        /**
         * attachInterface records this object under DESCRIPTOR. That record is what lets
         * queryLocalInterface in asInterface find the object when the binder has not left the
         * process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Chooses how calls will travel. A binder from the same process finds this Stub through
         * queryLocalInterface, and calls then run as plain method calls with no parceling. A
         * binder from another process has no local interface, so its calls go through a new Proxy.
         */
        public static IPinPad asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy wrapped around null.
            if (obj == null)
                return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IPinPad)
                return (IPinPad)iin;
            // Each call makes a fresh Proxy, so two lookups on one binder give two distinct
            // wrappers over the same remote object.
            return new Proxy(obj);
        }

        /**
         * The Stub is its own Binder, so this instance is the object handed to the framework.
         */
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The framework's descriptor query. It answers with the descriptor and reads no
                // token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_stopGetPin:
                    // enforceInterface throws SecurityException when the token in the parcel does
                    // not match DESCRIPTOR, so the implementation is not reached for a parcel
                    // written against another interface.
                    data.enforceInterface(DESCRIPTOR);
                    stopGetPin();
                    // The header must come before any result, because the Proxy calls
                    // readException before reading the result. Written after the result, the
                    // header would be misread and the result bytes taken for it.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getRandom:
                    data.enforceInterface(DESCRIPTOR);
                    // This call takes no arguments, so only the token is read from data.
                    byte[] _result = getRandom();
                    reply.writeNoException();
                    // A null array from the implementation goes out as length -1, and the Proxy's
                    // createByteArray returns null for it.
                    reply.writeByteArray(_result);
                    return true;
                case TRANSACTION_disperseWkey:
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are evaluated left to right, and that matches Proxy's write order:
                    // key type byte, array, TMK index byte, work-key index byte. Splitting this
                    // into separate reads must keep that order.
                    boolean disperseWkeyOk = disperseWkey(data.readByte(), data.createByteArray(), data.readByte(), data.readByte());
                    reply.writeNoException();
                    // The boolean goes back as int 1 or 0, and Proxy.disperseWkey decodes it with
                    // readInt() != 0.
                    reply.writeInt(disperseWkeyOk ? 1 : 0);
                    return true;
                case TRANSACTION_disperseMkey:
                    data.enforceInterface(DESCRIPTOR);
                    // The array comes first and the TMK index byte second, mirroring
                    // Proxy.disperseMkey.
                    boolean disperseMkeyOk = disperseMkey(data.createByteArray(), data.readByte());
                    reply.writeNoException();
                    reply.writeInt(disperseMkeyOk ? 1 : 0);
                    return true;
                case TRANSACTION_disperseSM4Mkey:
                    data.enforceInterface(DESCRIPTOR);
                    // The key id is read as a full int, not a byte, followed by the array and then
                    // the mode byte, mirroring Proxy.disperseSM4Mkey.
                    boolean disperseSM4MkeyOk = disperseSM4Mkey(data.readInt(), data.createByteArray(), data.readByte());
                    reply.writeNoException();
                    reply.writeInt(disperseSM4MkeyOk ? 1 : 0);
                    return true;
                case TRANSACTION_confirmGetPin:
                    data.enforceInterface(DESCRIPTOR);
                    confirmGetPin();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getPin:
                    data.enforceInterface(DESCRIPTOR);
                    PinInfo _arg0 = null;
                    // The presence int decides whether a PinInfo follows. For a null pinInfo the
                    // Proxy sends 0, so _arg0 stays null and the next read is the callback binder;
                    // otherwise it sends 1 before the fields.
                    if (data.readInt() != 0)
                        _arg0 = PinInfo.CREATOR.createFromParcel(data);
                    // A null binder becomes a null callback. A binder from another process becomes
                    // a callback proxy that the implementation can call back through.
                    IPinPadPinCallback _arg1 = IPinPadPinCallback.Stub.asInterface(data.readStrongBinder());
                    // Only the header is written back, so the reply itself carries no result for
                    // this call.
                    getPin(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getMac:
                    data.enforceInterface(DESCRIPTOR);
                    MacInfo _arg02 = null;
                    // Uses the same presence-int scheme as PinInfo: a 0 leaves _arg02 null, and no
                    // MacInfo fields are read.
                    if (data.readInt() != 0)
                        _arg02 = MacInfo.CREATOR.createFromParcel(data);
                    byte[] _result2 = getMac(_arg02);
                    reply.writeNoException();
                    reply.writeByteArray(_result2);
                    return true;
                case TRANSACTION_setKeyVoice:
                    data.enforceInterface(DESCRIPTOR);
                    // Any nonzero int reads as true, matching the 1 the Proxy writes for true.
                    boolean _arg03 = data.readInt() != 0;
                    boolean keyVoiceOk = setKeyVoice(_arg03);
                    reply.writeNoException();
                    reply.writeInt(keyVoiceOk ? 1 : 0);
                    return true;
                case TRANSACTION_downTek:
                    data.enforceInterface(DESCRIPTOR);
                    // The index byte comes first, then the encrypted key array and the check value
                    // array. The two arrays are told apart only by their position.
                    boolean downTekOk = downTek(data.readByte(), data.createByteArray(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(downTekOk ? 1 : 0);
                    return true;
                case TRANSACTION_getPinWithTime:
                    data.enforceInterface(DESCRIPTOR);
                    PinInfo _arg04 = null;
                    if (data.readInt() != 0)
                        _arg04 = PinInfo.CREATOR.createFromParcel(data);
                    IPinPadPinCallback _arg12 = IPinPadPinCallback.Stub.asInterface(data.readStrongBinder());
                    // The time int is read last, after the binder, which is where
                    // Proxy.getPinWithTime writes it.
                    int _arg2 = data.readInt();
                    getPinWithTime(_arg04, _arg12, _arg2);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setPinpadCancelMode:
                    data.enforceInterface(DESCRIPTOR);
                    // A single byte carries the mode, and the result travels back as int 1 or 0.
                    boolean cancelModeOk = setPinpadCancelMode(data.readByte());
                    reply.writeNoException();
                    reply.writeInt(cancelModeOk ? 1 : 0);
                    return true;
                case TRANSACTION_encryptByTDK:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg05 = data.readInt() != 0;
                    // For the TDK calls the order is flag int, index byte, source array, then IV
                    // array. The two arrays share a type, so the order alone tells them apart.
                    byte _arg13 = data.readByte();
                    byte[] _arg22 = data.createByteArray();
                    byte[] _arg3 = data.createByteArray();
                    // The result array follows the header; a null result arrives as null at the
                    // Proxy.
                    byte[] _result5 = encryptByTDK(_arg05, _arg13, _arg22, _arg3);
                    reply.writeNoException();
                    reply.writeByteArray(_result5);
                    return true;
                case TRANSACTION_decryptByTDK:
                    data.enforceInterface(DESCRIPTOR);
                    // Decryption shares encryption's layout exactly, so only the transaction code
                    // separates the two calls.
                    boolean _arg06 = data.readInt() != 0;
                    byte _arg14 = data.readByte();
                    byte[] _arg23 = data.createByteArray();
                    byte[] _arg32 = data.createByteArray();
                    byte[] _result4 = decryptByTDK(_arg06, _arg14, _arg23, _arg32);
                    reply.writeNoException();
                    reply.writeByteArray(_result4);
                    return true;
                case TRANSACTION_loadTekEncryptedMainkey:
                    data.enforceInterface(DESCRIPTOR);
                    // The three bytes are mkeyType, tekIndex and mkeyIndex in that order, followed
                    // by the encrypted key and then its check value.
                    boolean mainKeyLoaded = loadTekEncryptedMainkey(data.readByte(), data.readByte(), data.readByte(), data.createByteArray(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(mainKeyLoaded ? 1 : 0);
                    return true;
                case TRANSACTION_loadTekEncryptedWorkKey:
                    data.enforceInterface(DESCRIPTOR);
                    // Same layout as loadTekEncryptedMainkey, with the work-key type in the first
                    // byte.
                    boolean workKeyLoaded = loadTekEncryptedWorkKey(data.readByte(), data.readByte(), data.readByte(), data.createByteArray(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(workKeyLoaded ? 1 : 0);
                    return true;
                case TRANSACTION_getCheckValue:
                    data.enforceInterface(DESCRIPTOR);
                    // The bytes are valueType, keyType and keyIndex, in the order Proxy writes
                    // them.
                    byte[] _result3 = getCheckValue(data.readByte(), data.readByte(), data.readByte());
                    reply.writeNoException();
                    reply.writeByteArray(_result3);
                    return true;
                case TRANSACTION_setSupportCbc:
                    data.enforceInterface(DESCRIPTOR);
                    // Unlike setKeyVoice, this case writes nothing after the header.
                    boolean _arg07 = data.readInt() != 0;
                    setSupportCbc(_arg07);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_encryptByDEK:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg08 = data.readInt() != 0;
                    // For the DEK calls the order is flag int, index byte, then source array. There
                    // is no IV argument, unlike the TDK calls.
                    byte _arg15 = data.readByte();
                    byte[] _arg24 = data.createByteArray();
                    byte[] _result6 = encryptByDEK(_arg08, _arg15, _arg24);
                    reply.writeNoException();
                    reply.writeByteArray(_result6);
                    return true;
                case TRANSACTION_decryptByDEK:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg09 = data.readInt() != 0;
                    byte _arg16 = data.readByte();
                    byte[] _arg25 = data.createByteArray();
                    // Uses the same three-field layout as encryptByDEK; again only the code tells
                    // the two apart.
                    byte[] _result7 = decryptByDEK(_arg09, _arg16, _arg25);
                    reply.writeNoException();
                    reply.writeByteArray(_result7);
                    return true;
            }
            // Codes not handled above go to Binder's own onTransact, which handles codes the
            // framework defines and otherwise returns false.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * A client-side IPinPad over a remote binder. Every method obtains two pooled parcels,
         * writes the token and its arguments, and sends a synchronous transact. It then rethrows
         * any remote exception through readException, reads the result, and recycles both parcels
         * in finally whether or not anything threw.
         */
        private static class Proxy implements IPinPad {
            /**
             * All calls go through this remote binder, which is set once in the constructor.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                // Returns the remote binder rather than this wrapper, so passing the proxy on to
                // another process passes along the original remote reference.
                return this.mRemote;
            }

            /**
             * IPinPad does not declare this method; it returns the same DESCRIPTOR that tags the
             * parcels.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void stopGetPin() throws RemoteException {
                // Both parcels come from a pool through obtain and go back through recycle in
                // finally; neither may be used after it is recycled.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A flags value of 0 means FLAG_ONEWAY is not set, so transact blocks until
                    // the Stub has written its reply.
                    this.mRemote.transact(TRANSACTION_stopGetPin, _data, _reply, 0);
                    // Rethrows an exception that the service side wrote into the reply header.
                    // After the Stub's writeNoException it returns normally.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public byte[] getRandom() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getRandom, _data, _reply, 0);
                    _reply.readException();
                    // Read only after readException has consumed the header; a length of -1 in the
                    // reply yields null.
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean disperseWkey(byte keyType, byte[] encWorkKey, byte mkeyIndex, byte wkeyIndex) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(keyType);
                    // The array sits between the key type byte and the two index bytes. Moving it
                    // would shift every later read in the Stub.
                    _data.writeByteArray(encWorkKey);
                    _data.writeByte(mkeyIndex);
                    _data.writeByte(wkeyIndex);
                    this.mRemote.transact(TRANSACTION_disperseWkey, _data, _reply, 0);
                    _reply.readException();
                    // Decodes the Stub's 1 or 0. The int is read only after readException has
                    // consumed the header in front of it.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean disperseMkey(byte[] encMainKey, byte mkeyIndex) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(encMainKey);
                    _data.writeByte(mkeyIndex);
                    this.mRemote.transact(TRANSACTION_disperseMkey, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean disperseSM4Mkey(int desKeyId, byte[] encMainKey, byte mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The id is written as an int because the Stub reads it with readInt.
                    _data.writeInt(desKeyId);
                    _data.writeByteArray(encMainKey);
                    _data.writeByte(mode);
                    this.mRemote.transact(TRANSACTION_disperseSM4Mkey, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void confirmGetPin() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_confirmGetPin, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void getPin(PinInfo pinInfo, IPinPadPinCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A presence int goes before the PinInfo so the Stub can tell null apart from
                    // a parcelled object. For null only 0 is sent; otherwise 1 is sent, followed
                    // by the fields.
                    if (pinInfo != null) {
                        _data.writeInt(1);
                        // Passing 0 gives writeToParcel no special write flags.
                        pinInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Sends the callback's binder, or null. The Stub turns it back into a callback
                    // with IPinPadPinCallback.Stub.asInterface.
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_getPin, _data, _reply, 0);
                    // Only the header comes back, and the method returns nothing.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public byte[] getMac(MacInfo macInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Uses the same presence-int scheme as getPin, so a null macInfo costs only
                    // the int 0.
                    if (macInfo != null) {
                        _data.writeInt(1);
                        macInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(TRANSACTION_getMac, _data, _reply, 0);
                    _reply.readException();
                    // Returns the MAC bytes, or null if the service wrote a null array.
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean setKeyVoice(boolean open) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // true becomes 1 and false becomes 0; the Stub reads the value back with
                    // readInt() != 0.
                    _data.writeInt(open ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_setKeyVoice, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean downTek(byte tekIndex, byte[] encTek, byte[] tekCheckValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(tekIndex);
                    _data.writeByteArray(encTek);
                    _data.writeByteArray(tekCheckValue);
                    this.mRemote.transact(TRANSACTION_downTek, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void getPinWithTime(PinInfo pinInfo, IPinPadPinCallback callback, int time) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Handles the PinInfo and the callback exactly as getPin does, so the two
                    // calls differ on the wire only by the code and the trailing time int.
                    if (pinInfo != null) {
                        _data.writeInt(1);
                        pinInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    // The time goes last, after the callback binder, in the position the Stub
                    // reads it.
                    _data.writeInt(time);
                    this.mRemote.transact(TRANSACTION_getPinWithTime, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean setPinpadCancelMode(byte mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(mode);
                    this.mRemote.transact(TRANSACTION_setPinpadCancelMode, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public byte[] encryptByTDK(boolean enDerive, byte tdkIndex, byte[] src, byte[] iv) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enDerive ? 1 : 0);
                    _data.writeByte(tdkIndex);
                    _data.writeByteArray(src);
                    // Both arrays share a type, so swapping these two writes would silently
                    // exchange src and iv on the Stub side rather than fail.
                    _data.writeByteArray(iv);
                    this.mRemote.transact(TRANSACTION_encryptByTDK, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public byte[] decryptByTDK(boolean enDerive, byte tdkIndex, byte[] src, byte[] iv) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enDerive ? 1 : 0);
                    // Uses the same field sequence as encryptByTDK; only the transaction code
                    // differs.
                    _data.writeByte(tdkIndex);
                    _data.writeByteArray(src);
                    _data.writeByteArray(iv);
                    this.mRemote.transact(TRANSACTION_decryptByTDK, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean loadTekEncryptedMainkey(byte mkeyType, byte tekIndex, byte mkeyIndex, byte[] encMkey, byte[] mkeyKcv) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Each of these three writes maps to one readByte in the Stub's case. Adding a
                    // field therefore needs a matching read in the same slot on that side.
                    _data.writeByte(mkeyType);
                    _data.writeByte(tekIndex);
                    _data.writeByte(mkeyIndex);
                    _data.writeByteArray(encMkey);
                    _data.writeByteArray(mkeyKcv);
                    this.mRemote.transact(TRANSACTION_loadTekEncryptedMainkey, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean loadTekEncryptedWorkKey(byte wkeyType, byte tekIndex, byte wkeyIndex, byte[] encWkey, byte[] wkeyKcv) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(wkeyType);
                    _data.writeByte(tekIndex);
                    _data.writeByte(wkeyIndex);
                    _data.writeByteArray(encWkey);
                    _data.writeByteArray(wkeyKcv);
                    this.mRemote.transact(TRANSACTION_loadTekEncryptedWorkKey, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public byte[] getCheckValue(byte valueType, byte keyType, byte keyIndex) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(valueType);
                    _data.writeByte(keyType);
                    _data.writeByte(keyIndex);
                    this.mRemote.transact(TRANSACTION_getCheckValue, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Nothing is read after readException, because the Stub writes no result for this call.
             */
            public void setSupportCbc(boolean _isSupport) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The flag still crosses as an int, which the Stub reads back with readInt()
                    // != 0.
                    _data.writeInt(_isSupport ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_setSupportCbc, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public byte[] encryptByDEK(boolean enDerive, byte dekIndex, byte[] src) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The layout is flag, index byte, then data, matching the Stub.
                    _data.writeInt(enDerive ? 1 : 0);
                    _data.writeByte(dekIndex);
                    _data.writeByteArray(src);
                    this.mRemote.transact(TRANSACTION_encryptByDEK, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public byte[] decryptByDEK(boolean enDerive, byte dekIndex, byte[] src) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enDerive ? 1 : 0);
                    _data.writeByte(dekIndex);
                    _data.writeByteArray(src);
                    this.mRemote.transact(TRANSACTION_decryptByDEK, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

/*
 * Defines a Binder IPC contract for six key operations and carries it between processes. A client
 * gets an IDukpt from Stub.asInterface, and its Proxy packs each call's arguments into a Parcel
 * after the interface token, then sends it under a transaction code. On the service side, a Stub
 * subclass receives that Parcel in onTransact, checks the token, unpacks the arguments in the same
 * order, runs its own implementation and writes an exception header followed by any result. Both
 * ends must agree on the descriptor, the codes and the write and read order of each method;
 * changing one side alone breaks the call.
 */
package com.pos.sdk.dukpt;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.pos.sdk.pinpad.IPinPadPinCallback;
import com.pos.sdk.pinpad.PinInfo;

public interface IDukpt extends IInterface {

    /**
     * Service-side base class: an implementation extends it and supplies the six interface
     * methods, while onTransact turns incoming Parcels into calls on them.
     */
    abstract class Stub extends Binder implements IDukpt {

        /**
         * Written as the interface token by every Proxy call and checked by enforceInterface in
         * onTransact, so client and service must hold the same string or every call is rejected.
         */
        private static final String DESCRIPTOR = "com.pos.sdk.dukpt.IDukpt";
        /**
         * Transaction codes are not in declaration order.
         */
        static final int TRANSACTION_dukptDerivedKey = 1;
        /**
         * Each code is both the transact code the Proxy sends and the case onTransact switches on,
         * so a value may change only on both sides together.
         */
        static final int TRANSACTION_getDecData = 5;
        static final int TRANSACTION_getDukptData = 6;
        static final int TRANSACTION_getDukptMac = 3;
        static final int TRANSACTION_getDukptPin = 2;
        static final int TRANSACTION_loadIPEK = 4;

        private static class Proxy implements IDukpt {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public byte[] dukptDerivedKey(int algo, int groupIdx, int transNo, int modeType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(algo);
                    _data.writeInt(groupIdx);
                    _data.writeInt(transNo);
                    _data.writeInt(modeType);
                    // Flags 0 make this a two-way call that blocks until the service has written
                    // its reply.
                    this.mRemote.transact(TRANSACTION_dukptDerivedKey, _data, _reply, 0);
                    // Must come before reading the result, because the service writes the
                    // exception header first and the result after it.
                    _reply.readException();
                    // A null array written by the service comes back as null here, since
                    // writeByteArray marks null with a length of -1.
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void getDukptPin(int algo, int cardNoDealType, PinInfo pinInfo, IPinPadPinCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(algo);
                    _data.writeInt(cardNoDealType);
                    // A 1 or 0 flag precedes the parcelable so the receiver can tell a null
                    // PinInfo from an empty one; onTransact reads this flag before
                    // createFromParcel.
                    if (pinInfo != null) {
                        _data.writeInt(1);
                        pinInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The callback crosses as a binder so the service can call into this process;
                    // a null callback sends a null binder, which onTransact turns back into null.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // The method is void, so the reply carries only the exception status.
                    this.mRemote.transact(TRANSACTION_getDukptPin, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public byte[] getDukptMac(int algo, int groupIdx, byte macMode, byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(algo);
                    _data.writeInt(groupIdx);
                    // Written as a single byte, so onTransact must read it with readByte, not
                    // readInt.
                    _data.writeByte(macMode);
                    // Sent with a length prefix, so any array length, or null, reaches the service
                    // unchanged.
                    _data.writeByteArray(data);
                    this.mRemote.transact(TRANSACTION_getDukptMac, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int loadIPEK(int algo, int groupIdx, byte[] ipek, byte[] ksn) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(algo);
                    _data.writeInt(groupIdx);
                    _data.writeByteArray(ipek);
                    _data.writeByteArray(ksn);
                    this.mRemote.transact(TRANSACTION_loadIPEK, _data, _reply, 0);
                    _reply.readException();
                    // The int is passed back exactly as the service wrote it with writeInt.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public byte[] getDecData(int algo, int groupIdx, byte[] data, boolean isEncData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(algo);
                    _data.writeInt(groupIdx);
                    _data.writeByteArray(data);
                    // Booleans travel as 1 or 0, and onTransact restores them by testing the int
                    // against 0.
                    _data.writeInt(isEncData ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_getDecData, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public byte[] getDukptData(int algo, int groupIdx, byte[] data, boolean isEncData, byte[] indV, Bundle extras) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(algo);
                    _data.writeInt(groupIdx);
                    _data.writeByteArray(data);
                    _data.writeInt(isEncData ? 1 : 0);
                    // The order here, data, flag, input vector, then the extras flag and Bundle,
                    // must match the argument order read in onTransact.
                    _data.writeByteArray(indV);
                    // Same null marker as the PinInfo in getDukptPin: 1 then the Bundle's
                    // contents, or 0 alone, which onTransact reads back as null.
                    if (extras != null) {
                        _data.writeInt(1);
                        extras.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(TRANSACTION_getDukptData, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }
        }

        public Stub() {
            // Registers this object under DESCRIPTOR so asInterface in the same process finds it
            // through queryLocalInterface.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object itself when the binder lives in this
         * process so no parcels are used, and otherwise a new Proxy over the remote binder.
         */
        public static IDukpt asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test also sends to a Proxy any local interface registered under this
            // descriptor that is not an IDukpt.
            if (iin == null || !(iin instanceof IDukpt)) {
                return new Proxy(obj);
            }
            return (IDukpt) iin;
        }

        /**
         * The Stub is itself the Binder handed to other processes, so it returns itself.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Arguments are read in the exact order the Proxy wrote them; Java evaluates call
         * arguments left to right, which the inline reads rely on.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_dukptDerivedKey:
                    // Throws SecurityException when the caller's token differs from DESCRIPTOR,
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _result = dukptDerivedKey(data.readInt(), data.readInt(), data.readInt(), data.readInt());
                    // Written before the result so the Proxy's readException finds it first; an
                    // exception thrown by the implementation skips this line and the result.
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                case TRANSACTION_getDukptPin:
                    data.enforceInterface(DESCRIPTOR);
                    // The callback binder may be null, and asInterface then passes null on to the
                    // implementation.
                    getDukptPin(data.readInt(), data.readInt(), data.readInt() != 0 ? PinInfo.CREATOR.createFromParcel(data) : null, IPinPadPinCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getDukptMac:
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _result2 = getDukptMac(data.readInt(), data.readInt(), data.readByte(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeByteArray(_result2);
                    return true;
                case TRANSACTION_loadIPEK:
                    data.enforceInterface(DESCRIPTOR);
                    // The first array read is ipek and the second ksn, matching the order the
                    // Proxy wrote them.
                    int _result3 = loadIPEK(data.readInt(), data.readInt(), data.createByteArray(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(_result3);
                    return true;
                case TRANSACTION_getDecData:
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _result4 = getDecData(data.readInt(), data.readInt(), data.createByteArray(), data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeByteArray(_result4);
                    return true;
                case TRANSACTION_getDukptData:
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _result5 = getDukptData(data.readInt(), data.readInt(), data.createByteArray(), data.readInt() != 0, data.createByteArray(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeByteArray(_result5);
                    return true;
                // Answers the framework's descriptor query without checking a token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Codes not listed here go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * Implemented by the service through Stub and by Proxy on the client, so callers get the same
     * signatures in or out of process.
     */
    byte[] dukptDerivedKey(int algo, int groupIdx, int transNo, int modeType) throws RemoteException;

    void getDukptPin(int algo, int cardNoDealType, PinInfo pinInfo, IPinPadPinCallback callback) throws RemoteException;

    byte[] getDukptMac(int algo, int groupIdx, byte macMode, byte[] data) throws RemoteException;

    int loadIPEK(int algo, int groupIdx, byte[] ipek, byte[] ksn) throws RemoteException;

    byte[] getDecData(int algo, int groupIdx, byte[] data, boolean isEncData) throws RemoteException;

    byte[] getDukptData(int algo, int groupIdx, byte[] data, boolean isEncData, byte[] indV, Bundle extras) throws RemoteException;
}

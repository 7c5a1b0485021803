package com.pos.sdk.dukpt;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.pos.sdk.pinpad.IPinPadPinCallback;
import com.pos.sdk.pinpad.PinInfo;

/**
 * Binder interface for DUKPT key operations; the Proxy sends calls across processes and the Stub
 * unpacks them, so both sides must keep the same transaction codes and argument order.
 */
public interface IDukpt extends IInterface {

    abstract class Stub extends Binder implements IDukpt {

        private static final String DESCRIPTOR = "com.pos.sdk.dukpt.IDukpt";
        /**
         * Transaction codes are not in declaration order; Proxy methods pass these numbers as
         * literals, so renumbering one here means changing the matching transact call too.
         */
        static final int TRANSACTION_dukptDerivedKey = 1;
        static final int TRANSACTION_getDecData = 5;
        static final int TRANSACTION_getDukptData = 6;
        static final int TRANSACTION_getDukptMac = 3;
        static final int TRANSACTION_getDukptPin = 2;
        static final int TRANSACTION_loadIPEK = 4;

        private static class Proxy implements IDukpt {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public byte[] dukptDerivedKey(int keyAlgorithm, int scenario, int keyLen, int keyIndex) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    // The token must come first because onTransact calls enforceInterface before
                    // reading any argument and rejects a mismatched descriptor.
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeInt(keyAlgorithm);
                    obtain.writeInt(scenario);
                    obtain.writeInt(keyLen);
                    obtain.writeInt(keyIndex);
                    this.mRemote.transact(1, obtain, obtain2, 0);
                    // Rethrows any exception the remote side wrote in place of writeNoException,
                    // so the result is read only after a successful call.
                    obtain2.readException();
                    return obtain2.createByteArray();
                } finally {
                    // Both parcels are recycled in finally so they return to the pool even when
                    // transact or readException throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void getDukptPin(int i, int i2, PinInfo pinInfo, IPinPadPinCallback callback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeInt(i);
                    obtain.writeInt(i2);
                    // A 1 or 0 flag precedes the parcelable so the receiver can tell a null
                    // PinInfo from an empty one; case 2 in onTransact reads this flag before
                    // createFromParcel.
                    if (pinInfo != null) {
                        obtain.writeInt(1);
                        pinInfo.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // A null callback is written as a null binder, which asInterface on the
                    // receiving side turns back into null.
                    IBinder iBinder = null;
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.mRemote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public byte[] getDukptMac(int messageId, int macKeyId, byte macKeyMode, byte[] data) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeInt(messageId);
                    obtain.writeInt(macKeyId);
                    // Written as a single byte, so case 3 must read it with readByte, not readInt.
                    obtain.writeByte(macKeyMode);
                    obtain.writeByteArray(data);
                    this.mRemote.transact(3, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.createByteArray();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public int loadIPEK(int keySet, int keyIndex, byte[] ipek, byte[] ksn) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeInt(keySet);
                    obtain.writeInt(keyIndex);
                    obtain.writeByteArray(ipek);
                    obtain.writeByteArray(ksn);
                    this.mRemote.transact(4, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readInt();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public byte[] getDecData(int dataKeyId, int dataMode, byte[] data, boolean isClean) throws RemoteException {
                int i;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeInt(dataKeyId);
                    obtain.writeInt(dataMode);
                    obtain.writeByteArray(data);
                    // Booleans travel as an int 1 or 0; the receiver treats any nonzero value as
                    // true.
                    if (isClean) {
                        i = 1;
                    } else {
                        i = 0;
                    }
                    obtain.writeInt(i);
                    this.mRemote.transact(5, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.createByteArray();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public byte[] getDukptData(int index, int mode, byte[] inData, boolean isEncrypt, byte[] ksn, Bundle extras) throws RemoteException {
                int i;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeInt(index);
                    obtain.writeInt(mode);
                    obtain.writeByteArray(inData);
                    if (isEncrypt) {
                        i = 1;
                    } else {
                        i = 0;
                    }
                    obtain.writeInt(i);
                    // The order here, data, flag, ksn, then the extras flag and Bundle, must match
                    // the argument order read in case 6.
                    obtain.writeByteArray(ksn);
                    if (extras != null) {
                        obtain.writeInt(1);
                        extras.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    this.mRemote.transact(6, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.createByteArray();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object directly when the binder lives in this process, avoiding
         * parceling; otherwise wraps it in a Proxy. A null binder gives null.
         */
        public static IDukpt asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IDukpt)) {
                return new Proxy(iBinder);
            }
            return (IDukpt) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Arguments are read in the exact order the Proxy wrote them; Java evaluates call
         * arguments left to right, which the inline reads in cases 1, 2, 3, 4 and 6 rely on.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            switch (i) {
                case 1:
                    parcel.enforceInterface(DESCRIPTOR);
                    byte[] _result = dukptDerivedKey(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt());
                    parcel2.writeNoException();
                    parcel2.writeByteArray(_result);
                    return true;
                case 2:
                    parcel.enforceInterface(DESCRIPTOR);
                    getDukptPin(parcel.readInt(), parcel.readInt(), parcel.readInt() != 0 ? (PinInfo) PinInfo.CREATOR.createFromParcel(parcel) : null, com.pos.sdk.pinpad.IPinPadPinCallback.Stub.asInterface(parcel.readStrongBinder()));
                    parcel2.writeNoException();
                    return true;
                case 3:
                    parcel.enforceInterface(DESCRIPTOR);
                    byte[] _result2 = getDukptMac(parcel.readInt(), parcel.readInt(), parcel.readByte(), parcel.createByteArray());
                    parcel2.writeNoException();
                    parcel2.writeByteArray(_result2);
                    return true;
                case 4:
                    parcel.enforceInterface(DESCRIPTOR);
                    int _result3 = loadIPEK(parcel.readInt(), parcel.readInt(), parcel.createByteArray(), parcel.createByteArray());
                    parcel2.writeNoException();
                    parcel2.writeInt(_result3);
                    return true;
                case 5:
                    parcel.enforceInterface(DESCRIPTOR);
                    int _int = parcel.readInt();
                    int _int2 = parcel.readInt();
                    byte[] createByteArray = parcel.createByteArray();
                    boolean z = true;
                    if (parcel.readInt() == 0) {
                        z = false;
                    }
                    byte[] _result4 = getDecData(_int, _int2, createByteArray, z);
                    parcel2.writeNoException();
                    parcel2.writeByteArray(_result4);
                    return true;
                case 6:
                    parcel.enforceInterface(DESCRIPTOR);
                    byte[] _result5 = getDukptData(parcel.readInt(), parcel.readInt(), parcel.createByteArray(), parcel.readInt() != 0, parcel.createByteArray(), parcel.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(parcel) : null);
                    parcel2.writeNoException();
                    parcel2.writeByteArray(_result5);
                    return true;
                // Binder's interface-descriptor query code; it answers with the descriptor and
                // needs no enforceInterface.
                case 1598968902:
                    parcel2.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes fall to Binder's default handling, which reports the
                    // transaction as unhandled.
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }
    }

    byte[] dukptDerivedKey(int i, int i2, int i3, int i4) throws RemoteException;

    void getDukptPin(int i, int i2, PinInfo pinInfo, IPinPadPinCallback iPinPadPinCallback) throws RemoteException;

    byte[] getDukptMac(int i, int i2, byte b, byte[] bArr) throws RemoteException;

    int loadIPEK(int i, int i2, byte[] bArr, byte[] bArr2) throws RemoteException;

    byte[] getDecData(int i, int i2, byte[] bArr, boolean z) throws RemoteException;

    byte[] getDukptData(int i, int i2, byte[] bArr, boolean z, byte[] bArr2, Bundle bundle) throws RemoteException;
}

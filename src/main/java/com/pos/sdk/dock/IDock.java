/*
 * Defines the remote dock contract and a Binder pair for it. Stub runs in the service and turns
 * each incoming transaction code into a call on the implementing class. Proxy runs in the client:
 * it packs each call into a Parcel, transacts, and unpacks the reply. Both sides must agree on
 * DESCRIPTOR, the transaction numbers, and the order in which fields are written and read.
 * asInterface hands back the local object when the binder lives in the same process and a Proxy
 * otherwise.
 */
package com.pos.sdk.dock;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDock extends android.os.IInterface {
    boolean connect(DockConnectType type, int port, Bundle params) throws RemoteException;

    boolean write(byte[] buf) throws RemoteException;

    int read(byte[] buf, int timeoutMs) throws RemoteException;

    void clearCache() throws RemoteException;

    boolean disconnect() throws RemoteException;

    abstract class Stub extends Binder implements IDock {

        /**
         * Interface token written first by every Proxy call and checked by enforceInterface in
         * onTransact; a mismatch makes the service side throw instead of running the method.
         */
        private static final String DESCRIPTOR = "com.pos.sdk.dock.IDock";

        /**
         * Codes are consecutive from FIRST_CALL_TRANSACTION, with connect first and each other
         * method at its fixed offset, so client and service must be built with the same values.
         */
        static final int TRANSACTION_connect = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_write = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_read = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_clearCache = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_disconnect = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface in the same process
            // returns it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IDock asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
                // A binder from the same process yields the Stub itself and skips parceling; a
                // remote binder gets wrapped in a Proxy.
                if (iface != null && iface instanceof IDock) {
                    return (IDock) iface;
                } else {
                    return new Proxy(binder);
                }
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_connect:
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int flags whether the enum follows: 0 means null, anything else
                    // means a name string written by DockConnectType.writeToParcel.
                    DockConnectType type = data.readInt() != 0 ? DockConnectType.CREATOR.createFromParcel(data) : null;
                    int port = data.readInt();
                    // Same null-flag convention for the Bundle; the field order must match
                    // Proxy.connect exactly: flag and type, port, flag and bundle.
                    Bundle params = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    boolean result = connect(type, port, params);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                case TRANSACTION_write:
                    data.enforceInterface(DESCRIPTOR);
                    byte[] buf = data.createByteArray();
                    boolean result1 = write(buf);
                    reply.writeNoException();
                    reply.writeInt(result1 ? 1 : 0);
                    return true;
                case TRANSACTION_read:
                    data.enforceInterface(DESCRIPTOR);
                    // Only the buffer length crosses to the service, with -1 standing for a null
                    // buffer; a fresh array of that size is filled by read and sent back after the
                    // count.
                    int len = data.readInt();
                    byte[] buf1 = len < 0 ? null : new byte[len];
                    int timeout = data.readInt();
                    int readLength = read(buf1, timeout);
                    reply.writeNoException();
                    reply.writeInt(readLength);
                    // The count is written before the bytes, matching the order the Proxy reads
                    // them back.
                    reply.writeByteArray(buf1);
                    return true;
                case TRANSACTION_clearCache:
                    data.enforceInterface(DESCRIPTOR);
                    clearCache();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_disconnect:
                    data.enforceInterface(DESCRIPTOR);
                    boolean result2 = disconnect();
                    reply.writeNoException();
                    reply.writeInt(result2 ? 1 : 0);
                    return true;
            }
            // Codes not listed here fall through to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IDock {

            private IBinder mRemote;

            Proxy(IBinder binder) {
                mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean connect(DockConnectType type, int port, Bundle params)
                    throws RemoteException {
                // Parcels come from the pool with obtain and go back with recycle in finally, so
                // they are returned even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    boolean result;
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (type != null) {
                        data.writeInt(1);
                        type.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    data.writeInt(port);
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_connect, data, reply, 0);
                    // readException rethrows on the client any exception the service reported;
                    // every handled case in onTransact writes the no-exception marker before its
                    // result, so it has to be read first.
                    reply.readException();
                    // Any nonzero int decodes as true, matching the 1 or 0 the service writes.
                    result = 0 != reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean write(byte[] buf) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    boolean result;
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(buf);
                    mRemote.transact(TRANSACTION_write, data, reply, 0);
                    reply.readException();
                    result = 0 != reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int read(byte[] buf, int timeoutMs) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The caller's buffer contents are never sent, only its length, or -1 for
                    // null; the service allocates its own array.
                    if (buf == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(buf.length);
                    }

                    data.writeInt(timeoutMs);
                    mRemote.transact(TRANSACTION_read, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    // Copies the returned bytes into buf in place; Parcel.readByteArray requires
                    // the received length to equal buf.length, which holds because the service
                    // allocated exactly that many.
                    reply.readByteArray(buf);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void clearCache() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sends only the token; the reply carries nothing beyond the exception marker.
                    mRemote.transact(TRANSACTION_clearCache, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean disconnect() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    boolean result;
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_disconnect, data, reply, 0);
                    reply.readException();
                    result = 0 != reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }

}

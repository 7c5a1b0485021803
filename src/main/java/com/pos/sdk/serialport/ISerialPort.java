/*
 * Defines serial port operations (open at a baud rate with optional Bundle settings, close, send,
 * receive into a buffer, clear cache) and the Binder plumbing that runs them across processes.
 * Stub is the service side: it decodes each transaction code, calls the matching method on itself
 * and writes the result. Proxy is the client side: it encodes the arguments in the same order,
 * calls transact, then reads any exception followed by the result. Both sides must agree on the
 * descriptor, the transaction numbers and the field order of every call.
 */
package com.pos.sdk.serialport;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * com.pos.sdk.serialport
 *
 * 串口接口
 */
public interface ISerialPort extends IInterface {

    boolean open(int baudRate, Bundle bundle) throws RemoteException;

    boolean close() throws RemoteException;

    boolean sendData(byte[] buffer) throws RemoteException;

    int receiveData(byte[] buffer, int timeout) throws RemoteException;

    void clearCache() throws RemoteException;

    /**
     * Subclasses implement the five operations; the constructor attaches the stub under DESCRIPTOR
     * so asInterface can find it in the same process.
     */
    abstract class Stub extends Binder implements ISerialPort {
        private static final String DESCRIPTOR = "com.pos.sdk.serialport.ISerialPort";
        /**
         * Codes the Proxy sends and onTransact switches on; changing one needs the same change on
         * both ends of a connection.
         */
        static final int TRANSACTION_open = 1;
        static final int TRANSACTION_close = 2;
        static final int TRANSACTION_sendData = 3;
        static final int TRANSACTION_receiveData = 4;
        static final int TRANSACTION_clearCache = 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local Stub itself when the binder lives in this
         * process, and otherwise a Proxy that marshals each call.
         */
        public static ISerialPort asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof ISerialPort) {
                return (ISerialPort) iInterface;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_open: {
                    data.enforceInterface(DESCRIPTOR);
                    int baudRate = data.readInt();
                    Bundle bundle = null;
                    // A leading int of 1 marks a bundle that follows; 0 means the caller passed
                    // null and no bundle data is read.
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    }
                    boolean result = this.open(baudRate, bundle);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_close: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.close();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_sendData: {
                    data.enforceInterface(DESCRIPTOR);

                    byte[] buffer = data.createByteArray();
                    boolean result = this.sendData(buffer);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_receiveData: {
                    data.enforceInterface(DESCRIPTOR);
                    // The client sends only the buffer length, not its contents: -1 stands for a
                    // null buffer, otherwise a fresh zeroed buffer of that size is filled here.
                    // The reply holds the returned count and then the whole buffer, which the
                    // Proxy copies back into the caller's array.
                    int length = data.readInt();
                    byte[] buffer = length < 0 ? null : new byte[length];
                    int num = receiveData(buffer, data.readInt());
                    reply.writeNoException();
                    reply.writeInt(num);
                    reply.writeByteArray(buffer);
                    return true;
                }
                case TRANSACTION_clearCache: {
                    data.enforceInterface(DESCRIPTOR);
                    this.clearCache();
                    reply.writeNoException();
                    return true;
                }
                // Answers descriptor queries from the Binder framework without checking a token.
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ISerialPort {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean open(int baudRate, Bundle bundle) throws RemoteException {
                // Both parcels come from the shared pool and go back in finally, even when
                // transact or readException throws.
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(baudRate);

                    // Mirrors the presence flag that onTransact reads: 1 followed by the bundle,
                    // or just 0 for null.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(TRANSACTION_open, data, reply, 0);
                    // Rethrows on this side any exception the remote method reported through the
                    // reply, before the result is read.
                    reply.readException();
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean close() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_close, data, reply, 0);
                    reply.readException();
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean sendData(byte[] buffer) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(buffer);
                    this.mRemote.transact(TRANSACTION_sendData, data, reply, 0);
                    reply.readException();
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int receiveData(byte[] buffer, int timeout) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A length of -1 tells the stub that the caller passed no buffer.
                    if (null == buffer) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(buffer.length);
                    }
                    data.writeInt(timeout);
                    this.mRemote.transact(TRANSACTION_receiveData, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    // Copies the reply's bytes into the caller's array in place; readByteArray
                    // needs the incoming length to equal buffer.length, which holds because the
                    // stub built its buffer from the length sent in the request, so a 16-byte
                    // buffer gets 16 bytes back.
                    reply.readByteArray(buffer);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void clearCache() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_clearCache, data, reply, 0);
                    reply.readException();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

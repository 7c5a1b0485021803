/*
 * Defines a Binder interface for a PSAM channel: a reset that returns bytes, an APDU exchange, and
 * two one-byte settings that report success as a boolean. Stub.asInterface hands back the local
 * object when the binder lives in this process and otherwise wraps it in a Proxy. Each Proxy
 * method writes the interface token and its arguments into a Parcel, calls transact with that
 * method's code, then reads an exception header and the result. Stub.onTransact checks the token,
 * reads the arguments in the same order, calls the implementation and writes the header and result
 * back, so both sides must agree on descriptor, codes and field order.
 */
package com.pos.sdk.psam;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPsam extends IInterface {

    /**
     * 初始化并返回ATR
     * @return ATR数据，收发失败时返回空
     * @throws RemoteException
     */
    byte[] reset() throws RemoteException;

    /**
     * 发送APDU
     * @param param data
     * @return APDU返回数据，收发失败时返回空
     * @throws RemoteException
     */
    byte[] sendApdu(byte[] param) throws RemoteException;

    /**
     * 设置ETU
     * @return true 设置成功 false 设置失败
     * @throws RemoteException
     */
    boolean setETU(byte etu) throws RemoteException;

    /**
     * 设置时钟CLK
     * @return true 设置成功 false 设置失败
     * @throws RemoteException
     */
    boolean setCLK(byte clk) throws RemoteException;

    abstract class Stub extends Binder implements IPsam {
        /**
         * Serves as both the token checked on every call and the key for queryLocalInterface; if
         * the two ends use different strings, enforceInterface throws SecurityException.
         */
        private static final String DESCRIPTOR = "com.pos.sdk.psam.IPsam";

        /**
         * These codes identify each method on the wire; client and server must map them
         * identically, so a new method needs the next unused offset rather than a shifted one.
         */
        static final int TRANSACTION_reset = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_sendApdu = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_setETU = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_setCLK = (IBinder.FIRST_CALL_TRANSACTION + 3);

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in the same process return
            // this object, so calls skip Parcel marshalling entirely.
            attachInterface(this, DESCRIPTOR);
        }

        public static IPsam asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            // A null here means no local implementation is registered under DESCRIPTOR, so calls
            // must go through a Proxy.
            IInterface interface_ = obj.queryLocalInterface(DESCRIPTOR);
            if (interface_ != null && interface_ instanceof IPsam) {
                return (IPsam) interface_;
            }

            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_reset: {
                    // Consumes and checks the header written by writeInterfaceToken; it must run
                    // before any argument is read or the reads start at the wrong position.
                    data.enforceInterface(DESCRIPTOR);
                    final byte[] result = this.reset();
                    // The exception header goes first because Proxy calls readException before
                    // reading the value.
                    reply.writeNoException();
                    // A null result is written as length -1, which createByteArray on the client
                    // turns back into null, so the documented failure result survives the trip.
                    reply.writeByteArray(result);
                    return true;
                }
                case TRANSACTION_sendApdu: {
                    data.enforceInterface(DESCRIPTOR);
                    final byte[] _arg0 = data.createByteArray();
                    final byte[] result = this.sendApdu(_arg0);
                    reply.writeNoException();
                    reply.writeByteArray(result);
                    return true;
                }
                case TRANSACTION_setETU: {
                    data.enforceInterface(DESCRIPTOR);
                    final byte _arg0 = data.readByte();
                    final boolean result = this.setETU(_arg0);
                    reply.writeNoException();
                    // Booleans travel as int 1 or 0; the Proxy treats any non-zero value as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setCLK: {
                    data.enforceInterface(DESCRIPTOR);
                    final byte _arg0 = data.readByte();
                    final boolean result = this.setCLK(_arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
            }
            // Codes not listed fall to Binder's handler, which deals with system codes and returns
            // false for the rest.
            return super.onTransact(code, data, reply, flag);
        }

        private static class Proxy implements IPsam {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public byte[] reset() throws RemoteException {
                // Parcels come from a shared pool; the finally block recycles both on every path,
                // including a RemoteException from transact, so none leak and none are touched
                // after return.
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes a synchronous call: this thread blocks until the server writes
                    // its reply.
                    mRemote.transact(TRANSACTION_reset, data, reply, 0);
                    // Rethrows any exception the server recorded before the result is read,
                    // matching writeNoException on the other side.
                    reply.readException();
                    return reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public byte[] sendApdu(byte[] param) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(param);
                    mRemote.transact(TRANSACTION_sendApdu, data, reply, 0);
                    reply.readException();
                    return reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setETU(byte etu) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByte(etu);
                    mRemote.transact(TRANSACTION_setETU, data, reply, 0);
                    reply.readException();
                    // Reads the 1/0 int that onTransact wrote for the boolean.
                    return (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setCLK(byte clk) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByte(clk);
                    mRemote.transact(TRANSACTION_setCLK, data, reply, 0);
                    reply.readException();
                    return (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

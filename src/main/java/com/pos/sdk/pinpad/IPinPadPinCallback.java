/*
 * Defines the Binder callback a PIN-entry service uses to report four events: digits typed so far,
 * cancellation, success with a byte payload, and errors with a code and message. Stub is the
 * receiving side: a subclass implements the four methods, and onTransact unpacks each incoming
 * parcel and dispatches it by transaction code. Proxy is the sending side: its methods write the
 * interface token and the arguments, call transact and wait for it to return, then rethrow any
 * exception carried back in the reply. Both sides rely only on the shared descriptor and on the
 * same argument order for each code.
 */
package com.pos.sdk.pinpad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 功能：PIN 输入结果异步回调接口标准
 */
public interface IPinPadPinCallback extends IInterface {

    /**
     * 正在输入密码回调函数
     *
     * @param digitLen 已经输入的密码长度
     * @param message  信息提示
     * @throws RemoteException RemoteException
     */
    void onReadingPin(final int digitLen, String message) throws RemoteException;

    /**
     * 结束输入密码回调函数
     *
     * @throws RemoteException RemoteException
     */
    void onReadPinCancel() throws RemoteException;

    /**
     * 密码输入成功回调函数
     *
     * @param data data
     * @throws RemoteException RemoteException
     */
    void onReadPinSuccess(byte[] data) throws RemoteException;

    /**
     * @param errorCode 错误码
     * @param message   异常描述信息
     * @throws RemoteException RemoteException
     */
    void onError(final int errorCode, String message) throws RemoteException;

    abstract class Stub extends Binder implements IPinPadPinCallback {
        /**
         * Proxies write this token into every call, enforceInterface checks it, and
         * queryLocalInterface matches on it, so both ends must use the identical string.
         */
        private static final String DESCRIPTOR = "com.pos.sdk.pinpad.IPinPadPinCallback";
        /**
         * Codes are offsets 0 to 3 from FIRST_CALL_TRANSACTION and must be the same on both ends;
         * reordering them would send one method's arguments to another method.
         */
        static final int TRANSACTION_onReadingPin = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onReadPinCancel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onReadPinSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);

        public Stub() {
            // Registering this object under the descriptor lets asInterface in the same process
            // return it directly, so no parceling takes place.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, a binder from the same process gives the implementing object
         * itself, and any other binder is wrapped in a Proxy that forwards calls across processes.
         */
        public static IPinPadPinCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IPinPadPinCallback))) {
                return ((IPinPadPinCallback) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers a descriptor query by writing the descriptor, without checking a token
                // first.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onReadingPin: {
                    // A parcel whose token differs from DESCRIPTOR is rejected before any argument
                    // is read; the reads must follow the proxy's write order, an int and then a
                    // String.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    this.onReadingPin(_arg0, _arg1);
                    // Writes the no-exception header that the proxy's readException expects, so
                    // the caller's call returns normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onReadPinCancel: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onReadPinCancel();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onReadPinSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the length-prefixed array written by writeByteArray; a null array sent
                    // by the proxy arrives here as null.
                    byte[] _arg0 = data.createByteArray();
                    this.onReadPinSuccess(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    this.onError(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            // Any other code falls through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side forwarder that keeps the remote binder and turns each interface call into
         * one transact call.
         */
        private static class Proxy implements IPinPadPinCallback {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onReadingPin(int digitLen, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(digitLen);
                    _data.writeString(message);
                    // Flag 0 makes the call synchronous, so the caller blocks until the stub's
                    // method returns; readException then rethrows any exception the remote side
                    // reported.
                    mRemote.transact(Stub.TRANSACTION_onReadingPin, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onReadPinCancel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onReadPinCancel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onReadPinSuccess(byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The array is written with a length prefix so that createByteArray on the
                    // stub side can rebuild it.
                    _data.writeByteArray(data);
                    mRemote.transact(Stub.TRANSACTION_onReadPinSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(int errorCode, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errorCode);
                    _data.writeString(message);
                    mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Returns the same token that the stub enforces.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }

    }
}

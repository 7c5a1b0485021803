/*
 * Defines a Binder callback contract through which an EMV kernel, possibly running in another
 * process, reports requests and outcomes to the app that started the transaction. Stub is the
 * receiving side. Its onTransact checks the interface token, reads each call's arguments in a
 * fixed order and passes them to the abstract methods the app implements. Proxy is the sending
 * side for a caller that holds a remote IBinder. It writes the token and the arguments in that
 * same order, makes a blocking transact, and rethrows any exception carried back in the reply.
 * Both sides must agree on every transaction code and on the order of arguments.
 */
package com.pos.sdk.emv;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of IEmvKernel.processEmv. The kernel asks through these calls and is answered
 * through the matching import* call on IEmvKernel; onTransResult and onError end the transaction.
 */
public interface IEmvKernelListener extends IInterface {
    void onRequestAccount() throws RemoteException;

    void onRequestAmount(int transType) throws RemoteException;

    /**
     * isPinBypass crosses the binder as an int (1 or 0), and pan and tryTimes are passed through
     * unchanged. The receiving side sees the same three values in the same order.
     */
    void onRequestPin(boolean isPinBypass, String pan, int tryTimes) throws RemoteException;

    void onConfirmCardInfo(String cardNo) throws RemoteException;

    void onTransResult(byte transResult, String message) throws RemoteException;

    void onConfirmFinalSelect(byte[] aidBlob) throws RemoteException;

    void onCommonConfirm(byte[] event) throws RemoteException;

    void onSignatureRequest() throws RemoteException;

    void onRequestOnline() throws RemoteException;

    void onRequestUserAuth(int authType, byte[] authData) throws RemoteException;

    void onRequestEcashTipsConfirm() throws RemoteException;

    void onCvmFlagVerify() throws RemoteException;

    void onRequestVoiceTipConfirm() throws RemoteException;

    void onRequestTipsConfirm(byte[] tips, byte[] extra) throws RemoteException;

    /**
     * min is written as an int ahead of the aids array, and the receiver reads them back in that
     * order.
     */
    void onRequestAidSelect(int min, String[] aids) throws RemoteException;

    void onError(int errorCode, String message) throws RemoteException;

    /**
     * Base class that a listener implementation extends. Its constructor registers the object
     * under DESCRIPTOR, so that asInterface called in the same process returns the object itself
     * rather than wrapping it in a Proxy.
     */
    public static abstract class Stub extends Binder implements IEmvKernelListener {
        private static final String DESCRIPTOR = "com.pos.sdk.emv.IEmvKernelListener";
        /**
         * Transaction codes run from 1 to 16 without gaps, starting at
         * IBinder.FIRST_CALL_TRANSACTION, which is 1. Both onTransact and Proxy use these
         * constants, so a sender and receiver built with different numbering would invoke the
         * wrong callback without any error.
         */
        static final int TRANSACTION_onRequestAccount = 1;
        static final int TRANSACTION_onRequestAmount = 2;
        static final int TRANSACTION_onRequestPin = 3;
        static final int TRANSACTION_onConfirmCardInfo = 4;
        static final int TRANSACTION_onTransResult = 5;
        static final int TRANSACTION_onConfirmFinalSelect = 6;
        static final int TRANSACTION_onCommonConfirm = 7;
        static final int TRANSACTION_onSignatureRequest = 8;
        static final int TRANSACTION_onRequestOnline = 9;
        static final int TRANSACTION_onRequestUserAuth = 10;
        static final int TRANSACTION_onRequestEcashTipsConfirm = 11;
        static final int TRANSACTION_onCvmFlagVerify = 12;
        static final int TRANSACTION_onRequestVoiceTipConfirm = 13;
        static final int TRANSACTION_onRequestTipsConfirm = 14;
        static final int TRANSACTION_onRequestAidSelect = 15;
        static final int TRANSACTION_onError = 16;

        public Stub() {
            // attachInterface stores this object with DESCRIPTOR. After that,
            // queryLocalInterface(DESCRIPTOR) on this binder returns the object directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. If the binder was attached in this process under
         * DESCRIPTOR, it returns that same object, and calls become plain Java calls with no
         * parceling. In every other case it returns a Proxy that marshals each call across the
         * binder.
         */
        public static IEmvKernelListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            // A local interface registered under this descriptor but of a different type fails
            // this check, and the binder then falls through to a Proxy.
            if (iface instanceof IEmvKernelListener) {
                return (IEmvKernelListener) iface;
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
                case TRANSACTION_onRequestAccount: {
                    data.enforceInterface(DESCRIPTOR);
                    onRequestAccount();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onRequestAmount: {
                    data.enforceInterface(DESCRIPTOR);
                    int transType = data.readInt();
                    onRequestAmount(transType);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onRequestPin: {
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean travels as an int, and any nonzero value reads as true. For
                    // example, the Proxy writes 1 for true, and 1 != 0 gives true here.
                    boolean isPinBypass = data.readInt() != 0;
                    String pan = data.readString();
                    int tryTimes = data.readInt();
                    onRequestPin(isPinBypass, pan, tryTimes);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onConfirmCardInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String cardNo = data.readString();
                    onConfirmCardInfo(cardNo);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTransResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // readByte must pair with the Proxy's writeByte. A mismatched read would shift
                    // every value read after it, including message.
                    byte transResult = data.readByte();
                    String message = data.readString();
                    onTransResult(transResult, message);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onConfirmFinalSelect: {
                    data.enforceInterface(DESCRIPTOR);
                    // createByteArray returns null when the sender wrote a null array, so
                    // implementations may receive null for aidBlob.
                    byte[] aidBlob = data.createByteArray();
                    onConfirmFinalSelect(aidBlob);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCommonConfirm: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] event = data.createByteArray();
                    onCommonConfirm(event);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSignatureRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    onSignatureRequest();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onRequestOnline: {
                    data.enforceInterface(DESCRIPTOR);
                    onRequestOnline();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onRequestUserAuth: {
                    data.enforceInterface(DESCRIPTOR);
                    int authType = data.readInt();
                    // authData is read after authType, mirroring the Proxy's write order. Reading
                    // them in the opposite order would misread the parcel.
                    byte[] authData = data.createByteArray();
                    onRequestUserAuth(authType, authData);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onRequestEcashTipsConfirm: {
                    data.enforceInterface(DESCRIPTOR);
                    onRequestEcashTipsConfirm();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCvmFlagVerify: {
                    data.enforceInterface(DESCRIPTOR);
                    onCvmFlagVerify();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onRequestVoiceTipConfirm: {
                    data.enforceInterface(DESCRIPTOR);
                    onRequestVoiceTipConfirm();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onRequestTipsConfirm: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] tips = data.createByteArray();
                    // tips is read before extra. Both are byte arrays, so swapping the order on
                    // either side would silently swap the two arguments rather than fail.
                    byte[] extra = data.createByteArray();
                    onRequestTipsConfirm(tips, extra);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onRequestAidSelect: {
                    data.enforceInterface(DESCRIPTOR);
                    int min = data.readInt();
                    // createStringArray also returns null when the sender passed a null array, so
                    // aids can be null here.
                    String[] aids = data.createStringArray();
                    onRequestAidSelect(min, aids);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    int errorCode = data.readInt();
                    String message = data.readString();
                    onError(errorCode, message);
                    reply.writeNoException();
                    return true;
                }
                // This is the framework's query for the interface name. It is answered without
                // enforceInterface because the caller sends no token with it.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }

            // Any other code is passed to Binder's default handling, which returns false for codes
            // it does not recognize.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Sending-side implementation used when the listener lives behind a remote binder. Each
         * method obtains two pooled Parcels and writes the token and then the arguments. It
         * transacts with flags 0 and rethrows any remote exception. A finally block returns both
         * Parcels to the pool, whether the call succeeds or fails.
         */
        private static class Proxy implements IEmvKernelListener {
            /**
             * Binder of the real listener. asBinder hands it back, so passing this Proxy across a
             * binder again refers to the original listener, not to the Proxy.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onRequestAccount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    // The token must come first because the Stub's enforceInterface reads it
                    // before any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 means the call is not one-way. The calling thread blocks until the
                    // listener's onRequestAccount has returned on the other side.
                    mRemote.transact(Stub.TRANSACTION_onRequestAccount, _data, _reply, 0);
                    // readException throws here if the receiver wrote an exception into the reply
                    // instead of writeNoException. The exception then surfaces to the kernel-side
                    // caller.
                    _reply.readException();
                } finally {
                    // Recycling in finally also runs when transact throws RemoteException, for
                    // example after the listener's process has died, so neither Parcel is left out
                    // of the pool.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onRequestAmount(int transType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The int goes after the token, which is where the Stub's readInt expects it.
                    _data.writeInt(transType);
                    mRemote.transact(Stub.TRANSACTION_onRequestAmount, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onRequestPin(boolean isPinBypass, String pan, int tryTimes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Encodes the boolean as 1 or 0 for the Stub's != 0 test. A false bypass flag
                    // therefore arrives as false.
                    _data.writeInt(isPinBypass ? 1 : 0);
                    // writeString accepts null, and the Stub's readString then yields null for
                    // pan.
                    _data.writeString(pan);
                    _data.writeInt(tryTimes);
                    mRemote.transact(Stub.TRANSACTION_onRequestPin, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onConfirmCardInfo(String cardNo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(cardNo);
                    mRemote.transact(Stub.TRANSACTION_onConfirmCardInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onTransResult(byte transResult, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes one byte with writeByte, which the Stub reads back with readByte
                    // before message.
                    _data.writeByte(transResult);
                    _data.writeString(message);
                    mRemote.transact(Stub.TRANSACTION_onTransResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onConfirmFinalSelect(byte[] aidBlob) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null aidBlob is written as a null array and reaches the listener as null.
                    _data.writeByteArray(aidBlob);
                    mRemote.transact(Stub.TRANSACTION_onConfirmFinalSelect, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCommonConfirm(byte[] event) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The event bytes are passed through as an opaque array; this layer does not
                    // interpret them.
                    _data.writeByteArray(event);
                    mRemote.transact(Stub.TRANSACTION_onCommonConfirm, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSignatureRequest() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onSignatureRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onRequestOnline() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onRequestOnline, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onRequestUserAuth(int authType, byte[] authData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // authType is written before authData, matching the Stub's read order.
                    _data.writeInt(authType);
                    _data.writeByteArray(authData);
                    mRemote.transact(Stub.TRANSACTION_onRequestUserAuth, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onRequestEcashTipsConfirm() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onRequestEcashTipsConfirm, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCvmFlagVerify() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onCvmFlagVerify, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onRequestVoiceTipConfirm() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onRequestVoiceTipConfirm, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onRequestTipsConfirm(byte[] tips, byte[] extra) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // tips must be written before extra to line up with the Stub, which reads the
                    // two arrays in this order.
                    _data.writeByteArray(tips);
                    _data.writeByteArray(extra);
                    mRemote.transact(Stub.TRANSACTION_onRequestTipsConfirm, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onRequestAidSelect(int min, String[] aids) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(min);
                    // writeStringArray handles a null aids, and the Stub's createStringArray turns
                    // it back into null.
                    _data.writeStringArray(aids);
                    mRemote.transact(Stub.TRANSACTION_onRequestAidSelect, _data, _reply, 0);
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
                    // Like every other call here, this blocks until the listener's onError has
                    // returned and rethrows any exception it reported.
                    mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Returns the same descriptor string that each call writes as its interface token.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }
}

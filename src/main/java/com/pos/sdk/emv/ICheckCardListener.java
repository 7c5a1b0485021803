/*
 * Carries the four outcomes of a card search from the service back to the caller across Binder.
 * The outcomes are a magnetic card with its track Bundle, an IC card, an RF card, or an error code
 * with a message. The caller subclasses Stub and passes it to IEmvKernel.checkCard. The service
 * side gets it through asInterface, as a Proxy when in another process, and calls the method for
 * what it found. Each Proxy call uses flag 0, so the calling thread waits until the listener's
 * handler has run and its reply has come back.
 */
package com.pos.sdk.emv;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of IEmvKernel.checkCard: which reader found a card, or why none did.
 * Magnetic track data comes in a Bundle that CommonTrackData reads.
 */
public interface ICheckCardListener extends IInterface {
    /**
     * A null Bundle crosses as a 0 marker and reaches the handler as null, so implementations must
     * allow for it.
     */
    void onFindMagCard(Bundle trackData) throws RemoteException;

    void onFindICCard() throws RemoteException;

    void onFindRFCard() throws RemoteException;

    void onError(int errorCode, String message) throws RemoteException;

    public static abstract class Stub extends Binder implements ICheckCardListener {
        private static final String DESCRIPTOR = "com.pos.sdk.emv.ICheckCardListener";
        /**
         * Codes 1 to 4 follow the order of the methods; Proxy and onTransact must use the same
         * number for each call.
         */
        static final int TRANSACTION_onFindMagCard = 1;
        static final int TRANSACTION_onFindICCard = 2;
        static final int TRANSACTION_onFindRFCard = 3;
        static final int TRANSACTION_onError = 4;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the listener object itself when the binder is local under this descriptor, and a
         * Proxy otherwise. A null binder gives null.
         */
        public static ICheckCardListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if (iface instanceof ICheckCardListener) {
                return (ICheckCardListener) iface;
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
                case TRANSACTION_onFindMagCard: {
                    data.enforceInterface(DESCRIPTOR);
                    // The Proxy wrote 1 before a non-null Bundle and 0 for null. Any non-zero
                    // value here is taken as "a Bundle follows", which is then read from the same
                    // parcel.
                    Bundle trackData = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    onFindMagCard(trackData);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFindICCard: {
                    data.enforceInterface(DESCRIPTOR);
                    // The IC and RF outcomes carry no payload beyond the interface token, which
                    // enforceInterface checks before the handler runs.
                    onFindICCard();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFindRFCard: {
                    data.enforceInterface(DESCRIPTOR);
                    onFindRFCard();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    // Read in the order the Proxy wrote them, the int code first and then the
                    // message string. The message may be null.
                    int errorCode = data.readInt();
                    String message = data.readString();
                    onError(errorCode, message);
                    // The reply carries only the exception header; the Proxy's readException
                    // expects it and would misread the reply without it.
                    reply.writeNoException();
                    return true;
                }
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }

            // Codes other than the four calls and the descriptor query go to Binder's default
            // handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Caller-side wrapper. Each method writes the token, then its arguments in the Stub's read
         * order, and blocks in transact until the listener replies.
         */
        private static class Proxy implements ICheckCardListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onFindMagCard(Bundle trackData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Mirrors the marker the Stub reads. For example, onFindMagCard(null) sends
                    // the token and a single int 0, and no Bundle bytes.
                    if (trackData != null) {
                        _data.writeInt(1);
                        trackData.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 make this a two-way call, so the thread reporting the card blocks
                    // until the listener's onFindMagCard has returned.
                    mRemote.transact(Stub.TRANSACTION_onFindMagCard, _data, _reply, 0);
                    // Rethrows on this side any exception the listener's side recorded in the
                    // reply.
                    _reply.readException();
                } finally {
                    // Both pooled parcels are recycled even if transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFindICCard() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onFindICCard, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFindRFCard() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onFindRFCard, _data, _reply, 0);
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
                    // The int goes first and the string second, the order in which the Stub's
                    // TRANSACTION_onError case reads them.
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
             * Returns the same descriptor that writeInterfaceToken sends and the Stub's
             * enforceInterface checks.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }
}

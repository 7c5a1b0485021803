/*
 * Connects an IExSerialPort across binder: Stub.asInterface gives back the in-process object when
 * the binder already hosts one, and otherwise wraps the binder in a Proxy. The interface declares
 * no methods, so neither side marshals any call. A Stub answers only the descriptor query and
 * hands every other code to Binder.
 */
package com.pos.sdk.exserialport;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of an extra serial port. No SDK call uses it yet, so it declares no method.
 */
public interface IExSerialPort extends IInterface {
    public static abstract class Stub extends Binder implements IExSerialPort {
        /**
         * Key for attachInterface and queryLocalInterface, and the string returned to descriptor
         * queries; both ends must use the same value.
         */
        private static final String DESCRIPTOR = "com.pos.sdk.exserialport.IExSerialPort";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IExSerialPort asInterface(IBinder obj) {
            // A null binder gives null, not a Proxy.
            if (obj == null) {
                return null;
            }

            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if (iface instanceof IExSerialPort) {
                return (IExSerialPort) iface;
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
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }

            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IExSerialPort {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Answers from the local constant without a remote call.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }
}

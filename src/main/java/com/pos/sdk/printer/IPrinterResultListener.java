/*
 * Defines the callback that carries a PrinterState from the printing process back to the caller of
 * IPrinter.print, with the same Stub and Proxy pair as IPrinter. A callback passed to print
 * crosses as its binder. The server recovers it through Stub.asInterface, so onPrintResult is
 * invoked directly when both sides share a process and through Proxy otherwise. A null state
 * crosses as a lone 0 flag and arrives as null.
 */
package com.pos.sdk.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of IPrinter.print: the state the print job ended in, the same state that
 * printSync returns.
 */
public interface IPrinterResultListener extends IInterface {
    void onPrintResult(PrinterState state) throws RemoteException;

    public static abstract class Stub extends Binder implements IPrinterResultListener {
        private static final String DESCRIPTOR = "com.pos.sdk.printer.IPrinterResultListener";
        /**
         * Only code this interface defines. Proxy.onPrintResult sends it, and onTransact handles
         * only it and the descriptor query.
         */
        static final int TRANSACTION_onPrintResult = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IPrinterResultListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if (iface instanceof IPrinterResultListener) {
                return (IPrinterResultListener) iface;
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
                case TRANSACTION_onPrintResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // A flag of 0 delivers null to the implementation, so onPrintResult must
                    // accept a null state.
                    PrinterState state = data.readInt() != 0 ? PrinterState.CREATOR.createFromParcel(data) : null;
                    onPrintResult(state);
                    reply.writeNoException();
                    return true;
                }
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }

            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPrinterResultListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onPrintResult(PrinterState state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (state != null) {
                        _data.writeInt(1);
                        state.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 make this a blocking two-way call, so the server's call returns only
                    // after the client's onPrintResult has finished. readException then rethrows
                    // any exception written into the reply.
                    mRemote.transact(Stub.TRANSACTION_onPrintResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }
}

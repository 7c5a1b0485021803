/*
 * Defines the printer's Binder contract and both ends of it. Stub receives transactions in the
 * serving process and dispatches them to its own abstract methods. Proxy turns each call made in a
 * client process into one numbered transaction on a remote IBinder. Stub.asInterface picks between
 * the two, so a caller in the same process gets the implementation directly and no data is
 * marshalled. Each Proxy call writes the interface token and then the arguments, and reads back an
 * exception marker and any result; nullable objects are preceded by a 1 or 0 presence flag. The
 * codes and write order in Proxy must match the codes and read order in Stub exactly.
 */
package com.pos.sdk.printer;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.pos.sdk.printer.param.BarCodePrintItemParam;
import com.pos.sdk.printer.param.BitmapPrintItemParam;
import com.pos.sdk.printer.param.MultipleTextPrintItemParam;
import com.pos.sdk.printer.param.QrPrintItemParam;
import com.pos.sdk.printer.param.TextPrintItemParam;

/**
 * Binder interface of the printer: items are queued, then printed together by print or printSync.
 */
public interface IPrinter extends IInterface {
    /**
     * A null state from the implementation crosses as a lone 0 flag and reaches the caller as
     * null, so callers must handle null.
     */
    PrinterState getPrinterState() throws RemoteException;

    /**
     * The value crosses as a plain int, and neither Stub nor Proxy checks its range.
     */
    void setPrinterGray(int gray) throws RemoteException;

    void setTypeface(Bundle typeface) throws RemoteException;

    void addTextPrintItem(TextPrintItemParam item) throws RemoteException;

    void addMultipleTextPrintItem(MultipleTextPrintItemParam item) throws RemoteException;

    void addBitmapPrintItem(BitmapPrintItemParam item) throws RemoteException;

    void addBarCodePrintItem(BarCodePrintItemParam item) throws RemoteException;

    void addQrPrintItemParam(QrPrintItemParam item) throws RemoteException;

    /**
     * The boolean crosses the binder as the int 1 or 0.
     */
    boolean clearBufferArea() throws RemoteException;

    /**
     * No state comes back from this call itself. Any result reaches the caller through listener,
     * which crosses as a binder so the server can call back into the client's process.
     */
    void print(Bundle params, IPrinterResultListener listener) throws RemoteException;

    /**
     * Unlike print, the outcome comes back in the reply of this same transaction, using the same
     * null encoding as getPrinterState.
     */
    PrinterState printSync(Bundle params) throws RemoteException;

    /**
     * Serving-side base class: a subclass supplies the IPrinter methods, and onTransact unpacks
     * incoming parcels and calls them.
     */
    public static abstract class Stub extends Binder implements IPrinter {
        /**
         * Token that each Proxy call writes first and that enforceInterface checks before any
         * argument is read. It is also the key used by attachInterface and queryLocalInterface, so
         * all of these depend on this one string.
         */
        private static final String DESCRIPTOR = "com.pos.sdk.printer.IPrinter";
        /**
         * Proxy sends these codes and onTransact switches on them, so renumbering only one side
         * would route calls to the wrong method. Numbering starts at 1, the first code Binder
         * leaves for user transactions.
         */
        static final int TRANSACTION_getPrinterState = 1;
        static final int TRANSACTION_setPrinterGray = 2;
        static final int TRANSACTION_setTypeface = 3;
        static final int TRANSACTION_addTextPrintItem = 4;
        static final int TRANSACTION_addMultipleTextPrintItem = 5;
        static final int TRANSACTION_addBitmapPrintItem = 6;
        static final int TRANSACTION_addBarCodePrintItem = 7;
        static final int TRANSACTION_addQrPrintItemParam = 8;
        static final int TRANSACTION_clearBufferArea = 9;
        static final int TRANSACTION_print = 10;
        static final int TRANSACTION_printSync = 11;

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface hand it back unwrapped to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. It returns the local object when the binder lives in
         * this process and implements IPrinter, and otherwise a newly built Proxy that marshals
         * every call.
         */
        public static IPrinter asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if (iface instanceof IPrinter) {
                return (IPrinter) iface;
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
                case TRANSACTION_getPrinterState: {
                    data.enforceInterface(DESCRIPTOR);
                    PrinterState _result = getPrinterState();
                    reply.writeNoException();
                    // A null state is sent as a lone 0; otherwise 1 is followed by the state's
                    // parcel contents. Proxy.getPrinterState reads them back in this order.
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_setPrinterGray: {
                    data.enforceInterface(DESCRIPTOR);
                    int gray = data.readInt();
                    setPrinterGray(gray);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setTypeface: {
                    data.enforceInterface(DESCRIPTOR);
                    // The leading int is the presence flag written by Proxy.setTypeface: 0 passes
                    // null to the implementation, and any other value means a Bundle follows.
                    Bundle typeface = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    setTypeface(typeface);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addTextPrintItem: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null item from the caller arrives here as flag 0 and is passed on as null,
                    // with no check rejecting it.
                    TextPrintItemParam item = data.readInt() != 0 ? TextPrintItemParam.CREATOR.createFromParcel(data) : null;
                    addTextPrintItem(item);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addMultipleTextPrintItem: {
                    data.enforceInterface(DESCRIPTOR);
                    MultipleTextPrintItemParam item = data.readInt() != 0 ? MultipleTextPrintItemParam.CREATOR.createFromParcel(data) : null;
                    addMultipleTextPrintItem(item);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addBitmapPrintItem: {
                    data.enforceInterface(DESCRIPTOR);
                    BitmapPrintItemParam item = data.readInt() != 0 ? BitmapPrintItemParam.CREATOR.createFromParcel(data) : null;
                    addBitmapPrintItem(item);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addBarCodePrintItem: {
                    data.enforceInterface(DESCRIPTOR);
                    BarCodePrintItemParam item = data.readInt() != 0 ? BarCodePrintItemParam.CREATOR.createFromParcel(data) : null;
                    addBarCodePrintItem(item);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addQrPrintItemParam: {
                    data.enforceInterface(DESCRIPTOR);
                    QrPrintItemParam item = data.readInt() != 0 ? QrPrintItemParam.CREATOR.createFromParcel(data) : null;
                    addQrPrintItemParam(item);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearBufferArea: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = clearBufferArea();
                    reply.writeNoException();
                    // For example, a true result is written as 1, and Proxy.clearBufferArea turns
                    // any nonzero value back into true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_print: {
                    data.enforceInterface(DESCRIPTOR);
                    // The bundle flag and bundle must be read before the listener binder because
                    // Proxy.print writes them in that order.
                    Bundle params = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    // A null binder yields a null listener. A binder from another process is
                    // wrapped in an IPrinterResultListener proxy, so calling it transacts back to
                    // the client.
                    IPrinterResultListener listener = IPrinterResultListener.Stub.asInterface(data.readStrongBinder());
                    print(params, listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_printSync: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle params = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    PrinterState _result = printSync(params);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Answers Binder's descriptor query with the same token. No enforceInterface call
                // is made because this query carries no token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }

            // Codes not handled above fall through to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation that holds the remote binder and turns each call into exactly
         * one transact on it.
         */
        private static class Proxy implements IPrinter {
            /**
             * Binder of the serving object. Every call transacts on it, and asBinder returns it,
             * so the proxy's binder still refers to the remote object.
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
            public PrinterState getPrinterState() throws RemoteException {
                // Both parcels come from Parcel's pool and are returned to it in the finally
                // block, even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a two-way call: transact blocks until the server's
                    // onTransact has written the reply.
                    mRemote.transact(Stub.TRANSACTION_getPrinterState, _data, _reply, 0);
                    // Rethrows any exception the server wrote into the reply. On success it
                    // consumes the no-exception marker, so the next read starts at the presence
                    // flag.
                    _reply.readException();
                    // A presence flag of 0 gives null; otherwise PrinterState's CREATOR rebuilds
                    // the state from the rest of the reply.
                    return _reply.readInt() != 0 ? PrinterState.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPrinterGray(int gray) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // For example, setPrinterGray(3) sends the token followed by the int 3, which
                    // Stub reads back with readInt in the same position.
                    _data.writeInt(gray);
                    mRemote.transact(Stub.TRANSACTION_setPrinterGray, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setTypeface(Bundle typeface) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writing 1 and then the bundle, or 0 alone for null, lets Stub tell a missing
                    // bundle apart from an empty one.
                    if (typeface != null) {
                        _data.writeInt(1);
                        typeface.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_setTypeface, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addTextPrintItem(TextPrintItemParam item) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (item != null) {
                        _data.writeInt(1);
                        // The item is flattened by its own writeToParcel and rebuilt in Stub by
                        // its CREATOR, so those two must read and write the same fields in the
                        // same order.
                        item.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_addTextPrintItem, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addMultipleTextPrintItem(MultipleTextPrintItemParam item) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (item != null) {
                        _data.writeInt(1);
                        item.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_addMultipleTextPrintItem, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addBitmapPrintItem(BitmapPrintItemParam item) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (item != null) {
                        _data.writeInt(1);
                        item.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_addBitmapPrintItem, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addBarCodePrintItem(BarCodePrintItemParam item) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (item != null) {
                        _data.writeInt(1);
                        item.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_addBarCodePrintItem, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addQrPrintItemParam(QrPrintItemParam item) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (item != null) {
                        _data.writeInt(1);
                        item.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_addQrPrintItemParam, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean clearBufferArea() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_clearBufferArea, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int counts as true, which matches the 1 that Stub writes for
                    // true.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void print(Bundle params, IPrinterResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (params != null) {
                        _data.writeInt(1);
                        params.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // A null listener is sent as a null binder, and Stub turns it back into a null
                    // listener. A non-null listener is sent as its binder, so the server can call
                    // onPrintResult across processes.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Returns once the server's print method has returned. Any later onPrintResult
                    // arrives as a separate incoming transaction on the listener's binder.
                    mRemote.transact(Stub.TRANSACTION_print, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public PrinterState printSync(Bundle params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (params != null) {
                        _data.writeInt(1);
                        params.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The server's printSync runs inside this blocking transaction, so the caller
                    // waits for it before reading the state.
                    mRemote.transact(Stub.TRANSACTION_printSync, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0 ? PrinterState.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Reports the same token that this proxy writes at the start of every call.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }
}

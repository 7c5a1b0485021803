/*
 * Carries one call, getDevice, across Binder: the caller passes an EnumDevice and gets back a
 * binder for that device. A service subclasses Stub, and onTransact unpacks each incoming
 * transaction into getDevice. Proxy wraps a remote binder and packs the same call. Both sides must
 * agree on the transaction code and the wire order: interface token, null marker, the parcelled
 * device, then the reply's exception header and binder.
 */
package com.pos.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the terminal's device service: hands out the binder of one device.
 */
public interface IDeviceManager extends IInterface {
    /**
     * A null device is not rejected here; it crosses as a 0 marker, so the service's getDevice
     * decides what null means. The returned binder can be null.
     */
    IBinder getDevice(EnumDevice device) throws RemoteException;

    public static abstract class Stub extends Binder implements IDeviceManager {
        private static final String DESCRIPTOR = "com.pos.sdk.IDeviceManager";
        /**
         * Shared by Proxy and onTransact; changing it on one side only makes calls land on the
         * wrong case or fall to the default handler.
         */
        static final int TRANSACTION_getDevice = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * When the binder lives in this process and was attached under the same descriptor, the
         * Stub itself is returned and calls skip parcelling. Otherwise the binder is wrapped in a
         * Proxy. A null binder gives null.
         */
        public static IDeviceManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if (iface instanceof IDeviceManager) {
                return (IDeviceManager) iface;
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
                case TRANSACTION_getDevice: {
                    data.enforceInterface(DESCRIPTOR);
                    // The leading int is a presence marker written by the Proxy. 0 means the
                    // caller passed null; any other value means an EnumDevice follows and is read
                    // from the same parcel.
                    EnumDevice device = data.readInt() != 0 ? EnumDevice.CREATOR.createFromParcel(data) : null;
                    IBinder _result = getDevice(device);
                    reply.writeNoException();
                    // A null result is written as a null binder, and Proxy.readStrongBinder gives
                    // null back.
                    reply.writeStrongBinder(_result);
                    return true;
                }
                // Answers a descriptor query with the same string that attachInterface registered.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }

            // Codes this interface does not define go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IDeviceManager {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public IBinder getDevice(EnumDevice device) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (device != null) {
                        _data.writeInt(1);
                        device.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes this a blocking call; it returns only after the service has
                    // written its reply.
                    mRemote.transact(Stub.TRANSACTION_getDevice, _data, _reply, 0);
                    // Rethrows any exception the service recorded in the reply, before the binder
                    // is read.
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally {
                    // The finally returns both parcels to the pool even when transact or
                    // readException throws.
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

/*
 * Defines a binder interface for offset-based byte storage, with a Stub that serves read and write
 * requests and a Proxy that sends them to a remote binder. write sends an offset and a byte array
 * and gets back an int from the implementation; read sends an offset and a byte count and gets
 * back a byte array. Each request writes the interface token first, and both sides keep the same
 * argument order.
 */
package com.pos.sdk.pinpad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.NonNull;

public interface IPersistStorage extends IInterface {
	byte[] read(int offset, int nbytes) throws RemoteException;
	int write(int offset, @NonNull byte[] buffer) throws RemoteException;

	public static abstract class Stub extends Binder implements IPersistStorage {
		private static final String DESCRIPTOR = "com.pos.sdk.pinpad.IPersistStorage";
		/**
		 * Both sides switch on these codes, so a Stub and a Proxy must agree on them.
		 */
		static final int TRANSACTION_write = 1;
		static final int TRANSACTION_read = 2;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder, the local object when the binder is in this process, and
		 * otherwise a Proxy.
		 */
		public static IPersistStorage asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}

			IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
			if (iface != null && iface instanceof IPersistStorage) {
				return (IPersistStorage) iface;
			}

			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case TRANSACTION_write: {
					data.enforceInterface(DESCRIPTOR);

					int offset = data.readInt();
					// The offset then the array must match the order in which Proxy.write writes
					// them.
					byte[] buffer = data.createByteArray();

					int nbytes = write(offset, buffer);
					reply.writeNoException();
					// This int, written after the no-exception marker, is what Proxy.write
					// returns.
					reply.writeInt(nbytes);
					return true;
				}
				case TRANSACTION_read: {
					data.enforceInterface(DESCRIPTOR);

					int offset = data.readInt();
					int nbytes = data.readInt();

					byte[] buffer = read(offset, nbytes);
					reply.writeNoException();
					// A null array from read is written as null, and createByteArray on the Proxy
					// side returns null for it.
					reply.writeByteArray(buffer);
					return true;
				}
				// Answers a descriptor query with DESCRIPTOR.
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
			}

			// Unknown codes go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IPersistStorage {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public int write(int offset, @NonNull byte[] buffer) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(offset);
					_data.writeByteArray(buffer);
					mRemote.transact(Stub.TRANSACTION_write, _data, _reply, 0);
					// readException throws again any exception the remote wrote, so no count is
					// read after a remote failure.
					_reply.readException();
					return _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public byte[] read(int offset, int nbytes) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(offset);
					// The offset goes before the count, which is the order the Stub reads them in.
					_data.writeInt(nbytes);
					mRemote.transact(Stub.TRANSACTION_read, _data, _reply, 0);
					_reply.readException();
					return _reply.createByteArray();
				} finally {
					// Both parcels are recycled even when transact or readException throws.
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

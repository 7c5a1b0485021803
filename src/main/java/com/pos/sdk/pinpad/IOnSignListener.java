/*
 * Defines the binder callback that receives a signature result, with a Stub that handles incoming
 * transactions and a Proxy that sends calls to a remote binder. The Proxy writes the interface
 * token, then the arguments, and the Stub checks the token and reads the arguments back in the
 * same order before calling onSignSucceed or onSignFailed. On success the string comes first, then
 * an int flag, then the bitmap only when the flag is non-zero.
 */
package com.pos.sdk.pinpad;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOnSignListener extends IInterface {
	void onSignFailed(int errCode) throws RemoteException;
	void onSignSucceed(String data, Bitmap bitmap) throws RemoteException;

	public static abstract class Stub extends Binder implements IOnSignListener {
		private static final String DESCRIPTOR = "com.pos.sdk.pinpad.IOnSignListener";
		/**
		 * Both sides switch on these codes, so a Stub and a Proxy must agree on them.
		 */
		static final int TRANSACTION_onSignSucceed = 1;
		static final int TRANSACTION_onSignFailed = 2;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder, the local object when the binder lives in this process,
		 * and otherwise a Proxy that sends calls over it.
		 */
		public static IOnSignListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}

			IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
			if (iface != null && iface instanceof IOnSignListener) {
				return (IOnSignListener) iface;
			}

			return new IOnSignListener.Stub.Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case TRANSACTION_onSignSucceed: {
					data.enforceInterface(DESCRIPTOR);

					String str = data.readString();
					Bitmap bitmap = null;
					// A zero flag means no bitmap was written, so onSignSucceed gets null.
					if (data.readInt() != 0) {
						bitmap = Bitmap.CREATOR.createFromParcel(data);
					}

					this.onSignSucceed(str, bitmap);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_onSignFailed: {
					// enforceInterface rejects a parcel whose token is not DESCRIPTOR before any
					// argument is read.
					data.enforceInterface(DESCRIPTOR);

					int errCode = data.readInt();

					this.onSignFailed(errCode);
					reply.writeNoException();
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

		private static class Proxy implements IOnSignListener {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void onSignSucceed(String data, Bitmap bitmap) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(data);
					// The 1 or 0 flag is what the Stub reads to decide whether a bitmap follows.
					if (bitmap != null) {
						_data.writeInt(1);
						bitmap.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_onSignSucceed, _data, _reply, 0);
					// readException throws again any exception that the remote wrote into the
					// reply.
					_reply.readException();
				} finally {
					// Both parcels are recycled even when transact or readException throws.
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onSignFailed(int errCode) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(errCode);
					mRemote.transact(Stub.TRANSACTION_onSignFailed, _data, _reply, 0);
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

/*
 * Defines a Binder interface for a contactless card reader: halting a card, reading its type,
 * resetting, exchanging data, checking presence, resetting for a given card type and setting
 * FeliCa parameters. Stub.asInterface returns the local object when one is registered under
 * DESCRIPTOR in this process and wraps any other binder in a Proxy. Proxy methods marshal the
 * token and arguments into a Parcel and call transact with a fixed code; Stub.onTransact checks
 * the token, unmarshals in the same order, calls the implementation and writes an exception header
 * followed by any result. Byte arrays, single bytes, ints and booleans sent as 1 or 0 are the only
 * payloads.
 */
package com.pos.sdk.rfcard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRFCard extends IInterface {
    /**
     * 类型N卡使用，结束卡片的操作
     * 类型A卡、B卡使用rfHalt关闭射频场并让卡进入IDLE状态，调用成功后，如若卡片仍然在场，需要重新获取UID，
     *                     并重新发起寻卡。
     * FeliCa卡，不需要特殊操作
     * @throws RemoteException
     */
    void halt() throws RemoteException;

    /**
     * @return 0 Type A 卡
     *          1 Type B 卡
     *          2 N 卡
     *          3 FM 卡
     *          错误返回 -1
     * @throws RemoteException
     */
    int readCardType() throws RemoteException;

    /**
     * 寻卡，激活接口，进行密钥校验.
     * 非接触卡操作流程：寻卡-->激活-->获取卡序列号-->防冲撞-->密钥校验-->读写卡。
     * @throws RemoteException
     */
    byte[] reset() throws RemoteException;

    /**
     * 读写信息
     * 根据上一条指令的结果，发送控制指令和读写接口，单次发送最大长度为64字节
     * @throws RemoteException
     */
    byte[] send(byte[] src) throws RemoteException;

    /**
     * 检测卡片是否在射频场内
     * 【调用条件】
     * 当卡片处于激活状态时，需要调用此接口检测卡片是否在场
     * 【返回结果】
     * true：卡片在场；false 表示这卡片不在场
     * @throws RemoteException
     */
    boolean exists() throws RemoteException;


    /**
     * 寻卡，重新等待A、B卡
     * 【调用条件】
     * 上电后
     * @throws RemoteException
     */
    byte[] resetCard(byte type) throws RemoteException;

    /**
     * 设置FeliCa card 参数
     * type=0:设置超时时间。timeouts:单位为ms
     * type=1:设置system code 持续等待。sys code range:(0~0xFFFF)
     * @throws RemoteException
     */
    boolean setFelicaParam(int type,byte[] timeouts) throws RemoteException;

    abstract class Stub extends Binder implements IRFCard {
        /**
         * Checked on each incoming call by enforceInterface and used as the lookup key in
         * asInterface; both ends must use the same string.
         */
        private static final String DESCRIPTOR = "com.pos.sdk.rfcard.IRFCard";

        /**
         * Seven consecutive codes from FIRST_CALL_TRANSACTION: halt is +0 and setFelicaParam +6;
         * Proxy and onTransact compare the same constants, so a shifted value routes calls to the
         * wrong method.
         */
        static final int TRANSACTION_halt = (FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_readCardType = (FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_reset = (FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_send =(FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_exists = (FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_resetCard = (FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_setFelicaParam = (FIRST_CALL_TRANSACTION + 6);


        public Stub() {
            // Lets same-process callers of asInterface receive this object and call it directly
            // without Parcels.
            attachInterface(this, DESCRIPTOR);
        }

        public static IRFCard asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface interface_ = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check guards against a local object registered under this descriptor
            // that does not implement IRFCard; any such case, and every remote binder, falls
            // through to Proxy.
            if (interface_ != null && interface_ instanceof IRFCard) {
                return (IRFCard) interface_;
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
                    // Replies with the descriptor without a token check, since callers of this
                    // system code send none.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_halt: {
                    // Reads past the token header before anything else; a mismatched token throws
                    // SecurityException.
                    data.enforceInterface(DESCRIPTOR);
                    this.halt();
                    // halt returns nothing, so the reply holds only the exception header that
                    // Proxy.halt still reads.
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_readCardType: {
                    data.enforceInterface(DESCRIPTOR);
                    final int result = this.readCardType();
                    reply.writeNoException();
                    // The int is passed through unchanged, so the documented -1 for errors reaches
                    // the client as -1.
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_reset: {
                    data.enforceInterface(DESCRIPTOR);
                    final byte[] result  = this.reset();
                    reply.writeNoException();
                    // A null array becomes length -1 on the wire and null again on the client.
                    reply.writeByteArray(result);
                    return true;
                }
                case TRANSACTION_send: {
                    data.enforceInterface(DESCRIPTOR);
                    final byte[] _arg0 = data.createByteArray();
                    final byte[] result = this.send(_arg0);
                    reply.writeNoException();
                    reply.writeByteArray(result);
                    return true;
                }
                case TRANSACTION_exists: {
                    data.enforceInterface(DESCRIPTOR);
                    final boolean result = this.exists();
                    reply.writeNoException();
                    // Encodes the boolean as 1 or 0.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_resetCard: {
                    data.enforceInterface(DESCRIPTOR);
                    // The card type travels as a single byte written by writeByte on the Proxy
                    // side.
                    final byte _arg0 = data.readByte();
                    final byte[] re = this.resetCard(_arg0);
                    reply.writeNoException();
                    reply.writeByteArray(re);
                    return true;
                }

                case TRANSACTION_setFelicaParam: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int is read before the array because Proxy.setFelicaParam writes them in
                    // that order; swapping either side would misread both values.
                    final int _arg0 = data.readInt();
                    final byte[] _arg1 = data.createByteArray();
                    final boolean re = this.setFelicaParam(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(re ? 1 : 0);
                    return true;
                }
            }

            // Other codes go to Binder, which handles system codes and returns false for unknown
            // ones.
            return super.onTransact(code, data, reply, flag);
        }

        private static class Proxy implements IRFCard {
            /**
             * Remote binder that every call transacts through; asBinder returns it so the proxy
             * can be passed on.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void halt() throws RemoteException {
                // Both Parcels come from a pool and are recycled in finally on every path,
                // including when transact throws RemoteException.
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes the call synchronous, blocking until the server replies.
                    mRemote.transact(TRANSACTION_halt, data, reply, 0);
                    // Needed even with no result, so an exception the server reported in the reply
                    // is rethrown here.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int readCardType() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_readCardType, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public byte[] reset() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_reset, data, reply, 0);
                    reply.readException();
                    return reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public byte[] send(byte[] src) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(src);
                    mRemote.transact(TRANSACTION_send, data, reply, 0);
                    reply.readException();
                    return reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean exists() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_exists, data, reply, 0);
                    reply.readException();
                    // Any non-zero int means the card is present.
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public byte[] resetCard(byte type) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sent as one byte, read back by readByte in onTransact.
                    data.writeByte(type);
                    mRemote.transact(TRANSACTION_resetCard, data, reply, 0);
                    reply.readException();
                    return reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setFelicaParam(int type, byte[] in) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    // Null is allowed and arrives as null on the server side.
                    data.writeByteArray(in);
                    mRemote.transact(TRANSACTION_setFelicaParam, data, reply, 0);
                    reply.readException();
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Not part of IRFCard; returns the same descriptor the Stub checks.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }
}

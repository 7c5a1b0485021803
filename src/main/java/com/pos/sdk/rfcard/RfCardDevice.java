/*
 * Wraps an IRFCard with calls that do not throw RemoteException: each such failure is printed and
 * replaced by null, false or 0, while other exceptions still propagate. It also turns a
 * millisecond timeout into the byte form setFelicaParam takes and passes system codes through.
 */
package com.pos.sdk.rfcard;

import android.os.RemoteException;

import java.util.Objects;

public class RfCardDevice {
    private final IRFCard mAidlRfCard;

    public RfCardDevice(IRFCard card) {
        mAidlRfCard = Objects.requireNonNull(card);
    }

    public void halt() {
        try {
            mAidlRfCard.halt();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public int readCardType() {
        try {
            return mAidlRfCard.readCardType();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public byte[] reset() {
        try {
            return mAidlRfCard.reset();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public byte[] send(byte[] src) {
        try {
            return mAidlRfCard.send(src);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean exists() {
        try {
            return mAidlRfCard.exists();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public byte[] resetCard(byte type) {
        try {
            return mAidlRfCard.resetCard(type);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设置超时 单位为毫秒
     * @param ms 时间
     * @return 结果
     */
    public boolean setFelicaTimeout(long ms) {
        try {
            // long2byte gives the big-endian bytes and the reversal makes them little-endian: 1000
            // ms is 00 00 00 00 00 00 03 E8, sent as E8 03 00 00 00 00 00 00.
            byte[] param = long2byte(ms);
            arrayReverse(param);

            // Type 0 selects the timeout setting.
            return (mAidlRfCard.setFelicaParam(0X0, param));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置felica卡identify查找范围
     * @param param sys code
     * @return 结果
     */
    public boolean setFelicaSystemCode(byte[] param) {
        try {
            // Type 1 sets the system code; the array is passed unchanged, including null.
            return (mAidlRfCard.setFelicaParam(0X1, param));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Swaps ends in place up to the middle; an odd length leaves the centre byte alone and an
     * empty array is left as is.
     */
    private void arrayReverse(byte[] src){
        int mid = src.length/2;

        for(int i = 0; i<mid;i++){
            byte tmp = src[i];
            src[i] = src[src.length - i - 1];
            src[src.length - i - 1] = tmp;
        }
    }


    private byte[] long2byte(long ms){
        byte[] ret = new byte[8];
        // Each shift moves the wanted byte to the bottom and the cast keeps the low eight bits; a
        // negative value sign-extends, so its high bytes come out as FF.
        ret[0] = (byte) (ms>>56);
        ret[1] = (byte) (ms>>48);
        ret[2] = (byte) (ms>>40);
        ret[3] = (byte) (ms>>32);

        ret[4] = (byte) (ms>>24);
        ret[5] = (byte) (ms>>16);
        ret[6] = (byte) (ms>>8);
        ret[7] = (byte) (ms);

        return ret;
    }
}

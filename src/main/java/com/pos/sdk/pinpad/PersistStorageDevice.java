/*
 * Puts argument checks in front of an IPersistStorage binder. Out-of-range arguments throw
 * RuntimeException before any remote call is made. A RemoteException is logged and turned into a
 * sentinel return value: -9999 for write and null for read.
 */
package com.pos.sdk.pinpad;

import android.os.RemoteException;

import java.util.Objects;

/**
 * 功能：持久性存储设备。
 */
public class PersistStorageDevice {

    private IPersistStorage mAidlPersistStorage;

    public PersistStorageDevice(IPersistStorage aidlPersistStorage) {
        mAidlPersistStorage = aidlPersistStorage;
    }

    /**
     * For Internal Use Only
     *
     * @param index index
     * @param data  data
     * @return 状态码
     */
    public int write(int index, byte[] data) {
        Objects.requireNonNull(data, "'data' should not be null");
        // Index must be 0 to 26 inclusive, and data must hold 1 to 128 bytes; for example, index
        // 27 or an empty array throws.
        if (index < 0 || index > 26) {
            throw new RuntimeException("'index' should be in the the range[0-26]");
        }
        if (data.length == 0 || data.length > 128) {
            throw new RuntimeException("'data.length' should be in the the range[1-128]");
        }
        try {
            return mAidlPersistStorage.write(index, data);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Reached only when the remote write throws a RemoteException.
        return -9999;
    }

    /**
     * 从指定的索引开始读取数据。
     * For Internal Use Only
     *
     * @param index index
     * @param len   len
     * @return 返回读取到的字节数据
     */
    public byte[] read(int index, int len) {
        if (index < 0 || index > 26) {
            throw new RuntimeException("'index' should be in the the range[0-26]");
        }
        // Unlike write, a length of 0 is accepted here.
        if (len < 0 || len > 128) {
            throw new RuntimeException("'length' should be in the the range[0-128]");
        }
        try {
            return mAidlPersistStorage.read(index, len);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Reached only after a RemoteException, so callers must handle null.
        return null;
    }
}

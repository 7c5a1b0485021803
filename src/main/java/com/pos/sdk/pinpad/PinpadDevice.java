package com.pos.sdk.pinpad;

import android.os.RemoteException;

import java.util.Arrays;
import java.util.Objects;

/**
 * call this if you want opreate with Pin pad device
 */
public class PinpadDevice implements PinpadCommonDevice {
    /**
     * Every method is a remote call. A RemoteException is printed and turned into false or null,
     * or is dropped.
     */
    private final IPinPad mAidlPinPad;

    public PinpadDevice(IPinPad aidlPinPad) {
        mAidlPinPad = Objects.requireNonNull(aidlPinPad);
    }

    /**
     * 下载PEK
     *
     * @param index 密钥索引
     * @param key   密钥密文
     * @return 是否下载成功
     */
    @Override
    public boolean loadTek(int index, byte[] key) {
        return loadTek(index, key, null);
    }

    /**
     * 下载PEK
     *
     * @param index   密钥索引
     * @param key     密钥密文
     * @param checkValue 校验值
     * @return 是否下载成功
     */
    @Override
    public boolean loadTek(int index, byte[] key, byte[] checkValue) {
        Objects.requireNonNull(key);
        // A check value must be null or exactly 4 bytes. Any other length throws before the remote
        // call.
        if (checkValue != null && checkValue.length != 4) {
            throw new RuntimeException("Checkvalue should be null or has 4 bytes");
        }
        // Zero is accepted and only negative values are rejected. Values above 255 wrap when cast
        // to a byte.
        if (index < 0) {
            throw new RuntimeException("tekId should be > 0");
        }
        try {
            return mAidlPinPad.downTek((byte) index, key, checkValue);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 下载PEK, 有PEK加密的Tmk
     *
     * @param pekIndex PEK密钥索引
     * @param masterIndex   Tmk密钥索引
     * @param masterEnKey   Tmk密文
     * @return 是否下载成功
     */
    @Override
    public boolean loadTekEncryptedTmk(int pekIndex, int masterIndex, byte[] masterEnKey) {
        return loadTekEncryptedTmk(pekIndex, masterIndex, masterEnKey, null);
    }

    /**
     * 下载PEK, 有PEK加密的Tmk
     *
     * @param pekIndex   PEK密钥索引
     * @param masterIndex     Tmk密钥索引
     * @param masterEnKey     Tmk密文
     * @param checkValue 校验值
     * @return 是否下载成功
     */
    @Override
    public boolean loadTekEncryptedTmk(int pekIndex, int masterIndex, byte[] masterEnKey, byte[] checkValue) {
        Objects.requireNonNull(masterEnKey);
        if (checkValue != null && checkValue.length != 4) {
            throw new RuntimeException("Checkvalue should be null or has 4 bytes");
        }
        if (pekIndex < 0 || masterIndex < 0) {
            throw new RuntimeException("tekId and tmkId should be > 0");
        }
        try {
            // The leading byte is always 0 in this class.
            return mAidlPinPad.loadTekEncryptedMainkey((byte) 0, (byte) pekIndex, (byte) masterIndex, masterEnKey, checkValue);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 下载Tmk, 有Tmk加密的Pik
     *
     * @param masterIndex Tmk密钥索引
     * @param pinKeyIndex         Pik密钥索引
     * @param pinKey    Pik密文
     * @return 是否下载成功
     */
    @Override
    public boolean loadTmkEncryptedPik(int masterIndex, int pinKeyIndex, byte[] pinKey) {
        // 0 is the PIK work-key type.
        return loadTmkEncryptedWorkKey(0, masterIndex, pinKeyIndex, pinKey);
    }



    /**
     * 下载Tmk, 有Tmk加密的Tdk
     *
     * @param masterIndex Tmk密钥索引
     * @param dataKeyIndex         Tdk密钥索引
     * @param dataKey   Tdk密文
     * @return 是否下载成功
     */
    @Override
    public boolean loadTmkEncryptedTdk(int masterIndex, int dataKeyIndex, byte[] dataKey) {
        // 1 is the TDK work-key type.
        return loadTmkEncryptedWorkKey(1, masterIndex, dataKeyIndex, dataKey);
    }


    /**
     * 下载Tmk, 有Tmk加密的Mak
     *
     * @param masterIndex Tmk密钥索引
     * @param macKeyIndex         Mak密钥索引
     * @param macKey    Mak密文
     * @return 是否下载成功
     */
    @Override
    public boolean loadTmkEncryptedMak(int masterIndex, int macKeyIndex, byte[] macKey) {
        // 2 is the MAK work-key type.
        return loadTmkEncryptedWorkKey(2, masterIndex, macKeyIndex, macKey);
    }

    public boolean loadTmkEncryptedDek(int masterIndex, int dekIndex, byte[] dekKey) {
        // 6 is the DEK work-key type.
        return loadTmkEncryptedWorkKey(6, masterIndex, dekIndex, dekKey);
    }

    /**
     * 下载Tmk, 有Tmk加密的Pik
     *
     * @param masterIndex Tmk密钥索引
     * @param pinKeyIndex         Pik密钥索引
     * @param pinKey    Pik密文
     * @param checkValue 校验值
     * @return 是否下载成功
     */
    @Override
    public boolean loadTmkEncryptedPik(int masterIndex, int pinKeyIndex, byte[] pinKey, byte[] checkValue) {
        return loadTmkEncryptedWorkKey(0, masterIndex, pinKeyIndex, pinKey, checkValue);
    }



    /**
     * 下载Tmk, 有Tmk加密的Tdk
     *
     * @param masterIndex Tmk密钥索引
     * @param tdkIndex         Tdk密钥索引
     * @param tdk   Tdk密文
     * @param checkValue  校验值
     * @return 是否下载成功
     */
    @Override
    public boolean loadTmkEncryptedTdk(int masterIndex, int tdkIndex, byte[] tdk, byte[] checkValue) {
        return loadTmkEncryptedWorkKey(1, masterIndex, tdkIndex, tdk, checkValue);
    }

    @Override
    public boolean loadTmkEncryptedMak(int masterIndex, int makIndex, byte[] makBuff, byte[] makCv) {
        return loadTmkEncryptedWorkKey(2, masterIndex, makIndex, makBuff, makCv);
    }

    public boolean loadTmkEncryptedDek(int masterIndex, int dekIndex, byte[] dekBuff, byte[] dekCv) {
        return loadTmkEncryptedWorkKey(6, masterIndex, dekIndex, dekBuff, dekCv);
    }



    /**
     * 下载Tmk, 有Tmk加密的Wk
     *
     * @param keyType       密钥类型 {@see KeyType}
     * @param masterIndex 加密密钥索引
     * @param workIndex    密钥索引
     * @param workKey     密钥密文
     * @param checkValue    校验值
     * @return 是否下载成功
     */
    @Override
    public boolean loadTmkEncryptedWorkKey(int keyType, int masterIndex, int workIndex, byte[] workKey, byte[] checkValue) {
        Objects.requireNonNull(workKey);
        // The check value is appended to the key, not passed as a separate argument. Exactly 4
        // bytes are copied, so a shorter array throws ArrayIndexOutOfBoundsException. For example,
        // a 16-byte key becomes 20 bytes.
        if (checkValue != null) {
            byte[] data = Arrays.copyOf(workKey, workKey.length + 4);
            System.arraycopy(checkValue, 0, data, workKey.length, 4);
            workKey = data;
        }
        try {
            // This overload does not check indices for negative values, unlike the overload
            // without a check value.
            return mAidlPinPad.disperseWkey((byte) keyType, workKey, (byte) masterIndex, (byte) workIndex);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 下载Tmk, 有Tmk加密的Wk
     *
     * @param keyType       密钥类型 {@see KeyType}
     * @param masterIndex 加密密钥索引
     * @param workIndex    密钥索引
     * @param workKey     密钥密文
     * @return 是否下载成功
     */
    @Override
    public boolean loadTmkEncryptedWorkKey(int keyType, int masterIndex, int workIndex, byte[] workKey) {
        Objects.requireNonNull(workKey);
        if (workIndex < 0 || masterIndex < 0) {
            throw new RuntimeException("workKeyId and tmkId should be > 0");
        }
        try {
            return mAidlPinPad.disperseWkey((byte) keyType, workKey, (byte) masterIndex, (byte) workIndex);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }




    /**
     * 下载Tek, 有Tek加密的Pik
     *
     * @param tekIndex Tek密钥索引
     * @param pikIndex         Pik密钥索引
     * @param pinkey    Pik密文
     * @return 是否下载成功
     */
    public boolean loadTekEncryptedPik(int tekIndex, int pikIndex, byte[] pinkey) {
        // The Tek path numbers key types differently from the Tmk path: 1 is PIK here, 2 is MAK
        // and 3 is TDK.
        return loadTekEncryptedWorkKey(1, tekIndex, pikIndex, pinkey, null);
    }


    /**
     * 下载Tek, 有Tek加密的Tdk
     *
     * @param tekIndex Tek密钥索引
     * @param tdkIndex         Tdk密钥索引
     * @param tdk    密文
     * @return 是否下载成功
     */
    public boolean loadTekEncryptedTdk(int tekIndex, int tdkIndex, byte[] tdk) {
        return loadTekEncryptedWorkKey(3, tekIndex, tdkIndex, tdk, null);
    }


    /**
     * 下载Tek, 有Tek加密的Mak
     *
     * @param tekIndex Tek密钥索引
     * @param makIndex         Mak密钥索引
     * @param mac    密文
     * @return 是否下载成功
     */
    public boolean loadTekEncryptedMak(int tekIndex, int makIndex, byte[] mac) {
        return loadTekEncryptedWorkKey(2, tekIndex, makIndex, mac, null);
    }


    /**
     * 下载Tek, 有Tek加密的Pik
     *
     * @param tekIndex   Tek密钥索引
     * @param pikIndex         Pik密钥索引
     * @param pinkey    Pik密文
     * @param checkValue 校验值
     * @return 是否下载成功
     */
    public boolean loadTekEncryptedPik(int tekIndex, int pikIndex, byte[] pinkey, byte[] checkValue) {
        return loadTekEncryptedWorkKey(1, tekIndex, pikIndex, pinkey, checkValue);
    }


    /**
     * 下载Tek, 有Tek加密的Tdk
     *
     * @param tekIndex   Tek密钥索引
     * @param tdkIndex         Tdk密钥索引
     * @param tdk     密文
     * @param checkValue 校验值
     * @return 是否下载成功
     */
    public boolean loadTekEncryptedTdk(int tekIndex, int tdkIndex, byte[] tdk, byte[] checkValue) {
        return loadTekEncryptedWorkKey(3, tekIndex, tdkIndex, tdk, checkValue);
    }


    /**
     * 下载Tek, 有Tek加密的Mak
     *
     * @param tekIndex   Tek密钥索引
     * @param makIndex         Mak密钥索引
     * @param mac     密文
     * @param checkValue 校验值
     * @return 是否下载成功
     */
    public boolean loadTekEncryptedMak(int tekIndex, int makIndex, byte[] mac, byte[] checkValue) {
        return loadTekEncryptedWorkKey(2, tekIndex, makIndex, mac, checkValue);
    }


    /**
     * 下载Tek, 有Tek加密的Wk
     *
     * @param keyType       密钥类型 {@see KeyType}
     * @param tekIndex 加密密钥索引
     * @param workKeyIndex    密钥索引
     * @param workKey     密钥密文
     * @param checkValue    校验值
     * @return 是否下载成功
     */
    public boolean loadTekEncryptedWorkKey(int keyType, int tekIndex, int workKeyIndex, byte[] workKey, byte[] checkValue) {
        Objects.requireNonNull(workKey);
        if (checkValue != null && checkValue.length != 4) {
            throw new RuntimeException("Checkvalue should be null or has 4 bytes");
        }
        if (workKeyIndex < 0 || tekIndex < 0) {
            throw new RuntimeException("workKeyId and tekId should be > 0");
        }
        try {
            return mAidlPinPad.loadTekEncryptedWorkKey((byte) keyType, (byte) tekIndex, (byte) workKeyIndex, workKey, checkValue);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Tmk 下载
     *
     * @param tmkIndex 密钥索引
     * @param tmkData 密钥密文
     * @return 是否下载成功
     */
    @Override
    public boolean loadTmk(int tmkIndex, byte[] tmkData) {
        Objects.requireNonNull(tmkData);
        if (tmkIndex < 0) {
            throw new RuntimeException("tmkId should be > 0");
        }
        try {
            return mAidlPinPad.disperseMkey(tmkData, (byte) tmkIndex);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * 使用键盘
     *
     * @param pinPadInfo 密码键信息
     * @param callback   输入回调
     */
    @Override
    public void getPin(PinPadInfo pinPadInfo, IPinPadPinCallback callback) {
        try {
            // A null pinPadInfo throws NullPointerException before any remote call.
            mAidlPinPad.getPin(pinPadInfo.getPinInfo(), callback);
        } catch (RemoteException e) {
            e.printStackTrace();
            // As in getPinWithTime, remote failure is reported as error -9999.
            if (callback != null)
                try {
                    callback.onError(-9999, e.getMessage());
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
        }
    }

    /**
     * MAC运算
     *
     * @param macInfo mac运算信息
     * @return 返回计算结果
     */
    @Override
    public byte[] getMac(PinPadMacInfo macInfo) {
        try {
            return mAidlPinPad.getMac(macInfo.getMacInfo());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Null is returned on remote failure, so callers must check before using the result.
        return null;

    }


    /**
     * 带超时的获取Pin, 远程调用失败时通过回调报告错误.
     *
     * @param pinPadInfo 密码键信息
     * @param callback   输入回调
     * @param timeoutMs  超时时间
     */
    @Override
    public void getPinWithTime(PinPadInfo pinPadInfo, IPinPadPinCallback callback, int timeoutMs) {
        try {
            this.mAidlPinPad.getPinWithTime(pinPadInfo.getPinInfo(), callback, timeoutMs);
        } catch (RemoteException e) {
            e.printStackTrace();
            // Remote failure is reported as error -9999 with the exception message, so callers
            // waiting on the callback are not left hanging.
            if (callback != null)
                try {
                    callback.onError(-9999, e.getMessage());
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
        }
    }


    /**
     * Tdk数据加密
     *
     * @param index  密钥索引
     * @param data 明文数据
     * @return 密文数据
     */
    @Override
    public byte[] encryptDataByTdk(int index, byte[] data, boolean encrypt) {
        // The overload without an IV passes a null IV through to the remote side.
        return encryptDataByTdk(index, data, encrypt, null);
    }

    /**
     * Tdk数据加密
     *
     * @param index        密钥索引
     * @param data       明文数据
     * @param encryptIvData Initial Vector
     * @return 密文数据
     */
    @Override
    public byte[] encryptDataByTdk(int index, byte[] data, boolean encrypt, byte[] encryptIvData) {
        if (index < 0) {
            throw new RuntimeException("tdkId should be > 0");
        }
        Objects.requireNonNull(data);

        try {
            // The boolean is passed through unchanged. The remote side decides what it means.
            return mAidlPinPad.encryptByTDK(encrypt, (byte) index, data, encryptIvData);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Tdk数据解密
     *
     * @param index    密钥索引
     * @param data   密文数据
     * @return 明文数据
     */
    @Override
    public byte[] decryptDataByTdk(int index, byte[] data, boolean decrypt) {
        return decryptDataByTdk(index, data, decrypt, null);
    }

    /**
     * Tdk数据解密
     *
     * @param index   密钥索引
     * @param data  密文数据
     * @param decryptIvData   Initial Vector
     * @return 明文数据
     */
    @Override
    public byte[] decryptDataByTdk(int index, byte[] data, boolean decrypt, byte[] decryptIvData) {
        if (index < 0) {
            throw new RuntimeException("tdkId should be > 0");
        }
        Objects.requireNonNull(data);

        try {
            return mAidlPinPad.decryptByTDK(decrypt, (byte) index, data, decryptIvData);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 设置密码键盘的取消模式
     *
     * @param enable true 对应模式 0x81   false 对应模式 0x82
     * @return true 正常设置   false 异常设置
     */
    public boolean setPinpadCancelMode(boolean enable) {
        // -126 is byte 0x82 and -127 is byte 0x81, as the Javadoc states. Passing true selects
        // 0x81.
        int mode = !enable ? -126 : -127;
        try {

            return mAidlPinPad.setPinpadCancelMode((byte) mode);

        } catch (RemoteException e) {
            e.printStackTrace();

        }
        return false;
    }


    /**
     * 是否需要数字上打开按键音功能
     *
     * @param enable true 支持打开按键音功能   false 不支持打开按键音功能
     * @return true 正常设置   false 异常设置
     */
    public boolean setKeyVoice(boolean enable) {
        try {

            return mAidlPinPad.setKeyVoice(enable);

        } catch (RemoteException e) {
            e.printStackTrace();

        }
        return false;
    }


    /**
     * 停止密码键盘获取密码
     */
    public void stopGetPin() {
        try {
            mAidlPinPad.stopGetPin();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 确认密码键盘获取密码
     */
    public void confirmGetPin() {
        try {
            mAidlPinPad.confirmGetPin();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取随机数
     *
     * @return 随机数的数据
     */
    @Override
    public byte[] getRandom() {
        try {
            return mAidlPinPad.getRandom();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取checkValue 4 bytes
     *
     * @param keyType 密钥类型
     * @param keyIndex   密钥索引
     * @return 校验值
     */
    @Override
    public byte[] getCheckValue(KeyType keyType, int keyIndex) {
        return getCheckValue(CheckValueType.BYTE4, keyType, keyIndex);
    }

    /**
     * 获取checkValue
     *
     * @param checkValueType 获取checkValue的字节长度
     * @param keyType       密钥类型
     * @param keyIndex         密钥索引
     * @return 校验值
     */
    @Override
    public byte[] getCheckValue(CheckValueType checkValueType, KeyType keyType, int keyIndex) {
        if (keyIndex < 0) {
            throw new RuntimeException("keyId should be > 0");
        }
        try {

            int keyId = keyType.ordinal();
            // DEK is sent as key type 0x10 instead of its ordinal. All other key types are sent by
            // ordinal, so KeyType order must stay fixed.
            keyId = keyId == KeyType.DEK.ordinal() ? 0x10
                    : keyId;
            // The mask keeps the low 8 bits, so an index of 256 is sent as 0.
            return mAidlPinPad.getCheckValue((byte) checkValueType.ordinal(), (byte) keyId, (byte) (keyIndex & 0xff));

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 使能外部IC卡对内部密码键盘的CBC算法验证
     */
    public void setCbcMode(boolean enabled) {
        try {
            mAidlPinPad.setSupportCbc(enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用DEK加密数据
     *
     * @param keyIndex DEK密钥索引
     * @param in    需要加密的数据
     * @return 密文
     */
    public byte[] encryptDataByDek(int keyIndex, byte[] in, boolean encrypt) {
        try {
            // Neither the index nor the input is checked here. A null input goes to the remote
            // side as is.
            return mAidlPinPad.encryptByDEK(encrypt, (byte) keyIndex, in);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 使用DEK解密数据
     *
     * @param keyIndex DEK密钥索引
     * @param in    需要解密的数据
     * @return 明文
     */
    public byte[] decryptDataByDek(int keyIndex, byte[] in, boolean decrypt) {
        try {
            return mAidlPinPad.decryptByDEK(decrypt, (byte) keyIndex, in);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }


}

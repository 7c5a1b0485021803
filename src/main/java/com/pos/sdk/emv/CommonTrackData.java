package com.pos.sdk.emv;

import android.os.Bundle;
import android.util.Log;

import java.util.Arrays;

/**
 * 包括track1、track2、track3磁道数据，及相关的序列号 与过期时间 考虑并非每张卡会存在3道数据，将自动找出最全面的磁道，进行序列号与过期时间设置
 */
public class CommonTrackData {

    private final static String TAG = "CommonTrackData";
    private byte[] mTrack1;
    private byte[] mTrack2;
    private byte[] mTrack3;
    private byte[] mCardNo;
    private byte[] mExpire;

    /**
     * Track 2 is tried first; track 3, which holds no expiry, runs only while the card number is
     * still null, and track 1 runs while card number or expiry is still null.
     */
    public CommonTrackData(Bundle emvTrackData) {
        mTrack1 = emvTrackData.getByteArray("RESULT_MAG_FIRST_TRACK");
        mTrack2 = emvTrackData.getByteArray("RESULT_MAG_SECOND_TRACK");
        mTrack3 = emvTrackData.getByteArray("RESULT_MAG_THIRD_TRACK");
        setCardInfoFromTrack2();
        if (mCardNo == null) {
            setCardInfoFromTrack3();
        }
        if (mCardNo == null || mExpire == null) {
            setCardInfoFromTrack1();
        }
    }

    /**
     * 卡号，track2数据是分割符('='或'D')之前的纯数字，有效期YYMM 磁道2标准如下： | 1位 |1|1至19位|1| 1 |4位| 1 |3位|任意长度| 1 |任意长度| ISO7811开始分割符（;） | 卡号
     * | 分割符（=或D） | ...... | 到期时间(YYMM) | ...... | 服务代码 | 可选部分 | 结束符 (?) | LRC |
     * <p>
     * 总长度不超过40个字符。
     */
    private void setCardInfoFromTrack2() {
        // Returns with both fields left null when track 2 is absent or empty, letting the
        // constructor fall through to the other tracks.
        if (mTrack2 == null || mTrack2.length == 0) {
            Log.e(TAG, "getCardNoFromTrack2: track2 is null");
            return;
        }
        int len = mTrack2.length;
        int end = 0;
        for (int i = 0; i < len; i++) {
            if (mTrack2[i] == '=' || mTrack2[i] == 'D') {
                end = i;
                break;
            }
        }

        // A separator at index 0 is treated the same as no separator, since it would give an empty
        // card number.
        if (end == 0) {
            return;
        }

        mCardNo = Arrays.copyOfRange(mTrack2, 0, end);

        // Expiry is the 4 bytes after the separator, e.g. separator at 16 needs length at least 21
        // and copies indexes 17 to 20.
        if (mTrack2.length >= end + 5) {
            mExpire = Arrays.copyOfRange(mTrack2, end + 1, end + 5);
        }
    }

    /**
     * 卡号，track1数据是格式码之后、第一个分割符('^')之前的纯数字，有效期YYMM为第二个分割符('^')之后的4位 磁道1标准如下： | 1位 |1| 2到19位(可选) |1|2到26位| 1 |24位(可选)| 1 |任意长度| ISO7811开始分割符(%) | 格式码 (B) | 主账号
     * | 分割符 (^) | 姓名 | 分割符(^) | 交换数据 (可选) | 交换数据 (可选) | ..... | 到期时间(YYMM) | 服务代码 | 可选部分 | 结束符
     * (?)
     * <p>
     * 仅使用作为读卡设备和IC卡之间的联系使用。 总长度不超过79个字符。
     */
    private void setCardInfoFromTrack1() {
        if (mTrack1 == null || mTrack1.length == 0) {
            Log.e(TAG, "setCardInfoFromTrack1: track1 is null");
            return;
        }
        int len = mTrack1.length;
        int end = 0;
        int first = 0;

        for (int i = 0; i < len; i++) {
            if (mTrack1[i] == '^') {
                end = i;
                break;
            }
        }
        if (end == 0) {
            return;
        }
        // Starts at 1 to skip the format code before the account number.
        mCardNo = Arrays.copyOfRange(mTrack1, 1, end);

        for (int i = end + 1; i < len; i++) {
            if (mTrack1[i] == '^') {
                first = i;
                break;
            }
        }

        // Card number is kept even when the second '^' is missing; only the expiry stays null.
        if (first == 0) {
            return;
        }

        if (mTrack1.length >= first + 5) {
            mExpire = Arrays.copyOfRange(mTrack1, first + 1, first + 5);
        }
    }

    /**
     * 卡号，track3数据前两个为标识分割符，"00";卡号，卡号之后是分割符('=')， 分割符之后是随机数。 使用的非标准格式仅供参考，每个供应商数据格式不同：
     * 追加MAC的磁道3标准如下： | 2位 | 国家代码 | 3位 | 通用货币代码 | 任意长度 | PAN | 1 | 分割符（=或D） | ...... | 终端或主机的序号 | 3位 | 授权码 |
     * 可变 | 持卡人参数 | 3位 | 用效期 | 任意长度 | 交易日期 | 6位 | 密文1 | 4位 | 密文2 | 取决于供应商 | 可选字段 |
     * <p>
     * 当前使用非标准格式，返回的Track3数据格式如下： | 2位 | PAN（不足20字节后右补F） | 1 | 分割符（=）| 其他.......... | | 20位 | 随机数 |
     * <p>
     * 总长度必须至少为40个字符。
     */
    private void setCardInfoFromTrack3() {
        // 卡号为track3中"00"和分割符"="中间的字符串。随机数为分割符之后的20位字符串。
        if (mTrack3 == null || mTrack3.length == 0) {
            Log.e(TAG, "setCardInfoFromTrack3: track3 is null");
            return;
        }
        final int trackLength = mTrack3.length;
        int end = 0;
        for (int i = 0; i < trackLength; i++) {
            if (mTrack3[i] == '=') {
                end = i;
                break;
            }
        }
        if (end == 0) {
            return;
        } else {
            // Skips the two leading bytes before the account number; track 3 never sets an expiry,
            // so mExpire may stay null after it.
            mCardNo = Arrays.copyOfRange(mTrack3, 2, end);
        }
    }

    public byte[] getTrack1() {
        return mTrack1;
    }

    public byte[] getTrack2() {
        return mTrack2;
    }

    public byte[] getTrack3() {
        return mTrack3;
    }

    public byte[] getCardNo() {
        return mCardNo;
    }

    public byte[] getExpire() {
        return mExpire;
    }
}

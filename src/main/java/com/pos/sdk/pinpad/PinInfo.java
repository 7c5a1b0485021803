/*
 * Carries the parameters of one PIN-entry request and serializes them as a Parcelable. Fixed
 * fields are written in a fixed order, and the options in a HashMap (timeout, length filter,
 * extras message) are written last, so writeToParcel and the Parcel constructor must keep the same
 * order. The Parcel constructor accepts senders that leave out the three trailing booleans by
 * measuring how many bytes remain. getCardno builds a 16-character card field from the stored
 * number according to cardNoDealType.
 */
package com.pos.sdk.pinpad;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

/**
 * 功能：pin信息类
 */
public class PinInfo implements Parcelable {

    /**
     * Keys for options stored in map rather than in fields, so these values cross the parcel
     * inside the map.
     */
    private static String PIN_TIMEOUT = "PIN_TIMEOUT";
    private static String PIN_LENGTH_FILTER = "PIN_LENGTH_FILTER";
    public static final Parcelable.Creator<PinInfo> CREATOR = new Creator<PinInfo>() {

        @Override
        public PinInfo[] newArray(int size) {
            return new PinInfo[size];
        }

        @Override
        public PinInfo createFromParcel(Parcel parcel) {
            return new PinInfo(parcel);
        }
    };
    // 密钥编号
    private byte wkIndex;
    // 输入类型 0是pik;1是mk/sk
    private byte pinInputMode;
    // 卡号
    private String cardno;
    // 交易金额
    private String amount;
    // 最小密码长度
    private int minLenth = 0;
    // 最大的密码长度
    private int maxLenth = 12;
    // 加密因子
    private String random;
    // 密码算法
    private byte encryMode;
    // 需要计算密码类型
    private byte needCardCalc;
    // 输入密码次数
    private byte inputTimes;
    // 是否可取消
    private boolean isCanclable;
    // 是否有按键音
    private boolean isBeep;
    // 取消类型
    private byte cancleType;
    // 是否是交易输入PIN到模块计算
    private byte wMode;
    // 是否显示输入框
    private boolean isShowInputBox;
    // 是否是乱序键盘
    private boolean isRandomKeybord;
    // 卡号处理方式 0、1、2，见getCardno
    private int cardNoDealType = 1;
    private boolean isV8Mask;
    private String extrasMessage;
    private HashMap<String, Object> map = new HashMap<>();

    /**
     * 初始化密码对象
     */
    public PinInfo() {
        // Both regular constructors seed the timeout with 60000, the same value getTimeout falls
        // back to.
        map.put(PIN_TIMEOUT, 60000);
    }

    /**
     * 构造器
     *
     * @param wkIndex       密钥标号
     * @param pinInputMode  输入类型
     * @param cardno        卡号
     * @param amount        交易金额
     * @param minLenth      最小密码长度
     * @param maxLenth      最大的密码长度
     * @param random        加密因子
     * @param encryMode     密码算法
     * @param needCardCalc  需要计算密码类型
     * @param inputTimes    输入密码次数
     */
    public PinInfo(byte wkIndex, byte pinInputMode, String cardno, String amount, int minLenth, int maxLenth,
                   String random, byte encryMode, byte needCardCalc, byte inputTimes) {
        this.wkIndex = wkIndex;
        this.pinInputMode = pinInputMode;
        this.cardno = cardno;
        this.amount = amount;
        this.minLenth = minLenth;
        this.maxLenth = maxLenth;
        this.random = random;
        this.encryMode = encryMode;
        this.needCardCalc = needCardCalc;
        this.inputTimes = inputTimes;
        map.put(PIN_TIMEOUT, 60000);

    }

    /**
     * 反序列化构造方法
     *
     * @param parcel 解析序列化对象
     */
    public PinInfo(Parcel parcel) {
        this.wkIndex = parcel.readByte();
        this.pinInputMode = parcel.readByte();
        this.cardno = parcel.readString();
        this.amount = parcel.readString();
        this.minLenth = parcel.readInt();
        this.maxLenth = parcel.readInt();
        this.random = parcel.readString();
        this.encryMode = parcel.readByte();
        this.needCardCalc = parcel.readByte();
        this.inputTimes = parcel.readByte();
        // readValue pairs with writeValue in writeToParcel, which writes a type tag and then the
        // value; the cast unboxes the Boolean that is read.
        this.isCanclable = (boolean) parcel.readValue(Boolean.class.getClassLoader());
        this.isBeep = (boolean) parcel.readValue(Boolean.class.getClassLoader());
        this.cancleType = parcel.readByte();
        this.wMode = parcel.readByte();
        cardNoDealType = parcel.readInt();
        // 根据剩余数据长度判断发送方是否写入了isShowInputBox、isRandomKeybord、isV8Mask，阈值随32/64位而不同
        int dataPosition = parcel.dataPosition();
        // Bytes left after cardNoDealType decide how many of the optional booleans to read. The
        // rest of the parcel, including the map, follows them.
        int length = parcel.dataSize() - dataPosition;
        boolean is64Bit = false;
        // SUPPORTED_ABIS exists only from Lollipop on; earlier devices and any device without
        // "arm64-v8a" in its ABI list use the 32-bit threshold.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (String abi : Build.SUPPORTED_ABIS) {
                if ("arm64-v8a".equals(abi)) {
                    is64Bit = true;
                    break;
                }
            }
        }
        int nObjectSize = 16;
        if (is64Bit) {
            nObjectSize = 24;
        }

        Log.d("PinInfo", "dataA:" + length);
        // Example on a 64-bit device: 20 bytes left (20 ≤ 24) reads none of the booleans and uses
        // the defaults; 40 bytes (≤ 24+16) reads two and sets isV8Mask to true; more than 40 reads
        // all three.
        if (length <= nObjectSize) {
            isShowInputBox = true;
            isRandomKeybord = false;
            isV8Mask = true;
        } else if (length <= nObjectSize + 16) {
            isShowInputBox = (boolean) parcel.readValue(Boolean.class.getClassLoader());
            isRandomKeybord = (boolean) parcel.readValue(Boolean.class.getClassLoader());
            isV8Mask = true;
        } else {
            isShowInputBox = (boolean) parcel.readValue(Boolean.class.getClassLoader());
            isRandomKeybord = (boolean) parcel.readValue(Boolean.class.getClassLoader());
            isV8Mask = (boolean) parcel.readValue(Boolean.class.getClassLoader());
        }

        // The map is read last, which matches writeToParcel writing it last.
        this.map = parcel.readHashMap(HashMap.class.getClassLoader());
    }

    public boolean isShowInputBox() {
        return isShowInputBox;
    }

    public void setShowInputBox(boolean showInputbox) {
        this.isShowInputBox = showInputbox;
    }

    public boolean isRandomKeybord() {
        return isRandomKeybord;
    }

    public void setRandomKeybord(boolean isRandomKeybord) {
        this.isRandomKeybord = isRandomKeybord;
    }

    public byte getCancleType() {
        return cancleType;
    }

    public void setCancleType(byte cancleType) {
        this.cancleType = cancleType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByte(this.wkIndex);
        parcel.writeByte(this.pinInputMode);
        parcel.writeString(this.cardno);
        parcel.writeString(this.amount);
        parcel.writeInt(this.minLenth);
        parcel.writeInt(this.maxLenth);
        parcel.writeString(this.random);
        parcel.writeByte(this.encryMode);
        parcel.writeByte(this.needCardCalc);
        parcel.writeByte(this.inputTimes);
        parcel.writeValue(this.isCanclable);
        parcel.writeValue(this.isBeep);
        parcel.writeByte(this.cancleType);
        parcel.writeByte(this.wMode);
        parcel.writeInt(cardNoDealType);
        parcel.writeValue(this.isShowInputBox);
        parcel.writeValue(this.isRandomKeybord);
        parcel.writeValue(this.isV8Mask);
        parcel.writeMap(this.map);
    }

    /**
     * 得到密码密钥id
     *
     * @return 返回密钥的索引
     */
    public byte getWkIndex() {
        return this.wkIndex;
    }

    /**
     * 设置密钥id
     *
     * @param wkIndex 密钥的索引
     */
    public void setWkIndex(byte wkIndex) {
        this.wkIndex = wkIndex;
    }

    /**
     * 获取密码输入模式 PIK(0) MK/SK(1)
     *
     * @return 获取密钥的输入类型
     */
    public byte getPinInputMode() {
        return this.pinInputMode;
    }

    /**
     * 设置密码输入模式 PIK(0) MK/SK(1)
     *
     * @param pinInputMode 密钥的输入类型
     */
    public void setPinInputMode(byte pinInputMode) {
        this.pinInputMode = pinInputMode;
    }

    /**
     * 得到卡号，按卡号处理方式：1 取去掉最后一位后的末12位，0 补F至16位后取第4-15位，2 原样返回
     *
     * @return 传入的处理卡号信息
     */
    public String getCardno() {
        // A null or empty card number gives sixteen zeros, whatever the deal type.
        if (TextUtils.isEmpty(cardno)) {
            return "0000000000000000";
        }

        // Type 1 example: "6222021234567890123" (19 digits) takes substring(6,18) = "123456789012"
        // and returns "0000123456789012". A 5-digit "12345" is first padded to "0000000012345" and
        // gives "0000000000001234". The stored cardno is replaced by the padded, space-free value,
        // and later calls return the same result.
        if (1 == cardNoDealType) {
            // Card numbers shorter than 13 digits are left-padded with zeros to 13.
            if (cardno.replaceAll(" ", "").trim().length() < 13) {
                String addZero = "0000000000000";
                cardno = addZero.substring(0, 13 - cardno.replaceAll(" ", "").trim().length()) + cardno;
            }
            cardno = cardno.replaceAll(" ", "");
            int len = cardno.length();
            return "0000" + cardno.substring(len - 1 - 12, len - 1);
        } else if (0 == cardNoDealType) {
            cardno = cardno.replaceAll(" ", "");
            while (cardno.length() < 16) {
                cardno += "F";
            }
            return "0000" + cardno.substring(3, 15);
        } else if (2 == cardNoDealType) {
            // Type 2 returns the number unchanged, spaces included; any other type value falls
            // through to sixteen zeros.
            return cardno;
        }
        return "0000000000000000";
    }

    /**
     * 设置卡号
     *
     * @param cardno 卡号
     */
    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    /**
     * 获取交易金额
     *
     * @return 返回交易金额
     */
    public String getAmount() {
        return this.amount;
    }

    /**
     * 设置交易金额
     *
     * @param amount 交易金额
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * 获取最小密码长度
     *
     * @return 返回最小密码长度
     */
    public int getMinLenth() {
        return this.minLenth;
    }

    /**
     * 设置最小密码长度
     *
     * @param minLenth 最小密码长度
     */
    public void setMinLenth(int minLenth) {
        this.minLenth = minLenth;
    }

    /**
     * 获取最大密码长度
     *
     * @return 返回最大密码长度
     */
    public int getMaxLenth() {
        return this.maxLenth;
    }

    /**
     * 设置最大密码长度
     *
     * @param maxLenth 最大密码长度
     */
    public void setMaxLenth(int maxLenth) {
        this.maxLenth = maxLenth;
    }

    /**
     * 获取加密因子
     *
     * @return 加密因子
     */
    public String getRandom() {
        return this.random;
    }

    /**
     * 设置加密因子
     *
     * @param random 加密因子
     */
    public void setRandom(String random) {
        this.random = random;
    }

    /**
     * 获取卡号处理方式
     *
     * @return 卡号处理方式
     */
    public int getCardNoDealType() {
        return this.cardNoDealType;
    }

    /**
     * 获取加密方式
     *
     * @return 加密方式
     */
    public byte getEncryMode() {
        return this.encryMode;
    }

    /**
     * 设置加密方式
     *
     * @param encryMode 加密方式
     */
    public void setEncryMode(byte encryMode) {
        this.encryMode = encryMode;
    }

    /**
     * 获取是否传卡号参与密文计算属性
     *
     * @return 是否需要计算
     */
    public byte getNeedCardCalc() {
        return this.needCardCalc;
    }

    /**
     * 设置是否传卡号参与密文计算属性
     *
     * @param needCardCalc 是否传入计算
     */
    public void setNeedCardCalc(byte needCardCalc) {
        this.needCardCalc = needCardCalc;
    }

    /**
     * 获取密码输入次数
     *
     * @return 获取密码输入次数
     */
    public byte getInputTimes() {
        return this.inputTimes;
    }

    /**
     * 设置密码输入次数
     *
     * @param inputTimes 密码输入次数
     */
    public void setInputTimes(byte inputTimes) {
        this.inputTimes = inputTimes;
    }

    /**
     * 设置卡号处理方式，见getCardno
     *
     * @param cardNoDealType 卡号处理方式
     */
    public void setCardNoDealType(int cardNoDealType) {
        this.cardNoDealType = cardNoDealType;
    }

    /**
     * 获取是否可取消
     *
     * @return 是否可取消
     */
    public boolean isCanclable() {
        return this.isCanclable;
    }

    /**
     * 设置是否可取消
     *
     * @param isCanclable 是否可取消
     */
    public void setCanclable(boolean isCanclable) {
        this.isCanclable = isCanclable;
    }

    /**
     * 获取是否有按键音
     *
     * @return 是否有按键音
     */
    public boolean isBeep() {
        return this.isBeep;
    }

    /**
     * 设置是否有按键音
     *
     * @param isBeep 是否有按键音
     */
    public void isBeep(boolean isBeep) {
        // Despite its name, this overload is the setter for the beep flag.
        this.isBeep = isBeep;
    }

    /**
     * 获取 是否是交易输入PIN到模块计算
     *
     * @return 获取是否是交易输入PIN到模块计算
     */
    public byte getwMode() {
        return this.wMode;
    }

    /**
     * 设置 是否是交易输入PIN到模块计算
     *
     * @param wMode 是否是交易输入PIN到模块计算
     */
    public void setwMode(byte wMode) {
        this.wMode = wMode;
    }

    public boolean isV8Mask() {
        return this.isV8Mask;
    }

    public void setV8Mask(boolean isV8Mask) {
        this.isV8Mask = isV8Mask;
    }

    public HashMap<String, Object> getMap() {
        return this.map;
    }

    public void setMap(HashMap<String, Object> map) {
        this.map = map;
    }

    public String getExtrasMessage() {
        // The message is kept in map under "extrasMessage", not in the extrasMessage field, so it
        // travels inside the parcelled map.
        return (String) map.get("extrasMessage");
    }

    public void setExtrasMessage(String extrasMessage) {
        map.put("extrasMessage", extrasMessage);
    }

    /**
     * Falls back to 60000 when the map is null (possible after setMap(null)) or has no timeout
     * entry.
     */
    public int getTimeout() {
        if (map == null || !map.containsKey(PIN_TIMEOUT)) {
            return 60000;
        }
        return (int) map.get(PIN_TIMEOUT);
    }

    public void setTimeout(int timeout) {
        // Recreates the map if setMap(null) cleared it, so the option is not lost.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(PIN_TIMEOUT, timeout);
    }

    /**
     * Returns null when no filter has been set; the PinPadInfo builder always sets a default one.
     */
    public byte[] getPinLengthFilter() {
        if (map == null || !map.containsKey(PIN_LENGTH_FILTER)) {
            return null;
        }
        return (byte[]) map.get(PIN_LENGTH_FILTER);
    }

    public void setPinLengthFilter(byte[] pinLengthFilter) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(PIN_LENGTH_FILTER, pinLengthFilter);
    }
}

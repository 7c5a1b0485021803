/*
 * Builds PinInfo objects through a fluent Builder that fills in defaults and turns enum choices
 * into the byte codes PinInfo carries. The entry point builder(cardNo) sets the card number with
 * deal type 1 and derives needCardCalc from whether the number is non-null. build wraps the
 * builder's own PinInfo instance without copying it, so builder calls made after build also change
 * the PinInfo of the object already built.
 */
package com.pos.sdk.pinpad;

import com.pos.util.HexUtils;

/**
 * PinPad信息
 */
public class PinPadInfo {

    private PinInfo pinInfo;

    /**
     * Private, so instances come only from Builder.build.
     */
    private PinPadInfo(PinInfo pinInfo) {
        this.pinInfo = pinInfo;
    }

    public PinInfo getPinInfo() {
        return pinInfo;
    }

    public void setPinInfo(PinInfo pinInfo) {
        this.pinInfo = pinInfo;
    }

    /**
     * Nested type, separate from the top-level KeyType enum in the same package; setKeyType maps
     * WORK_KEY to pinInputMode 0 and PROCESS_KEY to 1.
     */
    public enum KeyType {
        /**
         * pikId
         */
        WORK_KEY,
        /**
         * process key
         */
        PROCESS_KEY,
    }

    /**
     * setInputTimes maps ONECE to 0 and TWICE to 1.
     */
    public enum InputTimes {
        /**
         * 只输入一次
         */
        ONECE,
        /**
         * 输入两次  确认一次
         */
        TWICE,
    }

    /**
     * setEncrpyMode maps these constants in order to encryMode bytes 0 to 4.
     */
    public enum EncrpyMode {
        /**
         * 默认模式
         */
        MODE_ZERO,

        /**
         * 改进DES，密钥是同一把
         */
        MODE_ONE,

        /**
         * 改进DES，密钥是不同同一把
         */
        MODE_TWO,

        /**
         * SM4算法
         */
        MODE_THREE,

        MODE_FOUR,

    }

    /**
     * 构造器
     */
    public static Builder builder(final String pinPanOrAcctNo) {
        // Delegates to setCardNo(cardNo), which uses deal type 1; see PinInfo.getCardno.
        return new Builder().setCardNo(pinPanOrAcctNo);
    }

    public static class Builder {

        private PinInfo mPinInfo;

        private Builder() {
            // The PinInfo constructor already sets the timeout to 60000. The other defaults are
            // the length filter {0,4,...,12}, key index 0, input box shown, and mode, input-times
            // and input-mode bytes of 0.
            mPinInfo = new PinInfo();
            mPinInfo.setPinLengthFilter(new byte[] {0, 4, 5, 6, 7, 8, 9, 10, 11, 12});
            mPinInfo.setWkIndex((byte) 0);
            mPinInfo.setShowInputBox(true);
            mPinInfo.setEncryMode((byte) 0);
            mPinInfo.setInputTimes((byte) 0);
            mPinInfo.setPinInputMode((byte) 0);
        }

        /**
         * 设置卡号
         */
        public Builder setCardNo(final String cardNo) {
            return setCardNo(cardNo, 1);
        }

        public Builder setCardNo(final String cardNo, int type) {
            mPinInfo.setCardno(cardNo);
            mPinInfo.setCardNoDealType(type);
            // A null card number sets needCardCalc to 0 and any non-null one, even an empty
            // string, sets it to 1; a later setNeedCardCalc call overrides this, so call order
            // matters.
            setNeedCardCalc(cardNo != null);
            return this;
        }

        /**
         * 设置密钥ID
         *
         * @param id id
         * @return 构造器
         */
        public Builder setPikId(int id) {
            // Narrowed to a byte, so ids above 127 wrap; for example, 200 is stored as -56.
            mPinInfo.setWkIndex((byte) id);
            return this;
        }

        /**
         * 设置秘钥类型
         */
        public Builder setKeyType(KeyType type) {
            switch (type) {
            case WORK_KEY:
                mPinInfo.setPinInputMode((byte) 0);
                break;
            case PROCESS_KEY:
                mPinInfo.setPinInputMode((byte) 1);
                break;
            default:
                mPinInfo.setPinInputMode((byte) 0);
                break;
            }
            return this;
        }

        /**
         * 设置随机因子
         *
         * @param random 随机因子
         * @return Builder
         */
        public Builder setRandom(final byte[] random) {
            // The random factor is stored on PinInfo as a hex string produced by HexUtils.
            mPinInfo.setRandom(HexUtils.bytesToHexString(random));
            return this;
        }

        /**
         * 设置最小输入长度
         *
         * @param minInputLen 最小输入长度
         * @return Builder
         */
        public Builder setMinLength(int minInputLen) {
            mPinInfo.setMinLenth(minInputLen);
            return this;
        }

        /**
         * 设置最大输入长度
         *
         * @param maxInputLen 最大输入长度
         * @return Builder
         */
        public Builder setMaxLength(int maxInputLen) {
            mPinInfo.setMaxLenth(maxInputLen);
            return this;
        }

        public Builder setPinLengthFilter(final byte[] pinLengthFilter) {
            mPinInfo.setPinLengthFilter(pinLengthFilter);
            return this;
        }

        /**
         * 设置是否传卡号参与密文计算
         *
         * @param needCardCalc 是否参与计算
         * @return Builder
         */
        public Builder setNeedCardCalc(boolean needCardCalc) {
            // Maps the boolean to the byte flag PinInfo carries: true is 1, false is 0.
            byte flag = 0;
            if (needCardCalc) {
                flag = 1;
            }
            mPinInfo.setNeedCardCalc(flag);
            return this;
        }

        /**
         * 设置超时时间
         *
         * @param timeout 超时时间
         * @return Builder
         */
        public Builder setTimeout(int timeout) {
            // Stored in PinInfo's option map under the timeout key, not in a field.
            mPinInfo.setTimeout(timeout);
            return this;
        }

        /**
         * 设置是否可以取消
         *
         * @param canclable 是否可取消
         * @return Builder
         */
        public Builder setCancelable(final boolean canclable) {
            mPinInfo.setCanclable(canclable);
            return this;
        }

        /**
         * 设置是否有按键音
         *
         * @param beep 是否有按键音
         * @return Builder
         */
        public Builder setBeep(boolean beep) {
            mPinInfo.isBeep(beep);
            return this;
        }

        /**
         * 设置是否显示输入框
         *
         * @param inputbox 是否显示
         * @return Builder
         */
        public Builder setShowInputBox(boolean inputbox) {
            mPinInfo.setShowInputBox(inputbox);
            return this;
        }

        /**
         * 设置是否是乱序键盘
         *
         * @param flag 是否是乱序键盘
         * @return Builder
         */
        public Builder setUseRandomKeybord(boolean flag) {
            mPinInfo.setRandomKeybord(flag);
            return this;
        }

        /**
         * 设置是否显示掩码
         *
         * @param mask 是否显示掩码
         * @return Builder
         */
        public Builder setShowMask(boolean mask) {
            mPinInfo.setV8Mask(mask);
            return this;
        }

        /**
         * 设置输入次数
         *
         * @param inputTimes ONECE:single input(input secret one time)  TWICE:double input(input password two times and check))
         * @return Builder
         */
        public Builder setInputTimes(InputTimes inputTimes) {
            switch (inputTimes) {
            case ONECE:
                mPinInfo.setInputTimes((byte) 0);
                break;
            case TWICE:
                mPinInfo.setInputTimes((byte) 1);
                break;
            default:
                mPinInfo.setInputTimes((byte) 0);
                break;
            }
            return this;
        }

        /**
         * 设置加密方式
         *
         * @param encrpyMode 加密方式
         * @return Builder
         */
        public Builder setEncrpyMode(EncrpyMode encrpyMode) {
            switch (encrpyMode) {
            case MODE_ZERO:
                mPinInfo.setEncryMode((byte) 0);
                break;
            case MODE_ONE:
                mPinInfo.setEncryMode((byte) 1);
                break;

            case MODE_TWO:
                mPinInfo.setEncryMode((byte) 2);
                break;
            case MODE_THREE:
                mPinInfo.setEncryMode((byte) 3);
                break;
            case MODE_FOUR:
                mPinInfo.setEncryMode((byte) 4);
                break;
            default:
                mPinInfo.setEncryMode((byte) 1);
                break;
            }
            return this;
        }

        /**
         * 生产对象
         *
         * @return PinPadInfo
         */
        public PinPadInfo build() {
            // Passes the builder's own PinInfo, not a copy.
            return new PinPadInfo(mPinInfo);
        }
    }
}

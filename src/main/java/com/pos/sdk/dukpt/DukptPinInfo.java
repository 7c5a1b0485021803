/*
 * Assembles a PinInfo for a DUKPT PIN request. The private Builder fills in defaults first, and
 * each setter changes one field and returns the builder for chaining. build wraps the finished
 * PinInfo in a DukptPinInfo. The static builder entry sets the card number at once, which also
 * turns on card-number use for the PIN block. The enums here are translated by the Builder into
 * the byte codes of DukptConstant before being stored.
 */
package com.pos.sdk.dukpt;

import com.pos.sdk.pinpad.PinInfo;
import com.pos.util.HexUtils;

public class DukptPinInfo {

    private PinInfo mPinInfo;

    private DukptPinInfo(PinInfo pinInfo) {
        this.mPinInfo = pinInfo;
    }

    public PinInfo getmPinInfo() {
        return mPinInfo;
    }

    public void setmPinInfo(PinInfo mPinInfo) {
        this.mPinInfo = mPinInfo;
    }

    public static Builder builder(String cardNo) {
        return new Builder().setCardNo(cardNo);
    }

    public enum EncrpyMode {
        /**
         * nor MK/SK
         */
        MODE_ZERO,
        /**
         * P0, 0000+PIN+F
         */
        MODE_ONE,
        /**
         * 05+PINLEN+PIN+F
         */
        MODE_TWO,
        /**
         * PIN+F
         */
        MODE_THREE,
        /**
         * F+PIN
         */
        MODE_FOUR
    }

    public enum InputTimes {
        /**
         * once input
         */
        ONECE,
        /**
         * twice input
         */
        TWICE
    }

    public enum KeyType {
        /**
         * use work key
         */
        WORK_KEY,
        /**
         * use process key
         */
        PROCESS_KEY
    }


    public static class Builder {

        /**
         * One PinInfo per builder; build hands out this same object, so calling a setter after
         * build alters the DukptPinInfo already built.
         */
        private PinInfo mPinInfo = new PinInfo();

        private Builder() {
            // Defaults are a fixed length filter list, work key index 0, input box shown,
            // encryption mode zero, one entry and the default key mode; any later setter
            // overwrites its field.
            mPinInfo.setPinLengthFilter(new byte[]{0, 4, 5, 6, 7, 8, 9, 10, 11, 12});
            mPinInfo.setWkIndex((byte) 0);
            mPinInfo.setShowInputBox(true);
            mPinInfo.setEncryMode(DukptConstant.PIN_ENCRYPT_MODE.MODE_ZERO);
            mPinInfo.setInputTimes(DukptConstant.PIN_INPUT_TIMES.TIMES_ONCE);
            mPinInfo.setPinInputMode(DukptConstant.GETPIN_MODE.DEFAULT);
        }


        public Builder setCardNo(String cardNo) {
            // Uses deal type 2 when none is given; the value is passed unchanged to
            // setCardNoDealType.
            return setCardNo(cardNo, 2);
        }

        public Builder setCardNo(String cardNo, int dealType) {
            mPinInfo.setCardno(cardNo);
            mPinInfo.setCardNoDealType(dealType);
            // Any card number, even null, also sets need-card-calc to NEED_CARD; call
            // setNeedCardCalc(false) afterwards to turn it off.
            setNeedCardCalc(true);
            return this;
        }

        public Builder setWorkKeyId(int wkId) {
            // The cast keeps only the low eight bits of the int, so 256 becomes 0 and 255 becomes
            // -1.
            mPinInfo.setWkIndex((byte) wkId);
            return this;
        }

        public Builder setKeytype(KeyType type) {
            // Anything other than PROCESS_KEY, null included, selects the DEFAULT input mode.
            if (type == KeyType.PROCESS_KEY)
                mPinInfo.setPinInputMode(DukptConstant.GETPIN_MODE.PROCESS);
            else
                mPinInfo.setPinInputMode(DukptConstant.GETPIN_MODE.DEFAULT);
            return this;
        }

        public Builder setRandom(byte[] rand) {
            if (rand == null)
                mPinInfo.setRandom(null);
            else
                mPinInfo.setRandom(HexUtils.bytesToHexString(rand));
            return this;
        }

        public Builder setMinLength(int minLength) {
            mPinInfo.setMinLenth(minLength);
            return this;
        }

        public Builder setMaxLength(int maxLength) {
            mPinInfo.setMaxLenth(maxLength);
            return this;
        }

        public Builder setPinLengthFilter(byte[] array) {
            mPinInfo.setPinLengthFilter(array);
            return this;
        }

        public Builder setNeedCardCalc(boolean isNeedCardCalc) {
            // Stores the byte NEED_CARD (1) or NO_NEED_CARD (0).
            mPinInfo.setNeedCardCalc(isNeedCardCalc ? DukptConstant.PIN_CARDCAL.NEED_CARD : DukptConstant.PIN_CARDCAL.NO_NEED_CARD);
            return this;
        }

        public Builder setTimeout(int timeout) {
            mPinInfo.setTimeout(timeout);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mPinInfo.setCanclable(cancelable);
            return this;
        }

        public Builder setBeep(boolean isBeep) {
            mPinInfo.isBeep(isBeep);
            return this;
        }

        public Builder setShowInputBox(boolean isShowBox) {
            mPinInfo.setShowInputBox(isShowBox);
            return this;
        }


        public Builder setUseRandomKeybord(boolean isUseRandom) {
            mPinInfo.setRandomKeybord(isUseRandom);
            return this;
        }

        public Builder setShowMask(boolean showMask) {
            mPinInfo.setV8Mask(showMask);
            return this;
        }

        public Builder setInputTimes(DukptPinInfo.InputTimes times) {
            // Switching on a null enum throws NullPointerException before any branch runs.
            switch (times) {
                case ONECE:
                    mPinInfo.setInputTimes(DukptConstant.PIN_INPUT_TIMES.TIMES_ONCE);
                    break;
                case TWICE:
                    mPinInfo.setInputTimes(DukptConstant.PIN_INPUT_TIMES.TIMES_TWICE);
                    break;
                default:
                    mPinInfo.setInputTimes(DukptConstant.PIN_INPUT_TIMES.TIMES_ONCE);
                    break;
            }
            return this;
        }

        public Builder setEncrpyMode(EncrpyMode mode) {
            // A null mode throws NullPointerException here; each constant maps to the
            // PIN_ENCRYPT_MODE byte of the same name.
            switch (mode) {
                case MODE_ZERO:
                    mPinInfo.setEncryMode(DukptConstant.PIN_ENCRYPT_MODE.MODE_ZERO);
                    break;
                case MODE_ONE:
                    mPinInfo.setEncryMode(DukptConstant.PIN_ENCRYPT_MODE.MODE_ONE);
                    break;
                case MODE_TWO:
                    mPinInfo.setEncryMode(DukptConstant.PIN_ENCRYPT_MODE.MODE_TWO);
                    break;
                case MODE_THREE:
                    mPinInfo.setEncryMode(DukptConstant.PIN_ENCRYPT_MODE.MODE_THREE);
                    break;
                case MODE_FOUR:
                    mPinInfo.setEncryMode(DukptConstant.PIN_ENCRYPT_MODE.MODE_FOUR);
                    break;
                default:
                    mPinInfo.setEncryMode(DukptConstant.PIN_ENCRYPT_MODE.MODE_ONE);
                    break;
            }
            return this;
        }

        public DukptPinInfo build() {
            return new DukptPinInfo(mPinInfo);
        }

    }


}

/*
 * Holds the per-transaction settings that EmvKernelDevice.processEmv sends to the kernel, and
 * parcels them for that call. Instances are built with the nested Builder, which starts from
 * non-null defaults and validates the amount, while the constructors are protected. The parcel
 * constructor must read fields in exactly the order writeToParcel writes them, or every later
 * field is misread.
 */
package com.pos.sdk.emv;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * EMV trans parameter.
 */
public class EmvTransParam implements Parcelable {

    private static final String TAG = "EmvTransParam";

    /**
     * EMV flow(IC or RF).
     */
    private EmvFlow mEmvFlow;

    /**
     * Amount.
     */
    private String mAmount;

    /**
     * Force Online.
     */
    private boolean mForceOnline;

    /**
     * In this class it is only stored, parcelled and exposed through isTwiceProcessEmv.
     */
    private boolean mTwiceProcessEmv;

    /**
     * The data value of the terminal needs to be set during EMV transaction
     */
    private byte[] mProcessKernelDataTlv;

    /**
     * The params of the terminal needs to be set during EMV transaction
     */
    private List<EmvParamSettingBean> mParamSettingBeanList;

    /**
     * extra params.
     */
    private Bundle mExtraParams;


    /**
     * The only setter on a built object; it skips the 12-digit check that Builder.setAmount
     * applies.
     */
    public void setAmount(String amount) {
        this.mAmount = amount;
    }

    public String getAmount() {
        return mAmount;
    }

    public boolean isForceOnline() {
        return mForceOnline;
    }

    public EmvFlow getEmvFlow() {
        return mEmvFlow;
    }

    public boolean isTwiceProcessEmv() {
        return mTwiceProcessEmv;
    }

    public byte[] getProcessKernelDataTlv() {
        return mProcessKernelDataTlv;
    }

    public List<EmvParamSettingBean> getParamSettingBeanList() {
        return mParamSettingBeanList;
    }

    public Bundle getExtraParams() {
        return mExtraParams;
    }

    /**
     * Stores the given references directly, so the TLV array, list and Bundle are shared with the
     * Builder that created them.
     */
    protected EmvTransParam(String mAmount, boolean mForceOnline, EmvFlow mEmvFlow,
                            boolean twiceProcessEmv, byte[] processKernelDataTlv,
                            List<EmvParamSettingBean> paramSettingBeanList, Bundle extraParams) {
        this.mAmount = mAmount;
        this.mForceOnline = mForceOnline;
        this.mEmvFlow = mEmvFlow;
        this.mTwiceProcessEmv = twiceProcessEmv;
        this.mProcessKernelDataTlv = processKernelDataTlv;
        this.mParamSettingBeanList = paramSettingBeanList;
        this.mExtraParams = extraParams;
    }

    protected EmvTransParam(Parcel in) {
        // EmvFlow is a plain enum, not Parcelable, so writeValue and readValue carry it as
        // Serializable; a null flow round-trips as null.
        mEmvFlow = (EmvFlow) in.readValue(EmvFlow.class.getClassLoader());
        mAmount = in.readString();
        // Booleans travel as single bytes, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        mForceOnline = in.readByte() != 0;
        mTwiceProcessEmv = in.readByte() != 0;
        mProcessKernelDataTlv = in.createByteArray();
        // Elements are rebuilt through EmvParamSettingBean.CREATOR to match writeTypedList on the
        // writing side.
        mParamSettingBeanList = in.createTypedArrayList(EmvParamSettingBean.CREATOR);
        mExtraParams = in.readBundle();
    }

    public static final Creator<EmvTransParam> CREATOR = new Creator<EmvTransParam>() {
        @Override
        public EmvTransParam createFromParcel(Parcel in) {
            return new EmvTransParam(in);
        }

        @Override
        public EmvTransParam[] newArray(int size) {
            return new EmvTransParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(mEmvFlow);
        dest.writeString(mAmount);
        dest.writeByte((byte) (mForceOnline ? 1 : 0));
        dest.writeByte((byte) (mTwiceProcessEmv ? 1 : 0));
        dest.writeByteArray(mProcessKernelDataTlv);
        dest.writeTypedList(mParamSettingBeanList);
        dest.writeBundle(mExtraParams);
    }

    public enum EmvFlow {
        IC, RF;
    }

    /**
     * The defaults keep every field non-null unless a setter is given null: empty amount, IC flow,
     * both flags false, empty TLV array, empty list and empty Bundle.
     */
    public static class Builder {
        private String mAmount = "";
        private boolean mForceOnline = false;
        private EmvFlow mEmvFlow = EmvFlow.IC;
        private boolean mTwiceProcessEmv = false;
        private byte[] mProcessKernelDataTlv = new byte[] {};
        private List<EmvParamSettingBean> mParamSettingBeanList = new ArrayList<>();
        private Bundle mExtraParams = new Bundle();

        /**
         * Null or empty amounts are logged and stored as given. Otherwise the value must be digits
         * only and exactly 12 long: "000000001000" is accepted, "10.00" fails the digit regex and
         * "1000" fails the length check, both with IllegalArgumentException.
         */
        public Builder setAmount(String amount) {
            if (TextUtils.isEmpty(amount)) {
                Log.i(TAG, "setAmount is empty.");
            } else if (!amount.matches("^([0-9]*)?$")) {
                throw new IllegalArgumentException("wrong amount:" + amount);
            } else {
                int length = amount.length();
                if (length != 12) {
                    throw new IllegalArgumentException("wrong length of amount:" + amount);
                }
            }
            this.mAmount = amount;
            return this;
        }

        public Builder setForceOnline(boolean mForceOnline) {
            this.mForceOnline = mForceOnline;
            return this;
        }

        public Builder setEmvFlow(EmvFlow mEmvFlow) {
            this.mEmvFlow = mEmvFlow;
            return this;
        }

        public Builder setTwiceProcessEmv(boolean mTwiceProcessEmv) {
            this.mTwiceProcessEmv = mTwiceProcessEmv;
            return this;
        }

        public Builder setProcessKernelDataTlv(byte[] processKernelDataTlv) {
            this.mProcessKernelDataTlv = processKernelDataTlv;
            return this;
        }

        /**
         * Appends to the list that create() hands to the built object, so adding after create()
         * also changes instances already built.
         */
        public Builder addParamSettingBean(EmvParamSettingBean emvParamSettingBean) {
            this.mParamSettingBeanList.add(emvParamSettingBean);
            return this;
        }

        public Builder setExtraParams(Bundle params) {
            this.mExtraParams = params;
            return this;
        }

        /**
         * Each call builds a new instance over the same TLV array, list and Bundle references held
         * by this Builder.
         */
        public EmvTransParam create() {
            return new EmvTransParam(mAmount,mForceOnline,mEmvFlow,mTwiceProcessEmv,
                    mProcessKernelDataTlv,mParamSettingBeanList,mExtraParams);
        }
    }
}

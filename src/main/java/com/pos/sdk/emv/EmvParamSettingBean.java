/*
 * Pairs a one-byte parameter index with a byte-array value so the pair can be parcelled, singly or
 * inside EmvTransParam's typed list, on its way to the EMV kernel.
 */
package com.pos.sdk.emv;

import android.os.Parcel;
import android.os.Parcelable;

public class EmvParamSettingBean implements Parcelable {

    /**
     * The index of the param to be set.
     */
    private byte index;

    /**
     * The value of the param to be set.
     */
    private byte[] value;

    /**
     * The array reference is stored, not copied, so later changes to the caller's array show up in
     * this bean.
     */
    public EmvParamSettingBean(byte index, byte[] value) {
        this.index = index;
        this.value = value;
    }

    /**
     * Read order mirrors writeToParcel, index then value; createByteArray returns null when null
     * was written, so a null value survives the round trip.
     */
    protected EmvParamSettingBean(Parcel in) {
        index = in.readByte();
        value = in.createByteArray();
    }

    public static final Creator<EmvParamSettingBean> CREATOR = new Creator<EmvParamSettingBean>() {
        @Override
        public EmvParamSettingBean createFromParcel(Parcel in) {
            return new EmvParamSettingBean(in);
        }

        @Override
        public EmvParamSettingBean[] newArray(int size) {
            return new EmvParamSettingBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(index);
        dest.writeByteArray(value);
    }

    public byte getIndex() {
        return index;
    }

    public void setIndex(byte index) {
        this.index = index;
    }

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }
}

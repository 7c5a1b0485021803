/*
 * Pairs a name with a byte array and parcels both, name first and then bytes, so a scan result can
 * cross a process boundary.
 */
package com.pos.sdk.scanpro;

import android.os.Parcel;
import android.os.Parcelable;

public class ScanResultBean implements Parcelable {
    private String mName;
    private byte[] mBytes;

    public ScanResultBean(){

    }
    public ScanResultBean(String name,byte[] bytes) {
        this.mName = name;
        this.mBytes = bytes;
    }

    /**
     * Reads in the order writeToParcel wrote; createByteArray returns a new array, or null when
     * null was written.
     */
    protected ScanResultBean(Parcel in) {
        mName = in.readString();
        mBytes = in.createByteArray();
    }

    public static final Creator<ScanResultBean> CREATOR = new Creator<ScanResultBean>() {
        @Override
        public ScanResultBean createFromParcel(Parcel in) {
            return new ScanResultBean(in);
        }

        @Override
        public ScanResultBean[] newArray(int size) {
            return new ScanResultBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeByteArray(mBytes);
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    /**
     * Returns the stored array itself, not a copy, so changes to it show in the bean.
     */
    public byte[] getmBytes() {
        return mBytes;
    }

    public void setmBytes(byte[] mBytes) {
        this.mBytes = mBytes;
    }
}

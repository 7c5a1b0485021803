/*
 * Names the two dock link kinds and lets them cross a Binder call as the constant's name string.
 */
package com.pos.sdk.dock;

import android.os.Parcel;
import android.os.Parcelable;

public enum DockConnectType implements Parcelable {

    BLUETOOTH, SERIALPORT;

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DockConnectType> CREATOR
            = new Creator<DockConnectType>() {
        public DockConnectType createFromParcel(Parcel in) {
            // Reads back the name written by writeToParcel; valueOf throws if the name matches no
            // constant, so both sides need the same set of constants.
            return DockConnectType.valueOf(in.readString());
        }

        public DockConnectType[] newArray(int size) {
            return new DockConnectType[size];
        }
    };


}

/*
 * Holds an EMV error as a one-byte code plus a message and parcels them for transfer between
 * processes; the parcel constructor reads the code before the message, matching the order
 * writeToParcel writes them, so changing one order without the other misreads both fields.
 */
package com.pos.sdk.emv;

import android.os.Parcel;
import android.os.Parcelable;

public class EmvErrorInfo implements Parcelable {

    String errorMsg;
    byte errorCode;

    protected EmvErrorInfo(Parcel in) {
        errorCode = in.readByte();
        errorMsg = in.readString();
    }

    public static final Creator<EmvErrorInfo> CREATOR = new Creator<EmvErrorInfo>() {
        @Override
        public EmvErrorInfo createFromParcel(Parcel in) {
            return new EmvErrorInfo(in);
        }

        @Override
        public EmvErrorInfo[] newArray(int size) {
            return new EmvErrorInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(errorCode);
        dest.writeString(errorMsg);
    }


}

/*
 * Names each hardware service that the remote device manager can return, and is Parcelable so a
 * constant can travel through a binder call. A constant is parceled by its name and restored with
 * valueOf, so renaming a constant breaks the exchange but reordering does not.
 */
package com.pos.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public enum EnumDevice implements Parcelable {
    EMV,
    MAG_CARD,
    PRINTER,
    IC_CARD,
    PINPAD,
    EXTERNAL_PINPAD,
    RF_CARD,
    SERIAL_PORT,
    SYSTEM,
    CASH_BOX,
    MIFARE,
    PSAM1,
    PSAM2,
    PSAM3,
    K9DOCK,
    DUKPT,
    PERSIST_STORAGE,
    SCANNER,
    SCANPRO,
    METHOD_AUTH,
    BEEP,
    LED,
    EX_SERIAL_PORT_1,
    EX_SERIAL_PORT_2,
    PSAM4,
    PSAM5,
    PSAM6;

    public static final Creator<EnumDevice> CREATOR = new Creator<EnumDevice>() {
        public EnumDevice createFromParcel(Parcel in) {
            // An unknown name makes valueOf throw IllegalArgumentException.
            return valueOf(in.readString());
        }

        public EnumDevice[] newArray(int size) {
            return new EnumDevice[size];
        }
    };

    private EnumDevice() {
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name());
    }

    public int describeContents() {
        return 0;
    }
}

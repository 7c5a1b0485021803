/*
 * Selects whether an AID, CAPK or DRL update adds, removes or clears entries, and parcels itself
 * by constant name.
 */
package com.pos.sdk.emv;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Enumeration of {@link EmvKernelDevice#updateAID(EmvParamsOption, String)}
 * and {@link EmvKernelDevice#updateCAPK(EmvParamsOption, String)}
 */
public enum EmvParamsOption implements Parcelable {
    ADD,
    REMOVE,
    CLEAR;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Parcelable.Creator<EmvParamsOption> CREATOR = new Parcelable.Creator<EmvParamsOption>() {
        public EmvParamsOption createFromParcel(Parcel source) {
            // valueOf throws IllegalArgumentException when the parcelled name matches no constant,
            // so both sides of the parcel need the same constant names.
            return EmvParamsOption.valueOf(source.readString());
        }

        public EmvParamsOption[] newArray(int size) {
            return new EmvParamsOption[size];
        }
    };
}

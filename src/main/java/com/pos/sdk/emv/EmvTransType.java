/*
 * Lists EMV transaction types, each paired with a numeric code exposed by getInnerType. Each type
 * is parcelled by constant name only, so the reading side restores the code from its own constant
 * rather than receiving it.
 */
package com.pos.sdk.emv;

import android.os.Parcel;
import android.os.Parcelable;

public enum EmvTransType implements Parcelable {
    SALE_GOODS(0x01),
    SALE_GOODS_SERVICES(0x02),
    CASH(0x03),
    CASH_BACK(0x04),
    QUERY(0x05),
    TRANSFER(0x06),
    MANAGEMENT(0x07),
    DEPOSIT(0x08),
    PAYMENT(0x09),
    AUTH(0x0C),
    CANCEL(0x12),
    REFUND(0x13),
    BILL_PAYMENT(0x15),
    GET_DATA(0x18),
    PUT_DATA(0x19),
    OTHER(0x1A),
    SPECIAL(0xee);

    private int innerType;

    EmvTransType(int innerType) {
        this.innerType = innerType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Parcelable.Creator<EmvTransType> CREATOR = new Parcelable.Creator<EmvTransType>() {
        public EmvTransType createFromParcel(Parcel source) {
            return EmvTransType.valueOf(source.readString());
        }

        public EmvTransType[] newArray(int size) {
            return new EmvTransType[size];
        }
    };

    /**
     * Returns the code given to the constant, e.g. CANCEL yields 0x12, which is 18 in decimal.
     */
    public int getInnerType() {
        return innerType;
    }
}

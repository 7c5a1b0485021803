/*
 * Carries a printer status code and an optional message as a Parcelable, written and read as an
 * int and then a string. The non-zero code constants are distinct single bits from 0x01 to 0x20,
 * and 0x00 means normal.
 */
package com.pos.sdk.printer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 打印机状态
 */
public class PrinterState implements Parcelable {
    /**
     * 正常，打印头处于正常状态
     */
    public static final short PRINTER_STATE_NORMAL  = 0x00;

    /**
     * 其他错误
     */
    public static final short PRINTER_STATE_OTHER   = 0x01;

    /**
     * 数据或传输错误
     */
    public static final short PRINTER_STATE_DATA_ERROR = 0x02;

    /**
     * 功率损耗
     */
    public static final short PRINTER_STATE_LOW_POWER    = 0x04;

    /**
     * 在过热冷却期
     */
    public static final short PRINTER_STATE_HIGHTEMP = 0x08;

    /**
     * 超温
     */
    public static final short PRINTER_STATE_HOT = 0x10;

    /**
     * 缺纸
     */
    public static final short PRINTER_STATE_NOPAPER = 0x20;

    /**
     * Stored as int although the constants are short, so any constant widens into it unchanged.
     */
    private int stateCode;
    private String stateMsg;//信息说明

    public PrinterState(int stateCode, String stateMsg) {
        this.stateCode = stateCode;
        this.stateMsg = stateMsg;
    }

    /**
     * Leaves stateCode at 0, equal to PRINTER_STATE_NORMAL, and stateMsg null.
     */
    public PrinterState() {
    }

    public int getStateCode() {
        return stateCode;
    }

    public String getStateMsg() {
        return stateMsg;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public void setStateMsg(String stateMsg) {
        this.stateMsg = stateMsg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor below; if they differ, reading
        // back pairs the wrong bytes with each field.
        dest.writeInt(this.stateCode);
        dest.writeString(this.stateMsg);
    }

    protected PrinterState(Parcel in) {
        this.stateCode = in.readInt();
        this.stateMsg = in.readString();
    }

    /**
     * Parcel readers look up this static field by name to rebuild instances.
     */
    public static final Creator<PrinterState> CREATOR = new Creator<PrinterState>() {
        @Override
        public PrinterState createFromParcel(Parcel source) {
            return new PrinterState(source);
        }

        @Override
        public PrinterState[] newArray(int size) {
            return new PrinterState[size];
        }
    };

    @Override
    public String toString() {
        return "PrinterState{" +
                "stateCode=" + stateCode +
                ", stateMsg='" + stateMsg + '\'' +
                '}';
    }
}

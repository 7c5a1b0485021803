/*
 * Holds a QR item's content, width, error correction level and alignment, parcelled in that order
 * with alignment as its ordinal or -1 for null. The defaults are width 0, level ERROR_LEVEL_M and
 * alignment LEFT.
 */
package com.pos.sdk.printer.param;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 二维码打印参数
 */
public class QrPrintItemParam implements Parcelable {

    /**
     * 设备容错等级
     */
    public final static int ERROR_LEVEL_L = 0x01;
    /**
     * The levels run from 1 to 4, L to H, but setErrorCorrectingLevel accepts any int without
     * checking this range.
     */
    public final static int ERROR_LEVEL_M = 0x02;
    public final static int ERROR_LEVEL_Q = 0x03;
    public final static int ERROR_LEVEL_H = 0x04;

    /**
     * 二维码内容
     */
    private String mQRCode;
    /**
     * 二维码宽度
     */
    private int mQrWidth;
    /**
     * 二维码容错等级
     * 参照上面的容错等级说明
     */
    private int mErrorCorrectingLevel = ERROR_LEVEL_M;

    /**
     * 对齐方式
     */
    private PrintItemAlign mItemAlign = PrintItemAlign.LEFT;

    public QrPrintItemParam() {
    }

    protected QrPrintItemParam(Parcel in) {
        this.mQRCode = in.readString();
        this.mQrWidth = in.readInt();
        // Read back unchecked, so a level outside 1 to 4 survives parcelling unchanged.
        this.mErrorCorrectingLevel = in.readInt();
        int tmpMItemAlign = in.readInt();
        this.mItemAlign = tmpMItemAlign == -1 ? null : PrintItemAlign.values()[tmpMItemAlign];
    }

    public String getQRCode() {
        return this.mQRCode;
    }

    /**
     * Unlike TextPrintItemParam.setContent, this stores null or empty content as is.
     */
    public void setQRCode(String QRCode) {
        this.mQRCode = QRCode;
    }

    public int getQrWidth() {
        return mQrWidth;
    }

    public void setQrWidth(int qrWidth) {
        this.mQrWidth = qrWidth;
    }

    public int getErrorCorrectingLevel() {
        return mErrorCorrectingLevel;
    }

    public void setErrorCorrectingLevel(int errorCorrectingLevel) {
        this.mErrorCorrectingLevel = errorCorrectingLevel;
    }

    public PrintItemAlign getItemAlign() {
        return mItemAlign;
    }

    public void setItemAlign(PrintItemAlign itemAlign) {
        this.mItemAlign = itemAlign;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mQRCode);
        dest.writeInt(this.mQrWidth);
        dest.writeInt(this.mErrorCorrectingLevel);
        // Alignment must stay last to match the Parcel constructor, which reads it after the error
        // level.
        dest.writeInt(this.mItemAlign == null ? -1 : this.mItemAlign.ordinal());
    }

    public static final Creator<QrPrintItemParam> CREATOR = new Creator<QrPrintItemParam>() {
        @Override
        public QrPrintItemParam createFromParcel(Parcel in) {
            return new QrPrintItemParam(in);
        }

        @Override
        public QrPrintItemParam[] newArray(int size) {
            return new QrPrintItemParam[size];
        }
    };
}

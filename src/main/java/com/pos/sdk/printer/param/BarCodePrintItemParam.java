/*
 * Holds the settings for one barcode item and parcels them in a fixed order: content, width,
 * height, type, then alignment as its enum ordinal or -1 for null. Alignment defaults to LEFT and
 * the numeric fields to 0.
 */
package com.pos.sdk.printer.param;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 条形码打印的参数信息
 */
public class BarCodePrintItemParam implements Parcelable {

    /**
     * 条码内容
     */
    private String barcodeContent;

    /**
     * 条码宽度
     */
    private int width;

    /**
     * 条码高度
     */
    private int height;

    /**
     * 条码类型,如:BAR_TYPE_CODE_128或其他 {@link BaseTextPrintItemParam.BarcodeType}
     */
    private int barcodeType;

    /**
     * 对齐方式
     */
    private PrintItemAlign mItemAlign = PrintItemAlign.LEFT;

    public BarCodePrintItemParam() {
    }

    /**
     * barcodeType is not set here, so it stays 0, which is BarcodeType.BARCODE_TYPE_CODE_128; a
     * null itemAlign is kept and parcels as -1.
     */
    public BarCodePrintItemParam(String barcodeContent, int width, int height, PrintItemAlign itemAlign) {
        this.barcodeContent = barcodeContent;
        this.width = width;
        this.height = height;
        this.mItemAlign = itemAlign;
    }

    protected BarCodePrintItemParam(Parcel in) {
        this.barcodeContent = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.barcodeType = in.readInt();
        int tmpMItemAlign = in.readInt();
        // Reverses the -1 sentinel; any other value indexes PrintItemAlign.values(), so 2 becomes
        // RIGHT and a value outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        this.mItemAlign = tmpMItemAlign == -1 ? null : PrintItemAlign.values()[tmpMItemAlign];
    }

    public void setBarcodeContent(String barcodeContent) {
        this.barcodeContent = barcodeContent;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Accepts any int; nothing here ties it to the BarcodeType constants.
     */
    public void setBarcodeType(int barcodeType) {
        this.barcodeType = barcodeType;
    }

    public PrintItemAlign getItemAlign() {
        return mItemAlign;
    }

    public void setItemAlign(PrintItemAlign itemAlign) {
        mItemAlign = itemAlign;
    }

    public String getBarcodeContent() {
        return barcodeContent;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getBarcodeType() {
        return barcodeType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.barcodeContent);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.barcodeType);
        // Writes in the order the Parcel constructor reads, so a new field must go at the same
        // position in both.
        dest.writeInt(this.mItemAlign == null ? -1 : this.mItemAlign.ordinal());
    }

    public static final Creator<BarCodePrintItemParam> CREATOR = new Creator<BarCodePrintItemParam>() {
        @Override
        public BarCodePrintItemParam createFromParcel(Parcel in) {
            return new BarCodePrintItemParam(in);
        }

        @Override
        public BarCodePrintItemParam[] newArray(int size) {
            return new BarCodePrintItemParam[size];
        }
    };

}

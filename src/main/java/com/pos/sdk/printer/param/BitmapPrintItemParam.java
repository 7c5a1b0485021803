/*
 * Holds raw bitmap bytes for one print item, along with alignment and drawn width and height.
 * These are parcelled as the byte array, the alignment ordinal or -1, then width and height.
 * Alignment defaults to LEFT and the sizes to 0.
 */
package com.pos.sdk.printer.param;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 打印Bitmap格式的数据
 */
public class BitmapPrintItemParam implements Parcelable {
    /**
     * The setter and getter pass this array without copying, so later changes to the caller's
     * array show in the item.
     */
    private byte[] mBitmap;

    private PrintItemAlign mItemAlign = PrintItemAlign.LEFT;

    /**
     * 绘制的Bitmap 宽度和高度
     */
    private int mWidth;
    private int mHeight;


    public BitmapPrintItemParam() {
    }

    protected BitmapPrintItemParam(Parcel in) {
        // createByteArray pairs with writeByteArray, so a null array that is written is read back
        // as null.
        this.mBitmap = in.createByteArray();
        int tmpMItemAlign = in.readInt();
        // -1 restores a null alignment, and 0, 1 or 2 map to LEFT, CENTER or RIGHT.
        this.mItemAlign = tmpMItemAlign == -1 ? null : PrintItemAlign.values()[tmpMItemAlign];
        this.mWidth = in.readInt();
        this.mHeight = in.readInt();
    }

    public byte[] getBitmap() {
        return this.mBitmap;
    }

    public void setBitmap(byte[] bitmap) {
        this.mBitmap = bitmap;
    }

    public PrintItemAlign getItemAlign() {
        return mItemAlign;
    }

    public void setItemAlign(PrintItemAlign itemAlign) {
        this.mItemAlign = itemAlign;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(this.mBitmap);
        dest.writeInt(this.mItemAlign == null ? -1 : this.mItemAlign.ordinal());
        dest.writeInt(this.mWidth);
        dest.writeInt(this.mHeight);
    }

    public static final Creator<BitmapPrintItemParam> CREATOR = new Creator<BitmapPrintItemParam>() {
        @Override
        public BitmapPrintItemParam createFromParcel(Parcel in) {
            return new BitmapPrintItemParam(in);
        }

        @Override
        public BitmapPrintItemParam[] newArray(int size) {
            return new BitmapPrintItemParam[size];
        }
    };
}

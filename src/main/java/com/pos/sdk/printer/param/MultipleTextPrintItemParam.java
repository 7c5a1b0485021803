/*
 * Describes one row split into columns: a float array of column positions and an array of
 * TextPrintItemParam cells, each cell parcelled by TextPrintItemParam's own writer.
 */
package com.pos.sdk.printer.param;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分栏打印参数信息
 */
public class MultipleTextPrintItemParam implements BaseTextPrintItemParam, Parcelable {
    /**
     * 设置分栏显示位置
     */
    private float[] scale;

    /**
     * 子栏目条目信息
     */
    private TextPrintItemParam[] mTextPrintItemParam;

    /**
     * Both arrays are stored as given, not copied, and their lengths are not compared.
     */
    public MultipleTextPrintItemParam(float[] scale, TextPrintItemParam[] printItems) {
        this.scale = scale;
        this.mTextPrintItemParam = printItems;
    }

    public float[] getScale() {
        return scale;
    }

    public TextPrintItemParam[] getTextPrintItemParam() {
        return mTextPrintItemParam;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloatArray(this.scale);
        // writeTypedArray writes each element through TextPrintItemParam.writeToParcel, and the
        // Parcel constructor rebuilds them with TextPrintItemParam.CREATOR, so both sides must use
        // that class.
        dest.writeTypedArray(this.mTextPrintItemParam, flags);
    }

    protected MultipleTextPrintItemParam(Parcel in) {
        this.scale = in.createFloatArray();
        this.mTextPrintItemParam = in.createTypedArray(TextPrintItemParam.CREATOR);
    }

    public void setScale(float[] scale) {
        this.scale = scale;
    }

    public void setTextPrintItemParam(TextPrintItemParam[] textPrintItemParam) {
        this.mTextPrintItemParam = textPrintItemParam;
    }

    /**
     * Leaves both arrays null; they are then parcelled as null and read back as null.
     */
    public MultipleTextPrintItemParam() {
    }

    public static final Creator<MultipleTextPrintItemParam> CREATOR = new Creator<MultipleTextPrintItemParam>() {
        @Override
        public MultipleTextPrintItemParam createFromParcel(Parcel in) {
            return new MultipleTextPrintItemParam(in);
        }

        @Override
        public MultipleTextPrintItemParam[] newArray(int size) {
            return new MultipleTextPrintItemParam[size];
        }
    };

}

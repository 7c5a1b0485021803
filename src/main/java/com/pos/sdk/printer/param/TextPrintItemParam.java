/*
 * Carries the content and styling of one text print item: alignment, two typeface paths,
 * underline, width and height scale, bold, left margin, size, italic, strike-through and line
 * spacing. The defaults are LEFT, scales 1.0, size 24 and line space 4, with everything else off,
 * zero or null. Items are parcelled field by field, with each boolean as one byte and alignment as
 * its ordinal or -1. MultipleTextPrintItemParam reuses this format for each of its columns.
 */
package com.pos.sdk.printer.param;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 文本打印参数
 */
public class TextPrintItemParam implements BaseTextPrintItemParam, Parcelable {
    /**
     * 文本内容
     */
    private String content;

    /**
     * 字体对齐样式
     */
    private PrintItemAlign itemAlign = PrintItemAlign.LEFT;

    /**
     * 中文字体路径
     */
    private String typefacePath;

    /**
     * 英文数字字体路径
     */
    private String letterAndNumberTypefacePath;

    /**
     * 下划线
     */
    private boolean underLine = false;

    /**
     * 倍宽
     */
    private float scaleWidth = 1.0f;

    /**
     * 倍高
     */
    private float scaleHeight = 1.0f;

    /**
     * 字体加粗
     */
    private boolean bold =false;

    /**
     * 左边距
     */
    private int marginLeft;

    /**
     * 字体大小
     */
    private int textSize = 24;


    /**
     * 斜体
     */
    private boolean isItalic;

    /**
     * 删除线
     */
    private boolean isStrikeThruText;

    /**
     * 行间距
     */
    private int lineSpace = 4;

    public TextPrintItemParam() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; content does not pass through setContent
     * here, so an item that was never given content keeps a null content after the trip.
     */
    protected TextPrintItemParam(Parcel in) {
        this.content = in.readString();
        int tmpItemAlign = in.readInt();
        this.itemAlign = tmpItemAlign == -1 ? null : PrintItemAlign.values()[tmpItemAlign];
        this.typefacePath = in.readString();
        this.letterAndNumberTypefacePath = in.readString();
        // Any non-zero byte reads as true, while writeToParcel only writes 1 or 0.
        this.underLine = in.readByte() != 0;
        this.scaleWidth = in.readFloat();
        this.scaleHeight = in.readFloat();
        this.bold = in.readByte() != 0;
        this.marginLeft = in.readInt();
        this.textSize = in.readInt();
        this.isItalic = in.readByte() != 0;
        this.isStrikeThruText = in.readByte() != 0;
        this.lineSpace = in.readInt();
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        // TextUtils.isEmpty treats both null and "" as empty, so either becomes " "; a string of
        // spaces such as "  " is not empty and is kept.
        if(TextUtils.isEmpty(content)){
            this.content = " ";
        }else {
            this.content = content;
        }
    }

    public PrintItemAlign getItemAlign() {
        return itemAlign;
    }

    /**
     * null is accepted and parcelled as -1.
     */
    public void setItemAlign(PrintItemAlign itemAlign) {
        this.itemAlign = itemAlign;
    }

    public String getTypefacePath() {
        return typefacePath;
    }

    public void setTypefacePath(String typefacePath) {
        this.typefacePath = typefacePath;
    }

    public boolean isUnderLine() {
        return underLine;
    }

    public void setUnderLine(boolean underLine) {
        this.underLine = underLine;
    }

    public float getScaleWidth() {
        return scaleWidth;
    }

    public void setScaleWidth(float scaleWidth) {
        this.scaleWidth = scaleWidth;
    }

    public float getScaleHeight() {
        return scaleHeight;
    }

    public void setScaleHeight(float scaleHeight) {
        this.scaleHeight = scaleHeight;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * Defaults to 24 and has no range check; PrinterDevice's two- and three-argument
     * addTextPrintItem overloads set it.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public boolean isItalic() {
        return isItalic;
    }

    public void setItalic(boolean italic) {
        isItalic = italic;
    }

    public boolean isStrikeThruText() {
        return isStrikeThruText;
    }

    public void setStrikeThruText(boolean strikeThruText) {
        isStrikeThruText = strikeThruText;
    }

    public int getLineSpace() {
        return lineSpace;
    }

    public void setLineSpace(int lineSpace) {
        this.lineSpace = lineSpace;
    }

    public String getLetterAndNumberTypefacePath() {
        return letterAndNumberTypefacePath;
    }

    public void setLetterAndNumberTypefacePath(String letterAndNumberTypefacePath) {
        this.letterAndNumberTypefacePath = letterAndNumberTypefacePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order or field list must be made identically in the Parcel
        // constructor, or every later field is misread.
        dest.writeString(this.content);
        dest.writeInt(this.itemAlign == null ? -1 : this.itemAlign.ordinal());
        dest.writeString(this.typefacePath);
        dest.writeString(this.letterAndNumberTypefacePath);
        dest.writeByte(this.underLine ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.scaleWidth);
        dest.writeFloat(this.scaleHeight);
        dest.writeByte(this.bold ? (byte) 1 : (byte) 0);
        dest.writeInt(this.marginLeft);
        dest.writeInt(this.textSize);
        dest.writeByte(this.isItalic ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isStrikeThruText ? (byte) 1 : (byte) 0);
        dest.writeInt(this.lineSpace);
    }

    /**
     * MultipleTextPrintItemParam also uses this to rebuild its column array.
     */
    public static final  Creator<TextPrintItemParam> CREATOR = new Creator<TextPrintItemParam>() {
        @Override
        public TextPrintItemParam createFromParcel(Parcel in) {
            return new TextPrintItemParam(in);
        }

        @Override
        public TextPrintItemParam[] newArray(int size) {
            return new TextPrintItemParam[size];
        }
    };

}

/*
 * Holds one set of contactless reader limit settings in two forms. One is a fixed 49-byte command
 * block, parsed by the byte-array constructor and produced by getCmd in the same field order. The
 * other is an Android Parcel, written by writeToParcel and read back by the private Parcel
 * constructor through CREATOR. Flags are single bytes, the program id is 16 bytes, the four limit
 * amounts are 6 bytes each and limit_active is a short sent as two bytes.
 */
package com.pos.sdk.emv;

import android.os.Parcel;
import android.os.Parcelable;

import com.pos.util.HexUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Getters return and setters store the field arrays themselves, so a caller's later change to such
 * an array changes this object and its next getCmd output.
 */
public class DRLParam implements Parcelable {

    /**
     * 对应tag  9F5C
     */
    private byte[] appProgramId = new byte[16];
    /**
     * appProgramId 有效长度
     */
    private byte appProgramIdLength;
    /**
     * 0x01--启用 0x00 --不启用
     */
    private byte stausCheck;

    private byte zeroAmountCheck; // 0x01--启用 0x00 --不启用
    /**
     * Reader behaviour in ZA transactions mode 9 0x00 Send ZA with no appName0x01ZA,with
     * AppliLabel0x02ZA,with AppName 0x03ZA with Application Preferred Name
     */
    private byte zeroAmountOption;

    private byte contactlessTransLimitCheck; // 0x01--启用 0x00 --不启用
    /**
     * 对应tag  9F78
     */
    private byte[] contactlessTransLimit = new byte[6];

    private byte CVMRequireLimitCheck; // 0x01--启用 0x00 --不启用
    /**
     * 对应tag  9F67
     */
    private byte[] CVMRequiredLimit = new byte[6];

    private byte contactlessFloorLimtiCheck; // 0x01--启用 0x00 --不启用
    /**
     * 对应tag  9F6E
     */
    private byte[] readerContactlessFloorLimit = new byte[6];
    /**
     * 对应tag  9F7B
     */
    private byte[] terminaFloorLimit = new byte[6];

    /*
    * 0x80 : 联机 laction online only
    * 0x40 : 脱机之金融卡 fall back offline
    * 0x20 : 脱机之存储卡 readOnly offline
    * 0x10 : 出错处理 not support send error
     */
    private short limit_active;

    /**
     * Scalars start at 0 and the arrays at their block lengths, zero-filled, so getCmd on a fresh
     * object gives 49 zero bytes.
     */
    public DRLParam() {

    }

    /**
     * Parses the 49-byte block: 16 id bytes, five flag or option bytes, a 6-byte limit, a flag, a
     * 6-byte limit, a flag, two 6-byte limits, then 2 bytes, which sum to 49.
     */
    public DRLParam(byte[] data) {

        // Any other length, or null, leaves every field at its default instead of reading a
        // partial block.
        if (null != data && data.length == 49) {
            ByteArrayInputStream inBuf = new ByteArrayInputStream(data);
            // The length check guarantees every read below finds enough bytes, so no read comes up
            // short.
            inBuf.read(appProgramId, 0, appProgramId.length);

            // read returns 0 to 255, and the cast keeps the same 8 bits, so 0xFF becomes byte -1.
            appProgramIdLength = (byte) inBuf.read();
            stausCheck = (byte) inBuf.read();
            zeroAmountCheck = (byte) inBuf.read();
            zeroAmountOption = (byte) inBuf.read();
            contactlessTransLimitCheck = (byte) inBuf.read();
            inBuf.read(contactlessTransLimit, 0, contactlessTransLimit.length);
            CVMRequireLimitCheck = (byte) inBuf.read();
            inBuf.read(CVMRequiredLimit, 0, CVMRequiredLimit.length);
            contactlessFloorLimtiCheck = (byte) inBuf.read();
            inBuf.read(readerContactlessFloorLimit, 0, readerContactlessFloorLimit.length);
            inBuf.read(terminaFloorLimit, 0, terminaFloorLimit.length);
            byte[] byte2 = new byte[2];
            // The final 2 bytes are limit_active, high byte first.
            inBuf.read(byte2, 0, byte2.length);
            // The masks stop sign extension: bytes 0x01, 0x80 give 0x0180 = 384, while 0x80, 0x00
            // gives 0x8000, which the cast turns into -32768.
            limit_active = (short) (((byte2[0] & 0xFF) << 8) | (byte2[1] & 0xFF));

            // The catch only satisfies the checked exception close declares; it has no data to
            // lose here.
            try {
                inBuf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public byte[] getAppProgramId() {
        return appProgramId;
    }

    public void setAppProgramId(byte[] appProgramId) {
        this.appProgramId = appProgramId;
    }

    public byte getAppProgramIdLength() {
        return appProgramIdLength;
    }

    public void setAppProgramIdLength(byte appProgramIdLength) {
        this.appProgramIdLength = appProgramIdLength;
    }

    public byte getStausCheck() {
        return stausCheck;
    }

    public void setStausCheck(byte stausCheck) {
        this.stausCheck = stausCheck;
    }

    public byte getZeroAmountCheck() {
        return zeroAmountCheck;
    }

    public void setZeroAmountCheck(byte zeroAmountCheck) {
        this.zeroAmountCheck = zeroAmountCheck;
    }

    public byte getZeroAmountOption() {
        return zeroAmountOption;
    }

    public void setZeroAmountOption(byte zeroAmountOption) {
        this.zeroAmountOption = zeroAmountOption;
    }

    public byte getContactlessTransLimitCheck() {
        return contactlessTransLimitCheck;
    }

    public void setContactlessTransLimitCheck(byte contactlessTransLimitCheck) {
        this.contactlessTransLimitCheck = contactlessTransLimitCheck;
    }

    public byte[] getContactlessTransLimit() {
        return contactlessTransLimit;
    }

    public void setContactlessTransLimit(byte[] contactlessTransLimit) {
        this.contactlessTransLimit = contactlessTransLimit;
    }

    public byte getCVMRequireLimitCheck() {
        return CVMRequireLimitCheck;
    }

    public void setCVMRequireLimitCheck(byte CVMRequireLimitCheck) {
        this.CVMRequireLimitCheck = CVMRequireLimitCheck;
    }

    public byte[] getCVMRequiredLimit() {
        return CVMRequiredLimit;
    }

    public void setCVMRequiredLimit(byte[] CVMRequiredLimit) {
        this.CVMRequiredLimit = CVMRequiredLimit;
    }

    public byte getContactlessFloorLimtiCheck() {
        return contactlessFloorLimtiCheck;
    }

    public void setContactlessFloorLimtiCheck(byte contactlessFloorLimtiCheck) {
        this.contactlessFloorLimtiCheck = contactlessFloorLimtiCheck;
    }

    public byte[] getReaderContactlessFloorLimit() {
        return readerContactlessFloorLimit;
    }

    public void setReaderContactlessFloorLimit(byte[] readerContactlessFloorLimit) {
        this.readerContactlessFloorLimit = readerContactlessFloorLimit;
    }

    public byte[] getTerminaFloorLimit() {
        return terminaFloorLimit;
    }

    public void setTerminaFloorLimit(byte[] terminaFloorLimit) {
        this.terminaFloorLimit = terminaFloorLimit;
    }

    public short getLimit_active() {
        return limit_active;
    }

    public void setLimit_active(short limit_active) {
        this.limit_active = limit_active;
    }

    /**
     * Writes the fields in the byte-array constructor's order, so new DRLParam(p.getCmd())
     * restores p when each array keeps its default length; an array set to another length shifts
     * every later field.
     */
    public byte[] getCmd() {
        ByteArrayOutputStream outbuf = new ByteArrayOutputStream();
        outbuf.write(appProgramId, 0, appProgramId.length);
        // write(int) keeps only the low 8 bits, so each byte field takes exactly one byte.
        outbuf.write(appProgramIdLength);
        outbuf.write(stausCheck);
        outbuf.write(zeroAmountCheck);
        outbuf.write(zeroAmountOption);
        outbuf.write(contactlessTransLimitCheck);
        outbuf.write(contactlessTransLimit, 0, contactlessTransLimit.length);
        outbuf.write(CVMRequireLimitCheck);
        outbuf.write(CVMRequiredLimit, 0, CVMRequiredLimit.length);
        outbuf.write(contactlessFloorLimtiCheck);
        outbuf.write(readerContactlessFloorLimit, 0, readerContactlessFloorLimit.length);
        outbuf.write(terminaFloorLimit, 0, terminaFloorLimit.length);
        // Only the first two bytes of the converted short are written, keeping the block at 49
        // bytes.
        outbuf.write(HexUtils.shortToBytesHigh(limit_active), 0, 2);
        return outbuf.toByteArray();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Arrays are written with a length prefix, so the Parcel form keeps arrays of any length,
        // unlike getCmd.
        dest.writeByteArray(appProgramId);
        dest.writeByte(appProgramIdLength);
        dest.writeByte(stausCheck);
        dest.writeByte(zeroAmountCheck);
        dest.writeByte(zeroAmountOption);
        dest.writeByte(contactlessTransLimitCheck);
        dest.writeByteArray(contactlessTransLimit);
        dest.writeByte(CVMRequireLimitCheck);
        dest.writeByteArray(CVMRequiredLimit);
        dest.writeByte(contactlessFloorLimtiCheck);
        dest.writeByteArray(readerContactlessFloorLimit);
        dest.writeByteArray(terminaFloorLimit);
        // Sent as a 2-byte array, high byte first, and restored from it by the Parcel constructor.
        dest.writeByteArray(HexUtils.shortToBytesHigh(limit_active));
    }

    /**
     * Required by Parcelable; the framework calls it to rebuild objects written by writeToParcel.
     */
    public static final Creator<DRLParam> CREATOR = new Creator<DRLParam>() {
        @Override
        public DRLParam createFromParcel(Parcel source) {
            return new DRLParam(source);
        }

        @Override
        public DRLParam[] newArray(int size) {
            return new DRLParam[size];
        }
    };

    /**
     * Each array is created at the length writeToParcel sent, so arrays set to other lengths come
     * back whole; reads follow writeToParcel's order exactly.
     */
    private DRLParam(Parcel in) {
        appProgramId = in.createByteArray();
        appProgramIdLength = in.readByte();
        stausCheck = in.readByte();
        zeroAmountCheck = in.readByte();
        zeroAmountOption = in.readByte();
        contactlessTransLimitCheck = in.readByte();
        contactlessTransLimit = in.createByteArray();
        CVMRequireLimitCheck = in.readByte();
        CVMRequiredLimit = in.createByteArray();
        contactlessFloorLimtiCheck = in.readByte();
        readerContactlessFloorLimit = in.createByteArray();
        terminaFloorLimit = in.createByteArray();
        byte[] byte2 = new byte[2];
        // readByteArray fills the given 2-byte array and throws if the incoming array has another
        // length.
        in.readByteArray(byte2);
        // Same decoding as the byte-array constructor, so both forms give the same short.
        limit_active = (short) (((byte2[0] & 0xFF) << 8) | (byte2[1] & 0xFF));
    }
}

/*
 * Holds the settings for one scan request and carries them across process boundaries as a
 * Parcelable. The Parcel constructor and writeToParcel must handle the ten fields in the same
 * order and with the same types, because a Parcel records no field names. Builder starts from its
 * own defaults and applies each chained setter to one shared instance, which build hands out.
 */
package com.pos.sdk.scanpro;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ScanProBean implements Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, and any nonzero byte becomes
     * true. Adding or reordering a field here without the same change in writeToParcel shifts
     * every later read.
     */
    protected ScanProBean(Parcel in) {
        Continuous = in.readByte() != 0;
        Exposure = in.readByte() != 0;
        Lighting = in.readByte() != 0;
        AimerControl = in.readByte() != 0;
        CameraId = in.readInt();
        bundle = in.readBundle();
        Symbology = in.readString();
        TimeOut = in.readLong();
        Resolution = in.readInt();
        BeepSound = in.readByte() != 0;
    }

    public static final Creator<ScanProBean> CREATOR = new Creator<ScanProBean>() {
        @Override
        public ScanProBean createFromParcel(Parcel in) {
            return new ScanProBean(in);
        }

        @Override
        public ScanProBean[] newArray(int size) {
            return new ScanProBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    //连续扫描
    private boolean Continuous;
    //曝光
    private boolean Exposure;
    //照明灯控制
    private boolean Lighting;
    //瞄准器控制
    private boolean AimerControl;
    //默认0
    private int CameraId;
    //视场
    private int Resolution;
    private long TimeOut;
    //传额外数据
    private Bundle bundle;
    //需要扫描的码
    private String Symbology;
    //扫描成功后是否有提示tone 默认 true
    private boolean BeepSound;


    /**
     * Leaves every boolean false, both ints 0, TimeOut 0, and Symbology and bundle null, unlike
     * Builder, which sets its own defaults.
     */
    public ScanProBean() {

    }

    /**
     * Writes each boolean as a byte of 1 or 0 in the order the Parcel constructor reads them back:
     * four flags, CameraId, bundle, Symbology, TimeOut, Resolution, BeepSound.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (Continuous ? 1 : 0));
        dest.writeByte((byte) (Exposure ? 1 : 0));
        dest.writeByte((byte) (Lighting ? 1 : 0));
        dest.writeByte((byte) (AimerControl ? 1 : 0));
        dest.writeInt(CameraId);
        // writeBundle accepts null and readBundle then returns null, so an unset bundle survives
        // the round trip.
        dest.writeBundle(bundle);
        dest.writeString(Symbology);
        dest.writeLong(TimeOut);
        dest.writeInt(Resolution);
        dest.writeByte((byte) (BeepSound ? 1 : 0));
    }

    public boolean isContinuous() {
        return Continuous;
    }

    public void setContinuous(boolean continuous) {
        Continuous = continuous;
    }

    public boolean isExposure() {
        return Exposure;
    }

    public void setExposure(boolean exposure) {
        Exposure = exposure;
    }

    public boolean isLighting() {
        return Lighting;
    }

    public void setLighting(boolean lighting) {
        Lighting = lighting;
    }

    public boolean isAimerControl() {
        return AimerControl;
    }

    public void setAimerControl(boolean aimerControl) {
        AimerControl = aimerControl;
    }

    public int getCameraId() {
        return CameraId;
    }

    public void setCameraId(int cameraId) {
        CameraId = cameraId;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getSymbology() {
        return Symbology;
    }

    public boolean isBeepSound() {
        return BeepSound;
    }

    public void setBeepSound(boolean beepSound) {
        BeepSound = beepSound;
    }

    public void setSymbology(String symbology) {
        Symbology = symbology;
    }

    public long getTimeOut() {
        return TimeOut;
    }

    public void setTimeOut(long timeOut) {
        TimeOut = timeOut;
    }

    public int getResolution() {
        return Resolution;
    }

    public void setResolution(int resolution) {
        Resolution = resolution;
    }

    /**
     * Collects settings into one ScanProBean created up front; each setter returns the builder so
     * calls can be chained.
     */
    public static class Builder {

        ScanProBean scanProBean;

        /**
         * Defaults: all four hardware flags and BeepSound on, CameraId and Resolution 0, TimeOut
         * 60000; Symbology and bundle stay null until set.
         */
        public Builder() {
            scanProBean = new ScanProBean();
            scanProBean.setContinuous(true);
            scanProBean.setExposure(true);
            scanProBean.setLighting(true);
            scanProBean.setAimerControl(true);
            scanProBean.setBeepSound(true);
            scanProBean.setCameraId(0);
            scanProBean.setResolution(0);
            scanProBean.setTimeOut(60000);
        }

        public Builder setContinuous(boolean continuous) {
            scanProBean.setContinuous(continuous);
            return this;
        }

        public Builder setExposure(boolean exposure) {
            scanProBean.setExposure(exposure);
            return this;
        }

        public Builder setLighting(boolean lighting) {
            scanProBean.setLighting(lighting);
            return this;
        }

        public Builder setAimerControl(boolean aimerControl) {
            scanProBean.setAimerControl(aimerControl);
            return this;
        }

        public Builder setBeepSound(boolean beep) {
            scanProBean.setBeepSound(beep);
            return this;
        }

        public Builder setCameraId(int cameraId) {
            scanProBean.setCameraId(cameraId);
            return this;
        }

        public Builder setResolution(int resolution) {
            scanProBean.setResolution(resolution);
            return this;
        }

        public Builder setTimeOut(long timeOut) {
            scanProBean.setTimeOut(timeOut);
            return this;
        }

        public Builder setBundle(Bundle b) {
            scanProBean.setBundle(b);
            return this;
        }

        public Builder setSymbology(String code) {
            scanProBean.setSymbology(code);
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy, so later calls on the same
         * builder also change the bean already returned, and calling build twice yields the same
         * object.
         */
        public ScanProBean build() {
            return scanProBean;
        }

    }

}

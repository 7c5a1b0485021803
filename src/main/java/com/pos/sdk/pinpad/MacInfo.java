package com.pos.sdk.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * 功能：mac信息类
 */
public class MacInfo implements Parcelable {

	// 密钥索引
	private byte wkIndex;
	// mac计算方式
	private byte methodType;
	// 加密类型
	private byte encryptMode;
	// 计算Mac的数据
	private String data = null;
	// 随机数
	private String random = null;
	/**
	 * Extra values travel through writeMap, so every value put here must be a type Parcel can
	 * write.
	 */
	private HashMap<String, Object> map = new HashMap<>();

	public static final Parcelable.Creator<MacInfo> CREATOR = new Creator<MacInfo>() {

		@Override
		public MacInfo[] newArray(int size) {
			return new MacInfo[size];
		}

		@Override
		public MacInfo createFromParcel(Parcel parcel) {
			return new MacInfo(parcel);
		}
	};

	public MacInfo() {

	}

	/**
	 * 构造方法
	 * 
	 * @param wkIndex
	 *            密钥标号
	 * @param methodType
	 *            Mac方式
	 * @param encryptMode
	 *            加密方式
	 * @param data
	 *            数据 传入格式：16进制字符串
	 * @param random
	 *            随机加密因子
	 */
	public MacInfo(byte wkIndex, byte methodType, byte encryptMode, String data, String random) {
		this.wkIndex = wkIndex;
		this.methodType = methodType;
		this.encryptMode = encryptMode;
		// Data that is null or longer than 2*1024*1024 characters is silently dropped, and data
		// stays at its earlier value, null here.
		if (data != null && data.length() <= 2 * 1024 * 1024) {
			this.data = data;
		}
		this.random = random;
	}

	/**
	 * 从parcel里解析
	 * 
	 * @param parcel
	 *            parcel
	 */
	public MacInfo(Parcel parcel) {
		this.wkIndex = parcel.readByte();
		this.methodType = parcel.readByte();
		this.encryptMode = parcel.readByte();
		this.data = parcel.readString();
		this.random = parcel.readString();
		this.map = parcel.readHashMap(HashMap.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeByte(this.wkIndex);
		parcel.writeByte(this.methodType);
		parcel.writeByte(this.encryptMode);
		parcel.writeString(this.data);
		parcel.writeString(this.random);
		parcel.writeMap(this.map);
	}

	/**
	 * 获取加密因子索引
	 * 
	 * @return 密钥索引
	 */
	public byte getWkIndex() {
		return this.wkIndex;
	}

	/**
	 * 设置加密因子索引
	 * 
	 * @param wkIndex
	 *            密钥索引
	 */
	public void setWkIndex(byte wkIndex) {
		this.wkIndex = wkIndex;
	}

	/**
	 * 获取加密方法类型
	 * 
	 * @return Mac方式
	 */
	public byte getMethodType() {
		return this.methodType;
	}

	/**
	 * 设置加密方法类型
	 * 
	 * @param methodType
	 *            Mac方法
	 */
	public void setMethodType(byte methodType) {
		this.methodType = methodType;
	}

	/**
	 * 获取加密模式
	 * 
	 * @return 加密方式
	 */
	public byte getEncryptMode() {
		return this.encryptMode;
	}

	/**
	 * 设置加密模式
	 * 
	 * @param encryptMode
	 *            加密方式
	 */
	public void setEncryptMode(byte encryptMode) {
		this.encryptMode = encryptMode;
	}

	/**
	 * 获取加密数据
	 * 
	 * @return 数据
	 */
	public String getData() {
		return this.data;
	}

	/**
	 * 设置加密数据
	 * 
	 * @param data
	 *            数据
	 */
	public void setData(String data) {
		// Same 2*1024*1024 character limit as the constructor. Null or oversized input leaves the
		// old value in place and gives no error.
		if (data != null && data.length() <= 2 * 1024 * 1024) {
			this.data = data;
		}
	}

	/**
	 * 获取随机数
	 * 
	 * @return 随机数
	 */
	public String getRandom() {
		return this.random;
	}

	/**
	 * 设置随机数
	 * 
	 * @param random
	 *            随机数
	 */
	public void setRandom(String random) {
		this.random = random;
	}

	/**
	 * 获取内部数据
	 * 
	 * @return 内部数据
	 */
	public HashMap<String, Object> getMap() {
		return this.map;
	}

	/**
	 * 设置内部数据
	 * 
	 * @param map
	 *            内部数据
	 */
	public void setMap(HashMap<String, Object> map) {
		this.map = map;
	}
}

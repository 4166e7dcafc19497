/*
 * Parcelable model of one address level with id, name, display flag, creation time string,
 * municipality byte, province and city ids, and a link to the next level. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them, so adding or moving a field means
 * changing both in step.
 */
package com.syvador.patient.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 省市bean
 */
public class AddrBean implements Parcelable {
	/**
	 * One level of a province/city/county address. nextAddr chains to the next level down, or is
	 * null.
	 */
	private int type;
	private int id;
	private String name;
	private boolean isShow;
	private String creatTime;
	private byte isMunicipality;
	private int  province_id;
	private int  city_id;
	private AddrBean nextAddr;
	
	/**
	 * Level codes 1 to 3; nothing in this class checks that type holds one of them.
	 */
	public static final int TYPE_PROVINCE = 1;
	public static final int TYPE_CITY = 2;
	public static final int TYPE_COUNTY = 3;
	public AddrBean() {
		 
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isShow() {
		return isShow;
	}
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	public String getCreatTime() {
		return creatTime;
	}
	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}

	public int getProvinceId() {
		return province_id;
	}
	public void setProvinceId(int provinceId) {
		this.province_id = provinceId;
	}
	public int getCityId() {
		return city_id;
	}
	public void setCityId(int cityId) {
		this.city_id = cityId;
	}
	public byte getIsMunicipality() {
		return isMunicipality;
	}
	public void setIsMunicipality(byte isMunicipality) {
		this.isMunicipality = isMunicipality;
	}
    public boolean isMunicipality(){
    	// Only the byte value 1 counts as a municipality; 0 or any other value gives false.
    	return isMunicipality==1;
    }
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public AddrBean getNext() {
		return nextAddr;
	}
	public void setNext(AddrBean next) {
		this.nextAddr = next;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeInt(id);
		dest.writeString(name);
		// The boolean travels as byte 1 or 0, and the reader treats any non-zero byte as true.
		dest.writeByte((byte) (isShow?1:0));
		dest.writeString(creatTime);
		dest.writeByte(isMunicipality);
		dest.writeInt(province_id);
		dest.writeInt(city_id);
		// Writes the next level recursively, so the whole chain below this one travels in the same
		// parcel; a null link is read back as null.
		dest.writeParcelable(nextAddr, flags);
	}
	
	public static final Parcelable.Creator<AddrBean> CREATOR = new Parcelable.Creator<AddrBean>() {

		@Override
		public AddrBean[] newArray(int size) {
			return new AddrBean[size];
		}

		@Override
		public AddrBean createFromParcel(Parcel source) {
			return new AddrBean(source);
		}
	};
	
	public AddrBean(Parcel parcel) {
		type = parcel.readInt();
		id = parcel.readInt();
		name = parcel.readString();
		isShow = parcel.readByte()!=0;
		creatTime = parcel.readString();
		isMunicipality = parcel.readByte();
		province_id = parcel.readInt();
		city_id = parcel.readInt();
		// Passing AddrBean's class loader lets the nested AddrBean be created when the chain is
		// read.
		nextAddr = parcel.readParcelable(AddrBean.class.getClassLoader());
	}
	
}

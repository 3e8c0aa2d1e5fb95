/*
 * Holds the user's profile. Every field is a String with a plain getter and setter, and the class
 * is Serializable so the profile can be passed on whole. Province, city and area are each kept
 * twice, as a code and as a name, and setting one does not update the other. Changing a region
 * therefore means calling both setters, e.g. setCityCode and setCityName. userID is a String as
 * well, so comparing it with a numeric id needs a parse or toString.
 */
package com.belvaro.utop.model;

import java.io.Serializable;

/**
 * 用户信息，对应表 T_UserInfo
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userID;
	private String loginName;
	/**
	 * Base64 text is about a third larger than the image bytes, e.g. 30,000 bytes become 40,000
	 * characters, and the whole string travels with this object.
	 */
	private String userLogo;//头像 Base64
	private String nickName;
	/**
	 * Kept as text, so compare it with equals rather than ==.
	 */
	private String sex;//"1" 男 "2" 女
	private String villageName;
	private String userAddress;
	private String provinceName;
	private String cityName;
	private String areaName;
	private String provinceCode;
	private String cityCode;
	private String areaCode;
	private String userMobile;

	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getLoginName() {
		return loginName;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	public String getUserLogo() {
		return userLogo;
	}
	public void setUserLogo(String userLogo) {
		this.userLogo = userLogo;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getVillageName() {
		return villageName;
	}
	public void setVillageName(String villageName) {
		this.villageName = villageName;
	}
	public String getUserAddress() {
		return userAddress;
	}
	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}
	public String getProvinceName() {
		return provinceName;
	}
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public String getProvinceCode() {
		return provinceCode;
	}
	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}
	public String getCityCode() {
		return cityCode;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public String getAreaCode() {
		return areaCode;
	}
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	public String getUserMobile() {
		return userMobile;
	}
	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}
}

/*
 * Gathers one foreman's profile into a serializable bean. It holds contact and icon data, ratings
 * and popularity as floats, and counters for collects, browses, appointments, sites and tradesmen
 * by type. It also holds a price range, nested lists of maps and a list of ForemanSites records.
 * Accessors read and write fields directly with no validation or copying, so any collection passed
 * in is shared with the caller. Primitive counters start at 0 and reference fields start at null
 * until set.
 */
package com.belvaro.utop.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Foreman implements Serializable {

	/**
	 * Because the version id is fixed, the nested ForemanSites entries and every List and Map
	 * stored here must be serializable at runtime. Otherwise, writing a Foreman throws a
	 * NotSerializableException.
	 */
	private static final long serialVersionUID = 1L;

	private int foremanId;
	private String nickName;
	private String foremanIconPath;
	private String foremanMobile;
	private String foremanExperience;
	private String address;
	/**
	 * Like popularityLevel, this is a float, so comparing a stored 4.1f with the double literal
	 * 4.1 gives false; the float literal 4.1f matches.
	 */
	private float foremanLevel;
	/**
	 * Each list entry maps String keys to Integer values. This class does not fix which keys
	 * appear, so a lookup of a missing key on a standard map returns null and readers must handle
	 * that.
	 */
	private List<Map<String, Integer>> foremanAuthzs;
	private String foremanDesc;
	private int collectPoints;
	private int browsePoints;
	private int state;
	private int appointmentNum;
	private int sitesNum;
	private float popularityLevel;
	private List<Map<String, Integer>> qualificationRating;
	/**
	 * The values here are Strings rather than Integers, so code written for the other map lists
	 * cannot read these entries unchanged.
	 */
	private List<Map<String, String>> foremanImagesPath;
	/**
	 * This field and priceMin are never checked against each other, so a minimum above the maximum
	 * is kept as given.
	 */
	private float priceMax;
	private float priceMin;
	private int waterElectrianNum;
	private int bricklayerNum;
	private int carpenterNum;
	private int painterNum;
	private int otherNum;
	/**
	 * Each ForemanSites carries its own Integer foremanId, and nothing here keeps it equal to
	 * foremanId above.
	 */
	private List<ForemanSites> foremanSiteses;
	private List<Map<String, Integer>> specialtyFeatureIds;
	private int teamMemberNum;
	/**
	 * This id is boxed and nullable, whereas foremanId is a primitive that reads 0 when unset.
	 */
	private Integer objId;
	private int successOrderPoint;
	
	public int getSuccessOrderPoint() {
		return successOrderPoint;
	}

	public void setSuccessOrderPoint(int successOrderPoint) {
		this.successOrderPoint = successOrderPoint;
	}

	public Integer getObjId() {
		return objId;
	}

	public void setObjId(Integer objId) {
		this.objId = objId;
	}

	public int getTeamMemberNum() {
		return teamMemberNum;
	}

	public void setTeamMemberNum(int teamMemberNum) {
		this.teamMemberNum = teamMemberNum;
	}

	/**
	 * Returns the stored list itself, so a caller that adds or removes sites changes this object's
	 * state.
	 */
	public List<ForemanSites> getForemanSiteses() {
		return foremanSiteses;
	}

	public void setForemanSiteses(List<ForemanSites> foremanSiteses) {
		this.foremanSiteses = foremanSiteses;
	}

	public List<Map<String, Integer>> getSpecialtyFeatureIds() {
		return specialtyFeatureIds;
	}

	public void setSpecialtyFeatureIds(List<Map<String, Integer>> specialtyFeatureIds) {
		this.specialtyFeatureIds = specialtyFeatureIds;
	}

	public int getWaterElectrianNum() {
		return waterElectrianNum;
	}

	public void setWaterElectrianNum(int waterElectrianNum) {
		this.waterElectrianNum = waterElectrianNum;
	}

	public int getBricklayerNum() {
		return bricklayerNum;
	}

	public void setBricklayerNum(int bricklayerNum) {
		this.bricklayerNum = bricklayerNum;
	}

	public int getCarpenterNum() {
		return carpenterNum;
	}

	public void setCarpenterNum(int carpenterNum) {
		this.carpenterNum = carpenterNum;
	}

	public int getPainterNum() {
		return painterNum;
	}

	public void setPainterNum(int painterNum) {
		this.painterNum = painterNum;
	}

	public int getOtherNum() {
		return otherNum;
	}

	public void setOtherNum(int otherNum) {
		this.otherNum = otherNum;
	}

	public int getSitesNum() {
		return sitesNum;
	}

	public void setSitesNum(int sitesNum) {
		this.sitesNum = sitesNum;
	}

	public float getPopularityLevel() {
		return popularityLevel;
	}

	public void setPopularityLevel(float popularityLevel) {
		this.popularityLevel = popularityLevel;
	}

	public List<Map<String, Integer>> getQualificationRating() {
		return qualificationRating;
	}

	public void setQualificationRating(List<Map<String, Integer>> qualificationRating) {
		this.qualificationRating = qualificationRating;
	}

	public int getForemanId() {
		return foremanId;
	}

	public void setForemanId(int foremanId) {
		this.foremanId = foremanId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getForemanIconPath() {
		return foremanIconPath;
	}

	public void setForemanIconPath(String foremanIconPath) {
		this.foremanIconPath = foremanIconPath;
	}

	public String getForemanMobile() {
		return foremanMobile;
	}

	public void setForemanMobile(String foremanMobile) {
		this.foremanMobile = foremanMobile;
	}

	public String getForemanExperience() {
		return foremanExperience;
	}

	public void setForemanExperience(String foremanExperience) {
		this.foremanExperience = foremanExperience;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public float getForemanLevel() {
		return foremanLevel;
	}

	public void setForemanLevel(float foremanLevel) {
		this.foremanLevel = foremanLevel;
	}

	public List<Map<String, Integer>> getForemanAuthzs() {
		return foremanAuthzs;
	}

	public void setForemanAuthzs(List<Map<String, Integer>> foremanAuthzs) {
		this.foremanAuthzs = foremanAuthzs;
	}

	public String getForemanDesc() {
		return foremanDesc;
	}

	public void setForemanDesc(String foremanDesc) {
		this.foremanDesc = foremanDesc;
	}

	public List<Map<String, String>> getForemanImagesPath() {
		return foremanImagesPath;
	}

	public void setForemanImagesPath(List<Map<String, String>> foremanImagesPath) {
		this.foremanImagesPath = foremanImagesPath;
	}

	public int getCollectPoints() {
		return collectPoints;
	}

	public void setCollectPoints(int collectPoints) {
		this.collectPoints = collectPoints;
	}

	public int getBrowsePoints() {
		return browsePoints;
	}

	public void setBrowsePoints(int browsePoints) {
		this.browsePoints = browsePoints;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getAppointmentNum() {
		return appointmentNum;
	}

	public void setAppointmentNum(int appointmentNum) {
		this.appointmentNum = appointmentNum;
	}

	public float getPriceMin() {
		return priceMin;
	}

	public void setPriceMin(float priceMin) {
		this.priceMin = priceMin;
	}

	public float getPriceMax() {
		return priceMax;
	}

	public void setPriceMax(float priceMax) {
		this.priceMax = priceMax;
	}
}

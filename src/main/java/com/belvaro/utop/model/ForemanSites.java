/*
 * Holds one site record as a serializable bean. It includes ids, status and limit counters, a
 * location, an area and a cost, room and frame labels, and picture paths. It also has two picture
 * collections, one typed as ForemanSitesPics and one as loose maps. Boxed fields read null when
 * unset while primitives read 0, so callers must know which is which before unboxing. Accessors
 * store and return values directly without checks or copies.
 */
package com.belvaro.utop.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ForemanSites implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * This is an Integer rather than an int, so a record without an id reads null and can be told
	 * apart from id 0.
	 */
	private Integer foremanSitesId;

	private int projectLimit;
	private int stieStatus;
	private String roomNumber;
	private String sitesPic;
	private int distance;
	/**
	 * This is a long number, unlike the String updateDate in GoodsRefundBean, so it compares
	 * numerically but needs conversion before display.
	 */
	private long updateDate;
	private String foremanName;
	/**
	 * Longitude, latitude and acreage are boxed Doubles, so double x = getLatitude() throws a
	 * NullPointerException when the value was never set.
	 */
	private Double longitude;
	private Double latitude;
	private String villageName;
	private Double acreage;
	private String frameName;
	private String livingRoom;
	private String bedRoom;
	private String picPath;
	

	/**
	 * This is a primitive double, so an unset cost reads 0.0 and cannot be told apart from a real
	 * zero.
	 */
	private double buildingCost;
	private Integer foremanId;
	/**
	 * These are the typed picture groups. foremanSitesPicVos below is a separate list of maps with
	 * Object values, and nothing here keeps the two in step.
	 */
	private List<ForemanSitesPics> foremanSitesPics;
	private String foremanIconPath;
	/**
	 * Object values need a cast when read, and for serialization they must themselves be
	 * serializable.
	 */
	private List<Map<String, Object>> foremanSitesPicVos;
	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getBedRoom() {
		return bedRoom;
	}

	public void setBedRoom(String bedRoom) {
		this.bedRoom = bedRoom;
	}

	public String getLivingRoom() {
		return livingRoom;
	}

	public void setLivingRoom(String livingRoom) {
		this.livingRoom = livingRoom;
	}

	public String getFrameName() {
		return frameName;
	}

	public void setFrameName(String frameName) {
		this.frameName = frameName;
	}

	

	public List<Map<String, Object>> getForemanSitesPicVos() {
		return foremanSitesPicVos;
	}

	public void setForemanSitesPicVos(List<Map<String, Object>> foremanSitesPicVos) {
		this.foremanSitesPicVos = foremanSitesPicVos;
	}

	public List<ForemanSitesPics> getForemanSitesPics() {
		return foremanSitesPics;
	}

	public void setForemanSitesPics(List<ForemanSitesPics> foremanSitesPics) {
		this.foremanSitesPics = foremanSitesPics;
	}

	public String getForemanIconPath() {
		return foremanIconPath;
	}

	public void setForemanIconPath(String foremanIconPath) {
		this.foremanIconPath = foremanIconPath;
	}

	public Integer getForemanSitesId() {
		return foremanSitesId;
	}

	public void setForemanSitesId(Integer foremanSitesId) {
		this.foremanSitesId = foremanSitesId;
	}

	public int getProjectLimit() {
		return projectLimit;
	}

	public void setProjectLimit(int projectLimit) {
		this.projectLimit = projectLimit;
	}

	public int getStieStatus() {
		return stieStatus;
	}

	public void setStieStatus(int stieStatus) {
		this.stieStatus = stieStatus;
	}

	public String getRoomNumber() {
		return roomNumber;
	}

	public void setRoomNumber(String roomNumber) {
		this.roomNumber = roomNumber;
	}

	public String getSitesPic() {
		return sitesPic;
	}

	public void setSitesPic(String sitesPic) {
		this.sitesPic = sitesPic;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public long getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(long updateDate) {
		this.updateDate = updateDate;
	}

	public String getForemanName() {
		return foremanName;
	}

	public void setForemanName(String foremanName) {
		this.foremanName = foremanName;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public String getVillageName() {
		return villageName;
	}

	public void setVillageName(String villageName) {
		this.villageName = villageName;
	}

	public Double getAcreage() {
		return acreage;
	}

	public void setAcreage(Double acreage) {
		this.acreage = acreage;
	}

	public double getBuildingCost() {
		return buildingCost;
	}

	public void setBuildingCost(double buildingCost) {
		this.buildingCost = buildingCost;
	}

	public Integer getForemanId() {
		return foremanId;
	}

	public void setForemanId(Integer foremanId) {
		this.foremanId = foremanId;
	}

}

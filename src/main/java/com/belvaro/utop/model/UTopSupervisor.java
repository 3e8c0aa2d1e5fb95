/*
 * Holds one supervisor for list and detail pages: identity, certifications, rating, state,
 * features, experience, counts, price range, images, level and phone. Most fields are read-only,
 * but objId and browsePoints have setters, so a collection id and a browse count can be updated
 * after loading. The list-of-map fields carry loosely typed data straight through: authzs and
 * specialtyFeatureIds hold Integer values, and supervisorImagesPath holds String values.
 */
package com.belvaro.utop.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 监理
 */
public class UTopSupervisor implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Integer rather than int, so this can be null; unboxing a null into an int throws
	 * NullPointerException.
	 */
	private Integer objId;//收藏对象ID
	private int supervisorId;
	private String nickName;
	private String supervisorLogoUrl;
	private List<Map<String, Integer>> authzs;//认证
	private String qualificationRating;
	private int state;//1 可预约
	private List<Map<String, Integer>> specialtyFeatureIds;//特色服务
	private String experience;
	private int successOrderPoint;
	private int collectPoints;
	private int browsePoints;
	/**
	 * priceMin and priceMax are floats, and nothing here checks that the minimum stays at or below
	 * the maximum.
	 */
	private float priceMin;
	private float priceMax;
	private int appointmentNum;
	private String description;
	private List<Map<String, String>> supervisorImagesPath;
	private float supervisorLevel;
	private String mobileNo;

	public Integer getObjId() {
		return objId;
	}
	public void setObjId(Integer objId) {
		this.objId = objId;
	}
	public int getSupervisorId() {
		return supervisorId;
	}
	public String getNickName() {
		return nickName;
	}
	public String getSupervisorLogoUrl() {
		return supervisorLogoUrl;
	}
	public List<Map<String, Integer>> getAuthzs() {
		return authzs;
	}
	public String getQualificationRating() {
		return qualificationRating;
	}
	public int getState() {
		return state;
	}
	public List<Map<String, Integer>> getSpecialtyFeatureIds() {
		return specialtyFeatureIds;
	}
	public String getExperience() {
		return experience;
	}
	public int getSuccessOrderPoint() {
		return successOrderPoint;
	}
	public int getCollectPoints() {
		return collectPoints;
	}
	public int getBrowsePoints() {
		return browsePoints;
	}
	public void setBrowsePoints(int browsePoints) {
		this.browsePoints = browsePoints;
	}
	public float getPriceMin() {
		return priceMin;
	}
	public float getPriceMax() {
		return priceMax;
	}
	public int getAppointmentNum() {
		return appointmentNum;
	}
	public String getDescription() {
		return description;
	}
	public List<Map<String, String>> getSupervisorImagesPath() {
		return supervisorImagesPath;
	}
	public float getSupervisorLevel() {
		return supervisorLevel;
	}
	public String getMobileNo() {
		return mobileNo;
	}
}

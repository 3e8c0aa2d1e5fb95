package com.belvaro.utop.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description 人员信息
 */
public class Worker implements Serializable{
	
	/**
	 * Fixed UID of 1, so adding fields keeps older serialized forms readable, with new fields at
	 * their defaults, while changing a field's type breaks reading them. Writing succeeds only if
	 * the lists and maps held at runtime are serializable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Boxed, so objId can be null. workerId, by contrast, reads 0 when unset.
	 */
	private Integer			   objId;
	private int                workerId;                    // 工人ID
	private String             nickName;                    // 工人昵称
	private String             workerIconPath;              // 工人头像信息
	private float              workerLevel;                 // 等级
	private double             distance;                    // 距离
	private String             workerInfo;                  // 工人信息
	private String             address;                     // 地址
	private String             phoneNumber;                 // 电话号码
	/**
	 * Declared as ArrayList rather than List, so the setter accepts only an ArrayList. Any other
	 * List has to be copied into one first.
	 */
	private ArrayList<WorkerJobScope> jobScopeName;         // 工者职业范围
	/**
	 * Map values are boxed Integer. A missing key gives null, and unboxing that into an int throws
	 * NullPointerException.
	 */
	private List<Map<String ,Integer>> authentication;      // 认证状态
	private List<Map<String ,Integer>> qualificationRating; // 等级图标
	private List<Map<String ,String>> workerImgPath;        // 认证中图像列表
	/**
	 * For float values between 64 and 128 the spacing is 2^-17, about 0.0000076. A coordinate such
	 * as 100.123456 is therefore held only to within about 0.0000038. distance is a double and
	 * keeps far more digits.
	 */
	private float              workerLongitude;                 //工人位置
	private float              workerLatitude;
	private int				   browsePoints;                    // 工人浏览点数
	private int                collectPoints;                   // 工人收藏点数
	
	public Integer getObjId() {
		return objId;
	}

	public void setObjId(Integer objId) {
		this.objId = objId;
	}

	/**
	 * Returned without copying, so a caller that changes this list or its maps changes this
	 * worker. The same holds for every list getter here.
	 */
	public List<Map<String, Integer>> getQualificationRating() {
		return qualificationRating;
	}

	public void setQualificationRating(
			List<Map<String, Integer>> qualificationRating) {
		this.qualificationRating = qualificationRating;
	}

	/**
	 * @return the workerId
	 */
	public int getWorkerId() {
		return workerId;
	}

	/**
	 * @param workerId
	 *            the workerId to set
	 */
	public void setWorkerId(int workerId) {
		this.workerId = workerId;
	}

	/**
	 * @return the nickName
	 */
	public String getNickName() {
		return nickName;
	}

	/**
	 * @param nickName
	 *            the nickName to set
	 */
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * @return the workerIconPath
	 */
	public String getWorkerIconPath() {
		return workerIconPath;
	}

	/**
	 * @param workerIconPath
	 *            the workerIconPath to set
	 */
	public void setWorkerIconPath(String workerIconPath) {
		this.workerIconPath = workerIconPath;
	}

	/**
	 * @return the workerLevel
	 */
	public float getWorkerLevel() {
		return workerLevel;
	}

	/**
	 * @param workerLevel
	 *            the workerLevel to set
	 */
	public void setWorkerLevel(float workerLevel) {
		this.workerLevel = workerLevel;
	}

	/**
	 * @return the distance
	 */
	public double getDistance() {
		return distance;
	}

	/**
	 * @param distance
	 *            the distance to set
	 */
	public void setDistance(double distance) {
		this.distance = distance;
	}

	/**
	 * @return the workerInfo
	 */
	public String getWorkerInfo() {
		return workerInfo;
	}

	/**
	 * @param workerInfo
	 *            the workerInfo to set
	 */
	public void setWorkerInfo(String workerInfo) {
		this.workerInfo = workerInfo;
	}

	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * @param address
	 *            the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * @return the phoneNumber
	 */
	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * @param phoneNumber
	 *            the phoneNumber to set
	 */
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	/**
	 * @return the jobScopeName
	 */
	public ArrayList<WorkerJobScope> getJobScopeName() {
		// Null until set, so check it before iterating.
		return jobScopeName;
	}

	/**
	 * @param jobScopeName
	 *            the jobScopeName to set
	 */
	public void setJobScopeName(ArrayList<WorkerJobScope> jobScopeName) {
		this.jobScopeName = jobScopeName;
	}

	/**
	 * @return the authentication
	 */
	public List<Map<String, Integer>> getAuthentication() {
		return authentication;
	}

	/**
	 * @param authentication
	 *            the authentication to set
	 */
	public void setAuthentication(List<Map<String, Integer>> authentication) {
		this.authentication = authentication;
	}

	/**
	 * @return the workerImgPath
	 */
	public List<Map<String, String>> getWorkerImgPath() {
		return workerImgPath;
	}

	/**
	 * @param workerImgPath
	 *            the workerImgPath to set
	 */
	public void setWorkerImgPath(List<Map<String, String>> workerImgPath) {
		this.workerImgPath = workerImgPath;
	}

	/**
	 * @return the workerLongitude
	 */
	public float getWorkerLongitude() {
		return workerLongitude;
	}

	/**
	 * @param workerLongitude
	 *            the workerLongitude to set
	 */
	public void setWorkerLongitude(float workerLongitude) {
		this.workerLongitude = workerLongitude;
	}

	/**
	 * @return the workerLatitude
	 */
	public float getWorkerLatitude() {
		return workerLatitude;
	}

	/**
	 * @param workerLatitude
	 *            the workerLatitude to set
	 */
	public void setWorkerLatitude(float workerLatitude) {
		this.workerLatitude = workerLatitude;
	}

	/**
	 * @return the browsePoints
	 */
	public int getBrowsePoints() {
		return browsePoints;
	}

	/**
	 * @param browsePoints
	 *            the browsePoints to set
	 */
	public void setBrowsePoints(int browsePoints) {
		this.browsePoints = browsePoints;
	}

	/**
	 * @return the collectPoints
	 */
	public int getCollectPoints() {
		return collectPoints;
	}

	/**
	 * @param collectPoints
	 *            the collectPoints to set
	 */
	public void setCollectPoints(int collectPoints) {
		this.collectPoints = collectPoints;
	}
}

/*
 * Serializable record of a rendering as it appears in a user's own collection: image paths and
 * designer details, height, view and collection counts, a delete flag, and listing details such as
 * door model, area, price, frame name, description and share link. Nearly every accessor just
 * stores or returns its field; getWidth is the exception and returns a constant. Instances may be
 * written with Java serialization, so field changes interact with the fixed serialVersionUID.
 */
package com.belvaro.utop.model;

import java.io.Serializable;

/**
 * 我的效果图
 */
public class MyRenderings implements Serializable {
	/**
	 * Fixed at 1, so adding or removing fields does not by itself cause InvalidClassException;
	 * fields absent from a serialized stream read as their defaults.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private int objId;
	private String rendreingsPath;
	private String imagePath;
	private String designerName;
	private String designerImagePath;
	private int rendreingsHeight;
	private int designerID;
	private int collectionNum;//设计收藏量
	private int browserNum;
	private String collectionName;
	private int choiceType;
	/**
	 * The explicit 0 matches the int default; the class gives 0 no other meaning.
	 */
	private int isDelete = 0;
	private int collectionCount = 0;//本人的收藏数
	private String doorModel;
	/**
	 * Area and price are float, so decimal amounts are approximate, and summing many prices
	 * accumulates rounding error.
	 */
	private float buildingArea;
	private float price;
	private String frameName;
	private String description;
	private String shareUrl;
	
	public int getObjId() {
		return objId;
	}

	public void setObjId(int objId) {
		this.objId = objId;
	}

	/**
	 * Static, so it is read from the class rather than an instance; it returns the
	 * serialVersionUID constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getDesignerName() {
		return designerName;
	}

	public void setDesignerName(String designerName) {
		this.designerName = designerName;
	}

	public String getDesignerImagePath() {
		return designerImagePath;
	}

	public void setDesignerImagePath(String designerImagePath) {
		this.designerImagePath = designerImagePath;
	}

	public int getRendreingsHeight() {
		return rendreingsHeight;
	}

	public void setRendreingsHeight(int rendreingsHeight) {
		this.rendreingsHeight = rendreingsHeight;
	}

	/**
	 * Returns 200 on every call; there is no width field or setter, so the value cannot differ per
	 * instance.
	 */
	public int getWidth() {
		return 200;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRendreingsPath() {
		return rendreingsPath;
	}

	public void setRendreingsPath(String rendreingsPath) {
		this.rendreingsPath = rendreingsPath;
	}

	public int getDesignerID() {
		return designerID;
	}

	public void setDesignerID(int designerID) {
		this.designerID = designerID;
	}

	public int getCollectionNum() {
		return collectionNum;
	}

	public void setCollectionNum(int collectionNum) {
		this.collectionNum = collectionNum;
	}

	public int getBrowserNum() {
		return browserNum;
	}

	public void setBrowserNum(int browserNum) {
		this.browserNum = browserNum;
	}

	public String getCollectionName() {
		return collectionName;
	}

	public void setCollectionName(String collectionName) {
		this.collectionName = collectionName;
	}

	public int getChoiceType() {
		return choiceType;
	}

	public void setChoiceType(int choiceType) {
		this.choiceType = choiceType;
	}

	public int getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(int isDelete) {
		this.isDelete = isDelete;
	}

	public int getCollectionCount() {
		return collectionCount;
	}

	public void setCollectionCount(int collectionCount) {
		this.collectionCount = collectionCount;
	}

	public String getDoorModel() {
		return doorModel;
	}

	public void setDoorModel(String doorModel) {
		this.doorModel = doorModel;
	}

	public float getBuildingArea() {
		return buildingArea;
	}

	public void setBuildingArea(float buildingArea) {
		this.buildingArea = buildingArea;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getFrameName() {
		return frameName;
	}

	public void setFrameName(String frameName) {
		this.frameName = frameName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

}

/*
 * Carries one design entry as a plain serializable bean: a name and description, one small image
 * path, a list of large image paths, layout and area figures, a price, share and collection data,
 * and the designer's id, name and avatar path. Every getter returns the field as stored, and every
 * setter overwrites it with no checks. Values are therefore only as valid as the code that fills
 * them in.
 */
package com.belvaro.utop.model;

import java.io.Serializable;
import java.util.List;

public class DesignerCollectivePic implements Serializable{
	/**
	 * The version id is fixed at 1, so Java serialization still reads older streams after
	 * compatible field changes. Changing a field's type instead makes reading old data fail with
	 * an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String collectiveDrawingName;
	private String description;
	private String narrowImgPath;
	private List<String> rendreingsList;//大图
	private int collectiveDrawingId;
	private String doorModel;
	private float buildingArea;
	/**
	 * A float keeps about seven significant digits, so 12345678.9 is stored as 12345679.
	 */
	private float price;
	private String frameName;
	private String shareUrl;
	private int collectionNum;
    private String designerName;//设计师名字
    private String designerImagePath;//设计师头像
	private String bedRoom;
	private String livingRoom;
	private String bathRoom;
	private boolean flag;
	private int browsePoints;
	/**
	 * This is a boxed Integer, unlike the int ids, so it is null until set. Assigning getObjId()
	 * to an int while it is unset throws a NullPointerException.
	 */
	private Integer objId;
	public Integer getObjId() {
		return objId;
	}
	public void setObjId(Integer objId) {
		this.objId = objId;
	}
	private int designerId;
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
	public String getBathRoom() {
		return bathRoom;
	}
	public void setBathRoom(String bathRoom) {
		this.bathRoom = bathRoom;
	}
	/**
	 * The getter uses a get prefix on a boolean, which the JavaBeans Introspector accepts, so it
	 * still exposes a property named flag.
	 */
	public boolean getFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	
	/**
	 * The value starts true when the object is built with new. Java deserialization does not run
	 * this initializer, so a stream written without this field reads back as false.
	 */
	private boolean hasFM=true;
	public boolean isHasFM() {
		return hasFM;
	}

	public void setHasFM(boolean hasFM) {
		this.hasFM = hasFM;
	}

	public int getBrowsePoints() {
		return browsePoints;
	}

	public void setBrowsePoints(int browsePoints) {
		this.browsePoints = browsePoints;
	}

	public int getDesignerId() {
		return designerId;
	}

	public void setDesignerId(int designerId) {
		this.designerId = designerId;
	}

	public String getCollectiveDrawingName() {
		return collectiveDrawingName;
	}

	public void setCollectiveDrawingName(String collectiveDrawingName) {
		this.collectiveDrawingName = collectiveDrawingName;
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	public String getNarrowImgPath() {
		return narrowImgPath;
	}
	public void setNarrowImgPath(String narrowImgPath) {
		this.narrowImgPath = narrowImgPath;
	}
	public List<String> getRendreingsList() {
		return rendreingsList;
	}

	/**
	 * Stores the caller's list object itself, not a copy, so later edits to that list show up
	 * here.
	 */
	public void setRendreingsList(List<String> rendreingsList) {
		this.rendreingsList = rendreingsList;
	}

	public int getCollectiveDrawingId() {
		return collectiveDrawingId;
	}

	public void setCollectiveDrawingId(int collectiveDrawingId) {
		this.collectiveDrawingId = collectiveDrawingId;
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
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public int getCollectionNum() {
		return collectionNum;
	}
	public void setCollectionNum(int collectionNum) {
		this.collectionNum = collectionNum;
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

}

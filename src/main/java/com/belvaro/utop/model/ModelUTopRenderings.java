/*
 * Describes one rendering together with its designer: image paths, the designer's name, picture
 * and id, a height, and collection and browse counts. Every accessor only stores or returns a
 * field, so nothing keeps the counts or the height consistent with anything else.
 */
package com.belvaro.utop.model;

/**
 * 效果图
 */
public class ModelUTopRenderings {
	private int id;
	private String rendreingsPath;
	private String imagePath;
	private String designerName;
	private String designerImagePath;
	/**
	 * Only a height is stored; this class has no width field.
	 */
	private int rendreingsHeight;
	private int designerID;
	/**
	 * Counts are plain ints set from outside; nothing here increments them or stops negative
	 * values.
	 */
	private int collectionNum;
	private int browserNum;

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

	public int getDesignerID() {
		return designerID;
	}

	public void setDesignerID(int designerID) {
		this.designerID = designerID;
	}

	public int getBrowserNum() {
		return browserNum;
	}

	public void setBrowserNum(int browserNum) {
		this.browserNum = browserNum;
	}

	public int getCollectionNum() {
		return collectionNum;
	}

	public void setCollectionNum(int collectionNum) {
		this.collectionNum = collectionNum;
	}

}

package com.belvaro.utop.model;

import java.io.Serializable;

/**
 * Declaring only the one-argument constructor removes the implicit no-argument one. Code that
 * builds instances reflectively without arguments cannot create this class.
 */
public class V12UtopTJBean implements Serializable{
    /**
     * Fixed at 1, so the UID does not change when fields do. Adding fields keeps older serialized
     * forms readable, with the new fields at their defaults. Changing a field's type breaks
     * reading them.
     */
    private static final long serialVersionUID = 1L;
    /**
     * type is expected to be TYPE_FM or TYPE_ZP, but neither the constructor nor setType checks
     * it.
     */
    private int designerId,browNum,type;
    private String drawOwn,namOwn;
    private String	drawName,drawDesc,	drawPath;
    private String doorModel;
    /**
     * float keeps about seven significant digits, so 123456.78f is stored as 123456.78125.
     */
    private float	price,	buildingArea;
    public static final int TYPE_FM =1;//方案
    public static final int TYPE_ZP =2;//作品
    
    /**
	 * @return the type
	 */
	public int getType() {
		return type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}
	public V12UtopTJBean(int type){
    	this.type = type;
    }
   
	/**
	 * @return the designerId
	 */
	public int getDesignerId() {
		return designerId;
	}
	/**
	 * @param designerId the designerId to set
	 */
	public void setDesignerId(int designerId) {
		this.designerId = designerId;
	}
	/**
	 * @return the drawOwn
	 */
	public String getDrawOwn() {
		return drawOwn;
	}
	/**
	 * @param drawOwn the drawOwn to set
	 */
	public void setDrawOwn(String drawOwn) {
		this.drawOwn = drawOwn;
	}
	/**
	 * @return the namOwn
	 */
	public String getNamOwn() {
		return namOwn;
	}
	/**
	 * @param namOwn the namOwn to set
	 */
	public void setNamOwn(String namOwn) {
		this.namOwn = namOwn;
	}
	/**
	 * @return the browNum
	 */
	public int getBrowNum() {
		return browNum;
	}
	/**
	 * @param browNum the browNum to set
	 */
	public void setBrowNum(int browNum) {
		this.browNum = browNum;
	}
	/**
	 * @return the drawName
	 */
	public String getDrawName() {
		return drawName;
	}
	/**
	 * @param drawName the drawName to set
	 */
	public void setDrawName(String drawName) {
		this.drawName = drawName;
	}
	/**
	 * @return the drawDesc
	 */
	public String getDrawDesc() {
		return drawDesc;
	}
	/**
	 * @param drawDesc the drawDesc to set
	 */
	public void setDrawDesc(String drawDesc) {
		this.drawDesc = drawDesc;
	}
	/**
	 * @return the drawPath
	 */
	public String getDrawPath() {
		return drawPath;
	}
	/**
	 * @param drawPath the drawPath to set
	 */
	public void setDrawPath(String drawPath) {
		this.drawPath = drawPath;
	}
	/**
	 * @return the doorModel
	 */
	public String getDoorModel() {
		return doorModel;
	}
	/**
	 * @param doorModel the doorModel to set
	 */
	public void setDoorModel(String doorModel) {
		this.doorModel = doorModel;
	}
	/**
	 * @return the buildingArea
	 */
	public float getBuildingArea() {
		return buildingArea;
	}
	/**
	 * @param buildingArea the buildingArea to set
	 */
	public void setBuildingArea(float buildingArea) {
		this.buildingArea = buildingArea;
	}
	/**
	 * @return the price
	 */
	public float getPrice() {
		return price;
	}
	/**
	 * @param price the price to set
	 */
	public void setPrice(float price) {
		this.price = price;
	}
}

/*
 * Describes one designer profile on top of UTopBaseResp and is Serializable with a fixed
 * serialVersionUID. Besides identity and contact strings it carries int counters, a price range,
 * lists of maps for authentication, specialty features and image paths, and a list of
 * DesignerCollectivePic entries. Only getDesignerImagesPath does more than pass a field through:
 * it creates an empty list on first read, so that getter never returns null while the other list
 * getters can.
 */
package com.belvaro.utop.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UTopDesigner extends UTopBaseResp implements Serializable {
   private static final long serialVersionUID = 1L;
   private String designerID;
   private String designerIconPath;
   private String designerName;
   private String spaces;
   /**
    * Each list element maps String keys to Integer values; the keys are not defined here, and the
    * getter returns null until a list is set.
    */
   private List<Map<String, Integer>> designerIsAuthent;
   private String designerExperience;
   private String designerAddress;
   private String designerDesc;
   /**
    * Each element maps String keys to String values; getDesignerImagesPath replaces a missing list
    * on read.
    */
   private List<Map<String, String>> designerImagesPath;
   private String designerPhoneNum;
   private String designerMobileNum;
   private String designerWorks;
   private String designerLevel;
   /**
    * This and the other primitive counters read as 0 if they are never set.
    */
   private int browsePoints;
   private String specialtys;
   private String personalHonor;
   private int communicateLevel;
   private String qualificationRating;
   private int collectPoints;
   private int successOrderPoint;
   private int appointmentNum;
   /**
    * A boxed Integer, unlike the int counters, so it stays null until set, and unboxing it while
    * it is null throws a NullPointerException.
    */
   private Integer objId;
   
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

   /**
    * Refers to a field declared further down; Java allows this, so the declaration order has no
    * effect.
    */
   public List<Map<String, Integer>> getSpecialtyFeatures() {
      return specialtyFeatures;
   }

   public void setSpecialtyFeatures(List<Map<String, Integer>> specialtyFeatures) {
      this.specialtyFeatures = specialtyFeatures;
   }

   /**
    * Same list-of-maps shape as designerIsAuthent, and likewise null until set.
    */
   private List<Map<String, Integer>> specialtyFeatures;// "{\"keshe\": 50,\"pubu\": 30,\"junyu\": 100,\"xinxiao\":60}";
   /**
    * priceMin and priceMax are independent floats defaulting to 0.0; nothing here checks that
    * priceMin is not above priceMax.
    */
   private float priceMin;
   private float priceMax;

   /**
    * Null until setDesignerCollectivePics is called; the getter returns the stored list.
    */
   private List<DesignerCollectivePic> designerCollectivePics;

   public List<DesignerCollectivePic> getDesignerCollectivePics() {
      return designerCollectivePics;
   }

   public void setDesignerCollectivePics(List<DesignerCollectivePic> designerCollectivePics) {
      this.designerCollectivePics = designerCollectivePics;
   }

   public String getDesignerID() {
      return designerID;
   }

   public void setDesignerID(String designerID) {
      this.designerID = designerID;
   }

   public String getDesignerIconPath() {
      return designerIconPath;
   }

   public void setDesignerIconPath(String designerIconPath) {
      this.designerIconPath = designerIconPath;
   }

   public String getDesignerName() {
      return designerName;
   }

   public void setDesignerName(String designerName) {
      this.designerName = designerName;
   }

   public List<Map<String, Integer>> getDesignerIsAuthent() {
      return designerIsAuthent;
   }

   public void setDesignerIsAuthent(List<Map<String, Integer>> designerIsAuthent) {
      this.designerIsAuthent = designerIsAuthent;
   }

   public String getDesignerExperience() {
      return designerExperience;
   }

   public void setDesignerExperience(String designerExperience) {
      this.designerExperience = designerExperience;
   }

   public String getDesignerAddress() {
      return designerAddress;
   }

   public void setDesignerAddress(String designerAddress) {
      this.designerAddress = designerAddress;
   }

   public String getDesignerDesc() {
      return designerDesc;
   }

   public void setDesignerDesc(String designerDesc) {
      this.designerDesc = designerDesc;
   }

   public List<Map<String, String>> getDesignerImagesPath() {
      // Creates and keeps an empty ArrayList when the field is null. On a new object the first
      // call returns a size-0 list, and later calls return that same list, including anything
      // added to it. A null passed to setDesignerImagesPath is replaced again on the next read.
      if (designerImagesPath == null) {
         designerImagesPath = new ArrayList<Map<String, String>>();
      }
      return designerImagesPath;
   }

   public void setDesignerImagesPath(List<Map<String, String>> designerImagesPath) {
      this.designerImagesPath = designerImagesPath;
   }

   public String getDesignerPhoneNum() {
      return designerPhoneNum;
   }

   public void setDesignerPhoneNum(String designerPhoneNum) {
      this.designerPhoneNum = designerPhoneNum;
   }

   public String getDesignerMobileNum() {
      return designerMobileNum;
   }

   public void setDesignerMobileNum(String designerMobileNum) {
      this.designerMobileNum = designerMobileNum;
   }

   public String getDesignerWorks() {
      return designerWorks;
   }

   public void setDesignerWorks(String designerWorks) {
      this.designerWorks = designerWorks;
   }

   public String getDesignerLevel() {
      return designerLevel;
   }

   public void setDesignerLevel(String designerLevel) {
      this.designerLevel = designerLevel;
   }

   public int getBrowsePoints() {
      return browsePoints;
   }

   public void setBrowsePoints(int browsePoints) {
      this.browsePoints = browsePoints;
   }

   public int getCollectPoints() {
      return collectPoints;
   }

   public void setCollectPoints(int collectPoints) {
      this.collectPoints = collectPoints;
   }

   /**
    * Declared mid-class but behaves like the other int fields and defaults to 0; its values are
    * not defined here.
    */
   private int state;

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

   public String getSpaces() {
      return spaces;
   }

   public void setSpaces(String spaces) {
      this.spaces = spaces;
   }

   public String getSpecialtys() {
      return specialtys;
   }

   public void setSpecialtys(String specialtys) {
      this.specialtys = specialtys;
   }

   public String getPersonalHonor() {
      return personalHonor;
   }

   public void setPersonalHonor(String personalHonor) {
      this.personalHonor = personalHonor;
   }

   public int getCommunicateLevel() {
      return communicateLevel;
   }

   public void setCommunicateLevel(int communicateLevel) {
      this.communicateLevel = communicateLevel;
   }

   public String getQualificationRating() {
      return qualificationRating;
   }

   public void setQualificationRating(String qualificationRating) {
      this.qualificationRating = qualificationRating;
   }
}

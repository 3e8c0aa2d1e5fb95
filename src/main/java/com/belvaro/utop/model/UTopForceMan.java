/*
 * Carries a designer-style profile on top of UTopBaseResp with the same identity, contact,
 * description, level and image fields as UTopDesigner, plus browsePoints and collectPoints. It has
 * none of UTopDesigner's price, specialty, collective picture or appointment fields. It is
 * Serializable with a fixed serialVersionUID, and only getDesignerImagesPath does more than pass a
 * field through.
 */
package com.belvaro.utop.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UTopForceMan extends UTopBaseResp implements Serializable {
   private static final long serialVersionUID = 1L;
   private String designerID;
   private String designerIconPath;
   private String designerName;
   /**
    * A list of String-to-Integer maps, returned exactly as stored and null until set.
    */
   private List<Map<String, Integer>> designerIsAuthent;
   private String designerExperience;
   private String designerAddress;
   private String designerDesc;
   /**
    * Each element maps String keys to String values; unlike designerIsAuthent, it never comes back
    * null through its getter.
    */
   private List<Map<String, String>> designerImagesPath;
   private String designerPhoneNum;
   private String designerMobileNum;
   private String designerWorks;
   private String designerLevel;
   /**
    * Both counters are primitive ints and read as 0 until set.
    */
   private int browsePoints;
   private int collectPoints;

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
      // Creates and keeps an empty ArrayList when the field is null, so callers can add to the
      // result directly. On a new object the first call returns a size-0 list, and a second call
      // returns that same list with anything added in between. A null given to
      // setDesignerImagesPath is replaced again on the next read.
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
}

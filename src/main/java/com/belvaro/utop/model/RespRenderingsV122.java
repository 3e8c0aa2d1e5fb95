/*
 * Carries one rendering set on top of UTopBaseResp: a browsePoints count, a collective drawing
 * name, a description and the renderings as plain strings rather than MyRenderings objects. Every
 * member is a plain accessor with no checks.
 */
package com.belvaro.utop.model;

import java.util.List;

public class RespRenderingsV122 extends UTopBaseResp {

   private int browsePoints;

   private String collectiveDrawingName;

   private String description;

   /**
    * Null until set; the getter returns the stored list itself, so changes made through it change
    * this object.
    */
   private List<String> rendreingsList;

   public int getBrowsePoints() {
      return browsePoints;
   }

   public void setBrowsePoints(int browsePoints) {
      this.browsePoints = browsePoints;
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

   public List<String> getRendreingsList() {
      return rendreingsList;
   }

   public void setRendreingsList(List<String> rendreingsList) {
      this.rendreingsList = rendreingsList;
   }

}

/*
 * Describes one banner: its id, name, bannerWay and bannerType codes, the bannerUrl and
 * bannerDetailUrl strings, a creation time, an isValid flag and a theme, all behind plain
 * accessors. It is Serializable with a fixed serialVersionUID, so instances can be written with
 * Java serialization.
 */
package com.belvaro.utop.model;

import java.io.Serializable;

public class UTopBanner implements Serializable {
   private static final long serialVersionUID = 1L;
   private int bannerId;
   private String bannerName;
   private int bannerWay;
   private int bannerType;
   private String bannerDetailUrl;
   private String bannerUrl;
   /**
    * Stored as a raw String, with no parsing or format check.
    */
   private String createTime;
   /**
    * An int rather than a boolean, so its getter is getIsValid and not isValid; the values it
    * takes are not defined in this class.
    */
   private int isValid;
   private String bannerTheme;
   
   public int getBannerId() {
      return bannerId;
   }

   public void setBannerId(int bannerId) {
      this.bannerId = bannerId;
   }

   public int getIsValid() {
      return isValid;
   }

   public void setIsValid(int isValid) {
      this.isValid = isValid;
   }

   public String getBannerName() {
      return bannerName;
   }

   public void setBannerName(String bannerName) {
      this.bannerName = bannerName;
   }

   public int getBannerWay() {
      return bannerWay;
   }

   public void setBannerWay(int bannerWay) {
      this.bannerWay = bannerWay;
   }

   public int getBannerType() {
      return bannerType;
   }

   public void setBannerType(int bannerType) {
      this.bannerType = bannerType;
   }

   public String getBannerDetailUrl() {
      return bannerDetailUrl;
   }

   public void setBannerDetailUrl(String bannerDetailUrl) {
      this.bannerDetailUrl = bannerDetailUrl;
   }

   public String getCreateTime() {
      return createTime;
   }

   public void setCreateTime(String createTime) {
      this.createTime = createTime;
   }

   public String getBannerUrl() {
      return bannerUrl;
   }

   public void setBannerUrl(String bannerUrl) {
      this.bannerUrl = bannerUrl;
   }

   public String getBannerTheme() {
      return bannerTheme;
   }

   public void setBannerTheme(String bannerTheme) {
      this.bannerTheme = bannerTheme;
   }
}

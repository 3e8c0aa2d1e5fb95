/*
 * Holds one page of UTopSupervisor entries together with paging counters, a resCode and the
 * request context strings cmdID, deviceType, userID, cityCode and token. Unlike the rendering
 * responses it does not extend UTopBaseResp, so every one of these fields is declared here and is
 * read or written only through its own getter and setter.
 */
package com.belvaro.utop.model;

import java.util.List;

public class RespSupervisor {

   private int pageRow;
   private int totalPage;

   private int currentPage;

   /**
    * Null until setSupervisorList is called; getSupervisorList returns the stored list, not a
    * copy.
    */
   private List<UTopSupervisor> supervisorList;

   private int totoalRow;

   /**
    * A primitive int, so a response that never sets it reads as 0 and cannot be told apart from an
    * explicit 0.
    */
   private int resCode;

   private String cmdID;

   private String deviceType;
   private String userID;
   private String cityCode;
   private String token;

   public String getDeviceType() {
      return deviceType;
   }

   public void setDeviceType(String deviceType) {
      this.deviceType = deviceType;
   }

   public int getPageRow() {
      return pageRow;
   }

   public void setPageRow(int pageRow) {
      this.pageRow = pageRow;
   }

   public String getCmdID() {
      return cmdID;
   }

   public void setCmdID(String cmdID) {
      this.cmdID = cmdID;
   }

   public int getTotoalRow() {
      return totoalRow;
   }

   public void setTotoalRow(int totoalRow) {
      this.totoalRow = totoalRow;
   }

   public int getTotalPage() {
      return totalPage;
   }

   public void setTotalPage(int totalPage) {
      this.totalPage = totalPage;
   }

   public int getResCode() {
      return resCode;
   }

   public void setResCode(int resCode) {
      this.resCode = resCode;
   }

   public int getCurrentPage() {
      return currentPage;
   }

   public void setCurrentPage(int currentPage) {
      this.currentPage = currentPage;
   }

   public String getUserID() {
      return userID;
   }

   public void setUserID(String userID) {
      this.userID = userID;
   }

   public List<UTopSupervisor> getSupervisorList() {
      return supervisorList;
   }

   public void setSupervisorList(List<UTopSupervisor> supervisorList) {
      this.supervisorList = supervisorList;
   }

   public String getCityCode() {
      return cityCode;
   }

   public void setCityCode(String cityCode) {
      this.cityCode = cityCode;
   }

   public String getToken() {
      return token;
   }

   public void setToken(String token) {
      this.token = token;
   }

}

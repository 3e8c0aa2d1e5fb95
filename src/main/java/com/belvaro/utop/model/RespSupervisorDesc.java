/*
 * Holds a single UTopSupervisor rather than a list, alongside the same paging counters, resCode,
 * cmdID, deviceType, userID, cityCode and token as RespSupervisor. It also stands alone instead of
 * extending UTopBaseResp, and each field is reached only through its plain getter and setter.
 */
package com.belvaro.utop.model;

public class RespSupervisorDesc {

   /**
    * The paging fields are kept even though only one supervisor is held; they default to 0, and
    * nothing here derives one from another.
    */
   private int pageRow;
   private int totalPage;

   private int currentPage;

   private int totoalRow;

   private int resCode;

   private String cmdID;

   private String deviceType;
   private String userID;
   private String cityCode;
   private String token;

   /**
    * Null until setSupervisor is called; the getter returns the same instance, so changes made
    * through it show up here.
    */
   private UTopSupervisor supervisor;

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

   public UTopSupervisor getSupervisor() {
      return supervisor;
   }

   public void setSupervisor(UTopSupervisor supervisor) {
      this.supervisor = supervisor;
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

/*
 * Bundles a list of TLog entries with the sending user and device context: userID, mobileUUID,
 * OSType, mobileModel and version. It has no base class and no logic; each field is set and read
 * through plain accessors.
 */
package com.belvaro.utop.model;

import java.util.List;

public class SendTLog {
   private String userID;
   private String mobileUUID;
   private String OSType;
   private String mobileModel;
   private String version;
   private List<TLog> list;

   public String getUserID() {
      return userID;
   }

   public void setUserID(String userID) {
      this.userID = userID;
   }

   public String getMobileUUID() {
      return mobileUUID;
   }

   public void setMobileUUID(String mobileUUID) {
      this.mobileUUID = mobileUUID;
   }

   public String getOSType() {
      return OSType;
   }

   /**
    * Assigns without "this." because the field OSType and the parameter oSType differ in case, so
    * the parameter does not shadow the field.
    */
   public void setOSType(String oSType) {
      OSType = oSType;
   }

   public String getMobileModel() {
      return mobileModel;
   }

   public void setMobileModel(String mobileModel) {
      this.mobileModel = mobileModel;
   }

   public String getVersion() {
      return version;
   }

   public void setVersion(String version) {
      this.version = version;
   }

   public List<TLog> getList() {
      return list;
   }

   public void setList(List<TLog> list) {
      this.list = list;
   }
}

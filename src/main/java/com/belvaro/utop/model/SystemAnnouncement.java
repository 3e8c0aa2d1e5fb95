/*
 * Holds an announcement's ID, an updateTime string and an announcementState flag, each behind a
 * plain getter and setter.
 */
package com.belvaro.utop.model;

public class SystemAnnouncement {

   private int ID;
   /**
    * Kept as an unparsed String, so its format is not checked here.
    */
   private String updateTime; // YYYY-MM-dd HH:mm:ss"
   private int announcementState; // "1有消息，0无消息"

   public int getID() {
      return ID;
   }

   public void setID(int iD) {
      this.ID = iD;
   }

   public String getUpdateTime() {
      return updateTime;
   }

   public void setUpdateTime(String updateTime) {
      this.updateTime = updateTime;
   }

   public int getAnnouncementState() {
      return announcementState;
   }

   public void setAnnouncementState(int announcementState) {
      this.announcementState = announcementState;
   }
}

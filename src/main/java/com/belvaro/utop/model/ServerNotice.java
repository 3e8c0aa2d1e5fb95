/*
 * Holds one server message: content, title, type, picture URL, numeric ID, description and
 * creation time, each behind a plain getter and setter with no checks.
 */
package com.belvaro.utop.model;

// 服务器消息
public class ServerNotice {
   private String content;

   private String messageTitle;
   private String messageType;
   private String messagePicturl;
   /**
    * A primitive int, so an unset ID reads as 0. createTime, by contrast, is kept as a raw String
    * with no parsing.
    */
   private int messageID;
   private String messageDescript;
   private String createTime;

   public String getContent() {
      return content;
   }

   /**
    * The parameter is spelled conten but is stored in content, so getContent returns whatever was
    * passed here.
    */
   public void setContent(String conten) {
      this.content = conten;
   }

   public String getMessageTitle() {
      return messageTitle;
   }

   public void setMessageTitle(String messageTitle) {
      this.messageTitle = messageTitle;
   }

   public String getMessageType() {
      return messageType;
   }

   public void setMessageType(String messageType) {
      this.messageType = messageType;
   }

   public String getMessagePicturl() {
      return messagePicturl;
   }

   public void setMessagePicturl(String messagePicturl) {
      this.messagePicturl = messagePicturl;
   }

   public int getMessageID() {
      return messageID;
   }

   public void setMessageID(int messageID) {
      this.messageID = messageID;
   }

   public String getMessageDescript() {
      return messageDescript;
   }

   public void setMessageDescript(String messageDescript) {
      this.messageDescript = messageDescript;
   }

   public String getCreateTime() {
      return createTime;
   }

   public void setCreateTime(String createTime) {
      this.createTime = createTime;
   }

}

/*
 * Holds one house record with an ID, theAcre, a layout type code and a description, whose names
 * match the keys in the sample JSON inside the class.
 */
package com.belvaro.utop.model;

public class T_MyHouseRecord {
//   {"myHouseRecord":[{"ID":123,"theAcre":28.76,"theType":2,"theDesc":"哈达咖啡弹性"}]}
   private int ID;
   /**
    * A boxed Float, so it is null when unset, unlike the int fields, which default to 0. A decimal
    * such as the sample's 28.76 fits here.
    */
   private Float theAcre;
   private int theType; // 户型，1室2厅，2室2厅，...
   private String theDesc; // 户型描述内容
   public int getID() {
      return ID;
   }
   public void setID(int iD) {
      ID = iD;
   }
   public Float getTheAcre() {
      return theAcre;
   }
   public void setTheAcre(Float theAcre) {
      this.theAcre = theAcre;
   }
   public int getTheType() {
      return theType;
   }
   public void setTheType(int theType) {
      this.theType = theType;
   }
   public String getTheDesc() {
      return theDesc;
   }
   public void setTheDesc(String theDesc) {
      this.theDesc = theDesc;
   }
}

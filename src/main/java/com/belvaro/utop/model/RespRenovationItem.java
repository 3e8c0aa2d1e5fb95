/*
 * Holds one page of RenovationItem entries on top of UTopBaseResp, with the same page size, total
 * rows, total pages and current page counters as RespRenderings. The list is exposed under the
 * consultantList name even though its element type is RenovationItem.
 */
package com.belvaro.utop.model;

import java.util.List;

public class RespRenovationItem extends UTopBaseResp {
   private int pageRow;
   private int totoalRow;
   private int totalPage;
   private int currentPage;
   /**
    * Null until setConsultantList is called; the getter hands back the stored list itself.
    */
   private List<RenovationItem> consultantList;

   public int getPageRow() {
      return pageRow;
   }

   public void setPageRow(int pageRow) {
      this.pageRow = pageRow;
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

   public int getCurrentPage() {
      return currentPage;
   }

   public void setCurrentPage(int currentPage) {
      this.currentPage = currentPage;
   }

   public List<RenovationItem> getConsultantList() {
      return consultantList;
   }

   public void setConsultantList(List<RenovationItem> consultantList) {
      this.consultantList = consultantList;
   }
}

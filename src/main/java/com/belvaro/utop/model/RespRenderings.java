/*
 * Holds one page of MyRenderings entries on top of UTopBaseResp, with the page size, total rows,
 * total pages and current page. Every field is reached only through plain accessors.
 */
package com.belvaro.utop.model;

import java.util.List;

public class RespRenderings extends UTopBaseResp {
   private int pageRow;

   public int getPageRow() {
      return pageRow;
   }

   public void setPageRow(int pageRow) {
      this.pageRow = pageRow;
   }

   /**
    * The paging counters are independent ints defaulting to 0, and nothing here derives totalPage
    * from totoalRow and pageRow.
    */
   private int totoalRow;
   private int totalPage;
   private int currentPage;
   private List<MyRenderings> rendreingsList;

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

   public List<MyRenderings> getRendreingsList() {
      return rendreingsList;
   }

   public void setRendreingsList(List<MyRenderings> rendreingsList) {
      this.rendreingsList = rendreingsList;
   }

}

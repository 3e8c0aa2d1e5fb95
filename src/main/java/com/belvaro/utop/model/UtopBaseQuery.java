/*
 * Holds shared paging values as independent fields with plain accessors; nothing here computes
 * totalPage from totoalRow and pageRow or keeps currentPage within range.
 */
package com.belvaro.utop.model;

/**
 * 用以封装查询，查询共有属性，如：当前页码，总是页码等等<br>
 * 适用于需要分页的
 *
 */
public class UtopBaseQuery {

   private int totoalRow; // 总条数

   private int totalPage;// 总页数

   private int resCode; // 响应码

   /**
    * Unlike the other counters, pageRow is a String, so it is null when unset and must be
    * converted before any arithmetic with the int fields.
    */
   private String pageRow;// 每页多少行

   private int currentPage;// 当前页码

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

   public String getPageRow() {
      return pageRow;
   }

   public void setPageRow(String pageRow) {
      this.pageRow = pageRow;
   }

   public int getCurrentPage() {
      return currentPage;
   }

   public void setCurrentPage(int currentPage) {
      this.currentPage = currentPage;
   }

}

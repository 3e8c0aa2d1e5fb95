/*
 * Pairs a key string with a value string, plus an optional count and selected flag, and is
 * Serializable with a fixed serialVersionUID. The three constructors differ only in which extra
 * field they fill.
 */
package com.belvaro.utop.model;

import java.io.Serializable;

public class SimpleObject implements Serializable {
   private static final long serialVersionUID = 1L;

   private String keyString;
   private String valueString;
   private int valueCount;

   public int getValueCount() {
      return valueCount;
   }

   public void setValueCount(int valueCount) {
      this.valueCount = valueCount;
   }

   /**
    * Leaves valueCount at 0 and isSelected at false. There is no no-argument constructor, so every
    * instance is built from a key and a value, and nothing checks either for null.
    */
   public SimpleObject(String keyString, String valueString) {
      super();
      this.keyString = keyString;
      this.valueString = valueString;
   }

   public SimpleObject(String keyString, String valueString, int valueCount) {
      this.keyString = keyString;
      this.valueString = valueString;
      this.valueCount = valueCount;
   }

   public SimpleObject(String keyString, String valueString, boolean isSelected) {
      super();
      this.keyString = keyString;
      this.valueString = valueString;
      this.isSelected = isSelected;
   }

   public String getKeyString() {
      return keyString;
   }

   public void setKeyString(String keyString) {
      this.keyString = keyString;
   }

   public String getValueString() {
      return valueString;
   }

   public void setValueString(String valueString) {
      this.valueString = valueString;
   }

   /**
    * Declared after the constructors, but as an instance field it is still false before any
    * constructor body runs.
    */
   private boolean isSelected;

   public boolean isSelected() {
      return isSelected;
   }

   public void setSelected(boolean isSelected) {
      this.isSelected = isSelected;
   }
}

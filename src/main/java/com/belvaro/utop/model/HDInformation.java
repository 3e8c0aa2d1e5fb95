/*
 * Response type that adds a list of DynamicInfo entries to what it inherits from UTopBaseResp; the
 * list stays null until set.
 */
package com.belvaro.utop.model;

import java.util.List;

public class HDInformation extends UTopBaseResp{
  private List<DynamicInfo> dynamicInfos;

public List<DynamicInfo> getDynamicInfos() {
	return dynamicInfos;
}

public void setDynamicInfos(List<DynamicInfo> dynamicInfos) {
	this.dynamicInfos = dynamicInfos;
}
  
}

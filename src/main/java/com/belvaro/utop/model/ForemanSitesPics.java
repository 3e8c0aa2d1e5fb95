/*
 * Groups pictures under one phase: a phase id and name, a single path, a list of paths, a
 * description and a numeric update time, all stored without checks.
 */
package com.belvaro.utop.model;

import java.io.Serializable;
import java.util.List;

public class ForemanSitesPics  implements Serializable{
private static final long serialVersionUID = 1L;
private String phaseName;
/**
 * The setter stores the caller's own list object, so later changes to it show through.
 */
private List<String> picPathList;
private String picPath;
public String getPicPath() {
	return picPath;
}
public void setPicPath(String picPath) {
	this.picPath = picPath;
}
private long updateDate;
private int phaseId;
public int getPhaseId() {
	return phaseId;
}
public void setPhaseId(int phaseId) {
	this.phaseId = phaseId;
}
public String getPhaseName() {
	return phaseName;
}
public void setPhaseName(String phaseName) {
	this.phaseName = phaseName;
}

public List<String> getPicPathList() {
	return picPathList;
}
public void setPicPathList(List<String> picPathList) {
	this.picPathList = picPathList;
}

public String getPhasePicDescription() {
	return phasePicDescription;
}
public void setPhasePicDescription(String phasePicDescription) {
	this.phasePicDescription = phasePicDescription;
}


public long getUpdateDate() {
	return updateDate;
}
public void setUpdateDate(long updateDate) {
	this.updateDate = updateDate;
}

/**
 * This field is declared after the accessors that use it. Java allows this because fields are in
 * scope across the whole class body.
 */
private String phasePicDescription;


}

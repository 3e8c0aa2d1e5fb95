/*
 * Links one picture path to a diary through two int ids, both 0 until set, and inherits whatever
 * UTopBaseResp declares. It serializes under a fixed version id of 1.
 */
package com.belvaro.utop.model;

import java.io.Serializable;

public class DiaryPic extends UTopBaseResp  implements Serializable{
	private static final long serialVersionUID = 1L;
	private int diaryPicId;
	private int diaryId;
	private String picPath;
	
	public int getDiaryId() {
		return diaryId;
	}
	public void setDiaryId(int diaryId) {
		this.diaryId = diaryId;
	}
	public int getDiaryPicId() {
		return diaryPicId;
	}
	public void setDiaryPicId(int diaryPicId) {
		this.diaryPicId = diaryPicId;
	}
	
	public String getPicPath() {
		return picPath;
	}
	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}
	
	
}

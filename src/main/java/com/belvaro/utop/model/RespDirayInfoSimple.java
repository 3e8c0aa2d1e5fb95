/*
 * Adds a single DiraysSimple, decorDiary, with a getter and setter to what UTopBaseResp provides.
 */
package com.belvaro.utop.model;

public class RespDirayInfoSimple extends UTopBaseResp {

	private DiraysSimple decorDiary;
	
	

	public DiraysSimple getDecorDiary() {
		return decorDiary;
	}

	public void setDecorDiary(DiraysSimple decorDiary) {
		this.decorDiary = decorDiary;
	}

}

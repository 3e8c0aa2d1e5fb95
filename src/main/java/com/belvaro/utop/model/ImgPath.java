/*
 * Serializable holder for a single image path string; the field is package-private, so
 * same-package code may bypass the accessors.
 */
package com.belvaro.utop.model;

import java.io.Serializable;

public class ImgPath implements Serializable{
	private static final long serialVersionUID = 1L;
	String imgsPath;

	public String getImgsPath() {
		return imgsPath;
	}

	public void setImgsPath(String imgsPath) {
		this.imgsPath = imgsPath;
	}
	
}

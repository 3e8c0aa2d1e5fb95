/*
 * Serializable pair of an int authorization id and a logo path. Both fields are package-private,
 * so code in this package can read and change them without going through the getters and setters.
 */
package com.belvaro.utop.model;

import java.io.Serializable;

/**
 * 业主授权
 * @ClassName: Authz
 *
 */
public class Authz implements Serializable {
	private static final long serialVersionUID = 1L;
	int authzId;
	String authzLogoPath;

	public  int getAuthzId() {
		return authzId;
	}

	public void setAuthzId(int authzId) {
		this.authzId = authzId;
	}

	public  String getAuthzLogoPath() {
		return authzLogoPath;
	}

	public  void setAuthzLogoPath(String authzLogoPath) {
		this.authzLogoPath = authzLogoPath;
	}

}

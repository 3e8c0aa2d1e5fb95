/*
 * Wraps one authz id. The field lacks private, so classes in the same package can also read and
 * write it directly.
 */
package com.belvaro.utop.model;

import java.io.Serializable;

public class ForemanAuthz implements Serializable  {
	private static final long serialVersionUID = 1L;
	int authzId;
	public int getAuthzId() {
		return authzId;
	}
	public void setAuthzId(int authzId) {
		this.authzId = authzId;
	}
	
	

}

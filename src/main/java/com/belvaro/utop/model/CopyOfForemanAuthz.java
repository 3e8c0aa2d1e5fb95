/*
 * Serializable holder for one int authorization id, which reads 0 until it is set.
 */
package com.belvaro.utop.model;

import java.io.Serializable;

/**
 * 工头授权数据
 * @ClassName: CopyOfForemanAuthz
 *
 */
public class CopyOfForemanAuthz implements Serializable {
	private static final long serialVersionUID = 1L;
	int authzId;

	public  int getAuthzId() {
		return authzId;
	}

	public void setAuthzId(int authzId) {
		this.authzId = authzId;
	}

}

/*
 * Carries the phase orders of one order as a list of PhaseOrder, stored and returned without
 * copying.
 */
package com.belvaro.utop.model;

import java.util.List;

public class V32RespOrderDesc extends UTopBaseResp{
	private List<PhaseOrder>	contractProjects;
	public List<PhaseOrder>  getContractProjects() {
		return contractProjects;
	}

	public void setContractProjects(List<PhaseOrder>  contractProjects) {
		this.contractProjects = contractProjects;
	}

}

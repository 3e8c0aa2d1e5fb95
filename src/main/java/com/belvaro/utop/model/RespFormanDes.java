/*
 * Extends UTopBaseResp with one package-private ForemanSites field, also reachable through a
 * getter and setter.
 */
package com.belvaro.utop.model;

public class RespFormanDes extends UTopBaseResp {

	ForemanSites foremanSites;

	public ForemanSites getForemanSites() {
		return foremanSites;
	}

	public void setForemanSites(ForemanSites foremanSites) {
		this.foremanSites = foremanSites;
	}

}

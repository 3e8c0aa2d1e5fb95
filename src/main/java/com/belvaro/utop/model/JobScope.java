/*
 * Serializable record of one job scope, pairing an int id and a name with an int flag; the
 * accessors only store and return values.
 */
package com.belvaro.utop.model;

import java.io.Serializable;

public class JobScope implements Serializable{
	private static final long serialVersionUID = 1L;
	private int jobscopeId;
    private String jobscopeName;
    /**
     * Defaults to 0 when never set; nothing here limits its range.
     */
    private int flag;
	public void setJobscopeId(int jobscopeId) {
		this.jobscopeId = jobscopeId;
	}
	public String getJobscopeName() {
		return jobscopeName;
	}
	public void setJobscopeName(String jobscopeName) {
		this.jobscopeName = jobscopeName;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public int getJobscopeId() {
		return jobscopeId;
	}

}

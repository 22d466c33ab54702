/*
 * Holds a job's name, remark and type as Strings. It implements Serializable directly rather than
 * extending BaseModel, and Level2Model keeps a list of these objects.
 */
package com.erp.hongyar.model;

import java.io.Serializable;

public class JobsModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String jobName;
	private String jobRemark;
	private String jobType;
	
	public void setJobName(String jobName) {
		this.jobName = jobName;
	}
	public String getJobName() {
		return jobName;
	}
	public void setJobRemark(String jobRemark) {
		this.jobRemark = jobRemark;
	}
	public String getJobRemark() {
		return jobRemark;
	}
	public void setJobType(String jobType) {
		this.jobType = jobType;
	}
	public String getJobType() {
		return jobType;
	}
	
}

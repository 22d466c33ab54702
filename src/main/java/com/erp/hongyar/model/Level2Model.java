/*
 * Groups a list of JobsModel entries under a level name and a level type.
 */
package com.erp.hongyar.model;

import java.util.ArrayList;
import java.util.List;

public class Level2Model extends BaseModel {
	private static final long serialVersionUID = 1L;
	private String levelName;
	private String levelType;
	/**
	 * Starts as an empty list, so getJobs returns non-null until setJobs is given null; both
	 * accessors pass the same list reference, so a caller's changes to it change this object.
	 */
	private List<JobsModel> jobs = new ArrayList<JobsModel>();
	public void setLevelType(String levelType) {
		this.levelType = levelType;
	}
	public String getLevelType() {
		return levelType;
	}
	public void setJobs(List<JobsModel> jobs) {
		this.jobs = jobs;
	}
	public List<JobsModel> getJobs() {
		return jobs;
	}
	
	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}
	public String getLevelName() {
		return levelName;
	}

}

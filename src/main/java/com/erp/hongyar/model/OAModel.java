/*
 * Holds a url, a sys value and a notification priority as Strings with plain accessors.
 */
package com.erp.hongyar.model;

public class OAModel extends BaseModel{
	private static final long serialVersionUID = 1L;
	private String url;
	private String _ALIYUN_NOTIFICATION_PRIORITY_;
	private String sys;
	public void setSys(String sys) {
		this.sys = sys;
	}
	public String getSys() {
		return sys;
	}
	/**
	 * The underscore-wrapped field name carries through to the accessor names, so callers must
	 * spell them exactly this way.
	 */
	public void set_ALIYUN_NOTIFICATION_PRIORITY_(String priority) {
		_ALIYUN_NOTIFICATION_PRIORITY_ = priority;
	}
	public String get_ALIYUN_NOTIFICATION_PRIORITY_() {
		return _ALIYUN_NOTIFICATION_PRIORITY_;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl() {
		return url;
	}
	
	
}

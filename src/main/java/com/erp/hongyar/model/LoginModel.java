/*
 * Holds a token and employee details as String fields with plain accessors, plus read-only
 * accessors that alias two fields or return constants. The aliases read the stored fields at call
 * time, so they always reflect the latest setter calls. No value is checked on the way in.
 */
package com.erp.hongyar.model;

public class LoginModel extends BaseModel{
	private static final long serialVersionUID = 1L;

	/**
	 * Stored as given; nothing here checks, formats or expires the token.
	 */
	private String token ;
	private String frdz ;
	private String xzzj ;
	private String bmbm ;
	private String bmmc ;
	private String ecologydeptid ;
	private String ecologyid  ;
	private String ygbm ;
	private String ygxm ;
	private String jzbmbm ;
	private String mobile ;
	private String mobilecall ;
	private String oamm ;
	private String slave ;
	private String status ;
	private String telephone ;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getFrdz() {
		return frdz;
	}

	public void setFrdz(String frdz) {
		this.frdz = frdz;
	}

	public String getXzzj() {
		return xzzj;
	}

	public void setXzzj(String xzzj) {
		this.xzzj = xzzj;
	}

	public String getBmbm() {
		return bmbm;
	}

	public void setBmbm(String bmbm) {
		this.bmbm = bmbm;
	}

	public String getBmmc() {
		return bmmc;
	}

	public void setBmmc(String bmmc) {
		this.bmmc = bmmc;
	}

	public String getEcologydeptid() {
		return ecologydeptid;
	}

	public void setEcologydeptid(String ecologydeptid) {
		this.ecologydeptid = ecologydeptid;
	}

	public String getEcologyid() {
		return ecologyid;
	}

	public void setEcologyid(String ecologyid) {
		this.ecologyid = ecologyid;
	}

	public String getYgbm() {
		return ygbm;
	}

	public void setYgbm(String ygbm) {
		this.ygbm = ygbm;
	}

	public String getYgxm() {
		return ygxm;
	}

	public void setYgxm(String ygxm) {
		this.ygxm = ygxm;
	}

	public String getJzbmbm() {
		return jzbmbm;
	}

	public void setJzbmbm(String jzbmbm) {
		this.jzbmbm = jzbmbm;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMobilecall() {
		return mobilecall;
	}

	public void setMobilecall(String mobilecall) {
		this.mobilecall = mobilecall;
	}

	public String getOamm() {
		return oamm;
	}

	public void setOamm(String oamm) {
		this.oamm = oamm;
	}

	public String getSlave() {
		return slave;
	}

	public void setSlave(String slave) {
		this.slave = slave;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	/**
	 * Returns ygbm itself, so the login name and setYgbm always agree; there is no separate field
	 * or setter for it.
	 */
	public String getLoginName(){
	return ygbm;
	}

	/**
	 * An alias for ygxm with no field of its own; setYgxm changes what this returns.
	 */
	public String getName(){
	return ygxm;
	}

	/**
	 * Static and constant, so every caller gets "1" whatever an instance holds, and it can be
	 * called without an instance.
	 */
	public static String getType(){
	return "1";
	}

	/**
	 * Always returns an empty string; there is no field behind it, so no setter can change the
	 * result.
	 */
	public String getDl_cydm(){
	return "";
	}

}

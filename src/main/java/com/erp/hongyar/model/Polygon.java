/*
 * Holds one fence record with address, citycode, fenceid, polygon, radius and zb, read and written
 * through plain accessors with no checks.
 */
package com.erp.hongyar.model;

public class Polygon extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String address;
	private String citycode;
	/**
	 * fenceid and radius are ints, so unset values read as 0 rather than null, and an unset value
	 * can't be told apart from an explicitly stored 0.
	 */
	private int fenceid;
	/**
	 * Kept as a single String; nothing here parses or checks it, so its format is whatever the
	 * code that fills it uses.
	 */
	private String polygon;
	private int radius;
	private String zb;

    public void setAddress(String address){
        this.address = address;
    }

    public String getAddress(){
        return this.address;
    }

    public void setCitycode(String citycode){
        this.citycode = citycode;
    }

    public String getCitycode(){
        return this.citycode;
    }

    public void setFenceid(int fenceid){
        this.fenceid = fenceid;
    }

    public int getFenceid(){
        return this.fenceid;
    }

    public void setPolygon(String polygon){
        this.polygon = polygon;
    }

    public String getPolygon(){
        return this.polygon;
    }

    public void setRadius(int radius){
        this.radius = radius;
    }

    public int getRadius(){
        return this.radius;
    }

    public void setZb(String zb){
        this.zb = zb;
    }

    public String getZb(){
        return this.zb;
    }

}

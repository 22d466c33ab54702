/*
 * Holds a name and tel pair in public fields; because a constructor is declared, Java supplies no
 * no-argument one, so each instance comes through it.
 */
package com.erp.hongyar.model;

public class Model extends BaseModel {
	private static final long serialVersionUID = 1L;

	public String name;
	public String tel;


	public Model(String name,String tel) {
		this.name = name;
		this.tel = tel;
	}
}

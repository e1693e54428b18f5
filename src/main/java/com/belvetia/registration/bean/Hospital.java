/*
 * Holds one favourite hospital row: its id, name and degree, and its district's id and name. Each
 * field is filled through its own setter.
 */
package com.belvetia.registration.bean;

/**
 * A row of the local favourites table.
 */
public class Hospital {

	private int id;
	private String hospitalName;
	private int degree;
	private int districtId;
	private String districtName;

	public void setId(int id) {
		this.id = id;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public void setDegree(int degree) {
		this.degree = degree;
	}

	public void setDistrictId(int districtId) {
		this.districtId = districtId;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}
}

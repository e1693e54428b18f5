package com.belvetia.registration.bean;

/**
 * A reimbursement type offered when confirming a registration; its id is sent as baoxiao.
 */
public class MedicalType {

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

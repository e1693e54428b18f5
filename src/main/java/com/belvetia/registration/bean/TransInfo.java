/*
 * Carries the details of one registration choice as plain fields with a getter and setter each:
 * hospital, district, outpatient and division ids and names, date and half-day, doctor, degree,
 * fee, verify code, reimbursement value and card numbers. Implementing Serializable lets the whole
 * object be written and read back as one value. No setter checks or links its input to any other
 * field.
 */
package com.belvetia.registration.bean;

import java.io.Serializable;

/**
 * 传递数据的bean
 */
public class TransInfo implements Serializable
{

	/**
	 * A fixed value keeps earlier serialized copies readable after compatible changes to the
	 * class; change it only when the stored form changes incompatibly.
	 */
	private static final long serialVersionUID = 1594194467067309261L;
	private String guahaoUrl;
	
	private String date;
	private String dayUrl;
	/**
	 * The int fields default to 0 and the String fields to null until their setters run, so an
	 * unset id cannot be told apart from one set to 0.
	 */
	private int districtId;
	private int outpatientId;
	private String outpatientName;
	private String hospitalName;
	private String district;
	private int dateAmOrPm;
	private String doctorName;
	private String fee;
	private int divId;
	private String divName;
	private int hospitalId;
	private String verifyCode;
	private String degree;//医生职称
	private int baoXiao;//是否能报销
	private String caseNum;//就诊卡号码
	
	/**
	 * Stored separately from caseNum; no setter copies one into the other, so callers must fill
	 * each one they need.
	 */
	private String jiuZhenKa;
	private String yiBaoKa;
	public String getCaseNum()
	{
		return caseNum;
	}
	public void setCaseNum(String caseNum)
	{
		this.caseNum = caseNum;
	}
	public String getJiuZhenKa()
	{
		return jiuZhenKa;
	}
	public void setJiuZhenKa(String jiuZhenKa)
	{
		this.jiuZhenKa = jiuZhenKa;
	}
	public String getYiBaoKa()
	{
		return yiBaoKa;
	}
	public void setYiBaoKa(String yiBaoKa)
	{
		this.yiBaoKa = yiBaoKa;
	}
	public int getBaoXiao()
	{
		return baoXiao;
	}
	public void setBaoXiao(int baoXiao)
	{
		this.baoXiao = baoXiao;
	}
	public int getDivId()
	{
		return divId;
	}
	public void setDivId(int divId)
	{
		this.divId = divId;
	}
	public int getHospitalId()
	{
		return hospitalId;
	}
	public void setHospitalId(int hospitalId)
	{
		this.hospitalId = hospitalId;
	}
	public String getVerifyCode()
	{
		return verifyCode;
	}
	public void setVerifyCode(String verifyCode)
	{
		this.verifyCode = verifyCode;
	}
	public String getFee()
	{
		return fee;
	}
	public void setFee(String fee)
	{
		this.fee = fee;
	}
	public String getDoctorName()
	{
		return doctorName;
	}
	public void setDoctorName(String doctorName)
	{
		this.doctorName = doctorName;
	}
	public String getDegree()
	{
		return degree;
	}
	public void setDegree(String degree)
	{
		this.degree = degree;
	}
	public String getDistrict()
	{
		return district;
	}
	public void setDistrict(String district)
	{
		this.district = district;
	}
	public int getDateAmOrPm()
	{
		return dateAmOrPm;
	}
	public void setDateAmOrPm(int dateAmOrPm)
	{
		this.dateAmOrPm = dateAmOrPm;
	}
	public String getDivName()
	{
		return divName;
	}
	public void setDivName(String divName)
	{
		this.divName = divName;
	}
	public String getGuahaoUrl()
	{
		return guahaoUrl;
	}
	public void setGuahaoUrl(String guahaoUrl)
	{
		this.guahaoUrl = guahaoUrl;
	}
	public String getDate()
	{
		return date;
	}
	public void setDate(String date)
	{
		this.date = date;
	}
	public int getDistrictId()
	{
		return districtId;
	}
	public void setDistrictId(int districtId)
	{
		this.districtId = districtId;
	}
	public String getOutpatientName()
	{
		return outpatientName;
	}
	public void setOutpatientName(String outpatientName)
	{
		this.outpatientName = outpatientName;
	}
	public int getOutpatientId()
	{
		return outpatientId;
	}
	public void setOutpatientId(int outpatientId)
	{
		this.outpatientId = outpatientId;
	}
	public String getDayUrl()
	{
		return dayUrl;
	}
	public void setDayUrl(String dayUrl)
	{
		this.dayUrl = dayUrl;
	}
	public String getHospitalName()
	{
		return hospitalName;
	}
	public void setHospitalName(String hospitalName)
	{
		this.hospitalName = hospitalName;
	}
	
	
}

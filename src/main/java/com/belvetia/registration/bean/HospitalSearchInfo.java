/*
 * Holds one search suggestion: a hospital name, a department name, an outpatient flag and parent
 * and child ids, each with a getter and setter. Every field, the flag included, is a String and
 * stays null until set. MainApplication passes lists of these from ParserJsonUtil to DBService.
 */
package com.belvetia.registration.bean;

/**
 * 用于存储搜索的关键词 以及选中 的状态
 */
public class HospitalSearchInfo {
     //医院名称
	private String contentParent;
	//科室名称
	private String content;
	//是否是门诊
	private String isOutpatient;
	//父id
	private String parentId;
	//子id;
	private String childId;
	public String getContentParent() {
		return contentParent;
	}
	public void setContentParent(String contentParent) {
		this.contentParent = contentParent;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getIsOutpatient() {
		return isOutpatient;
	}
	public void setIsOutpatient(String isOutpatient) {
		this.isOutpatient = isOutpatient;
	}
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	public String getChildId() {
		return childId;
	}
	public void setChildId(String childId) {
		this.childId = childId;
	}
	
}

/*
 * Describes one step of a process as text fields: the step name, material, method, viscosity,
 * coating size, drying time and a tip. ProcessDetailInfo holds a list of these as its item
 * contents. Every field is a String, so even values such as viscosity or drying time are kept as
 * text.
 */
package com.lc.zhanchengs.bean;

public class MachiningProcess {
	private String ContentName;						//工序名称
	private String Material;						//施工材料
	private String JobPractice;						//施工方法
	private String ConstructionViscosity;			//施工粘度
	private String NetCoatingSize;					//网涂尺寸
	private String DryingTime;						//干燥时间
	private String OperationTip;					//操作提示
	/**
	 * Accessors pass values through unchanged with no checks or conversion, and a field that was
	 * never set reads as null.
	 */
	public String getContentName() {
		return ContentName;
	}
	public void setContentName(String contentName) {
		ContentName = contentName;
	}
	public String getMaterial() {
		return Material;
	}
	public void setMaterial(String material) {
		Material = material;
	}
	public String getJobPractice() {
		return JobPractice;
	}
	public void setJobPractice(String jobPractice) {
		JobPractice = jobPractice;
	}
	public String getConstructionViscosity() {
		return ConstructionViscosity;
	}
	public void setConstructionViscosity(String constructionViscosity) {
		ConstructionViscosity = constructionViscosity;
	}
	public String getNetCoatingSize() {
		return NetCoatingSize;
	}
	public void setNetCoatingSize(String netCoatingSize) {
		NetCoatingSize = netCoatingSize;
	}
	public String getDryingTime() {
		return DryingTime;
	}
	public void setDryingTime(String dryingTime) {
		DryingTime = dryingTime;
	}
	public String getOperationTip() {
		return OperationTip;
	}
	public void setOperationTip(String operationTip) {
		OperationTip = operationTip;
	}
	
}

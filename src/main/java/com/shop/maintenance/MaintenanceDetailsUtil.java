/*
 * Holds the details of one maintenance record as four String fields with plain getters and
 * setters. Nothing is checked or derived, and every field stays null until its setter is called.
 */
package com.shop.maintenance;

/**
 * 维修单的详细信息
 */
public class MaintenanceDetailsUtil {

	private String detailsName;// 商品名称
	private String detailsTime;// 施工时间
	private String detailsMan;// 施工人
	private String srvId;// 编号

	public String getDetailsTime() {
		return detailsTime;
	}

	public void setDetailsTime(String detailsTime) {
		this.detailsTime = detailsTime;
	}

	public String getDetailsName() {
		return detailsName;
	}

	public void setDetailsName(String detailsName) {
		this.detailsName = detailsName;
	}

	public String getDetailsMan() {
		return detailsMan;
	}

	public void setDetailsMan(String detailsMan) {
		this.detailsMan = detailsMan;
	}

	public String getSrvId() {
		return srvId;
	}

	public void setSrvId(String srvId) {
		this.srvId = srvId;
	}

}

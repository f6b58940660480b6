package com.shop.maintenance;

/**
 * 维修用户：一张已安装订单的收货人信息
 */
public class MaintenanceUserUtil {

	private String userName;// 收货人
	private String telNumber;// 电话
	private String address;// 地址
	private String installTime;// 安装时间
	private String orderCode;// 订单编号

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTelNumber() {
		return telNumber;
	}

	public void setTelNumber(String telNumber) {
		this.telNumber = telNumber;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getInstallTime() {
		return installTime;
	}

	public void setInstallTime(String installTime) {
		this.installTime = installTime;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

}

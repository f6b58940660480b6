/*
 * Holds one string, item1, preset to a default, with a getter and setter.
 */
package com.shop.maintenance;

public class MaintenanceSearchUtil {

	private String item1="某某市某某区样例路100弄1号101室";
	
	public String getItem1() {
		return item1;
	}
	public void setItem1(String item1) {
		this.item1 = item1;
	}

}

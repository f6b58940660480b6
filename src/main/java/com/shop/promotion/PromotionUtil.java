package com.shop.promotion;

/**
 * 促销活动列表的一条
 */
public class PromotionUtil {

	private String content;// 活动内容
	private String time;// 申请时间
	private String type;// 状态

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}

// Stand-in for the old WeChat SDK's pay request (no registry serves the SDK). Only the fields
// the app sets.
package com.tencent.mm.sdk.openapi;

public class PayReq {
	public String appId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String extData;
}

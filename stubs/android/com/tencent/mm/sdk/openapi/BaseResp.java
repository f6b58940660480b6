// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.BaseResp (no registry serves the
// SDK): WeChat's answer to a request. Only the members the app reads; the codes are the SDK's.
package com.tencent.mm.sdk.openapi;

public class BaseResp {
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
	}

	public int errCode;
	public String errStr;
	public String extData;
}

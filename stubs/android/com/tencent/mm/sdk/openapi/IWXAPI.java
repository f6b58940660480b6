// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI, which no registry serves.
// Only the members the app calls. WXAPIFactory hands out the one implementation, which never
// reaches WeChat and answers every pay request as unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
	boolean registerApp(String appId);

	/** Sends the request to WeChat; the answer comes back later through handleIntent. */
	boolean sendReq(PayReq req);

	/** Hands WeChat's answer, if one has come back, to the handler's onResp. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

/*
 * Creates a WeChat IWXAPI from the given context at construction; pay only registers the app on
 * that instance.
 */
package login;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatPayHelper {
	private Context context;

	final IWXAPI msgApi;

	public WeChatPayHelper(Context context) {
		this.context = context;
		msgApi = WXAPIFactory.createWXAPI(context, null);
	}
	
	IWXAPI api;
	
	public void pay() {
		msgApi.registerApp("");
	}
}

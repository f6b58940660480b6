package net.sourceforge.simcpux;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.shop.helputil.Help;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.UUID;

/**
 * 微信支付. One object per payment: getInstance keeps the amount (in fen) and the phone of the
 * account being renewed, doPay sends the pay request to WeChat. WeChat's answer code is stored as
 * text in Help.errCode ("0" = paid), which the paying screen reads in onResume.
 */
public class WxPayUtile implements IWXAPIEventHandler {
	// The merchant's WeChat app id is not part of this tree.
	public static final String APP_ID = "";

	private String fen;
	private String phone;
	private IWXAPI msgApi;

	private WxPayUtile(Context context, String fen, boolean show, String phone) {
		this.fen = fen;
		this.phone = phone;
		msgApi = WXAPIFactory.createWXAPI(context, null);
	}

	/** The only caller passes show = true; nothing here depends on it. */
	public static WxPayUtile getInstance(Context context, String fen, boolean show, String phone) {
		return new WxPayUtile(context, fen, show, phone);
	}

	public void doPay() {
		msgApi.registerApp(APP_ID);
		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.packageValue = "Sign=WXPay";
		req.extData = phone + "|" + fen;
		msgApi.sendReq(req);
		// WeChat's answer comes back to the app and is handed to onResp.
		msgApi.handleIntent(new Intent(), this);
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e("微信支付结果", "errCode=" + resp.errCode + " " + resp.errStr);
		Help.errCode = String.valueOf(resp.errCode);
	}
}

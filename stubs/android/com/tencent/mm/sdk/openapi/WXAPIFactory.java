// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory, which no registry
// serves. There is no WeChat here, so nothing is ever paid: every pay request is answered with
// ERR_COMM ("unpaid"). Only a test may make one answer paid, through payNextForTestOnly().
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class WXAPIFactory {
	private static final String TAG = "WXAPIFactory";

	/** WeChat's answer that has not yet been handed to the app (it comes back with an Intent). */
	private static BaseResp pending;
	private static boolean payNext = false;

	/** The context is not used, so this also works with a null one. */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInWXAPI(appId);
	}

	/**
	 * TEST ONLY: the next pay request is answered ERR_OK (paid). Nothing in the app or its start
	 * calls this; a test calls it itself to go down the paid path.
	 */
	public static void payNextForTestOnly() {
		payNext = true;
	}

	private static class StandInWXAPI implements IWXAPI {
		private String appId;

		StandInWXAPI(String appId) {
			this.appId = appId;
		}

		public boolean registerApp(String appId) {
			this.appId = appId;
			return true;
		}

		public boolean sendReq(PayReq req) {
			BaseResp resp = new BaseResp();
			if (payNext) {
				payNext = false;
				resp.errCode = BaseResp.ErrCode.ERR_OK;
			} else {
				resp.errCode = BaseResp.ErrCode.ERR_COMM;
				resp.errStr = "stand-in: no WeChat, not paid";
			}
			resp.extData = req.extData;
			Log.i(TAG, "pay request appId=" + appId + " extData=" + req.extData + " -> errCode " + resp.errCode);
			pending = resp;
			return true;
		}

		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (pending == null) {
				return false;
			}
			BaseResp resp = pending;
			pending = null;
			handler.onResp(resp);
			return true;
		}
	}
}

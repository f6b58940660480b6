/*
 * Runnable that, when run, sends message 1 carrying the activity's series_code to the activity's
 * handler1.
 */
package syratro;

import android.os.Message;

class myThread3 implements Runnable {

	private final QuickShopActivity activity;

	myThread3(QuickShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 1;
		activity.handler1.sendMessage(activity.handler1.obtainMessage(1, activity.series_code));
	}

}

/*
 * Checks the account screen My_Activity for one logged-in user: sales target progress, the unpaid
 * and awaiting-receipt badge counts, and eight links. Each link's click must start the listed
 * screen, and the request code it is started with is checked too.
 */
package ralvevio;

import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import support.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {

	@Test
	public void showsTheTargetTheBadgesAndOpensEachLink() {
		// the twin of the my tab: nothing in the code starts it, so it is started behind the check
		TestApp.loginBehindCheck("13800000801", "123456");
		final My_Activity my = Robolectric.buildActivity(My_Activity.class).setup().get();
		// The % sign appears once the completion rate has been worked out; the badge counts are
		// awaited in the same condition.
		TestApp.waitFor(() -> TestApp.visibleTexts(my).contains("%")
				&& "1".equals(((TextView) my.findViewById(R.id.dfkNum)).getText().toString())
				&& "2".equals(((TextView) my.findViewById(R.id.dshNum)).getText().toString()));
		String text = TestApp.visibleTexts(my);
		// 25000.00 done out of a 100000 target gives 25.00%, which the progress bar shows as 25.
		assertTrue(text, text.contains("周店长\n城北家居店\n年度销售任务：100000\n截止到目前已完成：25000.00\n25.00%\n"));
		assertEquals(25, ((ProgressBar) my.findViewById(R.id.mprogress)).getProgress());

		// links and screens are parallel arrays: the click on links[i] must start screens[i].
		int[] links = { R.id.my_allOrder, R.id.my_daiFuKuang, R.id.my_chaKanWuLiu, R.id.my_YuE, R.id.my_duiZhangDan,
				R.id.my_huiKuangDan, R.id.my_sheZhi, R.id.my_guanYu };
		String[] screens = { "pribebex.WoDe_DingDan", "pribebex.NotPaymentActivity", "com.shop.order.NotReceivingActivity",
				"pribebex.Yu_E", "pribebex.StatementsActivity", "pribebex.WoDeHuiKuangDan_Activity",
				"pribebex.ZhangHuSheZhi_Activity", "pribebex.GuanYu" };
		ShadowActivity shadow = shadowOf(my);
		for (int i = 0; i < links.length; i++) {
			my.findViewById(links[i]).performClick();
			// Each call takes the oldest started intent off the queue, so each pass sees only what
			// its own click started.
			ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
			assertEquals(screens[i], next.intent.getComponent().getClassName());
			// Only the link at index 2 uses request code 5; -1 is the code Activity.startActivity
			// passes, so the other links start without one.
			assertEquals(i == 2 ? 5 : -1, next.requestCode);
		}
	}
}

/*
 * Runs the settlement step after the gift picker for the same 450.00 cart. SettlementActivity
 * lists three lines, a carrier is chosen in SelectWuLiu and a subsidy is deducted in
 * BuTieDiKou_LieBiao. The order is then submitted through a summary dialog that ends at
 * MainActivity. Each child screen is built from the Intent that settle started, and its result is
 * handed back by hand, since Robolectric does not chain activities. The end state is checked in
 * one grouped query over orders, order_items and subsidy_uses.
 */
package pelvabex;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;
import com.shop.order.SelectWuLiu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import backend.Backend;
import obronix.MainActivity;
import support.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettlementActivityTest {

	/** The order's lines and amount, a carrier, a subsidy taken off, the order placed. */
	@Test
	public void carrierSubsidyAndSubmit() {
		MainActivity main = TestApp.main("13800001001");
		TestApp.openHome(main);
		GiftActivity gift = TestApp.checkout(TestApp.openCart(main), GiftActivity.class);
		ListView gifts = gift.findViewById(R.id.gift_listview);
		TestApp.waitFor(() -> gifts.getAdapter() != null && gifts.getAdapter().getCount() == 2);
		TestApp.row(gifts, 1).findViewById(R.id.gift_listview_right).performClick();
		// Submitting waits until the gift count reads 1, so the single pick is in before the gift
		// screen is left.
		TestApp.waitFor(() -> ((TextView) gift.findViewById(R.id.gift_number)).getText().toString().equals("1"));
		gift.findViewById(R.id.submit_gift).performClick();
		SettlementActivity settle = TestApp.waitNext(gift, SettlementActivity.class);
		TextView pay = settle.findViewById(R.id.order_listing_real_payment);
		TestApp.waitFor(() -> pay.getText().toString().equals("实付款：¥ 450.00"));
		assertEquals("剩余补贴金额:150.00", ((TextView) settle.findViewById(R.id.settlement_butieYue)).getText().toString());
		ListView lines = settle.findViewById(R.id.id_stickynavlayout_innerscrollview);
		// Three lines must load here. The final query counts the same three joined order_items
		// rows.
		TestApp.waitFor(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 3);

		settle.findViewById(R.id.settlement_wuliu_rela).performClick();
		Intent open = shadowOf(settle).getNextStartedActivity();
		SelectWuLiu carriers = Robolectric.buildActivity(SelectWuLiu.class, open).setup().get();
		ListView list = carriers.findViewById(R.id.select_wuliu_Listview);
		TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Row 0 is the carrier whose name, 顺丰速运, must show on the settlement screen once its
		// result is received.
		list.performItemClick(TestApp.row(list, 0), 0, 0);
		shadowOf(settle).receiveResult(open, shadowOf(carriers).getResultCode(), shadowOf(carriers).getResultIntent());
		assertEquals("顺丰速运", ((TextView) settle.findViewById(R.id.settlement_wuliu)).getText().toString());

		// the subsidy list gets the amount to pay (hkze) from here too
		settle.findViewById(R.id.settlemen_butie).performClick();
		open = shadowOf(settle).getNextStartedActivity();
		BuTieDiKou_LieBiao subsidies = Robolectric.buildActivity(BuTieDiKou_LieBiao.class, open).setup().get();
		ListView rows = subsidies.findViewById(R.id.butiedikou_listview);
		TestApp.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
		rows.performItemClick(TestApp.row(rows, 0), 0, 0);
		TestApp.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		subsidies.findViewById(R.id.butiedikouqueding_text).performClick();
		TestApp.waitFor(subsidies::isFinishing);
		// Only the result code goes back, with null data. 10% of 450.00 is 45.00, so pay falls to
		// 405.00.
		shadowOf(settle).receiveResult(open, shadowOf(subsidies).getResultCode(), null);
		TestApp.waitFor(() -> pay.getText().toString().equals("实付款：¥ 405.00"));

		settle.findViewById(R.id.settlement_submit).performClick();
		// The latest dialog is polled until it holds shifutishi_text. That view's root then gives
		// both the summary text and the confirm button.
		TestApp.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.shifutishi_text) != null);
		View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.shifutishi_text).getRootView();
		String summary = ((TextView) dialog.findViewById(R.id.shifutishi_text)).getText().toString();
		assertTrue(summary, summary.contains("账面余额 5000.00 元，本单由账面余额支付"));
		dialog.findViewById(R.id.sureclear_text).performClick();
		// Confirming opens MainActivity with the extra "to" set to main.
		assertEquals("main", TestApp.waitNext(settle, MainActivity.class).getIntent().getStringExtra("to"));
		List<Map<String, Object>> order = Backend.sql("SELECT o.back_code, sts, exp_name, COUNT(*) AS n,"
				+ " (SELECT SUM(bt_amount) FROM subsidy_uses u WHERE u.back_code = o.back_code) AS bt FROM orders o"
				+ " JOIN order_items i ON i.back_code = o.back_code WHERE agent_code = 'A1001' GROUP BY o.back_code");
		assertEquals(1, order.size());
		// Expects one order for A1001 in status 等待付款 with the chosen carrier. It must have three
		// item rows counted by COUNT(*) and subsidy uses summing to 45.00.
		assertEquals("等待付款 顺丰速运 3 45.00", order.get(0).get("sts") + " " + order.get(0).get("exp_name") + " "
				+ order.get(0).get("n") + " " + order.get(0).get("bt"));
	}
}

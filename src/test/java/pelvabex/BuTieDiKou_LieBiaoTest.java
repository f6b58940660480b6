/*
 * Checks subsidy deduction from the order confirmation JieSuanQueRen. With gift qualifications
 * marked claimed, checkout lands on the confirmation. A subsidy row in BuTieDiKou_LieBiao is then
 * deducted, and the deduction is later revoked from the same list. open and back wrap each round
 * trip, because the list's result must be handed back by hand before the confirmation's amounts
 * update.
 */
package pelvabex;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import obronix.MainActivity;
import ralvevio.JieSuanQueRen;
import support.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuTieDiKou_LieBiaoTest {

	/** Opens the subsidy list from the confirmation's 补贴抵扣, once its amounts are in. */
	private static BuTieDiKou_LieBiao open(JieSuanQueRen confirm) {
		confirm.findViewById(R.id.jsqr_btdhk).performClick();
		BuTieDiKou_LieBiao subsidies = TestApp.next(confirm, BuTieDiKou_LieBiao.class);
		ListView rows = subsidies.findViewById(R.id.butiedikou_listview);
		// Returns only after both subsidy rows have loaded, so callers can click row 0 straight
		// away.
		TestApp.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
		return subsidies;
	}

	/** Hands the list's result back to the confirmation, as Android would. */
	private static void back(JieSuanQueRen confirm, BuTieDiKou_LieBiao subsidies) {
		TestApp.waitFor(subsidies::isFinishing);
		Intent open = subsidies.getIntent();
		// Only the result code is forwarded, with null data. The payable amount on the
		// confirmation still changes afterwards.
		shadowOf(confirm).receiveResult(open, shadowOf(subsidies).getResultCode(), null);
	}

	/** The store's subsidies, one deducted from the order, then the deduction revoked. */
	@Test
	public void deductAndRevokeASubsidy() {
		MainActivity main = TestApp.main("13800001001");
		// With this update, the checkout below opens JieSuanQueRen. GiftActivityTest leaves it out
		// and reaches GiftActivity from the same account.
		Backend.sql("UPDATE gift_quals SET sts = '已领取' WHERE agent_code = 'A1001'");
		TestApp.openHome(main);
		JieSuanQueRen confirm = TestApp.checkout(TestApp.openCart(main), JieSuanQueRen.class);
		TextView pay = confirm.findViewById(R.id.jsqr_sfkTxt);
		TextView left = confirm.findViewById(R.id.jsqr_sybt);
		TestApp.waitFor(() -> pay.getText().toString().equals("实付款：¥ 450.00"));
		assertEquals("¥:150.00", left.getText().toString());

		BuTieDiKou_LieBiao subsidies = open(confirm);
		ListView rows = subsidies.findViewById(R.id.butiedikou_listview);
		String row = TestApp.visibleTexts(TestApp.row(rows, 0));
		assertTrue(row, row.contains("开业补贴") && row.contains("余额:100.00") && row.contains("按单抵扣10%"));
		rows.performItemClick(TestApp.row(rows, 0), 0, 0);
		TestApp.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		subsidies.findViewById(R.id.butiedikouqueding_text).performClick();
		back(confirm, subsidies);
		// Deducting 10% of 450.00 takes off 45.00. Pay becomes 405.00, the remaining subsidy
		// becomes 150.00 − 45.00 = 105.00, and one subsidy_uses row stores 45.00.
		TestApp.waitFor(() -> pay.getText().toString().equals("实付款：¥ 405.00"));
		assertEquals("¥:105.00", left.getText().toString());
		assertEquals("45.00", Backend.sql("SELECT bt_amount FROM subsidy_uses WHERE back_code = 'XSA1001' AND btbh = '1001'")
				.get(0).get("bt_amount").toString());

		subsidies = open(confirm);
		// The title button revokes the deduction. Afterwards pay returns to 450.00, and every
		// subsidy_uses row for the order is gone.
		subsidies.findViewById(R.id.text_title_anzhuangshijing).performClick();
		back(confirm, subsidies);
		TestApp.waitFor(() -> pay.getText().toString().equals("实付款：¥ 450.00"));
		assertTrue(Backend.sql("SELECT * FROM subsidy_uses WHERE back_code = 'XSA1001'").isEmpty());
	}
}

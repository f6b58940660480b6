/*
 * Checks one agent's unpaid orders, reached from home's more menu, then an order's detail screen
 * and its line list. setUp opens home for the same account before each test. The figures chain:
 * two unpaid orders totalling 690.00 against a balance of 4600.00, the second at 450.00, shown in
 * the list, the detail and the line screen.
 */
package pribebex;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ralvevio.HomeActivity;
import support.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotPaymentActivityTest {
	private HomeActivity home;

	@Before
	public void setUp() {
		home = TestApp.openHome(TestApp.main("13800001101"));
	}

	@Test
	public void unpaidOrdersOpenTheirDetailsAndLines() {
		NotPaymentActivity unpaid = TestApp.openMore(home, "待付款", NotPaymentActivity.class);
		ListView list = unpaid.findViewById(R.id.payment_listview);
		TextView notice = unpaid.findViewById(R.id.payment_juchi_number);
		TextView memo = unpaid.findViewById(R.id.allmoney);
		// The wait covers the adapter and both header texts, since all three come from
		// asynchronous loads.
		TestApp.waitFor(() -> list.getAdapter() != null && "¥ 2000.00".equals(notice.getText().toString())
				&& "账面余额足够支付".equals(memo.getText().toString()));
		assertEquals(2, list.getAdapter().getCount());
		unpaid.findViewById(R.id.gotopay).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// 690.00 is the two orders together; the second row below is 450.00, so the first is
		// 240.00.
		assertTrue(((TextView) dialog.findViewById(R.id.shifutishi_text)).getText().toString()
				.startsWith("本期共 2 个订单，总计 690.00 元，账面余额 4600.00 元，账面余额足够支付"));
		dialog.dismiss();

		View row = list.getAdapter().getView(1, null, list);
		String texts = TestApp.visibleTexts(row);
		assertTrue(texts, texts.contains("订单编号:DD1101\n") && texts.contains("铝扣板\n")
				&& texts.contains("实付款:¥450.00\n"));
		// The row's center view opens the detail, not the row itself.
		row.findViewById(R.id.center_view).performClick();
		OrderDeteilsActivity detail = TestApp.next(unpaid, OrderDeteilsActivity.class);
		TextView number = detail.findViewById(R.id.orderdeteils_ordernumber);
		TestApp.waitFor(() -> "DD1101".equals(number.getText().toString()));
		texts = TestApp.visibleTexts(detail);
		assertTrue(texts, texts.contains("¥ 450.00\n") && texts.contains("请周末送货\n"));

		detail.findViewById(R.id.orderdeteils_top_view).performClick();
		OrderListingActivity lines = TestApp.next(detail, OrderListingActivity.class);
		ListView items = lines.findViewById(R.id.orderlisting_listview);
		TextView pay = lines.findViewById(R.id.orderlisting_money);
		TestApp.waitFor(() -> items.getAdapter() != null && "实付款：¥ 450.00".equals(pay.getText().toString()));
		texts = TestApp.visibleTexts(items.getAdapter().getView(0, null, items));
		// 10.00 times 45.00 is the line's 450.00, which is the whole order.
		assertTrue(texts, texts.contains("铝扣板 300*300\n") && texts.contains("10.00x45.00\n"));
		assertEquals("订单金额 450.00 元，补贴抵扣 0.00 元",
				((TextView) lines.findViewById(R.id.orderlisting_botton_text)).getText().toString());
	}
}

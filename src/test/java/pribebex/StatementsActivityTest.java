/*
 * Checks one agent's head-office statement: this month's opening balance, closing balance and
 * three entries. It then checks last month's balances and opens an order from its first entry. The
 * balances chain: 0.00 to 2700.00 last month, and 2700.00 to 4600.00 this month.
 */
package pribebex;

import android.widget.ListView;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralvevio.HomeActivity;
import support.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StatementsActivityTest {
	private HomeActivity home;

	@Before
	public void setUp() {
		home = TestApp.openHome(TestApp.main("13800001101"));
	}

	@Test
	public void monthsStatementAndPreviousMonthOpenAnOrder() {
		StatementsActivity statement = TestApp.openMore(home, "总部对账", StatementsActivity.class);
		ListView list = statement.findViewById(R.id.statements_listview);
		TextView top = statement.findViewById(R.id.statements_balance_top);
		TextView bottom = statement.findViewById(R.id.statements_balance_botton);
		// The closing balance is loaded last, so the list is read only after it appears.
		TestApp.waitFor(() -> "结余：4600.00".equals(bottom.getText().toString()));
		assertEquals("上期结余：¥2700.00", top.getText().toString());
		assertEquals(3, list.getAdapter().getCount());
		String texts = TestApp.visibleTexts(list.getAdapter().getView(1, null, list));
		// The middle entry is a 400.00 deduction for a shipped order.
		assertTrue(texts, texts.contains("发货扣款\n") && texts.contains("订单 DD1103\n") && texts.contains("-400.00\n"));

		statement.findViewById(R.id.mastatements_lastmonth).performClick();
		TestApp.waitFor(() -> "结余：2700.00".equals(bottom.getText().toString()));
		assertEquals("上期结余：¥0.00", top.getText().toString());
		// A click on the list item itself opens the order.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		OrderDeteilsActivity detail = TestApp.next(statement, OrderDeteilsActivity.class);
		TextView number = detail.findViewById(R.id.orderdeteils_ordernumber);
		TestApp.waitFor(() -> "DD1104".equals(number.getText().toString()));
		assertTrue(TestApp.visibleTexts(detail).contains("¥ 180.00\n"));
	}
}

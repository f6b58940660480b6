/*
 * Drives the orders screen, opened from the home grid, through one flow. The first month's list
 * and total load, then the second month checkbox reloads both. A row opens its line items, and the
 * back key finishes the screen. Opening it again checks that the month choice is not kept between
 * openings: the first checkbox is checked again and the total returns to 1090.00. setUp logs in
 * the same store user and lands on the home screen before each test.
 */
package pribebex;

import android.view.KeyEvent;
import android.widget.CheckBox;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WoDe_DingDanTest {
	private HomeActivity home;

	@Before
	public void setUp() {
		home = TestApp.openHome(TestApp.main("13800001101"));
	}

	@Test
	public void monthsListTheirOrdersAndReopenOnThisMonth() {
		WoDe_DingDan orders = TestApp.openGrid(home, "我的订单", WoDe_DingDan.class);
		ListView list = orders.findViewById(R.id.listView2);
		TextView month = orders.findViewById(R.id.text_yuezongjine);
		// Both the adapter and the month total are awaited, so the row count below never reads a
		// null adapter while the total is already shown.
		TestApp.waitFor(() -> list.getAdapter() != null && "1090.00".equals(month.getText().toString()));
		assertEquals(3, list.getAdapter().getCount());
		String texts = TestApp.visibleTexts(list.getAdapter().getView(0, null, list));
		// Each expected text ends in a newline, so it must end a visible line; for example
		// "¥400.00\n" cannot match inside "¥1400.00\n". Passing texts as the message shows the
		// whole row when the check fails.
		assertTrue(texts, texts.contains("DD1103\n") && texts.contains("已发货\n") && texts.contains("¥400.00\n")
				&& texts.contains("优惠金额：40.00\n") && texts.contains("订单金额：440.00\n"));

		// Ticking the second month reloads the screen: the total drops from 1090.00 to 300.00 and
		// the list from three orders to two.
		orders.findViewById(R.id.checkbox_yue_2).performClick();
		TestApp.waitFor(() -> "300.00".equals(month.getText().toString()));
		assertEquals(2, list.getAdapter().getCount());
		// Tapping the first order must start OrderListingActivity, whose first line is then
		// checked for the expected product.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		OrderListingActivity lines = TestApp.next(orders, OrderListingActivity.class);
		ListView items = lines.findViewById(R.id.orderlisting_listview);
		TestApp.waitFor(() -> items.getAdapter() != null);
		assertTrue(TestApp.visibleTexts(items.getAdapter().getView(0, null, items)).contains("平板灯 300*600\n"));

		// The back key is sent straight to onKeyDown, and the screen must finish rather than stay
		// open.
		orders.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(orders.isFinishing());
		WoDe_DingDan again = TestApp.openGrid(home, "我的订单", WoDe_DingDan.class);
		assertTrue(((CheckBox) again.findViewById(R.id.checkbox_yue_1)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.checkbox_yue_2)).isChecked());
		TextView monthAgain = again.findViewById(R.id.text_yuezongjine);
		TestApp.waitFor(() -> "1090.00".equals(monthAgain.getText().toString()));
	}
}

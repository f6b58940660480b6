/*
 * Checks the subsidy tab of the balance screen: paging, and a date filter. setUp clicks the
 * subsidy button, builds ChaBuTie from the TabHost's current intent, and waits for the first 20
 * rows. Each test therefore starts from the same first page. Paging adds rows to the same list,
 * and the date popup narrows the list and the total line together.
 */
package ralvevio;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pribebex.Yu_E;
import support.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChaBuTieTest {
	private ChaBuTie subsidies;
	private ListView list;

	@Before
	public void setUp() {
		HomeActivity home = TestApp.openHome(TestApp.main("13800001101"));
		Yu_E balances = TestApp.openGrid(home, "余额查询", Yu_E.class);
		balances.findViewById(R.id.butieyue).performClick();
		subsidies = Robolectric.buildActivity(ChaBuTie.class, TestApp.currentTab(balances.getTabHost())).setup().get();
		list = subsidies.findViewById(R.id.cbt_lis_data);
		// Waiting for exactly 20 rows, not only a non-null adapter, makes sure the first page has
		// fully loaded before a test pages or filters.
		TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
	}

	@Test
	public void theNextPageAddsTheRemainingSubsidy() {
		TextView next = subsidies.findViewById(R.id.cbt_text3);
		assertEquals("查看下一页", next.getText().toString());
		subsidies.findViewById(R.id.cbt_lookNext).performClick();
		// The next page adds to the list rather than replacing it: the count goes from 20 to 21,
		// and the new row at index 20 is the remaining subsidy of 101.00.
		TestApp.waitFor(() -> list.getAdapter().getCount() == 21);
		assertTrue(TestApp.visibleTexts(list.getAdapter().getView(20, null, list)).contains("101.00\n"));
		// Tapping again with nothing left changes the label to 到底了 and leaves the count at 21.
		subsidies.findViewById(R.id.cbt_lookNext).performClick();
		TestApp.waitFor(() -> "到底了".equals(next.getText().toString()));
		assertEquals(21, list.getAdapter().getCount());
	}

	@Test
	public void pickedDatesFilterTheListAndTotals() {
		subsidies.findViewById(R.id.cbt_riqi).performClick();
		// The date range is picked in a popup window, reached as the application's latest popup.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The range is computed from today, so it always covers all of the previous month; for
		// example, a run in March picks February 1 to 28 or 29 through lengthOfMonth.
		LocalDate last = LocalDate.now().minusMonths(1);
		TestApp.pickDate(popup.findViewById(R.id.dialog_cbt_start), last.getYear(), last.getMonthValue(), 1);
		TestApp.pickDate(popup.findViewById(R.id.dialog_cbt_end), last.getYear(), last.getMonthValue(),
				last.lengthOfMonth());
		popup.findViewById(R.id.dialog_cbt_quedingTxt).performClick();
		TextView total = subsidies.findViewById(R.id.cbt_all);
		// Only one subsidy falls in that month, so both the total line and the list shrink to that
		// single 500.00 entry.
		TestApp.waitFor(() -> "共计1笔, 500.00元 ,已使用0.00元".equals(total.getText().toString()));
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(TestApp.visibleTexts(list.getAdapter().getView(0, null, list)).contains("返还规则: 按装修面积返还\n"));
	}
}

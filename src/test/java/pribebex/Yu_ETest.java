/*
 * Opens the balance screen from the home grid and checks both of its tabs. Each tab's activity is
 * built by hand from the intent of the TabHost's current tab. The cash tab shows the balance and a
 * second cash figure. Tapping the subsidy button switches the tab tag to "butie", whose list shows
 * one page of rows under a total line.
 */
package pribebex;

import android.widget.ListView;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ralvevio.ChaBuTie;
import ralvevio.HomeActivity;
import support.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Yu_ETest {
	private HomeActivity home;

	@Before
	public void setUp() {
		home = TestApp.openHome(TestApp.main("13800001101"));
	}

	@Test
	public void cashBalanceAndThisMonthsSubsidies() {
		Yu_E balances = TestApp.openGrid(home, "余额查询", Yu_E.class);
		XianJinYuE_Activity cash = Robolectric.buildActivity(XianJinYuE_Activity.class,
				TestApp.currentTab(balances.getTabHost())).setup().get();
		TextView amount = cash.findViewById(R.id.xianjin_yu_e);
		// The balance has a space after ¥ and the figure below has none; both checks compare exact
		// strings, so that formatting is part of what is tested.
		TestApp.waitFor(() -> "¥ 4600.00".equals(amount.getText().toString()));
		assertEquals("¥5300.00", ((TextView) cash.findViewById(R.id.lxianjin_leijidakuang)).getText().toString());

		balances.findViewById(R.id.butieyue).performClick();
		assertEquals("butie", balances.getTabHost().getCurrentTabTag());
		ChaBuTie subsidies = Robolectric.buildActivity(ChaBuTie.class, TestApp.currentTab(balances.getTabHost()))
				.setup().get();
		ListView list = subsidies.findViewById(R.id.cbt_lis_data);
		TextView total = subsidies.findViewById(R.id.cbt_all);
		TestApp.waitFor(() -> "共计21笔, 2331.00元 ,已使用40.00元".equals(total.getText().toString()));
		// The total counts 21 subsidies but the list holds 20 rows, because the remaining one
		// comes with the next page (see ChaBuTieTest).
		assertEquals(20, list.getAdapter().getCount());
		String texts = TestApp.visibleTexts(list.getAdapter().getView(0, null, list));
		assertTrue(texts, texts.contains("城南家居店\n") && texts.contains("121.00\n") && texts.contains("返还规则: 下单抵扣\n"));
	}
}

/*
 * Checks that the grid of the "更多" screen holds exactly the five listed cells, in order, and that
 * each cell starts its screen. For each cell the label is compared and the started intent's class
 * name is checked. The activity is then built and set up from that intent, so it must open without
 * throwing. Any dialogs it shows are closed before the next cell.
 */
package ralvevio;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.example.iDengBao.PlaceOrder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import obronix.MainActivity;
import support.TestApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeMoreTest {

	@Test
	public void eachCellOpensItsScreen() throws Exception {
		MainActivity main = TestApp.main("13800000001");
		HomeMore more = TestApp.openGrid(TestApp.openHome(main), "更多", HomeMore.class);
		GridView grid = more.findViewById(R.id.hm_grd_kuozhang);
		// Each pair holds a label and a fully qualified class name; the pairs must follow the
		// grid's order.
		String[][] cells = { { "总部对账", "pribebex.StatementsActivity" },
				{ "汇款查询", "pribebex.WoDeHuiKuangDan_Activity" }, { "物流查询", "com.shop.order.NotReceivingActivity" },
				{ "待付款", "pribebex.NotPaymentActivity" }, { "装箱查询", "ralvevio.ZhuangXiangChaXun" } };
		assertEquals(cells.length, grid.getAdapter().getCount());
		for (int i = 0; i < cells.length; i++) {
			assertEquals(cells[i][0], TestApp.visibleTexts(grid.getAdapter().getView(i, null, grid)).trim());
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			Intent next = shadowOf(more).getNextStartedActivity();
			assertEquals(cells[i][1], next.getComponent().getClassName());
			// asSubclass throws if the named class is not an Activity, so a wrong entry fails here
			// instead of in Robolectric.
			Robolectric.buildActivity(Class.forName(cells[i][1]).asSubclass(Activity.class), next).setup();
			TestApp.closeDialogs();
		}
	}
}

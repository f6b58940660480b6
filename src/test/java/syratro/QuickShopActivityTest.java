/*
 * Walks the quick-shop screen for a user who has no server cart yet. It narrows the product list
 * by type and series in a popup and adds one product through the quantity dialog. It then checks
 * the badge, the toast, and the new order and order line in the Backend database. Last, it feeds a
 * search result back and orders a product with colours, checking the line saved under its colour
 * code.
 */
package syratro;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.Backend;
import obronix.MainActivity;
import support.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuickShopActivityTest {

	private static String rowTitle(ListView list, int i) {
		return ((TextView) TestApp.row(list, i).findViewById(R.id.title)).getText().toString();
	}

	/** Browse a type and series, add a product to the server cart (which opens it), search. */
	@Test
	public void browseAddToTheServerCartAndSearch() {
		// A1002 has no open cart yet
		MainActivity main = TestApp.main("13800001002");
		QuickShopActivity quick = TestApp.openGrid(TestApp.openHome(main), "快速进货", QuickShopActivity.class);
		ListView list = quick.findViewById(R.id.listview_changpingxinxi);
		// The popup is opened only after the first product load has filled the list.
		TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

		quick.findViewById(R.id.quickly_xilie).performClick();
		View popup = shadowOf(quick.getApplication()).getLatestPopupWindow().getContentView();
		ListView types = popup.findViewById(R.id.quickly_leixing_list_t);
		ListView series = popup.findViewById(R.id.quickly_xilie_list_t);
		// The type is found by its text rather than by a fixed position, so its place in the list
		// does not matter.
		int type = 0;
		while (!TestApp.visibleTexts(TestApp.row(types, type)).contains("卫浴")) {
			type++;
		}
		types.performItemClick(TestApp.row(types, type), type, type);
		// Tapping a type reloads the series list, so the wait checks both the list's size and its
		// first entry.
		TestApp.waitFor(() -> series.getAdapter().getCount() == 2
				&& TestApp.visibleTexts(TestApp.row(series, 0)).contains("浴室柜"));
		series.performItemClick(TestApp.row(series, 0), 0, 0);
		popup.findViewById(R.id.quickly_queding).performClick();
		TestApp.waitFor(() -> list.getAdapter().getCount() == 2 && rowTitle(list, 0).equals("浴室柜"));
		assertEquals("防水灯", rowTitle(list, 1));
		assertEquals("卫浴-浴室柜", ((TextView) quick.findViewById(R.id.quickly_xilie_text)).getText().toString());

		list.performItemClick(TestApp.row(list, 0), 0, 0);
		// The dialog's root view is reached through its confirm button, so the lookup fails unless
		// the latest dialog holds that button.
		View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.check_product_sure).getRootView();
		((EditText) dialog.findViewById(R.id.check_product_input)).setText("3");
		dialog.findViewById(R.id.check_product_sure).performClick();
		TextView badge = quick.findViewById(R.id.already_number);
		TestApp.waitFor(() -> "3".equals(badge.getText().toString()));
		assertEquals("该产品已成功加入购物车！", ShadowToast.getTextOfLatestToast());
		// The add created the server cart order 'XSA1002', in state 购物车.
		assertEquals("购物车", Backend.sql("SELECT sts FROM orders WHERE back_code = 'XSA1002'").get(0).get("sts"));
		List<Map<String, Object>> lines = Backend.sql(
				"SELECT product_code, back_num, back_amount FROM order_items WHERE back_code = 'XSA1002'");
		assertEquals(1, lines.size());
		assertEquals("P1001", lines.get(0).get("product_code"));
		assertEquals(3, lines.get(0).get("back_num"));
		// A line amount of 270.00 for 3 pieces puts P1001 at 90.00 each.
		assertEquals("270.00", lines.get(0).get("back_amount").toString());

		quick.findViewById(R.id.search).performClick();
		// The search screen itself is not run; its result, request code 11103 with a keyWord
		// extra, is handed back directly.
		Intent search = shadowOf(quick).getNextStartedActivity();
		assertEquals(melvatix.Quickly_Search.class.getName(), search.getComponent().getClassName());
		shadowOf(quick).receiveResult(search, 11103, new Intent().putExtra("keyWord", "浴霸"));
		TestApp.waitFor(() -> list.getAdapter().getCount() == 3 && rowTitle(list, 0).equals("智能浴霸"));

		// a product with colours is ordered in the colour it opens with
		list.performItemClick(TestApp.row(list, 0), 0, 0);
		TestApp.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.select_produce_add) != null);
		TestApp.settle();
		View colours = ShadowDialog.getLatestDialog().findViewById(R.id.select_produce_add).getRootView();
		((EditText) colours.findViewById(R.id.select_produce_number)).setText("2");
		colours.findViewById(R.id.select_produce_add).performClick();
		// The saved line is looked up by the product code P1003W rather than P1003.
		TestApp.waitFor(() -> !Backend.sql(
				"SELECT * FROM order_items WHERE back_code = 'XSA1002' AND product_code = 'P1003W'").isEmpty());
	}
}

/*
 * Filters the products tab by type, pages it and then narrows it to one series, all through the
 * popup that the series button opens. A footer refresh adds the next page, and a second one finds
 * nothing more. A header refresh then goes back to the first page.
 */
package syratro;

import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import support.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductActivityTest {

	/**
	 * Builds a fresh row view from the adapter, so rows that are off screen can be read as well.
	 */
	private static String row(ListView list, int i) {
		return TestApp.visibleTexts(list.getAdapter().getView(i, null, list));
	}

	private static void tap(ListView list, String label) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The label must be the row's whole first text; a label that is only the start of a
			// longer first text does not match.
			if (row(list, i).startsWith(label + "\n")) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
		throw new AssertionError("no row " + label);
	}

	/**
	 * Calls the refresh handler directly instead of dragging, then runs three seconds of the main
	 * looper.
	 */
	private static void pull(Runnable refresh) {
		refresh.run();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	@Test
	public void theProductsTabFiltersByTypeAndSeriesAndPages() {
		ProductActivity products = TestApp.productsTab(TestApp.main("13800000001"));
		ListView list = products.findViewById(R.id.listview_valrelia);
		// more than a page of 筒灯
		Backend.sql("INSERT INTO products (product_id, series_code, xl_code, product_code, product_name, product_price,"
				+ " product_image) SELECT 9100 + X, '901', '90101', 'P' || (9100 + X), '筒灯配件', 10.00, ''"
				+ " FROM SYSTEM_RANGE(1, 10)");

		// The ten inserted rows, product ids 9101 to 9110, make the filtered total 13: a page of
		// ten plus a page of three.
		products.findViewById(R.id.xinpin_xilie).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		tap((ListView) popup.getContentView().findViewById(R.id.quickly_leixing_list_t), "筒灯");
		// Checking the first row as well tells the filtered page apart from an earlier, unfiltered
		// list that might also hold ten rows.
		TestApp.waitFor(() -> list.getAdapter().getCount() == 10 && row(list, 0).startsWith("LED筒灯\n"));
		pull(() -> products.onFooterRefresh(null));
		TestApp.waitFor(() -> list.getAdapter().getCount() == 13);
		pull(() -> products.onFooterRefresh(null));
		TestApp.waitFor(() -> "没有更多数据了!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(13, list.getAdapter().getCount());
		pull(() -> products.onHeaderRefresh(null));
		TestApp.waitFor(() -> list.getAdapter().getCount() == 10);

		tap((ListView) popup.getContentView().findViewById(R.id.quickly_xilie_list_t), "防雾筒灯");
		popup.getContentView().findViewById(R.id.quickly_queding).performClick();
		TestApp.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("防雾筒灯\n型号:P0902\n规格:Φ150\n¥ 52.00\n", row(list, 0));
		assertEquals("筒灯-防雾筒灯", ((TextView) products.findViewById(R.id.xinpin_xilie_text)).getText().toString());
	}
}

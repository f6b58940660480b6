/*
 * Walks a store from the quick-restock screen to its voucher list and to the products one voucher
 * covers. pickOne opens the first voucher and raises its single product to one share, waiting each
 * time for a list to fill, since the lists load asynchronously. The test first backs out of a pick
 * through the confirm dialog and checks that nothing is held. It then confirms a second pick and
 * checks that it became a voucher-typed cart line and used up one of the voucher's two sheets.
 */
package pelvabex;

import android.widget.ListView;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import backend.Backend;
import obronix.MainActivity;
import ralvevio.Shop_Activity;
import support.TestApp;
import syratro.QuickShopActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VouchersActivityTest {

	/** Opens the voucher's products from its row and picks one share of the first. */
	private static VouchersProductActivity pickOne(VouchersActivity vouchers, ListView list) {
		list.performItemClick(TestApp.row(list, 0), 0, 0);
		VouchersProductActivity products = TestApp.next(vouchers, VouchersProductActivity.class);
		ListView items = products.findViewById(R.id.vouchers_product_listview);
		// The product list loads asynchronously, and reading rows before the adapter reports one
		// item would see an empty list.
		TestApp.waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == 1);
		assertTrue(TestApp.visibleTexts(TestApp.row(items, 0)).contains("一份：1套"));
		// The right-hand control adds one share; the wait below holds until the row's count text
		// reads 1.
		TestApp.row(items, 0).findViewById(R.id.vouchers_peoduct_llistview_right).performClick();
		TestApp.waitFor(() -> "1".equals(((TextView) TestApp.row(items, 0)
				.findViewById(R.id.vouchers_peoduct_listview_number)).getText().toString()));
		return products;
	}

	/** The store's vouchers; a pick cancelled, then a pick put into the cart. */
	@Test
	public void pickVoucherProductsIntoTheCart() {
		MainActivity main = TestApp.main("13800001001");
		QuickShopActivity quick = TestApp.openGrid(TestApp.openHome(main), "快速进货", QuickShopActivity.class);
		quick.findViewById(R.id.quickly_daijinquan).performClick();
		VouchersActivity vouchers = TestApp.next(quick, VouchersActivity.class);
		ListView list = vouchers.findViewById(R.id.vouchers_listview);
		TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		String row = TestApp.visibleTexts(TestApp.row(list, 0));
		assertTrue(row, row.contains("浴室柜代金券") && row.contains("2张 x100.00") && row.contains("有效期至：2030-12-31"));

		VouchersProductActivity products = pickOne(vouchers, list);
		products.findViewById(R.id.vouchers_product_back).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sureclear).performClick();
		TestApp.waitFor(products::isFinishing);
		assertEquals(9, shadowOf(products).getResultCode());
		// Android hands that result back, for the list to reload, only to a request made for one
		assertTrue(shadowOf(vouchers).getNextStartedActivityForResult().requestCode >= 0);
		// A cancelled pick leaves no pick row for the cart XSA1001.
		assertTrue(Backend.sql("SELECT * FROM voucher_picks WHERE back_code = 'XSA1001'").isEmpty());

		products = pickOne(vouchers, list);
		products.findViewById(R.id.voucher_product_sure).performClick();
		// Confirming the pick moves on to the shop screen.
		TestApp.waitNext(products, Shop_Activity.class);
		List<Map<String, Object>> line = Backend.sql(
				"SELECT product_code, back_num, back_type FROM order_items WHERE back_code = 'XSA1001' AND back_type = '代金券'");
		assertEquals("[{product_code=P1001, back_num=1, back_type=代金券}]", line.toString());
		// The voucher row showed 2 sheets, and after one goes into the cart, 1 remains.
		assertEquals(1, Backend.sql("SELECT sl FROM vouchers WHERE ff_id = 'FF1001'").get(0).get("sl"));
	}
}

package ralvevio;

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

import backend.Backend;
import obronix.MainActivity;
import support.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Shop_ActivityTest {

	/**
	 * Looks up a view in the dialog shown last, which is the quantity or delete dialog that the
	 * previous tap opened.
	 */
	private static View dialog(int id) {
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	private static String text(Shop_Activity shop, int id) {
		return ((TextView) shop.findViewById(id)).getText().toString();
	}

	/** The cart's lines and total, a refused and a good quantity, a deleted line, check out. */
	@Test
	public void editDeleteAndCheckOut() {
		MainActivity main = TestApp.main("13800001001");
		TestApp.openHome(main);
		Shop_Activity shop = TestApp.openCart(main);
		ListView list = shop.findViewById(R.id.list_jinhuodan);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(TestApp.visibleTexts(TestApp.row(list, 1)).contains("防水灯 200*200"));
		// With both lines in, the total is 450.00. By the totals asserted below, the deletion
		// takes 540.00 down to 270.00, so the pack line of 6 accounts for 270.00 and the first
		// line at 3 accounts for the other 270.00.
		assertEquals("450.00", text(shop, R.id.chanpinzongjia_text));

		// the pack line (6 a box) refuses 5, then the first line takes 3
		TestApp.row(list, 1).findViewById(R.id.jinhuodan_shuliang).performClick();
		((EditText) dialog(R.id.check_product_input)).setText("5");
		dialog(R.id.check_product_sure).performClick();
		assertEquals("数量应该是6的倍数，请重新输入！", ShadowToast.getTextOfLatestToast());
		dialog(R.id.check_product_not).performClick();
		TestApp.row(list, 0).findViewById(R.id.jinhuodan_shuliang).performClick();
		((EditText) dialog(R.id.check_product_input)).setText("3");
		dialog(R.id.check_product_sure).performClick();
		// The new quantity is saved asynchronously, so the total is polled until it changes
		// instead of being read once.
		TestApp.waitFor(() -> text(shop, R.id.chanpinzongjia_text).equals("540.00"));
		assertEquals(3, Backend.sql("SELECT back_num FROM order_items WHERE id = 1001").get(0).get("back_num"));
		assertEquals(6, Backend.sql("SELECT back_num FROM order_items WHERE id = 1002").get(0).get("back_num"));

		// Calls the long-press listener directly with row 1, the pack line, since Robolectric lays
		// out no list rows that could be pressed.
		list.getOnItemLongClickListener().onItemLongClick(list, TestApp.row(list, 1), 1, 1);
		dialog(R.id.sure_upload).performClick();
		TestApp.waitFor(() -> text(shop, R.id.chanpinzongjia_text).equals("270.00"));
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(Backend.sql("SELECT id FROM order_items WHERE id = 1002").isEmpty());

		// 270.00 is below the gift allowance's 400.00: straight to the confirmation
		TestApp.checkout(shop, JieSuanQueRen.class);
	}
}

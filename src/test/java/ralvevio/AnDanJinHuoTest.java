/*
 * Covers buying by order for one store user. The flow runs through the list of reported orders, a
 * keyword search, one order's materials, and the purchase that moves the user to the shop screen.
 * The search is answered by handing the screen a result with request code 11103 and a keyWord
 * extra, so the search screen never runs. The last checks read the backend: only one report is
 * marked as bought, and the new sales order holds each product with its quantity.
 */
package ralvevio;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import obronix.MainActivity;
import support.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnDanJinHuoTest {

	/** Find a declared order, see its materials, and buy them into the cart. */
	@Test
	public void searchAnOrderAndBuyItsMaterials() {
		MainActivity main = TestApp.main("13800001002");
		AnDanJinHuo orders = TestApp.openGrid(TestApp.openHome(main), "按单进货", AnDanJinHuo.class);
		ListView list = orders.findViewById(R.id.adjh_listview);
		TextView count = orders.findViewById(R.id.adjh_txt_orderNum);
		TestApp.waitFor(() -> "2".equals(count.getText().toString()));

		orders.findViewById(R.id.adjh_search).performClick();
		// The intent the search button started is taken off the queue, then answered as if the
		// search screen had returned the keyword.
		Intent search = shadowOf(orders).getNextStartedActivity();
		shadowOf(orders).receiveResult(search, 11103, new Intent().putExtra("keyWord", "张三"));
		// The count falling from 2 to 1 shows that the keyword filtered the list.
		TestApp.waitFor(() -> "1".equals(count.getText().toString()));
		String row = TestApp.visibleTexts(TestApp.row(list, 0));
		assertTrue(row, row.contains("广州市海珠区江南路1号") && row.contains("900.00") && row.contains("318订单"));

		list.performItemClick(TestApp.row(list, 0), 0, 0);
		CaiLiaoQingDan materials = TestApp.next(orders, CaiLiaoQingDan.class);
		ListView items = materials.findViewById(R.id.clqd_lis_cl);
		TestApp.waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == 2);
		assertTrue(TestApp.visibleTexts(TestApp.row(items, 1)).contains("数量:12个"));

		materials.findViewById(R.id.clqd_txt_jinhuo).performClick();
		TestApp.waitNext(materials, Shop_Activity.class);
		// BD1001 changes to 已进货 while BD1002 stays 未进货, so the purchase touched just the chosen
		// report.
		assertEquals("已进货", Backend.sql("SELECT dh_sts FROM reports WHERE order_code = 'BD1001'").get(0).get("dh_sts"));
		assertEquals("未进货", Backend.sql("SELECT dh_sts FROM reports WHERE order_code = 'BD1002'").get(0).get("dh_sts"));
		// LISTAGG ordered by id joins the sales order's lines into one string. One assertion
		// therefore checks both products and their quantities in insertion order; the 12 matches
		// the "数量:12个" shown on the second material row.
		assertEquals("P1001 3,P1002 12", Backend.sql("SELECT LISTAGG(product_code || ' ' || back_num, ',') WITHIN GROUP "
				+ "(ORDER BY id) AS l FROM order_items WHERE back_code = 'XSA1002'").get(0).get("l"));
	}
}

/*
 * Places a restock order through TestApp.placeRestockOrder and checks the order detail screen:
 * receiver, phone, address, first line, total and both action buttons. It then checks the two-line
 * list and the cancellation. The cancel must finish the screen, show the success toast and set the
 * stored order's status. The order is found through the back_code extra the screen was opened
 * with.
 */
package pribebex;

import android.view.View;
import android.widget.ListView;

import com.example.iDengBao.PlaceOrder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import obronix.MainActivity;
import support.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DingDanXiangQingTest {

	@Test
	public void theNewOrderShowsItsLinesAndIsCancelled() {
		MainActivity main = TestApp.main("13800000901");
		DingDanXiangQing detail = TestApp.placeRestockOrder(main);
		// The submit button becoming visible marks that the order has loaded.
		TestApp.waitFor(() -> detail.findViewById(R.id.tijiao_dingdanxiangqing).getVisibility() == View.VISIBLE);
		String shown = TestApp.visibleTexts(detail);
		for (String text : new String[] { "周店长", "02088880901", "广州市海珠区城南路9号", "LED筒灯", "X1", "¥87.00", "取消订单",
				"去汇款" }) {
			assertTrue(text + " in " + shown, shown.contains(text));
		}

		detail.findViewById(R.id.chanpinqingdan_xianxi_dingdanxiangqing).performClick();
		DingDanXiangQing_QingDanLieBiao lines = TestApp.next(detail, DingDanXiangQing_QingDanLieBiao.class);
		ListView list = lines.findViewById(R.id.qingdanliebaio_listview);
		// The list holds the same two lines as the cart; position 1 is the second.
		TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertTrue(TestApp.visibleTexts(list.getAdapter().getView(1, null, list)).contains("防雾筒灯"));

		detail.findViewById(R.id.quxiao_dingdanxiangqing).performClick();
		TestApp.waitFor(detail::isFinishing);
		assertEquals("订单取消成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("[{sts=已取消}]", Backend.sql("SELECT sts FROM orders WHERE back_code = ?",
				detail.getIntent().getStringExtra("back_code")).toString());
	}
}

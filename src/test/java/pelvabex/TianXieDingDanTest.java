/*
 * Drives, under Robolectric and against the test backend, the order form reached from the restock
 * cart's checkout button. openForm logs in by phone number, fills the cart and opens the form.
 * localLines counts the rows left in the phone's local cart table. One test submits with a changed
 * receiver and checks the stored order, its two lines and the emptied local cart. The other shows
 * that a server cart already holding goods stops the submit and leaves both stores as they were.
 */
package pelvabex;

import android.widget.EditText;
import android.widget.ListView;

import com.example.iDengBao.PlaceOrder.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import melvatix.KuaiSuJinHuo_JinHuoDan;
import obronix.MainActivity;
import pribebex.DingDanXiangQing;
import support.TestApp;
import utils.MyDatabaseHelper;
import utils.MytabCursor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TianXieDingDanTest {

	private static TianXieDingDan openForm(String phone) {
		MainActivity main = TestApp.main(phone);
		KuaiSuJinHuo_JinHuoDan cart = TestApp.fillRestockCart(main);
		cart.findViewById(R.id.text_qujiesuan).performClick();
		return TestApp.next(cart, TianXieDingDan.class);
	}

	/**
	 * Reads the local cart table through the same helper the app uses; 2 means the filled cart is
	 * still there, 0 means a submit cleared it.
	 */
	private static int localLines(TianXieDingDan form) {
		return new MytabCursor(new MyDatabaseHelper(form).getWritableDatabase()).getCount();
	}

	@Test
	public void theFormSubmitsExactlyItsLinesForTheHomeowner() {
		TianXieDingDan form = openForm("13800000901");
		String shown = TestApp.visibleTexts(form);
		// ¥87.00 is the two cart lines together, 35.00 plus 52.00, the same per-line amounts
		// checked on the server below.
		assertTrue(shown, shown.contains("收货人: 周店长") && shown.contains("收货地址: 广州市海珠区城南路9号")
				&& shown.contains("¥87.00"));
		form.findViewById(R.id.chanpinqingdan_xianxi).performClick();
		ChanPinQingDanLieBiao lines = TestApp.next(form, ChanPinQingDanLieBiao.class);
		ListView list = lines.findViewById(R.id.qingdanliebaio_listview);
		// Position 1 is the second line of the list, ordered once, which shows as X1.
		assertTrue(TestApp.visibleTexts(list.getAdapter().getView(1, null, list)).contains("防雾筒灯"));
		assertTrue(TestApp.visibleTexts(list.getAdapter().getView(1, null, list)).contains("X1"));

		form.findViewById(R.id.zhijiekehu).performClick();
		FangZhuXinXi owner = TestApp.next(form, FangZhuXinXi.class);
		((EditText) owner.findViewById(R.id.xingming_ed)).setText("陈先生");
		((EditText) owner.findViewById(R.id.dianhua_ed)).setText("13900000901");
		((EditText) owner.findViewById(R.id.dizhi_ed)).setText("广州市番禺区南村9号");
		owner.findViewById(R.id.fangzhu_queding).performClick();
		// Robolectric does not pass an activity result back by itself, so the owner screen's
		// result code and intent are handed to the form before the receiver label can change.
		shadowOf(form).receiveResult(owner.getIntent(), shadowOf(owner).getResultCode(), shadowOf(owner).getResultIntent());
		assertTrue(TestApp.visibleTexts(form).contains("收货人: 陈先生"));

		form.findViewById(R.id.tijiao_tianxiedingdan).performClick();
		// The submit finishes later than the click, so waiting for a started activity keeps the
		// next step from reading the detail screen too early.
		TestApp.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		DingDanXiangQing detail = TestApp.next(form, DingDanXiangQing.class);
		// The order is matched by agent, unpaid status and the receiver name entered above, so the
		// count of 1 also shows that no duplicate was written.
		List<Map<String, Object>> order = Backend.sql("SELECT back_code, arr_tel, arr_address FROM orders"
				+ " WHERE agent_code = 'A0901' AND sts = '等待付款' AND arr_man = '陈先生'");
		assertEquals(1, order.size());
		assertEquals("13900000901 广州市番禺区南村9号", order.get(0).get("arr_tel") + " " + order.get(0).get("arr_address"));
		String code = order.get(0).get("back_code").toString();
		TestApp.waitFor(() -> TestApp.visibleTexts(detail).contains("订单编号: " + code));
		assertEquals("[{product_code=P0901, back_num=1, back_amount=35.00}, {product_code=P0902, back_num=1, back_amount=52.00}]",
				Backend.sql("SELECT product_code, back_num, back_amount FROM order_items WHERE back_code = ? ORDER BY id",
						code).toString());
		assertEquals(0, localLines(form));
		// The order gets a code of its own, read above, and no order row is written for XSA0901.
		assertEquals(0, Backend.sql("SELECT * FROM orders WHERE back_code = 'XSA0901'").size());
	}

	@Test
	public void linesAlreadyInTheServerCartStopTheSubmit() {
		TianXieDingDan form = openForm("13800000001");
		// A snapshot of every order code, compared after the refused submit to show nothing was
		// added.
		String orders = Backend.sql("SELECT back_code FROM orders ORDER BY back_code").toString();
		form.findViewById(R.id.tijiao_tianxiedingdan).performClick();
		// The submit button is enabled again once the request has ended, and by then the failure
		// toast is up.
		TestApp.waitFor(() -> form.findViewById(R.id.tijiao_tianxiedingdan).isEnabled());
		assertEquals("提交订单失败:进货单中已有商品，请先结算", ShadowToast.getTextOfLatestToast());
		assertEquals(2, localLines(form));
		assertEquals(orders, Backend.sql("SELECT back_code FROM orders ORDER BY back_code").toString());
		// The two lines already in the server cart under XSA001 stay as they were.
		assertEquals(2, Backend.sql("SELECT * FROM order_items WHERE back_code = 'XSA001'").size());
	}
}

/*
 * Runs the checkout confirmation for one store user, from the cart to a placed order. The test
 * checks the amount to pay, the balance, the two lines and the receiver. It fills in the real-name
 * order screen over its prefilled values and saves, then submits through the confirm dialog.
 * Submitting must return to MainActivity with the extra to=main. It must also leave exactly one
 * order for the agent, in status 等待付款, holding the real-name values and both lines.
 */
package ralvevio;

import android.content.Intent;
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
public class JieSuanQueRenTest {

	/** The confirmation's lines and amounts, the real-name order saved, the order placed. */
	@Test
	public void realNameOrderAndSubmit() {
		MainActivity main = TestApp.main("13800001001");
		// no gift allowance left: checkout goes straight to the confirmation
		Backend.sql("UPDATE gift_quals SET sts = '已领取' WHERE agent_code = 'A1001'");
		TestApp.openHome(main);
		JieSuanQueRen confirm = TestApp.checkout(TestApp.openCart(main), JieSuanQueRen.class);
		TextView pay = confirm.findViewById(R.id.jsqr_sfkTxt);
		TextView balance = confirm.findViewById(R.id.jsqr_zmyeTxt);
		ListView list = confirm.findViewById(R.id.jsqr_listview);
		// The pay text, the balance and the adapter load are awaited in one condition, so the
		// assertions below see all three filled.
		TestApp.waitFor(() -> pay.getText().toString().equals("实付款：¥ 450.00")
				&& balance.getText().toString().equals("账面余额 5000.00") && list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("周店长", ((TextView) confirm.findViewById(R.id.jsqr_nameTxt)).getText().toString());

		confirm.findViewById(R.id.jsqr_smzdd).performClick();
		ShiMingZhiDingDan realName = TestApp.next(confirm, ShiMingZhiDingDan.class);
		EditText name = realName.findViewById(R.id.smzdd_name);
		// The screen first loads a prefilled name; waiting for it keeps that load from overwriting
		// the texts set next.
		TestApp.waitFor(() -> name.getText().toString().equals("孙八"));
		name.setText("钱七");
		((EditText) realName.findViewById(R.id.smzdd_phone)).setText("13900001003");
		((EditText) realName.findViewById(R.id.smzdd_adress)).setText("广州市天河区体育西路3号");
		((EditText) realName.findViewById(R.id.smzdd_htMoney)).setText("12000");
		realName.findViewById(R.id.smzdd_baocun).performClick();
		// Saving closes the real-name screen, and the 提交成功 toast confirms that the save went
		// through.
		TestApp.waitFor(realName::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		confirm.findViewById(R.id.jsqr_tjTxt).performClick();
		// Submitting only asks for confirmation; the dialog's confirm button places the order.
		ShadowDialog.getLatestDialog().findViewById(R.id.normal_dialog_queding).performClick();
		Intent home = TestApp.waitNext(confirm, MainActivity.class).getIntent();
		assertEquals("main", home.getStringExtra("to"));
		// GROUP BY back_code gives one row per order, and COUNT(*) over the join counts that
		// order's lines.
		List<Map<String, Object>> order = Backend.sql("SELECT o.back_code, sts, arr_man, sm_man, sm_tel, order_amount,"
				+ " COUNT(*) AS n FROM orders o JOIN order_items i ON i.back_code = o.back_code"
				+ " WHERE agent_code = 'A1001' GROUP BY o.back_code");
		assertEquals(1, order.size());
		assertTrue(order.get(0).get("back_code").toString().startsWith("DD"));
		assertEquals("等待付款", order.get(0).get("sts"));
		// The fields are joined into one string so one assertion covers them all; the trailing 2
		// is the line count, matching the two lines on the confirmation list.
		assertEquals("周店长 钱七 13900001003 12000 2", order.get(0).get("arr_man") + " " + order.get(0).get("sm_man") + " "
				+ order.get(0).get("sm_tel") + " " + order.get(0).get("order_amount") + " " + order.get(0).get("n"));
	}
}

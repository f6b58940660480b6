/*
 * Checks Hui_Kuang_Dan, the payment screen opened from an order's detail after a ¥87.00 restock
 * order. One test pays from the account balance and checks the order status and ledger. The other
 * lowers an existing remittance so part remains owed, expects a wrong amount to be refused, then
 * records a new remittance for the rest. placeOrder must run before openPayment and order, which
 * read the detail screen it stores.
 */
package pelvabex;

import android.widget.EditText;
import android.widget.Spinner;

import com.example.iDengBao.PlaceOrder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import obronix.MainActivity;
import pribebex.DingDanXiangQing;
import support.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Hui_Kuang_DanTest {
	private DingDanXiangQing detail;

	/** A new order from the restock cart (¥87.00). */
	private void placeOrder() {
		MainActivity main = TestApp.main("13800000901");
		detail = TestApp.placeRestockOrder(main);
	}

	/** The order's 去汇款. */
	private Hui_Kuang_Dan openPayment() {
		TestApp.waitFor(() -> detail.findViewById(R.id.tijiao_dingdanxiangqing).isShown());
		detail.findViewById(R.id.tijiao_dingdanxiangqing).performClick();
		Hui_Kuang_Dan pay = TestApp.next(detail, Hui_Kuang_Dan.class);
		// Returns only once the bank spinner has an adapter, so the later setSelection(1) has
		// entries to pick from.
		TestApp.waitFor(() -> ((Spinner) pay.findViewById(R.id.spinner1)).getAdapter() != null);
		return pay;
	}

	private String order(String column) {
		// The column name is joined into the SQL text, while the order's back_code from the
		// detail's Intent goes in as a bound parameter. The first row's value is returned as a
		// string.
		return Backend.sql("SELECT " + column + " FROM orders WHERE back_code = ?",
				detail.getIntent().getStringExtra("back_code")).get(0).get(column).toString();
	}

	@Test
	public void payingFromTheBalance() {
		placeOrder();
		Hui_Kuang_Dan pay = openPayment();
		String shown = TestApp.visibleTexts(pay);
		assertTrue(shown, shown.contains("¥87.00") && shown.contains("¥1000.00"));
		pay.findViewById(R.id.but_lijizhifu).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sure_pay).performClick();
		TestApp.waitFor(pay::isFinishing);
		assertEquals("支付成功!请耐心等待发货", ShadowToast.getTextOfLatestToast());
		assertEquals("待发货", order("sts"));
		// The ledger sum drops from 1000.00 by the order's 87.00, to 913.00.
		assertEquals("913.00", Backend.sql("SELECT SUM(mark) AS balance FROM ledger WHERE agent_code = 'A0901'").get(0)
				.get("balance").toString());
	}

	@Test
	public void aRemittanceNeedsItsAmount() {
		placeOrder();
		Backend.sql("UPDATE remittances SET back_amount = 50 WHERE back_code = 'HK0901'");
		Hui_Kuang_Dan pay = openPayment();
		// Lowering HK0901 to 50 leaves 87.00 − 50.00 = 37.00 owed, and but_lijizhifu is disabled.
		assertTrue(TestApp.visibleTexts(pay).contains("37.00"));
		assertFalse(pay.findViewById(R.id.but_lijizhifu).isEnabled());
		pay.findViewById(R.id.yifukuangle).performClick();
		TestApp.waitFor(() -> "汇款金额输入错误!请重新输入!".equals(ShadowToast.getTextOfLatestToast()));
		// The refused submission must add no remittance, leaving the agent's single existing row.
		assertEquals(1, Backend.sql("SELECT * FROM remittances WHERE agent_code = 'A0901'").size());

		((Spinner) pay.findViewById(R.id.spinner1)).setSelection(1);
		((EditText) pay.findViewById(R.id.shijihuikuangjine_huikuangdan)).setText("37");
		pay.findViewById(R.id.yifukuangle).performClick();
		TestApp.waitFor(pay::isFinishing);
		assertEquals("[{back_amount=37.00, bank_name=中国建设银行, sts=待确认}]", Backend.sql(
				"SELECT back_amount, bank_name, sts FROM remittances WHERE agent_code = 'A0901' AND sts = '待确认'").toString());
		assertEquals("等待付款", order("sts"));
	}
}

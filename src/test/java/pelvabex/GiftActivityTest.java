/*
 * Walks the gift picker GiftActivity for a 450.00 cart with a 100.00 allowance. It picks a gift,
 * adds a second from the chosen list, clears all picks, searches through GiftSeatchActivity and
 * submits to SettlementActivity. The caption gift_botton_money2 shows what is left, or the
 * difference to pay once picks exceed the allowance, and each step waits on its text. On submit,
 * the picks must be stored as 满就送 order items and the difference in the order's ce column.
 */
package pelvabex;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import obronix.MainActivity;
import support.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GiftActivityTest {

	/** Gifts for the cart's amount, chosen, cleared, searched, and submitted with the difference. */
	@Test
	public void chooseClearSearchAndSubmitGifts() {
		MainActivity main = TestApp.main("13800001001");
		TestApp.openHome(main);
		// the cart's 450.00 reaches the allowance's 400.00
		GiftActivity gift = TestApp.checkout(TestApp.openCart(main), GiftActivity.class);
		ListView list = gift.findViewById(R.id.gift_listview);
		TextView left = gift.findViewById(R.id.gift_botton_money2);
		TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("100.00元", ((TextView) gift.findViewById(R.id.gift_topmoney_number)).getText().toString());

		TestApp.row(list, 1).findViewById(R.id.gift_listview_right).performClick();
		// Gift row 1 leaves 20.00 of 100.00, so it is priced 80.00.
		TestApp.waitFor(() -> left.getText().toString().equals("您还可选20.00元的礼品"));
		gift.findViewById(R.id.gift_image).performClick();
		ListView chosen = gift.findViewById(R.id.already_listview);
		TestApp.waitFor(() -> chosen.getAdapter() != null && chosen.getAdapter().getCount() == 1);
		assertTrue(TestApp.visibleTexts(TestApp.row(chosen, 0)).contains("礼品茶具"));
		// one more of a chosen gift counts for that gift in the gift list
		TestApp.row(chosen, 0).findViewById(R.id.gift_listview_right).performClick();
		// Two of that gift cost 2 × 80.00 = 160.00, which is 60.00 over the allowance. The gift
		// list shows the count 2 on row 1, while row 0 hides its count.
		TestApp.waitFor(() -> left.getText().toString().equals("需补差价60.00元"));
		assertEquals("2", ((TextView) TestApp.row(list, 1).findViewById(R.id.gift_listview_number)).getText().toString());
		assertEquals(View.GONE, TestApp.row(list, 0).findViewById(R.id.gift_listview_number).getVisibility());
		gift.findViewById(R.id.already_clear).performClick();
		TestApp.waitFor(() -> left.getText().toString().equals("您还可选100.00元的礼品"));
		// Clearing must also remove every positive pick for the order from gift_picks, not only
		// reset the caption.
		assertTrue(Backend.sql("SELECT * FROM gift_picks WHERE back_code = 'XSA1001' AND sl > 0").isEmpty());

		TestApp.row(list, 1).findViewById(R.id.gift_listview_right).performClick();
		TestApp.waitFor(() -> left.getText().toString().equals("您还可选20.00元的礼品"));
		gift.findViewById(R.id.gift_seatch).performClick();
		Intent open = shadowOf(gift).getNextStartedActivity();
		GiftSeatchActivity search = Robolectric.buildActivity(GiftSeatchActivity.class, open).setup().get();
		((EditText) search.findViewById(R.id.giftseatch_input)).setText("抱枕");
		search.findViewById(R.id.giftseatch_seatch).performClick();
		// Robolectric does not return results by itself, so the search screen's code and Intent
		// are handed to the gift screen here.
		shadowOf(gift).receiveResult(open, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		TestApp.waitFor(() -> list.getAdapter().getCount() == 1
				&& TestApp.visibleTexts(TestApp.row(list, 0)).contains("礼品抱枕"));
		TestApp.row(list, 0).findViewById(R.id.gift_listview_right).performClick();
		// The searched gift adds 30.00 to the 80.00 already chosen. That makes 110.00 − 100.00 =
		// 10.00 to pay, the value later expected in ce.
		TestApp.waitFor(() -> left.getText().toString().equals("需补差价10.00元"));

		gift.findViewById(R.id.submit_gift).performClick();
		TestApp.waitNext(gift, SettlementActivity.class);
		assertEquals("[{product_code=P1006, back_num=1}, {product_code=P1007, back_num=1}]", Backend.sql(
				"SELECT product_code, back_num FROM order_items WHERE back_code = 'XSA1001' AND back_type = '满就送'"
						+ " ORDER BY product_code").toString());
		assertEquals("10.00", Backend.sql("SELECT ce FROM orders WHERE back_code = 'XSA1001'").get(0).get("ce").toString());
	}
}

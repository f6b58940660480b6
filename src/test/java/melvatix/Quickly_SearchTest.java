/*
 * Checks the product search for one account. A keyword typed into Quickly_Search is sent back to
 * ProductActivity as a result, which narrows the product list. When search is opened again, the
 * keyword shows as the first history entry.
 */
package melvatix;

import android.widget.EditText;
import android.widget.ListView;

import com.example.iDengBao.PlaceOrder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.TestApp;
import syratro.ProductActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Quickly_SearchTest {

	@Test
	public void aKeywordNarrowsTheProductsAndJoinsTheHistory() {
		ProductActivity products = TestApp.productsTab(TestApp.main("13800000001"));
		ListView list = products.findViewById(R.id.listview_valrelia);

		products.findViewById(R.id.xinpin_lin_search).performClick();
		Quickly_Search search = TestApp.next(products, Quickly_Search.class);
		((EditText) search.findViewById(R.id.order_edittext_seatch)).setText("防雾");
		search.findViewById(R.id.order_prompt_button).performClick();
		// The search screen finishes with result code 11103. Robolectric delivers nothing back on
		// its own, so the next line hands that code and the result Intent to the products screen.
		assertEquals(11103, shadowOf(search).getResultCode());
		shadowOf(products).receiveResult(search.getIntent(), 11103, shadowOf(search).getResultIntent());
		TestApp.waitFor(() -> TestApp.visibleTexts(list.getAdapter().getView(0, null, list)).startsWith("防雾筒灯\n"));
		// Every remaining row, not only the first, must contain the keyword.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			assertTrue(TestApp.visibleTexts(list.getAdapter().getView(i, null, list)).contains("防雾"));
		}

		products.findViewById(R.id.xinpin_lin_search).performClick();
		Quickly_Search again = TestApp.next(products, Quickly_Search.class);
		ListView history = again.findViewById(R.id.orderseatch_listview);
		assertEquals("防雾\n", TestApp.visibleTexts(history.getAdapter().getView(0, null, history)));
	}
}

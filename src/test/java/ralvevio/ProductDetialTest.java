/*
 * Opens the product list for one category from the main screen and taps the first row. It then
 * checks the detail screen: the name, the price split into a whole part ("35") and a decimal part
 * (".00"), and two promotion pictures in its list.
 */
package ralvevio;

import android.widget.ListView;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import obronix.MainActivity;
import support.TestApp;
import syratro.ProductActivity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProductDetialTest {

	@Test
	public void aProductRowOpensItsDetailWithThePromotionPictures() {
		MainActivity main = TestApp.main("13800000001");
		ProductActivity products = TestApp.openProducts(main, "LED筒灯");
		ListView list = products.findViewById(R.id.listview_valrelia);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		ProductDetial detail = TestApp.next(products, ProductDetial.class);
		TextView name = detail.findViewById(R.id.pd_name);
		// The name is awaited first; the price views and the picture list are read only after it
		// has loaded.
		TestApp.waitFor(() -> "LED筒灯/Φ100".equals(name.getText().toString()));
		assertEquals("35", ((TextView) detail.findViewById(R.id.pd_money)).getText().toString());
		assertEquals(".00", ((TextView) detail.findViewById(R.id.pd_moneyDot)).getText().toString());
		assertEquals(2, ((ListView) detail.findViewById(R.id.pd_listview)).getAdapter().getCount());
	}
}

/*
 * Starts the older product detail and the category picker the way ProductActivity would start
 * them. The first test follows the intent a product tap produces into XinPinShangShi_XiangQing and
 * checks its title, price, similar products, cart button and full-screen pictures. The second
 * opens ValreLia_Select with request code 2, picks an option and passes its result back to the
 * products tab.
 */
package valrelia;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;
import com.shop.maintenance.MaintenanceImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import obronix.MainActivity;
import support.TestApp;
import syratro.ProductActivity;
import utils.MyDatabaseHelper;
import utils.MytabCursor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Nothing in the code starts these twins: they are started as ProductActivity starts a detail and a request 2. */
@RunWith(RobolectricTestRunner.class)
public class XinPinShangShi_XiangQingTest {

	private static ProductActivity products(String keyword) {
		MainActivity main = TestApp.main("13800000001");
		return TestApp.openProducts(main, keyword);
	}

	@Test
	public void theOlderDetailShowsPicturesAndSimilarProductsAndFillsTheCart() {
		ProductActivity products = products("LED筒灯");
		ListView list = products.findViewById(R.id.listview_valrelia);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent tap = shadowOf(products).getNextStartedActivity();
		// The intent the tap sent is copied and pointed at XinPinShangShi_XiangQing, so the detail
		// gets the same extras.
		XinPinShangShi_XiangQing detail = Robolectric.buildActivity(XinPinShangShi_XiangQing.class,
				new Intent(tap).setClass(products, XinPinShangShi_XiangQing.class)).setup().get();
		TextView title = detail.findViewById(R.id.danpinxiangqing_biaoti);
		ListView pictures = detail.findViewById(R.id.xiangqing_mgridview);
		// The title joins the name, the specification and the model, and the wait also covers the
		// pictures adapter being set.
		TestApp.waitFor(() -> "LED筒灯 Φ100 P0901".equals(title.getText().toString()) && pictures.getAdapter() != null);
		assertEquals("¥32.00", ((TextView) detail.findViewById(R.id.danpinxiangqing_jiage)).getText().toString());
		GridView similar = detail.findViewById(R.id.leisichanpin);
		assertEquals(2, similar.getAdapter().getCount());
		assertEquals("LED筒灯暖光\n¥38.00\n", TestApp.visibleTexts(similar.getAdapter().getView(1, null, similar)));

		detail.findViewById(R.id.join_car).performClick();
		// The second click finds the product already in the cart and shows a toast; getNum for 901
		// then reads 2 from the local database.
		detail.findViewById(R.id.join_car).performClick();
		assertEquals("该商品已存在购物车", ShadowToast.getTextOfLatestToast());
		assertEquals(2, new MytabCursor(new MyDatabaseHelper(detail).getWritableDatabase()).getNum("901"));

		assertEquals(2, pictures.getAdapter().getCount());
		// Tapping the second picture opens the full-screen viewer holding both pictures,
		// positioned at the tapped one.
		pictures.performItemClick(pictures.getAdapter().getView(1, null, pictures), 1, 1);
		MaintenanceImageView full = TestApp.next(detail, MaintenanceImageView.class);
		ViewPager pager = (ViewPager) full.findViewById(R.id.view_pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void theCategoryPickerNarrowsTheProductsTab() {
		ProductActivity products = products("LED筒灯");
		products.startActivityForResult(new Intent(products, ValreLia_Select.class), 2);
		ValreLia_Select select = TestApp.next(products, ValreLia_Select.class);
		RadioGroup group = select.findViewById(R.id.valrelia_group);
		// 901 is a plain number, not an R.id, so the button is one given that id in code; the wait
		// lets it appear first.
		TestApp.waitFor(() -> group.findViewById(901) != null);
		group.findViewById(901).performClick();
		// The picker's recorded result code and intent are handed to the products tab as the input
		// to its onActivityResult.
		shadowOf(products).receiveResult(select.getIntent(), shadowOf(select).getResultCode(),
				shadowOf(select).getResultIntent());
		ListView list = products.findViewById(R.id.listview_valrelia);
		TestApp.waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("防雾筒灯\n型号:P0902\n规格:Φ150\n¥ 52.00\n",
				TestApp.visibleTexts(list.getAdapter().getView(1, null, list)));
	}
}

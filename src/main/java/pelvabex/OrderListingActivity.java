/*
 * Sets up the order-listing screen with no title bar and looks up its back icon, list view and two
 * amount text views in init. The title feature is requested after super.onCreate but before
 * setContentView, which is the order the framework requires.
 */
package pelvabex;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

/**
 * @说明  订单清单界面
 *
 */
public class OrderListingActivity extends Activity {
	
	private ImageView back;
	private ListView listview;
	private TextView realPayment,allMoney;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_listing_activity);
		init();
	}
	
	/**
	 * Only finds the views by id; no listener, adapter or text is set here.
	 */
	private void init() {
		back = (ImageView) findViewById(R.id.order_listing_back);
		listview = (ListView) findViewById(R.id.order_listing_listview);
		realPayment = (TextView) findViewById(R.id.order_listing_real_payment);
		allMoney = (TextView) findViewById(R.id.order_listing_all_money);
	}
	
}

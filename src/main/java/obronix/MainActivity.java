/*
 * Hosts four tabs tagged main, produce, shop and my in a TabHost driven by a row of radio buttons,
 * and shows the cart item count on a badge. onCreate builds the tab intents, adds the tabs, wires
 * the buttons and then checks the button named by the "to" extra. Checking a button fires
 * onCheckedChanged, which records whichTab and switches the TabHost. The count comes from
 * getProductNumberAsyn, started in onCreate and again through Sss, and its result sets
 * product_num's visibility.
 */
package obronix;

import android.app.TabActivity;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import utils.Exit_Util;
import utils.HttpUtility;
import utils.MyDatabaseHelper;
import utils.MyUtil;
import utils.MytabCursor;
import utils.URLinterface;

import ralvevio.HomeActivity;
import ralvevio.Shop_Activity;
import ralvevio.WoDe;
import syratro.ProductActivity;

public class MainActivity extends TabActivity implements
		CompoundButton.OnCheckedChangeListener {
	
	private TabHost tabHost;
	public Intent intentmain ;
	public Intent intentmy;
	public Intent intentshop;
	public Intent intentteach;
	public Intent intentproduce;
	private RadioButton mainButton;
	private RadioButton myButton;
	private RadioButton shopButton;
	private RadioButton produceButton;
	private TextView product_num; //购物车中商品的数量
	
	/**
	 * Posted with the Back_Code built in doInBackground; the reply is read as JSON with a rows
	 * array whose first entry holds totalnum.
	 */
	private String SHOPNUMBER_URL = URLinterface.URL+"query?proname=MJH156"; //获取购物车中的商品的总数量
	/**
	 * Holds a tab tag, set from the "to" extra in onCreate and updated on every tab switch.
	 */
	public String whichTab=""; //用在切换主页内容时，进行判断
	private String productAllNumber = "";  //购物车中商品的数量
	private MytabCursor cursor; //数据库
	private SQLiteOpenHelper helper = null;
	
	protected static final int REFRESHINGD = 0x00;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Exit_Util.getInstance().addActivity(this); //添加到栈中
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 
		setContentView(R.layout.main);
		helper = new MyDatabaseHelper(MainActivity.this);
		// cursor and helper share one writable database, which is closed through the helper in
		// onDestroy.
		cursor = new MytabCursor((helper.getWritableDatabase()));
		// The launching Intent must carry "to": "my" and "main" keep their name, "car" maps to the
		// shop tab, and any other value leaves whichTab empty, so no button starts checked.
		String to = getIntent().getStringExtra("to");
		if(to.equals("my")){
			whichTab = "my";
		}else if(to.equals("car")){
			whichTab = "shop";
		}else if(to.equals("main")){
			whichTab = "main";
		}
		// This starts before initRadiobtn sets product_num, which works because onPostExecute runs
		// on the main thread only after onCreate returns.
		new getProductNumberAsyn().execute();  //  获取购物车中商品的总数量
		// Order matters: the intents must exist before InitialTab adds them as tab content, and
		// the buttons and tabHost must be set before InitialSelectedTab checks a button, because
		// that button's listener calls tabHost.
		intentTo();
		InitialTab();
		initRadiobtn();
		InitialSelectedTab();
	}

	@Override
	protected void onDestroy() {
		if (helper != null) {
			helper.close();
		}
		super.onDestroy();
	}

	private void intentTo() {
		intentmain = new Intent(this,HomeActivity.class);
		intentproduce = new Intent(this,ProductActivity.class); //产品
		intentshop = new Intent(this,Shop_Activity.class); //购物车
		intentmy = new Intent(this,WoDe.class); //我的
	}

	private void InitialTab() {
		tabHost = getTabHost();
		// These tags must match the strings passed to setCurrentTabByTag in onCheckedChanged.
		tabHost.addTab(buildTabSpec("main", R.string.main_radbut_text, R.drawable.tab_main_normal, intentmain));
		tabHost.addTab(buildTabSpec("produce", R.string.produce_radbut_text,R.drawable.tab_product_normal, intentproduce));
		tabHost.addTab(buildTabSpec("shop", R.string.shopList_radbut_text, R.drawable.tab_stockbill_noamrl, intentshop));
		tabHost.addTab(buildTabSpec("my", R.string.my_radbut_text, R.drawable.tab_mycenter_noamrl, intentmy));
	}

	private TabHost.TabSpec buildTabSpec(String tabTag, int resLabel, int resIcon,
		final Intent content) {
		return tabHost
			.newTabSpec(tabTag)
			.setIndicator(this.getString(resLabel),this.getResources().getDrawable(resIcon))
			.setContent(content);
	}
	
	private void InitialSelectedTab() {
		if (whichTab.equals("main")) {
			mainButton.setChecked(true);
		} else if (whichTab.equals("teach")) {
			teachButton.setChecked(true);
		} else if (whichTab.equals("shop")) {
			shopButton.setChecked(true);
		} else if (whichTab.equals("my")) {
			myButton.setChecked(true);
		}
	}

	private RadioButton teachButton;

	private void initRadiobtn() {
		product_num = (TextView) findViewById(R.id.product_num);
		mainButton = (RadioButton) findViewById(R.id.main_radbut);
		produceButton = (RadioButton) findViewById(R.id.produce_radbut);
		shopButton = (RadioButton) findViewById(R.id.purchase_radbut);
		myButton = (RadioButton) findViewById(R.id.my_Radbut);

		mainButton.setOnCheckedChangeListener(this);
		produceButton.setOnCheckedChangeListener(this);
		shopButton.setOnCheckedChangeListener(this);
		myButton.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking calls arrive with isChecked false and are ignored, so only the newly checked
		// button switches tabs.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.main_radbut:
				whichTab = "main";
				tabHost.setCurrentTabByTag("main");
				break;
			case R.id.produce_radbut:
				whichTab = "produce";
				tabHost.setCurrentTabByTag("produce");
				break;
			case R.id.purchase_radbut:
				whichTab = "shop";
				tabHost.setCurrentTabByTag("shop");
				break;
			case R.id.my_Radbut:
				whichTab = "my";
				tabHost.setCurrentTabByTag("my");
				break;
			}
		}
	}
	
	/**
	 * Public entry point that re-runs the cart count query and refreshes the badge.
	 */
	public void Sss(){
		new getProductNumberAsyn().execute();
	} 

class getProductNumberAsyn extends AsyncTask<Void, Void, String>{

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Null, "neterror" and an empty rows array all leave the badge as it was.
		if (result != null) {
			if (!result.equals("neterror")) {
				if (!result.equals("{\"rows\":[]}")) {
					try {
						JSONObject jsb = (new JSONObject(result)).getJSONArray("rows").getJSONObject(0);
						productAllNumber = jsb.getString("totalnum");
						// isEmpty is tested on the untrimmed value but "0" after trim, so "3"
						// shows the badge with 3, while "" or " 0 " hides it.
						if (!productAllNumber.isEmpty()&&!productAllNumber.trim().equals("0")) {
							product_num.setVisibility(View.VISIBLE);
							product_num.setText(""+productAllNumber);
						}else{
							product_num.setVisibility(View.GONE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	protected String doInBackground(Void... arg0) {
		 Map<String, String> map = new HashMap<String, String>();
		  // Back_Code is "XS" followed by the DWDM value from stored user data.
		  map.put("Back_Code","XS"+MyUtil.getUserDataXX("DWDM", MainActivity.this)); //单位代码
		  String jsonString = HttpUtility.postUrl(SHOPNUMBER_URL, map);
		return jsonString ;
	}
	
}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
		}
		return false;
	}
}

/*
 * Order form for the local cart. onCreate loads the lines through MytabCursor over the helper's
 * writable database and shows the first line, the total, the current date and a receiver. The
 * receiver is either the stored store record or the homeowner returned by FangZhuXinXi, and
 * arr_man, arr_tel and arr_address always hold whichever receiver is on screen. Submitting
 * disables the button and runs SubmitAsyn, which posts its requests in order and stops at the
 * first unexpected reply. onPostExecute then either clears the local cart and opens the new order,
 * or re-enables the button and shows the reply. The helper stays open for the Activity's life and
 * is closed in onDestroy.
 */
package pelvabex;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.TusSharedPreference;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pribebex.DingDanXiangQing;

import utils.Exit_Util;
import utils.HttpUtility;
import utils.IMAGEUtils;
import utils.MyDatabaseHelper;
import utils.MyUtil;
import utils.MytabCursor;
import utils.Produce;
import utils.URLinterface;

/**
 * 填写订单: the order form of the local restock cart (myproduce). Submit copies the lines into the
 * server cart ("XS"+DWDM), which must hold no lines of its own, and submits it, then empties the
 * local cart.
 */
public class TianXieDingDan extends Activity {
	private String ISDOWNORDER_URL = URLinterface.URL + "query?proname=MJ0C04";
	private String INSERTORDER_URL = URLinterface.URL + "work?proname=IN0S03";
	private String UPLOADORDER_URL = URLinterface.URL + "work?proname=IN0K07";
	private String UPLOADORDERURL_URL = URLinterface.URL + "work?proname=IN0S04";
	private String NOTPAY_URL = URLinterface.URL + "query?proname=JJ0024";
	private String CARTNUM_URL = URLinterface.URL + "query?proname=MJH156";

	private ImageView fanhui_tianxiedingdan;
	private TextView shouhuoren_tianxiedingdan, dianhuahaoma_tianxiedingdan, didian_tianxiedingdan;
	private RelativeLayout chanpinqingdan_xianxi;
	private ImageView chanpintupian_tianxiedingdan;
	private TextView xianshi_biaoti, num_tianxiedingdan, daikuangjine_tianxiedingdan, day_tianxiedingdan;
	private RadioButton zuokucun, zhijiekehu;
	private Button tijiao_tianxiedingdan;

	private SQLiteOpenHelper helper;
	private MytabCursor cur;
	private List<Produce> li;
	private TusSharedPreference tsp;
	/**
	 * These are the receiver fields sent with the order. onCreate sets them through showStore
	 * before the submit button can be pressed.
	 */
	private String arr_man = "", arr_tel = "", arr_address = "";
	/**
	 * Written in doInBackground and read in onPostExecute, which runs only after doInBackground
	 * has returned.
	 */
	private String newBackCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Exit_Util.getInstance().addActivity(this);
		setContentView(R.layout.tian_xie_ding_dan);
		init();
		tsp = new TusSharedPreference(this);
		helper = new MyDatabaseHelper(this);
		cur = new MytabCursor(helper.getWritableDatabase());
		// The cart is read once here, so the line shown and the total reflect the cart as it was
		// when this screen opened.
		li = cur.find();

		showStore();
		// Only the first line is shown; the full list opens from chanpinqingdan_xianxi.
		Produce first = li.get(0);
		xianshi_biaoti.setText(first.getName());
		num_tianxiedingdan.setText("X" + first.getNum());
		IMAGEUtils.displayImage(URLinterface.Image_URL + "salsa/product_photo/" + first.getPic(),
				chanpintupian_tianxiedingdan);
		float allmoney = 0;
		for (Produce p : li) {
			// Each price is stored as text and parsed. For example, "12.5" x 3 plus "4" x 2 gives
			// 45.5, which gs_Float then formats for display.
			allmoney += Float.valueOf(p.getPice()) * p.getNum();
		}
		daikuangjine_tianxiedingdan.setText("¥" + MytabCursor.gs_Float(allmoney + ""));
		day_tianxiedingdan.setText(MyUtil.getDateTime());

		fanhui_tianxiedingdan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		chanpinqingdan_xianxi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(TianXieDingDan.this, ChanPinQingDanLieBiao.class));
			}
		});
		zuokucun.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showStore();
			}
		});
		zhijiekehu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(TianXieDingDan.this, FangZhuXinXi.class), 1);
			}
		});
		tijiao_tianxiedingdan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled before the task starts so a second tap cannot send the order twice;
				// onPostExecute enables it again only on failure.
				tijiao_tianxiedingdan.setEnabled(false);
				new SubmitAsyn().execute();
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (helper != null) {
			helper.close();
		}
		super.onDestroy();
	}

	private void init() {
		fanhui_tianxiedingdan = (ImageView) findViewById(R.id.fanhui_tianxiedingdan);
		shouhuoren_tianxiedingdan = (TextView) findViewById(R.id.shouhuoren_tianxiedingdan);
		dianhuahaoma_tianxiedingdan = (TextView) findViewById(R.id.dianhuahaoma_tianxiedingdan);
		didian_tianxiedingdan = (TextView) findViewById(R.id.didian_tianxiedingdan);
		chanpinqingdan_xianxi = (RelativeLayout) findViewById(R.id.chanpinqingdan_xianxi);
		chanpintupian_tianxiedingdan = (ImageView) findViewById(R.id.chanpintupian_tianxiedingdan);
		xianshi_biaoti = (TextView) findViewById(R.id.xianshi_biaoti);
		num_tianxiedingdan = (TextView) findViewById(R.id.num_tianxiedingdan);
		zuokucun = (RadioButton) findViewById(R.id.zuokucun);
		zhijiekehu = (RadioButton) findViewById(R.id.zhijiekehu);
		daikuangjine_tianxiedingdan = (TextView) findViewById(R.id.daikuangjine_tianxiedingdan);
		day_tianxiedingdan = (TextView) findViewById(R.id.day_tianxiedingdan);
		tijiao_tianxiedingdan = (Button) findViewById(R.id.tijiao_tianxiedingdan);
	}

	/** 做库存: the receiver is the agent's own store (stored info). */
	private void showStore() {
		// Reads the store record saved by HomeActivity; the first entry of rows supplies the
		// receiver.
		JSONObject jo = JSONObject.parseObject(tsp.getInfo()).getJSONArray("rows").getJSONObject(0);
		showReceiver(jo.getString("contact_man"), jo.getString("agent_tel"), jo.getString("agent_address"));
	}

	private void showReceiver(String man, String tel, String address) {
		arr_man = man;
		arr_tel = tel;
		arr_address = address;
		shouhuoren_tianxiedingdan.setText("收货人: " + man);
		dianhuahaoma_tianxiedingdan.setText(tel);
		didian_tianxiedingdan.setText("收货地址: " + address);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 直接客户: the homeowner from FangZhuXinXi becomes the receiver; leaving it without a
		// result goes back to 做库存.
		if (resultCode == 111) {
			// Only a result code of 111 carries the homeowner's fields, and data is read only in
			// this branch.
			showReceiver(data.getStringExtra("fangzhuxingming"), data.getStringExtra("fangzhudianhua"),
					data.getStringExtra("fangzhudizhi"));
		} else {
			// Re-checks 做库存 so the radio buttons match the receiver that is shown again.
			zuokucun.setChecked(true);
			showStore();
		}
	}

	/**
	 * The server-cart checkout in one go: header (MJ0C04, IN0S03 when there is none), a stop when
	 * the cart already holds lines (MJH156), each line (IN0K07), submit (IN0S04), then the new
	 * order's code (first row of JJ0024, the unpaid orders). Returns "ok" or the reply that
	 * stopped it.
	 */
	class SubmitAsyn extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String agentCode = MyUtil.getUserDataXX("DWDM", TianXieDingDan.this);
			String yhdm = MyUtil.getUserDataXX("YHDM", TianXieDingDan.this);
			// The server cart code is "XS" followed by the agent's DWDM, so a DWDM of 1001 gives
			// XS1001.
			String backCode = "XS" + agentCode;
			Map<String, String> map = new HashMap<String, String>();
			map.put("LS.DWDM", agentCode);
			String result = HttpUtility.postUrl(ISDOWNORDER_URL, map);
			// A "neterror" reply ends the task, and that text becomes the failure reason shown in
			// the toast.
			if (result.equals("neterror")) {
				return result;
			}
			// An empty rows array means no header exists yet, so one is inserted. The map still
			// holds LS.DWDM, so the insert carries it too.
			if (result.equals("{\"rows\":[]}")) {
				map.put("LS.XM", MyUtil.textToUrlCode(MyUtil.getUserDataXX("XM", TianXieDingDan.this)));
				map.put("action", "insert");
				result = HttpUtility.postUrl(INSERTORDER_URL, map);
				if (!result.equals("{\"result\":\"ok\"}")) {
					return result;
				}
			}
			// Lines already in the server cart would join this order.
			Map<String, String> cart = new HashMap<String, String>();
			cart.put("Back_Code", backCode);
			result = HttpUtility.postUrl(CARTNUM_URL, cart);
			if (result.equals("neterror")) {
				return result;
			}
			// Only the first row's totalnum is checked. Any value above 0 stops the task before a
			// single line is sent.
			if (JSONObject.parseObject(result).getJSONArray("rows").getJSONObject(0).getIntValue("totalnum") > 0) {
				return "进货单中已有商品，请先结算";
			}
			// The qyzk value from the stored store record is sent with every line.
			String qyzk = JSONObject.parseObject(tsp.getInfo()).getJSONArray("rows").getJSONObject(0)
					.getString("qyzk");
			// One request is sent per local line, in cart order. A failed reply stops the loop,
			// and this code does not take back lines that were already posted.
			for (Produce p : li) {
				Map<String, String> line = new HashMap<String, String>();
				line.put("Back_Code", backCode);
				line.put("QYZK", qyzk);
				line.put("LS.YHDM", MyUtil.textToUrlCode(yhdm));
				line.put("BFDH", "");
				line.put("Product_Num", p.getNum() + "");
				line.put("d_PXH", "");
				line.put("Agent_Code", agentCode);
				line.put("Product_Code", p.getId());
				line.put("Product_MJ", "");
				line.put("Product_Memo", "");
				line.put("action", "insert");
				result = HttpUtility.postUrl(UPLOADORDER_URL, line);
				// A line reply counts as success when it contains "ok" anywhere, while the header
				// and submit replies must equal {"result":"ok"} exactly.
				if (!result.contains("ok")) {
					return result;
				}
			}
			Map<String, String> order = new HashMap<String, String>();
			order.put("Back_Code", backCode);
			order.put("exp_name", MyUtil.textToUrlCode(""));
			order.put("LS.YHDM", MyUtil.textToUrlCode(yhdm));
			order.put("Arr_Man", MyUtil.textToUrlCode(arr_man));
			order.put("Arr_Tel", arr_tel);
			order.put("Arr_Address", MyUtil.textToUrlCode(arr_address));
			order.put("Demo", MyUtil.textToUrlCode(""));
			order.put("action", "call");
			// The submit request carries the receiver currently chosen on screen, URL-encoded
			// except for the phone number.
			result = HttpUtility.postUrl(UPLOADORDERURL_URL, order);
			if (!result.equals("{\"result\":\"ok\"}")) {
				return result;
			}
			Map<String, String> m = new HashMap<String, String>();
			m.put("agent_code", agentCode);
			result = HttpUtility.postUrl(NOTPAY_URL, m);
			// The first row of the unpaid orders is taken as the new order. An empty list is
			// returned as the failure reason.
			if (result.equals("neterror") || result.equals("{\"rows\":[]}")) {
				return result;
			}
			newBackCode = JSONObject.parseObject(result).getJSONArray("rows").getJSONObject(0)
					.getString("back_code");
			return "ok";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result.equals("ok")) {
				// The local cart is emptied only after every step succeeded, so after a failure
				// the same lines are still there for another try.
				cur.deleteAll();
				Intent in = new Intent(TianXieDingDan.this, DingDanXiangQing.class);
				in.putExtra("back_code", newBackCode);
				// The detail screen receives the new order's code and its status text.
				in.putExtra("sts", "等待付款");
				startActivity(in);
				finish();
			} else {
				tijiao_tianxiedingdan.setEnabled(true);
				Toast.makeText(TianXieDingDan.this, "提交订单失败:" + result, Toast.LENGTH_SHORT).show();
			}
		}
	}
}

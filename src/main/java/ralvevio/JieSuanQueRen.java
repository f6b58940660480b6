/*
 * Runs an order confirmation and settlement screen. onCreate fills the recipient fields from
 * stored info, then starts three background requests for product lines, account balance and
 * settlement totals, each posting "XS" plus the agent code as Back_Code. Their results fill shared
 * fields: mlist, isMian, hkze, dq_num and butieShengyu. Submitting needs a non-empty mlist and a
 * confirmed dialog, and isMian then picks the screen opened on success. The subsidy screen is
 * started with request code 1110, and a 11101 result reloads the settlement totals.
 */
package ralvevio;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.BaseActivity;
import com.shop.helputil.TusSharedPreference;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pelvabex.BuTieDiKou_LieBiao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obronix.MainActivity;

import utils.HttpUtility;
import utils.IMAGEUtils;
import utils.MyApplication;
import utils.MyUtil;
import utils.URLinterface;

import pribebex.NotPaymentActivity;

/**
 * 订单提交&结算页面
 * 
 */
public class JieSuanQueRen extends BaseActivity {
	/**
	 * Every endpoint is built on URLinterface.URL; the three query endpoints read data, the work
	 * endpoint writes the order.
	 */
	private String GETSOMEMONEY_RUL = URLinterface.URL + "query?proname=MJP135";// 获取余额
	private String UPLOADORDERURL_URL = URLinterface.URL + "work?proname=IN0S04";// 提交订单
	private String SETTLEMENT_URL = URLinterface.URL + "query?proname=MJ0S90";// 获取货款
	private String PRODUCT_URL = URLinterface.URL + "query?proname=MJ0045";// 获取商品
	/**
	 * Filled by getProductAsyn and handed to the adapter as the same list object; the submit
	 * button checks its size before allowing an order.
	 */
	private List<Map<String, String>> mlist = new ArrayList<Map<String, String>>();
	private LinearLayout jsqr_smzdd, jsqr_btdhk;
	private TextView jsqr_nameTxt, jsqr_phoneTxt, jsqr_adressTxt,jsqr_sybt,jsqr_moneyHintTxt,jsqr_sfkTxt,jsqr_zmyeTxt,jsqr_tjTxt;
	/**
	 * Set from pay_amount in the balance response; it stays 0 if that request fails, so a later
	 * successful submit then goes to the main screen.
	 */
	private double isMian = 0;
	private ListView jsqr_listview;
	private EditText jsqr_beizhu;
	private ImageView jsqr_title_back;
	/**
	 * Its stored info parses as JSON with a "rows" array; the first row supplies contact, phone
	 * and address, both for display and again at submit time.
	 */
	private TusSharedPreference tsp = new TusSharedPreference(this);
	/**
	 * Set in onCreate before any click handler can run; the subsidy screen and order submission
	 * both use it.
	 */
	private String orderCode = "";
	/**
	 * Empty until the settlement request succeeds, so until then the subsidy button ignores taps.
	 */
	private String butieShengyu = "";
	/**
	 * Both come from the settlement response and are passed to the subsidy screen; they remain
	 * null if settlement never loads.
	 */
	private String hkze, dq_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiesuanqueren);
		/** 获取对应标识 */
		String agentCode = MyUtil.getUserDataXX("DWDM", JieSuanQueRen.this);
		// For example, agent code 1001 gives "XS1001".
		orderCode = "XS" + agentCode;
		Log.e("生成的ordercode", orderCode);

		// initView must run first because the next two calls use the views it finds; the three
		// tasks then run without a fixed completion order and each updates its own views.
		initView();
		initViewData();
		initOnClick();
		new getProductAsyn().execute();// 获取商品信息
		new getSomeMoneyAsyn().execute();// 获取当前余额
		new getSettlementAsyn().execute();// 获取货款&补贴
	}

	/** 读取收货人及地址数据 */
	private void initViewData() {
		try {
			
			// Only the first row is used; if the text doesn't parse or a key is missing, the
			// exception is printed and the fields keep their layout text.
			JSONArray jsa = new JSONObject(tsp.getInfo()).getJSONArray("rows");
			
			jsqr_nameTxt.setText(jsa.getJSONObject(0).getString("contact_man"));
			jsqr_phoneTxt.setText(jsa.getJSONObject(0).getString("agent_tel"));
			jsqr_adressTxt.setText(jsa.getJSONObject(0).getString("agent_address"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
 
	}

	private void initOnClick() {
		jsqr_smzdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 实名制订单
				Intent into = new Intent(JieSuanQueRen.this, ShiMingZhiDingDan.class);
				into.putExtra("orderCode", orderCode);
				startActivity(into);
			}
		});
		jsqr_btdhk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the subsidy screen only when butieShengyu is non-empty and MyUtil.isString
				// returns false for it; otherwise the tap does nothing.
				if (!MyUtil.isString(butieShengyu) && !butieShengyu.equals("")) {
					// 补贴抵扣
					Intent into = new Intent(JieSuanQueRen.this, BuTieDiKou_LieBiao.class);
					into.putExtra("orderCode", orderCode);
					into.putExtra("hkze", hkze);
					into.putExtra("dq_num", dq_num);
					// The request code 1110 is what onActivityResult checks for.
					startActivityForResult(into, 1110);
				}

			}
		});
		/** 退出结算确认界面 */
		jsqr_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// 提交订单
		jsqr_tjTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty list means the product request returned nothing usable, so no order can
				// be sent.
				if (mlist.size() <= 0) {
					// 判断listview是否有东西
					showNormalDialog("提示", "没有选中产品不能提交!");
				} else {
					showNormalDialog("提示", "您确定要提交订单么", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The upload runs only from the confirm listener of the dialog, never
							// directly from the button.
							new uploadOrderAsyn().execute(); // 提交订单
						}
					});

				}

			}
		});

	}

	private void initView() {
		jsqr_smzdd = (LinearLayout) findViewById(R.id.jsqr_smzdd);
		jsqr_title_back = (ImageView) findViewById(R.id.jsqr_title_back);
		jsqr_nameTxt = (TextView) findViewById(R.id.jsqr_nameTxt);
		jsqr_phoneTxt = (TextView) findViewById(R.id.jsqr_phoneTxt);
		jsqr_adressTxt = (TextView) findViewById(R.id.jsqr_adressTxt);
		jsqr_listview = (ListView) findViewById(R.id.jsqr_listview);
		jsqr_beizhu = (EditText) findViewById(R.id.jsqr_beizhu);
		jsqr_btdhk = (LinearLayout) findViewById(R.id.jsqr_btdhk);
		jsqr_sybt=(TextView)findViewById(R.id.jsqr_sybt);
		jsqr_moneyHintTxt=(TextView)findViewById(R.id.jsqr_moneyHintTxt);
		jsqr_sfkTxt=(TextView)findViewById(R.id.jsqr_sfkTxt);
		jsqr_zmyeTxt=(TextView)findViewById(R.id.jsqr_zmyeTxt);
		jsqr_tjTxt=(TextView)findViewById(R.id.jsqr_tjTxt);
	}

	/** 补贴抵扣成功 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must match; any other result, including cancel, leaves the shown totals as
		// they are.
		if (requestCode == 1110 && resultCode == 11101) {
			// 把用过的补贴再加载一次
			new getSettlementAsyn().execute();
		}
	}

	// 获取商品信息
	class getProductAsyn extends AsyncTask<Void, Void, String> {
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				// An empty rows array and "neterror" show the same error dialog containing the raw
				// result.
				if (result.equals("{\"rows\":[]}")) {
					showNormalDialog("提示", "获取产品数据出错:" + result);
				} else if (result.equals("neterror")) {
					showNormalDialog("提示", "获取产品数据出错:" + result);
				} else {
					try {
						// Each row is copied into a map of strings; note "product_id" takes the
						// reven_num value. A missing key makes getString throw and stops the loop,
						// so earlier rows stay in mlist but the adapter is never set.
						JSONArray jsa = new JSONObject(result).getJSONArray("rows");
						for (int i = 0; i < jsa.length(); i++) {
							JSONObject jsb = jsa.getJSONObject(i);
							Map<String, String> map = new HashMap<String, String>();
							map.put("store_no", jsb.getString("store_no"));
							map.put("disaccount_price", jsb.getString("disaccount_price"));
							map.put("back_code", jsb.getString("back_code"));
							map.put("pack_num", jsb.getString("pack_num"));
							map.put("product_id", jsb.getString("reven_num"));
							map.put("product_name", jsb.getString("product_name"));
							map.put("fact_num", jsb.getString("fact_num"));
							map.put("product_mj", jsb.getString("product_mj"));
							map.put("type_ls", jsb.getString("type_ls"));
							map.put("complete_date", jsb.getString("complete_date"));
							map.put("dif_num", jsb.getString("dif_num"));
							map.put("id", jsb.getString("id"));
							map.put("back_amount", jsb.getString("back_amount"));
							map.put("back_reason", jsb.getString("back_reason"));
							map.put("product_size", jsb.getString("product_size"));
							map.put("type_agent", jsb.getString("type_agent"));
							map.put("back_type", jsb.getString("back_type"));
							map.put("product_image", jsb.getString("product_image"));
							map.put("zk", jsb.getString("zk"));
							map.put("pcs_dj", jsb.getString("pcs_dj"));
							map.put("fact_amount", jsb.getString("fact_amount"));
							map.put("ticket_num", jsb.getString("ticket_num"));
							map.put("product_price", jsb.getString("product_price"));
							map.put("product_color", jsb.getString("product_color"));
							map.put("series_name", jsb.getString("series_name"));
							map.put("ware_code", jsb.getString("ware_code"));
							map.put("pxh", jsb.getString("pxh"));
							map.put("store_num", jsb.getString("store_num"));
							map.put("reved_num", jsb.getString("reved_num"));
							map.put("back_num", jsb.getString("back_num"));
							map.put("price_type", jsb.getString("price_type"));
							map.put("pack_memo", jsb.getString("pack_memo"));
							map.put("product_code", jsb.getString("product_code"));
							map.put("product_untl", jsb.getString("product_untl"));
							map.put("pack_nums", jsb.getString("pack_nums"));
							map.put("product_info", jsb.getString("product_info"));
							map.put("check_num", jsb.getString("check_num"));
							map.put("series_code", jsb.getString("series_code"));
							mlist.add(map);
						}
						
						// The list height is set after the adapter so that there are rows to
						// measure.
						jsqr_listview.setAdapter(new tabListview(mlist));
						MyUtil.setListViewHeight(jsqr_listview);//自适应高度
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

		}

		@Override
		protected String doInBackground(Void... params) {
			Map<String, String> map = new HashMap<String, String>();
			try {
				// If the user data lacks DWDM, the exception is printed and the request goes out
				// without a Back_Code.
				String agentCode = ((JSONObject) MyApplication.getUser_date().get(0)).getString("DWDM");
				map.put("Back_Code", "XS" + agentCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonString = HttpUtility.postUrl(PRODUCT_URL, map);
			return jsonString;
		}
	}

	/** 获取订单&货款信息 */
	private class getSettlementAsyn extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// 网络错误或无数据时不做处理
			if (result != null && !result.equals("neterror") && !result.equals("{\"rows\":[]}")) {
				try {
					JSONArray jsa = new JSONObject(result).getJSONArray("rows");
					try {
						// dq_num is optional here; any failure reading it falls back to "0".
						dq_num =jsa.getJSONObject(0).getString("dq_num");
					} catch (Exception e) {
						dq_num="0";
					}
					// finall_je and bttotal_amount are required; a missing key aborts the update
					// and leaves the earlier values and text in place.
					hkze=jsa.getJSONObject(0).getString("finall_je");
					butieShengyu=jsa.getJSONObject(0).getString("bttotal_amount");
					jsqr_sybt.setText("¥:"+butieShengyu);
					// For example, hkze "120.00" with memo "m" shows "本单实付:120.00\t(m)".
					jsqr_moneyHintTxt.setText("本单实付:"+hkze+"\t("+jsa.getJSONObject(0).getString("memo")+")");
					jsqr_sfkTxt.setText("实付款：¥ "+hkze);
					

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			Map<String, String> map = new HashMap<String, String>();
			try {
				String agentCode = ((JSONObject) MyApplication.getUser_date().get(0)).getString("DWDM");
				map.put("Back_Code", "XS" + agentCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonString = HttpUtility.postUrl(SETTLEMENT_URL, map);
			Log.e("获取货款数据", "参数:" + map.toString() + "结果:" + jsonString);
			Log.e("获取货款数据", "接口:" + SETTLEMENT_URL);
			return jsonString;
		}
	}

	/** 获取余额 */
	private class getSomeMoneyAsyn extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result shows nothing, and the balance text keeps its layout value.
			if (result != null) {
				if (result.equals("neterror")) {
					showNormalDialog("提示", "您的网络太不给力了:" + result);
				} else if (result.equals("{\"rows\":[]}")) {
					showNormalDialog("提示", "获取余额出错:" + result);
				} else {
					try {
						JSONArray jsa = new JSONObject(result).getJSONArray("rows");
						

						
						String showMessage = "本期共 " + jsa.getJSONObject(0).getString("ticks") + " 个订单，" + "总计 "+ jsa.getJSONObject(0).getString("finall_amount")+" 元，" + "账面余额 "+jsa.getJSONObject(0).getString("agent_amount")+" 元，"+jsa.getJSONObject(0).getString("pay_memo");
						// isMian is read only by the submit result handler to choose the next
						// screen.
						isMian = Double.parseDouble(jsa.getJSONObject(0).getString("pay_amount"));
						
						jsqr_zmyeTxt.setText("账面余额 "+jsa.getJSONObject(0).getString("agent_amount"));
						

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			Map<String, String> map = new HashMap<String, String>();
			/** 获取对应标识 */
			String agentCode = MyUtil.getUserDataXX("DWDM", JieSuanQueRen.this);
			map.put("Back_Code", "XS" + agentCode);
			String jsonString = HttpUtility.postUrl(GETSOMEMONEY_RUL, map);
			Log.e("SettlementActivity_获取余额", "map=" + map + "结果" + jsonString);
			Log.e("SettlementActivity_获取余额", "接口=" + GETSOMEMONEY_RUL);
			return jsonString;
		}
	}

	/**
	 * Adapter over the list passed in; item ids are simply the row positions.
	 */
	class tabListview extends BaseAdapter {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();

		public tabListview(List<Map<String, String>> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call, so convertView is never reused.
			convertView = LayoutInflater.from(JieSuanQueRen.this).inflate(R.layout.settlement_listview_item, null);
			CheckBox check = (CheckBox) convertView.findViewById(R.id.jinhuodan_check);
			check.setVisibility(View.INVISIBLE);
			TextView jinhuodan_title = (TextView) convertView.findViewById(R.id.jinhuodan_biaoti);
			TextView jinhuodan_pice = (TextView) convertView.findViewById(R.id.jinhuodan_jiage);
			TextView jinhuodan_danjia = (TextView) convertView.findViewById(R.id.jinhuodan_danjia);
			TextView jinhuodan_num1 = (TextView) convertView.findViewById(R.id.jinhuodan_shuliang);
			ImageView typeImage = (ImageView) convertView.findViewById(R.id.shopcar_listview_typeimage);
			jinhuodan_num1.setText("10");
			jinhuodan_num1.setBackgroundColor(getResources().getColor(R.color.white));
			ImageView shangping_show = (ImageView) convertView.findViewById(R.id.jinhuodan_tupian);
			// A type text longer than one character selects one of four icons, and other long
			// texts keep the layout's default icon; a text of zero or one character hides the
			// icon.
			String backType = list.get(position).get("back_type");
			// 设置产品类型标识
			if (backType.length() > 1) {
				if (backType.equals("代金券")) {
					typeImage.setBackground(getResources().getDrawable(R.drawable.voucher_icon));
					jinhuodan_num1.setFocusable(false);
					jinhuodan_num1.setFocusableInTouchMode(false);
					jinhuodan_num1.setClickable(false);
				} else if (backType.equals("配套")) {
					typeImage.setBackground(getResources().getDrawable(R.drawable.mating_icon));
				} else if (backType.equals("满就送")) {
					typeImage.setBackground(getResources().getDrawable(R.drawable.give_icon));
				} else if (backType.equals("套餐")) {
					typeImage.setBackground(getResources().getDrawable(R.drawable.combo_icon));
				}

			} else {
				typeImage.setVisibility(View.GONE);
			}
			// 加载数据
			jinhuodan_title.setText(list.get(position).get("product_info"));
			DecimalFormat df = new DecimalFormat("#0.00");
			// Amounts are shown with two decimals, e.g. back_amount "12.5" shows "¥ 12.50" and
			// product_price "3" shows " x 3.00".
			double pice = Double.parseDouble(list.get(position).get("back_amount"));
			jinhuodan_pice.setText("¥ " + df.format(pice));
			double pice2 = Double.parseDouble(list.get(position).get("product_price"));
			jinhuodan_danjia.setText(" x " + df.format(pice2));
			jinhuodan_num1.setText(list.get(position).get("back_num"));
			// The image path is Image_URL plus "salsa/product_photo/" plus the row's product_image
			// name.
			IMAGEUtils.displayImage(URLinterface.Image_URL + "salsa/product_photo/" + list.get(position).get("product_image"), shangping_show);
			return convertView;
		}
	}

	
	 //提交订单
	private class uploadOrderAsyn extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog stays up until onPostExecute receives a non-null result.
			showDoingialog("正在提交...");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				dismissDoingDialog();
				// Success needs an exact text match; a non-negative isMian opens the main screen
				// with "to"="main", while a negative one, e.g. pay_amount "-50", opens
				// NotPaymentActivity. Responses other than these three give no message.
				if (result.equals("{\"result\":\"ok\"}")) {
					if (isMian >= 0) {
						Intent intent = new Intent(JieSuanQueRen.this, MainActivity.class);
						intent.putExtra("to", "main");
						startActivity(intent);
						finish();
					} else {
						Intent intent = new Intent(JieSuanQueRen.this, NotPaymentActivity.class);
						startActivity(intent);
						finish();
					}
				} else if (result.equals("neterror")) {
					showNormalDialog("提示", "您的网络太不给力了:" + result);
				} else if (result.equals("{\"rows\":[]}")) {
					showNormalDialog("提示", "提交出错了:" + result);
				}
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			Map<String, String> map = new HashMap<String, String>();
			try {
				String yhdm = MyUtil.getUserDataXX("YHDM", JieSuanQueRen.this);
				// Recipient data is read again from stored info at submit time; every text value
				// except the phone and action is passed through MyUtil.textToUrlCode. A
				// JSONException leaves the map partly filled, and it is still posted.
				JSONArray jsa = new JSONObject(tsp.getInfo()).getJSONArray("rows");
				map.put("Back_Code", orderCode);
				map.put("exp_name", MyUtil.textToUrlCode(""));
				map.put("LS.YHDM", MyUtil.textToUrlCode(yhdm));
				map.put("Arr_Man", MyUtil.textToUrlCode(jsa.getJSONObject(0).getString("contact_man")));
				map.put("Arr_Tel", jsa.getJSONObject(0).getString("agent_tel"));
				map.put("Arr_Address", MyUtil.textToUrlCode(jsa.getJSONObject(0).getString("agent_address")));
				map.put("Demo", MyUtil.textToUrlCode(jsqr_beizhu.getText().toString()));
				map.put("action", "call");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The response text goes to onPostExecute, which matches it against the known replies.
			String jsonString = HttpUtility.postUrl(UPLOADORDERURL_URL, map);
			Log.e("提交订单返回结果", "参数:" + map.toString() + "结果:" + jsonString);
			Log.e("提交订单返回结果", "接口=" + UPLOADORDERURL_URL);
			return jsonString;
		}
	}
	
	
	
	
}

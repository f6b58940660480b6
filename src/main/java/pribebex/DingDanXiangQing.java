/*
 * Shows the details of one order, found by the order code passed in the intent, and lets a pending
 * order be cancelled or sent on to payment. onCreate reads the intent, finds the views, starts a
 * background load and wires the buttons. The load task posts the order code to three query
 * endpoints and keeps their row lists in fields; its UI-thread callback then copies those rows
 * into the views. The status from the intent decides which buttons start hidden, and the loaded
 * status can afterwards only reveal the pay button. The cancel task posts the same code with a
 * delete action and closes the page when the server answers ok.
 */
package pribebex;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.iDengBao.PlaceOrder.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pelvabex.Hui_Kuang_Dan;

import my_view.Mylist;

import org.json.JSONException;
import org.json.JSONObject;

import utils.Exit_Util;
import utils.HttpUtility;
import utils.IMAGEUtils;
import utils.JsonUtil;
import utils.MytabCursor;
import utils.URLinterface;

public class DingDanXiangQing extends Activity {
	/**
	 * 服务器地址
	 */
	/** 取消订单 */
	private String QuXiao = URLinterface.URL + "work?proname=IN0003";
	/** 订单详情 */
	private String DingDanXiangQing_DingDanDate_URL = URLinterface.URL
			+ "query?proname=JJ0012";
	/** 补贴 */
	private String DingDanXiangQing_BuTie_URL = URLinterface.URL
			+ "query?proname=JJ0014";
	/** 产品详情 */
	private String DingDanXiangQing_ChanPin_URL = URLinterface.URL
			+ "query?proname=JJ0013";

	/**
	 * Rows from the order query; only element 0 is read, as a JSONObject, in onPostExecute.
	 */
	private List dingdanxiangqing_date;
	/**
	 * Rows from the product query; only the first row is shown here, and the full list is on the
	 * inventory page.
	 */
	private List dingdanxiangqing_chanpin_date;
	/**
	 * Subsidy rows behind MyXiangQingBuTie_Adapter, written on the worker thread and read only
	 * after onPostExecute attaches the adapter.
	 */
	private List dingdanxiangqing_butie_date;
	private List dingdanxuqiao_date;
	/**
	 * Status taken from the loaded order row and compared with the waiting-for-payment text in
	 * onPostExecute.
	 */
	private String zhuangtai = "";
	/**
	 * Status from the intent extra sts, which sets the starting visibility of the buttons.
	 */
	private String payType = "";

	protected void onCreate(Bundle savedInstanceState) {
		// 取消标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Exit_Util.getInstance().addActivity(this);
		setContentView(R.layout.dingdanxiangqing_activity);
		Intent its = getIntent();
		// Read before init(), which writes this code into the order-number label.
		Back_Code = its.getStringExtra("back_code");
		payType = its.getStringExtra("sts");
		// init() has to come before execute(): onPreExecute runs synchronously inside execute() on
		// this thread and uses the progress bar and scroll view that init() looks up.
		init();
		Asynctest_DingDanXiangQing dingdanxiangqing = new Asynctest_DingDanXiangQing();
		dingdanxiangqing.execute(0);
		setonclicklistion();
		// The pay button stays hidden until the loaded order waits for payment. Only the
		// waiting-for-payment status keeps the cancel button and the button bar visible.
		if (payType.equals("等待付款")) {
			tijiao_dingdanxiangqing.setVisibility(View.GONE);
			quxiao_dingdanxiangqing.setVisibility(View.VISIBLE);
		} else {
			tijiao_dingdanxiangqing.setVisibility(View.GONE);
			quxiao_dingdanxiangqing.setVisibility(View.GONE);
			anniu_dingdanxiangqing.setVisibility(View.GONE);
		}
		// Retry button on the network-error panel; each click builds a new task because an
		// AsyncTask instance can run only once.
		dingdanxiangqing_but.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Asynctest_DingDanXiangQing dingdanxiangqing = new Asynctest_DingDanXiangQing();
				dingdanxiangqing.execute(0);
			}
		});

	}

	/**
	 * 点击事件
	 */
	private void setonclicklistion() {
		fanhui_dingdanxiangqing
				.setOnClickListener(new FanHui_DingDanXiangQing_Listion());
		// Opens the full product list and passes the order code under the key backcode, which that
		// page reads.
		chanpinqingdan_xianxi_dingdanxiangqing.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(DingDanXiangQing.this,
						DingDanXiangQing_QingDanLieBiao.class);
				in.putExtra("backcode", Back_Code);
				startActivity(in);
			}
		});
		// Hands the order code and the raw paid amount to Hui_Kuang_Dan, then closes this page.
		// The button becomes visible only in the same onPostExecute call that sets
		// shifukuan_date1, so the amount is loaded before any click.
		tijiao_dingdanxiangqing.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intoto = new Intent(DingDanXiangQing.this,
						Hui_Kuang_Dan.class);
				intoto.putExtra("back_code", Back_Code);
				intoto.putExtra("shifukuan", (shifukuan_date1) + "");
				startActivity(intoto);
				finish();
			}

		});
		quxiao_dingdanxiangqing.setOnClickListener(new QuXiaoOnClickListener());

	}

	/**
	 * 获取页面组件
	 */
	private void init() {
		dingdanxiangqing_bar = (ProgressBar) findViewById(R.id.dingdanxiangqing_bar);
		dingdanxiangqing_but = (Button) findViewById(R.id.dingdanxiangqing_but);
		dingdanxiangqing_wangluo = (LinearLayout) findViewById(R.id.dingdanxiangqing_wangluo);
		scrollView_dingdanxiangqing = (ScrollView) findViewById(R.id.scrollView_dingdanxiangqing);
		anniu_dingdanxiangqing = (LinearLayout) findViewById(R.id.anniu_dingdanxiangqing);
		quxiao_dingdanxiangqing = (Button) findViewById(R.id.quxiao_dingdanxiangqing);
		tijiao_dingdanxiangqing = (Button) findViewById(R.id.tijiao_dingdanxiangqing);
		xuanzhongbutie_listview_dingdanxiangqing = (Mylist) findViewById(R.id.xuanzhongbutie_listview_dingdanxiangqing);
		num_dingdanxiangqing = (TextView) findViewById(R.id.num_dingdanxiangqing);
		xianshi_biaoti_dingdanxiangqing = (TextView) findViewById(R.id.xianshi_biaoti_dingdanxiangqing);
		chanpintupian_dingdanxiangqing = (ImageView) findViewById(R.id.chanpintupian_dingdanxiangqing);
		shifukuang_dingdanxiangqing = (TextView) findViewById(R.id.shifukuang_dingdanxiangqing);
		day_dingdanxiangqing = (TextView) findViewById(R.id.day_dingdanxiangqing);
		daikuangjine_tianxiedingdan_dingdanxiangqing = (TextView) findViewById(R.id.daikuangjine_tianxiedingdan_dingdanxiangqing);
		dingdanxiangqing_beizhu = (TextView) findViewById(R.id.dingdanxiangqing_beizhu);
		dianhuahaoma_dingdanxiangqing = (TextView) findViewById(R.id.dianhuahaoma_dingdanxiangqing);
		dingdanxiangqing_dizhi = (TextView) findViewById(R.id.dingdanxiangqing_dizhi);
		dingdanxiangqing_dianpumingcheng = (TextView) findViewById(R.id.dingdanxiangqing_dianpumingcheng);
		chanpinqingdan_xianxi_dingdanxiangqing = (RelativeLayout) findViewById(R.id.chanpinqingdan_xianxi_dingdanxiangqing);
		view_1_dingdanxiangqing = (TextView) findViewById(R.id.view_1_dingdanxiangqing);
		view_1_dingdanxiangqing.setText("订单编号: " + Back_Code);
		fanhui_dingdanxiangqing = (ImageView) findViewById(R.id.fanhui_dingdanxiangqing);

	}

	/**
	 * 详情列表页面
	 */
	private Mylist xuanzhongbutie_listview_dingdanxiangqing;

	/**
	 * One row per element of dingdanxiangqing_butie_date, showing bt_type and the bt_amount value
	 * formatted by MytabCursor.gs_Float.
	 */
	class MyXiangQingBuTie_Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list, as before any load has finished, counts as empty.
			return dingdanxiangqing_butie_date == null ? 0
					: dingdanxiangqing_butie_date.size();
		}

		@Override
		public Object getItem(int position) {
			return dingdanxiangqing_butie_date.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A fresh row is inflated on every call and convertView is ignored;
			// setListViewHeightBasedOnChildren2 also calls this with null to measure each row.
			View layout = getLayoutInflater().inflate(
					R.layout.xuanzhongbutie_listview_item, null);
			TextView xuanzhongbutie_leixing1 = (TextView) layout
					.findViewById(R.id.xuanzhongbutie_leixing);
			TextView xuanzhongbutie_jine1 = (TextView) layout
					.findViewById(R.id.xuanzhongbutie_jine);
			try {
				xuanzhongbutie_leixing1.setText(" - "
						+ ((JSONObject) dingdanxiangqing_butie_date
								.get(position)).getString("bt_type")
								.toString());
				xuanzhongbutie_jine1.setText("¥ "
						+ MytabCursor
								.gs_Float(((JSONObject) dingdanxiangqing_butie_date
										.get(position)).getString("bt_amount")
										.toString()));
			} catch (JSONException e) {
				// A row that lacks a key keeps whatever text was set before the failure and is
				// still returned.
				e.printStackTrace();
			}

			return layout;
		}

	}

	/**
	 * 页面一
	 */
	private ImageView fanhui_dingdanxiangqing;
	private RelativeLayout chanpinqingdan_xianxi_dingdanxiangqing;
	private TextView dianhuahaoma_dingdanxiangqing;
	private TextView dingdanxiangqing_dizhi;
	private TextView dingdanxiangqing_dianpumingcheng;
	private LinearLayout dingdanxiangqing_wangluo;
	private LinearLayout anniu_dingdanxiangqing;
	private String shifukuan_date1;
	private ProgressBar dingdanxiangqing_bar;
	/** 网络错误时重新加载 */
	private Button dingdanxiangqing_but;
	private String Back_Code;
	/** 取消 */
	private Button quxiao_dingdanxiangqing;
	/** 填写回廓单 */
	private Button tijiao_dingdanxiangqing;
	private ScrollView scrollView_dingdanxiangqing;

	/**
	 * 页面二
	 */
	/** 套餐数量显示 */
	private TextView num_dingdanxiangqing;
	/** 套餐标题显示 */
	private TextView xianshi_biaoti_dingdanxiangqing;
	/** 套餐图片显示 */
	private ImageView chanpintupian_dingdanxiangqing;
	/** 实付款 */
	private TextView shifukuang_dingdanxiangqing;
	/** 日期 */
	private TextView day_dingdanxiangqing;
	/** 待框金额填写 */
	private TextView daikuangjine_tianxiedingdan_dingdanxiangqing;
	private TextView dingdanxiangqing_beizhu;
	private TextView view_1_dingdanxiangqing;

	DecimalFormat df = new DecimalFormat("#.00"); // 保留两位小数

	/** 实现listview的没有滑动效果的Mylist设置方法 */
	public static void setListViewHeightBasedOnChildren2(Mylist listView) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter the list keeps its current height.
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes an unspecified spec in both directions, so each row reports its
			// natural size.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Row heights plus one divider between each pair; for example, three rows of 40 px with a
		// 2 px divider give 120 + 2 × 2 = 124.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/** 返回上个界面监听 */
	class FanHui_DingDanXiangQing_Listion implements OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}

	}

	/** 异步方法请求网络,请求成功之后设置数据 */
	class Asynctest_DingDanXiangQing extends AsyncTask<Integer, Integer, String> {

		@Override
		protected String doInBackground(Integer... params) {
			// The three queries share this one map, which holds only the order code, and run one
			// after another on the worker thread.
			Map<String, String> map1 = new HashMap<String, String>();
			map1.put("Back_Code", Back_Code);
			String jsonString = HttpUtility.postUrl(
					DingDanXiangQing_DingDanDate_URL, map1);
			String jsonString1 = HttpUtility.postUrl(
					DingDanXiangQing_BuTie_URL, map1);
			System.out.println("@@@@@:" + jsonString1);
			String jsonString2 = HttpUtility.postUrl(
					DingDanXiangQing_ChanPin_URL, map1);
			String string;
			// Only the order query's response is checked for the neterror marker; the subsidy and
			// product responses are parsed whatever they contain.
			if (jsonString.equals("neterror")) {
				string = "neterror";
			} else {
				dingdanxiangqing_date = JsonUtil.getList4JsonStringKey(
						jsonString, "rows");
				dingdanxiangqing_butie_date = JsonUtil.getList4JsonStringKey(
						jsonString1, "rows");
				dingdanxiangqing_chanpin_date = JsonUtil.getList4JsonStringKey(
						jsonString2, "rows");

				// onPostExecute treats any value other than neterror as success.
				string = "qingqiuchenggong";
			}
			return string;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPreExecute() {
			// INVISIBLE rather than GONE keeps the scroll view's layout space while the spinner
			// shows; the network-error panel stays as it is until the result arrives.
			dingdanxiangqing_bar.setVisibility(View.VISIBLE);
			scrollView_dingdanxiangqing.setVisibility(View.INVISIBLE);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dingdanxiangqing_bar.setVisibility(View.GONE);
			if (result.equals("neterror")) {
				scrollView_dingdanxiangqing.setVisibility(View.INVISIBLE);
				dingdanxiangqing_wangluo.setVisibility(View.VISIBLE);
			} else {
				scrollView_dingdanxiangqing.setVisibility(View.VISIBLE);
				dingdanxiangqing_wangluo.setVisibility(View.GONE);
				// One try block covers both sections, so a key missing from the order row also
				// skips the product section and the subsidy list.
				try {
					// Only the first order row is used.
					if (dingdanxiangqing_date.size() > 0) {
						// 设置页面一的数据
						dianhuahaoma_dingdanxiangqing
								.setText(((JSONObject) dingdanxiangqing_date
										.get(0)).getString("arr_tel")
										.toString());
						zhuangtai = ((JSONObject) dingdanxiangqing_date.get(0))
								.getString("sts").toString();

						// This only ever shows the button bar and the pay button; it never hides
						// them. Hiding depends on the status passed in the intent.
						if (zhuangtai.equals("等待付款")) {
							anniu_dingdanxiangqing.setVisibility(View.VISIBLE);
							tijiao_dingdanxiangqing.setVisibility(View.VISIBLE);
						}
						dingdanxiangqing_dizhi
								.setText(((JSONObject) dingdanxiangqing_date
										.get(0)).getString("arr_address")
										.toString());
						dingdanxiangqing_dianpumingcheng
								.setText(((JSONObject) dingdanxiangqing_date
										.get(0)).getString("arr_man")
										.toString());
						dingdanxiangqing_beizhu
								.setText("备注信息:"
										+ ((JSONObject) dingdanxiangqing_date
												.get(0)).getString("back_demo")
												.toString());
						daikuangjine_tianxiedingdan_dingdanxiangqing
								.setText("¥"
										+ MytabCursor
												.gs_Float((((JSONObject) dingdanxiangqing_date
														.get(0))
														.getString("back_amount")
														.toString())));
						day_dingdanxiangqing
								.setText(((JSONObject) dingdanxiangqing_date
										.get(0)).getString("back_date")
										.toString());
						// Kept in a field because the pay button's listener forwards this raw
						// string, not the formatted text.
						shifukuan_date1 = ((JSONObject) dingdanxiangqing_date
								.get(0)).getString("sf_amount").toString();
						shifukuang_dingdanxiangqing.setText("¥"
								+ MytabCursor.gs_Float(shifukuan_date1));
					}
					// 设置页面二的数据
					if (dingdanxiangqing_chanpin_date.size() > 0) {
						IMAGEUtils
								.displayImage(URLinterface.Image_URL
										+ "salsa/product_photo/"
										+ ((JSONObject) dingdanxiangqing_chanpin_date
												.get(0)).getString(
												"product_image").toString(),
										chanpintupian_dingdanxiangqing);
						xianshi_biaoti_dingdanxiangqing
								.setText(((JSONObject) dingdanxiangqing_chanpin_date
										.get(0)).getString("product_name")
										.toString());
						num_dingdanxiangqing
								.setText("X"
										+ ((JSONObject) dingdanxiangqing_chanpin_date
												.get(0)).getString("back_num")
												.toString());
						xuanzhongbutie_listview_dingdanxiangqing
								.setAdapter(new MyXiangQingBuTie_Adapter());
						// Must follow setAdapter, because the height helper returns early when
						// there is no adapter.
						setListViewHeightBasedOnChildren2(xuanzhongbutie_listview_dingdanxiangqing);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/** 取消订单点击监听 */
	class QuXiaoOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			// Each click starts a new cancel request, and nothing blocks another click while one
			// is still running.
			Asynctest_DingDanXiangQingQuXiao taa = new Asynctest_DingDanXiangQingQuXiao();
			taa.execute(0);

		}

	}

	/** 取消订单的请求网络类 */
	class Asynctest_DingDanXiangQingQuXiao extends
			AsyncTask<Integer, Integer, String> {
		/**
		 * The server's reason text, set on the worker thread and read in onPostExecute for the
		 * failure toast.
		 */
		private String reson;

		@Override
		protected String doInBackground(Integer... params) {

			Map<String, String> map1 = new HashMap<String, String>();
			map1.put("Back_Code", Back_Code);
			map1.put("action", "delete");
			// Stays empty if the response is not JSON, such as a plain neterror text, or has no
			// result key; onPostExecute then reports a network error.
			String result = "";
			String postUrl = HttpUtility.postUrl(QuXiao, map1);
			try {
				JSONObject aa = new JSONObject(postUrl);
				result = (String) aa.get("result");
				reson = (String) aa.get("reason");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			Toast.makeText(getApplication(), "正在取消", 1000).show();
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// ok closes the page and false shows the server's reason; anything else, including the
			// empty string, is shown as a network error.
			if (result.equals("ok")) {
				Toast.makeText(getApplication(), "订单取消成功!", 1500).show();
				finish();
			} else if (result.equals("false")) {
				Toast.makeText(getApplication(),
						"订单取消失败!原因:" + reson + "你后台的问题", 1500).show();
			} else {
				Toast.makeText(getApplication(), "网络连接错误!", 1500).show();
			}
		}

	}

	/**
	 * 退出键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, Back included, is passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
		}
		return super.onKeyDown(keyCode, event);
	}
}

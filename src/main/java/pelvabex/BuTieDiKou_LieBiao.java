/*
 * Shows the subsidy (补贴) entries that can be deducted from one order, lets the user check one, and
 * sends that choice back to the server. onCreate reads the order code, payable total and dq_num
 * from the Intent and starts Asynctest_DingDan. That task fills butiedidai_date on its background
 * thread, then builds the adapter. Tapping a row starts AsyncGet_bt_amount, which sets bt_amount,
 * and checks the row, which makes the adapter's getView set bt_code. The confirm text submits both
 * values through QueDing_Async, and the title text starts CheXiao_Async with a delete action;
 * either one closes the screen with result 11101 when the reply contains "ok".
 */
package pelvabex;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.BaseActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import utils.HttpUtility;
import utils.JsonUtil;
import utils.MyUtil;
import utils.URLinterface;

public class BuTieDiKou_LieBiao extends BaseActivity {

	String BuTie_URI = URLinterface.URL + "query?proname=JJ0004";
	private List item_list = new ArrayList();
	private List allBt = new ArrayList();
	/**
	 * Rows of the "rows" array from the list response, held as org.json JSONObjects with keys such
	 * as btlx, sybt, btfhgz, btbh, djq_id, pzh and xs. Asynctest_DingDan assigns it on a worker
	 * thread; the adapter and the row click listener read it on the UI thread.
	 */
	private List butiedidai_date; // 补贴数据
	private MyBuTieDiDai_Adapter butiedidaiadapter;
	private ImageView butiedikou_back;
	private TextView chexiao;
	private Button butiedikou_liebiao_but;
	private TextView butiedikou_liebiao_net;
	private RelativeLayout butiedikou_liebiao;
	private ProgressBar butiedikou_liaobiao_bar;
	private TextView butiedikouqueding_text;
	private ListView butiedikou_listview;
	private CheckBox butiedidai_check;
	/**
	 * Payable total from the Intent extra "hkze". The confirm listener parses it as a double, so
	 * it must hold a number.
	 */
	private String hkze = "";
	private String dq_num = "";
	private String orderCode = "";
	/**
	 * Progress dialog shared by the confirm and revoke tasks; each task's onPreExecute assigns it
	 * before its own onPostExecute dismisses it.
	 */
	private Dialog myDialog = null;
	/**
	 * Deduction amount for the checked row. It is cleared when each amount request starts and
	 * filled from the first element of that request's "rows".
	 */
	private String bt_amount = "";
	/**
	 * Set only in the adapter's getView, when the checked row is drawn.
	 */
	private String bt_code = "";// 补贴编号btbh
	/**
	 * Must run after setContentView, because findViewById searches the layout inflated there.
	 */
	private void init() {
		butiedikou_back = (ImageView) findViewById(R.id.butiedikou_back);
		chexiao = (TextView) findViewById(R.id.text_title_anzhuangshijing);
		butiedikou_liebiao_but = (Button) findViewById(R.id.butiedikou_liaobiao_but);
		butiedikou_liebiao_net = (TextView) findViewById(R.id.butiedikou_liaobiao_net);
		butiedikou_liebiao = (RelativeLayout) findViewById(R.id.butiedikou_liaobiao_view);
		butiedikou_liaobiao_bar = (ProgressBar) findViewById(R.id.butiedikou_liaobiao_bar);
		butiedikouqueding_text = (TextView) findViewById(R.id.butiedikouqueding_text);
		butiedikou_listview = (ListView) findViewById(R.id.butiedikou_listview);
	}

	/**
	 * Posts the tapped row's balance, djq_id, pzh and xs, together with the order code and dq_num,
	 * to the amount endpoint, and stores the returned bt_amount.
	 */
	private class AsyncGet_bt_amount extends AsyncTask<Void, Void, String> {
		private String sb_amount = "";
		private String djq_id = "";
		private String pzh = "";
		private String xs = "";

		public AsyncGet_bt_amount(String sb_amountStr, String djq_idStr, String pzhStr,
				String xsStr) {
			sb_amount = sb_amountStr;
			djq_id = djq_idStr;
			pzh = pzhStr;
			xs = xsStr;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			bt_amount = "";
			showDoingialog("正在计算补贴金额...");
		}

		@Override
		protected String doInBackground(Void... params) {
			HashMap<String, String> postParams = new HashMap<String, String>();
			postParams.put("back_code", orderCode);
			postParams.put("sb_amount", sb_amount);
			postParams.put("djq_id", djq_id);
			// Only pzh is passed through MyUtil.textToUrlCode before posting; the other values are
			// sent as they are.
			postParams.put("pzh", MyUtil.textToUrlCode(pzh));// 客户端转码
			postParams.put("xs", xs);
			postParams.put("dq_num", dq_num);

			String response = HttpUtility
					.postUrl(
							URLinterface.URL + URLinterface.urlGet_bt_amount,
							postParams);
			Log.e(" 获取补贴金额", "参数=" + postParams + "结果=" + response);
			Log.e(" 获取补贴金额", "接口:" + URLinterface.URL
					+ URLinterface.urlGet_bt_amount);
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissDoingDialog();
			if (result != null) {
				// 网络错误
				if (result.equals("neterror")) {
					showNormalDialog("网络提示", "网络连接错误:" + result);
					return;
				}

				// 计算错误
				if (result.contains(":[]}")) {
					showNormalDialog("提示", "计算补贴金额出错:" + result);
					return;
				}

				com.alibaba.fastjson.JSONObject jobj = com.alibaba.fastjson.JSONObject.parseObject(result);
				JSONArray jsa = jobj.getJSONArray("rows");

				// With an empty "rows" array, bt_amount stays empty, as it was cleared when this
				// request started.
				if (jsa.size() > 0) {
					com.alibaba.fastjson.JSONObject jo = jsa.getJSONObject(0);
					bt_amount = jo.getString("bt_amount");
				}

			} else {
				showNormalDialog("网络提示", "网络连接错误:" + result);
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.butiedikou_liebiao);
		// getStringExtra returns null when the extra is absent.
		orderCode = getIntent().getStringExtra("orderCode");
		hkze = getIntent().getStringExtra("hkze");
		dq_num = getIntent().getStringExtra("dq_num");
		init();
		Asynctest_DingDan ask = new Asynctest_DingDan();
		ask.execute(0);
		butiedikouqueding_text
				.setOnClickListener(new BuTieQueDingsetOnClickListener());
		// Hides the error text and the retry button, then loads again. It needs a new task object
		// because an AsyncTask instance can run only once.
		butiedikou_liebiao_but.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				butiedikou_liebiao_net.setVisibility(View.GONE);
				butiedikou_liebiao_but.setVisibility(View.GONE);
				Asynctest_DingDan ask = new Asynctest_DingDan();
				ask.execute(0);
			}
		});
		chexiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new CheXiao_Async().execute();
			}
		});
		/*
		 * CheckBox 点击失效，在父控件上面处理
		 */
		butiedikou_listview.setOnItemClickListener(new OnItemClickListener() {
			// Reads four fields from the tapped row. If any read fails, it shows the values
			// gathered so far and sends no request.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				String sb_amountStr = "";
				String djq_idStr = "";
				String pzhStr = "";
				String xsStr = "";
				try {
					// The row's remaining balance "sybt" is sent as sb_amount.
					sb_amountStr = ((JSONObject) butiedidai_date.get(position)).getString("sybt")
							.toString();
					djq_idStr = ((JSONObject) butiedidai_date.get(position)).getString("djq_id")
							.toString();
					pzhStr = ((JSONObject) butiedidai_date.get(position)).getString("pzh")
							.toString();
					xsStr = ((JSONObject) butiedidai_date.get(position)).getString("xs")
							.toString();
				} catch (Exception e) {
					showNormalDialog("提示", "解析补贴数据错"
							+ ":sb_amountStr="+sb_amountStr+ "djq_idStr="+djq_idStr
							+ "pzhStr="+pzhStr + "xsStr="+xsStr);
					return;
				}
				
				new AsyncGet_bt_amount(sb_amountStr, djq_idStr, pzhStr, xsStr)
						.execute();
				// This triggers notifyDataSetChanged, and the rerender of the chosen row is what
				// writes bt_code. The amount request above finishes later, so for a moment bt_code
				// belongs to the new row while bt_amount is still empty.
				butiedidaiadapter.selectItem(position);

			}
		});
		butiedikou_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Posts the user's DWDM value as Cust_Code and the order code as Back_Code. A null reply
	 * becomes "", and "neterror" is passed through. Any other reply is parsed into butiedidai_date
	 * and returned as the raw string.
	 */
	class Asynctest_DingDan extends AsyncTask<Integer, Integer, String> {
		Toast t_butie_liebiao = new Toast(BuTieDiKou_LieBiao.this);

		@Override
		protected String doInBackground(Integer... params) {
			String jsonString = "";
			Map<String, String> postParams = new HashMap<String, String>();
			postParams.put("Cust_Code",
					MyUtil.getUserDataXX("DWDM", BuTieDiKou_LieBiao.this));
			postParams.put("Back_Code", orderCode);
			jsonString = HttpUtility.postUrl(URLinterface.URL
					+ URLinterface.BuTieKou_URL, postParams);
			Log.e("补贴抵扣款的返回数据", "参数:" + postParams.toString() + "结果:"
					+ jsonString);
			Log.e("补贴抵扣款的返回数据", "接口:" + URLinterface.URL
					+ URLinterface.BuTieKou_URL);
			if (jsonString == null) {
				jsonString = "";
				return jsonString;
			} else if (jsonString.equals("neterror")) {
				return "neterror";
			}
			// Parsing runs on the worker thread, so the list is ready before onPostExecute builds
			// the adapter.
			butiedidai_date = JsonUtil.getList4JsonStringKey(jsonString, "rows");
			return jsonString + "";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPreExecute() {
			butiedikou_liebiao.setVisibility(View.VISIBLE);
			butiedikou_liaobiao_bar.setVisibility(View.VISIBLE);
			// Shown while loading; onPostExecute cancels it whatever the outcome.
			t_butie_liebiao = Toast.makeText(
					BuTieDiKou_LieBiao.this.getApplication(), "正在加载中 ...", 20000);
			t_butie_liebiao.setGravity(Gravity.CENTER, 0, 80);
			t_butie_liebiao.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			t_butie_liebiao.cancel();
			butiedikou_liaobiao_bar.setVisibility(View.GONE);
			// There are three outcomes. "neterror" shows the retry views. An empty reply or "[]"
			// shows a toast. Otherwise the adapter is built only when rows were parsed.
			if (result.equals("neterror")) {
				butiedikou_liebiao_net.setVisibility(View.VISIBLE);
				butiedikou_liebiao_but.setVisibility(View.VISIBLE);
			} else if (result == null || result.equals("")
					|| result.equals("[]")) {
				Toast t = Toast.makeText(BuTieDiKou_LieBiao.this
						.getApplication(), "您当前没有补贴数据!", 1000);
				t.setGravity(Gravity.CENTER, 10, 5);
				t.show();
			} else {
				if (butiedidai_date.size() == 0 || butiedidai_date == null) {
					Toast.makeText(BuTieDiKou_LieBiao.this, "您当前没有补贴数据!", 2000)
							.show();
				} else {
					// The adapter is created only here, so row clicks and selectItem depend on a
					// successful load.
					butiedidaiadapter = new MyBuTieDiDai_Adapter();
					butiedikou_listview.setAdapter(butiedidaiadapter);
				}
			}
		}
	}

	/*
	 * ListView 的adapter
	 */
	class MyBuTieDiDai_Adapter extends BaseAdapter {
		/**
		 * Formats the balance to two decimals; for example, sybt "12.5" is shown as "12.50".
		 */
		DecimalFormat df = new DecimalFormat("0.00");
		/**
		 * Row index to draw as checked; -1 means no row is checked, and only one row can be
		 * checked at a time.
		 */
		private int selectItem = -1;
		private HashMap<Integer, Boolean> hashMapss = new HashMap<Integer, Boolean>();


		/**
		 * Records the tapped index and redraws the list, so getView then checks only that row.
		 */
		public void selectItem(int item) {
			this.selectItem = item;
			this.notifyDataSetChanged();
		}

		MyBuTieDiDai_Adapter() {
			item_list.clear();
			for (int i = 0; i < butiedidai_date.size(); i++) {
				hashMapss.put(i, false);
			}
		}

		@Override
		public int getCount() {
			return butiedidai_date.size();
		}

		public Object getItem(int position) {
			return butiedidai_date.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Each call inflates a new row and does not reuse convertView, so the checked state is
			// rebuilt from selectItem on every draw.
			View layout = getLayoutInflater().inflate(
					R.layout.butiedidai_listview_adapt, null);
			TextView butiedidai_leixing = (TextView) layout
					.findViewById(R.id.butiedidai_leixing);
			TextView butiedidai_yue = (TextView) layout
					.findViewById(R.id.butiedidai_yue);
			TextView butiedidai_fangshi = (TextView) layout
					.findViewById(R.id.butiedidai_fangshi);
			TextView butiedidai_jine = (TextView) layout.findViewById(R.id.butiedidai_jine);
			butiedidai_jine.setVisibility(View.INVISIBLE);
			CheckBox butiedidai_check = (CheckBox) layout
					.findViewById(R.id.butiedidai_check);
			butiedidai_check.setFocusable(false);// 表示它的子组件不能获取焦点 ，焦点交给父组件
			// With the checkbox neither focusable nor clickable, taps reach the ListView's item
			// click listener, which does the selecting.
			butiedidai_check.setClickable(false);
			try {
				butiedidai_leixing.setText(((JSONObject) butiedidai_date
						.get(position)).getString("btlx").toString());
				Float f_sybt = Float.valueOf(((JSONObject) butiedidai_date.get(position)).getString(
						"sybt").toString());
				String ye = df.format(f_sybt);
				butiedidai_yue.setText("余额:" + ye);
				butiedidai_fangshi.setText(",返还方式: "
						+ ((JSONObject) butiedidai_date.get(position))
								.getString("btfhgz").toString());
				butiedidai_check.setTag(((JSONObject) butiedidai_date.get(position))
						.getString("btbh").toString());
				// Redrawing the checked row copies its btbh into bt_code; every other row is drawn
				// unchecked.
				if (selectItem == position) {
					butiedidai_check.setChecked(true);
					bt_code = ((JSONObject) butiedidai_date.get(position)).getString("btbh").toString();
				} else {
					butiedidai_check.setChecked(false);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return layout;
		}
	}

	/**
	 * When the payable total is zero, a message is shown and nothing is sent. Otherwise the result
	 * of MyUtil.isString(bt_amount) decides between simply closing and submitting the choice.
	 */
	class BuTieQueDingsetOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// For example, hkze "0.00" parses to 0.0, which equals 0 and blocks any choice.
			if(Double.parseDouble(hkze) == 0){
				MyUtil.doingDialog(BuTieDiKou_LieBiao.this, "您当前的实付款金额为0,不能再选择补贴了", 2000);
			}else{
				if(MyUtil.isString(bt_amount)){
					finish();
				}else{
					new QueDing_Async().execute();
				}
			}
		}
	}
	/**
	 * Posts the agent code (DWDM), order code, bt_amount and bt_code to the confirm endpoint.
	 */
	class QueDing_Async extends AsyncTask<Integer, Integer, String> {
		@Override
		protected String doInBackground(Integer... params) {
			String jsonString = "";
			Map<String, String> postParams = new HashMap<String, String>();
			postParams.put("agent_code",
					MyUtil.getUserDataXX("DWDM", BuTieDiKou_LieBiao.this));
			postParams.put("back_code", orderCode);
			postParams.put("bt_amount", bt_amount);//补贴总计
			postParams.put("bt_code", bt_code);//补贴编号btbh
			jsonString = HttpUtility.postUrl(URLinterface.URL
					+ URLinterface.BuTieKouQueDing_URL, postParams);
			Log.e("补贴抵扣确定返回", "参数:" + postParams.toString() + "结果"
					+ jsonString);
			return jsonString;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// myDialog was assigned in this task's onPreExecute, which runs before this method.
			myDialog.dismiss();
			if (result != null) {
				// Success is a plain substring test: any reply that contains "ok" passes.
				if (result.contains("ok")) {
					setResult(11101);
					finish();
				} else {
					MyUtil.doingDialog(BuTieDiKou_LieBiao.this, "提交数据失败...", 2000);
				}
			} else {
				MyUtil.doingDialog(BuTieDiKou_LieBiao.this, "提交数据失败...", 2000);
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myDialog = MyUtil.doingDialog(BuTieDiKou_LieBiao.this, "正在提交数据...");
			myDialog.show();
		}
	}
	/**
	 * Asks the server to delete this order's subsidy deduction. It handles the reply the same way
	 * as the confirm task, so the caller gets result 11101 in both cases.
	 */
	class CheXiao_Async extends AsyncTask<Integer, Integer, String> {

		@Override
		protected String doInBackground(Integer... params) {
			String jsonString = "";
			Map<String, String> postParams = new HashMap<String, String>();
			postParams.put("back_code", orderCode);
			postParams.put("action", "delete");
			
			jsonString = HttpUtility.postUrl(URLinterface.URL
					+ URLinterface.BuTieKouCheXiao_URL, postParams);
			Log.e("补贴抵扣确定返回", "参数:" + postParams.toString() + "结果"
					+ jsonString);
			return jsonString;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			myDialog.dismiss();
			if (result != null) {
				if (result.contains("ok")) {
					setResult(11101);
					finish();
				} else {
					MyUtil.doingDialog(BuTieDiKou_LieBiao.this, "撤销失败...", 2000);
				}
			} else {
				MyUtil.doingDialog(BuTieDiKou_LieBiao.this, "撤销失败...", 2000);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myDialog = MyUtil.doingDialog(BuTieDiKou_LieBiao.this, "正在撤销...");
			myDialog.show();
		}

	}
}

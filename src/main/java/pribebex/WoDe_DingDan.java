/*
 * Shows a customer's orders for one of five year-month slots, along with the year and month totals
 * for that slot. onCreate binds the views, labels the five month and five year checkboxes from the
 * shared time list, marks slot 1 and starts an Asynctest_DingDan for it. Clicking either checkbox
 * of a slot, or the retry text after a network error, starts a task for that slot. The task posts
 * the customer code, year and month to an order query and a totals query, and parses their "rows"
 * arrays. On the main thread it hands the lists back and switches between the progress bar, list,
 * empty and error panels.
 */
package pribebex;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.iDengBao.PlaceOrder.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norlevio.WoDe_DingDan_Listview_Adapt;

import org.json.JSONException;
import org.json.JSONObject;

import utils.Exit_Util;
import utils.HttpUtility;
import utils.JsonUtil;
import utils.MyApplication;
import utils.MytabCursor;
import utils.URLinterface;

/**
 * Screen holding the slot selection in the static ischeck flags and the latest results in
 * mylistviewdate and zongjine_date; each click implementation here is handled in onClick through
 * the view id.
 */
public class WoDe_DingDan extends Activity implements View.OnClickListener {

	private ImageView back_3;

	/**
	 * The list view shows mylistviewdate through a new adapter built after each completed task.
	 */
	private ListView listView2;
	private WoDe_DingDan_Listview_Adapt myadapt;
	/**
	 * Order rows from the last completed task; the item click handler reads the row at the clicked
	 * position from it.
	 */
	private List mylistviewdate;

	/**
	 * Totals rows from the last completed task; only element 0 is read, for year_amount and
	 * month_amount.
	 */
	private List zongjine_date;

	// 我的订单
	String MY_DingDan = URLinterface.URL + "query?proname=" + "JJ0007";
	// 自然年总金额   本月总金额
	String MY_HeJi = URLinterface.URL + "query?proname=" + "JJ0009";
	/**
	 * Each is set to its slot number when either checkbox of that slot is clicked.
	 */
	static int yi, er, san, si, wu;

	private ImageView img_dingdan_1, img_dingdan_2, img_dingdan_3,
			img_dingdan_4, img_dingdan_5;
	/**
	 * The dingdan_year and dingdan_mous pairs hold the five slots' year and month strings, filled
	 * by getTime and read by the background task to build its request.
	 */
	private String datetime, datetime_year, datetime_mous, dingdan_year1,
			dingdan_mous1, dingdan_year2, dingdan_mous2, dingdan_year3,
			dingdan_mous3, dingdan_year4, dingdan_mous4, dingdan_year5,
			dingdan_mous5;

	/**
	 * Overlays: notDate is shown when the order list comes back as "[]", and netError when the
	 * order query returns "neterror".
	 */
	private RelativeLayout notDate, netError;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Exit_Util.getInstance().addActivity(this);
		setContentView(R.layout.wode_dingdan_activity);
		// init must run first, because getTime writes labels into the checkboxes it binds;
		// selectone must precede xuanzhong, which only copies the flags onto the widgets.
		init();
		getTime();
		selectone(1);
		xuanzhong();
		lin_setonclickliston();
		// The first load asks for slot 1, the slot just marked.
		Asynctest_DingDan asy14 = new Asynctest_DingDan(1);
		// The integer passed to execute is not read by doInBackground; the slot comes from the
		// constructor argument.
		asy14.execute(0);

		setListener();

	}

	private void lin_setonclickliston() {
		checkbox_yue_1.setOnClickListener(this);
		checkbox_yue_2.setOnClickListener(this);
		checkbox_yue_3.setOnClickListener(this);
		checkbox_yue_4.setOnClickListener(this);
		checkbox_yue_5.setOnClickListener(this);
		checkbox_nian_1.setOnClickListener(this);
		checkbox_nian_2.setOnClickListener(this);
		checkbox_nian_3.setOnClickListener(this);
		checkbox_nian_4.setOnClickListener(this);
		checkbox_nian_5.setOnClickListener(this);
		back_3.setOnClickListener(this);
	}

	private RelativeLayout realy_zongjine;

	/**
	 * Reads five entries from the shared time list, entry i giving slot i+1's year ("s_year") and
	 * month ("s_month"), then writes them as labels.
	 */
	private void getTime() {
		List dingdan_time_date = MyApplication.getTime_date();

		try {
			// Once the list is non-empty, entries 0 to 4 are all read, so it needs at least five.
			// Fewer throws IndexOutOfBoundsException, which the JSONException catch does not
			// cover.
			if (dingdan_time_date.size() > 0) {
				dingdan_year1 = ((JSONObject) dingdan_time_date.get(0))
						.getString("s_year").toString();
				dingdan_mous1 = ((JSONObject) dingdan_time_date.get(0))
						.getString("s_month").toString();

				dingdan_year2 = ((JSONObject) dingdan_time_date.get(1))
						.getString("s_year").toString();
				dingdan_mous2 = ((JSONObject) dingdan_time_date.get(1))
						.getString("s_month").toString();

				dingdan_year3 = ((JSONObject) dingdan_time_date.get(2))
						.getString("s_year").toString();
				dingdan_mous3 = ((JSONObject) dingdan_time_date.get(2))
						.getString("s_month").toString();

				dingdan_year4 = ((JSONObject) dingdan_time_date.get(3))
						.getString("s_year").toString();
				dingdan_mous4 = ((JSONObject) dingdan_time_date.get(3))
						.getString("s_month").toString();

				dingdan_year5 = ((JSONObject) dingdan_time_date.get(4))
						.getString("s_year").toString();
				dingdan_mous5 = ((JSONObject) dingdan_time_date.get(4))
						.getString("s_month").toString();

			}
		} catch (JSONException e) {
			// A JSONException stops the reads at the failing key, so that pair and every later
			// pair stay null.
			e.printStackTrace();
		}

		// Month labels get the "月" suffix, so a null month shows as "null月". The year labels carry
		// the bare year string.
		checkbox_yue_1.setText(dingdan_mous1 + "月");
		checkbox_yue_2.setText(dingdan_mous2 + "月");
		checkbox_yue_3.setText(dingdan_mous3 + "月");
		checkbox_yue_4.setText(dingdan_mous4 + "月");
		checkbox_yue_5.setText(dingdan_mous5 + "月");

		checkbox_nian_1.setText(dingdan_year1);
		checkbox_nian_2.setText(dingdan_year2);
		checkbox_nian_3.setText(dingdan_year3);
		checkbox_nian_4.setText(dingdan_year4);
		checkbox_nian_5.setText(dingdan_year5);
	}

	/**
	 * Formats the current time, year and month, and starts mylistviewdate as an empty list.
	 */
	private void init_date() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd  hh:mm:ss");
		datetime = sDateFormat.format(new Date());
		SimpleDateFormat sDateFormat_year = new SimpleDateFormat("yyyy");
		datetime_year = sDateFormat_year.format(new Date());
		SimpleDateFormat sDateFormat_mous = new SimpleDateFormat("MM");
		datetime_mous = sDateFormat_mous.format(new Date());

		mylistviewdate = new ArrayList();

	}

	private LinearLayout wodedingdan_wangluo;
	private ProgressBar wodedingdan_bar;
	private Button wodedingdan_but;

	private TextView text_nianzongjine, text_yuezongjine;
	private CheckBox checkbox_nian_1, checkbox_yue_1, checkbox_nian_2,
			checkbox_yue_2, checkbox_nian_3, checkbox_yue_3, checkbox_nian_4,
			checkbox_yue_4, checkbox_nian_5, checkbox_yue_5;
	/**
	 * Selection state for the five slots. selectone leaves exactly one true for ids 1 to 5. Being
	 * static, the flags are shared by every instance of this screen and outlive it, which is why
	 * onCreate and the back button both reset them to slot 1.
	 */
	private static Boolean ischeck1 = true, ischeck2 = false, ischeck3 = false,
			ischeck4 = false, ischeck5 = false;

	private TextView reAsyn;

	private void init() {
		realy_zongjine = (RelativeLayout) findViewById(R.id.realy_zongjine);
		wodedingdan_wangluo = (LinearLayout) findViewById(R.id.wodedingdan_wangluo);
		wodedingdan_bar = (ProgressBar) findViewById(R.id.wodedingdan_bar);
		wodedingdan_but = (Button) findViewById(R.id.wodedingdan_but);
		notDate = (RelativeLayout) findViewById(R.id.order_notdate);
		netError = (RelativeLayout) findViewById(R.id.order_neterror);
		reAsyn = (TextView) findViewById(R.id.order_neterror_button);

		text_nianzongjine = (TextView) findViewById(R.id.text_nianzongjine);
		text_yuezongjine = (TextView) findViewById(R.id.text_yuezongjine);

		checkbox_yue_1 = (CheckBox) findViewById(R.id.checkbox_yue_1);
		checkbox_yue_2 = (CheckBox) findViewById(R.id.checkbox_yue_2);
		checkbox_yue_3 = (CheckBox) findViewById(R.id.checkbox_yue_3);
		checkbox_yue_4 = (CheckBox) findViewById(R.id.checkbox_yue_4);
		checkbox_yue_5 = (CheckBox) findViewById(R.id.checkbox_yue_5);
		checkbox_nian_1 = (CheckBox) findViewById(R.id.checkbox_nian_1);
		checkbox_nian_2 = (CheckBox) findViewById(R.id.checkbox_nian_2);
		checkbox_nian_3 = (CheckBox) findViewById(R.id.checkbox_nian_3);
		checkbox_nian_4 = (CheckBox) findViewById(R.id.checkbox_nian_4);
		checkbox_nian_5 = (CheckBox) findViewById(R.id.checkbox_nian_5);

		img_dingdan_1 = (ImageView) findViewById(R.id.img_dingdan_1);
		img_dingdan_2 = (ImageView) findViewById(R.id.img_dingdan_2);
		img_dingdan_3 = (ImageView) findViewById(R.id.img_dingdan_3);
		img_dingdan_4 = (ImageView) findViewById(R.id.img_dingdan_4);
		img_dingdan_5 = (ImageView) findViewById(R.id.img_dingdan_5);

		back_3 = (ImageView) findViewById(R.id.back_3);
		listView2 = (ListView) findViewById(R.id.listView2);

	}

	private void setListener() {
		// Opens the order detail screen for the clicked row, passing its back_code, arr_man,
		// arr_tel and arr_address under the extras "back_code", "name", "phone" and "adress".
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent into = new Intent(WoDe_DingDan.this,
						OrderListingActivity.class);
				String back_code = "", name = "", phone="", adress = "";
				// Keys are read in order. If one is missing, the JSONException skips the rest, so
				// that value and the later ones go out as "".
				try {
					back_code = ((JSONObject) mylistviewdate.get(position))
							.getString("back_code");
					((JSONObject) mylistviewdate.get(position))
							.getString("sts");
					name = ((JSONObject) mylistviewdate.get(position)).getString("arr_man");
					phone = ((JSONObject) mylistviewdate.get(position)).getString("arr_tel");
					adress = ((JSONObject) mylistviewdate.get(position)).getString("arr_address");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				into.putExtra("back_code", back_code);
				into.putExtra("name", name);
				into.putExtra("phone", phone);
				into.putExtra("adress", adress);
				startActivity(into);
			}
		});
		
		// Retry re-runs the query for the selected slot, taking the first flag found true. If none
		// is true, mous stays 0 and nothing is sent.
		reAsyn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int mous = 0;
				if(ischeck1){
					mous = 1;
				}else if(ischeck2){
					mous = 2;
				}else if(ischeck3){
					mous = 3;
				}else if(ischeck4){
					mous = 4;
				}else if(ischeck5){
					mous = 5;
				}
				if(mous!=0){
					Asynctest_DingDan asy14 = new Asynctest_DingDan(mous);
					asy14.execute(0);
				}
				
			}
		});
	}

	/**
	 * One-shot task per request. The background step queries by slot number, and the main-thread
	 * steps update the screen.
	 */
	class Asynctest_DingDan extends AsyncTask<Integer, Integer, String> {
		private int mous = 0;
		Toast tt = new Toast(getApplication());
		// Per-task copies, so another task running at the same time cannot change what this one shows.
		List mylistviewdate;
		List zongjine_date;

		/**
		 * The copied references keep the previous lists. If doInBackground returns early,
		 * onPostExecute writes these same lists back, so the activity's data is unchanged.
		 */
		Asynctest_DingDan(int mous) {

			this.mous = mous;
			this.mylistviewdate = WoDe_DingDan.this.mylistviewdate;
			this.zongjine_date = WoDe_DingDan.this.zongjine_date;
		}

		@Override
		protected String doInBackground(Integer... values) {

			// Slots 1 to 4 form one else-if chain and slot 5 is a separate test, so exactly one
			// branch runs for 1 to 5. Any other value sends nothing and returns the string form of
			// the list copied at construction.
			if (mous == 1) {
				Map<String, String> map = new HashMap<String, String>();
				try {
					// Cust_Code comes from the DWDM field of the first user record. With no user
					// data the request goes without it.
					if (MyApplication.getUser_date().size() > 0)
						map.put("Cust_Code",
								((JSONObject) MyApplication.getUser_date().get(
										0)).getString("DWDM"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				map.put("Year", dingdan_year1);
				map.put("Month", dingdan_mous1);

				// Both queries are sent before the check, so the totals request is made even when
				// the order request fails. The same map of customer, year and month goes to both.
				String jsonString = HttpUtility.postUrl(MY_DingDan, map);
				String jsonString2 = HttpUtility.postUrl(MY_HeJi, map);

				if (jsonString != null) {
					// Only the order reply is tested. The string "neterror" is passed on as the
					// task result, and onPostExecute matches it to show the error panel.
					if (jsonString.equals("neterror")) {
						return "neterror";
					}
				}
				// Each branch replaces the task's lists with the parsed "rows" of the order and
				// totals replies. The activity's fields are untouched until onPostExecute.
				mylistviewdate = JsonUtil.getList4JsonStringKey(jsonString, "rows");
				zongjine_date = JsonUtil.getList4JsonStringKey(jsonString2, "rows");
			} else if (mous == 2) {
				Map<String, String> map = new HashMap<String, String>();
				try {
					if (MyApplication.getUser_date().size() > 0)
						map.put("Cust_Code",
								((JSONObject) MyApplication.getUser_date().get(
										0)).getString("DWDM"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				map.put("Year", dingdan_year2);
				map.put("Month", dingdan_mous2);

				String jsonString = HttpUtility.postUrl(MY_DingDan, map);
				String jsonString2 = HttpUtility.postUrl(MY_HeJi, map);

				if (jsonString.equals("neterror")) {
					return "neterror";
				}
				mylistviewdate = JsonUtil.getList4JsonStringKey(jsonString, "rows");
				zongjine_date = JsonUtil.getList4JsonStringKey(jsonString2, "rows");
			} else if (mous == 3) {
				Map<String, String> map = new HashMap<String, String>();
				try {
					if (MyApplication.getUser_date().size() > 0)
						map.put("Cust_Code",
								((JSONObject) MyApplication.getUser_date().get(
										0)).getString("DWDM"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				map.put("Year", dingdan_year3);
				map.put("Month", dingdan_mous3);

				String jsonString = HttpUtility.postUrl(MY_DingDan, map);
				String jsonString2 = HttpUtility.postUrl(MY_HeJi, map);

				if (jsonString.equals("neterror")) {
					return "neterror";
				}
				mylistviewdate = JsonUtil.getList4JsonStringKey(jsonString, "rows");
				zongjine_date = JsonUtil.getList4JsonStringKey(jsonString2, "rows");
			} else if (mous == 4) {
				Map<String, String> map = new HashMap<String, String>();
				try {
					if (MyApplication.getUser_date().size() > 0)
						map.put("Cust_Code",
								((JSONObject) MyApplication.getUser_date().get(
										0)).getString("DWDM"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				map.put("Year", dingdan_year4);
				map.put("Month", dingdan_mous4);

				String jsonString = HttpUtility.postUrl(MY_DingDan, map);
				String jsonString2 = HttpUtility.postUrl(MY_HeJi, map);

				if (jsonString.equals("neterror")) {
					return "neterror";
				}
				mylistviewdate = JsonUtil.getList4JsonStringKey(jsonString, "rows");
				zongjine_date = JsonUtil.getList4JsonStringKey(jsonString2, "rows");
			}
			
			if (mous == 5) {
				Map<String, String> map = new HashMap<String, String>();
				try {
					if (MyApplication.getUser_date().size() > 0)
						map.put("Cust_Code",
								((JSONObject) MyApplication.getUser_date().get(
										0)).getString("DWDM"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				map.put("Year", dingdan_year5);
				map.put("Month", dingdan_mous5);

				String jsonString = HttpUtility.postUrl(MY_DingDan, map);
				String jsonString2 = HttpUtility.postUrl(MY_HeJi, map);
				
				if (jsonString.equals("neterror")) {
					return "neterror";
				}
				mylistviewdate = JsonUtil.getList4JsonStringKey(jsonString, "rows");
				zongjine_date = JsonUtil.getList4JsonStringKey(jsonString2, "rows");
			}
			// The result is the string form of the order list, and onPostExecute compares it with
			// "[]" to detect an empty month. Every path returns a non-null string, so
			// result.equals there is never called on null.
			return "" + mylistviewdate;
		}

		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPreExecute() {
			tt.cancel();
			wodedingdan_bar.setVisibility(android.view.View.VISIBLE);
			listView2.setVisibility(android.view.View.GONE);
			realy_zongjine.setVisibility(android.view.View.GONE);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The lists are handed back before the branch, so the item click handler and later
			// retries see this task's data, or the unchanged previous lists after a network error.
			WoDe_DingDan.this.mylistviewdate = mylistviewdate;
			WoDe_DingDan.this.zongjine_date = zongjine_date;
			// Error path: only the network error panel stays visible.
			if (result.equals("neterror")) {
				netError.setVisibility(android.view.View.VISIBLE);
				notDate.setVisibility(android.view.View.GONE);
				wodedingdan_bar.setVisibility(android.view.View.GONE);
				listView2.setVisibility(android.view.View.GONE);
				realy_zongjine.setVisibility(android.view.View.GONE);
			} else {
				notDate.setVisibility(android.view.View.GONE);
				netError.setVisibility(android.view.View.GONE);
				wodedingdan_bar.setVisibility(android.view.View.GONE);
				listView2.setVisibility(android.view.View.VISIBLE);
				realy_zongjine.setVisibility(android.view.View.VISIBLE);
				// A new adapter is built from this task's list on every success.
				myadapt = new WoDe_DingDan_Listview_Adapt(mylistviewdate,
						WoDe_DingDan.this);
				listView2.setAdapter(myadapt);
				// An empty result shows the no-data panel while the list view stays visible behind
				// it.
				if(result.equals("[]")){
					notDate.setVisibility(android.view.View.VISIBLE);
				}
				try {
					// Totals come from the first totals row and are passed through
					// MytabCursor.gs_Float before display. An empty totals list leaves the
					// previous texts in place.
					if (zongjine_date.size() > 0) {
						text_nianzongjine.setText(MytabCursor
								.gs_Float(((JSONObject) zongjine_date.get(0))
										.getString("year_amount").toString()));
						text_yuezongjine.setText(MytabCursor
								.gs_Float(((JSONObject) zongjine_date.get(0))
										.getString("month_amount").toString()));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The static flags are set back to slot 1 before the screen closes, so a later screen
		// starts with slot 1 marked.
		case R.id.back_3:
			ischeck1 = true;
			selectone(1);
			xuanzhong();
			finish();
			break;
		// Slot 1 month checkbox.
		case R.id.checkbox_yue_1://月订单请求  第一个
			yi = 1;
			Asynctest_DingDan asy14 = new Asynctest_DingDan(1);
			asy14.execute(0);

			selectone(1);
			xuanzhong();
			break;
		// Slot 1 year checkbox.
		case R.id.checkbox_nian_1://年订单  第一个
			yi = 1;
			Asynctest_DingDan asy14r = new Asynctest_DingDan(1);
			asy14r.execute(0);

			ischeck1 = true;
			selectone(1);
			xuanzhong();
			break;

		// Slot 2: month checkbox; the next case is its year checkbox.
		case R.id.checkbox_yue_2://月订单请求  第二个
			er = 2;
			Asynctest_DingDan asy = new Asynctest_DingDan(2);
			asy.execute(0);

			ischeck2 = true;
			selectone(2);
			xuanzhong();
			break;
		case R.id.checkbox_nian_2://年订单  第二个
			er = 2;
			Asynctest_DingDan asy12 = new Asynctest_DingDan(2);
			asy12.execute(0);

			ischeck2 = true;
			selectone(2);
			xuanzhong();

			break;
		// Slot 3: month checkbox, then its year checkbox.
		case R.id.checkbox_yue_3://月订单请求  第三个
			san = 3;
			Asynctest_DingDan asy13 = new Asynctest_DingDan(3);
			asy13.execute(0);

			ischeck3 = true;
			selectone(3);
			xuanzhong();
			break;
		case R.id.checkbox_nian_3://年订单  第三个
			san = 3;
			Asynctest_DingDan asy123 = new Asynctest_DingDan(3);
			asy123.execute(0);

			ischeck3 = true;
			selectone(3);
			xuanzhong();
			break;
		// Slot 4: month checkbox, then its year checkbox.
		case R.id.checkbox_yue_4://月订单请求 第四个
			si = 4;
			Asynctest_DingDan asy134 = new Asynctest_DingDan(4);
			asy134.execute(0);

			ischeck4 = true;
			selectone(4);
			xuanzhong();
			break;
		case R.id.checkbox_nian_4://年订单  第四个
			si = 4;
			Asynctest_DingDan asy1234 = new Asynctest_DingDan(4);
			asy1234.execute(0);

			ischeck4 = true;
			selectone(4);
			xuanzhong();
			break;
		// Slot 5: month checkbox, then its year checkbox.
		case R.id.checkbox_yue_5://月订单请求  第五个
			wu = 5;
			Asynctest_DingDan asy135 = new Asynctest_DingDan(5);
			asy135.execute(0);

			ischeck5 = true;
			selectone(5);
			xuanzhong();
			break;
		case R.id.checkbox_nian_5://年订单  第五个
			wu = 5;
			Asynctest_DingDan asy1235 = new Asynctest_DingDan(5);
			asy1235.execute(0);

			ischeck5 = true;
			selectone(5);
			xuanzhong();
			break;

		default:
			break;
		}

	}

	/**
	 * Copies each flag onto both checkboxes of its slot and onto the slot's marker image.
	 * INVISIBLE keeps the image's layout space, so the row does not shift when the selection
	 * moves.
	 */
	private void xuanzhong() {
		if (ischeck1) {
			checkbox_nian_1.setChecked(true);
			checkbox_yue_1.setChecked(true);
			img_dingdan_1.setVisibility(View.VISIBLE);
		} else if (!ischeck1) {
			checkbox_nian_1.setChecked(false);
			checkbox_yue_1.setChecked(false);
			img_dingdan_1.setVisibility(View.INVISIBLE);
		}
		if (ischeck2) {
			checkbox_nian_2.setChecked(true);
			checkbox_yue_2.setChecked(true);
			img_dingdan_2.setVisibility(View.VISIBLE);
		} else if (!ischeck2) {
			checkbox_nian_2.setChecked(false);
			checkbox_yue_2.setChecked(false);
			img_dingdan_2.setVisibility(View.INVISIBLE);
		}
		if (ischeck3) {
			checkbox_nian_3.setChecked(true);
			checkbox_yue_3.setChecked(true);
			img_dingdan_3.setVisibility(View.VISIBLE);
		} else if (!ischeck3) {
			checkbox_nian_3.setChecked(false);
			checkbox_yue_3.setChecked(false);
			img_dingdan_3.setVisibility(View.INVISIBLE);
		}
		if (ischeck4) {
			checkbox_nian_4.setChecked(true);
			checkbox_yue_4.setChecked(true);
			img_dingdan_4.setVisibility(View.VISIBLE);
		} else if (!ischeck4) {
			checkbox_nian_4.setChecked(false);
			checkbox_yue_4.setChecked(false);
			img_dingdan_4.setVisibility(View.INVISIBLE);
		}
		if (ischeck5) {
			checkbox_nian_5.setChecked(true);
			checkbox_yue_5.setChecked(true);
			img_dingdan_5.setVisibility(View.VISIBLE);
		} else if (!ischeck5) {
			checkbox_nian_5.setChecked(false);
			checkbox_yue_5.setChecked(false);
			img_dingdan_5.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Ids outside 1 to 5 leave all flags unchanged. For example, selectone(3) leaves only ischeck3
	 * true.
	 */
	private void selectone(int id) {
		if (id == 1) {
			ischeck1 = true;
			ischeck2 = false;
			ischeck3 = false;
			ischeck4 = false;
			ischeck5 = false;
		} else if (id == 2) {
			ischeck1 = false;
			ischeck2 = true;
			ischeck3 = false;
			ischeck4 = false;
			ischeck5 = false;
		} else if (id == 3) {
			ischeck1 = false;
			ischeck2 = false;
			ischeck3 = true;
			ischeck4 = false;
			ischeck5 = false;
		} else if (id == 4) {
			ischeck1 = false;
			ischeck2 = false;
			ischeck3 = false;
			ischeck4 = true;
			ischeck5 = false;
		} else if (id == 5) {
			ischeck1 = false;
			ischeck2 = false;
			ischeck3 = false;
			ischeck4 = false;
			ischeck5 = true;
		}
	}

	/**
	 * A first back press closes the screen, and held-key repeats are ignored. Unlike the back
	 * icon, this path does not reset the static flags; onCreate resets them on the next open.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();

		}
		// False is returned for every key, so no key is reported as consumed here.
		return false;
	}
}

/*
 * Shows a paged list of maintenance orders fetched from a server query, filtered by search text
 * that comes back from a separate search screen. A search result, the retry button or a pull on
 * the list starts a MaintenanceAsyn task. Its doInBackground posts the twice-encoded text, the
 * agent code and the page number. Its onPostExecute maps the reply to an outcome or parses the
 * rows into userList, then posts message 17 so the handler attaches or refreshes the adapter.
 * maintenancePager and mcontent are shared state: pulls change the page, and the search result
 * sets the text.
 */
package com.shop.maintenance;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.Help;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import my_view.PullToRefreshView;
import my_view.PullToRefreshView.OnFooterRefreshListener;
import my_view.PullToRefreshView.OnHeaderRefreshListener;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.HttpUtility;
import utils.MyApplication;
import utils.URLinterface;

public class MaintenanceActivity extends Activity implements
		OnHeaderRefreshListener, OnFooterRefreshListener {
	private ImageView MaintenanceBack;
	private EditText Search;
	private RelativeLayout hitRl;
	private ListView searchListview;
	private TextView searchNum;
	/**
	 * Used both as the request code for the search screen and as the resultCode onActivityResult
	 * accepts, so the search screen must finish with 5 for a query to run; it hides
	 * Activity.RESULT_OK inside this class.
	 */
	public static int RESULT_OK = 5;
	private String URI = URLinterface.URL + "query?proname=JJ0021";
	/**
	 * Shared with the adapter, which is built once over this same list, so clearing or appending
	 * here is what the adapter shows after notifyDataSetChanged.
	 */
	private List<MaintenanceUserUtil> userList = new ArrayList<MaintenanceUserUtil>();
	private MaintenanceUserUtil muu = null;
	private MaintenanceUserAdapter mua = null;
	private int BACK_RESULT = 0;
	/**
	 * The last search text; every fetch, including retries and pulls, reuses it. It starts empty,
	 * so a pull before any search sends an empty content parameter.
	 */
	private String mcontent = "";
	private LinearLayout allMeassge;
	private PullToRefreshView maintenancePullToRefreshView;
	private ProgressBar progressBarmaintenance;
	/**
	 * 1-based page number sent to the server; page 1 also means replace the list, and any higher
	 * page means append to it.
	 */
	private int maintenancePager = 1;
	private LinearLayout errorLinear;
	private Button reAsyn;
	protected static final int REFRESHING1 = 1;
	protected static final int REFRESHINGs = 2;
	protected static final int LOADMOREINGs = 3;
	/**
	 * Created during activity construction, so it runs on the main thread. REFRESHINGs (from the
	 * footer pull) advances to the next page, LOADMOREINGs (from the header pull) restarts at page
	 * 1, and 17 is posted after rows are parsed. For example, with page 1 shown, a footer pull
	 * sets the page to 2 and the new rows are appended.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESHINGs:
				searchListview.setFocusable(false);
				maintenancePager++;
				new MaintenanceAsyn().execute(mcontent);
				break;
			case LOADMOREINGs:
				searchListview.setFocusable(false);
				maintenancePager = 1;
				new MaintenanceAsyn().execute(mcontent);
				break;
			case 17:
				// Created on the first successful load and then kept; later loads reuse it because
				// it wraps userList itself.
				if (mua == null) {
					mua = new MaintenanceUserAdapter(
							MaintenanceActivity.this, userList);
				}
				// Page 1 attaches the adapter to the list; later pages only notify it of the rows
				// that were appended.
				if (maintenancePager == 1) {
					hitRl.setVisibility(View.GONE);
					maintenancePullToRefreshView.setVisibility(View.VISIBLE);
					allMeassge.setVisibility(View.VISIBLE);
					searchListview.setAdapter(mua);
				} else {
					hitRl.setVisibility(View.GONE);
					allMeassge.setVisibility(View.VISIBLE);
					maintenancePullToRefreshView.setVisibility(View.VISIBLE);
					mua.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_maintenance);
		init();

		MaintenanceBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MaintenanceActivity.this,
						MaintenanceSearch.class);
				// The request code is this class's RESULT_OK; onActivityResult checks only the
				// resultCode, not this code.
				startActivityForResult(intent, RESULT_OK);
			}
		});

		searchListview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MaintenanceActivity.this,
						MaintenanceRecord.class);
				// position indexes userList directly, which matches the rows because the adapter
				// is built over the same list.
				intent.putExtra("orderCode", userList.get(position)
						.getOrderCode());
				startActivity(intent);
			}
		});
		maintenancePullToRefreshView.setOnHeaderRefreshListener(this);
		maintenancePullToRefreshView.setOnFooterRefreshListener(this);
		// Retries with the current text and current page, so a failed next-page load is requested
		// again, not page 1.
		reAsyn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new MaintenanceAsyn().execute(mcontent);
			}
		});

	}

	private void init() {
		MaintenanceBack = (ImageView) findViewById(R.id.maintenance_back);
		Search = (EditText) findViewById(R.id.search_maintenance);
		hitRl = (RelativeLayout) findViewById(R.id.maintenance_prompt);
		searchListview = (ListView) findViewById(R.id.search_listview);
		searchNum = (TextView) findViewById(R.id.search_num);
		allMeassge = (LinearLayout) findViewById(R.id.alluser);
		maintenancePullToRefreshView = (PullToRefreshView) findViewById(R.id.maintenance_repull);
		progressBarmaintenance = (ProgressBar) findViewById(R.id.progressBar_maintenance);
		errorLinear = (LinearLayout) findViewById(R.id.maintenance_error);
		reAsyn = (Button) findViewById(R.id.maintenance_reasyn);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The next page is requested after 1000 ms, and the footer indicator closes after the same
		// delay whether or not the fetch has finished.
		Message msg = Message.obtain();
		msg.what = REFRESHINGs;
		handler.sendMessageDelayed(msg, 1000);
		maintenancePullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				maintenancePullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Page 1 is reloaded after 2000 ms, but the header indicator closes after 1000 ms with the
		// current local time, so it closes before the request even starts.
		Message msg = Message.obtain();
		msg.what = LOADMOREINGs;
		handler.sendMessageDelayed(msg, 2000);
		maintenancePullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				maintenancePullToRefreshView.onHeaderRefreshComplete("更新于:"
						+ new Date().toLocaleString());
			}
		}, 1000);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is compared against this class's value 5, not against Activity.RESULT_OK.
		BACK_RESULT = resultCode;
		if (BACK_RESULT == RESULT_OK) {
			mcontent = Help.SeatchContent;
			// Only non-empty text enters the history, but the search still runs with empty text.
			if (!mcontent.equals("")) {
				Help.seatchHistory.add(mcontent);
			}
			new MaintenanceAsyn().execute(mcontent);
		}
	}

	/**
	 * onPreExecute and onPostExecute run on the main thread and doInBackground on a background
	 * thread. The single parameter is the search text, and the result string is either raw JSON or
	 * one of "nodata", "neterror" and "URInull".
	 */
	class MaintenanceAsyn extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBarmaintenance.setVisibility(View.VISIBLE);
			hitRl.setVisibility(View.GONE);
			errorLinear.setVisibility(View.GONE);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// result is never null here, because doInBackground maps a null reply to "URInull".
			if (result.equals("nodata")) {
				Toast nodataToast = new Toast(MaintenanceActivity.this);
				nodataToast = Toast.makeText(MaintenanceActivity.this,
						"没有查找到您要的数据！", Toast.LENGTH_SHORT);
				nodataToast.setGravity(Gravity.CENTER, 0, 80);
				nodataToast.show();
				progressBarmaintenance.setVisibility(View.GONE);
				maintenancePullToRefreshView.setVisibility(View.GONE);
			} else if (result.equals("neterror")) {
				errorLinear.setVisibility(View.VISIBLE);
				maintenancePullToRefreshView.setVisibility(View.GONE);
				progressBarmaintenance.setVisibility(View.GONE);
			} else if (result.equals("URInull")) {
				Toast nodataToast = new Toast(MaintenanceActivity.this);
				nodataToast = Toast.makeText(MaintenanceActivity.this,
						"没有数据！！", Toast.LENGTH_SHORT);
				nodataToast.setGravity(Gravity.CENTER, 0, 80);
				nodataToast.show();
				progressBarmaintenance.setVisibility(View.GONE);
			} else {
				try {
					// Throws if the reply has no "rows" or a row lacks one of the five keys, and
					// the catch then shows the error panel; rows added before the failing one stay
					// in userList.
					JSONArray jb = new JSONObject(result).getJSONArray("rows");
					// Only page 1 replaces the list; page 2 and later are appended after the
					// existing rows.
					if (maintenancePager == 1) {
						userList.clear();
					}
					for (int i = 0; i < jb.length(); i++) {
						muu = new MaintenanceUserUtil();
						JSONObject jsb = jb.getJSONObject(i);
						muu.setTelNumber(jsb.getString("arr_tel"));
						muu.setAddress(jsb.getString("arr_address"));
						muu.setInstallTime(jsb.getString("orderdate"));
						muu.setUserName(jsb.getString("arr_man"));
						muu.setOrderCode(jsb.getString("order_code"));
						userList.add(muu);
					}
					progressBarmaintenance.setVisibility(View.GONE);
					handler.sendEmptyMessage(17);
				} catch (Exception e) {
					System.out.println(e.toString());
					progressBarmaintenance.setVisibility(View.GONE);
					maintenancePullToRefreshView.setVisibility(View.GONE);
					errorLinear.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		protected String doInBackground(String... params) {
			Map<String, String> map = new HashMap<String, String>();
			try {
				// the server expects the search text URL-encoded twice
				String name = URLEncoder.encode(
						URLEncoder.encode(params[0], "utf-8"), "utf-8");
				map.put("content", name);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			// When no user data is loaded, only content is sent, without agent_code or page.
			if (MyApplication.getUser_date().size() > 0) {
				try {
					String agentCode = ((JSONObject) MyApplication.getUser_date().get(0))
							.getString("DWDM");
					map.put("agent_code", agentCode);
					// The page is sent as decimal text, for example "2" for the second page.
					map.put("page", new StringBuilder(String
							.valueOf(maintenancePager)).toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			String jsonString = HttpUtility.postUrl(URI, map);
			// Only a reply exactly equal to {"rows":[]} becomes "nodata"; an empty rows array
			// formatted any other way is parsed and shows an empty list.
			if (jsonString != null) {
				if (jsonString.equals("neterror")) {
					jsonString = "neterror";
				} else if (jsonString.equals("{\"rows\":[]}")) {
					jsonString = "nodata";
				}
			} else {
				// A null reply from postUrl is reported as "URInull".
				jsonString = "URInull";
			}
			return jsonString;
		}
	}
}

/*
 * Shows the user's subsidy totals and a list of subsidy detail rows, fetched from two server
 * queries. onCreate starts Asynctest_BuTieYUE, which posts the same customer code to both queries
 * in the background and stores the parsed row lists in the yu_e and mingxi fields. Its
 * onPostExecute then fills the two amount labels and attaches a new list adapter. When the result
 * is "neterror", an error panel replaces the content, and its retry button hides the panel and
 * runs a fresh task.
 */
package pribebex;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norlevio.listview_butie_adapt;

import org.json.JSONException;
import org.json.JSONObject;

import utils.Exit_Util;
import utils.HttpUtility;
import utils.JsonUtil;
import utils.MyApplication;
import utils.MyUtil;
import utils.MytabCursor;
import utils.URLinterface;

public class BuTieYuE_Activity extends Activity {

	/* 补贴余额 */
	private TextView text_leijibutie, text_butie_gongjiyue;
	private ProgressBar butiedikou_liaobiao_bar;
	private RelativeLayout relay_xianjinyue, relay_butieyue , netError;
	private TextView reAsyn;
	/* 折扣记录适配器 */
	@SuppressWarnings("rawtypes")
	private listview_butie_adapt myadapt;
	private ListView listView_butie;

	private List<HashMap<String, Object>> mylist;

	/* 数据库查询得到的补贴余额，补贴明细 */
	@SuppressWarnings("rawtypes")
	private List yu_e;
	@SuppressWarnings("rawtypes")
	private List mingxi;

	private String BuTie_MingXi = URLinterface.URL
			+ "query?proname=JJ0006";

	private String BuTie_YuE = URLinterface.URL + "query?proname=JJ0005";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Exit_Util.getInstance().addActivity(this);
		setContentView(R.layout.wode_yu_e);
		
		init();
		/* 请求补贴余额和明细 */
		Asynctest_BuTieYUE tesk = new Asynctest_BuTieYUE();
		// The Integer argument is not read by doInBackground.
		tesk.execute(0);

		reAsyn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The panel is hidden before the new task; that task's onPreExecute then shows the
				// progress bar.
				netError.setVisibility(View.GONE);
				Asynctest_BuTieYUE teska = new Asynctest_BuTieYUE();
				teska.execute(0);
			}
		});
	}

	/* 初始化控件 */
	private void init() {
		netError = (RelativeLayout) findViewById(R.id.yue_neterror);
		reAsyn = (TextView) findViewById(R.id.yue_neterror_button);
		butiedikou_liaobiao_bar = (ProgressBar) findViewById(R.id.butiedikou_liaobiao_bar);
		text_leijibutie = (TextView) findViewById(R.id.text_leijibutie);
		text_butie_gongjiyue = (TextView) findViewById(R.id.text_butie_gongjiyue);
		relay_xianjinyue = (RelativeLayout) findViewById(R.id.relay_xianjinyue);
		relay_butieyue = (RelativeLayout) findViewById(R.id.relay_butieyue);
		
		// Only the subsidy part of the shared layout is used here; the other section stays hidden.
		relay_butieyue.setVisibility(View.VISIBLE);
		relay_xianjinyue.setVisibility(View.GONE);
		listView_butie = (ListView) findViewById(R.id.listView_butie);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
		}
		return super.onKeyDown(keyCode, event);
	}

	class Asynctest_BuTieYUE extends AsyncTask<Integer, Integer, String> {

		@Override
		protected String doInBackground(Integer... params) {
			/* 开始通过查询数据库查询补贴余额和明细 */
			String re, reStringYUE, reStringMingxi;
			Map<String, String> map1 = new HashMap<String, String>();
			try {
				// Cust_Code is added only when user data has an entry; otherwise both queries go
				// out with an empty map.
				if (MyApplication.getUser_date().size() > 0)
					map1.put("Cust_Code", ((JSONObject) MyApplication.getUser_date().get(0))
							.getString("DWDM"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The two requests run one after the other on the same background thread.
			reStringYUE = HttpUtility.postUrl(BuTie_YuE, map1);
			reStringMingxi = HttpUtility.postUrl(BuTie_MingXi, map1);

			// A failed balance query is not reported: yu_e keeps its previous value, null on the
			// first run, and the labels then fall back to zero.
			if (!MyUtil.isString(reStringYUE)
					&& !reStringYUE.equals("neterror")) {
				yu_e = JsonUtil.getList4JsonStringKey(reStringYUE,
						"rows");
			}
			// Only the detail query decides the result string, and so whether the error panel
			// appears.
			if (!MyUtil.isString(reStringMingxi)
					&& !reStringMingxi.equals("neterror")) {
				mingxi = JsonUtil.getList4JsonStringKey(reStringMingxi, "rows");

				re = "请求完成";
				return re;
			} else {
				reStringMingxi = "neterror";
				return reStringMingxi;
			}

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPreExecute() {
			butiedikou_liaobiao_bar.setVisibility(View.VISIBLE);
			// The content is hidden while loading; onPostExecute shows it again or swaps in the
			// error panel.
			relay_butieyue.setVisibility(View.GONE);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			butiedikou_liaobiao_bar.setVisibility(View.GONE);
			if (result != null) {
				if (result.equals("neterror")) {
					netError.setVisibility(View.VISIBLE);
					// INVISIBLE keeps the content's space in the layout while the error panel
					// shows.
					relay_butieyue.setVisibility(View.INVISIBLE);
				} else {
					netError.setVisibility(View.GONE);
					relay_butieyue.setVisibility(View.VISIBLE);
						/* 获得了补贴余额 */
						try {
							// Needs both lists and at least one balance row; only the first row is
							// read.
							if (yu_e != null && mingxi != null && yu_e.size() > 0) {
								String tem1 = ((JSONObject) yu_e.get(0)).getString("yybte")
										.toString();
								String tem2 = ((JSONObject) yu_e.get(0)).getString("ljbte")
										.toString();
								// The server can send the literal text "null", which is shown as
								// zero rather than parsed.
								if (tem1 != null && tem2 != null
										&& !tem1.equals("null")
										&& !tem2.equals("null")) {
									// Available amount is ljbte minus yybte with the fraction
									// dropped by the int cast. For example, 500.80 − 120.30 =
									// 380.5, which becomes 380.0.
									float gongjiyue = (int) (Float
											.parseFloat(tem2) - Float
											.parseFloat(tem1));
									text_butie_gongjiyue.setText("¥ "
											+ MytabCursor.gs_Float(gongjiyue
													+ ""));
									// The cumulative label shows ljbte as received, passed through
									// the same formatter.
									text_leijibutie.setText("¥" + MytabCursor.gs_Float(tem2));
								} else {
									text_butie_gongjiyue.setText("¥ 0.00");
									text_leijibutie.setText("¥ 0.00");

								}

							} else {
								text_butie_gongjiyue.setText("¥ 0.00");
								text_leijibutie.setText("¥ 0.00");

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						/* 获得了补贴明细 */
						myadapt = new listview_butie_adapt(mingxi,
								BuTieYuE_Activity.this, listView_butie);
						if (myadapt != null) {
							listView_butie.setAdapter(myadapt);
						}
					}
				}else {
						// Reached only when no result string comes back; both labels show zero.
						text_butie_gongjiyue.setText("¥ 0.00");
						text_leijibutie.setText("¥ 0.00");

					}
		}

	}

}

/*
 * Shows a customer's account statement for one of five year/month periods and lets the user switch
 * between them. getTime reads the five periods from MyApplication.getTime_date() and labels the
 * paired month and year checkboxes. selectone sets the static selection flags, and xuanzhong
 * paints those flags onto the checkboxes and marker images. Any period click, the first load and
 * the retry link each start an Asynctest_DuiZhangDan task. The task posts customer code, year and
 * month to two queries off the UI thread, then fills the list, the opening balance, the totals and
 * a computed closing balance. init must run before getTime and before any task, since both use the
 * views it looks up.
 */
package pribebex;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norlevio.DuiZhangDan_ListView_Adatp;

import org.json.JSONException;
import org.json.JSONObject;

import utils.Exit_Util;
import utils.HttpUtility;
import utils.JsonUtil;
import utils.MyApplication;
import utils.MytabCursor;
import utils.URLinterface;

/**
 * Implements OnClickListener so a single switch in onClick serves all ten period checkboxes and
 * the back image; the statement lists held here are replaced only from a task's onPostExecute.
 */
public class DuiZhanDan_Activity extends Activity implements View.OnClickListener {
	private LinearLayout realy_yuehuikuang,duizhandan_wangluo;
	/**
	 * Statement rows are posted to this query and cumulative totals to LeiJi, both with the same
	 * parameter map built in doInBackground.
	 */
	private String DuiZhangDan_DateURI = URLinterface.URL+"query?proname=JJ0008";
	private String LeiJi = URLinterface.URL+"query?proname=JJ0010";
	private String RiQi_URL = URLinterface.URL+"query?proname=JJ0018";
	/**
	 * Lists from the last finished task; each new task starts from these, so a task that sends no
	 * request still has something to return and display.
	 */
	private List<JSONObject> wodeduizhangdan_date,leijijine;
	private ListView wodeduizhangdan_listView;
	private CheckBox wodeduizhangdan_checkbox_yue_1,wodeduizhangdan_checkbox_yue_2,
	wodeduizhangdan_checkbox_yue_3,wodeduizhangdan_checkbox_yue_4,wodeduizhangdan_checkbox_yue_5;
	private CheckBox wodeduizhangdan_checkbox_nian_1,wodeduizhangdan_checkbox_nian_2,
	wodeduizhangdan_checkbox_nian_3,wodeduizhangdan_checkbox_nian_4,wodeduizhangdan_checkbox_nian_5;
	private ImageView wodeduizhangdan_img_dingdan_1,wodeduizhangdan_img_dingdan_2,
	wodeduizhangdan_img_dingdan_3,wodeduizhangdan_img_dingdan_4,wodeduizhangdan_img_dingdan_5,back_8;
	
	/**
	 * Static, so the selected period outlives this activity instance; selectone with 1 to 5 leaves
	 * exactly one of the five flags true.
	 */
	private static Boolean ischeck1=true;
	private static Boolean ischeck2=false;
	private static Boolean ischeck3=false;
	private static Boolean ischeck4=false;
	private static Boolean ischeck5=false;
	static int yi;
	static int er;
	static int san;
	static int si;
	static int wu;
	private Button duizhandan_but;
	private ProgressBar duizhandan_bar;
	private DuiZhangDan_ListView_Adatp wodeduizhangdan_adapt;
	private String datetime,datetime_year,datetime_mous;
	/**
	 * Filled by getTime from items 0 to 4 of MyApplication.getTime_date(); checkbox pair N and
	 * task mous N both use yearN and mousN.
	 */
	private String year1,mous1,year2,mous2,year3,mous3,year4,mous4,year5,mous5;
	private TextView text_zongjieyu,text_zongjinhuo,text_zonghuikuang,shangqijieyu,reAsyn;
	private RelativeLayout netError,notDate;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// A window feature has to be requested before setContentView, so this call stays above it.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        Exit_Util.getInstance().addActivity(this);
    	setContentView(R.layout.duizhandan_activity);
    	// init comes first because getTime writes labels into the checkboxes it looks up, and the
    	// task's onPreExecute touches the views it finds.
    	init();
    	getTime();
    	// Starts on the first period: selectone sets the flags and xuanzhong shows them on the
    	// checkboxes.
    	selectone(1);
    	xuanzhong();
    	lin_setonclickliston();
    	// Initial load for period 1, which relies on getTime having already set year1 and mous1.
    	Asynctest_DuiZhangDan asy01 = new Asynctest_DuiZhangDan(1);
    	asy01.execute(0);
    	
    	// Retry link on the network-error panel: the first true flag picks the period to query
    	// again; if no flag is true, mous stays 0 and no task is started.
    	reAsyn.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v) {  
            	
                	int mous = 0;
                	if (ischeck1){
                		mous = 1;
                	}else if (ischeck2) {
                		mous = 2;
					}else if (ischeck3) {
                		mous = 3;
					}else if (ischeck4) {
                		mous = 4;
					}else if (ischeck5) {
                		mous = 5;
					}
                	if (mous != 0) {
                		Asynctest_DuiZhangDan asy141 = new Asynctest_DuiZhangDan(mous);
                    	asy141.execute(0);
					}
                	
            }
        });
    }
	
	/**
	 * Every period checkbox and the back image report to this activity's onClick, which tells them
	 * apart by view id.
	 */
	private void lin_setonclickliston() {
		wodeduizhangdan_checkbox_yue_1.setOnClickListener(this);
		wodeduizhangdan_checkbox_yue_2.setOnClickListener(this);
		wodeduizhangdan_checkbox_yue_3.setOnClickListener(this);
		wodeduizhangdan_checkbox_yue_4.setOnClickListener(this);
		wodeduizhangdan_checkbox_yue_5.setOnClickListener(this);
		wodeduizhangdan_checkbox_nian_1.setOnClickListener(this);
		wodeduizhangdan_checkbox_nian_2.setOnClickListener(this);
		wodeduizhangdan_checkbox_nian_3.setOnClickListener(this);
		wodeduizhangdan_checkbox_nian_4.setOnClickListener(this);
		wodeduizhangdan_checkbox_nian_5.setOnClickListener(this);
		back_8.setOnClickListener(this);
	}
	/**
	 * findViewById returns null for an id missing from the inflated layout, so this must run after
	 * setContentView with duizhandan_activity.
	 */
	private void init() {
		realy_yuehuikuang = (LinearLayout) findViewById(R.id.realy_yuehuikuang);
		duizhandan_wangluo = (LinearLayout) findViewById(R.id.duizhandan_wangluo);
		duizhandan_but = (Button) findViewById(R.id.duizhandan_but);
		duizhandan_bar = (ProgressBar) findViewById(R.id.duizhandan_bar);
		netError = (RelativeLayout) findViewById(R.id.dzd_neterror);
		reAsyn = (TextView) findViewById(R.id.dzd_neterror_button);
		notDate = (RelativeLayout) findViewById(R.id.dzd_notdate);
		text_zongjieyu = (TextView) findViewById(R.id.text_zongjieyu);
		text_zongjinhuo = (TextView) findViewById(R.id.text_zongjinhuo);
		text_zonghuikuang = (TextView) findViewById(R.id.text_zonghuikuang);
		shangqijieyu = (TextView) findViewById(R.id.shangqijieyu);
		wodeduizhangdan_checkbox_yue_1 = (CheckBox) findViewById(R.id.wodeduizhangdan_checkbox_yue_1);
		wodeduizhangdan_checkbox_yue_2 = (CheckBox) findViewById(R.id.wodeduizhangdan_checkbox_yue_2);
		wodeduizhangdan_checkbox_yue_3 = (CheckBox) findViewById(R.id.wodeduizhangdan_checkbox_yue_3);
		wodeduizhangdan_checkbox_yue_4 = (CheckBox) findViewById(R.id.wodeduizhangdan_checkbox_yue_4);
		wodeduizhangdan_checkbox_yue_5 = (CheckBox) findViewById(R.id.wodeduizhangdan_checkbox_yue_5);
		wodeduizhangdan_checkbox_nian_1 = (CheckBox) findViewById(R.id.wodeduizhangdan_checkbox_nian_1);
		wodeduizhangdan_checkbox_nian_2 = (CheckBox) findViewById(R.id.wodeduizhangdan_checkbox_nian_2);
		wodeduizhangdan_checkbox_nian_3 = (CheckBox) findViewById(R.id.wodeduizhangdan_checkbox_nian_3);
		wodeduizhangdan_checkbox_nian_4 = (CheckBox) findViewById(R.id.wodeduizhangdan_checkbox_nian_4);
		wodeduizhangdan_checkbox_nian_5 = (CheckBox) findViewById(R.id.wodeduizhangdan_checkbox_nian_5);
		wodeduizhangdan_img_dingdan_1 = (ImageView) findViewById(R.id.wodeduizhangdan_img_dingdan_1);
		wodeduizhangdan_img_dingdan_2 = (ImageView) findViewById(R.id.wodeduizhangdan_img_dingdan_2);
		wodeduizhangdan_img_dingdan_3 = (ImageView) findViewById(R.id.wodeduizhangdan_img_dingdan_3);
		wodeduizhangdan_img_dingdan_4 = (ImageView) findViewById(R.id.wodeduizhangdan_img_dingdan_4);
		wodeduizhangdan_img_dingdan_5 = (ImageView) findViewById(R.id.wodeduizhangdan_img_dingdan_5);
		back_8=(ImageView) findViewById(R.id.back_8);
		wodeduizhangdan_listView = (ListView) findViewById(R.id.wodeduizhangdan_listView);
	}
	/**
	 * 按所选年月查询对账单明细和累计金额
	 */
	class Asynctest_DuiZhangDan extends AsyncTask<Integer, Integer, String> {
		
		/**
		 * Set by the constructor; it selects which doInBackground branch runs.
		 */
		int mous=0;
		/**
		 * mous picks which of the five year/month pairs is queried, 1 to 5. Any other value sends
		 * no request and returns the text of whatever statement list is already held.
		 */
		// Per-task copies, so another task running at the same time cannot change what this one shows.
		List<JSONObject> wodeduizhangdan_date,leijijine;
		/**
		 * Captured on the UI thread when the task is created; doInBackground rebinds only these
		 * task fields, and onPostExecute writes them back to the activity.
		 */
		Asynctest_DuiZhangDan(int mous) {
			this.mous = mous;
			this.wodeduizhangdan_date = DuiZhanDan_Activity.this.wodeduizhangdan_date;
			this.leijijine = DuiZhanDan_Activity.this.leijijine;
	    }

		/**
		 * execute(0) passes a value this method ignores; the result is either "neterror" or the
		 * text form of the statement list.
		 */
		@Override
		protected String doInBackground(Integer... params) {
			// All five branches build the same map of Cust_Code, Year and Month; they differ only
			// in which yearN and mousN they send.
			if (mous==1) {
				
		    	Map<String, String> map1 = new HashMap<String, String>();
		    	try {
					// Cust_Code is the DWDM value of the first user record; with no user record,
					// or when getString throws for a missing key, the key is left out and the
					// request is still sent.
					if (MyApplication.getUser_date().size()>0){
						map1.put("Cust_Code", ((JSONObject) MyApplication.getUser_date().get(0)).getString("DWDM"));
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				};
				
		    	map1.put("Year", year1);
		    	map1.put("Month", mous1);
		    	
		    	
				// The two requests run one after the other on the background thread; a "neterror"
				// reply to the statement query ends the task before either list is replaced.
				String json = HttpUtility.postUrl(DuiZhangDan_DateURI,map1);
				String json1 = HttpUtility.postUrl(LeiJi,map1);
				if (json.equals("neterror")) {
					return "neterror";
				}
				// The array under "rows" becomes the list the adapter shows; of leijijine only the
				// first row is read later.
				wodeduizhangdan_date = JsonUtil.getList4JsonStringKey(json, "rows");
    			leijijine = JsonUtil.getList4JsonStringKey(json1, "rows");
			}else if (mous==2) {
				
		    	Map<String, String> map2= new HashMap<String, String>();
		    	try {
					if (MyApplication.getUser_date().size()>0){
						map2.put("Cust_Code", ((JSONObject) MyApplication.getUser_date().get(0)).getString("DWDM"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				};
				
		    	map2.put("Year", year2);
		    	map2.put("Month", mous2);
				String json = HttpUtility.postUrl(DuiZhangDan_DateURI,map2);
				String json1 = HttpUtility.postUrl(LeiJi,map2);
				if (json.equals("neterror")) {
					return "neterror";
				}
				wodeduizhangdan_date = JsonUtil.getList4JsonStringKey(json, "rows");
				leijijine = JsonUtil.getList4JsonStringKey(json1, "rows");
                
			}else if (mous==3) {
				
				Map<String, String> map3= new HashMap<String, String>();
				try {
					if (MyApplication.getUser_date().size()>0){
						map3.put("Cust_Code", ((JSONObject) MyApplication.getUser_date().get(0)).getString("DWDM"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				};
				
		    	map3.put("Year", year3);
		    	map3.put("Month", mous3);
				String json = HttpUtility.postUrl(DuiZhangDan_DateURI,map3);
				String json1 = HttpUtility.postUrl(LeiJi,map3);
				if (json.equals("neterror")) {
					return "neterror";
				}
				wodeduizhangdan_date = JsonUtil.getList4JsonStringKey(json, "rows");
    			leijijine = JsonUtil.getList4JsonStringKey(json1, "rows");
            }else if (mous==4) {
            	
				Map<String, String> map4= new HashMap<String, String>();
				try {
					if (MyApplication.getUser_date().size()>0){
						map4.put("Cust_Code", ((JSONObject) MyApplication.getUser_date().get(0)).getString("DWDM"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				};
				
		    	map4.put("Year", year4);
		    	map4.put("Month", mous4);
				
				String json = HttpUtility.postUrl(DuiZhangDan_DateURI,map4);
				String json1 = HttpUtility.postUrl(LeiJi,map4);
				if (json.equals("neterror")) {
					return "neterror";
				}
				wodeduizhangdan_date = JsonUtil.getList4JsonStringKey(json, "rows");
    			leijijine = JsonUtil.getList4JsonStringKey(json1, "rows");
			}
			// A separate if rather than else if, but mous can match only one branch, so at most
			// one pair of requests is sent.
			if (mous==5) {
				
				Map<String, String> map5 = new HashMap<String, String>();
				try {
					if (MyApplication.getUser_date().size()>0){
						map5.put("Cust_Code", ((JSONObject) MyApplication.getUser_date().get(0)).getString("DWDM"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				};
				
		    	map5.put("Year", year5);
		    	map5.put("Month", mous5);
				String json = HttpUtility.postUrl(DuiZhangDan_DateURI,map5);
				String json1 = HttpUtility.postUrl(LeiJi,map5);
				if (json.equals("neterror")) {
					return "neterror";
				}
				wodeduizhangdan_date = JsonUtil.getList4JsonStringKey(json, "rows");
    			leijijine = JsonUtil.getList4JsonStringKey(json1, "rows");
			}
			// onPostExecute compares this text with "[]" to detect an empty period, since an empty
			// java.util list prints as "[]"; a null list concatenates to "null", which matches
			// neither marker.
			return wodeduizhangdan_date+"";
		}
		

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);

		}
        @Override  
        protected void onPreExecute() {  
    		// Runs on the UI thread before the request: shows the spinner and hides every result
    		// and status panel, so figures from the previously shown period are not visible while
    		// loading.
    		duizhandan_bar.setVisibility(View.VISIBLE);
    		realy_yuehuikuang.setVisibility(View.GONE);
    		wodeduizhangdan_listView.setVisibility(View.GONE);
    		shangqijieyu.setVisibility(View.GONE);
    		notDate.setVisibility(View.GONE);
    		netError.setVisibility(View.GONE);
        }
		@Override
		protected void onPostExecute (String s){
			super.onPostExecute(s);
			// Written back before the error check, so even after "neterror" the activity keeps the
			// task's lists, which in that case are the unchanged copies.
			DuiZhanDan_Activity.this.wodeduizhangdan_date = wodeduizhangdan_date;
			DuiZhanDan_Activity.this.leijijine = leijijine;
			
			duizhandan_bar.setVisibility(View.GONE);
			// On a network error only the error panel with its retry link is shown, and the method
			// returns before the adapter or any amount is touched.
			if (s.equals("neterror")) {
				netError.setVisibility(View.VISIBLE);
	    		realy_yuehuikuang.setVisibility(View.GONE);
	    		wodeduizhangdan_listView.setVisibility(View.GONE);
	    		shangqijieyu.setVisibility(View.GONE);
				return;
			}else{
				netError.setVisibility(View.GONE);
				duizhandan_wangluo.setVisibility(View.GONE);
				realy_yuehuikuang.setVisibility(View.VISIBLE);
	    		wodeduizhangdan_listView.setVisibility(View.VISIBLE);
	    		shangqijieyu.setVisibility(View.VISIBLE);
			}
			// A new adapter is made for each result and given both the list and the ListView.
			wodeduizhangdan_adapt = new DuiZhangDan_ListView_Adatp(wodeduizhangdan_date,DuiZhanDan_Activity.this, wodeduizhangdan_listView);
			wodeduizhangdan_listView.setAdapter(wodeduizhangdan_adapt);
			
			// Empty period: shows the no-data panel and a zero opening balance, while the list
			// stays visible with an empty adapter.
			if (s.equals("[]")) {
				notDate.setVisibility(View.VISIBLE);
				shangqijieyu.setText("上期结余:¥0.00");
			}else{
				notDate.setVisibility(View.GONE);
				try {
					if (wodeduizhangdan_date.size()>0){
						// Opening balance is init_amount of the first statement row, passed
						// through MytabCursor.gs_Float before display.
						shangqijieyu.setText("上期结余:"+"¥"+MytabCursor.gs_Float(wodeduizhangdan_date.get(0).getString("init_amount").toString()));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				};
			}
			try {
				// The three total views are set only when both lists have rows; otherwise they
				// keep whatever text the previous result left.
				Boolean b = (leijijine.size()>0)&(wodeduizhangdan_date.size()>0);
				if (b) {
					text_zonghuikuang.setText("¥ "+MytabCursor.gs_Float(leijijine.get(0).getString("hk_amount").toString()));
					text_zongjinhuo.setText("¥ "+ MytabCursor.gs_Float(leijijine.get(0).getString("order_amount").toString()));
					if (wodeduizhangdan_date.size()==0) {
						text_zongjieyu.setText("¥:"+"0.00");
					}else{
						// Closing balance is init_amount + (hk_amount - order_amount): for example
						// init_amount 100.00, hk_amount 30.00 and order_amount 50.00 give 100 +
						// (30 - 50) = 80.00.
						Float aa =Float.parseFloat(leijijine.get(0).getString("hk_amount"));
						Float bb =Float.parseFloat(leijijine.get(0).getString("order_amount"));
						Float cc =Float.parseFloat(wodeduizhangdan_date.get(0).getString("init_amount"));
						Float dd = (cc+(aa-bb));
						// The "0.00" pattern always prints two decimals and keeps a zero integer
						// part, so 0.5 is shown as "0.50".
						DecimalFormat df = new DecimalFormat("0.00");
						String bt = df.format(dd);
						text_zongjieyu.setText("¥:"+bt);
					}
				}
				
			}catch (JSONException e) {
				e.printStackTrace();
			};
		}
	}
	private void getTime() {
		// hh is the 12-hour clock field, so 14:05 formats as 02:05 in datetime.
		SimpleDateFormat sDateFormat2 = new SimpleDateFormat("yyyy-MM-dd  hh:mm:ss");
		datetime = sDateFormat2.format(new Date());
		SimpleDateFormat sDateFormat_year = new SimpleDateFormat("yyyy");  
		datetime_year = sDateFormat_year.format(new Date());   
		SimpleDateFormat sDateFormat_mous = new SimpleDateFormat("MM");  
		datetime_mous = sDateFormat_mous.format(new Date());   
		
		// The period labels come from this list, not from the current date computed above.
		List<JSONObject> items = MyApplication.getTime_date();
		try {
			// Items 0 to 4 are read in order, item N-1 feeding period N; with an empty list all
			// ten fields stay null and the month labels read "null月".
			if (items.size()>0){
				year1 = items.get(0).getString("s_year").toString();
				mous1 = items.get(0).getString("s_month").toString();
				year2 = items.get(1).getString("s_year").toString();
				mous2 = items.get(1).getString("s_month").toString();
				year3 = items.get(2).getString("s_year").toString();
				mous3 = items.get(2).getString("s_month").toString();
				year4 = items.get(3).getString("s_year").toString();
				mous4 = items.get(3).getString("s_month").toString();
				year5 = items.get(4).getString("s_year").toString();
				mous5 = items.get(4).getString("s_month").toString();
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		};
		
		// Month boxes show the month text with 月 appended, so an s_month of "03" shows as "03月";
		// year boxes show the year text unchanged.
		wodeduizhangdan_checkbox_yue_1.setText(mous1+"月");
		wodeduizhangdan_checkbox_yue_2.setText(mous2+"月");
		wodeduizhangdan_checkbox_yue_3.setText(mous3+"月");
		wodeduizhangdan_checkbox_yue_4.setText(mous4+"月");
		wodeduizhangdan_checkbox_yue_5.setText(mous5+"月");
		wodeduizhangdan_checkbox_nian_1.setText(year1);
		wodeduizhangdan_checkbox_nian_2.setText(year2);
		wodeduizhangdan_checkbox_nian_3.setText(year3);
		wodeduizhangdan_checkbox_nian_4.setText(year4);
		wodeduizhangdan_checkbox_nian_5.setText(year5);
	}
	/**
	 * A CheckBox toggles its own checked state before this runs; the xuanzhong call in each case
	 * sets it back from the flags, so clicking the already selected period keeps it checked and
	 * simply reloads it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Resets the static selection to the first period before finishing.
		case R.id.back_8:
			ischeck1 = true;
			selectone(1);
			xuanzhong();
			DuiZhanDan_Activity.this.finish();
			break;
		// Month-box cases start the task before repainting and year-box cases after; the task
		// reads only its mous value, so either order loads the same period.
		case R.id.wodeduizhangdan_checkbox_yue_1:
			yi=1;
			// Rapid clicks can start several tasks; each onPostExecute repaints the views, so the
			// task that finishes last decides what is shown.
			Asynctest_DuiZhangDan asy01 = new Asynctest_DuiZhangDan(1);
	    	asy01.execute(0);
	    	selectone(1);
	    	xuanzhong();
			break;
		case R.id.wodeduizhangdan_checkbox_nian_1:{
			selectone(1);
			xuanzhong();
			ischeck1 = true;
			yi=1;
			Asynctest_DuiZhangDan asy06 = new Asynctest_DuiZhangDan(1);
	    	asy06.execute(0);
		}break;
		case R.id.wodeduizhangdan_checkbox_yue_2:
			er=2;
			ischeck2 = true;
			Asynctest_DuiZhangDan asy02 = new Asynctest_DuiZhangDan(2);
	    	asy02.execute(0);
	    	selectone(2);
	    	xuanzhong();
			break;
		case R.id.wodeduizhangdan_checkbox_nian_2:{
			selectone(2);
			xuanzhong();
			ischeck2 = true;
			er=2;
			Asynctest_DuiZhangDan asy07 = new Asynctest_DuiZhangDan(2);
	    	asy07.execute(0);
		}break;
		case R.id.wodeduizhangdan_checkbox_yue_3:
			san=3;
			ischeck3 = true;
			Asynctest_DuiZhangDan asy03 = new Asynctest_DuiZhangDan(3);
	    	asy03.execute(0);
	    	selectone(3);
	    	xuanzhong();
			break;
		case R.id.wodeduizhangdan_checkbox_nian_3:{
			selectone(3);
			xuanzhong();
			ischeck3 = true;
			san=3;
			Asynctest_DuiZhangDan asy08 = new Asynctest_DuiZhangDan(3);
	    	asy08.execute(0);
		}break;
		case R.id.wodeduizhangdan_checkbox_yue_4:
			si=4;
			ischeck4 = true;
			Asynctest_DuiZhangDan asy04 = new Asynctest_DuiZhangDan(4);
	    	asy04.execute(0);
	    	selectone(4);
	    	xuanzhong();
			break;
		case R.id.wodeduizhangdan_checkbox_nian_4:{
			selectone(4);
			xuanzhong();
			ischeck4 = true;
			si=4;
			Asynctest_DuiZhangDan asy09 = new Asynctest_DuiZhangDan(4);
	    	asy09.execute(0);
		}break;
		case R.id.wodeduizhangdan_checkbox_yue_5:
			wu=5;
			ischeck5 = true;
			Asynctest_DuiZhangDan asy05 = new Asynctest_DuiZhangDan(5);
	    	asy05.execute(0);
	    	selectone(5);
	    	xuanzhong();
			break;
		case R.id.wodeduizhangdan_checkbox_nian_5:{
			selectone(5);
			xuanzhong();
			ischeck5 = true;
			wu=5;
			Asynctest_DuiZhangDan asy010 = new Asynctest_DuiZhangDan(5);
	    	asy010.execute(0);
		}break;
		default:
			break;
		}
	}
	/**
	 * Mirrors each static flag onto its month box, year box and marker image; markers go INVISIBLE
	 * rather than GONE, so the layout keeps their space.
	 */
	private void xuanzhong() {
		if (ischeck1){
			wodeduizhangdan_checkbox_nian_1.setChecked(true);
			wodeduizhangdan_checkbox_yue_1.setChecked(true);
			wodeduizhangdan_img_dingdan_1.setVisibility(View.VISIBLE);
		}else if(!ischeck1){
			wodeduizhangdan_checkbox_nian_1.setChecked(false);
			wodeduizhangdan_checkbox_yue_1.setChecked(false);
			wodeduizhangdan_img_dingdan_1.setVisibility(View.INVISIBLE);
		}
		if (ischeck2){
			wodeduizhangdan_checkbox_nian_2.setChecked(true);
			wodeduizhangdan_checkbox_yue_2.setChecked(true);
			wodeduizhangdan_img_dingdan_2.setVisibility(View.VISIBLE);
		}else if(!ischeck2){
			wodeduizhangdan_checkbox_nian_2.setChecked(false);
			wodeduizhangdan_checkbox_yue_2.setChecked(false);
			wodeduizhangdan_img_dingdan_2.setVisibility(View.INVISIBLE);
		}
		if (ischeck3){
			wodeduizhangdan_checkbox_nian_3.setChecked(true);
			wodeduizhangdan_checkbox_yue_3.setChecked(true);
			wodeduizhangdan_img_dingdan_3.setVisibility(View.VISIBLE);
		}else if(!ischeck3){
			wodeduizhangdan_checkbox_nian_3.setChecked(false);
			wodeduizhangdan_checkbox_yue_3.setChecked(false);
			wodeduizhangdan_img_dingdan_3.setVisibility(View.INVISIBLE);
		}
		if (ischeck4){
			wodeduizhangdan_checkbox_nian_4.setChecked(true);
			wodeduizhangdan_checkbox_yue_4.setChecked(true);
			wodeduizhangdan_img_dingdan_4.setVisibility(View.VISIBLE);
		}else if(!ischeck4){
			wodeduizhangdan_checkbox_nian_4.setChecked(false);
			wodeduizhangdan_checkbox_yue_4.setChecked(false);
			wodeduizhangdan_img_dingdan_4.setVisibility(View.INVISIBLE);
		}
		if (ischeck5){
			wodeduizhangdan_checkbox_nian_5.setChecked(true);
			wodeduizhangdan_checkbox_yue_5.setChecked(true);
			wodeduizhangdan_img_dingdan_5.setVisibility(View.VISIBLE);
		}else if(!ischeck5){
			wodeduizhangdan_checkbox_nian_5.setChecked(false);
			wodeduizhangdan_checkbox_yue_5.setChecked(false);
			wodeduizhangdan_img_dingdan_5.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Changes only the static flags, so xuanzhong must follow for the views to match; an x outside
	 * 1 to 5 leaves all five flags unchanged.
	 */
	private void selectone(int x) {
		if (x==1) {
			ischeck1 = true;
			ischeck2 = false;
			ischeck3 = false;
			ischeck4 = false;
			ischeck5 = false;
		}else if (x==2) {
			ischeck1 = false;
			ischeck2 = true;
			ischeck3 = false;
			ischeck4 = false;
			ischeck5 = false;
		}else if (x==3) {
			ischeck1 = false;
			ischeck2 = false;
			ischeck3 = true;
			ischeck4 = false;
			ischeck5 = false;
		}else if (x==4) {
			ischeck1 = false;
			ischeck2 = false;
			ischeck3 = false;
			ischeck4 = true;
			ischeck5 = false;
		}
		else if (x==5) {
			ischeck1 = false;
			ischeck2 = false;
			ischeck3 = false;
			ischeck4 = false;
			ischeck5 = true;
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.getRepeatCount();
		}
		// Every key is passed on to super for its default handling. Unlike the back_8
		// handler, this does not reset the static selection flags.
		return super.onKeyDown(keyCode, event);
	}
}

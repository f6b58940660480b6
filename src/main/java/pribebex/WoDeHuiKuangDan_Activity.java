/*
 * Shows a customer's payment receipts for one of five year-and-month periods, together with the
 * month and year totals for that period. The five periods come from MyApplication's shared date
 * list and label five columns of month and year check boxes. The static ischeck flags record which
 * column is chosen, and selectone plus xuanzhong turn that choice into checked boxes and a visible
 * marker. Every column tap, the first load in onCreate and the retry button start an
 * Asynctest_DuiZhangDan task, which posts the period to two query endpoints off the main thread
 * and then fills the list and the totals. init and getTime must run before anything touches the
 * views or the period fields, and onCreate calls them in that order.
 */
package pribebex;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.TusSharedPreference;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norlevio.WoDeHuiKuangDan_ListView_Adapt;

import org.json.JSONException;
import org.json.JSONObject;

import utils.Exit_Util;
import utils.HttpUtility;
import utils.JsonUtil;
import utils.MyApplication;
import utils.MytabCursor;
import utils.URLinterface;

import ralvevio.XinJianHuiKuangDan;

public class WoDeHuiKuangDan_Activity extends Activity implements OnClickListener{
	private ImageView contentHint;
	private RelativeLayout blackHint;
	/**
	 * Both queries receive the same parameter map. JJ0016's rows feed the receipt list, and
	 * JJ0017's first row supplies the month_amount and year_amount totals read in onPostExecute.
	 */
	private String huikuandan_URI = URLinterface.URL+"query?proname=JJ0016";
	private String huikuandan_leiji_URI = URLinterface.URL+"query?proname=JJ0017";
	private WoDeHuiKuangDan_ListView_Adapt wodehuikuandan_adapt;
	/**
	 * Last parsed receipt rows. Each task copies this reference when it is built and writes its
	 * own result back in onPostExecute.
	 */
	private  List  wodehuikuandan_date;
	/**
	 * Last parsed totals rows, passed between tasks and the activity in the same way as the
	 * receipt rows.
	 */
	private  List  lieji_jine;
	private  String  datetime;
	private  String  datetime_year;
	private  String  datetime_mous;
	/**
	 * Year and month strings for the five columns, filled by getTime from entries 0 to 4 of
	 * MyApplication.getTime_date(). Column n sends huikuandan_yearn and huikuandan_mousn.
	 */
	private String huikuandan_year1;
	private String huikuandan_year2;
	private String huikuandan_year3;
	private String huikuandan_year4;
	private String huikuandan_year5;
	private String huikuandan_mous1;
	private String huikuandan_mous2;
	private String huikuandan_mous3;
	private String huikuandan_mous4;
	private String huikuandan_mous5;

	/**
	 * Static, so the chosen slot outlives this activity; onCreate marks slot 1 again. Exactly
	 * one flag should be true; selectone() keeps that, and slot 1 is the default.
	 */
	private  static  Boolean  ischeck1 = true;
	private  static  Boolean  ischeck2 = false;
	private  static  Boolean  ischeck3 = false;
	private  static  Boolean  ischeck4 = false;
	private  static  Boolean  ischeck5 = false;
	private RelativeLayout realy_yuehuikuang123;
	private ProgressBar wodehuikuandan_bar;
	private ListView wodehuikuangdan_listView;
	private ImageView wodehuikuangdan_img_dingdan_1;
	private ImageView wodehuikuangdan_img_dingdan_2;
	private ImageView wodehuikuangdan_img_dingdan_3;
	private ImageView wodehuikuangdan_img_dingdan_4;
	private ImageView wodehuikuangdan_img_dingdan_5;
	private ImageView back_6;
	private ImageView xinjian_huikuangdan;
	private CheckBox wodehuikuangdan_checkbox_yue_1;
	private CheckBox wodehuikuangdan_checkbox_yue_2;
	private CheckBox wodehuikuangdan_checkbox_yue_3;
	private CheckBox wodehuikuangdan_checkbox_yue_4;
	private CheckBox wodehuikuangdan_checkbox_yue_5;
	private CheckBox wodehuikuangdan_checkbox_nian_1;
	private CheckBox wodehuikuangdan_checkbox_nian_2;
	private CheckBox wodehuikuangdan_checkbox_nian_3;
	private CheckBox wodehuikuangdan_checkbox_nian_4;
	private CheckBox wodehuikuangdan_checkbox_nian_5;
	private TextView text_yuehuikuang;
	private TextView text_nianhuikuang;
	private TextView reAsyn;
	private RelativeLayout netError;
	private RelativeLayout notDate;
	/**
	 * Remembers through getFristHkd and setFristHkd whether the first-use hint overlay has been
	 * dismissed.
	 */
	private TusSharedPreference tsp = new TusSharedPreference(this);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because a window feature cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Exit_Util.getInstance().addActivity(this);
		setContentView(R.layout.wodehuikuangdan_activity);
		// init binds the views first, because getTime writes labels into the check boxes. getTime
		// must also run before the first task, which reads huikuandan_year1 and huikuandan_mous1.
		init();
		getTime();
		// After selectone(1), xuanzhong checks both boxes of column 1 and shows its marker,
		// whatever column the static flags held before.
		selectone(1);
		xuanzhong();
		lin_setonclickliston();
		
		// Initial load for column 1, matching the selection just made.
		Asynctest_DuiZhangDan  as1  = new Asynctest_DuiZhangDan(1);
		as1.execute(0);
		
		// A true value means the hint was dismissed on an earlier visit, so the overlay stays
		// hidden. Otherwise it covers the screen until it is tapped.
		if(tsp.getFristHkd()){
			blackHint.setVisibility(View.GONE);
			contentHint.setVisibility(View.GONE);
		}else{
			blackHint.setVisibility(View.VISIBLE);
			contentHint.setVisibility(View.VISIBLE);
		}
		// Both the dimmed background and the hint image dismiss the overlay and store true, so the
		// overlay appears only until the first tap on either one.
		blackHint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				blackHint.setVisibility(View.GONE);
				contentHint.setVisibility(View.GONE);
				tsp.setFristHkd(true);
			}
		});
		contentHint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				blackHint.setVisibility(View.GONE);
				contentHint.setVisibility(View.GONE);
				tsp.setFristHkd(true);
			}
		});
		reAsyn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Picks the first true flag as the column to reload. With selectone keeping one
				// flag true, that is the chosen column; if none is true, i stays 0 and no request
				// is sent.
				int i=0;
				if(ischeck1){
					i = 1;
				} else if(ischeck2){
					i = 2;
				} else if(ischeck3){
					i = 3;
				} else if(ischeck4){
					i = 4;
				} else if(ischeck5){
					i = 5;
				}
				if(i!=0){
					Asynctest_DuiZhangDan  asy141  = new Asynctest_DuiZhangDan(i);
					asy141.execute(0);
				}
			}
		});
	}
	//监听
	private void lin_setonclickliston() {
		// All ten column boxes and the two header images share this activity's onClick, which
		// tells them apart by view id.
		wodehuikuangdan_checkbox_yue_1.setOnClickListener(this);
		wodehuikuangdan_checkbox_yue_2.setOnClickListener(this);
		wodehuikuangdan_checkbox_yue_3.setOnClickListener(this);
		wodehuikuangdan_checkbox_yue_4.setOnClickListener(this);
		wodehuikuangdan_checkbox_yue_5.setOnClickListener(this);
		
		wodehuikuangdan_checkbox_nian_1.setOnClickListener(this);
		wodehuikuangdan_checkbox_nian_2.setOnClickListener(this);
		wodehuikuangdan_checkbox_nian_3.setOnClickListener(this);
		wodehuikuangdan_checkbox_nian_4.setOnClickListener(this);
		wodehuikuangdan_checkbox_nian_5.setOnClickListener(this);
	
		back_6.setOnClickListener(this);
		xinjian_huikuangdan.setOnClickListener(this);
	}
	static  int  wu=0;
	static  int  si=0;
	static  int  san=0;
	static  int  er=0;
	static  int  yi=0;
	/**
	 * Mirrors the five static flags onto the views. A true flag checks both the month box and the
	 * year box of its column and shows the marker image. A false flag unchecks them and sets the
	 * image to INVISIBLE, which keeps its layout space. A CheckBox flips its own state when
	 * tapped, so calling this after each selection also restores the tick on a chosen box the user
	 * just tapped off.
	 */
	private void xuanzhong() {
		if(ischeck1){
			wodehuikuangdan_checkbox_nian_1.setChecked(true);
			wodehuikuangdan_checkbox_yue_1.setChecked(true);
			wodehuikuangdan_img_dingdan_1.setVisibility(View.VISIBLE);
		}else if(!ischeck1){
			wodehuikuangdan_checkbox_nian_1.setChecked(false);
			wodehuikuangdan_checkbox_yue_1.setChecked(false);
			wodehuikuangdan_img_dingdan_1.setVisibility(View.INVISIBLE);
		}
		if(ischeck2){
			wodehuikuangdan_checkbox_nian_2.setChecked(true);
			wodehuikuangdan_checkbox_yue_2.setChecked(true);
			wodehuikuangdan_img_dingdan_2.setVisibility(View.VISIBLE);
		}else if(!ischeck2){
			wodehuikuangdan_checkbox_nian_2.setChecked(false);
			wodehuikuangdan_checkbox_yue_2.setChecked(false);
			wodehuikuangdan_img_dingdan_2.setVisibility(View.INVISIBLE);
		}
		if(ischeck3){
			wodehuikuangdan_checkbox_nian_3.setChecked(true);
			wodehuikuangdan_checkbox_yue_3.setChecked(true);
			wodehuikuangdan_img_dingdan_3.setVisibility(View.VISIBLE);
		}else if(!ischeck3){
			wodehuikuangdan_checkbox_nian_3.setChecked(false);
			wodehuikuangdan_checkbox_yue_3.setChecked(false);
			wodehuikuangdan_img_dingdan_3.setVisibility(View.INVISIBLE);
		}
		if(ischeck4){
			wodehuikuangdan_checkbox_nian_4.setChecked(true);
			wodehuikuangdan_checkbox_yue_4.setChecked(true);
			wodehuikuangdan_img_dingdan_4.setVisibility(View.VISIBLE);
		}else if(!ischeck4){
			wodehuikuangdan_checkbox_nian_4.setChecked(false);
			wodehuikuangdan_checkbox_yue_4.setChecked(false);
			wodehuikuangdan_img_dingdan_4.setVisibility(View.INVISIBLE);
		}
		if(ischeck5){
			wodehuikuangdan_checkbox_nian_5.setChecked(true);
			wodehuikuangdan_checkbox_yue_5.setChecked(true);
			wodehuikuangdan_img_dingdan_5.setVisibility(View.VISIBLE);
		}else if(!ischeck5){
			wodehuikuangdan_checkbox_nian_5.setChecked(false);
			wodehuikuangdan_checkbox_yue_5.setChecked(false);
			wodehuikuangdan_img_dingdan_5.setVisibility(View.INVISIBLE);
		}
	}
	//获取时间
	private void getTime() {
		//获取全部信息
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd  hh:mm:ss");
		datetime = sDateFormat.format(new java.util.Date());
		//获取年    
		SimpleDateFormat sDateFormat_year = new SimpleDateFormat("yyyy");
		datetime_year = sDateFormat_year.format(new java.util.Date());
		//获取月
		SimpleDateFormat sDateFormat_mous = new SimpleDateFormat("MM");
		datetime_mous = sDateFormat_mous.format(new java.util.Date());
		
		// Expects entries that are JSONObjects with s_year and s_month keys. When the list is
		// empty, none of the ten fields is set and they stay null. A missing key throws
		// JSONException, which is only logged, and the fields after it are left unset.
		List date = MyApplication.getTime_date();
		try {
			if(date.size()>0){
				huikuandan_year1 = ((JSONObject) date.get(0)).getString("s_year").toString();
				huikuandan_mous1 = ((JSONObject) date.get(0)).getString("s_month").toString();
				huikuandan_year2 = ((JSONObject) date.get(1)).getString("s_year").toString();
				huikuandan_mous2 = ((JSONObject) date.get(1)).getString("s_month").toString();
				huikuandan_year3 = ((JSONObject) date.get(2)).getString("s_year").toString();
				huikuandan_mous3 = ((JSONObject) date.get(2)).getString("s_month").toString();
				huikuandan_year4 = ((JSONObject) date.get(3)).getString("s_year").toString();
				huikuandan_mous4 = ((JSONObject) date.get(3)).getString("s_month").toString();
				huikuandan_year5 = ((JSONObject) date.get(4)).getString("s_year").toString();
				huikuandan_mous5 = ((JSONObject) date.get(4)).getString("s_month").toString();	
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Month labels append 月 to the raw s_month value; for example, a value of 3 becomes the
		// label 3月. Year labels show the s_year value as is.
		wodehuikuangdan_checkbox_yue_1.setText(huikuandan_mous1+"月");
		wodehuikuangdan_checkbox_yue_2.setText(huikuandan_mous2+"月");
		wodehuikuangdan_checkbox_yue_3.setText(huikuandan_mous3+"月");
		wodehuikuangdan_checkbox_yue_4.setText(huikuandan_mous4+"月");
		wodehuikuangdan_checkbox_yue_5.setText(huikuandan_mous5+"月");
		
		wodehuikuangdan_checkbox_nian_1.setText(huikuandan_year1);
		wodehuikuangdan_checkbox_nian_2.setText(huikuandan_year2);
		wodehuikuangdan_checkbox_nian_3.setText(huikuandan_year3);
		wodehuikuangdan_checkbox_nian_4.setText(huikuandan_year4);
		wodehuikuangdan_checkbox_nian_5.setText(huikuandan_year5);
	}
	//初始化
	private void init() {
		// Looks up every view that the rest of the class touches, so any method that reaches a
		// view depends on this having run.
		realy_yuehuikuang123 = (RelativeLayout) findViewById(R.id.realy_yuehuikuang123);
		wodehuikuandan_bar = (ProgressBar) findViewById(R.id.wodehuikuandan_bar);
		netError = (RelativeLayout) findViewById(R.id.hkd_neterror);
		reAsyn = (TextView) findViewById(R.id.hkd_neterror_button);
		notDate = (RelativeLayout) findViewById(R.id.hkd_notdate);
		blackHint = (RelativeLayout) findViewById(R.id.black_hint);
		contentHint = (ImageView) findViewById(R.id.content_hint);
		text_nianhuikuang = (TextView) findViewById(R.id.text_nianhuikuang);
		text_yuehuikuang = (TextView) findViewById(R.id.text_yuehuikuang);
		wodehuikuangdan_checkbox_yue_1= (CheckBox) findViewById(R.id.wodehuikuangdan_checkbox_yue_1);
		wodehuikuangdan_checkbox_yue_2= (CheckBox) findViewById(R.id.wodehuikuangdan_checkbox_yue_2);
		wodehuikuangdan_checkbox_yue_3= (CheckBox) findViewById(R.id.wodehuikuangdan_checkbox_yue_3);
		wodehuikuangdan_checkbox_yue_4= (CheckBox) findViewById(R.id.wodehuikuangdan_checkbox_yue_4);
		wodehuikuangdan_checkbox_yue_5= (CheckBox) findViewById(R.id.wodehuikuangdan_checkbox_yue_5);
		wodehuikuangdan_checkbox_nian_1= (CheckBox) findViewById(R.id.wodehuikuangdan_checkbox_nian_1);
		wodehuikuangdan_checkbox_nian_2= (CheckBox) findViewById(R.id.wodehuikuangdan_checkbox_nian_2);
		wodehuikuangdan_checkbox_nian_3= (CheckBox) findViewById(R.id.wodehuikuangdan_checkbox_nian_3);
		wodehuikuangdan_checkbox_nian_4= (CheckBox) findViewById(R.id.wodehuikuangdan_checkbox_nian_4);
		wodehuikuangdan_checkbox_nian_5= (CheckBox) findViewById(R.id.wodehuikuangdan_checkbox_nian_5);
		
		wodehuikuangdan_img_dingdan_1= (ImageView) findViewById(R.id.wodehuikuangdan_img_dingdan_1);
		wodehuikuangdan_img_dingdan_2= (ImageView) findViewById(R.id.wodehuikuangdan_img_dingdan_2);
		wodehuikuangdan_img_dingdan_3= (ImageView) findViewById(R.id.wodehuikuangdan_img_dingdan_3);
		wodehuikuangdan_img_dingdan_4= (ImageView) findViewById(R.id.wodehuikuangdan_img_dingdan_4);
		wodehuikuangdan_img_dingdan_5= (ImageView) findViewById(R.id.wodehuikuangdan_img_dingdan_5);
		
		back_6= (ImageView) findViewById(R.id.back_6);
		xinjian_huikuangdan= (ImageView) findViewById(R.id.xinjian_huikuangdan);
		
		wodehuikuangdan_listView= (ListView) findViewById(R.id.wodehuikuangdan_listView);
		
	}
	@Override
	public void onClick(View v) {
		// Dispatch is by view id, so the month box and the year box of one column reach different
		// cases that run the same steps.
		switch (v.getId()) {
		case R.id.back_6://返回
			// Resets the shared static choice to column 1 before leaving, so the flags do not
			// carry another column into the next visit.
			ischeck1=true;
			selectone(1);
			xuanzhong();
			finish();
			break;
		case R.id.xinjian_huikuangdan://新建回款单
			// Opens the new-receipt screen on top of this one, leaving this screen's selection and
			// list as they are.
			Intent intent = new Intent(WoDeHuiKuangDan_Activity.this,XinJianHuiKuangDan.class);
			startActivity(intent);
			break;
		///1
		
		case R.id.wodehuikuangdan_checkbox_yue_1:
			// The month box and year box of a column behave the same way. Each starts a load for
			// that column, then marks it chosen and refreshes the boxes. The load runs
			// asynchronously, so the selection changes on screen before the data arrives.
			yi = 1;
			Asynctest_DuiZhangDan  as1  = new Asynctest_DuiZhangDan(1);
			as1.execute(0);
			selectone(1);
			xuanzhong();
			break;
		case R.id.wodehuikuangdan_checkbox_nian_1:
			yi = 1;
			ischeck1 = true;
			Asynctest_DuiZhangDan  as6  = new Asynctest_DuiZhangDan(1);
			as6.execute(0);
			selectone(1);
			xuanzhong();
			break;
		///2
		case R.id.wodehuikuangdan_checkbox_yue_2:
			er = 2;
			ischeck2 = true;
			Asynctest_DuiZhangDan  as2  = new Asynctest_DuiZhangDan(2);
			as2.execute(0);
			selectone(2);
			xuanzhong();
			break;
		case R.id.wodehuikuangdan_checkbox_nian_2:
			er = 2;
			ischeck2 = true;
			Asynctest_DuiZhangDan  as7  = new Asynctest_DuiZhangDan(2);
			as7.execute(0);
			selectone(2);
			xuanzhong();
			break;
		//3
		case R.id.wodehuikuangdan_checkbox_yue_3:
			san = 3;
			ischeck3 = true;
			Asynctest_DuiZhangDan  as3  = new Asynctest_DuiZhangDan(3);
			as3.execute(0);
			selectone(3);
			xuanzhong();
			break;
		case R.id.wodehuikuangdan_checkbox_nian_3:
			san = 3;
			ischeck3 = true;
			Asynctest_DuiZhangDan  as8  = new Asynctest_DuiZhangDan(3);
			as8.execute(0);
			selectone(3);
			xuanzhong();
			break;
		//4
		case R.id.wodehuikuangdan_checkbox_yue_4:
			si = 4;
			ischeck4 = true;
			Asynctest_DuiZhangDan  as4  = new Asynctest_DuiZhangDan(4);
			as4.execute(0);
			selectone(4);
			xuanzhong();
			break;
		case R.id.wodehuikuangdan_checkbox_nian_4:
			si = 4;
			ischeck4 = true;
			Asynctest_DuiZhangDan  as9  = new Asynctest_DuiZhangDan(4);
			as9.execute(0);
			selectone(4);
			xuanzhong();
			break;
		//5
		case R.id.wodehuikuangdan_checkbox_yue_5:
			wu = 5;
			ischeck5 = true;
			Asynctest_DuiZhangDan  as5  = new Asynctest_DuiZhangDan(5);
			as5.execute(0);
			selectone(5);
			xuanzhong();
			break;
		case R.id.wodehuikuangdan_checkbox_nian_5:
			wu = 5;
			ischeck5 = true;
			Asynctest_DuiZhangDan  as10  = new Asynctest_DuiZhangDan(5);
			as10.execute(0);
			selectone(5);
			xuanzhong();
			break;
		default:
			break;
		}
	}
		/**
		 * Sets exactly one flag for i from 1 to 5, and any other i leaves all five flags
		 * unchanged. For example, selectone(3) leaves only ischeck3 true.
		 */
		private void selectone(int i) {
		if(i == 1){
			ischeck1 = true;
			ischeck2 = false;
			ischeck3 = false;
			ischeck4 = false;
			ischeck5 = false;
		}else if(i == 2){
			ischeck1 = false;
			ischeck2 = true;
			ischeck3 = false;
			ischeck4 = false;
			ischeck5 = false;
		}else if(i == 3){
			ischeck1 = false;
			ischeck2 = false;
			ischeck3 = true;
			ischeck4 = false;
			ischeck5 = false;
		}else if(i == 4){
			ischeck1 = false;
			ischeck2 = false;
			ischeck3 = false;
			ischeck4 = true;
			ischeck5 = false;
		}else if(i == 5){
			ischeck1 = false;
			ischeck2 = false;
			ischeck3 = false;
			ischeck4 = false;
			ischeck5 = true;
		}
	}
	//请求回款单
	class Asynctest_DuiZhangDan extends AsyncTask<Integer, Integer, String>{
		/**
		 * Column number given at construction. It decides which year and month fields are sent,
		 * and values outside 1 to 5 send no request.
		 */
		int mous = 0;
		// Per-task copies, so another task running at the same time cannot change what this one shows.
		List  wodehuikuandan_date;
		List  lieji_jine;
		/**
		 * Starts from the activity's current lists, so for a column outside 1 to 5 the task hands
		 * back the previous data unchanged.
		 */
		Asynctest_DuiZhangDan(int  i){
			this.mous = i;
			this.wodehuikuandan_date = WoDeHuiKuangDan_Activity.this.wodehuikuandan_date;
			this.lieji_jine = WoDeHuiKuangDan_Activity.this.lieji_jine;
		}
		@Override
		protected String doInBackground(Integer... params) {
			if(mous == 1){
				Map<String, String>  map1 = new HashMap<String, String>();
				try {
					// Cust_Code comes from the DWDM key of the first user record. If there is no
					// record, or the key is missing and a JSONException is logged, the parameter
					// is left out and both requests are still sent.
					if(MyApplication.getUser_date().size()>0){
						map1.put("Cust_Code", ((JSONObject) MyApplication.getUser_date().get(0)).getString("DWDM"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				map1.put("Year", huikuandan_year1);
				map1.put("Month", huikuandan_mous1);
				
				 String result = HttpUtility.postUrl(huikuandan_URI, map1);
				 String	  result_jine = HttpUtility.postUrl(huikuandan_leiji_URI, map1);
					// Only the receipt reply is compared with neterror; the totals reply is parsed
					// as it comes back.
					if(result.equals("neterror")){
						return "neterror";
					}
				wodehuikuandan_date = JsonUtil.getList4JsonStringKey(result, "rows");
				lieji_jine = JsonUtil.getList4JsonStringKey(result_jine, "rows");
			}else if(mous == 2){
				Map<String, String>  map2 = new HashMap<String, String>();
				try {
					if(MyApplication.getUser_date().size()>0){
						map2.put("Cust_Code", ((JSONObject) MyApplication.getUser_date().get(0)).getString("DWDM"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				map2.put("Year", huikuandan_year2);
				map2.put("Month", huikuandan_mous2);
				String	  result2 = HttpUtility.postUrl(huikuandan_URI, map2);
				String	  result_jine2 = HttpUtility.postUrl(huikuandan_leiji_URI, map2);
				if(result2.equals("neterror")){
					return "neterror";
				}
				wodehuikuandan_date = JsonUtil.getList4JsonStringKey(result2, "rows");
				lieji_jine = JsonUtil.getList4JsonStringKey(result_jine2, "rows");
			}else if(mous == 3){
				Map<String, String>  map3 = new HashMap<String, String>();
				try {
					if(MyApplication.getUser_date().size()>0){
						map3.put("Cust_Code", ((JSONObject) MyApplication.getUser_date().get(0)).getString("DWDM"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				map3.put("Year", huikuandan_year3);
				map3.put("Month", huikuandan_mous3);
				String	  result3 = HttpUtility.postUrl(huikuandan_URI, map3);
				String	  result_jine3 = HttpUtility.postUrl(huikuandan_leiji_URI, map3);
				if(result3.equals("neterror")){
					return "neterror";
				}
				wodehuikuandan_date = JsonUtil.getList4JsonStringKey(result3, "rows");
				lieji_jine = JsonUtil.getList4JsonStringKey(result_jine3, "rows");
			}else if(mous == 4){
				Map<String, String>  map4 = new HashMap<String, String>();
				try {
					if(MyApplication.getUser_date().size()>0){
						map4.put("Cust_Code", ((JSONObject) MyApplication.getUser_date().get(0)).getString("DWDM"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				map4.put("Year", huikuandan_year4);
				map4.put("Month", huikuandan_mous4);
				String	  result4 = HttpUtility.postUrl(huikuandan_URI, map4);
				String	  result_jine4 = HttpUtility.postUrl(huikuandan_leiji_URI, map4);
				if(result4.equals("neterror")){
					return "neterror";
				}
				wodehuikuandan_date = JsonUtil.getList4JsonStringKey(result4, "rows");
				lieji_jine = JsonUtil.getList4JsonStringKey(result_jine4, "rows");
			}
			// A separate if rather than another else-if. Because mous holds a single value, at
			// most one branch of the whole chain still runs.
			if(mous == 5){
				Map<String, String>  map5 = new HashMap<String, String>();
				try {
					if(MyApplication.getUser_date().size()>0){
						map5.put("Cust_Code", ((JSONObject) MyApplication.getUser_date().get(0)).getString("DWDM"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				map5.put("Year", huikuandan_year5);
				map5.put("Month", huikuandan_mous5);
				String result5 = HttpUtility.postUrl(huikuandan_URI, map5);
				String	  result_jine5 = HttpUtility.postUrl(huikuandan_leiji_URI, map5);
				if(result5.equals("neterror")){
					return "neterror";
				}
				wodehuikuandan_date =JsonUtil.getList4JsonStringKey(result5, "rows");
				lieji_jine = JsonUtil.getList4JsonStringKey(result_jine5, "rows");
			}
		// String concatenation turns the list into its toString form. An empty list gives [],
		// which onPostExecute treats as no receipts for the period.
		return  ""+wodehuikuandan_date;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before the requests and shows only the progress bar. The
			// network-error panel is not touched here; onPostExecute hides or shows it once the
			// result is known.
			wodehuikuandan_bar.setVisibility(View.VISIBLE);
			realy_yuehuikuang123.setVisibility(View.GONE);
			wodehuikuangdan_listView.setVisibility(View.GONE);
			notDate.setVisibility(View.GONE);
			
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Writes this task's lists back so the next task, which copies them in its
			// constructor, starts from the latest data even if this load failed.
			WoDeHuiKuangDan_Activity.this.wodehuikuandan_date = wodehuikuandan_date;
			WoDeHuiKuangDan_Activity.this.lieji_jine = lieji_jine;
			wodehuikuandan_bar.setVisibility(View.GONE);
			// On neterror, the list and totals header are hidden and the retry panel is shown. The
			// retry button reloads whichever column is flagged.
			if(result.equals("neterror")){
				netError.setVisibility(View.VISIBLE);
				realy_yuehuikuang123.setVisibility(View.GONE);
				wodehuikuangdan_listView.setVisibility(View.GONE);
			}else{
				netError.setVisibility(View.GONE);
				realy_yuehuikuang123.setVisibility(View.VISIBLE);
				wodehuikuangdan_listView.setVisibility(View.VISIBLE);
				// A new adapter is built for every successful load, including an empty one, so the
				// list never keeps rows from the previously chosen column.
				wodehuikuandan_adapt = new WoDeHuiKuangDan_ListView_Adapt(wodehuikuandan_date, WoDeHuiKuangDan_Activity.this, wodehuikuangdan_listView);
				wodehuikuangdan_listView.setAdapter(wodehuikuandan_adapt);
				// Compares with the [] text produced at the end of doInBackground. When there are
				// no receipts, the no-data panel replaces the list, but the totals header stays
				// visible.
				if(result.equals("[]")){
					wodehuikuangdan_listView.setVisibility(View.GONE);
					notDate.setVisibility(View.VISIBLE);
				}else{
					notDate.setVisibility(View.GONE);
					wodehuikuangdan_listView.setVisibility(View.VISIBLE);
				}
				try {
					// Totals come from the first totals row. month_amount and year_amount pass
					// through MytabCursor.gs_Float and get a ¥ prefix. When there are no rows,
					// both total labels keep their previous text.
					if(lieji_jine.size()>0){
						text_yuehuikuang.setText("¥ "+MytabCursor.gs_Float(((JSONObject) lieji_jine.get(0)).getString("month_amount").toString()));
						text_nianhuikuang.setText("¥ "+MytabCursor.gs_Float(((JSONObject) lieji_jine.get(0)).getString("year_amount").toString()));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if(event.getRepeatCount()==0){
				finish();
			}
			break;
		}
		return false;
	}
}

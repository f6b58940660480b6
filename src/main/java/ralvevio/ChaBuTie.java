/*
 * Shows a paged list of subsidy records for the signed-in agent, filtered by date range, subsidy
 * type and a search keyword, with a totals line under the list. onCreate defaults the range to the
 * current month, wires the views, then starts the record request and the subsidy-type request side
 * by side. The filter fields (imgStart, endStr, selectbt, keyStr, qyjl) are shared state.
 * AsyncChaBuTie sends them to fetch one page at a time, and every result it handles, apart from an
 * empty later page, then runs AsyncBuTieAll with the same fields for the totals. A popup reusing
 * one inflated view edits the date or type filter, and the search screen's result resets filters
 * and sets the keyword.
 */
package ralvevio;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import melvatix.Quickly_Search;

import utils.HttpUtility;
import utils.MyUtil;
import utils.URLinterface;

/**
 * The screen listens for clicks on its own top-bar views. The popup's controls get their own
 * anonymous listeners in initOnClick.
 */
public class ChaBuTie extends BaseActivity implements View.OnClickListener{
	private ImageView cbt_back;
	private LinearLayout cbt_search,cbt_riqi,cbt_btlx,cbt_xz;
	private TextView cbt_title,cbt_riqi_txt,cbt_btlx_txt,cbt_text3,cbt_all;
	private ImageView cbt_riqi_img,cbt_btlx_img;
	private ListView cbt_lis_data;//查补贴列表
	private RelativeLayout cbt_lookNext;
	/**
	 * Today's date from the device clock, used as the start position of both date pickers. moth is
	 * zero-based, as Time.month is.
	 */
	private int year,moth,day;
	private View cbt_nodata;//没有数据显示的View
	
	private View dialogView=null;//弹出窗口的view
	private LinearLayout dialog_cbt_rq;
	private TextView dialog_cbt_start,dialog_cbt_end,dialog_cbt_chongzhiTxt,dialog_cbt_quedingTxt;
	private GridView dialog_cbt_btlx;
	private View dialog_cbt_close;
	
	/**
	 * Which filter the popup is editing: "rq" for dates, "btlx" for subsidy type, or "" after a
	 * search. The confirm and reset buttons branch on this value.
	 */
	private String clickWitch="";//用户点击的那个选择
	private PopupWindow popupWindow=null;//弹出选择的弹框
	/**
	 * Number of the next page to request. doInBackground sends it and then adds one, and
	 * onPostExecute takes one back on an empty page or an error. The first load sends 1 and leaves
	 * 2.
	 */
	private int page=1;//开始就是第一也
	
	private String keyStr="";//输入的搜索的内容
	private String imgStart="";//起始日期
	private String endStr="";//结束日期
	private String selectbt="";//选择的补贴类型
	/**
	 * Sent as domain_man on both list and totals requests. It is filled with the user's name only
	 * when the user group is 区域经理, and stays empty otherwise.
	 */
	private String qyjl="";//区域经理
	
	private ArrayList<HashMap<String, String>> list_cbt=new ArrayList<HashMap<String,String>>();//存放补贴的集合
	private ArrayList<HashMap<String, String>> list_btType=new ArrayList<HashMap<String,String>>();
	private AdaptChaBuTie adaptBT=null;
	private AdaptBuTieType adaptBTT=null;
	
	/**
	 * Read by the type-filter button to decide whether to open the popup or show a message. Only
	 * the value "ok" opens the grid.
	 */
	private String btt="do";//是否有补贴类型 { ok 有，且可以使用数据，no 没有可以使用的数据 do 正在获取，err出错 }
	/**
	 * Grid position highlighted but not yet confirmed, or -1 for none. It is copied into selectbt
	 * only when the confirm button is pressed.
	 */
	private int selectPosi=-1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chabutie);
		
		if (MyUtil.getUserDataXX("YHZ", this).equals("区域经理")) {
			qyjl=MyUtil.getUserDataXX("XM", this);
		}
		
		Time time = new Time();// 获取手机系统的时间
		time.setToNow();// 取得系统时间
		year = time.year;
		moth = time.month;
		day = time.monthDay;
		// The default filter range is the first to the last day of the current month. initView
		// reads these values to fill the dialog's date fields, so they must be set first.
		imgStart=MyUtil.getMonthFirstDay();
		endStr=MyUtil.getMonthLastDay();
		
		// initView must come before initOnClick, because the listeners attach to the views it
		// looks up. Both must come before the tasks, whose onPostExecute writes to those views.
		initView();
		initOnClick();
		new AsyncChaBuTie().execute();
		// The type list loads independently of the records. Until it returns, btt stays "do" and
		// the type button only shows a wait message.
		new AsyncBuTieType().execute();
	}
	private void initOnClick() {
		cbt_back.setOnClickListener(this);
		cbt_search.setOnClickListener(this);
		cbt_riqi.setOnClickListener(this);
		cbt_btlx.setOnClickListener(this);
		cbt_lookNext.setOnClickListener(this);
		
		dialog_cbt_btlx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// adaptBTT exists only once the type request returned rows, so taps before that
				// are ignored.
				if (adaptBTT!=null) {
					adaptBTT.selectItem(position);
					selectPosi=position;
				}
			}
		});   
		dialog_cbt_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker always opens on today's date, not on the date currently shown in the
				// field.
				Dialog dialog = new DatePickerDialog(ChaBuTie.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
						// Builds YYYY-MM-DD with zero padding. monthOfYear is zero-based, so March
						// arrives as 2 and becomes "03", and day 5 becomes "05".
						String monStr="",dayStr="";
						if ((monthOfYear+1)<10) {
							monStr="0"+(monthOfYear+1);
						}else {
							monStr=(monthOfYear+1)+"";
						}
						if (dayOfMonth<10) {
							dayStr="0"+dayOfMonth;
						}else {
							dayStr=dayOfMonth+"";
						}
						dialog_cbt_start.setText(year+"-"+monStr+"-"+dayStr);
					}
				}, ChaBuTie.this.year, ChaBuTie.this.moth,ChaBuTie.this.day);
				dialog.show(); 
			}
		});
		dialog_cbt_end.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog dialog = new DatePickerDialog(ChaBuTie.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
						String monStr="",dayStr="";
						if ((monthOfYear+1)<10) {
							monStr="0"+(monthOfYear+1);
						}else {
							monStr=(monthOfYear+1)+"";
						}
						if (dayOfMonth<10) {
							dayStr="0"+dayOfMonth;
						}else {
							dayStr=dayOfMonth+"";
						}
						dialog_cbt_end.setText(year+"-"+monStr+"-"+dayStr);
					}
				}, ChaBuTie.this.year, ChaBuTie.this.moth,ChaBuTie.this.day);
				dialog.show();
			}
		});
		dialog_cbt_quedingTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming the type filter with nothing highlighted keeps the previous selectbt,
				// which may be empty, and shows it as the label.
				if (clickWitch.equals("btlx")) {
					if (selectPosi!=-1) {
						selectbt=list_btType.get(selectPosi).get("bm");
					}
					cbt_btlx_txt.setText(selectbt);
					cbt_btlx_txt.setTextColor(getResources().getColor(R.color.mred));
					cbt_btlx_img.setVisibility(View.GONE);
				}else if (clickWitch.equals("rq")) {
					String start = dialog_cbt_start.getText().toString();
					String end = dialog_cbt_end.getText().toString();
					// When BiJiaoRiQi reports the start as after the end, a warning is shown and
					// the method returns. The popup stays open and the filter and list are left
					// unchanged.
					if (MyUtil.BiJiaoRiQi(start, end)) {//对比时间
						showNormalDialog("温馨提示", "开始的日期不能大于结束的日期");
						return;
					}
					imgStart = start;
					endStr = end;
					cbt_riqi_txt.setText(imgStart+"~"+endStr);
					cbt_riqi_txt.setTextColor(getResources().getColor(R.color.mred));
					cbt_riqi_img.setVisibility(View.GONE);
					
					cbt_title.setText("统计周期: "+imgStart+"到"+endStr);
				}
				// Every confirm, whether for date or type, clears the search keyword, restarts
				// from page 1 and closes the popup.
				initAllData();
			}
		});
		dialog_cbt_chongzhiTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset restores both the stored range and the dialog fields to the current month.
				// Like confirm, it then reloads the list at once.
				if (clickWitch.equals("rq")) {
					imgStart=MyUtil.getMonthFirstDay();
					endStr=MyUtil.getMonthLastDay();
					
					dialog_cbt_end.setText(MyUtil.getMonthLastDay());
					dialog_cbt_start.setText(MyUtil.getMonthFirstDay());
				
					cbt_riqi_txt.setText("日期");
					cbt_riqi_txt.setTextColor(getResources().getColor(R.color.black));
					cbt_riqi_img.setVisibility(View.VISIBLE);
				}else if (clickWitch.equals("btlx")) {
					
					selectbt="";
					selectPosi=-1;
					if (adaptBTT!=null) {
						adaptBTT.selectItem(-1);
					}
					cbt_btlx_txt.setText("补贴类型");
					cbt_btlx_txt.setTextColor(getResources().getColor(R.color.black));
					cbt_btlx_img.setVisibility(View.VISIBLE);
				}
				initAllData();
			}
		});
		dialog_cbt_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing only hides the popup and does not reload. A highlighted but unconfirmed
				// type stays highlighted for the next opening.
				if (popupWindow!=null&&popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow=null;
				}
			}
		});
	}
	private void initView() {
		cbt_back=(ImageView) findViewById(R.id.cbt_back);
		cbt_search=(LinearLayout) findViewById(R.id.cbt_search);
		cbt_riqi=(LinearLayout) findViewById(R.id.cbt_riqi);
		cbt_btlx=(LinearLayout) findViewById(R.id.cbt_btlx);
		cbt_xz=(LinearLayout) findViewById(R.id.cbt_xz);
		
		cbt_title=(TextView) findViewById(R.id.cbt_title);
		cbt_riqi_txt=(TextView) findViewById(R.id.cbt_riqi_txt);
		cbt_btlx_txt=(TextView) findViewById(R.id.cbt_btlx_txt);
		cbt_riqi_img=(ImageView) findViewById(R.id.cbt_riqi_img);
		cbt_btlx_img=(ImageView) findViewById(R.id.cbt_btlx_img);
		
		cbt_lis_data=(ListView) findViewById(R.id.cbt_lis_data);
		cbt_lookNext=(RelativeLayout) findViewById(R.id.cbt_lookNext);
		cbt_text3=(TextView) findViewById(R.id.cbt_text3);
		cbt_nodata=findViewById(R.id.cbt_nodata);
		cbt_all=(TextView) findViewById(R.id.cbt_all);
		
		// The popup content is inflated once and reused for every popup. Its date fields start at
		// the month defaults set in onCreate.
		dialogView=LayoutInflater.from(this).inflate(R.layout.dialog_cbt_xz, null);
		dialog_cbt_rq=(LinearLayout) dialogView.findViewById(R.id.dialog_cbt_rq);
		dialog_cbt_start=(TextView) dialogView.findViewById(R.id.dialog_cbt_start);
		dialog_cbt_end=(TextView) dialogView.findViewById(R.id.dialog_cbt_end);
		dialog_cbt_start.setText(imgStart);
		dialog_cbt_end.setText(endStr);
		dialog_cbt_btlx=(GridView) dialogView.findViewById(R.id.dialog_cbt_btlx);
		dialog_cbt_chongzhiTxt=(TextView) dialogView.findViewById(R.id.dialog_cbt_chongzhiTxt);
		dialog_cbt_quedingTxt=(TextView) dialogView.findViewById(R.id.dialog_cbt_quedingTxt);
		dialog_cbt_close=dialogView.findViewById(R.id.dialog_cbt_close);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cbt_back:
			ChaBuTie.this.finish();
			break;
		case R.id.cbt_search:
			Intent onseit=new Intent(this, Quickly_Search.class);
			// Request code 17816 is matched in onActivityResult together with result code 11103.
			startActivityForResult(onseit, 17816);
			break;
		case R.id.cbt_riqi:
			clickWitch="rq";
			initDialogView(clickWitch);
			showSelectPop();
			break;
		case R.id.cbt_btlx:
			if (btt.equals("do")) {
				showNormalDialog("提示", "正在获取补贴类型数据,请稍后...");
			}else if (btt.equals("err")) {
				showNormalDialog("提示", "获取补贴数据出错.");
			}else if (btt.equals("no")) {
				showNormalDialog("提示", "暂无补贴数据");
			}else {
				clickWitch="btlx";
				initDialogView(clickWitch);
				showSelectPop();
			}
			break;
		case R.id.cbt_lookNext:
			// Loads the page number currently held in page and appends it to the list. The footer
			// is also shown with "到底了" after an empty later page, and tapping it then asks for
			// that same page again.
			new AsyncChaBuTie().execute();
			break;
		}   
	}  
	//对弹出的对话框进行设置操作
	private void initDialogView(String which) {
		// Any popup still showing is dismissed before showSelectPop builds a new one, so the
		// shared dialogView is held by only one window at a time.
		if (popupWindow!=null&&popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow=null;
		}else {
			popupWindow=null;
		}
		
		dialog_cbt_close.setVisibility(View.VISIBLE);
		// The close button is always shown. Exactly one of the date section or the type grid is
		// visible, chosen by which.
		if (which.equals("rq")) {
			dialog_cbt_rq.setVisibility(View.VISIBLE);
		}else {
			dialog_cbt_rq.setVisibility(View.GONE);
		}
		if (which.equals("btlx")) {
			dialog_cbt_btlx.setVisibility(View.VISIBLE);
		}else {
			dialog_cbt_btlx.setVisibility(View.GONE);
		}
	}
	//显示弹框
	private void showSelectPop() {
		// A full-screen, focusable popup anchored below the filter bar cbt_xz. It is recreated on
		// each opening.
		popupWindow=new PopupWindow(dialogView,LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,true);
		popupWindow.setOutsideTouchable(true);//点击外部关闭 
		popupWindow.showAsDropDown(cbt_xz);
	}
	/**
	 * Restarts the list from page 1 with the keyword cleared. The adapter is notified right after
	 * clearing, so stale rows vanish before the new request returns.
	 */
	private void initAllData() {
		keyStr="";
		page=1;
		list_cbt.clear();
		if (adaptBT!=null) {
			adaptBT.notifyDataSetChanged();
		}
		if (popupWindow!=null) {
			popupWindow.dismiss();
		}
		new AsyncChaBuTie().execute();
	}

	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs only for the search screen's request code and result code 11103. It resets date and
		// type filters to their defaults but keeps qyjl, then searches with the returned keyWord.
		if (requestCode == 17816 && resultCode == 11103) {
			if (data!=null) {
				page=1;
				clickWitch="";
				selectbt="";
				selectPosi=-1;
				if (adaptBTT!=null) {
					adaptBTT.selectItem(-1);
				}
				imgStart=MyUtil.getMonthFirstDay();
				endStr=MyUtil.getMonthLastDay();
				dialog_cbt_start.setText(imgStart);
				dialog_cbt_end.setText(endStr);
				
				cbt_riqi_txt.setText("日期");
				cbt_riqi_txt.setTextColor(getResources().getColor(R.color.black));
				cbt_riqi_img.setVisibility(View.VISIBLE);
				
				cbt_btlx_txt.setText("补贴类型");
				cbt_btlx_txt.setTextColor(getResources().getColor(R.color.black));
				cbt_btlx_img.setVisibility(View.VISIBLE);
				
				list_cbt.clear();
				if (adaptBT!=null) {
					adaptBT.notifyDataSetChanged();
				}
				keyStr=data.getStringExtra("keyWord");
				new AsyncChaBuTie().execute();
			}
		}
	}
	//----------请求的异步-----------
	
	private class AsyncChaBuTie extends AsyncTask<Void, Void, String>{//查补贴数据
		@SuppressWarnings("deprecation")
		@Override
		protected String doInBackground(Void... params) {
			// Reads the activity's filter fields on the background thread, so values changed after
			// execute() but before this runs are the ones sent.
			HashMap<String, String> has=new HashMap<String, String>();
			has.put("bt_date1", imgStart);
			has.put("bt_date2", endStr);
			has.put("agent_code",MyUtil.getUserDataXX("DWDM", ChaBuTie.this));
			has.put("sfsf", MyUtil.textToUrlCode(selectbt));
			has.put("domain_man", MyUtil.textToUrlCode(qyjl));
			has.put("content", MyUtil.textToUrlCode(keyStr));
			has.put("page", page+"");
			page++;
			String result=HttpUtility.postUrl(URLinterface.URL+URLinterface.URLChaBuTie, has);
			Log.e("获取查补贴数据", "参数="+has+"结果="+result);
			Log.e("获取查补贴数据", "接口:"+URLinterface.URL+URLinterface.URLChaBuTie);
			return result;
		}  
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result!=null&&!result.equals("neterror")) {
				// An empty result is detected by the substring ":[]}" instead of by parsing the
				// JSON. A response with that text anywhere counts as empty.
				if (result.contains(":[]}")) {
					page--;
					// After the decrement, page 1 means the first page was empty.
					// MyUtil.isString(keyStr) picks between the two empty messages. Both refresh
					// the totals and return before the adapter is touched.
					if (page==1&&MyUtil.isString(keyStr)) {
						initNoDataView("提示", "当前没有补贴数据", "", cbt_nodata, cbt_lis_data, null);
						setNoDataView(-1, 0, 0, 0, View.GONE);
						new AsyncBuTieAll().execute();
						return;
					}else if (page==1&&!MyUtil.isString(keyStr)) {
						initNoDataView("提示", "亲!没有搜索到相关数据", "", cbt_nodata, cbt_lis_data, null);
						setNoDataView(-1, 0, 0, 0, View.GONE);
						new AsyncBuTieAll().execute();
						return;
					}else {
						// An empty later page keeps the rows already shown. The footer then reads
						// "到底了", and the totals are not refreshed.
						cbt_lookNext.setVisibility(View.VISIBLE);
						cbt_text3.setText("到底了");
						return;
					}
				}else {
					dismissNoDataView(cbt_lis_data, cbt_nodata);
					
					// Each row is copied into a map of ten string fields that the list adapter
					// reads by key.
					JSONArray jsa=JSONObject.parseObject(result).getJSONArray("rows");
					if (jsa.size()>0) {
						for (int i = 0; i < jsa.size(); i++) {
							JSONObject jo=jsa.getJSONObject(i);
							HashMap<String, String> has=new HashMap<String, String>();
							has.put("back_date", jo.getString("back_date"));
							has.put("back_code", jo.getString("back_code"));
							has.put("agent_name", jo.getString("agent_name"));
							has.put("ywy", jo.getString("ywy"));
							has.put("back_demo", jo.getString("back_demo"));
							has.put("back_amount", jo.getString("back_amount"));
							has.put("sfsf", jo.getString("sfsf"));
							has.put("bttfgz", jo.getString("bttfgz"));
							has.put("ysy_amount", jo.getString("ysy_amount"));
							has.put("arr_date", jo.getString("arr_date"));
							list_cbt.add(has);
						}
					}
				}
			}else {
				// On a network error the counter is rolled back so the next request asks for the
				// same page again.
				page--;
				showNormalDialog("网络提示", "网络连接错误:"+result);
			}
			// The footer appears only when more than 10 rows have built up. A first page of
			// exactly 10 rows leaves it hidden.
			if (list_cbt.size()>10) {
				cbt_lookNext.setVisibility(View.VISIBLE);
				cbt_text3.setText("查看下一页");
			}else {
				cbt_lookNext.setVisibility(View.GONE);
			}
			// page is above 2 only after a later page was appended. After the first load page is
			// 2, so a new adapter is set. After the second load it is 3, so the existing adapter
			// is only notified.
			if (adaptBT!=null&&page>2) {
				adaptBT.notifyDataSetChanged();
			}else {
				adaptBT=new AdaptChaBuTie();
				cbt_lis_data.setAdapter(adaptBT);
			}
			// Recomputes the list height after every change to its data.
			MyUtil.setListViewHeight(cbt_lis_data);
			new AsyncBuTieAll().execute();
		}  
	}  
	private class AsyncBuTieType extends AsyncTask<Void, Void, String>{//查补贴类型
		@Override
		protected String doInBackground(Void... params) {
			// Sets the state to "do" from the background thread while the request runs.
			btt="do";
			HashMap<String, String> has=new HashMap<String, String>();
			String result=HttpUtility.postUrl(URLinterface.URL+URLinterface.URLButieType, has);
			Log.e("获取补贴类型数据", "参数="+has+"结果="+result);
			Log.e("获取补贴类型数据", "接口:"+URLinterface.URL+URLinterface.URLButieType);
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result!=null&&!result.equals("neterror")) {
				// With no types, no grid adapter is built, so the type button keeps showing
				// "暂无补贴数据".
				if (result.contains(":[]}")) {
					btt="no";
				}else {
					btt="ok";
					// Shows the list again if records are already loaded, in case the list request
					// hid it before this reply arrived.
					if (!list_cbt.isEmpty()) {
						dismissNoDataView(cbt_lis_data, cbt_nodata);
					}
					
					JSONArray jsa=JSONObject.parseObject(result).getJSONArray("rows");
					list_btType.clear();
					if (jsa.size()>0) {
						for (int i = 0; i < jsa.size(); i++) {
							JSONObject jo=jsa.getJSONObject(i);
							HashMap<String, String> has=new HashMap<String, String>();
							has.put("bm", jo.getString("bm"));
							has.put("mc", jo.getString("mc"));
							list_btType.add(has);
						}
					}
					adaptBTT=new AdaptBuTieType();
					dialog_cbt_btlx.setAdapter(adaptBTT);
				}
			}else {
				btt="err";
				showNormalDialog("提示", "获取补贴类型数据出错:"+result);
			}
		}
	}  
	/**
	 * Fetches the count, total amount and used amount for the same filters as the list, without a
	 * page number.
	 */
	private class AsyncBuTieAll extends AsyncTask<Void, Void, String>{//查补贴总额
		
		@Override
		protected String doInBackground(Void... params) {
			HashMap<String, String> has=new HashMap<String, String>();
			has.put("bt_date1", imgStart);
			has.put("bt_date2", endStr);
			has.put("agent_code", MyUtil.getUserDataXX("DWDM", ChaBuTie.this));
			has.put("sfsf", MyUtil.textToUrlCode(selectbt));
			has.put("domain_man", MyUtil.textToUrlCode(qyjl));
			has.put("content", MyUtil.textToUrlCode(keyStr));
			String result=HttpUtility.postUrl(URLinterface.URL+URLinterface.uRLChaBuTieAll, has);
			Log.e("获取总额数据", "参数="+has+"结果="+result);
			Log.e("获取总额数据", "接口:"+URLinterface.URL+URLinterface.uRLChaBuTieAll);
			return result;
		} 
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result!=null&&!result.equals("neterror")) {
				if (result.contains(":[]}")) {
					// A placeholder summary is shown both for an empty result and for a network
					// error.
					cbt_all.setText("共计xx笔,xx元,已使用xx元");
				}else {
					JSONArray jsa=JSONObject.parseObject(result).getJSONArray("rows");
					if (jsa.size()>0) {
						// Only the first row of the reply is used for the summary text.
						JSONObject jo=jsa.getJSONObject(0);
						
						HashMap<String, String> has=new HashMap<String, String>();
						has.put("bs_num", jo.getString("bs_num"));
						has.put("back_amount", jo.getString("back_amount"));
						has.put("ysy_amount", jo.getString("ysy_amount"));
						
						cbt_all.setText("共计"+jo.getString("bs_num")+"笔, "+jo.getString("back_amount")+"元 ,已使用"+jo.getString("ysy_amount")+"元");
					}
				}
			}else {
				cbt_all.setText("共计xx笔,xx元,已使用xx元");
			}
		}
	}
	
	//---------------------适配器---------------------
	private class AdaptChaBuTie extends BaseAdapter {
		@Override
		public int getCount() { 
			return list_cbt.size();
		}
		@Override
		public Object getItem(int position) {
			return list_cbt.get(position);
		} 
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHode hode;
			if (convertView == null) {
				hode = new ViewHode();
				convertView = LayoutInflater.from(ChaBuTie.this).inflate(R.layout.item_cbt, null);
				hode.doTime=(TextView) convertView.findViewById(R.id.item_cbt_doTime);
				hode.endTiem=(TextView) convertView.findViewById(R.id.item_cbt_endTiem);
				hode.shop=(TextView) convertView.findViewById(R.id.item_cbt_shop);
				hode.type=(ImageView) convertView.findViewById(R.id.item_cbt_type);
				hode.gz=(TextView) convertView.findViewById(R.id.item_cbt_gz);
				hode.allMoney=(TextView) convertView.findViewById(R.id.item_cbt_allMoney);
				// Saves the layout's original text size in pixels, so a recycled row shrunk for a
				// long amount can be restored.
				hode.allSize=hode.allMoney.getTextSize();
				hode.useMoney=(TextView) convertView.findViewById(R.id.item_cbt_useMoney);
				hode.moneyBg=(LinearLayout) convertView.findViewById(R.id.item_cbt_moneyBg);
				convertView.setTag(hode);
			} else {
				hode = (ViewHode) convertView.getTag();
			}

			// The subsidy type picks the label image. Any type not listed falls back to the "other
			// subsidy" label.
			String sfsf=list_cbt.get(position).get("sfsf");
			if (sfsf.equals("打款返利")) {
				hode.type.setBackground(getResources().getDrawable(R.drawable.image_dakuanfanli));
			}else if (sfsf.equals("上样补贴")) {
				hode.type.setBackground(getResources().getDrawable(R.drawable.image_shangyangbutie));
			}else if (sfsf.equals("装修补贴")) {
				hode.type.setBackground(getResources().getDrawable(R.drawable.lable_zhuangxiubutie));
			}else if (sfsf.equals("其他补贴")) {
				hode.type.setBackground(getResources().getDrawable(R.drawable.lable_qitabutie));
			}else if (sfsf.equals("广告补贴")) {
				hode.type.setBackground(getResources().getDrawable(R.drawable.lable_guanggaobutie));
			}else if (sfsf.equals("运费补贴")) {
				hode.type.setBackground(getResources().getDrawable(R.drawable.lable_yunfeibutie));
			}else {
				hode.type.setBackground(getResources().getDrawable(R.drawable.lable_qitabutie));
			}
			
			try {
				String use=list_cbt.get(position).get("ysy_amount");
				String all=list_cbt.get(position).get("back_amount");
				// Amounts longer than five characters drop to 16 sp so they fit. "123456.7"
				// shrinks, while "500" goes back to the saved pixel size.
				if (all.length()>5) {
					hode.allMoney.setTextSize(16);
				}else {
					hode.allMoney.setTextSize(TypedValue.COMPLEX_UNIT_PX, hode.allSize);
				}
				// A total above the used amount shows the normal coupon with the used figure, and
				// anything else shows it as fully used. If either value fails to parse, the catch
				// shows the normal coupon.
				if (Double.parseDouble(all)>Double.parseDouble(use)) {//说明还有剩余，可以使用
					hode.moneyBg.setBackground(getResources().getDrawable(R.drawable.image_subsidycoupon_normal));
					hode.useMoney.setText("已使用"+list_cbt.get(position).get("ysy_amount")+"元");
				}else {//没有剩余，金额全都使用了
					hode.moneyBg.setBackground(getResources().getDrawable(R.drawable.image_subsidycoupon_used));
					hode.useMoney.setText("已全部使用");
				}
			} catch (Exception e) {
				hode.moneyBg.setBackground(getResources().getDrawable(R.drawable.image_subsidycoupon_normal));
				hode.useMoney.setText("已使用"+list_cbt.get(position).get("ysy_amount")+"元");
			}

			// The subsidy type is appended directly after the date with no separator.
			hode.doTime.setText("发生时间: "+list_cbt.get(position).get("back_date")+sfsf);
			hode.endTiem.setText("有效期截止至 : "+list_cbt.get(position).get("arr_date"));
			hode.shop.setText(""+list_cbt.get(position).get("agent_name"));
			hode.gz.setText("返还规则: "+list_cbt.get(position).get("bttfgz"));
			
			hode.allMoney.setText(""+list_cbt.get(position).get("back_amount"));//总额
			return convertView;
		}
		private class ViewHode {
			TextView doTime,endTiem,shop,gz,allMoney,useMoney;
			float allSize;
			ImageView type;
			LinearLayout moneyBg;
		}
	}
	private class AdaptBuTieType extends BaseAdapter {
		/**
		 * Position drawn as selected, or -1 for none. selectItem redraws the grid so the highlight
		 * moves right away.
		 */
		private int itemYF=-1;
		private void selectItem(int posi) {
			itemYF=posi;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() { 
			return list_btType.size();
		}
		@Override
		public Object getItem(int position) {
			return list_btType.get(position);
		} 
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodeYue hode;
			if (convertView == null) {
				hode = new ViewHodeYue();
				convertView = LayoutInflater.from(ChaBuTie.this).inflate(R.layout.item_yue, null);
				hode.text=(TextView) convertView.findViewById(R.id.item_yue_name);
				hode.img=(ImageView) convertView.findViewById(R.id.item_yue_img);
				hode.view=convertView.findViewById(R.id.item_yue_line);
				convertView.setTag(hode);
			} else {
				hode = (ViewHodeYue) convertView.getTag();
			}
			
			hode.text.setText(list_btType.get(position).get("bm"));
			
			// The selected cell gets red text, a red underline and a visible icon. The other cells
			// are reset, because recycled views may still carry an old highlight.
			if (itemYF==position) {
				hode.text.setTextColor(Color.parseColor("#ff5d5d"));
				hode.img.setVisibility(View.VISIBLE);
				hode.view.setBackgroundColor(Color.parseColor("#ff5d5d"));
			}else {
				hode.img.setVisibility(View.GONE);
				hode.view.setBackgroundColor(Color.parseColor("#ffffff"));
				hode.text.setTextColor(Color.parseColor("#000000"));
			}
			return convertView;
		}
		private class ViewHodeYue {
			TextView text;
			ImageView img;
			View view;
		}
	}
}

/*
 * Shows a paged list of agents' sales-target completion and lets the user narrow it with three
 * filters and a keyword search. The role string read in onCreate picks which endpoint
 * AsyncGetTiShi posts to and which parameters it sends. One inflated view, dialogView, is reused
 * by every PopupWindow, and initDialogView shows one section of it for a month/province, status or
 * region-manager filter. The picks sit in the click* fields, and confirm or reset calls
 * initAllData, which empties the list and reloads from page 1. The shared page counter is advanced
 * by each request and wound back on an error or an empty page, and the "look next" row appends
 * further pages.
 */
package ralvevio;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
 * 完成情况
 */
public class WanChengQingKuang extends BaseActivity {

	private LinearLayout jrts_search,jrts_shaixuan1,jrts_zhuangtai,jrts_qyjl;
	private ImageView jrts_back,jrts_shaixuan_img,jrts_zhuangtai_img,jrts_qyjl_img;
	private ListView jrts_listview;
	private Dialog mydaDialog = null;
	private RelativeLayout jrts_lookNext;
	
	/**
	 * Rows of the main list, one map per JSON row keyed by the response's field names; each load
	 * appends, and it is emptied before a filter or search reload.
	 */
	private ArrayList<HashMap<String, String>> list_jrts = new ArrayList<HashMap<String,String>>();
	/**
	 * Created lazily by the first finished AsyncGetTiShi; null until then, so callers check it
	 * before notifying.
	 */
	private AdaptJinRiTiShi adapt_jrts = null;
	
	/**
	 * key is the search keyword sent as "content", and initAllData clears it; yhjb is the role
	 * string from user data, with "财务" rewritten to "总监" in onCreate.
	 */
	private String key = "",yhjb = "";
	private Resources res ;
	/**
	 * Next page number to request: doInBackground sends it and then increments it, and
	 * onPostExecute decrements it again when nothing was added.
	 */
	private int page = 1;
	private LinearLayout jrts_xz;
	private View dialog_xsqk_close;
	private String xsqkStr = "";
	/**
	 * Inflated once and handed to every new PopupWindow, so the lists, adapters and highlights
	 * inside it persist between openings.
	 */
	private View dialogView = null;
	private TextView dialogQueDing,dialogChongZhi,jrts_shaixuan_txt,jrts_zhuangtai_txt,jrts_qyjl_txt;
	private ListView dialog_lis_xsqkZT;
	private GridView dialog_grd_xsqkGDR;
	/**
	 * Filled only by AsyncGetQYJL; the grid's click handler reads "yhxm" from it by position.
	 */
	private ArrayList<HashMap<String, String>> list_qyjl = new ArrayList<HashMap<String,String>>();
	/**
	 * Filled only by AsyncGetShengFen; each entry holds "agent_code" and "agent_name".
	 */
	private ArrayList<HashMap<String, String>> list_sf = new ArrayList<HashMap<String,String>>();
	private LinearLayout dialog_lin_xsqkSX,dialog_lin_SX_year;
	private ListView dialog_lis_SX_left,dialog_lis_SX_right;
	private GridView dialog_grd_SX_year;
	/**
	 * Fixed option lists built in initData: twelve two-digit months, three status texts and the
	 * two filter tabs.
	 */
	private ArrayList<String> list_yue = new ArrayList<String>();
	private ArrayList<String> list_zt = new ArrayList<String>();
	private ArrayList<String> list_lx = new ArrayList<String>();
	private ImageView dialog_img_SX_yearLeft,dialog_img_SX_yearRight;
	private AdapterQYJL adapt_qyjl = null;
	private AdapterShengFen adapt_sf = null;
	private AdapterYueFen adapt_yf = null;
	private AdapterLeiXing adapt_lx = null;
	private AdapterZhuangTai adapt_zt = null;
	private TextView dialog_txt_SX_yearTxt;
	/**
	 * Current year and 1-based month, taken once in onCreate; month also seeds the month adapter's
	 * highlight.
	 */
	private int year,month;
	
	/**
	 * Current filter picks sent by AsyncGetTiShi; clickWitch holds "SX", "ZT" or "QYJL" for the
	 * popup section on screen, so confirm and reset know which filter to apply.
	 */
	private String clickWitch = "",clickSF= "",clickSFStr= "",clickYF= "",clickZT= "",clickQYJL = "";
	/**
	 * Year sent with each request; the arrows step it down freely but never above year.
	 */
	private int yearSele;
	/**
	 * Current month as two digits, used to put clickYF back to its default on reset and on search.
	 */
	private String monthStr;

/**
 * Rebuilt on every opening by showSelectPop; initDialogView dismisses and drops the previous one.
 */
private PopupWindow popupWindow; 

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jinritishi);

		// The role is read before initView because initView styles the manager label from it; "财务"
		// is mapped to "总监" so it uses the director endpoint, and a region manager is pre-filtered
		// to his own name.
		yhjb = MyUtil.getUserDataXX("YHZ", this);
		if(yhjb.equals("财务")){
			yhjb = "总监";
		}else if(yhjb.equals("区域经理")){
			clickQYJL = MyUtil.getUserDataXX("XM", this);
		}
		
		// Must be set before initView, which calls res.getColor for the region-manager label.
		res = getResources();
		
		// Time.month counts from 0, hence the +1; in March t.month is 2, month becomes 3 and
		// monthStr and clickYF become "03".
		Time t=new Time();
		t.setToNow(); 
		year = t.year;
		yearSele = year;
		
		month = t.month+1;
		if(month<10){
			monthStr = clickYF = "0"+month;
		}else{
			monthStr = clickYF = month+"";
		}
		
		
		// Order matters: initData sets adapters on views found by initView, and initOnClick
		// attaches listeners to those same views.
		initView();
		initData();
		initOnClick();
		
		// First page load, with the current month and, for a region manager, his own name as
		// filters.
		new AsyncGetTiShi().execute();
	}
	/**
	 * Builds the fixed option lists, starts the two lookups and attaches the adapters that need no
	 * network data.
	 */
	private void initData() {
		
		list_yue.add("01");
		list_yue.add("02");
		list_yue.add("03");
		list_yue.add("04");
		list_yue.add("05");
		list_yue.add("06");
		list_yue.add("07");
		list_yue.add("08");
		list_yue.add("09");
		list_yue.add("10");
		list_yue.add("11");
		list_yue.add("12");
		
		list_zt.add("未完成");
		list_zt.add("初步完成");
		list_zt.add("超额完成");
		
		list_lx.add("月份");
		list_lx.add("省份");
		
		// These finish later and create adapt_qyjl and adapt_sf only on a non-empty result, so
		// both can stay null; the reset and search code checks for that.
		new AsyncGetQYJL().execute();
		new AsyncGetShengFen().execute();
		
		// AdapterYueFen reads month in its field initializer, so it is built here after onCreate
		// has set month and highlights the current month.
		adapt_yf = new AdapterYueFen();
		adapt_lx = new AdapterLeiXing();
		adapt_zt = new AdapterZhuangTai(list_zt);
		
		dialog_grd_SX_year.setAdapter(adapt_yf);
		dialog_lis_xsqkZT.setAdapter(adapt_zt);
		dialog_lis_SX_left.setAdapter(adapt_lx);
		
		
	}
	/**
	 * Looks up the main screen's views and the filter popup's views, then sets the region-manager
	 * label and the year caption.
	 */
	private void initView() {
		jrts_search = (LinearLayout) findViewById(R.id.jrts_search);
		jrts_shaixuan1 = (LinearLayout) findViewById(R.id.jrts_shaixuan);
		jrts_zhuangtai = (LinearLayout) findViewById(R.id.jrts_zhuangtai);
		jrts_qyjl = (LinearLayout) findViewById(R.id.jrts_qyjl);
		jrts_shaixuan_txt = (TextView) findViewById(R.id.jrts_shaixuan_txt);
		jrts_zhuangtai_txt = (TextView) findViewById(R.id.jrts_zhuangtai_txt);
		jrts_qyjl_txt = (TextView) findViewById(R.id.jrts_qyjl_txt);
		// Relies on yhjb and res being set in onCreate before this call.
		if(yhjb.equals("区域经理")){
			jrts_qyjl_txt.setText(MyUtil.getUserDataXX("XM", this));
			jrts_qyjl_txt.setTextColor(res.getColor(R.color.mred));
		}
		jrts_shaixuan_img = (ImageView) findViewById(R.id.jrts_shaixuan_img);
		jrts_zhuangtai_img = (ImageView) findViewById(R.id.jrts_zhuangtai_img);
		jrts_qyjl_img = (ImageView) findViewById(R.id.jrts_qyjl_img);
		jrts_back = (ImageView) findViewById(R.id.jrts_back);
		jrts_listview = (ListView) findViewById(R.id.jrts_listview);
		jrts_lookNext = (RelativeLayout) findViewById(R.id.jrts_lookNext);
		jrts_xz = (LinearLayout) findViewById(R.id.jrts_xz);
		
		// Inflated with no parent because it becomes the content of a PopupWindow, not part of
		// this layout.
		dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_xsqk, null);//布局填充器 

		dialogQueDing = (TextView) dialogView.findViewById(R.id.dialog_xsqk_quedingTxt);
		dialogChongZhi = (TextView) dialogView.findViewById(R.id.dialog_xsqk_chongzhiTxt);
		dialog_xsqk_close = dialogView.findViewById(R.id.dialog_xsqk_close);
		dialog_lis_xsqkZT = (ListView) dialogView.findViewById(R.id.dialog_lis_xsqkZT);
		dialog_grd_xsqkGDR = (GridView) dialogView.findViewById(R.id.dialog_grd_xsqkGDR);
		dialog_lin_xsqkSX = (LinearLayout) dialogView.findViewById(R.id.dialog_lin_xsqkSX);
		dialog_lis_SX_left = (ListView) dialogView.findViewById(R.id.dialog_lis_SX_left);
		dialog_lis_SX_right = (ListView) dialogView.findViewById(R.id.dialog_lis_SX_right);
		dialog_lin_SX_year = (LinearLayout) dialogView.findViewById(R.id.dialog_lin_SX_year);
		dialog_txt_SX_yearTxt = (TextView) dialogView.findViewById(R.id.dialog_txt_SX_yearTxt);
		// The caption starts at the current year, matching yearSele.
		dialog_txt_SX_yearTxt.setText(year+"");
		dialog_img_SX_yearLeft = (ImageView) dialogView.findViewById(R.id.dialog_img_SX_yearLeft);
		dialog_img_SX_yearRight = (ImageView) dialogView.findViewById(R.id.dialog_img_SX_yearRight);
		dialog_grd_SX_year = (GridView) dialogView.findViewById(R.id.dialog_grd_SX_year);

	}
	
	/**
	 * Wires the main screen's buttons and every control inside the shared popup view.
	 */
	private void	initOnClick()
	{
		jrts_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Loads the next page with the current page counter; results are appended to list_jrts,
		// not replacing it.
		jrts_lookNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new AsyncGetTiShi().execute();
			}
		});
		jrts_search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Request code 6211 is the one onActivityResult checks, together with result code
				// 11103.
				startActivityForResult(new Intent(WanChengQingKuang.this, Quickly_Search.class), 6211);
			}
		});
		jrts_zhuangtai.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// clickWitch is set before initDialogView so the right section is shown and
				// confirm or reset act on this filter.
				clickWitch = "ZT";
				initDialogView(clickWitch);
				showSelectPop();
			}
		});
		
		jrts_qyjl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickWitch = "QYJL";
				initDialogView(clickWitch);
				showSelectPop();
			}
		});
		
		// The filter popup always reopens on the month tab: left item 0 selected, year picker
		// shown and province list hidden.
		jrts_shaixuan1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				adapt_lx.selectItem(0);
				dialog_lin_SX_year.setVisibility(View.VISIBLE);
				dialog_grd_SX_year.setVisibility(View.VISIBLE);
				dialog_lis_SX_right.setVisibility(View.GONE);
				clickWitch = "SX";
				initDialogView(clickWitch);
				showSelectPop();				
			}
		});
		
		// Left tab 0 shows the year and month picker, tab 1 the province list; other positions
		// only move the highlight.
		dialog_lis_SX_left.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapt_lx.selectItem(position);
				if(position == 0){
					dialog_lin_SX_year.setVisibility(View.VISIBLE);
					dialog_grd_SX_year.setVisibility(View.VISIBLE);
					dialog_lis_SX_right.setVisibility(View.GONE);
				}else if(position == 1){
					dialog_lin_SX_year.setVisibility(View.GONE);
					dialog_grd_SX_year.setVisibility(View.GONE);
					dialog_lis_SX_right.setVisibility(View.VISIBLE);
				}
				Log.e("左边点击事件处理", "position="+position);
			}
		});
		
		dialog_lis_SX_right.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The code is sent as "sjbm" and the name is kept for the label; selectItem does
				// not redraw, hence the explicit notify.
				clickSF = list_sf.get(position).get("agent_code");
				clickSFStr = list_sf.get(position).get("agent_name");
				adapt_sf.selectItem(position);
				adapt_sf.notifyDataSetChanged();
			}
		});
		dialog_grd_SX_year.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Values come from list_yue, so clickYF is always two digits, for example "07".
				clickYF = list_yue.get(position);
				adapt_yf.selectItem(position);
				adapt_yf.notifyDataSetChanged();
			}
		});
		
		dialog_lis_xsqkZT.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The status text itself is the value sent, URL-encoded, as "sts".
				clickZT = list_zt.get(position);
				adapt_zt.selectItem(position);
			}
		});
		
		dialog_grd_xsqkGDR.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The manager's name becomes clickQYJL, sent as "xm" or "domain_man" depending on
				// role.
				clickQYJL = list_qyjl.get(position).get("yhxm");
				adapt_qyjl.setSelect(position);
			}
		});
		
		dialog_xsqk_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes without applying anything; the picks made so far stay in the click*
				// fields.
				if( popupWindow != null  && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				Log.e("View dinaji ", "弹窗取消得奥");
				}

			}
		});
		
		// Confirm writes the active filter's pick into its label in red, hides its arrow, then
		// reloads from page 1; picking month "03" with no province labels the filter "03月".
		dialogQueDing.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("选择的参数", "clickQYJL="+clickQYJL+"clickSF="+clickSF+"clickWitch="+clickWitch+"clickYF="+clickYF+
						"clickZT="+clickZT);
				if(clickWitch.equals("SX")){
					jrts_shaixuan_txt.setText(clickYF+"月"+clickSFStr);
					jrts_shaixuan_txt.setTextColor(getResources().getColor(R.color.mred));
					jrts_shaixuan_img.setVisibility(View.GONE);
				}else if(clickWitch.equals("ZT")){
					jrts_zhuangtai_txt.setText(clickZT);
					jrts_zhuangtai_txt.setTextColor(getResources().getColor(R.color.mred));
					jrts_zhuangtai_img.setVisibility(View.GONE);
				}else if(clickWitch.equals("QYJL")){
					jrts_qyjl_txt.setText(clickQYJL);
					jrts_qyjl_txt.setTextColor(getResources().getColor(R.color.mred));
					jrts_qyjl_img.setVisibility(View.GONE);
				}
				
				initAllData();
			}
		});
		// Reset clears only the filter the popup is showing, restores its label, arrow and
		// highlight, then reloads from page 1 like confirm.
		dialogChongZhi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(clickWitch.equals("SX")){
					// Month and year go back to the current ones, not to empty, so a request
					// always carries a month.
					clickSF = "";clickSFStr = "";clickYF = monthStr;yearSele = year;
					if(adapt_yf != null){ 
						// month is 1-based and list_yue is 0-based, so March highlights index 2,
						// "03".
						adapt_yf.selectItem(month-1);
						adapt_yf.notifyDataSetChanged();
					} 
					if(adapt_sf != null){
						adapt_sf.selectItem(-1);
						adapt_sf.notifyDataSetChanged();
					}
					jrts_shaixuan_txt.setText("筛选");
					jrts_shaixuan_txt.setTextColor(getResources().getColor(R.color.black));
					jrts_shaixuan_img.setVisibility(View.VISIBLE);
				}else if(clickWitch.equals("ZT")){
					clickZT = "";
					if(adapt_zt != null){
						adapt_zt.selectItem(-1);
						adapt_zt.notifyDataSetChanged();
					}
					jrts_zhuangtai_txt.setText("状态");
					jrts_zhuangtai_txt.setTextColor(getResources().getColor(R.color.black));
					jrts_zhuangtai_img.setVisibility(View.VISIBLE);
				}else if(clickWitch.equals("QYJL")){
					clickQYJL = "";
					// a region manager keeps his own name, as in a keyword search
					if(yhjb.equals("区域经理")) clickQYJL = MyUtil.getUserDataXX("XM", WanChengQingKuang.this);
					if(adapt_qyjl != null){
						adapt_qyjl.setSelect(-1);
						adapt_qyjl.notifyDataSetChanged();
					}
					jrts_qyjl_txt.setText("区域经理");
					jrts_qyjl_txt.setTextColor(getResources().getColor(R.color.black));
					jrts_qyjl_img.setVisibility(View.VISIBLE);
				}
				
				initAllData();
			}
		});
		// No lower bound, so any earlier year can be chosen.
		dialog_img_SX_yearLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				yearSele--;
				dialog_txt_SX_yearTxt.setText(yearSele+"");
			}
		});
		dialog_img_SX_yearRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Capped at the current year, so stepping right from year changes nothing.
				if(yearSele < year){
					yearSele++;
					dialog_txt_SX_yearTxt.setText(yearSele+"");
				}
			}
		});
		
	}
	/**
	 * Wraps the shared dialogView in a new full-size, focusable window and drops it below jrts_xz;
	 * callers run initDialogView first so the old window is gone.
	 */
	private void  showSelectPop()
	{ 
		
		popupWindow = new PopupWindow(dialogView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true); 
		popupWindow.setOutsideTouchable(true); 
		
		popupWindow.showAsDropDown(jrts_xz); 
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				
			}
		});
		 

	}
	
	/**
	 * Restarts the list for new filters: drops the keyword so a search and the filters don't
	 * combine, returns to page 1, empties the rows so results replace them, then loads.
	 */
	private void initAllData() {
		key = "";
		page = 1;
		list_jrts.clear();
		if(adapt_jrts != null) adapt_jrts.notifyDataSetChanged();
		// Only dismissed here; the reference is kept until initDialogView or the close button
		// clears it.
		if(popupWindow != null){
			popupWindow.dismiss();
		}
		new AsyncGetTiShi().execute();
		
	}
	
	/**
	 * Handles the keyword returned by the search screen; any other request or result code, or
	 * missing data, leaves the list alone.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 6211 && resultCode == 11103 && data != null ){
			page =1;
			// A keyword search drops every filter and goes back to the current month before
			// loading page 1; a region manager stays filtered to his own name.
			clickQYJL = "";clickSF ="";clickSFStr = "";clickWitch = "";clickYF = monthStr;clickZT ="";
			if(yhjb.equals("区域经理")) clickQYJL = MyUtil.getUserDataXX("XM", this);
			// The filters' labels and picks go back to their defaults as well.
			if(adapt_yf != null){ adapt_yf.selectItem(month-1); adapt_yf.notifyDataSetChanged(); }
			if(adapt_sf != null){ adapt_sf.selectItem(-1); adapt_sf.notifyDataSetChanged(); }
			if(adapt_zt != null) adapt_zt.selectItem(-1);
			jrts_shaixuan_txt.setText("筛选");
			jrts_shaixuan_txt.setTextColor(getResources().getColor(R.color.black));
			jrts_shaixuan_img.setVisibility(View.VISIBLE);
			jrts_zhuangtai_txt.setText("状态");
			jrts_zhuangtai_txt.setTextColor(getResources().getColor(R.color.black));
			jrts_zhuangtai_img.setVisibility(View.VISIBLE);
			// A region manager's label is not reset because clickQYJL was just set back to his own
			// name.
			if(!yhjb.equals("区域经理")){
				if(adapt_qyjl != null) adapt_qyjl.setSelect(-1);
				jrts_qyjl_txt.setText("区域经理");
				jrts_qyjl_txt.setTextColor(getResources().getColor(R.color.black));
				jrts_qyjl_img.setVisibility(View.VISIBLE);
			}
			list_jrts.clear();
			if(adapt_jrts != null) adapt_jrts.notifyDataSetChanged();
			// The keyword comes from the "keyWord" extra and is sent as "content" on page 1.
			key = data.getStringExtra("keyWord");
			new AsyncGetTiShi().execute();
		}
	}

	/**
	 * Colours and fills one row's ring for its status on a new thread; the tag check skips the
	 * update when the view has since been given another position.
	 */
	private void startProgressBar(final int progress,final RoundProgressBar progressBar,final int position, final String sts) {
		new Thread(new Runnable() {
			@Override
			@SuppressLint("ResourceAsColor")
			public void run() {
				try {
					String tag = (String) progressBar.getTag();
					// getView sets the tag to the position just before starting this thread, so a
					// recycled view with a newer tag is skipped.
					if(tag.equals(""+position)){
						// Each of the three status texts gets its own ring and text colour; any
						// other status keeps the bar's current colours.
						if(sts.equals("未完成")){
							progressBar.setCricleProgressColor(0xFFFF5D5D);
							progressBar.setTextColor(0xFFFF5D5D);
						}else if(sts.equals("初步完成")){
							progressBar.setCricleProgressColor(0xFFFF7D49);
							progressBar.setTextColor(0xFFFF7D49);
						}else if(sts.equals("超额完成")){
							progressBar.setCricleProgressColor(0xFF34C150);
							progressBar.setTextColor(0xFF34C150);
						}
						progressBar.setProgress(progress);
						// postInvalidate asks for a redraw without needing the UI thread.
						progressBar.postInvalidate();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Dismisses any open popup and clears the reference so showSelectPop builds a fresh window,
	 * then shows only the section named by str.
	 */
	private void initDialogView(String str) {
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
			popupWindow = null;
		}else{
			popupWindow = null;
		}
		dialog_xsqk_close.setVisibility(View.VISIBLE);
		// "SX" also resets the inner layout to the month tab; an unknown str hides all three
		// sections and leaves only the close button.
		if(str.equals("SX")){
			dialog_lin_xsqkSX.setVisibility(View.VISIBLE);
			dialog_lis_SX_left.setVisibility(View.VISIBLE);
			dialog_lin_SX_year.setVisibility(View.VISIBLE);
			dialog_grd_SX_year.setVisibility(View.VISIBLE);
			dialog_lis_SX_right.setVisibility(View.GONE);
		}else{
			dialog_lin_xsqkSX.setVisibility(View.GONE);
		}
		if(str.equals("ZT")){
			dialog_lis_xsqkZT.setVisibility(View.VISIBLE);
		}else{
			dialog_lis_xsqkZT.setVisibility(View.GONE);
		}
		if(str.equals("QYJL")){
			dialog_grd_xsqkGDR.setVisibility(View.VISIBLE);
		}else{
			dialog_grd_xsqkGDR.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds list_jrts rows into item_jrts views, reusing each row's holder from the view tag.
	 */
	private class AdaptJinRiTiShi extends BaseAdapter
	{
		private Resources res = getResources();
		@Override
		public int getCount()
		{
			return list_jrts.size();
		}
		@Override
		public Object getItem(int position)
		{
			return list_jrts.get(position);
		}
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			HodeView hode = null;
			if(convertView == null){
				hode = new HodeView();
				convertView = LayoutInflater.from(WanChengQingKuang.this).inflate(R.layout.item_jrts, null);
				hode.name = (TextView) convertView.findViewById(R.id.item_jrts_shopName);
				hode.phone = (TextView) convertView.findViewById(R.id.item_jrts_shopPhone);
				hode.byrw = (TextView) convertView.findViewById(R.id.item_jrts_byrw);
				hode.sjwc = (TextView) convertView.findViewById(R.id.item_jrts_sjwcNum);
				hode.ck = (RelativeLayout) convertView.findViewById(R.id.item_jrts_ck);
				hode.zt = (TextView) convertView.findViewById(R.id.item_jrts_wczt);
				hode.wcl = (TextView) convertView.findViewById(R.id.item_jrts_wcl);
				hode.leiji = (TextView) convertView.findViewById(R.id.item_jrts_leiji);
				hode.paiming = (TextView) convertView.findViewById(R.id.item_jrts_paiming);
				hode.sts = (TextView) convertView.findViewById(R.id.item_jrts_sts);
				hode.stsImg = (ImageView) convertView.findViewById(R.id.item_jrts_stsImg);
				hode.jd = (RoundProgressBar) convertView.findViewById(R.id.item_jrts_jdt);

				convertView.setTag(hode);
			}else{
				hode = (HodeView) convertView.getTag();
			}
			
			// Only "启用" counts as enabled; every other value is shown as "禁用".
			String open_flag = list_jrts.get(position).get("open_flag");
			if(open_flag.equals("启用")){
				hode.sts.setText("启用");
				hode.sts.setTextColor(Color.parseColor("#333333"));
				hode.stsImg.setBackground(getResources().getDrawable(R.drawable.jingxiaoshanglist_icon_qiyong));
			}else{
				hode.sts.setText("禁用");
				hode.sts.setTextColor(Color.parseColor("#999999"));
				hode.stsImg.setBackground(getResources().getDrawable(R.drawable.jingxiaoshanglist_icon_jinyong));
			}
			hode.name.setText(list_jrts.get(position).get("agent_name"));
			hode.phone.setText(list_jrts.get(position).get("agent_tel"));
			hode.byrw.setText("本月任务:"+list_jrts.get(position).get("byrw"));
			hode.sjwc.setText(list_jrts.get(position).get("byyj"));
			hode.paiming.setText("排名:"+list_jrts.get(position).get("rownum")+"/"+list_jrts.get(position).get("totalnum"));
			
			// Raw amounts are divided by 10000 for the 万 unit: wcje "250000" becomes 25.0 before
			// MyUtil.Format; an unparseable value stays 0.
			double xsrw= 0,wcje = 0;
			try {
				xsrw = Double.parseDouble(list_jrts.get(position).get("xsrw"))/10000;
			} catch (Exception e) {}
			try {
				wcje = Double.parseDouble(list_jrts.get(position).get("wcje"))/10000;
			} catch (Exception e) {}
			hode.leiji.setText("全年累计:"+MyUtil.Format(wcje+"")+"万/"+MyUtil.Format(xsrw+"")+"万");
			
			// The status text picks the badge background and the colour shared by the badge and
			// the rate text.
			String sts = list_jrts.get(position).get("sts");
			hode.zt.setText(sts);
			if(sts.equals("未完成")){
				hode.zt.setBackground(res.getDrawable(R.drawable.background_ffffff_4dp_scork_red));
				hode.zt.setTextColor(Color.parseColor("#ff5e5e"));
				hode.wcl.setTextColor(Color.parseColor("#ff5e5e"));
			}else if(sts.equals("初步完成")){
				hode.zt.setBackground(res.getDrawable(R.drawable.background_ffffff_4dp_scork_ff7d49));
				hode.zt.setTextColor(Color.parseColor("#ff7d49"));
				hode.wcl.setTextColor(Color.parseColor("#ff7d49"));
			}else if(sts.equals("超额完成")){
				hode.zt.setBackground(res.getDrawable(R.drawable.background_ffffff_4dp_scork_34c150));
				hode.zt.setTextColor(Color.parseColor("#34c150"));
				hode.wcl.setTextColor(Color.parseColor("#34c150"));
			}
			
			// Tag set to the current position before the worker thread compares against it.
			hode.jd.setTag(""+position);
			
			// The rate is truncated to an int and clamped at 0: "87.6" gives 87, "-5" gives 0, and
			// unparseable text gives 0.
			int wcljd = 0;
			try {
				wcljd = (int) Double.parseDouble(list_jrts.get(position).get("wcl"));
				if(wcljd < 0){
					wcljd = 0;
				}
			} catch (Exception e) {}
				 
			startProgressBar(wcljd, hode.jd,position,sts);
			
			return convertView;
		}
		
		/**
		 * View holder cached in each row's tag so getView skips findViewById on reused rows.
		 */
		private class HodeView
		{
			TextView name, phone,byrw,sjwc,zt,wcl,leiji,paiming,sts;
			RoundProgressBar jd;
			RelativeLayout ck;
			ImageView stsImg;
		}
	}
	/**
	 * Fetches one page of rows with the current filters and appends them to list_jrts.
	 */
	private class AsyncGetTiShi extends AsyncTask<Void, Void, String>
	{
		@Override
		protected String doInBackground(Void... params)
		{
			HashMap<String, String> has = new HashMap<String, String>();
			// A region manager sends only his name as "xm"; a director sends the province code
			// "sjbm" and the manager name "domain_man"; other roles send neither.
			if (yhjb.equals("区域经理")){
				has.put("xm", MyUtil.textToUrlCode(clickQYJL));
			}else if (yhjb.equals("总监")){
				has.put("sjbm", clickSF+"");
				has.put("domain_man", MyUtil.textToUrlCode(clickQYJL));
			}
			has.put("sts", MyUtil.textToUrlCode(clickZT));
			has.put("content", MyUtil.textToUrlCode(key));
			has.put("year", yearSele+"");
			has.put("month", clickYF);
			has.put("page", page+"");
			// For a role other than these two no request is made and the empty string goes on to
			// onPostExecute.
			String getUrl = "";
			if(yhjb.equals("区域经理")){
				getUrl = HttpUtility.postUrl(URLinterface.URL + URLinterface.TiShi_QYJL, has);
				Log.e("提示列表接口返回", "接口:" + URLinterface.URL + URLinterface.TiShi_QYJL );
			}else if(yhjb.equals("总监")){
				getUrl = HttpUtility.postUrl(URLinterface.URL + URLinterface.TiShi_ZJ, has);
				Log.e("提示列表接口返回", "接口:" + URLinterface.TiShi_ZJ);
			}
				
			Log.e("提示列表接口返回", clickQYJL + "参数=" + has + "结果=" + getUrl);
			// Incremented after the request, so the next call asks for the following page;
			// onPostExecute undoes it when nothing was added.
			page++;
			return getUrl;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The wait dialog is created for each request and dismissed at the start of
			// onPostExecute.
			mydaDialog = MyUtil.doingDialog(WanChengQingKuang.this, "请稍后...");
			mydaDialog.show();
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);

			mydaDialog.dismiss();
			if( popupWindow != null  && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			
			// On a network error the page counter is wound back so the same page is asked for
			// again.
			if (MyUtil.isString(result) || result.equals("neterror"))
			{
				showNormalDialog("网络提示","网络连接错误");
				page--;
			}
			else if (result.contains(":[]}"))
			{
				// An empty "rows" array is spotted by the ":[]}" substring; after winding back,
				// page above 1 means earlier pages loaded: with pages 1 and 2 shown page is 3, the
				// request for 3 comes back empty and "到底了!" appears.
				page--;
				if(page > 1 ){
					Toast.makeText(WanChengQingKuang.this, "到底了!",1000).show();
				}else if(page == 1 && MyUtil.isString(key)){
					Toast.makeText(WanChengQingKuang.this, "暂无数据!", 1000).show();
				}else{
					Toast.makeText(WanChengQingKuang.this, "没有获取到相关数据", 1000).show();
				}
			}
			else
			{
				// Each row's fields are copied as strings into a new map and appended, so later
				// pages add to the rows already shown.
				JSONArray jsa = JSONObject.parseObject(result).getJSONArray("rows");
				if (jsa.size() > 0)
				{
					for (int i = 0; i < jsa.size(); i++)
					{
						JSONObject jo = jsa.getJSONObject(i);
						HashMap<String, String> has = new HashMap<String, String>();
						has.put("agent_name", jo.getString("agent_name"));
						has.put("contact_man", jo.getString("contact_man"));
						has.put("agent_tel", jo.getString("agent_tel"));
						has.put("sts", jo.getString("sts"));
						has.put("byyj", jo.getString("byyj"));
						has.put("byrw", jo.getString("byrw"));
						has.put("wcl", jo.getString("wcl"));
						has.put("wcje", jo.getString("wcje"));
						has.put("xsrw", jo.getString("xsrw"));
						has.put("rownum", jo.getString("rownum"));
						has.put("totalnum", jo.getString("totalnum"));
						has.put("open_flag", jo.getString("open_flag"));//客户启用禁用状态
						
						list_jrts.add(has);
						
					}
				}
			}
			
			// The adapter is made once; later loads only notify it.
			if(adapt_jrts == null){
				adapt_jrts = new AdaptJinRiTiShi();
				jrts_listview.setAdapter(adapt_jrts );
			}else{
				adapt_jrts.notifyDataSetChanged();
			}
			
			MyUtil.setListViewHeight(jrts_listview);
			// The "look next" row is hidden when the list is empty and shown once it holds more
			// than 10 rows; between 1 and 10 its visibility is left unchanged.
			if (list_jrts.size() <= 0)
			{
				jrts_lookNext.setVisibility(View.GONE);
			}
			else if(list_jrts.size() > 10)
			{
				if(jrts_lookNext.getVisibility() != View.VISIBLE){
					jrts_lookNext.setVisibility(View.VISIBLE);
				}
			}
		}

	}
	/**
	 * Grid of region managers from list_qyjl; the picked one gets a red name, line and tick, with
	 * selectItem -1 meaning none.
	 */
	private class AdapterQYJL extends BaseAdapter {
		@Override
		public int getCount()
		{
			return list_qyjl.size();
		}
		@Override
		public Object getItem(int position)
		{
			return list_qyjl.get(position);
		}
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHoderGDR hode = null;
			if(convertView == null){
				convertView = LayoutInflater.from(WanChengQingKuang.this).inflate(R.layout.item_qyjl,null);  
				hode = new ViewHoderGDR();
				hode.select = (ImageView) convertView.findViewById(R.id.item_qyjl_img);
				hode.name = (TextView) convertView.findViewById(R.id.item_qyjl_name);
				hode.line = (TextView) convertView.findViewById(R.id.item_qyjl_line);
				convertView.setTag(hode);
			}else{
				hode = (ViewHoderGDR) convertView.getTag();
			}
			
			hode.name.setText(list_qyjl.get(position).get("yhxm"));
			
			if(position == selectItem){
				hode.line.setBackgroundColor(Color.parseColor("#ff5d5d"));
				hode.select.setVisibility(View.VISIBLE);
				hode.name.setTextColor(Color.parseColor("#ff5d5d"));
			}else{
				hode.line.setBackgroundColor(Color.parseColor("#ffffff"));
				hode.select.setVisibility(View.GONE);
				hode.name.setTextColor(Color.parseColor("#000000"));
			}
			return convertView;
		}
		
		private class ViewHoderGDR
		{
			TextView name;
			ImageView select;
			TextView line;
		}
		private int selectItem = -1;
		/**
		 * Redraws itself, unlike the province and month adapters.
		 */
		private void setSelect(int item){
			selectItem =item;
			notifyDataSetChanged();
		}
		
	}
	/**
	 * List of provinces from list_sf with one red-highlighted entry; -1 means none.
	 */
	private class AdapterShengFen extends BaseAdapter {
		private int itemSF = -1 ;
		@Override
		public int getCount()
		{
			return list_sf.size();
		}
		@Override
		public Object getItem(int position)
		{
			return list_sf.get(position);
		}
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHodeSF hode = null;
			if(convertView == null){
				hode = new ViewHodeSF();
				convertView = LayoutInflater.from(WanChengQingKuang.this).inflate(R.layout.item_yue,null);  
				hode.text = (TextView) convertView.findViewById(R.id.item_yue_name);
				hode.img = (ImageView) convertView.findViewById(R.id.item_yue_img);
				hode.view = convertView.findViewById(R.id.item_yue_line);
				convertView.setTag(hode);
			}else{
				hode = (ViewHodeSF) convertView.getTag();
			}
			
			hode.text.setText(list_sf.get(position).get("agent_name"));
			
			if(itemSF == position){
				hode.text.setTextColor(Color.parseColor("#ff5d5d"));
				hode.img.setVisibility(View.VISIBLE);
				hode.view.setBackgroundColor(Color.parseColor("#ff5d5d"));
			}else{
				hode.img.setVisibility(View.GONE);
				hode.view.setBackgroundColor(Color.parseColor("#ffffff"));
				hode.text.setTextColor(Color.parseColor("#000000"));
			}
			return convertView;
		}
		
		private class ViewHodeSF
		{
			TextView text;
			ImageView img;
			View view;
		}
		/**
		 * Does not redraw; callers follow it with notifyDataSetChanged.
		 */
		private void selectItem(int posi) {
			itemSF = posi;
		}
		
	}
	
	/**
	 * List of the three status texts; the constructor stores its argument, but the methods read
	 * list_zt.
	 */
	private class AdapterZhuangTai extends BaseAdapter {
		private ArrayList<String> list_data = null;

		public AdapterZhuangTai(ArrayList<String> list_data) {
			super();
			this.list_data = list_data;
		}
		
		private int itemZT = -1 ;
		@Override
		public int getCount()
		{
			return list_zt.size();
		}
		@Override
		public Object getItem(int position)
		{
			return list_zt.get(position);
		}
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHodZT hode = null;
			if(convertView == null){
				hode = new ViewHodZT();
				convertView = LayoutInflater.from(WanChengQingKuang.this).inflate(R.layout.item_yue,null);  
				hode.text = (TextView) convertView.findViewById(R.id.item_yue_name);
				hode.img = (ImageView) convertView.findViewById(R.id.item_yue_img);
				hode.view = convertView.findViewById(R.id.item_yue_line);
				convertView.setTag(hode);
			}else{
				hode = (ViewHodZT) convertView.getTag();
			}
			
			hode.text.setText(list_zt.get(position));
			
			if(itemZT == position){
				hode.text.setTextColor(Color.parseColor("#ff5d5d"));
				hode.img.setVisibility(View.VISIBLE);
				hode.view.setBackgroundColor(Color.parseColor("#ff5d5d"));
			}else{
				hode.img.setVisibility(View.GONE);
				hode.view.setBackgroundColor(Color.parseColor("#ffffff"));
				hode.text.setTextColor(Color.parseColor("#000000"));
			}
			return convertView;
		}
		
		private class ViewHodZT
		{
			TextView text;
			ImageView img;
			View view;
		}
		/**
		 * Redraws itself, so the status click handler needs no separate notify.
		 */
		private void selectItem(int posi) {
			itemZT = posi;
			notifyDataSetChanged();
		}
		
	}
	/**
	 * Month grid over list_yue; the highlighted index starts at month - 1, so March highlights
	 * index 2, "03".
	 */
	private class AdapterYueFen extends BaseAdapter {
		private int itemYF = -1 + month;
		 
		@Override
		public int getCount()
		{
			return list_yue.size();
		}
		@Override
		public Object getItem(int position)
		{
			return list_yue.get(position);
		}
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHodeYue hode = null;
			if(convertView == null){
				hode = new ViewHodeYue();
				convertView = LayoutInflater.from(WanChengQingKuang.this).inflate(R.layout.item_yue,null);  
				hode.text = (TextView) convertView.findViewById(R.id.item_yue_name);
				hode.img = (ImageView) convertView.findViewById(R.id.item_yue_img);
				hode.view = convertView.findViewById(R.id.item_yue_line);
				convertView.setTag(hode);
			}else{
				hode = (ViewHodeYue) convertView.getTag();
			}
			
			hode.text.setText(list_yue.get(position));
			
			if(itemYF == position){
				hode.text.setTextColor(Color.parseColor("#ff5d5d"));
				hode.img.setVisibility(View.VISIBLE);
				hode.view.setBackgroundColor(Color.parseColor("#ff5d5d"));
			}else{
				hode.img.setVisibility(View.GONE);
				hode.view.setBackgroundColor(Color.parseColor("#ffffff"));
				hode.text.setTextColor(Color.parseColor("#000000"));
			}
			return convertView;
		}
		
		private class ViewHodeYue
		{
			TextView text;
			ImageView img;
			View view;
		}
		/**
		 * Does not redraw; callers follow it with notifyDataSetChanged.
		 */
		private void selectItem(int posi) {
			itemYF = posi;
		}
		
	}
	/**
	 * The two filter tabs; the selected one has a white background and the other a grey one,
	 * starting on tab 0, the month tab.
	 */
	private class AdapterLeiXing extends BaseAdapter {
		private int itemLX = 0;
		 
		@Override
		public int getCount()
		{
			return list_lx.size();
		}
		@Override
		public Object getItem(int position)
		{
			return list_lx.get(position);
		}
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHodeLX hode = null;
			if(convertView == null){
				hode = new ViewHodeLX();
				convertView = LayoutInflater.from(WanChengQingKuang.this).inflate(R.layout.item_one_txt,null);  
				hode.text = (TextView) convertView.findViewById(R.id.item_oneTxt);
				convertView.setTag(hode);
			}else{
				hode = (ViewHodeLX) convertView.getTag();
			}
			
			hode.text.setText(list_lx.get(position));
			
			if(itemLX == position){
				convertView.setBackgroundColor(Color.parseColor("#ffffff"));
				Log.e("左边点击事件处理", "ffffff="+position);
			}else{
				convertView.setBackgroundColor(Color.parseColor("#f4f4f4"));
				Log.e("左边点击事件处理", "f4f4f4="+position);
			}
			return convertView;
		}
		
		private class ViewHodeLX
		{
			TextView text;
		}
		private void selectItem(int posi) {
			itemLX = posi;
			notifyDataSetChanged();
			Log.e("左边点击事件处理", "itemLX="+itemLX);
		}
		
	}
	/**
	 * Loads the province list once at startup, with no parameters.
	 */
	private class AsyncGetShengFen extends AsyncTask<Void, Void, String>
	{
		@Override
		protected String doInBackground(Void... params)
		{
			HashMap<String, String> has = new HashMap<String, String>();
			String getUrl = HttpUtility.postUrl(URLinterface.URL + URLinterface.GetShengFen, has);
			Log.e("获取省份列表接口返回", "接口:" + URLinterface.URL + URLinterface.GetShengFen );

			Log.e("获取省分列表接口返回",  "参数=" + has + "结果=" + getUrl);
			return getUrl;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);

			// On an error or empty result nothing is added and adapt_sf stays null, so the
			// province list stays blank.
			if (MyUtil.isString(result) || result.equals("neterror") || result.contains(":[]}"))
			{
				return;
			}
			else
			{
				JSONArray jsa = JSONObject.parseObject(result).getJSONArray("rows");
				if (jsa.size() > 0)
				{
					for (int i = 0; i < jsa.size(); i++)
					{
						JSONObject jo = jsa.getJSONObject(i);
						HashMap<String, String> has = new HashMap<String, String>();
						has.put("agent_code", jo.getString("agent_code"));
						has.put("agent_name", jo.getString("agent_name"));
						
						list_sf.add(has);
					}
				}
				else
				{
					return;
				}
			}
			
			// The adapter is created on the first non-empty result and attached to the popup's
			// right-hand list.
			if(adapt_sf == null){
				adapt_sf = new AdapterShengFen();
				dialog_lis_SX_right.setAdapter(adapt_sf);
			
			}else{
				adapt_sf.notifyDataSetChanged();
			}
			
		}

	}
	/**
	 * 区域经理列表
	 */
	private class AsyncGetQYJL extends AsyncTask<Void, Void, String>
	{
		/**
		 * Loads the region-manager grid once at startup.
		 */
		@Override
		protected String doInBackground(Void... params)
		{
			HashMap<String, String> has = new HashMap<String, String>();
			// A region manager sends his own name, which onCreate stored in clickQYJL before
			// initData started this task.
			if (yhjb.equals("区域经理")){
				has.put("domain_man", MyUtil.textToUrlCode(clickQYJL));
			}
			String getUrl = HttpUtility.postUrl(URLinterface.URL + URLinterface.GetQYJL, has);
			Log.e("获取区域经理列表接口返回", "接口:" + URLinterface.URL + URLinterface.GetQYJL );
			Log.e("获取区域经理列表接口返回",  clickQYJL + "参数=" + has + "结果=" + getUrl);
			return getUrl;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);

			// On an error or empty result nothing is added and adapt_qyjl stays null, so the grid
			// stays empty.
			if (MyUtil.isString(result) || result.equals("neterror") || result.contains(":[]}"))
			{
				return;
			}
			else
			{
				JSONArray jsa = JSONObject.parseObject(result).getJSONArray("rows");
				if (jsa.size() > 0)
				{
					for (int i = 0; i < jsa.size(); i++)
					{
						JSONObject jo = jsa.getJSONObject(i);
						HashMap<String, String> has = new HashMap<String, String>();
						has.put("lxfs", jo.getString("lxfs"));
						has.put("yhxm", jo.getString("yhxm"));
						
						list_qyjl.add(has);
					}
				}
				else
				{
					return;
				}
			}
			
			// The adapter is created on the first non-empty result and attached to the manager
			// grid.
			if(adapt_qyjl == null){
				adapt_qyjl = new AdapterQYJL();
				dialog_grd_xsqkGDR.setAdapter(adapt_qyjl);
			
			}else{
				adapt_qyjl.notifyDataSetChanged();
			}
			
		}

	}
}

/*
 * Loads a paged list of orders from the server and narrows it by five things: a keyword from the
 * search screen, a year and month, an optional province, an order type and a regional manager's
 * name. The chosen filters live in the click* fields, and yearSele, key and page sit beside them.
 * Popup adapters and button handlers write these fields, and each background request reads them to
 * build its POST parameters. AsyncGetListData sends the current page, appends the returned rows to
 * list_data and then starts AsyncGetBaoDanZongJi, which asks for the totals under the same
 * filters. A single inflated popup view serves all three filter kinds: initDialogView switches its
 * sections and showSelectPop wraps it in a new PopupWindow. Confirming or resetting a filter calls
 * initAllData, which reloads from page 1.
 */
package ralvevio;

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

/** 查看订单 */
public class ChaBaoDan extends BaseActivity {
	private LinearLayout cbd_xz,cbd_search,cbd_shaixuan,cbd_type,cbd_qyjl;
	private ListView cbd_lis_data;
	/**
	 * Rows of the order list, one map per order. AdaptChaBaoDan renders this list and the row
	 * click reads from it, so it must only be cleared or appended to on the UI thread.
	 */
	private ArrayList<HashMap<String,String>> list_data = new ArrayList<HashMap<String,String>>();
	private AdaptChaBaoDan adapt_data;
	private ImageView cbd_back;
	/**
	 * Role of the signed-in user. The only role test in this class compares it to "区域经理", the
	 * regional manager.
	 */
	private String yhjb = "";
	private Resources res = null;
	private TextView cbd_all,cbd_shaixuan_txt,cbd_qyjl_txt,cbd_type_txt;
	/**
	 * Always two digits, "01" to "12", because it is joined after the year to form the yearmonth
	 * request value.
	 */
	private String clickYF = "";//点击的月份
	private String clickSF = "";//点击的省份
	private String clickSFStr = "";//省份的名字
	private String clickZT = "";//点击的状态
	private String clickQYJL = "";//点击的区域经理
	private String clickWitch = "";//当前弹窗的类型(SX/ZT/QYJL)
	private String key = "";//搜索的关键字
	private RelativeLayout cbd_lookNext;//点击看更多报单
	/**
	 * The next page to request. The list task increments it before its request and steps it back
	 * when the response is null, a network error or empty.
	 */
	private int page = 1;
	private LinearLayout dialog_lin_SX_year,dialog_lin_xsqkSX;//年份
	private ListView dialog_lis_xsqkZT,dialog_lis_SX_left,dialog_lis_SX_right;
	private TextView dialog_txt_SX_yearTxt;
	private ImageView dialog_img_SX_yearLeft,dialog_img_SX_yearRight;
	private GridView dialog_grd_xsqkGDR,dialog_grd_SX_year;//区域经理列表
	private View dialog_xsqk_close;
	private ArrayList<HashMap<String, String>> list_qyjl = new ArrayList<HashMap<String,String>>();//区域经理数据
	private ArrayList<HashMap<String, String>> list_sf = new ArrayList<HashMap<String,String>>();//省份数据
	private ArrayList<String> list_yue = new ArrayList<String>();//所有的月份
	private ArrayList<String> list_zt = new ArrayList<String>();//所有的状态
	private ArrayList<String> list_lx = new ArrayList<String>();//所有的类型
	private TextView dialogQueDing,dialogChongZhi,cbd_title;
	/**
	 * Inflated once in initView and reused by every PopupWindow, so the widgets inside it keep
	 * their state between openings.
	 */
	private View dialogView = null;//dialog
	private AdapterQYJL adapt_qyjl = null;
	private AdapterShengFen adapt_sf = null;
	private AdapterYueFen adapt_yf = null;
	private AdapterLeiXing adapt_lx = null;
	private AdapterZhuangTai adapt_zt = null;
	private Dialog mydaDialog = null;
	/**
	 * Current year. The year picker cannot go past it, and a reset returns to it.
	 */
	private int year;
	private ImageView cbd_shaixuan_img,cbd_qyjl_img,cbd_type_img;
	private PopupWindow popupWindow;
	private View cbd_nodata;
	private int yearSele;//选择的年份
	private int month;//月份
	private String monthStr;//月份
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chabaodan);
		yhjb = MyUtil.getUserDataXX("YHZ", this);
		// Finance users are mapped to the director role. The role is tested only against "区域经理",
		// so this gives them the same unlocked manager filter a director has.
		if(yhjb.equals("财务")){
			yhjb = "总监";
		}
		res = getResources();
		Time time = new Time();
		time.setToNow();
		year = time.year;
		yearSele = year;
		// Time.month is zero-based, so March gives 2 and becomes 3 here; it is then padded to
		// "03".
		month = time.month + 1;
		if(month<10){
			monthStr = "0"+month;
			clickYF = monthStr;
		}else{
			monthStr = month+"";
			clickYF = monthStr;
		}
		// Order matters: initView needs yhjb, year and monthStr already set, initViewData attaches
		// adapters to views that initView looks up, and the first list load comes last.
		initView();
		initViewData();
		initOnClick();
		new AsyncGetListData().execute((Void)null);
	}
	private void initOnClick() {
		//返回的点击事件
		cbd_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//搜索的点击事件
		cbd_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent into = new Intent(ChaBaoDan.this,Quickly_Search.class);
				// 6091 is the request code that onActivityResult checks before it takes a keyword.
				startActivityForResult(into, 6091);
			}
		});
		//点击条目的处理事件
		cbd_lis_data.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Copies the tapped row's fields into the detail screen's extras. "from" tells
				// that screen it was opened from order lookup.
				Intent into = new Intent(ChaBaoDan.this,CaiLiaoQingDan.class);
				into.putExtra("arr_man", list_data.get(position).get("arr_man"));
				into.putExtra("arr_tel", list_data.get(position).get("arr_tel"));
				into.putExtra("arr_address", list_data.get(position).get("arr_address"));
				into.putExtra("order_amount", list_data.get(position).get("order_amount"));
				into.putExtra("az_date", list_data.get(position).get("az_date"));
				into.putExtra("ywy", list_data.get(position).get("ywy"));
				into.putExtra("order_code", list_data.get(position).get("order_code"));
				into.putExtra("zje", list_data.get(position).get("zje"));
				into.putExtra("from", "查报单");
				startActivity(into);
			}
		});
		//点击看更多报单
		cbd_lookNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Loading more keeps page and every filter, so the next page's rows are appended
				// under the same filters.
				new AsyncGetListData().execute((Void)null);
			}
		});
		//类型的选择
		cbd_type.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickWitch = "ZT";
				initDialogView(clickWitch);
				showSelectPop();
			}
		});
		//区域经理的选择
		cbd_qyjl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A regional manager's own name is fixed as this filter in initView, so the
				// manager popup never opens for that role.
				if(!yhjb.equals("区域经理")){
					clickWitch = "QYJL";
					initDialogView(clickWitch);
					showSelectPop();
				}	
			}
		});
		//筛选的选择
		cbd_shaixuan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The filter popup always opens on its month pane: the left list highlights index
				// 0, and the year row and month grid are shown while the province list is hidden.
				adapt_lx.selectItem(0);
				dialog_lin_SX_year.setVisibility(View.VISIBLE);
				dialog_grd_SX_year.setVisibility(View.VISIBLE);
				dialog_lis_SX_right.setVisibility(View.GONE);
				clickWitch = "SX";
				initDialogView(clickWitch);
				showSelectPop();
			}
		});
		//筛选左侧列表的点击事件
		dialog_lis_SX_left.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapt_lx.selectItem(position);
				// The positions follow the order of list_lx: 0 is "月份" and 1 is "省份".
				if(position == 0){//月份
					dialog_lin_SX_year.setVisibility(View.VISIBLE);
					dialog_grd_SX_year.setVisibility(View.VISIBLE);
					dialog_lis_SX_right.setVisibility(View.GONE);
				}else if(position == 1){//省份
					dialog_lin_SX_year.setVisibility(View.GONE);
					dialog_grd_SX_year.setVisibility(View.GONE);
					dialog_lis_SX_right.setVisibility(View.VISIBLE);
				}
				Log.e("左边点击事件处理", "position="+position);
			}
		});
		//省份的点击事件
		dialog_lis_SX_right.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The province code is what gets sent, as sjbm; the name is kept only for the
				// label on the filter button.
				clickSF = list_sf.get(position).get("agent_code");
				clickSFStr = list_sf.get(position).get("agent_name");
				// AdapterShengFen.selectItem does not refresh itself, so the redraw must be
				// requested explicitly.
				adapt_sf.selectItem(position);
				adapt_sf.notifyDataSetChanged();
			}
		});
		//月份的点击事件
		dialog_grd_SX_year.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A picked month is only stored. It reaches the labels and the request when
				// confirm or load-more runs.
				clickYF = list_yue.get(position);
				adapt_yf.selectItem(position);
				adapt_yf.notifyDataSetChanged();
			}
		});
		//状态的点击事件
		dialog_lis_xsqkZT.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				clickZT = list_zt.get(position);
				adapt_zt.selectItem(position);
			}
		});
		//区域经理的点击事件
		dialog_grd_xsqkGDR.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The manager is stored by display name (yhxm), and that name is what gets sent as
				// domain_man.
				clickQYJL = list_qyjl.get(position).get("yhxm");
				adapt_qyjl.setSelect(position);
			}
		});
		//dialog右上角关闭的点击事件
		dialog_xsqk_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing keeps whatever was picked in the click* fields, and the next request,
				// such as load more, still sends those values.
				if(popupWindow != null && popupWindow.isShowing()){
					popupWindow.dismiss();
					popupWindow  = null;
					Log.e("View dinaji ","弹窗取消得奥");
				}	
			}
		});
		//dialog里的确定按钮
		dialogQueDing.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("选择的参数", "clickQYJL="+clickQYJL+"clickSF="+clickSF+"clickWitch="+clickWitch+"clickYF="+clickYF
						+"clickZT="+clickZT);
				// With yearSele Y, clickYF "03" and a province picked, the button reads "Y年03月"
				// followed by the province name, and the title shows Y followed by "03".
				if(clickWitch.equals("SX")){//筛选(月份)
					cbd_shaixuan_txt.setText(yearSele+"年"+clickYF+"月"+clickSFStr);
					cbd_shaixuan_txt.setTextColor(getResources().getColor(R.color.mred));
					cbd_shaixuan_img.setVisibility(View.GONE);
					cbd_title.setText("统计周期:"+yearSele+clickYF);
				}else if(clickWitch.equals("ZT")){//状态
					cbd_type_txt.setText(clickZT);
					cbd_type_txt.setTextColor(getResources().getColor(R.color.mred));
					cbd_type_img.setVisibility(View.GONE);
				}else if(clickWitch.equals("QYJL")){//区域经理
					cbd_qyjl_txt.setText(clickQYJL);
					cbd_qyjl_txt.setTextColor(getResources().getColor(R.color.mred));
					cbd_qyjl_img.setVisibility(View.GONE);
				}
				// Confirming any filter goes through initAllData, which also clears the search
				// keyword.
				initAllData();
			}
		});
		//dialog里的重置按钮
		dialogChongZhi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A reset clears only the filter kind of the popup that is open, as recorded in
				// clickWitch; the other filters stay as they are.
				if(clickWitch.equals("SX")){//筛选(月份)
					clickSF = "";
					clickSFStr = "";
					clickYF = monthStr;
					yearSele = year;
					dialog_txt_SX_yearTxt.setText(yearSele+"");
					if(adapt_yf != null){
						// The month grid is indexed from zero, so the current month m is at index
						// m-1; November, for example, is index 10, showing "11".
						adapt_yf.selectItem(month-1);
						adapt_yf.notifyDataSetChanged();
					}
					// adapt_sf and adapt_qyjl are created only after their lists arrive from the
					// server, so they may still be null here.
					if(adapt_sf != null){
						adapt_sf.selectItem(-1);
						adapt_sf.notifyDataSetChanged();
					}
					cbd_title.setText("统计周期:"+year+monthStr);
					cbd_shaixuan_txt.setText("筛选");
					cbd_shaixuan_txt.setTextColor(getResources().getColor(R.color.black));
					cbd_shaixuan_img.setVisibility(View.VISIBLE);
				}else if(clickWitch.equals("ZT")){//状态
					clickZT = "";
					if(adapt_zt != null){
						adapt_zt.selectItem(-1);
						adapt_zt.notifyDataSetChanged();
					}
					cbd_type_txt.setText("状态");
					cbd_type_txt.setTextColor(getResources().getColor(R.color.black));
					cbd_type_img.setVisibility(View.VISIBLE);
				}else if(clickWitch.equals("QYJL")){//区域经理
					clickQYJL = "";
					if(adapt_qyjl != null){
						adapt_qyjl.setSelect(-1);
						adapt_qyjl.notifyDataSetChanged();
					}	
					cbd_qyjl_txt.setText("区域经理");
					cbd_qyjl_txt.setTextColor(getResources().getColor(R.color.black));
					cbd_qyjl_img.setVisibility(View.VISIBLE);
				}
				initAllData();
			}
		});
		//筛选中年份左边的箭头点击事件
		dialog_img_SX_yearLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Earlier years have no lower bound. The change is shown at once but is only sent
				// on the next request.
				yearSele--;
				dialog_txt_SX_yearTxt.setText(yearSele+"");
			}
		});
		//筛选中年份右边的箭头点击事件
		dialog_img_SX_yearRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Years after the current one cannot be chosen.
				if(yearSele<year){
					yearSele++;
					dialog_txt_SX_yearTxt.setText(yearSele+"");
				}
			}
		});
	}
	
	
	/**
	 * Looks up the screen's views and the popup's views. A regional manager has the manager filter
	 * preset to their own name, shown in red, with its dropdown arrow hidden.
	 */
	private void initView() {
		cbd_title = (TextView) findViewById(R.id.cbd_title);
		cbd_title.setText("统计周期:"+year+monthStr);
		cbd_back = (ImageView) findViewById(R.id.cbd_back);
		cbd_xz = (LinearLayout) findViewById(R.id.cbd_xz);
		cbd_search = (LinearLayout) findViewById(R.id.cbd_search);
		cbd_shaixuan = (LinearLayout) findViewById(R.id.cbd_shaixuan);
		cbd_type = (LinearLayout) findViewById(R.id.cbd_type);
		cbd_qyjl = (LinearLayout) findViewById(R.id.cbd_qyjl);
		cbd_lis_data = (ListView) findViewById(R.id.cbd_lis_data);
		cbd_lookNext = (RelativeLayout) findViewById(R.id.cbd_lookNext);
		cbd_nodata = findViewById(R.id.cbd_nodata);
		cbd_all = (TextView) findViewById(R.id.cbd_all);
		cbd_shaixuan_txt = (TextView) findViewById(R.id.cbd_shaixuan_txt);
		cbd_qyjl_txt = (TextView) findViewById(R.id.cbd_qyjl_txt);
		cbd_type_txt = (TextView) findViewById(R.id.cbd_type_txt);
		cbd_shaixuan_img = (ImageView) findViewById(R.id.cbd_shaixuan_img);
		cbd_qyjl_img = (ImageView) findViewById(R.id.cbd_qyjl_img);
		cbd_type_img = (ImageView) findViewById(R.id.cbd_type_img);
		if(yhjb.equals("区域经理")){
			cbd_qyjl_txt.setText(MyUtil.getUserDataXX("XM", this));
			cbd_qyjl_txt.setTextColor(res.getColor(R.color.mred));
			clickQYJL = MyUtil.getUserDataXX("XM", this);
			cbd_qyjl_img.setVisibility(View.GONE);
		}
		// The popup content is inflated once, without a parent, so every popup widget exists
		// before any popup is shown and the click handlers can be attached in initOnClick.
		dialogView = LayoutInflater.from(ChaBaoDan.this).inflate(R.layout.dialog_xsqk, null);//dialog初始化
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
		// Starts the year picker at the current year, the same value that yearSele starts at.
		dialog_txt_SX_yearTxt.setText(year+"");
		dialog_img_SX_yearLeft = (ImageView) dialogView.findViewById(R.id.dialog_img_SX_yearLeft);
		dialog_img_SX_yearRight = (ImageView) dialogView.findViewById(R.id.dialog_img_SX_yearRight);
		dialog_grd_SX_year = (GridView) dialogView.findViewById(R.id.dialog_grd_SX_year);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 11103 is the result code this screen expects back from the search screen, which passes
		// the text in the "keyWord" extra.
		if(requestCode == 6091&&resultCode == 11103 && data != null){
			// A keyword search puts every filter back to its default and restarts at page 1; a
			// regional manager's default is his own name. initAllData does the reverse by clearing key.
			page = 1;
			clickQYJL = "";
			if(yhjb.equals("区域经理")) clickQYJL = MyUtil.getUserDataXX("XM", this);
			clickSF = "";
			clickSFStr = "";
			clickWitch = "";
			clickYF = monthStr;
			yearSele = year;
			dialog_txt_SX_yearTxt.setText(yearSele+"");
			clickZT = "";
			// The filters' labels and picks go back to their defaults as well.
			if(adapt_yf != null){ adapt_yf.selectItem(month-1); adapt_yf.notifyDataSetChanged(); }
			if(adapt_sf != null){ adapt_sf.selectItem(-1); adapt_sf.notifyDataSetChanged(); }
			if(adapt_zt != null) adapt_zt.selectItem(-1);
			cbd_title.setText("统计周期:"+year+monthStr);
			cbd_shaixuan_txt.setText("筛选");
			cbd_shaixuan_txt.setTextColor(getResources().getColor(R.color.black));
			cbd_shaixuan_img.setVisibility(View.VISIBLE);
			cbd_type_txt.setText("状态");
			cbd_type_txt.setTextColor(getResources().getColor(R.color.black));
			cbd_type_img.setVisibility(View.VISIBLE);
			if(!yhjb.equals("区域经理")){
				if(adapt_qyjl != null) adapt_qyjl.setSelect(-1);
				cbd_qyjl_txt.setText("区域经理");
				cbd_qyjl_txt.setTextColor(getResources().getColor(R.color.black));
				cbd_qyjl_img.setVisibility(View.VISIBLE);
			}
			// Clearing before the request makes the keyword's first page replace the old rows
			// instead of being appended to them.
			list_data.clear();
			if(adapt_data != null) adapt_data.notifyDataSetChanged();
			key = data.getStringExtra("keyWord");
			// key stays set for the following load-more requests. Only initAllData clears it.
			new AsyncGetListData().execute((Void)null);
		}
	}
	/**
	 * Each call builds a new focusable, full-size PopupWindow on the shared dialogView and anchors
	 * it below cbd_xz. The previous one was dismissed and dropped in initDialogView.
	 */
	private void showSelectPop() {
		popupWindow = new PopupWindow(dialogView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(cbd_xz);
	}
	/**
	 * Fills the fixed choice lists and starts loading the manager and province lists. list_yue
	 * index i holds month i+1, which the month reset depends on.
	 */
	private void initViewData() {
		list_yue.add("01");list_yue.add("02");list_yue.add("03");list_yue.add("04");list_yue.add("05");list_yue.add("06");
		list_yue.add("07");list_yue.add("08");list_yue.add("09");list_yue.add("10");list_yue.add("11");list_yue.add("12");
		list_zt.add("318订单");list_zt.add("品尚订单");list_zt.add("德尚订单");list_zt.add("全屋订单");
		list_lx.add("月份");list_lx.add("省份");
		
		// These two lists arrive asynchronously. Their adapters are created in the tasks'
		// onPostExecute, not here.
		new AsyncGetQYJL().execute((Void)null);
		new AsyncGetShengFen().execute((Void)null);
		adapt_yf = new AdapterYueFen();
		adapt_lx = new AdapterLeiXing();
		adapt_zt = new AdapterZhuangTai(list_zt);
		dialog_grd_SX_year.setAdapter(adapt_yf);
		dialog_lis_xsqkZT.setAdapter(adapt_zt);
		dialog_lis_SX_left.setAdapter(adapt_lx);
	}
	//点击dialog上项目弹出相应的布局
	private void initDialogView(String str) {
		// Any popup still showing is dismissed first, because showSelectPop will create a new one
		// around the same view.
		if(popupWindow != null&& popupWindow.isShowing()){
			popupWindow.dismiss();
			popupWindow = null;
		}else{
			popupWindow = null;
		}
		dialog_xsqk_close.setVisibility(View.VISIBLE);
		// Each kind shows only its own section. For "SX" the month pane is shown and the province
		// list is hidden, matching the left list's default position 0.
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
	//初始化所有的数据(筛选后调用)
	private void initAllData() {
		// Reloads from page 1 with no keyword. Clearing and refreshing before the request removes
		// the old rows, so the response does not land under them.
		key = ""; page = 1;list_data.clear();
		if(adapt_data != null) adapt_data.notifyDataSetChanged();
		// The popup is dismissed here but the field keeps its reference; initDialogView drops it
		// on the next opening.
		if(popupWindow != null){
			popupWindow.dismiss();
		}
		new AsyncGetListData().execute((Void)null);
	}
	/**
	 * Keeps a reference to the list it is given, which is list_data, so rows appended by the list
	 * task appear once notifyDataSetChanged is called.
	 */
	private class AdaptChaBaoDan extends BaseAdapter{
		private ArrayList<HashMap<String,String>> list = new ArrayList<HashMap<String,String>>();
		public AdaptChaBaoDan(
				ArrayList<HashMap<String,String>> li) {
			list = li;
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// View-holder reuse: the item's views are looked up once per inflated row and cached
			// in its tag.
			ViewHode hode = null;
			if(convertView == null){
				hode = new ViewHode();
				convertView = LayoutInflater.from(ChaBaoDan.this).inflate(R.layout.item_adjh, null);
				hode.sbTime = (TextView) convertView.findViewById(R.id.item_adjh_sbTime);
				hode.shopName = (TextView)convertView.findViewById(R.id.item_adjh_shopName);
				// In this screen every row shows its shop name and hides the check area.
				hode.shopName.setVisibility(View.VISIBLE);
				hode.name = (TextView) convertView.findViewById(R.id.item_adjh_name);
				hode.phone = (TextView) convertView.findViewById(R.id.item_adjh_phone);
				hode.adress = (TextView) convertView.findViewById(R.id.item_adjh_adress);
				hode.htMoney = (TextView) convertView.findViewById(R.id.item_adjh_htMoney);
				hode.ywy = (TextView) convertView.findViewById(R.id.item_adjh_ywy);
				hode.yjTime = (TextView) convertView.findViewById(R.id.item_adjh_yjazsj);
				hode.clNum = (TextView) convertView.findViewById(R.id.adjh_txt_clNum);
				hode.bootm = (LinearLayout) convertView.findViewById(R.id.adjh_lin_bootm);
				hode.bootm.setPadding(30, 0, 0, 0);
				hode.yjMoney = (TextView) convertView.findViewById(R.id.adjh_txt_yjNum);
				hode.type = (TextView) convertView.findViewById(R.id.adjh_txt_type);
				hode.check_img = (ImageView) convertView.findViewById(R.id.adjh_img_check);
				hode.check = (RelativeLayout) convertView.findViewById(R.id.adjh_rey_check);
				hode.check.setVisibility(View.GONE);
				convertView.setTag(hode);
			}else{
				hode = (ViewHode) convertView.getTag();
			}
			// Each text comes from the row map that the list task built. The amounts were already
			// run through MyUtil.Format, and the type text is the fph value.
			hode.sbTime.setText(list.get(position).get("groom_date"));
			hode.name.setText(list.get(position).get("arr_man"));
			hode.phone.setText(list.get(position).get("arr_tel"));
			hode.adress.setText(list.get(position).get("arr_address"));
			hode.htMoney.setText(list.get(position).get("order_amount"));
			hode.ywy.setText(list.get(position).get("ywy"));
			hode.yjMoney.setText(list.get(position).get("zje"));
			hode.yjTime.setText(list.get(position).get("az_date"));
			hode.clNum.setText(list.get(position).get("zsl"));
			hode.type.setText(list.get(position).get("fph"));
			hode.shopName.setText(list.get(position).get("agent_name"));
			return convertView;
		}
		
		private class ViewHode{
			TextView sbTime,name,phone,adress,htMoney,ywy,yjTime,
			clNum,type,yjMoney,shopName;
			LinearLayout bootm;//底部
			RelativeLayout check;//选中和未选中布局
			ImageView check_img;//选中和未选中图片
		}
	}
	//筛选类型(月份/省份)的适配器
	private class AdapterLeiXing extends BaseAdapter{
		@Override
		public int getCount() {
			return list_lx.size();
		}

		@Override
		public Object getItem(int position) {
			return list_lx.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodeLX hode = null;
			if(convertView == null){
				hode = new ViewHodeLX();
				convertView = LayoutInflater.from(ChaBaoDan.this).inflate(R.layout.item_one_txt, null);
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
		/**
		 * Defaults to 0, so the month entry is highlighted before anything is tapped.
		 */
		private int itemLX = 0;
		private void selectItem(int posi){
			itemLX = posi;
			notifyDataSetChanged();
			Log.e("左边点击事件处理", "itemLX="+itemLX);
		}
		private class ViewHodeLX{
			TextView text;
		}
	}
	
	//状态的适配器
	private class AdapterZhuangTai extends BaseAdapter{
		private ArrayList<String> list_data = null;
		public AdapterZhuangTai(ArrayList<String> list){
			list_data = list;
		}
		@Override
		public int getCount() {
			return list_zt.size();
		}

		@Override
		public Object getItem(int position) {
			return list_zt.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodZT hode = null;
			if(convertView == null){
				hode = new ViewHodZT();
				convertView = LayoutInflater.from(ChaBaoDan.this).inflate(R.layout.item_yue, null);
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
		/**
		 * -1 means no type is selected, which is also the value reset sets.
		 */
		private int itemZT = -1;
		private void selectItem(int posi){
			itemZT = posi;
			notifyDataSetChanged();
		}
		private class ViewHodZT{
			TextView text;View view;ImageView img;
		}
	}
	/** 省份的适配器 */
	private class AdapterShengFen extends BaseAdapter{
		@Override
		public int getCount() {
			return list_sf.size();
		}

		@Override
		public Object getItem(int position) {
			return list_sf.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodeSF hode = null;
			if(convertView == null){
				hode = new ViewHodeSF();
				convertView = LayoutInflater.from(ChaBaoDan.this).inflate(R.layout.item_yue, null);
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
		private int itemSF = -1;
		/**
		 * Only stores the index. Callers call notifyDataSetChanged themselves.
		 */
		private void selectItem(int posi){
			itemSF = posi;
		}
		private class ViewHodeSF{
			TextView text;View view;ImageView img;
		}
	}
	/** 月份的适配器 */
	private class AdapterYueFen extends BaseAdapter{
		@Override
		public int getCount() {
			return list_yue.size();
		}

		@Override
		public Object getItem(int position) {
			return list_yue.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodeYue hode = null;
			if(convertView == null){
				hode = new ViewHodeYue();
				convertView = LayoutInflater.from(ChaBaoDan.this).inflate(R.layout.item_yue, null);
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
		/**
		 * This initializer runs when the adapter is built in initViewData, after onCreate has set
		 * month, so the current month starts selected; for May that is index 4, "05".
		 */
		private int itemYF = month-1;
		private void selectItem(int posi){
			itemYF = posi;
		}
		private class ViewHodeYue{
			TextView text;View view;ImageView img;
		}
	}
	
	/** 区域经理的适配器 */
	private class AdapterQYJL extends BaseAdapter{
		@Override
		public int getCount() {
			return list_qyjl.size();
		}

		@Override
		public Object getItem(int position) {
			return list_qyjl.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoderGDR hode = null;
			if(convertView == null){
				convertView = LayoutInflater.from(ChaBaoDan.this).inflate(R.layout.item_qyjl, null);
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
		private int selectItem = -1;
		/**
		 * Unlike the month and province adapters, this one refreshes itself when the selection
		 * changes.
		 */
		private void setSelect(int item){
			selectItem = item;
			notifyDataSetChanged();
		}
		private class ViewHoderGDR{
			TextView line,name;ImageView select;
		}
	}
	/** 异步请求 查报单总数 */
	private class AsyncGetBaoDanZongJi extends AsyncTask<Void, Void, String>{
		@Override
		protected String doInBackground(Void... params) {
			HashMap<String,String> has = new HashMap<String,String>();
			has.put("content", MyUtil.textToUrlCode(key));
			has.put("domain_man", MyUtil.textToUrlCode(clickQYJL));
			has.put("yearmonth", yearSele+""+clickYF);
			has.put("sjbm", clickSF);
			has.put("fph", MyUtil.textToUrlCode(clickZT));
			String com = HttpUtility.postUrl(URLinterface.URL+URLinterface.ChaBaoDanZongJi, has);
			Log.e("查报单总额数据返回","参数="+has+"结果="+com);
			Log.e("查报单总额数据返回","接口:"+URLinterface.URL+URLinterface.ChaBaoDanZongJi);
			return com;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result != null && !result.equals("neterror")){
				// A response containing ":[]}" is taken as an empty rows array and shown as zero
				// orders and 0.00.
				if(result.contains(":[]}")){
					cbd_all.setText("共计0家,0.00元");
				}else{
					JSONObject jso = JSONObject.parseObject(result);
					JSONArray jsa = jso.getJSONArray("rows");
					if(jsa.size()>0){
						// Only the first row is read, for its num and order_amount fields.
						JSONObject jo = jsa.getJSONObject(0);
						cbd_all.setText("共计"+jo.getString("num")+"单,"+MyUtil.Format(jo.getString("order_amount"))+"元");
					}
				}
			}
		}
	}
	/** 异步请求 列表数据 */
	private class AsyncGetListData extends AsyncTask<Void, Void, String>{
		@Override
		protected String doInBackground(Void... params) {
			HashMap<String,String> has = new HashMap<String,String>();
			has.put("content", MyUtil.textToUrlCode(key));
			has.put("domain_man", MyUtil.textToUrlCode(clickQYJL));
			has.put("yearmonth", yearSele+""+clickYF);
			has.put("sjbm", clickSF);
			has.put("fph", MyUtil.textToUrlCode(clickZT));
			has.put("page", page+"");
			// The parameters already hold the current page, so after this page points to the next
			// one. onPostExecute steps it back when nothing usable comes back.
			page++;
			String com = HttpUtility.postUrl(URLinterface.URL+URLinterface.ChaBaoDan, has);
			Log.e("查报单接口返回","参数="+has+"结果="+com);
			Log.e("查报单接口返回","接口:"+URLinterface.ChaBaoDan);
			return com;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A progress dialog covers the screen while the request runs. It is dismissed in
			// onPostExecute only if the activity is not finishing.
			mydaDialog = MyUtil.doingDialog(ChaBaoDan.this, "请稍后...");
			mydaDialog.show();
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mydaDialog != null && !ChaBaoDan.this.isFinishing()) {
				mydaDialog.dismiss();
			}
			// When the first page fails, the empty-state view replaces the list with an error
			// message. When a later page fails, a toast appears and the loaded rows stay.
			if(result == null){
				page--;
				if(page == 1){
					if(MyUtil.isString(key)&&!MyUtil.isString(clickSF)&&!MyUtil.isString(clickZT)){
						initNoDataView("", "系统异常，请联系系统管理员", "", cbd_nodata, cbd_lis_data, null);
						setNoDataView(R.drawable.icon_weijinhuodingdan_null, 0, View.GONE, 0, View.GONE);
					}else{
						initNoDataView("", "系统异常，请联系系统管理员", "", cbd_nodata, cbd_lis_data, null);
						setNoDataView(R.drawable.icon_weijinhuodingdan_null, 0, View.GONE, 0, View.GONE);
					}
				}else{
					Toast.makeText(ChaBaoDan.this, "系统异常，请联系系统管理员", 1000).show();
				}
			}else if(result.equals("neterror")){
				showNormalDialog("网络提示","网络连接错误");
				page--;
			}else if(result.contains(":[]}")){
				page--;
				if(page == 1){
					if(MyUtil.isString(key)&&!MyUtil.isString(clickSF)&&!MyUtil.isString(clickZT)){
						initNoDataView("", "暂无报单数据", "", cbd_nodata, cbd_lis_data, null);
						setNoDataView(R.drawable.icon_weijinhuodingdan_null, 0, View.GONE, 0, View.GONE);
					}else{
						initNoDataView("", "没有搜索到相关数据", "", cbd_nodata, cbd_lis_data, null);
						setNoDataView(R.drawable.icon_weijinhuodingdan_null, 0, View.GONE, 0, View.GONE);
					}
				}else{
					Toast.makeText(ChaBaoDan.this, "到底了", 1000).show();
				}
			}else{
				// Rows are appended, never replaced. Replacing is done by clearing list_data
				// before the request, as initAllData and onActivityResult do.
				dismissNoDataView(cbd_lis_data, cbd_nodata);
				JSONObject jso = JSONObject.parseObject(result);
				JSONArray jsa = jso.getJSONArray("rows");
				if(jsa.size()>0){
					for (int i = 0; i < jsa.size(); i++) {
						JSONObject jo = jsa.getJSONObject(i);
						HashMap<String,String> has = new HashMap<String,String>();
						has.put("groom_date", jo.getString("groom_date"));
						has.put("order_code", jo.getString("order_code"));
						has.put("agent_code", jo.getString("agent_code"));
						has.put("cust_name", jo.getString("cust_name"));
						has.put("arr_tel", jo.getString("arr_tel"));
						has.put("arr_address", jo.getString("arr_address"));
						has.put("arr_man", jo.getString("arr_man"));
						has.put("order_amount", MyUtil.Format(jo.getString("order_amount")));
						has.put("az_date", jo.getString("az_date"));
						has.put("order_memo", jo.getString("order_memo"));
						has.put("fph", jo.getString("fph"));
						has.put("dh_sts", jo.getString("dh_sts"));
						has.put("ywy", jo.getString("ywy"));
						has.put("zsl", jo.getString("zsl"));
						has.put("zje", MyUtil.Format(jo.getString("zje")));
						has.put("sex", jo.getString("sex"));
						has.put("agent_name", jo.getString("agent_name"));
						list_data.add(has);
					}
				}
			}if(page != 2 && adapt_data != null){
				adapt_data.notifyDataSetChanged();
			}else{
				adapt_data = null;
				adapt_data = new AdaptChaBaoDan(list_data);
				cbd_lis_data.setAdapter(adapt_data);
				Log.e("重新new一个适配器","***************");
			}
			// Called after every response, whether it succeeded or not, once the list contents may
			// have changed.
			MyUtil.setListViewHeight(cbd_lis_data);
			// The load-more button is hidden when there are no rows and shown once there are more
			// than five. With one to five rows it keeps its current visibility.
			if(list_data.size()<=0){
				cbd_lookNext.setVisibility(View.GONE);
			}else if (list_data.size()>5 && cbd_lookNext.getVisibility() != View.VISIBLE) {//超过5条时才显示更多
				cbd_lookNext.setVisibility(View.VISIBLE);
			}
			//获取总数
			new AsyncGetBaoDanZongJi().execute((Void)null);
		}
	}
	/** 异步请求获取区域经理 */
	private class AsyncGetQYJL extends AsyncTask<Void, Void, String>{
		@Override
		protected String doInBackground(Void... params) {
			HashMap<String,String> has = new HashMap<String,String>();
			String com = HttpUtility.postUrl(URLinterface.URL+URLinterface.GetQYJL, has);
			Log.e("获取区域经理列表接口返回","接口:"+URLinterface.URL+URLinterface.GetQYJL);
			Log.e("获取区域经理列表接口返回","参数="+has+"结果="+com);
			return com;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(MyUtil.isString(result)||result.equals("neterror")||result.contains(":[]}")){
			}else{
				JSONObject jso = JSONObject.parseObject(result);
				JSONArray jsa = jso.getJSONArray("rows");
				if(jsa.size()>0){
					for (int i = 0; i < jsa.size(); i++) {
						JSONObject jo = jsa.getJSONObject(i);
						HashMap<String,String> has = new HashMap<String,String>();
						has.put("lxfs", jo.getString("lxfs"));
						has.put("yhxm", jo.getString("yhxm"));
						list_qyjl.add(has);
					}
					// The grid's adapter is created on the first non-empty result. Until then
					// adapt_qyjl stays null, which the reset handlers check for.
					if(adapt_qyjl == null){
						adapt_qyjl = new AdapterQYJL();
						dialog_grd_xsqkGDR.setAdapter(adapt_qyjl);
					}else{
						adapt_qyjl.notifyDataSetChanged();
					}
				}
			}
		}
	}
	/** 异步请求获取省份 */
	private class AsyncGetShengFen extends AsyncTask<Void, Void, String>{
		@Override
		protected String doInBackground(Void... params) {
			HashMap<String,String> has = new HashMap<String,String>();
			String com = HttpUtility.postUrl(URLinterface.URL+URLinterface.GetShengFen, has);
			Log.e("获取省份列表接口返回","接口:"+URLinterface.URL+URLinterface.GetShengFen);
			Log.e("获取省分列表接口返回","参数="+has+"结果="+com);
			return com;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(MyUtil.isString(result)||result.equals("neterror")||result.contains(":[]}")){
			}else{
				JSONObject jso = JSONObject.parseObject(result);
				JSONArray jsa = jso.getJSONArray("rows");
				if(jsa.size()>0){
					for (int i = 0; i < jsa.size(); i++) {
						JSONObject jo = jsa.getJSONObject(i);
						HashMap<String,String> has = new HashMap<String,String>();
						has.put("agent_code", jo.getString("agent_code"));
						has.put("agent_name", jo.getString("agent_name"));
						list_sf.add(has);
					}
					// The province adapter is created on the first non-empty result. Until then
					// adapt_sf stays null, and the reset and search paths check for that.
					if(adapt_sf == null){
						adapt_sf = new AdapterShengFen();
						dialog_lis_SX_right.setAdapter(adapt_sf);
					}else{
						adapt_sf.notifyDataSetChanged();
					}
				}
			}
		}
	}
}

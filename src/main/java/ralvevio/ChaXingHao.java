/*
 * Lists product models with their sales figures for a date range, fetched page by page from a
 * server, and lets the user filter them by sort order, date range and product type/series, or by a
 * keyword from the Quickly_Search screen. onCreate reads today's date, takes the default range
 * from MyUtil and wires the views, then starts AsyncChaXingHao. AsyncChaXingHao posts the current
 * filter fields, appends the returned rows to list_cxh and chains AsyncChaXingHaoAll for the
 * totals line. One inflated dialogView is reused in every PopupWindow, and clickWitch records
 * which of its three panels is open so the shared confirm and reset buttons act on the right
 * filter. Type and series taps are held as pending values and copied into the request fields only
 * on confirm. A successful confirm, any reset or a new search restarts paging at page 1.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.iDengBao.PlaceOrder.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shop.helputil.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import melvatix.Quickly_Search;

import my_view.MyTextView;

import utils.HttpUtility;
import utils.MyUtil;
import utils.URLinterface;

/**
 * 查型号
 */
public class ChaXingHao extends BaseActivity implements OnClickListener {
	private ImageView cxh_back;
	/**
	 * cxh_paixu, cxh_riqi and cxh_cplx open the sort, date and type panels, cxh_search opens the
	 * search screen, and cxh_xz is the bar the popup drops below.
	 */
	private LinearLayout cxh_paixu, cxh_riqi, cxh_cplx, cxh_xz,
			cxh_search;
	/**
	 * The three filter labels show the active choice in red, or their default caption in black
	 * after a reset. cxh_text3 is the caption inside cxh_lookNext, and cxh_all shows the totals
	 * line.
	 */
	private TextView cxh_title, cxh_riqi_txt, cxh_paiXu_txt,
			cxh_cplx_txt, cxh_text3, cxh_all;
	/**
	 * Each arrow is hidden while its filter is applied and shown again on reset.
	 */
	private ImageView cxh_paiXu_img, cxh_riqi_img, cxh_cplx_img;
	private ListView cxh_lis_data;
	/**
	 * Shown only once a load leaves at least six rows in list_cxh; tapping it requests the page
	 * held in page.
	 */
	private RelativeLayout cxh_lookNext;
	private View cxh_nodata;

	/**
	 * Committed date range, sent as sh_date1/sh_date2 and passed to the detail screen.
	 * dialog_cxh_start/dialog_cxh_end hold the range being edited until confirm copies it here.
	 */
	private String startStr, endStr;

	/*
	 * 弹出pop布局参数
	 */
	private View dialogView = null;
	/**
	 * Panels inside dialogView; initDialogView makes exactly one of the three sort, date and type
	 * panels visible per popup.
	 */
	private LinearLayout dialog_cxh_rq, dialog_cxh_cplx;
	private ListView dialog_cxh_px, dialog_cxh_xl, dialog_cxh_lx;
	private TextView dialog_cxh_start, dialog_cxh_end,
			dialog_cxh_chongzhiTxt, dialog_cxh_quedingTxt;
	private View dialog_cxh_close;

	/*
	 * 接收时间
	 */
	private int year, moth, day;

	/*
	 * 获取系列类型数据
	 */
	private ArrayList<HashMap<String, String>> list_xl = new ArrayList<HashMap<String, String>>(),
			list_lx = new ArrayList<HashMap<String, String>>();

	/**
	 * Rows of the model list, appended across pages and cleared whenever paging restarts.
	 */
	private ArrayList<HashMap<String, String>> list_cxh = new ArrayList<HashMap<String, String>>();

	/**
	 * Sort labels; position 0 maps to sort "desc" and position 1 to "asc" in the sort list's click
	 * handler.
	 */
	private ArrayList<String> list_px = new ArrayList<String>();
	private AdapterPaiXu adapt_px = null;
	private AdaptChaXingHao adapt_cxh = null;
	/**
	 * Lets only the first successful type load auto-select the first type and fetch its series.
	 */
	private Boolean isFirst=true;
	
	/**
	 * selectLX/selectXL and their codes are pending popup choices. The ...CodeStr pair is what the
	 * requests actually send, and it changes only on confirm or reset.
	 */
	private String selectXL = "", selectLX = "", selectLXCode = "",
			selectXLCode = "", 
			selectLXCodeStr="",selectXLCodeStr="";
	private XiLieAdapt XLAdapt = null;
	private LeiXingAdapt LXAdapt = null;
	/**
	 * post系列参数
	 */
	private String keyStr = "";
	/**
	 * Sort order sent to the server; it also decides whether the first row shows cxImg.
	 */
	private String sort = "desc";
	/**
	 * Number of the next page to request: doInBackground sends it and then increments it, and
	 * onPostExecute steps it back on an empty or failed result.
	 */
	private int page = 1;
	/**
	 * Which panel is open: "px", "rq", "cplx", or "" after a new search, in which case confirm and
	 * reset only reload.
	 */
	private String clickWitch = "";

	/**
	 * startStr and endStr must be set before initView, because initView writes them into the title
	 * and the date fields. initView must run before initData and initOnClick, which use the views
	 * it looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chaxinghao);
		// Time.month is zero-based, which is the form DatePickerDialog expects, so moth is passed
		// to the pickers unchanged.
		Time t = new Time();
		t.setToNow();
		year = t.year;
		moth = t.month;// 默认起始0开头
		day = t.monthDay;
		startStr = MyUtil.getMonthFirstDay();// 默认查询这个月的数据
		endStr = MyUtil.getMonthLastDay();// 默认查询这个月的数据
		initView();
		initData();
		initOnClick();
		new AsyncChaXingHao().execute();
	}

	/**
	 * Fills the sort list and starts loading product types for the type panel.
	 */
	private void initData() {
		list_px.add("销售额从高到低");
		list_px.add("销售额从低到高");
		adapt_px = new AdapterPaiXu();
		dialog_cxh_px.setAdapter(adapt_px);
		new GetLX_Async().execute();
	}

	/**
	 * Attaches every listener; the popup's controls are wired once here and reused by each new
	 * PopupWindow.
	 */
	private void initOnClick() {
		cxh_back.setOnClickListener(this);
		cxh_search.setOnClickListener(this);
		cxh_paixu.setOnClickListener(this);
		cxh_riqi.setOnClickListener(this);
		cxh_cplx.setOnClickListener(this);
		cxh_lookNext.setOnClickListener(this);
		dialog_cxh_start.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker always opens on the date captured in onCreate, not on the date
				// currently shown in the field.
				Dialog	mydialog = new DatePickerDialog(ChaXingHao.this,
						new DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker dp, int myyear,
									int mymoth, int dayOfMonth) {
								String monStr, dayStr;
								// The picker month is zero-based, so it is shifted by one and
								// zero-padded along with the day; month index 2 and day 5 become
								// "-03-05".
								if (mymoth + 1 < 10) {
									monStr = "0" + (mymoth + 1);
								} else {
									monStr = (mymoth + 1) + "";
								}
								if (dayOfMonth < 10) {
									dayStr = "0" + dayOfMonth;
								} else {
									dayStr = dayOfMonth + "";
								}
								dialog_cxh_start.setText(myyear + "-"
										+ monStr + "-"
										+ dayStr);
							}
						}, year, moth, day);
				mydialog.show();
			}
		});
		// Same formatting as the start picker, writing into the end field.
		dialog_cxh_end.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Dialog	mydialog = new DatePickerDialog(ChaXingHao.this,
						new DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker dp, int myyear,
									int mymoth, int dayOfMonth) {
								String monStr, dayStr;
								if (mymoth + 1 < 10) {
									monStr = "0" + (mymoth + 1);
								} else {
									monStr = (mymoth + 1) + "";
								}
								if (dayOfMonth < 10) {
									dayStr = "0" + dayOfMonth;
								} else {
									dayStr = dayOfMonth + "";
								}
								dialog_cxh_end.setText(myyear + "-"
										+ monStr + "-"
										+ dayStr);
							}
						}, year, moth, day);
				mydialog.show();
			}
		});
		dialog_cxh_px.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The sort order changes as soon as a row is tapped; confirm only updates the
				// header label and reloads.
				if (position == 0) {
					sort = "desc";// 从大到小
				} else if (position == 1) {
					sort = "asc";// 从小到大
				}
				adapt_px.selectItem(position);
			}
		});
		// Applies the open panel's pending choice, then reloads from page 1 through initAllData.
		dialog_cxh_quedingTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(clickWitch.equals("cplx")){//产品类型
					selectLXCodeStr=selectLXCode;
					selectXLCodeStr=selectXLCode;
					// The series name wins when one was tapped; otherwise the type name is shown.
					cxh_cplx_txt.setText(selectXL.length() > 0 ? selectXL : selectLX);// 设置系列名称
					cxh_cplx_txt.setTextColor(getResources().getColor(R.color.mred));// 设置红色
					cxh_cplx_img.setVisibility(View.GONE);
				}else if(clickWitch.equals("rq")){
					String start = dialog_cxh_start.getText().toString();
					String end = dialog_cxh_end.getText().toString();
					// When MyUtil.BiJiaoRiQi reports the start after the end, a dialog is shown
					// and the method returns before initAllData, so the popup stays open and
					// nothing is committed.
					if(MyUtil.BiJiaoRiQi(start, end)){
						showNormalDialog("温馨提示", "开始的日期不能大于结束的日期");
						return;
					}
					startStr = start;
					endStr = end;
					cxh_riqi_txt.setText(startStr+"~"+endStr);
					cxh_riqi_txt.setTextColor(getResources().getColor(R.color.mred));// 设置红色
					cxh_riqi_img.setVisibility(View.GONE);
					cxh_title.setText("统计周期: " + startStr + "到" + endStr);
				}else if(clickWitch.equals("px")){
					// 设置表头标题
					if (sort.equals("asc")) {
						cxh_paiXu_txt.setText("销售额从低到高");
					} else {
						cxh_paiXu_txt.setText("销售额从高到低");
					}
					cxh_paiXu_txt.setTextColor(getResources().getColor(R.color.mred));// 设置红色
					cxh_paiXu_img.setVisibility(View.GONE);
				}
				// Also clears keyStr, so applying a filter drops any earlier search keyword.
				initAllData();
			}

			
		});
		// 重制
		dialog_cxh_chongzhiTxt.setOnClickListener(new OnClickListener() {
			// Puts only the open panel's filter back to its default and reloads; the other filters
			// keep their values.
			@Override
			public void onClick(View v) {
				if(clickWitch.equals("rq")){
					startStr = MyUtil.getMonthFirstDay();// 默认查询这个月的数据
					endStr = MyUtil.getMonthLastDay();// 默认查询这个月的数据
					dialog_cxh_end.setText(MyUtil.getMonthLastDay());
					dialog_cxh_start.setText(MyUtil.getMonthFirstDay());
					cxh_title.setText("统计周期: " + startStr + "到" + endStr);
					cxh_riqi_txt.setText("日期");
					cxh_riqi_txt.setTextColor(getResources().getColor(R.color.black));
					cxh_riqi_img.setVisibility(View.VISIBLE);
				}else if(clickWitch.equals("px")){
					sort = "desc";
					adapt_px.selectItem(0);
					cxh_paiXu_txt.setText("排序");
					cxh_paiXu_txt.setTextColor(getResources().getColor(R.color.black));
					cxh_paiXu_img.setVisibility(View.VISIBLE);
				}else if(clickWitch.equals("cplx")){
					// Only the committed codes are cleared; the pending type and series choices
					// and their highlights stay as they were.
					selectLXCodeStr="";
					selectXLCodeStr="";
					cxh_cplx_txt.setText("产品类型");
					cxh_cplx_txt.setTextColor(getResources().getColor(R.color.black));
					cxh_cplx_img.setVisibility(View.VISIBLE);
				}
				initAllData();
			}
		});
		// Choosing a type discards any pending series, then fetches that type's series for the
		// series list.
		dialog_cxh_lx.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 获取到点击的类型名称
				selectLX = list_lx.get(position).get("LXname");
				selectLXCode = list_lx.get(position).get("LXcode");
				LXAdapt.LXselectItem(position);
				// list_xl is emptied right away; dialog_cxh_xl is refreshed only when GetXL_Async
				// sets a new adapter.
				list_xl.clear();
				selectXLCode = "";
				selectXL = "";
				new GetXL_Async().execute();
			}
		});
		// Records the pending series; it takes effect only when confirm copies it into
		// selectXLCodeStr.
		dialog_cxh_xl.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectXL = list_xl.get(position).get("XLname");
				selectXLCode = list_xl.get(position).get("XLcode");
				XLAdapt.XLselectItem(position);
			}
		});
		// Nulled after dismissing so a later initDialogView or initAllData does not act on the
		// closed window.
		dialog_cxh_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//隐藏dialog
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
			}
		});
		// Opens the detail screen for the tapped row together with the committed date range.
		cxh_lis_data.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(ChaXingHao.this, ChaXingHaoDetial.class);
				intent.putExtra("product_id", list_cxh.get(position).get("product_id"));
				intent.putExtra("sh_date1", startStr);
				intent.putExtra("sh_date2", endStr);
				intent.putExtra("product_code", list_cxh.get(position).get("product_code"));
				startActivity(intent);
			}
		});
	}
	
	
	/*
	 * 初始化 view
	 */

	private void initView() {
		// Looks up the screen's views, then inflates dialogView once; it is kept for the
		// Activity's lifetime and wrapped by each popup.
		cxh_nodata = findViewById(R.id.cxh_nodata);
		cxh_back = (ImageView) findViewById(R.id.cxh_back);
		cxh_paiXu_img = (ImageView) findViewById(R.id.cxh_paiXu_img);
		cxh_riqi_img = (ImageView) findViewById(R.id.cxh_riqi_img);
		cxh_cplx_img = (ImageView) findViewById(R.id.cxh_cplx_img);
		cxh_title = (TextView) findViewById(R.id.cxh_title);
		cxh_riqi_txt = (TextView) findViewById(R.id.cxh_riqi_txt);
		cxh_paiXu_txt = (TextView) findViewById(R.id.cxh_paiXu_txt);
		cxh_cplx_txt = (TextView) findViewById(R.id.cxh_cplx_txt);
		cxh_cplx_txt = (TextView) findViewById(R.id.cxh_cplx_txt);
		cxh_text3 = (TextView) findViewById(R.id.cxh_text3);
		cxh_all = (TextView) findViewById(R.id.cxh_all);
		cxh_xz = (LinearLayout) findViewById(R.id.cxh_xz);
		cxh_search = (LinearLayout) findViewById(R.id.cxh_search);
		cxh_paixu = (LinearLayout) findViewById(R.id.cxh_paixu);
		cxh_riqi = (LinearLayout) findViewById(R.id.cxh_riqi);
		cxh_cplx = (LinearLayout) findViewById(R.id.cxh_cplx);
		cxh_lis_data = (ListView) findViewById(R.id.cxh_lis_data);
		cxh_lookNext = (RelativeLayout) findViewById(R.id.cxh_lookNext);
		// startStr and endStr already hold the defaults set in onCreate.
		cxh_title.setText("统计周期: " + startStr + "到" + endStr);

		/*
		 * 弹出pop布局参数
		 */
		dialogView = LayoutInflater.from(this).inflate(
				R.layout.dialog_cxh_xz, null);
		dialog_cxh_px = (ListView) dialogView.findViewById(R.id.dialog_cxh_px);
		dialog_cxh_rq = (LinearLayout) dialogView.findViewById(R.id.dialog_cxh_rq);
		dialog_cxh_start = (TextView) dialogView
				.findViewById(R.id.dialog_cxh_start);
		dialog_cxh_end = (TextView) dialogView.findViewById(R.id.dialog_cxh_end);
		// Seeds the editable range with the committed one.
		dialog_cxh_start.setText(startStr);
		dialog_cxh_end.setText(endStr);
		dialog_cxh_cplx = (LinearLayout) dialogView
				.findViewById(R.id.dialog_cxh_cplx);
		dialog_cxh_chongzhiTxt = (TextView) dialogView
				.findViewById(R.id.dialog_cxh_chongzhiTxt);
		dialog_cxh_quedingTxt = (TextView) dialogView
				.findViewById(R.id.dialog_cxh_quedingTxt);
		dialog_cxh_close = dialogView.findViewById(R.id.dialog_cxh_close);
		dialog_cxh_xl = (ListView) dialogView.findViewById(R.id.dialog_cxh_xl);
		dialog_cxh_lx = (ListView) dialogView.findViewById(R.id.dialog_cxh_lx);

	}

	

	/**
	 * Routes taps on the back button, search, the three filter bars and the next-page button.
	 */
	@Override
	public void onClick(View v) {
		Intent intent=null;
		switch (v.getId()) {
		case R.id.cxh_back:
			finish();
			break;
		case R.id.cxh_search:
			intent=new Intent(this, Quickly_Search.class);
			// 17816 is matched in onActivityResult together with result code 11103.
			startActivityForResult(intent, 17816);
			break;
		case R.id.cxh_paixu:
			clickWitch="px";
			// initDialogView dismisses any open popup and picks the visible panel before
			// showSelectPop wraps dialogView in a new window.
			initDialogView(clickWitch);
			showSelectPop();
			break;
		case R.id.cxh_riqi:
			clickWitch="rq";
			initDialogView(clickWitch);
			showSelectPop();
			break;
		case R.id.cxh_cplx:
			clickWitch="cplx";
			initDialogView(clickWitch);
			showSelectPop();
			break;
		case R.id.cxh_lookNext:
			// Appends the next page using the current filters and page.
			new AsyncChaXingHao().execute();
			break;

		default:
			break;
		}
	}

	/**
	 * A keyword returned from the search screen replaces every filter with its default and reloads
	 * from page 1.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==17816 && resultCode==11103){
			if (data != null) {
				
				//重制数据
				page = 1;
				// Resetting both sort and the highlighted row keeps the sort list in step with the
				// request.
				sort = "desc";// 从大到小
				adapt_px.selectItem(0);
				clickWitch="";
				selectLXCodeStr="";
				selectXLCodeStr="";
				// 设置表头标题
					cxh_paiXu_txt.setText("排序");
					cxh_paiXu_txt.setTextColor(getResources().getColor(R.color.black));
					cxh_paiXu_img.setVisibility(View.VISIBLE);
					cxh_riqi_txt.setText("日期");
					cxh_riqi_txt.setTextColor(getResources().getColor(R.color.black));
					cxh_riqi_img.setVisibility(View.VISIBLE);
				startStr = MyUtil.getMonthFirstDay();// 默认查询这个月的数据
				endStr = MyUtil.getMonthLastDay();// 默认查询这个月的数据
				dialog_cxh_start.setText(startStr);
				dialog_cxh_end.setText(endStr);
				cxh_title.setText("统计周期: " + startStr + "到" + endStr);
				cxh_cplx_txt.setText("产品类型");
				cxh_cplx_txt.setTextColor(getResources().getColor(R.color.black));
				cxh_cplx_img.setVisibility(View.VISIBLE);
				
				
				// The list is emptied and redrawn before the request so old rows do not remain
				// while it runs.
				list_cxh.clear();
				if(adapt_cxh != null) adapt_cxh.notifyDataSetChanged();
				// The keyword is sent URL-encoded as the content parameter.
				keyStr=data.getStringExtra("keyWord");
				new AsyncChaXingHao().execute();
			}
		}
	}
	
	
	
	
	//弹出选择对应筛选数据的dialog
	private PopupWindow popupWindow = null;
	//初始化 dialog 的view
	private void initDialogView(String type) {
		//隐藏dialog
		if (popupWindow != null && popupWindow.isShowing()) {
			// Both branches leave popupWindow null; only a window that is still showing needs
			// dismissing.
			popupWindow.dismiss();
			popupWindow = null;
		}else{
			popupWindow=null;
		}

		// Each condition tests only type, so for "px", "rq" or "cplx" exactly one panel is
		// visible.
		dialog_cxh_close.setVisibility(View.VISIBLE);
		// 显示排序内容
		if (type.equals("px")) {
			dialog_cxh_px.setVisibility(View.VISIBLE);
		} else {
			dialog_cxh_px.setVisibility(View.GONE);
		}
		// 显示筛选日期
		if (type.equals("rq")) {
			dialog_cxh_rq.setVisibility(View.VISIBLE);
		} else {
			dialog_cxh_rq.setVisibility(View.GONE);
		}
		// 显示产品系列
		if (type.equals("cplx")) {
			dialog_cxh_cplx.setVisibility(View.VISIBLE);
		} else {
			dialog_cxh_cplx.setVisibility(View.GONE);
		}

	}

	/**
	 * Creates a new focusable full-size window around the shared dialogView and anchors it below
	 * the filter bar.
	 */
	private void showSelectPop() {
		popupWindow = new PopupWindow(dialogView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		// Outside touches dismiss the window without confirming, so pending choices stay
		// unapplied.
		popupWindow.setOutsideTouchable(true);
		// 在筛选栏下方显示窗口
		popupWindow.showAsDropDown(cxh_xz);
	}

	/**
	 * 初始化全部数据
	 */
	private void initAllData() {

		// Restarts paging: drops the keyword, resets page, clears the rows and closes the popup
		// before requesting page 1.
		keyStr = "";
		page = 1;
		list_cxh.clear();
		if(adapt_cxh != null) adapt_cxh.notifyDataSetChanged();
		if(popupWindow!=null){
			popupWindow.dismiss();
		}
		new AsyncChaXingHao().execute();
	}

	/**
	 * 型号的ListView adapt
	 */
	private class AdaptChaXingHao extends BaseAdapter {

		/**
		 * Reads list_cxh directly, so every change to that list must be followed by
		 * notifyDataSetChanged or a new adapter.
		 */
		@Override
		public int getCount() {
			return list_cxh.size();
		}

		@Override
		public Object getItem(int position) {
			return list_cxh.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses each row's holder through the view tag and fills the image, code, name,
		 * quantities and sales amount from the row map.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodeCXH hode;
			if (convertView == null) {
				convertView = LayoutInflater.from(ChaXingHao.this).inflate(
						R.layout.item_chaxinghao, null);
				hode = new ViewHodeCXH();

				hode.img = (ImageView) convertView
						.findViewById(R.id.item_cxh_img);
				hode.cxImg = (ImageView) convertView
						.findViewById(R.id.item_cxh_cxImg);
				hode.xh = (TextView) convertView.findViewById(R.id.item_cxh_xh);
				hode.gg = (MyTextView) convertView.findViewById(R.id.item_cxh_gg);
				hode.sl = (TextView) convertView.findViewById(R.id.item_cxh_sl);
				hode.xse = (TextView) convertView.findViewById(R.id.item_cxh_xse);

				convertView.setTag(hode);
			} else {
				hode = (ViewHodeCXH) convertView.getTag();
			}
			// The image address is URLinterface.Image_URL followed by the row's product_image
			// value.
			ImageLoader.getInstance().displayImage(
					URLinterface.Image_URL
							+ list_cxh.get(position).get("product_image"),
					hode.img);
			// The cxImg badge appears only on the first row, and only while sorting is "desc".
			if (position == 0 && sort.equals("desc")) {
				hode.cxImg.setVisibility(View.VISIBLE);
			} else {
				hode.cxImg.setVisibility(View.INVISIBLE);
			}
			hode.xh.setText("型号 : " + list_cxh.get(position)
					.get("product_code"));
			hode.gg.setText("规格 : "
					+ list_cxh.get(position).get("product_name"));
			hode.sl.setText("数量 : " + list_cxh.get(position).get("fact_num")
					+ ",实发: " + list_cxh.get(position).get("reved_num"));
			hode.xse.setText("销售额 : ¥"
					+ list_cxh.get(position).get("back_amount"));
			return convertView;
		}

		/**
		 * Caches the row's child views so recycled rows skip findViewById.
		 */
		private class ViewHodeCXH {
			ImageView img, cxImg;
			TextView xh, sl, xse;
			MyTextView gg;
		}
	}

	/**
	 * 排序的Apapt
	 */

	private class AdapterPaiXu extends BaseAdapter {
		/**
		 * Index of the highlighted sort row; it starts at 0, matching the default "desc".
		 */
		private int itemZT = 0;

		/**
		 * Moves the highlight and redraws; it does not change sort itself.
		 */
		private void selectItem(int posi) {
			itemZT = posi;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list_px.size();
		}

		@Override
		public Object getItem(int position) {
			return list_px.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * The selected row gets red text and a red line with its image shown; the other rows get
		 * black text and a white line.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodZT hode;
			if (convertView == null) {
				hode = new ViewHodZT();
				convertView = LayoutInflater.from(ChaXingHao.this).inflate(
						R.layout.item_yue, null);

				hode.text = (TextView) convertView
						.findViewById(R.id.item_yue_name);
				hode.img = (ImageView) convertView
						.findViewById(R.id.item_yue_img);
				hode.view = convertView.findViewById(R.id.item_yue_line);

				convertView.setTag(hode);

			} else {
				hode = (ViewHodZT) convertView.getTag();
			}
			hode.text.setText(list_px.get(position));
			if (itemZT == position) {
				hode.text.setTextColor(Color.parseColor("#ff5d5d"));
				hode.img.setVisibility(View.VISIBLE);
				hode.view.setBackgroundColor(Color.parseColor("#ff5d5d"));
			} else {
				hode.img.setVisibility(View.GONE);
				hode.view.setBackgroundColor(Color.parseColor("#ffffff"));
				
				hode.text.setTextColor(Color.parseColor("#000000"));
			}
			return convertView;
		}

		private class ViewHodZT {
			TextView text;
			ImageView img;
			View view;
		}
	}

	/**
	 * 查询查询型号的异步请求
	 */
	private class AsyncChaXingHao extends AsyncTask<Void, Void, String> {

		/**
		 * Builds the request from the committed filters, the keyword and page, runs the POST off
		 * the UI thread, and returns the raw response.
		 */
		@Override
		protected String doInBackground(Void... params) {
			HashMap<String, String> has = new HashMap<String, String>();
			has.put("sort", sort);
			has.put("page", page + "");
			has.put("series_code", selectLXCodeStr);
			has.put("xl_code", selectXLCodeStr);
			has.put("sh_date1", startStr);
			has.put("sh_date2", endStr);
			has.put("content", MyUtil.textToUrlCode(keyStr));
			// A domain_man field with the encoded XM value is added only when the stored YHZ value
			// equals the string tested here.
			if (MyUtil.getUserDataXX("YHZ",ChaXingHao.this)
					.equals("区域经理")) {
				has.put("domain_man", MyUtil.textToUrlCode(MyUtil
						.getUserDataXX("XM",ChaXingHao.this)));
			}
			String response = HttpUtility.postUrl(URLinterface.URL
					+ URLinterface.ChaXingHao, has);
			Log.e("查型号数据返回", "参数=" + has + "结果=" + response);
			Log.e("查型号数据返回", "接口:" + URLinterface.URL
					+ URLinterface.ChaXingHao);
			// Incremented after the request, so page now names the page a "next" tap would fetch;
			// onPostExecute undoes this on an empty or failed result.
			page++;
			return response;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDoingialog("正在获取型号数据...");
		}

		/**
		 * Paging example: the first load sends page 1, page becomes 2, and a fresh adapter is set.
		 * "View next" sends page 2, page becomes 3, and the adapter is notified. A later empty
		 * reply steps page back, so that page is asked for again.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// AsyncChaXingHaoAll is started for every result, including network errors, so the
			// totals line always refreshes.
			dismissDoingDialog();
			// 获取总额
			new AsyncChaXingHaoAll().execute();
			// A null or "neterror" result reaches the final branch, which steps page back and
			// shows the error text.
			if (result != null && !result.equals("neterror")) {
				// A response containing ":[]}" is treated as an empty page.
				if (result.contains(":[]}")) {
					page--;
					// After stepping back, page == 1 means the first page was empty. The message
					// then depends on MyUtil.isString(keyStr), and a later page that comes back
					// empty only changes the caption.
					if (page == 1 && MyUtil.isString(keyStr)){// 证明当前没有数据
						cxh_lookNext.setVisibility(View.GONE);//隐藏下一页
						initNoDataView("提示", "当前没有型号数据", "",
								cxh_nodata, cxh_lis_data, null);
						setNoDataView(-1, 0, 0, 0, View.GONE);
					}else if(page==1 && keyStr!=null){
						cxh_lookNext.setVisibility(View.GONE);//隐藏下一页
						initNoDataView("提示", "没有搜索到相关数据", "",
								cxh_nodata, cxh_lis_data, null);
						setNoDataView(-1, 0, 0, 0, View.GONE);
					}else{
						// An empty later page leaves the rows already loaded and shows the
						// bottom-of-list caption.
						cxh_text3.setText("到底了");
					}
				} else {
					dismissNoDataView(cxh_lis_data, cxh_nodata);
					// Rows are appended to list_cxh, so pages accumulate until paging restarts.
					JSONObject jso = JSONObject.parseObject(result);
					JSONArray jsa = jso.getJSONArray("rows");
					if (jsa.size() > 0) {
						for (int i = 0; i < jsa.size(); i++) {
							JSONObject jo = jsa.getJSONObject(i);
							HashMap<String, String> has = new HashMap<String, String>();
							has.put("series_code",
									jo.getString("series_code"));// 产品系列code
							has.put("product_code",
									jo.getString("product_code"));// 产品型号
							has.put("product_name",
									jo.getString("product_name"));// 规格
							has.put("product_untl",
									jo.getString("product_untl"));// 单位
							has.put("product_image",
									jo.getString("product_image"));// 产品图片
							has.put("fact_num", jo.getString("fact_num"));// 数量
							has.put("back_amount",
									jo.getString("back_amount"));// 销售额
							has.put("reved_num",
									jo.getString("reved_num"));// 实发
							has.put("product_id",
									jo.getString("product_id"));// 产品id
							list_cxh.add(has);
						}
						// Six or more accumulated rows show the next-page button. Two to five rows
						// set the bottom caption, and exactly one row changes neither.
						if (list_cxh.size() >= 6) {
							cxh_text3.setText("查看下一页");
							cxh_lookNext.setVisibility(View.VISIBLE);
						} else if (list_cxh.size() > 1 && list_cxh.size() < 6) {
							cxh_text3.setText("到底了");
						}

						// page == 2 means this was the first page, so a new adapter is bound even
						// if one exists from an earlier query.
						if (adapt_cxh == null || page == 2) {
							adapt_cxh = new AdaptChaXingHao();
							cxh_lis_data.setAdapter(adapt_cxh);
						} else {
							adapt_cxh.notifyDataSetChanged();
						}
						// Resizes the ListView to fit its rows after each change.
						MyUtil.setListViewHeight(cxh_lis_data);
					}
				}
			} else {
				// 出现网络错误
				page--;
				showNormalDialog("网络提示", "网络连接错误:" + result);
			}
		}
	}

	/**
	 * 获取统计金额
	 */
	private class AsyncChaXingHaoAll extends AsyncTask<Void, Void, String> {

		/**
		 * Sends the same filters as the list request except sort and page, so the totals cover the
		 * whole result set.
		 */
		@Override
		protected String doInBackground(Void... params) {
			HashMap<String, String> has = new HashMap<String, String>();
			has.put("sh_date1", startStr);
			has.put("sh_date2", endStr);
			has.put("series_code", selectLXCodeStr);
			has.put("xl_code", selectXLCodeStr);
			has.put("content", MyUtil.textToUrlCode(keyStr));
			if (MyUtil.getUserDataXX("YHZ",ChaXingHao.this)
					.equals("区域经理")) {
				has.put("domain_man", MyUtil.textToUrlCode(MyUtil
						.getUserDataXX("XM",ChaXingHao.this)));
			}
			String response = HttpUtility.postUrl(URLinterface.URL
					+ URLinterface.uRLChaXingHaoAll, has);
			Log.e("获取查型号总额数据", "参数=" + has + "结果=" + response);
			Log.e("获取查型号总额数据", "接口:" + URLinterface.URL
					+ URLinterface.uRLChaXingHaoAll);
			return response;
		}

		/**
		 * Fills the totals line from the first row of the reply. The placeholder text is shown for
		 * an empty reply or a network error.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null && !result.equals("neterror")) {
				// Uses the same ":[]}" empty test as the list request.
				if (result.contains(":[]}")) {
					cxh_all.setText("共计xx款,实发xx款,应发xx款");
				} else {

					JSONObject jso = JSONObject.parseObject(result);
					JSONArray jsa = jso.getJSONArray("rows");
					if (jsa.size() > 0) {
						// Only the first element of rows is read.
						JSONObject jo = jsa.getJSONObject(0);
						HashMap<String, String> has = new HashMap<String, String>();
						has.put("num", jo.getString("num"));// 款数
						has.put("fact_num", jo.getString("fact_num"));// 应发
						has.put("reved_num", jo.getString("reved_num"));// 实发
						cxh_all.setText("共计" + jo.getString("num") + "款, 应发"
								+ jo.getString("fact_num") + "元款,实发"
								+ jo.getString("reved_num") + "款");
					}
				}
			} else {// 网络错误
				cxh_all.setText("共计xx款,实发xx款,应发xx款");
			}
		}
	}

	/**
	 * 产品类型的异步请求
	 */

	private class GetLX_Async extends AsyncTask<Void, Void, String> {

		/**
		 * Requests all product types with an empty POST body.
		 */
		@Override
		protected String doInBackground(Void... params) {
			Map<String, String> map = new HashMap<String, String>();
			String jsonString = HttpUtility.postUrl(URLinterface.URL
					+ URLinterface.ProduceLX, map);
			return jsonString;
		}

		/**
		 * Parses the types into list_lx, binds LeiXingAdapt, and on the first successful load
		 * selects the first type.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Parsing happens only when MyUtil.isString(result) is false and the result is not
			// "neterror"; any other result shows the failure toast.
			if (!MyUtil.isString(result) && !result.equals("neterror")) {
				// This exact-string match catches only an empty rows array with no extra
				// whitespace or fields.
				if (result.equals("{\"rows\":[]}")) {
					Toast.makeText(ChaXingHao.this, "获取类型数据失败", 1000).show();
				} else {

					// 解析获取的系列json数据
					JSONObject jsonObject;
					try {
						jsonObject = JSONObject.parseObject(result);
						JSONArray jsonArray = jsonObject.getJSONArray("rows");
						// series_code and series_name become LXcode and LXname; rows are appended
						// to list_lx, which is not cleared first.
						for (int i = 0; i < jsonArray.size(); i++) {// 循环获取系列类型json数组
							JSONObject xiliejsonobjects = jsonArray
									.getJSONObject(i);
							HashMap<String, String> ha = new HashMap<String, String>();
							ha.put("LXcode",
									xiliejsonobjects.getString("series_code"));
							ha.put("LXname",
									xiliejsonobjects.getString("series_name"));
							list_lx.add(ha);
						}
						// 为list组添加adapter
						LXAdapt = new LeiXingAdapt();
						dialog_cxh_lx.setAdapter(LXAdapt);
						// Mirrors the adapter's default highlight of row 0 with the pending
						// selection and loads that type's series.
						if(isFirst){
							// 默认选中第一个产品类型
							LXAdapt.LXselectItem(0);
							selectLX=list_lx.get(0).get("LXname");
							selectLXCode=list_lx.get(0).get("LXcode");
							new GetXL_Async().execute();
							isFirst=false;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				Toast.makeText(ChaXingHao.this, "获取类型数据失败", 1000).show();
			}
		}
	}

	/**
	 * Type list adapter; itemNumLX starts at 0, so the first type is highlighted before any tap.
	 */
	private class LeiXingAdapt extends BaseAdapter {
		private int itemNumLX;

		private void LXselectItem(int item) {
			itemNumLX = item;
			notifyDataSetChanged();
		}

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

		/**
		 * The selected row gets a white background, red text and a red line; the others get grey
		 * background and line. img is hidden in both cases.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHode hode;
			if (convertView == null) {
				convertView = LayoutInflater.from(ChaXingHao.this).inflate(
						R.layout.quickly_popu_item, null);
				hode = new ViewHode();
				hode.text = (TextView) convertView.findViewById(R.id.text);
				hode.img = (ImageView) convertView.findViewById(R.id.img);
				hode.line_view = convertView.findViewById(R.id.line_view);
				hode.linea_quick = (LinearLayout) convertView
						.findViewById(R.id.linea_quick);
				convertView.setTag(hode);
			} else {
				hode = (ViewHode) convertView.getTag();
			}

			hode.text.setText(list_lx.get(position).get("LXname"));
			// 设置选中样式
			if (itemNumLX == position) {
				hode.linea_quick.setBackgroundColor(Color.parseColor("#ffffff"));
				hode.text.setTextColor(Color.parseColor("#ff5e5e"));
				hode.img.setVisibility(View.GONE);
				hode.line_view.setBackgroundColor(Color.parseColor("#ff5e5e"));
			} else {
				hode.text.setTextColor(Color.parseColor("#000000"));
				hode.img.setVisibility(View.GONE);
				hode.line_view.setBackgroundColor(Color.parseColor("#DEDFE0"));
				hode.linea_quick.setBackgroundColor(Color.parseColor("#DEDFE0"));
			}
			return convertView;
		}
	}

	/**
	 * 产品系列的异步请求
	 */
	private class GetXL_Async extends AsyncTask<Void, Void, String> {

		/**
		 * Posts the pending type code as sjbm, so the result depends on which type was tapped
		 * last.
		 */
		@Override
		protected String doInBackground(Void... params) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("sjbm", selectLXCode);
			String jsonString = HttpUtility.postUrl(URLinterface.URL
					+ URLinterface.ProduceXL, map);
			return jsonString;
		}

		/**
		 * Replaces list_xl with the parsed series and binds a new XiLieAdapt, which also clears
		 * the series highlight.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A "neterror" reply or an exact empty rows array shows the failure toast and leaves
			// list_xl as it was.
			if (result.equals("neterror")) {
				Toast.makeText(ChaXingHao.this, "获取系列数据失败", 1000).show();

			} else if (result.equals("{\"rows\":[]}")) {
				Toast.makeText(ChaXingHao.this, "获取系列数据失败", 1000).show();
			} else {
				JSONObject jsonObject;
				try {
					jsonObject = JSONObject.parseObject(result);
					JSONArray jsonArray = jsonObject.getJSONArray("rows");
					// Cleared again here because this call also runs from GetLX_Async's first-load
					// path, which does not clear list_xl.
					list_xl.clear();
					for (int i = 0; i < jsonArray.size(); i++) {// 循环获取系列类型json数组
						JSONObject xiliejso = jsonArray.getJSONObject(i);
						HashMap<String, String> ha = new HashMap<String, String>();
						ha.put("XLcode", xiliejso.getString("bm"));
						ha.put("XLname", xiliejso.getString("mc"));
						list_xl.add(ha);
					}
					// 为ListView绑定适配器
					XLAdapt = new XiLieAdapt();
					// Binding a new adapter is what refreshes the list after the earlier
					// list_xl.clear().
					dialog_cxh_xl.setAdapter(XLAdapt);

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * Holder shared by the type and series adapters, which inflate the same row layout.
	 */
	private class ViewHode {
		TextView text;
		ImageView img;
		LinearLayout linea_quick;
		View line_view;
	}

	/**
	 * Series list adapter; itemNumXL starts at -1, so no row is highlighted until one is tapped.
	 */
	private class XiLieAdapt extends BaseAdapter {

		private int itemNumXL = -1;

		private void XLselectItem(int item) {
			itemNumXL = item;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list_xl.size();
		}

		@Override
		public Object getItem(int position) {
			return list_xl.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Same row layout and holder as the type adapter, but linea_quick is not looked up here
		 * and the background is left unchanged.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHode hode;
			if (convertView == null) {
				convertView = LayoutInflater.from(ChaXingHao.this).inflate(
						R.layout.quickly_popu_item, null);
				hode = new ViewHode();
				hode.text = (TextView) convertView.findViewById(R.id.text);
				hode.line_view = convertView.findViewById(R.id.line_view);
				hode.img = (ImageView) convertView.findViewById(R.id.img);
				convertView.setTag(hode);
			} else {
				hode = (ViewHode) convertView.getTag();
			}
			hode.text.setText(list_xl.get(position).get("XLname"));
			// 选中点击效果
			if (position == itemNumXL) {
				// The selected series gets red text, its image shown and a red line; the other
				// rows get black text, no image and a grey line.
				hode.text.setTextColor(Color.parseColor("#ff5e5e"));
				hode.img.setVisibility(View.VISIBLE);
				hode.line_view.setBackgroundColor(Color.parseColor("#ff5e5e"));
			} else {
				hode.text.setTextColor(Color.parseColor("#000000"));
				hode.img.setVisibility(View.GONE);
				hode.line_view.setBackgroundColor(Color.parseColor("#DEDFE0"));
			}
			return convertView;
		}
	}
	
}

/*
 * Shows a ranked list of sales amounts per agent for a date period, with filters for sort order,
 * date range and regional manager, plus a keyword search that comes back from another screen. The
 * filter state lives in fields (pxStr, qyjlStr, startStr, endStr, key, page), and every
 * AsyncChaXiaoLiang request reads them. Confirming or resetting a filter in the shared popup
 * changes those fields and calls initAllData, which clears the list and fetches page 1 again. Each
 * finished list request starts AsyncTuiDanRen, which fetches the totals line for the same filters,
 * while the "look next" row appends further pages and page is stepped back when a request brings
 * nothing. The regional manager grid is filled once, from initData.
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

public class ChaXiaoLiang extends BaseActivity {

	/**
	 * Which filter panel the popup is showing: "px", "qyjl", "rq", or "" after a search. The
	 * confirm and reset handlers branch on this value.
	 */
	private String clickWitch = "";

	private PopupWindow popupWindow = null;
	private View dialogView = null;
	/**
	 * Regional manager rows with the keys lxfs and yhxm, filled by AsyncGetQYJL. The shown code
	 * only adds to this list and never clears it.
	 */
	private ArrayList<HashMap<String, String>> list_qyjl = new ArrayList<HashMap<String, String>>();
	/**
	 * Sales rows (agent_name, agent_tel, amount) collected across pages. The list is cleared
	 * whenever the filters or the keyword change.
	 */
	private ArrayList<HashMap<String, String>> list_cxl = new ArrayList<HashMap<String, String>>();
	/**
	 * Sort option labels. Their indexes must match the position check in the sort item listener: 0
	 * sets "desc" and 1 sets "asc".
	 */
	private ArrayList<String> list_px = new ArrayList<String>();
	private AdapterQYJL adapt_qyjl = null;
	private AdapterPaiXu adapt_px = null;
	private AdaptChaXiaoLiang adapt_cxl = null;

	/**
	 * Filter values sent with each request: qyjlStr as domain_man, pxStr as sort, and startStr and
	 * endStr (the applied period) as order_date1 and order_date2.
	 */
	private String qyjlStr = "";
	private String pxStr = "desc";
	private String startStr = "";
	private String endStr = "";

	/**
	 * Today's date, captured in onCreate and used as the initial date of both date pickers. moth
	 * is zero-based, as Time.month is and as DatePickerDialog expects.
	 */
	private int year;
	private int moth;
	private int day;

	private TextView cxl_title;
	private TextView cxl_qyjl_txt;
	private TextView cxl_paiXu_txt;
	private TextView cxl_riqi_txt;
	private TextView cxl_all;
	private LinearLayout cxl_xz;
	private ImageView cxl_back;
	private LinearLayout cxl_search;
	private LinearLayout cxl_paixu;
	private LinearLayout cxl_riqi;
	private LinearLayout cxl_qyjl;
	private ImageView cxl_paiXu_img;
	private ImageView cxl_riqi_img;
	private ImageView cxl_qyjl_img;
	private ListView cxl_lis_data;
	private RelativeLayout cxl_lookNext;
	private View cxl_nodata;

	private ListView dialog_cxl_px;
	private LinearLayout dialog_cxl_rq;
	private TextView dialog_cxl_end;
	private TextView dialog_cxl_start;
	private GridView dialog_cxl_qyjl;
	private TextView dialog_cxl_chongzhiTxt;
	private TextView dialog_cxl_quedingTxt;
	private View dialog_cxl_close;

	/**
	 * Next page number to request. AsyncChaXiaoLiang increments it after each request, and
	 * onPostExecute steps it back when nothing new arrived.
	 */
	private int page = 1;

	/**
	 * Progress dialog of the running list request. It is set in onPreExecute and dismissed in
	 * onPostExecute.
	 */
	private Dialog doing;
	/**
	 * The current user's group, read from stored user data. The value "区域经理" fixes the manager
	 * filter to the user's own name.
	 */
	private String yhjb = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chaxiaoliang);

		Time time = new Time();
		time.setToNow();
		year = time.year;
		moth = time.month;
		day = time.monthDay;

		// The default period is the current month. It stays in use until the user confirms another
		// range, resets, or searches.
		startStr = MyUtil.getMonthFirstDay();
		endStr = MyUtil.getMonthLastDay();

		yhjb = MyUtil.getUserDataXX("YHZ", this);
		yhjb = MyUtil.setString(yhjb, "老板");

		// A regional manager starts filtered to their own stored XM name, so the first request is
		// already limited to it.
		if (yhjb.equals("区域经理")) {
			qyjlStr = MyUtil.getUserDataXX("XM", this);
		}

		// The order matters here. initView must bind the views before initData sets the adapter
		// and labels and before initOnClick attaches listeners, and the first list request starts
		// last.
		initView();
		initData();
		initOnClick();

		new AsyncChaXiaoLiang().execute();
	}

	private void initData() {
		list_px.add("销售额从高到低");
		list_px.add("销售额从低到高");
		adapt_px = new AdapterPaiXu();
		dialog_cxl_px.setAdapter(adapt_px);

		// Shows the fixed manager name in the header and hides its arrow, matching the filter set
		// in onCreate.
		if (yhjb.equals("区域经理")) {
			cxl_qyjl_txt.setText(qyjlStr);
			cxl_qyjl_txt.setTextColor(getResources().getColor(R.color.mred));
			cxl_qyjl_img.setVisibility(View.GONE);
		}

		// The grid data loads in the background. Its adapter is created only when rows arrive, so
		// adapt_qyjl can stay null.
		new AsyncGetQYJL().execute();
	}

	private void initOnClick() {
		cxl_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Request code 6291 is matched in onActivityResult to pick up the keyword from the search
		// screen.
		cxl_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(ChaXiaoLiang.this,
						Quickly_Search.class), 6291);
			}
		});
		// Each header tab records its panel, configures the shared dialogView for it and opens a
		// new popup below cxl_xz.
		cxl_paixu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickWitch = "px";
				initDialogView(clickWitch);
				showSelectPop();
			}
		});
		cxl_qyjl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickWitch = "qyjl";
				initDialogView(clickWitch);
				showSelectPop();
			}
		});
		cxl_riqi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickWitch = "rq";
				initDialogView(clickWitch);
				showSelectPop();
			}
		});


		// The picked date only goes into the dialog text. startStr changes only when confirm is
		// pressed on the date panel.
		dialog_cxl_start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Dialog dialog = new DatePickerDialog(ChaXiaoLiang.this,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								String monStr = "";
								String dayStr = "";
								// monthOfYear is zero-based, so 2 becomes "03". Both month and day
								// are zero-padded to two digits, so a dayOfMonth of 5 becomes
								// "05".
								if (monthOfYear + 1 < 10) {
									monStr = "0" + (monthOfYear + 1);
								} else {
									monStr = (monthOfYear + 1) + "";
								}
								if (dayOfMonth < 10) {
									dayStr = "0" + dayOfMonth;
								} else {
									dayStr = dayOfMonth + "";
								}

								dialog_cxl_start.setText(year + "-" + monStr + "-" + dayStr);
							}
						}, ChaXiaoLiang.this.year, ChaXiaoLiang.this.moth,
						ChaXiaoLiang.this.day);
				dialog.show();
			}
		});
		// Uses the same formatting as the start picker and writes the result to the end date text.
		dialog_cxl_end.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Dialog dialog = new DatePickerDialog(ChaXiaoLiang.this,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								String monStr = "";
								String dayStr = "";
								if (monthOfYear + 1 < 10) {
									monStr = "0" + (monthOfYear + 1);
								} else {
									monStr = (monthOfYear + 1) + "";
								}
								if (dayOfMonth < 10) {
									dayStr = "0" + dayOfMonth;
								} else {
									dayStr = dayOfMonth + "";
								}

								dialog_cxl_end.setText(year + "-" + monStr + "-" + dayStr);
							}
						}, ChaXiaoLiang.this.year, ChaXiaoLiang.this.moth,
						ChaXiaoLiang.this.day);
				dialog.show();
			}
		});


		// The sort choice is stored at once, before confirm. Confirm then only updates the header
		// label and reloads.
		dialog_cxl_px.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					pxStr = "desc";
				} else if (position == 1) {
					pxStr = "asc";
				}

				adapt_px.selectItem(position);
			}
		});

		// The manager choice works the same way: qyjlStr takes the tapped row's yhxm immediately.
		dialog_cxl_qyjl.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				qyjlStr = list_qyjl.get(position).get("yhxm");
				adapt_qyjl.setSelect(position);
			}
		});
		dialog_cxl_quedingTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("选择的参数", "qyjlStr=" + qyjlStr + "pxStr=" + pxStr
						+ "startStr=" + startStr + "endStr=" + endStr);
				// Each panel updates only its own header label. The other filter fields keep their
				// current values for the reload.
				if (clickWitch.equals("qyjl")) {
					cxl_qyjl_txt.setText(qyjlStr);
					cxl_qyjl_txt.setTextColor(getResources().getColor(
							R.color.mred));
					cxl_qyjl_img.setVisibility(View.GONE);
				} else if (clickWitch.equals("rq")) {
					String start = dialog_cxl_start.getText().toString();
					String end = dialog_cxl_end.getText().toString();
					// When BiJiaoRiQi returns true, a notice is shown and the handler returns
					// before anything is stored or reloaded. Because initAllData is skipped, the
					// popup stays open.
					if (MyUtil.BiJiaoRiQi(start, end)) {
						showNormalDialog("温馨提示", "开始的日期不能大于结束的日期");
						return;
					}
					startStr = start;
					endStr = end;
					cxl_riqi_txt.setText(startStr + "~" + endStr);

					cxl_riqi_txt
							.setTextColor(getResources().getColor(R.color.mred));
					cxl_riqi_img.setVisibility(View.GONE);

					cxl_title.setText("统计周期: " + startStr + "到" + endStr);
				} else if (clickWitch.equals("px")) {
					if (pxStr.equals("asc")) {
						cxl_paiXu_txt.setText("销售额从低到高");
					} else {
						cxl_paiXu_txt.setText("销售额从高到低");
					}

					cxl_paiXu_txt.setTextColor(getResources().getColor(
							R.color.mred));
					cxl_paiXu_img.setVisibility(View.GONE);
				}

				// initAllData also clears key, so confirming any filter ends a keyword search.
				initAllData();
			}
		});
		dialog_cxl_chongzhiTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Reset returns only the open panel's filter to its default and its header to the
				// plain label, then reloads the same way confirm does.
				if (clickWitch.equals("rq")) {
					startStr = MyUtil.getMonthFirstDay();
					endStr = MyUtil.getMonthLastDay();
					dialog_cxl_end.setText(MyUtil.getMonthLastDay());
					dialog_cxl_start.setText(MyUtil.getMonthFirstDay());

					cxl_riqi_txt.setText("日期");

					cxl_riqi_txt.setTextColor(getResources().getColor(
							R.color.black));
					cxl_riqi_img.setVisibility(View.VISIBLE);

					cxl_title.setText("统计周期: " + startStr + "到" + endStr);
				} else if (clickWitch.equals("px")) {
					pxStr = "desc";
					adapt_px.selectItem(0);

					cxl_paiXu_txt.setText("排序");
					cxl_paiXu_txt.setTextColor(getResources().getColor(
							R.color.black));
					cxl_paiXu_img.setVisibility(View.VISIBLE);
				} else if (clickWitch.equals("qyjl")) {
					// qyjlStr becomes empty here whatever the user group is.
					qyjlStr = "";
					// The grid adapter exists only after AsyncGetQYJL has received rows.
					if (adapt_qyjl != null) {
						adapt_qyjl.setSelect(-1);
					}

					cxl_qyjl_txt.setText("区域经理");
					cxl_qyjl_txt.setTextColor(getResources().getColor(
							R.color.black));
					cxl_qyjl_img.setVisibility(View.VISIBLE);
				}

				initAllData();
			}
		});
		// Loads the next page with the current filters. The new rows are appended, not replaced.
		cxl_lookNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AsyncChaXiaoLiang().execute();
			}
		});
	}

	private void initView() {
		cxl_title = (TextView) findViewById(R.id.cxl_title);
		cxl_title.setText("统计周期: " + startStr + "到" + endStr);

		cxl_qyjl_txt = (TextView) findViewById(R.id.cxl_qyjl_txt);
		cxl_paiXu_txt = (TextView) findViewById(R.id.cxl_paiXu_txt);
		cxl_riqi_txt = (TextView) findViewById(R.id.cxl_riqi_txt);
		cxl_all = (TextView) findViewById(R.id.cxl_all);
		cxl_xz = (LinearLayout) findViewById(R.id.cxl_xz);
		cxl_back = (ImageView) findViewById(R.id.cxl_back);
		cxl_search = (LinearLayout) findViewById(R.id.cxl_search);
		cxl_paixu = (LinearLayout) findViewById(R.id.cxl_paixu);
		cxl_riqi = (LinearLayout) findViewById(R.id.cxl_riqi);
		cxl_qyjl = (LinearLayout) findViewById(R.id.cxl_qyjl);
		cxl_paiXu_img = (ImageView) findViewById(R.id.cxl_paiXu_img);
		cxl_riqi_img = (ImageView) findViewById(R.id.cxl_riqi_img);
		cxl_qyjl_img = (ImageView) findViewById(R.id.cxl_qyjl_img);
		cxl_lis_data = (ListView) findViewById(R.id.cxl_lis_data);
		cxl_lookNext = (RelativeLayout) findViewById(R.id.cxl_lookNext);
		cxl_nodata = findViewById(R.id.cxl_nodata);

		// The popup content is inflated once and reused by every popup. Its views are bound here
		// so the listeners in initOnClick can reach them.
		dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_cxl_xz,
				null);
		dialog_cxl_px = (ListView) dialogView.findViewById(R.id.dialog_cxl_px);
		dialog_cxl_rq = (LinearLayout) dialogView
				.findViewById(R.id.dialog_cxl_rq);
		dialog_cxl_end = (TextView) dialogView.findViewById(R.id.dialog_cxl_end);
		dialog_cxl_end.setText(endStr);
		dialog_cxl_start = (TextView) dialogView
				.findViewById(R.id.dialog_cxl_start);
		dialog_cxl_start.setText(startStr);
		dialog_cxl_qyjl = (GridView) dialogView
				.findViewById(R.id.dialog_cxl_qyjl);
		dialog_cxl_chongzhiTxt = (TextView) dialogView
				.findViewById(R.id.dialog_cxl_chongzhiTxt);
		dialog_cxl_quedingTxt = (TextView) dialogView
				.findViewById(R.id.dialog_cxl_quedingTxt);
		dialog_cxl_close = (View) dialogView
				.findViewById(R.id.dialog_cxl_close);
	}

	private void showSelectPop() {
		// Each call creates a new focusable, full-size window around the same dialogView, anchored
		// under cxl_xz with no offset.
		popupWindow = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(cxl_xz, 0, 0);
	}

	/**
	 * Dismisses any popup still showing, so the shared dialogView is not held by two windows at
	 * once. It then shows only the panel named by str ("px", "rq" or "qyjl"); any other value
	 * hides all three.
	 */
	private void initDialogView(String str) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		} else {
			popupWindow = null;
		}

		dialog_cxl_close.setVisibility(View.VISIBLE);

		if (str.equals("px")) {
			dialog_cxl_px.setVisibility(View.VISIBLE);
		} else {
			dialog_cxl_px.setVisibility(View.GONE);
		}

		if (str.equals("rq")) {
			dialog_cxl_rq.setVisibility(View.VISIBLE);
		} else {
			dialog_cxl_rq.setVisibility(View.GONE);
		}

		if (str.equals("qyjl")) {
			dialog_cxl_qyjl.setVisibility(View.VISIBLE);
		} else {
			dialog_cxl_qyjl.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts over from page 1 with an empty list. The adapter is notified before the request so
	 * old rows vanish at once, and the popup is dismissed. key is cleared here, which ends any
	 * keyword search.
	 */
	private void initAllData() {
		key = "";
		page = 1;
		list_cxl.clear();
		if(adapt_cxl != null) adapt_cxl.notifyDataSetChanged();

		if (popupWindow != null) {
			popupWindow.dismiss();
		}

		new AsyncChaXiaoLiang().execute();
	}

	/**
	 * Adapter for the sort list. itemZT is the highlighted position and starts at 0, matching the
	 * default pxStr "desc".
	 */
	private class AdapterPaiXu extends BaseAdapter {
		private int itemZT = 0;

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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodZT hode;
			// Rows are inflated once and then reused, with their child views cached in the tag.
			if (convertView == null) {
				hode = new ViewHodZT();

				convertView = LayoutInflater.from(ChaXiaoLiang.this).inflate(
						R.layout.item_yue, null);
				hode.text = (TextView) convertView
						.findViewById(R.id.item_yue_name);
				hode.img = (ImageView) convertView
						.findViewById(R.id.item_yue_img);
				hode.view = (View) convertView.findViewById(R.id.item_yue_line);
				convertView.setTag(hode);
			} else {
				hode = (ViewHodZT) convertView.getTag();
			}

			hode.text.setText(list_px.get(position));
			// Both branches set all three styles, so a recycled row never keeps another position's
			// highlight.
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
	 * Grid adapter for regional managers. A selectItem of -1 means no row is highlighted; reset
	 * and search set this value.
	 */
	private class AdapterQYJL extends BaseAdapter {
		private int selectItem = -1;

		private void setSelect(int item) {
			selectItem = item;
			notifyDataSetChanged();
		}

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
			ViewHoderGDR hode;
			if (convertView == null) {
				convertView = LayoutInflater.from(ChaXiaoLiang.this).inflate(
						R.layout.item_qyjl, null);
				hode = new ViewHoderGDR();
				hode.select = (ImageView) convertView
						.findViewById(R.id.item_qyjl_img);
				hode.headImg = (ImageView) convertView
						.findViewById(R.id.item_qyjl_headimg);
				hode.name = (TextView) convertView
						.findViewById(R.id.item_qyjl_name);
				hode.line = (TextView) convertView
						.findViewById(R.id.item_qyjl_line);
				convertView.setTag(hode);
			} else {
				hode = (ViewHoderGDR) convertView.getTag();
			}

			// yhxm is both the name shown here and the value put into qyjlStr when the row is
			// tapped.
			hode.name.setText(list_qyjl.get(position).get("yhxm"));
			if (position == selectItem) {
				hode.line.setBackgroundColor(Color.parseColor("#ff5d5d"));
				hode.select.setVisibility(View.VISIBLE);
				hode.name.setTextColor(Color.parseColor("#ff5d5d"));
			} else {
				hode.line.setBackgroundColor(Color.parseColor("#ffffff"));
				hode.select.setVisibility(View.GONE);
				hode.name.setTextColor(Color.parseColor("#000000"));
			}
			return convertView;
		}

		private class ViewHoderGDR {
			TextView name;
			TextView line;
			ImageView headImg;
			ImageView select;
		}
	}

	/**
	 * Adapter for the ranking list. The rank is the row position plus one, so it follows the order
	 * in which rows were appended from the server's responses.
	 */
	private class AdaptChaXiaoLiang extends BaseAdapter {

		@Override
		public int getCount() {
			return list_cxl.size();
		}

		@Override
		public Object getItem(int position) {
			return list_cxl.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodeCXL hode;
			if (convertView == null) {
				convertView = LayoutInflater.from(ChaXiaoLiang.this).inflate(
						R.layout.item_cxl_lisdata, null);

				hode = new ViewHodeCXL();
				hode.name = (TextView) convertView
						.findViewById(R.id.item_cxl_name);
				hode.phone = (TextView) convertView
						.findViewById(R.id.item_cxl_phone);
				hode.money = (TextView) convertView
						.findViewById(R.id.item_cxl_money);
				hode.paiming = (TextView) convertView
						.findViewById(R.id.item_cxl_paiming);

				convertView.setTag(hode);
			} else {
				hode = (ViewHodeCXL) convertView.getTag();
			}

			hode.name.setText(list_cxl.get(position).get("agent_name"));
			hode.paiming.setText("  " + (position + 1));
			// The top three ranks get their own colours
			if ((position + 1) == 1) {
				hode.paiming.setTextColor(Color.parseColor("#ff5e5e"));
			} else if ((position + 1) == 2) {
				hode.paiming.setTextColor(Color.parseColor("#34c150"));
			} else if ((position + 1) == 3) {
				hode.paiming.setTextColor(Color.parseColor("#ff7d49"));
			}
			hode.phone.setText(list_cxl.get(position).get("agent_tel"));
			hode.money.setText("完成额:  "
					+ MyUtil.Format(list_cxl.get(position).get("amount")));
			return convertView;
		}

		private class ViewHodeCXL {
			TextView name;
			TextView phone;
			TextView money;
			TextView paiming;
		}
	}

	/**
	 * Loads the regional manager list once. A regional manager sends their own name as domain_man;
	 * other groups send no parameters.
	 */
	private class AsyncGetQYJL extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			HashMap<String, String> has = new HashMap<String, String>();
			if (yhjb.equals("区域经理")) {
				has.put("domain_man", MyUtil.textToUrlCode(qyjlStr));
			}

			String ht = HttpUtility.postUrl(URLinterface.URL
					+ URLinterface.GetQYJL, has);
			Log.e("获取区域经理列表接口返回", "接口:" + URLinterface.URL
					+ URLinterface.GetQYJL);
			Log.e("获取区域经理列表接口返回", "参数=" + has + "结果=" + ht);
			return ht;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A result containing ":[]}" carries no rows
			if (!MyUtil.isString(result) && !result.equals("neterror")
					&& !result.contains(":[]}")) {
				// Each row keeps lxfs and yhxm and is appended to list_qyjl. The adapter is
				// created on the first non-empty result and only notified after that.
				JSONArray jsa = JSONObject.parseObject(result).getJSONArray(
						"rows");
				if (jsa.size() > 0) {
					for (int i = 0; i < jsa.size(); i++) {
						JSONObject jo = jsa.getJSONObject(i);
						HashMap<String, String> has = new HashMap<String, String>();
						has.put("lxfs", jo.getString("lxfs"));
						has.put("yhxm", jo.getString("yhxm"));

						list_qyjl.add(has);
					}

					if (adapt_qyjl == null) {
						adapt_qyjl = new AdapterQYJL();
						dialog_cxl_qyjl.setAdapter(adapt_qyjl);
					} else {
						adapt_qyjl.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * Fetches the totals line with the same period, keyword, manager and sort as the list. No page
	 * parameter is sent.
	 */
	private class AsyncTuiDanRen extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			HashMap<String, String> has = new HashMap<String, String>();
			has.put("order_date1", startStr);
			has.put("order_date2", endStr);
			has.put("content", MyUtil.textToUrlCode(key));
			has.put("domain_man", MyUtil.textToUrlCode(qyjlStr));
			has.put("sort", pxStr);

			String ht = HttpUtility.postUrl(URLinterface.URL
					+ URLinterface.XiaoLiangHeJi, has);
			Log.e("查销量合计接口返回", "参数=" + has + "结果=" + ht);
			Log.e("查销量合计接口返回", "接口:" + URLinterface.URL
					+ URLinterface.XiaoLiangHeJi);
			return ht;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A missing, failed or empty response shows a zero count and zero amount instead of
			// leaving the previous totals in place.
			if (result == null || result.equals("neterror")) {
				cxl_all.setText("共计0家,0.00元");
			} else {
				if (result.contains(":[]}")) {
					cxl_all.setText("共计0家,0.00元");
				} else {
					JSONArray jsa = JSONObject.parseObject(result).getJSONArray(
							"rows");
					// Only the first row is read: js is shown as the count and amount as the sum,
					// both as the server formats them.
					if (jsa.size() > 0) {
						JSONObject jo = jsa.getJSONObject(0);
						cxl_all.setText("共计" + jo.getString("js") + "家,"
								+ jo.getString("amount") + "元");
					}
				}
			}
		}
	}

	/**
	 * Fetches one page of the ranking with the current filters and appends it to list_cxl.
	 * onPreExecute shows a progress dialog before the request starts.
	 */
	private class AsyncChaXiaoLiang extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			HashMap<String, String> has = new HashMap<String, String>();
			has.put("content", MyUtil.textToUrlCode(key));
has.put("domain_man",MyUtil.textToUrlCode(qyjlStr));
			has.put("page", page + "");
			has.put("sort", pxStr);
			has.put("order_date1", startStr);
			has.put("order_date2", endStr);
			String result = HttpUtility.postUrl(URLinterface.URL
					+ URLinterface.ChaXiaoLiang, has);
			Log.e("获取查销量数据接口", "参数=" + has + "结果=" + result);
			Log.e("获取查销量数据接口", "接口:" + URLinterface.URL
					+ URLinterface.ChaXiaoLiang);
			// page advances as soon as a request returns, so the next "look next" asks for the
			// following page. onPostExecute undoes this when nothing was added.
			page += 1;
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (doing != null && !isFinishing()) {
				doing.dismiss();
				doing = null;
			}
			if (result == null) {
				page = page - 1;
				if (page > 1) {
					Toast.makeText(ChaXiaoLiang.this, "到底了!", 1000).show();
				} else {
					if (page == 1 && MyUtil.isString(key)) {
						initNoDataView("", "系统异常，请联系系统管理员", "", cxl_nodata,
								cxl_lis_data, null);
						setNoDataView(-1, 0, 0, 0, View.GONE);
					}
				}
			} else if (result.equals("neterror")) {
				// A network error steps page back so the same page is requested again next time.
				// The rows already shown are kept.
				page = page - 1;
				showNormalDialog("网络提示", "网络连接错误:" + result);
			} else if (result.contains(":[]}")) {
				page = page - 1;
				if (page > 1) {
					Toast.makeText(ChaXiaoLiang.this, "到底了!", 1000).show();
				} else {
					if (page == 1 && MyUtil.isString(key)) {
						initNoDataView("", "你当前没有销售数据", "", cxl_nodata,
								cxl_lis_data, null);
						setNoDataView(-1, 0, 0, 0, View.GONE);
					} else {
						initNoDataView("", "没有获取到相关数据", "", cxl_nodata,
								cxl_lis_data, null);
						setNoDataView(-1, 0, 0, 0, View.GONE);
					}
				}
			} else {
				// Rows from this page are added after those already loaded; nothing is removed
				// here.
				dismissNoDataView(cxl_lis_data, cxl_nodata);
				JSONArray jsa = JSONObject.parseObject(result).getJSONArray(
						"rows");
				if (jsa.size() > 0) {
					for (int i = 0; i < jsa.size(); i++) {
						JSONObject jo = jsa.getJSONObject(i);
						HashMap<String, String> has = new HashMap<String, String>();
						has.put("agent_name", jo.getString("agent_name"));
						has.put("agent_tel", jo.getString("agent_tel"));
						has.put("amount", jo.getString("amount"));

						list_cxl.add(has);
					}
				}
			}

			// Totals are refreshed after every list response, including failed or empty ones, so
			// they follow the latest filters.
			new AsyncTuiDanRen().execute();

			// The list adapter is created on the first response and only notified after that.
			if (adapt_cxl == null) {
				adapt_cxl = new AdaptChaXiaoLiang();
				cxl_lis_data.setAdapter(adapt_cxl);
			} else {
				adapt_cxl.notifyDataSetChanged();
			}

			MyUtil.setListViewHeight(cxl_lis_data);

			// The "look next" row is hidden when the list is empty and shown once more than five
			// rows are loaded. With one to five rows it keeps its previous visibility.
			if (list_cxl.size() <= 0) {
				cxl_lookNext.setVisibility(View.GONE);
			} else {
				if (list_cxl.size() > 5) {
					if (cxl_lookNext.getVisibility() != View.VISIBLE) {
						cxl_lookNext.setVisibility(View.VISIBLE);
					}
				}
			}

		}

		/**
		 * Runs on the UI thread before doInBackground. Each task stores its progress dialog in the
		 * shared doing field, replacing any earlier one.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			doing = MyUtil.doingDialog(ChaXiaoLiang.this, "请稍候...");
			doing.show();
		}
	}

	private String key = "";

	// Returning from the search screen resets all filters and searches by keyword
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The keyword arrives under "keyWord". All filters return to their defaults, except that a
		// regional manager keeps their own name.
		if (requestCode == 6291 && resultCode == 11103) {
			if (data != null) {
				page = 1;

				pxStr = "desc";
				adapt_px.selectItem(0);

				clickWitch = "";
				// For a regional manager, the name is read again from user data rather than kept
				// from the last selection.
				if (yhjb.equals("区域经理")) {
					qyjlStr = MyUtil.getUserDataXX("XM", this);

					cxl_qyjl_txt.setText(qyjlStr);
					cxl_qyjl_txt.setTextColor(getResources().getColor(
							R.color.mred));
					cxl_qyjl_img.setVisibility(View.GONE);
				} else {
					qyjlStr = "";
					if (adapt_qyjl != null) {
						adapt_qyjl.setSelect(-1);
					}
					cxl_qyjl_txt.setText("区域经理");
					cxl_qyjl_txt.setTextColor(getResources().getColor(
							R.color.black));
					cxl_qyjl_img.setVisibility(View.VISIBLE);
				}

				cxl_paiXu_txt.setText("排序");
				cxl_paiXu_txt.setTextColor(getResources().getColor(
						R.color.black));
				cxl_paiXu_img.setVisibility(View.VISIBLE);

				cxl_riqi_txt.setText("日期");
				cxl_riqi_txt
						.setTextColor(getResources().getColor(R.color.black));
				cxl_riqi_img.setVisibility(View.VISIBLE);

				startStr = MyUtil.getMonthFirstDay();
				endStr = MyUtil.getMonthLastDay();
				dialog_cxl_start.setText(startStr);
				dialog_cxl_end.setText(endStr);
				cxl_title.setText("统计周期: " + startStr + "到" + endStr);

				// Old rows are cleared, and the list is updated to show them gone, before the
				// keyword request starts from page 1.
				list_cxl.clear();
				if(adapt_cxl != null) adapt_cxl.notifyDataSetChanged();

				// key is set after the reset, so this request and later pages search by it until a
				// filter confirm or reset clears it through initAllData.
				key = data.getStringExtra("keyWord");

				new AsyncChaXiaoLiang().execute();
			}
		}
	}
}

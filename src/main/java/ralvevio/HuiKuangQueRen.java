/*
 * Shows remittance records in two tabs, "dai" (awaiting confirmation) and "yi" (confirmed), both
 * loaded from the server over HTTP POST with AsyncTasks. Each list task parses the reply's "rows"
 * array into string maps in list_dai or list_yi, rebinds the matching adapter on the shared
 * ListView, and then starts AsyncGetZongJi to refresh the totals for both tabs. Keyword, bank and
 * date filters, the active tab (clickWitch) and the yi page counter are activity fields that the
 * tasks read when they build a request. A search screen returns new filters through
 * onActivityResult, and tapping confirm on a dai row posts that record and removes the row if the
 * server accepts it.
 */
package ralvevio;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.iDengBao.PlaceOrder.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.shop.helputil.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import utils.HttpUtility;
import utils.MyUtil;
import utils.URLinterface;

/**
 * 汇款确认
 */
public class HuiKuangQueRen extends BaseActivity
{
	private ImageView hkqr_back,hkqr_search;
	private RelativeLayout hkqr_rel_dqr,hkqr_rel_yqr,hkqr_lookNext;
	private TextView hkqr_txt_dqrNum,hkqr_txt_dqrMoney,hkqr_txt_yqrNum,hkqr_txt_yqrMoney,hkqr_title;
	private View hkqr_txt_yqrView,hkqr_txt_dqrView,hkqr_nodata;
	private ListView hkqr_lis_data;
	private DisplayImageOptions options; 
	/**
	 * Next page number of the yi list to request. The dai list has no paging and is reloaded
	 * whole.
	 */
	private int page = 1;
	/**
	 * Filters read by each background request as it is built. The keywords and bank stay empty
	 * until a search returns, and onCreate sets the dates to the current month.
	 */
	private String keyWord_dqr = "",keyWord_yqr = "", bankStr = "", startStr = "", endStr = "";
	/**
	 * Active tab, "dai" or "yi". It decides which task a search reload or "look next" runs and
	 * which keyword AsyncGetZongJi sends.
	 */
	private String clickWitch = "dai";
	/**
	 * One map per record, keyed by the JSON field names. The adapters read these lists directly,
	 * so change them on the UI thread and then call notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, String>> list_dai = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> list_yi = new ArrayList<HashMap<String, String>>();
	/**
	 * Created by the first onPostExecute of the matching list task. The null checks in the click
	 * handlers cover taps that come before that.
	 */
	private AdaptDaiQueRen adapt_daiqueren = null;
	private AdaptYiQueRen adapt_yiqueren = null;
	
	/**
	 * The order matters here: the dates must exist before initView puts them in the title, and the
	 * views must be found before initOnClick attaches listeners. The first load is the dai tab.
	 */
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huikuangqueren);
		startStr = MyUtil.getMonthFirstDay();
		endStr = MyUtil.getMonthLastDay();
		Log.e("获取当前月的第一和最后一天","startStr="+startStr+"endStr="+endStr);
		// The bank icon is shown while loading, for an empty URL and on failure.
		// resetViewBeforeLoading clears a recycled row's image, so the previous row's bank logo
		// does not linger.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.bank_icon)
		.showImageForEmptyUri(R.drawable.bank_icon)
		.showImageOnFail(R.drawable.bank_icon)
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.resetViewBeforeLoading(true) 
		.displayer(new FadeInBitmapDisplayer(100))
		.build();
		initView();
		initOnClick();
		new AsyncDaiQueRen().execute();
	}
	private void initOnClick()
	{
		hkqr_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		hkqr_search.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Request code 6282 pairs with the check in onActivityResult, which also requires
				// result code 6291.
				startActivityForResult(new Intent(HuiKuangQueRen.this, Search_HKQR.class), 6282);
			}
		});
		hkqr_rel_dqr.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clickWitch = "dai";
				setViewShow(clickWitch);
				// The rows are cleared and the adapter notified before the request, so old rows
				// vanish at once. The reply is then appended to an empty list.
				list_dai.clear();
				if(adapt_daiqueren != null) adapt_daiqueren.notifyDataSetChanged();
				new AsyncDaiQueRen().execute();
			}
		});
		hkqr_rel_yqr.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clickWitch = "yi";
				// Paging restarts, so the first yi request asks for page 1.
				page = 1;
				list_yi.clear();
				if(adapt_yiqueren != null) adapt_yiqueren.notifyDataSetChanged();
				setViewShow(clickWitch);
				new AsyncYiQueRen().execute();
			}
		});
		hkqr_lookNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the yi list pages. The next page is appended to list_yi without clearing
				// it.
				if(clickWitch.equals("yi"))
				{
					new AsyncYiQueRen().execute();
				}
			}
		});
	}
	private void initView()
	{
		hkqr_title = (TextView) findViewById(R.id.hkqr_title);
		// The title shows the query period, for example "周期:start~end", and onActivityResult
		// rewrites it after a search.
		hkqr_title.setText("周期:"+startStr+"~"+endStr);
		hkqr_nodata = findViewById(R.id.hkqr_nodata);
		hkqr_back = (ImageView) findViewById(R.id.hkqr_back);
		hkqr_search = (ImageView) findViewById(R.id.hkqr_search);
		hkqr_rel_dqr = (RelativeLayout) findViewById(R.id.hkqr_rel_dqr);
		hkqr_rel_yqr = (RelativeLayout) findViewById(R.id.hkqr_rel_yqr);
		hkqr_lookNext = (RelativeLayout) findViewById(R.id.hkqr_lookNext);
		hkqr_txt_dqrNum = (TextView) findViewById(R.id.hkqr_txt_dqrNum);
		hkqr_txt_dqrMoney = (TextView) findViewById(R.id.hkqr_txt_dqrMoney);
		hkqr_txt_yqrNum = (TextView) findViewById(R.id.hkqr_txt_yqrNum);
		hkqr_txt_yqrMoney = (TextView) findViewById(R.id.hkqr_txt_yqrMoney);
		hkqr_txt_yqrView = findViewById(R.id.hkqr_txt_yqrView);
		hkqr_txt_dqrView = findViewById(R.id.hkqr_txt_dqrView);
		hkqr_lis_data = (ListView) findViewById(R.id.hkqr_lis_data);
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a search result with data reloads anything.
		if(requestCode == 6282 && resultCode == 6291 && data != null)
		{
			list_dai.clear();
			// The search keyword goes to both tabs.
			keyWord_dqr = keyWord_yqr = data.getStringExtra("key");
			bankStr = data.getStringExtra("bank");
			startStr = data.getStringExtra("start");
			endStr = data.getStringExtra("end");
			hkqr_title.setText("周期:"+startStr+"~"+endStr);
			// Both lists are cleared and paging reset, but only the active tab reloads now. The
			// other tab reloads when its header is tapped, because the tab handlers clear and
			// fetch again.
			page = 1;
			list_yi.clear();
			if(adapt_daiqueren != null) adapt_daiqueren.notifyDataSetChanged();
			if(adapt_yiqueren != null) adapt_yiqueren.notifyDataSetChanged();
			if(clickWitch.equals("dai"))
			{
				new AsyncDaiQueRen().execute();
			}else if(clickWitch.equals("yi"))
			{
				new AsyncYiQueRen().execute();
			}
		}
	}
	//点击头部的tab红线控制
	private void setViewShow(String str)
	{
		// Any value other than "dai" or "yi" hides both underlines.
		if(str.equals("dai"))
		{		
			hkqr_txt_dqrView.setVisibility(View.VISIBLE);
		}else
		{
			hkqr_txt_dqrView.setVisibility(View.INVISIBLE);
		}
		if(str.equals("yi"))
		{
			hkqr_txt_yqrView.setVisibility(View.VISIBLE);
		}else
		{
			hkqr_txt_yqrView.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * 已经确认的数据的Adapter
	 */
	private class AdaptYiQueRen extends BaseAdapter
	{
		public int getCount() {
			return list_yi.size();
		}
		public Object getItem(int position) {
			return list_yi.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Holder pattern: a recycled row keeps its holder in the tag, so every field is set again
		 * on each call.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodeYi holder;
			if(convertView == null)
			{
				convertView = LayoutInflater.from(HuiKuangQueRen.this).inflate(R.layout.item_hkqr_yi, null);
				holder = new ViewHodeYi();
				holder.name = (TextView) convertView.findViewById(R.id.item_hkqrY_shopName);
				holder.time = (TextView) convertView.findViewById(R.id.item_hkqrY_time);
				holder.money = (TextView) convertView.findViewById(R.id.item_hkqrY_money);
				holder.img = (ImageView) convertView.findViewById(R.id.item_hkqrY_backImg);
				convertView.setTag(holder);
			}else
			{
				holder = (ViewHodeYi) convertView.getTag();
			}
			ImageLoader.getInstance().displayImage(list_yi.get(position).get("bank_image"), holder.img, options);
			holder.name.setText(list_yi.get(position).get("agent_name"));
			holder.time.setText(list_yi.get(position).get("rq"));
			holder.money.setText("¥"+MyUtil.Format(list_yi.get(position).get("back_amount")));
			return convertView;
		}
		private class ViewHodeYi{
			TextView name,time,money;
			ImageView img;
		}
	}
	/**
	 * 待确认的数据的Adapter
	 */
	private class AdaptDaiQueRen extends BaseAdapter
	{
		public int getCount() {
			return list_dai.size();
		}
		public Object getItem(int position) {
			return list_dai.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		/**
		 * position is final so the confirm listener can capture it. The listener is replaced on
		 * every bind, so a recycled row confirms the record it currently shows.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHodeDai holder;
			if(convertView == null)
			{
				convertView = LayoutInflater.from(HuiKuangQueRen.this).inflate(R.layout.item_hkqr_dai, null);
				holder = new ViewHodeDai();
				holder.name = (TextView) convertView.findViewById(R.id.item_hkqrD_shopName);
				holder.time = (TextView) convertView.findViewById(R.id.item_hkqrD_time);
				holder.money = (TextView) convertView.findViewById(R.id.item_hkqrD_money);
				holder.sure = (TextView) convertView.findViewById(R.id.item_hkqrD_queren);
				holder.img = (ImageView) convertView.findViewById(R.id.item_hkqrD_backImg);
				convertView.setTag(holder);
			}else
			{
				holder = (ViewHodeDai) convertView.getTag();
			}
			ImageLoader.getInstance().displayImage(list_dai.get(position).get("bank_image"), holder.img, options);
			holder.name.setText(list_dai.get(position).get("agent_name"));
			holder.time.setText(list_dai.get(position).get("rq"));
			holder.money.setText("¥ "+MyUtil.Format(list_dai.get(position).get("back_amount")));
			holder.sure.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					showNormalDialog("温馨提示", "您确认这笔款项已经到账了吗?", new View.OnClickListener() {
						public void onClick(View arg0) {
							// The record's codes and amount are read from list_dai when the dialog
							// is confirmed. position travels with them so the row can be removed
							// once the server accepts.
							new AsyncSubMitQueRen(list_dai.get(position).get("back_code"),list_dai.get(position).get("agent_code"),list_dai.get(position).get("back_amount"),position).execute();
						}
					});
				}
			});
			return convertView;
		}
		class ViewHodeDai{
			TextView name,time,money,sure;
			ImageView img;
		}
	}
	/**
	 * 待确认的数据
	 */
	private class AsyncDaiQueRen extends AsyncTask<Void, Void, String>
	{

		@Override
		protected String doInBackground(Void... params) {
			// agent_code comes from stored user data under "DWDM". Keyword and bank go through
			// MyUtil.textToUrlCode, and the dates are sent as they are.
			HashMap<String, String> has = new HashMap<String, String>();
			has.put("agent_code", MyUtil.getUserDataXX("DWDM", HuiKuangQueRen.this));
			has.put("content", MyUtil.textToUrlCode(keyWord_dqr));
			has.put("bank", MyUtil.textToUrlCode(bankStr));
			has.put("order_date1", startStr);
			has.put("order_date2", endStr);
			String response = HttpUtility.postUrl(URLinterface.URL + URLinterface.DaiQueRen, has);
			Log.e("汇款确认_待确认接口", "参数="+has+"结果="+response);
			Log.e("汇款确认_待确认接口", "接口:"+URLinterface.URL + URLinterface.DaiQueRen);
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null reply or the string "neterror" skips parsing, but the totals refresh, adapter
			// rebind and list resize below still run.
			if(result != null && !result.equals("neterror"))
			{
				// Any reply containing ":[]}", such as {"rows":[]}, counts as no records.
				if(result.contains(":[]}"))
				{
					// MyUtil.isString(keyWord_dqr) picks the message: true shows the no-data view,
					// false hides it and shows a "no results" dialog.
					if(MyUtil.isString(keyWord_dqr))
					{
						initNoDataView("温馨提示", "您当前没有待确认收款数据", "", hkqr_nodata, hkqr_lis_data, null);
						setNoDataView(-1, 0, 0, 0,View.GONE);
					}else
					{
						dismissNoDataView(hkqr_lis_data, hkqr_nodata);
						showNormalDialog("温馨提示", "没有搜索到您要的数据");
					}
				}else
				{
					dismissNoDataView(hkqr_lis_data, hkqr_nodata);
					// Each field is copied as a string. fastjson's getString gives null for a
					// missing key, and the row then shows null values.
					JSONArray jsa = JSONObject.parseObject(result).getJSONArray("rows");
					if(jsa.size()>0)
					{
						for(int i=0;i<jsa.size();i++)
						{
							JSONObject jo = jsa.getJSONObject(i);
							HashMap<String, String> has = new HashMap<String, String>();
							has.put("rq", jo.getString("rq"));
							has.put("back_code", jo.getString("back_code"));
							has.put("agent_name", jo.getString("agent_name"));
							has.put("back_amount", jo.getString("back_amount"));
							has.put("back_demo", jo.getString("back_demo"));
							has.put("back_sts", jo.getString("back_sts"));
							has.put("bank_name", jo.getString("bank_name"));
							has.put("end_date", jo.getString("end_date"));
							has.put("bank_image", jo.getString("bank_image"));
							has.put("ywy", jo.getString("ywy"));
							has.put("agent_code", jo.getString("agent_code"));
							list_dai.add(has);
						}
					}
				}
			}
			// Totals are refreshed after every dai load, whether it succeeded or not.
			new AsyncGetZongJi().execute();
			if(adapt_daiqueren != null)
			{
				// The adapter is set again even when it already exists, so a tab switch puts this
				// tab's rows back on the shared ListView.
				hkqr_lis_data.setAdapter(adapt_daiqueren);
			}else
			{
				adapt_daiqueren = new AdaptDaiQueRen();
				hkqr_lis_data.setAdapter(adapt_daiqueren);
			}
			MyUtil.setListViewHeight(hkqr_lis_data);
			// The dai list has no paging, so "look next" is hidden on this tab.
			hkqr_lookNext.setVisibility(View.GONE);
		}
	}
	/**
	 * 已确认的数据
	 */
	private class AsyncYiQueRen extends AsyncTask<Void, Void, String>
	{
		/**
		 * Snapshot of page for this task, so the page sent is not changed by later tasks advancing
		 * page.
		 */
		private int reqPage = 1;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			reqPage = page;
			page++;
		}
		@Override
		protected String doInBackground(Void... params) {
			HashMap<String, String> has = new HashMap<String, String>();
			has.put("agent_code", MyUtil.getUserDataXX("DWDM", HuiKuangQueRen.this));
			has.put("content", MyUtil.textToUrlCode(keyWord_yqr));
			has.put("page", reqPage+"");
			has.put("bank", MyUtil.textToUrlCode(bankStr));
			has.put("order_date1", startStr);
			has.put("order_date2", endStr);
			String response = HttpUtility.postUrl(URLinterface.URL + URLinterface.YiQueRen, has);
			Log.e("汇款确认_yi确认接口", "参数="+has+"结果="+response);
			Log.e("汇款确认_yi确认接口", "接口:"+URLinterface.URL + URLinterface.YiQueRen);
			// page is advanced in onPreExecute on the UI thread, so a later "look next" asks for
			// the following page. onPostExecute rolls it back on an empty reply or a failed
			// request. For example, page 3 is requested, page becomes 4, the reply is empty, and
			// page goes back to 3.
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result != null && !result.equals("neterror"))
			{
				if(result.contains(":[]}"))
				{
					// page-- undoes the advance made in onPreExecute, so page == 1 means the first
					// page came back empty. Example: tab tapped, page 1 requested, page becomes 2,
					// empty reply, page is 1 again and the first-page messages apply. If page 3
					// was requested, page returns to 3 and only the "到底了~" toast shows.
					page--;
					// The first-page branches mirror the dai task: one shows the no-data view, the
					// other a "no results" dialog.
					if(page == 1 && MyUtil.isString(keyWord_dqr))
					{
						initNoDataView("", "您当前没有已确认收款数据", "", hkqr_nodata, hkqr_lis_data, null);
						setNoDataView(-1, 0, 0, 0,View.GONE);
					}else if(page == 1)
					{
						dismissNoDataView(hkqr_lis_data, hkqr_nodata);
						showNormalDialog("", "没有搜索到您要的数据");
					}else
					{
						Toast.makeText(HuiKuangQueRen.this, "到底了~", 1000).show();
					}
				}else
				{
					dismissNoDataView(hkqr_lis_data, hkqr_nodata);
					JSONArray jsa = JSONObject.parseObject(result).getJSONArray("rows");
					if(jsa.size()>0)
					{
						for(int i=0;i<jsa.size();i++)
						{
							JSONObject jo = jsa.getJSONObject(i);
							HashMap<String, String> has = new HashMap<String, String>();
							has.put("rq", jo.getString("rq"));
							has.put("back_code", jo.getString("back_code"));
							has.put("agent_name", jo.getString("agent_name"));
							has.put("back_amount", jo.getString("back_amount"));
							has.put("back_demo", jo.getString("back_demo"));
							has.put("back_sts", jo.getString("back_sts"));
							has.put("bank_name", jo.getString("bank_name"));
							has.put("end_date", jo.getString("end_date"));
							has.put("bank_image", jo.getString("bank_image"));
							has.put("ywy", jo.getString("ywy"));
							has.put("agent_code", jo.getString("agent_code"));
							list_yi.add(has);
						}
					}
				}
			}else
			{
				// A failed request also rolls page back, so "look next" retries the same page.
				page--;
			}
			// The totals refresh after every yi load.
			new AsyncGetZongJi().execute();
			if(adapt_yiqueren != null)
			{
				hkqr_lis_data.setAdapter(adapt_yiqueren);
			}else
			{
				adapt_yiqueren = new AdaptYiQueRen();
				hkqr_lis_data.setAdapter(adapt_yiqueren);
			}
			MyUtil.setListViewHeight(hkqr_lis_data);
			// "look next" is hidden when the list is empty and shown once it holds more than 5
			// rows. From 1 to 5 rows its visibility is left as it was. Example: 8 rows make it
			// visible; a reload that leaves 0 rows hides it.
			if(list_yi.size()<=0)
			{
				hkqr_lookNext.setVisibility(View.GONE);
			}else if(list_yi.size()>5 && hkqr_lookNext.getVisibility() != View.VISIBLE)
			{
				hkqr_lookNext.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * 加载顶部的总计内容
	 */
	private class AsyncGetZongJi extends AsyncTask<Void, Void, String>
	{
		@Override
		protected String doInBackground(Void... params) {
			HashMap<String, String> has = new HashMap<String, String>();
			has.put("agent_code", MyUtil.getUserDataXX("DWDM", HuiKuangQueRen.this));
			// Only the keyword depends on the active tab. Bank and dates are shared, so both tabs'
			// totals follow the same filters.
			if(clickWitch.equals("dai"))
			{
				has.put("content", MyUtil.textToUrlCode(keyWord_dqr));
			}else
			{
				has.put("content", MyUtil.textToUrlCode(keyWord_yqr));
			}
			has.put("bank", MyUtil.textToUrlCode(bankStr));
			has.put("order_date1", startStr);
			has.put("order_date2", endStr);
			String response = HttpUtility.postUrl(URLinterface.URL + URLinterface.ZongJi_HKQR, has);
			Log.e("汇款确认_总计接口", "参数="+has+"结果="+response);
			Log.e("汇款确认_总计接口", "接口:"+URLinterface.URL + URLinterface.ZongJi_HKQR);
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The first row carries counts and amounts for both tabs, so all four header labels
			// update from one reply. An empty or failed reply leaves the previous totals.
			if(result != null && !result.equals("neterror") && !result.contains(":[]}"))
			{
				JSONArray jsa = JSONObject.parseObject(result).getJSONArray("rows");
				if(jsa.size()>0)
				{
					JSONObject jo = jsa.getJSONObject(0);
					hkqr_txt_dqrNum.setText(jo.getString("wqr_num")+"笔");
					hkqr_txt_dqrMoney.setText("共计:"+MyUtil.Format(jo.getString("wqr_amount"))+"元");
					hkqr_txt_yqrNum.setText(jo.getString("yqr_num")+"笔");
					hkqr_txt_yqrMoney.setText("共计:"+MyUtil.Format(jo.getString("yqr_amount"))+"元");
				}
			}
		}
	}
	/**
	 * 确定该收款项已经到账
	 */
	private class AsyncSubMitQueRen extends AsyncTask<Void, Void, String>
	{
		/**
		 * Values are captured when the task is made, so later changes to list_dai do not change
		 * what is sent.
		 */
		private String back_code= "",agent_code = "", order_amount = "";
		/**
		 * Index in list_dai that is removed when the server accepts the confirmation.
		 */
		private int item = -1;
		private Dialog doing = null;
		public AsyncSubMitQueRen(String codeStr,String agentcode,String amountStr,int posi)
		{
			back_code = codeStr;
			agent_code = agentcode;
			order_amount = amountStr;
			item = posi;
		}
		@Override
		protected String doInBackground(Void... params) {
			HashMap<String, String> has = new HashMap<String, String>();
			has.put("agent_code", agent_code);
			// action, sk_type and bz are fixed for every confirmation. Only the agent, record code
			// and amount come from the row.
			has.put("action", "call");
			has.put("back_code", back_code);
			has.put("order_amount", order_amount);
			has.put("sk_type", MyUtil.textToUrlCode("货款"));
			has.put("bz", "");
			String response = HttpUtility.postUrl(URLinterface.URL + URLinterface.QueRen_HKQR, has);
			Log.e("汇款确认_确定接口", "参数="+has+"结果="+response);
			Log.e("汇款确认_确定接口", "接口:"+URLinterface.URL + URLinterface.QueRen_HKQR);
			return response;
		}
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Closes the prompt opened by showNormalDialog in the adapter, then the progress
			// dialog from onPreExecute.
			dismissNormalDialog();
			if(doing != null)doing.dismiss();
			if(result != null && !result.equals("neterror"))
			{
				// Acceptance is any reply containing "ok"; any other reply is shown to the user
				// along with the failure message.
				if(result.contains("ok"))
				{
					// Removing the row and notifying updates the list. The totals are not
					// requested again here.
					list_dai.remove(item);
					adapt_daiqueren.notifyDataSetChanged();
				}else
				{
					showNormalDialog("温馨提示", "确认收款失败:"+result);
				}
			}else
			{
				showNormalDialog("网络提示", "网络连接错误:"+result);
			}
		}
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog is kept in doing so onPostExecute can dismiss it whatever the
			// outcome.
			doing = MyUtil.doingDialog(HuiKuangQueRen.this,"正在提交数据,请稍后...");
			doing.show();
		}
	}
}

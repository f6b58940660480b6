/*
 * Loads a list of orders from a server, lets the user tick orders and submits the ticked order
 * codes in one request, then drops those orders from the list. onCreate binds the views and
 * listeners and starts AsyncGetListData. Its onPostExecute fills list_data and then creates or
 * refreshes the AdaptAnDanJinHuo adapter. Selection is tracked twice: in each row's "select" entry
 * and in the adapter's own position-keyed map. selectNum and allMoney hold the running count and
 * total shown in the footer. Rows whose fph equals a fixed label are counted in DSNum and can
 * never be ticked.
 */
package ralvevio;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.BaseActivity;
import com.shop.helputil.TusSharedPreference;

import java.util.ArrayList;
import java.util.HashMap;

import melvatix.Quickly_Search;

import utils.HttpUtility;
import utils.MyUtil;
import utils.URLinterface;

/**
 * 按单进货
 * 
 */
public class AnDanJinHuo extends BaseActivity{
	private View adjh_nodataView;
	private RelativeLayout adjh_progress;// 圆形进度条
	
	private ImageView adjh_back ;
	private TextView adjh_search ;
	
	private TextView adjh_txt_orderNum ;
	private ListView adjh_listview;
	
	
	private TextView adjh_txt_jinhuo;
	private TextView adjh_txt_ze;// 本页总额
	private TextView adjh_txt_allNum ;
	private TextView adjh_txt_allTxt; 
	private ImageView adjh_img_all;
	
	/**
	 * Search keyword, sent URL-encoded as "content"; an empty string requests the list without a
	 * filter.
	 */
	private String keyStr = "";
	/**
	 * Count of ticked rows; compared with list_data.size() - DSNum to decide whether the
	 * select-all icon shows as ticked.
	 */
	private int selectNum = 0 ;
	/**
	 * Rows carrying the fixed fph label, recounted on each non-empty load; these rows are left out
	 * of select-all and of the full-selection count.
	 */
	private int DSNum = 0;
	/**
	 * Sum of the ticked rows' zje values parsed as doubles, formatted through MyUtil.Format for
	 * the footer.
	 */
	private double allMoney = 0;
	/**
	 * Flipped by the select-all controls before selectAllItem reads it, so it already holds the
	 * requested state when that method runs.
	 */
	private boolean isAll = false ;
	
	private AdaptAnDanJinHuo adaptadjh = null ;
	/**
	 * Comma-joined order codes of the ticked rows, built only in the submit click handler and read
	 * by AsyncTuiDanRen.
	 */
	private String selectCode = "" ;
	private TusSharedPreference tsp = new TusSharedPreference(this);
	/**
	 * Rows sent in the last submit, removed from list_data once the server reply is accepted.
	 */
	private ArrayList<HashMap<String, String>> list_select = new ArrayList<HashMap<String, String>>();
	/**
	 * One map per order holding the server fields as strings plus a "select" flag of "yes" or
	 * "no".
	 */
	private ArrayList<HashMap<String, String>> list_data = new ArrayList<HashMap<String, String>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.andanjinhuo);
		initView();
		initOnClick();
		
		new AsyncGetListData().execute();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// initData clears keyStr, so the new keyword must be read from the result Intent after it,
		// not before, or the reload would ignore the search.
		if(requestCode == 6091 && resultCode == 11103 && data != null){
			initData();
			keyStr = data.getStringExtra("keyWord");
			new AsyncGetListData().execute();
		}else if(requestCode == 6101 && resultCode == 6107){
			// The detail screen's result reloads the list with the keyword cleared by initData.
			initData();
			new AsyncGetListData().execute();
		}
	}
	private void initOnClick(){
		adjh_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) { AnDanJinHuo.this.finish(); }
		});
		adjh_txt_allTxt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!isAll){
					isAll =true;
				}else{
					isAll = false ;
				}
				// Both counters are zeroed before selectAllItem because its select branch adds
				// each row's zje to allMoney instead of assigning; without this, a second
				// select-all would count every amount twice.
				selectNum = 0 ;
				allMoney = 0 ;
				if(adaptadjh!=null){
					adaptadjh.selectAllItem();
				}
			}
		});
		// Same toggle as the text control, so the checkbox icon and the label behave identically.
		adjh_img_all.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!isAll){
					isAll =true;
				}else{
					isAll = false ;
				}
				selectNum = 0 ;
				allMoney = 0 ;
				if(adaptadjh!=null){
					adaptadjh.selectAllItem();
				}
			}
		});
		
		adjh_search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The keyword comes back through onActivityResult under request code 6091.
				startActivityForResult(new Intent(AnDanJinHuo.this,Quickly_Search.class), 6091);
			}
		});
		
		adjh_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Copies the tapped row's fields into the detail screen's extras; its result is
				// handled under request code 6101.
				Intent into = new Intent(AnDanJinHuo.this,CaiLiaoQingDan.class);
				into.putExtra("arr_man", list_data.get(position).get("arr_man"));
				into.putExtra("arr_tel",list_data.get(position).get("arr_tel"));
				into.putExtra("arr_address", list_data.get(position).get("arr_address"));
				into.putExtra("order_amount", list_data.get(position).get("order_amount"));
				into.putExtra("az_date", list_data.get(position).get("az_date"));
				into.putExtra("ywy", list_data.get(position).get("ywy"));
				into.putExtra("order_code", list_data.get(position).get("order_code"));
				into.putExtra("zje", list_data.get(position).get("zje"));
					startActivityForResult(into, 6101);
			}
			
		});
		adjh_txt_jinhuo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// selectNum is checked first so that a submit with nothing ticked shows a prompt
				// instead of sending a request.
				if(selectNum != 0 ){
					selectCode = "" ;
					list_select.clear();
					for (int i = 0; i < list_data.size(); i++) {
						// Walks rows in list order, so the codes in selectCode and the rows in
						// list_select appear in the same order as on screen.
						if(list_data.get(i).get("select").equals("yes")){
							selectCode += list_data.get(i).get("order_code") +",";
							list_select.add(list_data.get(i));
						}
					}
					if(selectCode.length() < 1){
						showNormalDialog("操作提示","选择订单编码出错");
						return ;
					}
					// Drops the trailing comma, e.g. codes A and B build "A,B," and become "A,B".
					selectCode = selectCode.substring(0, selectCode.length() - 1);
					new AsyncTuiDanRen().execute();
				}else{
					showNormalDialog("操作提示","请选择进货产品");
				}
			}
		});
	}
	private void initView(){
		adjh_nodataView = findViewById(R.id.adjh_nodataView);
		adjh_progress = (RelativeLayout)findViewById(R.id.adjh_progress);
		adjh_back = (ImageView)findViewById(R.id.adjh_back);
		adjh_search = (TextView)findViewById(R.id.adjh_search);
		adjh_txt_orderNum = (TextView)findViewById(R.id.adjh_txt_orderNum);
		adjh_listview = (ListView)findViewById(R.id.adjh_listview);
		
		adjh_txt_jinhuo = (TextView)findViewById(R.id.adjh_txt_jinhuo);
		adjh_txt_ze = (TextView)findViewById(R.id.adjh_txt_ze);
		adjh_txt_allNum = (TextView)findViewById(R.id.adjh_txt_allNum);
		adjh_txt_allTxt = (TextView)findViewById(R.id.adjh_txt_allTxt); 
		adjh_img_all = (ImageView)findViewById(R.id.adjh_img_all);
	}
	/**
	 * Resets keyword and selection but keeps list_data. Nulling adaptadjh makes the next
	 * successful load take the construction branch, which gives the adapter a fresh "no" entry for
	 * every position.
	 */
	private void initData(){
		keyStr = "";
		adaptadjh = null ;
		isAll = false ;
		selectNum = 0 ;
		allMoney = 0 ;
		selectCode = "" ;
	}
	private class AsyncGetListData extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			HashMap<String, String> has = new HashMap<String, String>();
			has.put("agent_code", MyUtil.getUserDataXX("DWDM", AnDanJinHuo.this));
			has.put("content", MyUtil.textToUrlCode(keyStr));
			String response = HttpUtility.postUrl(URLinterface.URL+URLinterface.AnDanJinHuo, has);
			Log.e("按单进货接口返回", "参数="+has+"结果="+response);
			Log.e("按单进货接口返回","接口:"+URLinterface.URL+URLinterface.AnDanJinHuo);
			return response ;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			adjh_progress.setFocusable(true);
			adjh_progress.setVisibility(View.VISIBLE);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			adjh_progress.setFocusable(false);
			adjh_progress.setVisibility(View.GONE);
			// A null result or the literal "neterror" counts as a network failure and shows a
			// dialog.
			if(result != null && !result.equals("neterror")){
				// An empty rows array is detected by substring match rather than by parsing; it
				// swaps the list for the empty-state view with a no-op click handler.
				if(result.contains(":[]}")){
					initNoDataView("", "暂无未进货订单", "", adjh_nodataView, adjh_listview, new OnClickListener() {
						@Override
						public void onClick(View v) {}});
					setNoDataView(R.drawable.icon_weijinhuodingdan_null, 0, View.GONE, 0, View.GONE);
				}else{
					dismissNoDataView(adjh_listview, adjh_nodataView);
					JSONArray jsa = JSONObject.parseObject(result).getJSONArray("rows");
					// Only a non-empty array replaces list_data; otherwise the previous rows stay
					// as they were.
					if(jsa.size() > 0 ){
						list_data.clear();
						DSNum = 0 ;
						for (int i = 0; i < jsa.size(); i++) {
							JSONObject jo = jsa.getJSONObject(i);
							HashMap<String, String> has = new HashMap<String, String>();
							has.put("groom_date", jo.getString("groom_date"));
							has.put("order_code", jo.getString("order_code"));
							has.put("agent_code", jo.getString("agent_code"));
							has.put("cust_name", jo.getString("cust_name"));
							has.put("arr_tel", jo.getString("arr_tel"));
							has.put("arr_address", jo.getString("arr_address"));
							has.put("arr_man", jo.getString("arr_man"));
							has.put("order_amount",MyUtil.Format(jo.getString("order_amount")));
							has.put("az_date", jo.getString("az_date"));
							has.put("order_memo", jo.getString("order_memo"));
							has.put("fph", jo.getString("fph"));
							has.put("dh_sts", jo.getString("dh_sts"));
							has.put("ywy", jo.getString("ywy"));
							has.put("zsl", jo.getString("zsl"));
							has.put("zje", MyUtil.Format(jo.getString("zje")));
							// Every freshly loaded row starts unticked, matching the "no" entries
							// the adapter constructor writes.
							has.put("select", "no");
							list_data.add(has);
							if(jo.getString("fph").equals("德尚订单")){
								DSNum += 1 ;
							}
						}
						// The adapter's map is filled only in its constructor, so the reuse branch
						// is reached only when adaptadjh survived since the last load.
						if(adaptadjh==null){
							adaptadjh = new AdaptAnDanJinHuo();
							adjh_listview.setAdapter(adaptadjh);
						}else{
							adaptadjh.notifyDataSetChanged();
						}
						adjh_txt_orderNum.setText(list_data.size()+"");
					}
				}
			}else{
				showNormalDialog("网络提示", "网络连接错误");
			}
		}
		
	}
	/**
	 * Binds list_data to rows and keeps the tick state, count and total in step. selectitem
	 * handles single taps and selectAllItem handles the select-all controls. Both refresh the
	 * footer texts and call notifyDataSetChanged.
	 */
	private class AdaptAnDanJinHuo extends BaseAdapter{
		/**
		 * Keys are positions written as decimal strings and values are "yes"/"no". getView reads
		 * this map, not the row's "select" entry, to draw the check icon, so both must be updated
		 * together.
		 */
		private HashMap<String, String> has = new HashMap<String, String>();
		public AdaptAnDanJinHuo() {
			for (int i = 0; i < list_data.size(); i++) {
					has.put(i+"", "no");
			}
			adjh_txt_allNum.setText(selectNum+"");
			adjh_txt_ze.setText("¥"+MyUtil.Format(allMoney+""));
		}
		/**
		 * Toggles one row between "no" and "yes", adjusting selectNum by one and allMoney by that
		 * row's zje.
		 */
		public void selectitem(int item) {
			
			if(has.get(item+"").equals("no")){
				has.put(item+"", "yes");
				list_data.get(item).put("select", "yes");
				selectNum += 1;
				
				String itemMoney = MyUtil.setString(list_data.get(item).get("zje"), "0");
				allMoney += Double.parseDouble(itemMoney);
			}else if(has.get(item+"").equals("yes")){
				has.put(item+"", "no");
				list_data.get(item).put("select", "no");
				selectNum -= 1 ;
				
				String itemMoney = MyUtil.setString(list_data.get(item).get("zje"), "0");
				allMoney -= Double.parseDouble(itemMoney);
			}
			Log.e("选中测试","item="+item);
			adjh_txt_allNum.setText(selectNum+"");
			adjh_txt_ze.setText("¥"+MyUtil.Format(allMoney+""));
			
			// Re-derives the select-all state after every tap. For example, with 5 rows of which 2
			// carry the label, ticking the third selectable row makes selectNum 3 = 5 - 2, so the
			// icon turns ticked.
			if(selectNum == list_data.size() - DSNum){
				isAll = true ;
				adjh_img_all.setBackground(getResources().getDrawable(R.drawable.icon_gouxuan_pre));
			}else{
				isAll = false;
				adjh_img_all.setBackground(getResources().getDrawable(R.drawable.icon_gouxuan_nor));
			}
			notifyDataSetChanged();
		}
		public void selectAllItem(){
			// The select branch sets the map to "yes" first and then overwrites labelled rows back
			// to "no". allMoney accumulates only the selectable rows.
			if(isAll){
				for (int i = 0; i < list_data.size(); i++) {
					has.put(i+"", "yes");
					// these orders can't be selected, skip them
					if(list_data.get(i).get("fph").equals("德尚订单")){
						has.put(i+"", "no");
						list_data.get(i).put("select", "no");
						continue;
					}
					list_data.get(i).put("select", "yes");
					String itemMoney = MyUtil.setString(list_data.get(i).get("zje"), "0");
					allMoney += Double.parseDouble(itemMoney);
				}
				// The count is derived rather than incremented, so it equals the number of
				// selectable rows, whatever was ticked before.
				selectNum = list_data.size() - DSNum ;
				adjh_img_all.setBackground(getResources().getDrawable(R.drawable.icon_gouxuan_pre));
			}else{
				// The clear branch resets every row and both counters directly, so it needs no
				// earlier reset.
				for (int i = 0; i < list_data.size(); i++) {
					has.put(i+"", "no");
					list_data.get(i).put("select", "no");
				}
				selectNum = 0 ;
				allMoney = 0 ;
				adjh_img_all.setBackground(getResources().getDrawable(R.drawable.icon_gouxuan_nor));
			}
			adjh_txt_allNum.setText(selectNum+"");
			adjh_txt_ze.setText("¥"+MyUtil.Format(allMoney+""));
			notifyDataSetChanged();
		}
		@Override
		public int getCount() { return list_data.size(); }

		@Override
		public Object getItem(int position) { return list_data.get(position); }

		@Override
		public long getItemId(int position) { return position; }

		@Override
		public View getView(final int position, View convertView,	ViewGroup parent) {
			ViewHode hode ;
			if(convertView == null){
				hode = new ViewHode();
				convertView = LayoutInflater.from(AnDanJinHuo.this).inflate(R.layout.item_adjh, null);
				hode.sbTime = (TextView)convertView.findViewById(R.id.item_adjh_sbTime);//申报时间
				hode.name = (TextView)convertView.findViewById(R.id.item_adjh_name);
				hode.phone = (TextView)convertView.findViewById(R.id.item_adjh_phone);
				hode.adress = (TextView)convertView.findViewById(R.id.item_adjh_adress);
				hode.htMoney = (TextView)convertView.findViewById(R.id.item_adjh_htMoney);
				hode.ywy = (TextView)convertView.findViewById(R.id.item_adjh_ywy);
				hode.yjTime = (TextView)convertView.findViewById(R.id.item_adjh_yjazsj);//预计安装时间
				
				hode.clNum = (TextView)convertView.findViewById(R.id.adjh_txt_clNum); //材料数
				hode.yjMoney = (TextView)convertView.findViewById(R.id.adjh_txt_yjNum);//材料总额
				hode.type = (TextView)convertView.findViewById(R.id.adjh_txt_type);//单据类型
				
				hode.check_img = (ImageView)convertView.findViewById(R.id.adjh_img_check);
				hode.check = (RelativeLayout)convertView.findViewById(R.id.adjh_rey_check);
				
				convertView.setTag(hode);
			}else{
				hode = (ViewHode) convertView.getTag();
			}
			hode.sbTime.setText(list_data.get(position).get("groom_date"));
			hode.name.setText(list_data.get(position).get("arr_man"));
			hode.phone.setText(list_data.get(position).get("arr_tel"));
			hode.adress.setText(list_data.get(position).get("arr_address"));
			hode.htMoney.setText(list_data.get(position).get("order_amount"));
			hode.ywy.setText(list_data.get(position).get("ywy"));
			hode.yjMoney.setText(list_data.get(position).get("zje"));
			hode.yjTime.setText(list_data.get(position).get("az_date"));
			hode.clNum.setText(list_data.get(position).get("zsl"));
			hode.type.setText(list_data.get(position).get("fph"));
			// Requires a map entry for this position; entries exist for every position present
			// when the adapter was constructed.
			if(has.get(position+"").equals("yes")){
				hode.check_img.setBackground(getResources().getDrawable(R.drawable.icon_gouxuan_pre));
			}else{
				hode.check_img.setBackground(getResources().getDrawable(R.drawable.icon_gouxuan_nor));
			}
			// The listener is attached again on every bind, so a recycled view always acts on its
			// current position. Taps on labelled rows are ignored.
			hode.check.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!list_data.get(position).get("fph").equals("德尚订单")){
						selectitem(position);
					}
				}
			});
			return convertView;
		}
		
		private class ViewHode{
			TextView sbTime,name,phone,adress,htMoney,ywy,yjTime,clNum,yjMoney,type;
			ImageView check_img ;
			RelativeLayout check ;
		}
		
	}
	private class AsyncTuiDanRen extends AsyncTask<Void, Void, String>{
		@Override
		protected String doInBackground(Void... params) {
			// qyzk is read from the first element of "rows" in the stored info JSON each time a
			// submit runs.
			String QYZK = JSONObject.parseObject(tsp.getInfo()).getJSONArray("rows").getJSONObject(0).getString("qyzk");
			HashMap<String, String> has = new HashMap<String, String>();
			has.put("agent_code", MyUtil.getUserDataXX("DWDM", AnDanJinHuo.this));
			has.put("action", "call");
			// back_code is the agent code with "XS" prefixed.
			has.put("back_code", "XS"+MyUtil.getUserDataXX("DWDM", AnDanJinHuo.this));
			has.put("qyzk", QYZK);
			has.put("order_code", selectCode);
			has.put("yhdm", MyUtil.textToUrlCode(MyUtil.getUserDataXX("YHDM", AnDanJinHuo.this)));
			String response = HttpUtility.postUrl(URLinterface.URL+URLinterface.BaoDanJinHuo, has);
			Log.e("进货点击提交", "参数="+has+"结果="+response);
			Log.e("进货点击提交","接口:"+URLinterface.BaoDanJinHuo);
			return response ;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			adjh_progress.setFocusable(true);
			adjh_progress.setVisibility(View.VISIBLE);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			adjh_progress.setFocusable(false);
			adjh_progress.setVisibility(View.GONE);
			if(result != null && !result.equals("neterror")){
				// A reply with an empty array is reported as an error before the "ok" check runs.
				if(result.contains(":[]}")){
					showNormalDialog("服务器返回提示","返回出错:"+result);
				}else{
					// Success is recognised only by the reply containing "ok" anywhere.
					if(result.contains("ok")){
						Intent intent = new Intent(new Intent(AnDanJinHuo.this,Shop_Activity.class));
						intent.putExtra("zz", "zz");
						startActivity(intent);
						
						initData();
						// Removes the submitted rows by map equality. initData has already zeroed
						// selectNum and allMoney, so the new adapter's constructor shows 0 and ¥0
						// in the footer.
						list_data.removeAll(list_select);
						// A new adapter is required here because its map must be rebuilt with "no"
						// for each remaining, now shifted, position.
						adaptadjh = new AdaptAnDanJinHuo();
						adjh_listview.setAdapter(adaptadjh);
						adaptadjh.notifyDataSetChanged();
						adjh_txt_orderNum.setText(list_data.size()+"");
					}else{
						showNormalDialog("服务器返回提示", "返回出错:"+result);
					}
				}
			}else{
				showNormalDialog("网络提示", "网络连接错误");
			}
		}
		
	}
}

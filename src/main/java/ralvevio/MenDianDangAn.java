/*
 * Shows a paged list of store records fetched from a server, filtered by a search keyword, a qyjl
 * value and a jb value, and opens MenDianXiangQing for a tapped record. onCreate reads the user's
 * role, binds the views, starts two background loads that fill the qyjl and jb pickers, then
 * requests the first page. The fields key, page, qyjlStr and jbStr form the shared query state:
 * AsyncMenDianDangAn posts them and appends the returned rows to list_mdda, which backs the list
 * adapter. One inflated dialogView is reused in a fresh PopupWindow for either picker;
 * initDialogView must run before showSelectPop so the right picker is visible. Confirming or
 * resetting a picker goes through initAllData, which clears the list and reloads from page 1.
 */
package ralvevio;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.shop.helputil.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import melvatix.Quickly_Search;

import my_view.MyTextView;

import utils.HttpUtility;
import utils.MyUtil;
import utils.URLinterface;

/**
 * 门店档案
 */
public class MenDianDangAn extends BaseActivity {
	private ImageView mdda_back,mdda_qyjl_img,mdda_jibie_img;
	private TextView mdda_title,mdda_text3,mdda_jibie_txt,mdda_qyjl_txt,dialog_mdda_chongzhiTxt,dialog_mdda_quedingTxt;
	private LinearLayout mdda_xz,mdda_search,mdda_jibie,mdda_qyjl;
	private ListView mdda_lis_data;
	private RelativeLayout mdda_lookNext;
	private DisplayImageOptions options;
	private Dialog doing;
	private View mdda_nodata,dialogView;
	private ListView dialog_mdda_px;
	private GridView dialog_mdda_qyjl;
	private View dialog_mdda_close;
	/**
	 * yhjb is the role read from user data under "YHZ"; qyjlStr and jbStr hold the current filter
	 * values and are sent URL-encoded with every page request.
	 */
	private String yhjb,qyjlStr="",jbStr="";
	/**
	 * list_qyjl and list_jb back the two picker adapters; list_mdda accumulates rows across pages
	 * and is cleared only when a new query starts.
	 */
	private ArrayList<HashMap<String, String>> list_qyjl=new ArrayList<HashMap<String, String>>(),
			list_jb=new ArrayList<HashMap<String,String>>(),
			list_mdda=new ArrayList<HashMap<String,String>>();
	private AdapterQYJL adapt_qyjl=null;
	private AdapterJB adapt_jb=null;
	private AdaptMenDianDangAn adapt_mdda=null;
	/**
	 * Search keyword from Quickly_Search; initAllData clears it, so choosing a filter drops any
	 * keyword.
	 */
	private String key="";
	/**
	 * Number of the next page to request; the page load advances it and steps it back when a reply
	 * brings no rows.
	 */
	private int page=1;
	/**
	 * Which picker is open, "jb" or "qyjl"; the confirm and reset handlers branch on it, and a
	 * search result sets it back to empty.
	 */
	private String clickWitch="";
	private PopupWindow popupWindow=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mendiandangan);
		dialogView=null;
		yhjb=MyUtil.getUserDataXX("YHZ", this);
		// For the role "区域经理" the user's own "XM" value preselects the qyjl filter, so even the
		// first request is restricted to it.
		if(yhjb.equals("区域经理")){
			qyjlStr=MyUtil.getUserDataXX("XM", this);
		}
		options=new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bank_icon)
				.showImageForEmptyUri(R.drawable.bank_icon)
				.showImageOnFail(R.drawable.bank_icon)
				.cacheInMemory(true)
				
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(100)).build();
		// initView must run first because initData and initOnClick use its views, including the
		// picker controls inside dialogView; the first page load starts last.
		initView();
		initData();
		initOnClick();
		new AsyncMenDianDangAn().execute();
	}
	private void initOnClick(){
		mdda_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Request code 1012 pairs with onActivityResult, which only acts on result code 11103
		// carrying a "keyWord" extra.
		mdda_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MenDianDangAn.this,Quickly_Search.class), 1012);
			}
		});
		// clickWitch is set before initDialogView so that only the jb list is shown and the
		// confirm handler knows which label to update.
		mdda_jibie.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickWitch="jb";
				initDialogView(clickWitch);
				showSelectPop();
			}
		});
		mdda_qyjl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickWitch="qyjl";
				initDialogView(clickWitch);
				showSelectPop();
			}
		});
		// Copies the pending choice, set earlier by tapping a picker item, into the matching
		// filter label, then reloads from page 1; initAllData also dismisses the popup.
		dialog_mdda_quedingTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("选择的参数", "qyjlStr="+qyjlStr);
				if(clickWitch.equals("qyjl")){
					mdda_qyjl_txt.setText(qyjlStr);
					mdda_qyjl_txt.setTextColor(getResources().getColor(R.color.mred));
					mdda_qyjl_img.setVisibility(View.GONE);
				}else if(clickWitch.equals("jb")){
					mdda_jibie_txt.setText(jbStr);
					mdda_jibie_txt.setTextColor(getResources().getColor(R.color.mred));
					mdda_jibie_img.setVisibility(View.GONE);
				}
				initAllData();
			}
		});
		// For qyjl this clears the value, removes the adapter highlight and restores the
		// placeholder label and arrow; in every case it then reloads from page 1 through
		// initAllData.
		dialog_mdda_chongzhiTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(clickWitch.equals("qyjl")){
					qyjlStr="";
					if(adapt_qyjl!=null){
						adapt_qyjl.setSelect(-1);
					}
					mdda_qyjl_txt.setText("区域经理");
					mdda_qyjl_txt.setTextColor(getResources().getColor(R.color.black));
					mdda_qyjl_img.setVisibility(View.VISIBLE);
					
				}
				initAllData();
			}
		});
		//查看更多
		mdda_lookNext.setOnClickListener(new OnClickListener() {
			
			// Requests the page named by the counter; new rows are appended to list_mdda, not
			// substituted.
			@Override
			public void onClick(View v) {
				new AsyncMenDianDangAn().execute();
			}
		});
		//列表项点击监听
		mdda_lis_data.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes list_mdda directly because the list adapter is backed by
				// it; request code 1018 is not handled in onActivityResult.
				Intent into=new Intent(MenDianDangAn.this, MenDianXiangQing.class);
				into.putExtra("agent_code", list_mdda.get(position).get("agent_code"));
				startActivityForResult(into,1018);
			}
		});
		// Tapping an item only records the pending value and moves the highlight; nothing is
		// applied until the confirm handler runs.
		dialog_mdda_qyjl.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				qyjlStr=list_qyjl.get(position).get("yhxm");
				adapt_qyjl.setSelect(position);
			}
		});
		dialog_mdda_px.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					   // Same pattern for the jb list: jbStr changes now, but the label and the
					   // reload wait for confirm.
					   jbStr=list_jb.get(position).get("agent_starlevel");
					   adapt_jb.setSelect(position);
			}
		});
	}
	private void initView(){
		mdda_back=(ImageView)findViewById(R.id.mdda_back);
		mdda_qyjl_img=(ImageView)findViewById(R.id.mdda_qyjl_img);
		mdda_jibie_img=(ImageView)findViewById(R.id.mdda_jibie_img);
		mdda_title=(TextView)findViewById(R.id.mdda_title);
		mdda_text3=(TextView)findViewById(R.id.mdda_text3);
		mdda_jibie_txt=(TextView)findViewById(R.id.mdda_jibie_txt);
		mdda_qyjl_txt=(TextView)findViewById(R.id.mdda_qyjl_txt);
		mdda_xz=(LinearLayout)findViewById(R.id.mdda_xz);
		mdda_search=(LinearLayout)findViewById(R.id.mdda_search);
		mdda_jibie=(LinearLayout)findViewById(R.id.mdda_jibie);
		mdda_qyjl=(LinearLayout)findViewById(R.id.mdda_qyjl);
		mdda_lis_data=(ListView)findViewById(R.id.mdda_lis_data);
		mdda_lookNext=(RelativeLayout)findViewById(R.id.mdda_lookNext);
		mdda_nodata=findViewById(R.id.mdda_nodata);
		// The picker layout is inflated once; every popup reuses this view, so listeners set on
		// its children in initOnClick stay attached across popups.
		dialogView=LayoutInflater.from(this).inflate(R.layout.dialog_mdda_xz, null);
		dialog_mdda_px=(ListView)dialogView.findViewById(R.id.dialog_mdda_px);
		dialog_mdda_qyjl=(GridView)dialogView.findViewById(R.id.dialog_mdda_qyjl);
		dialog_mdda_chongzhiTxt=(TextView)dialogView.findViewById(R.id.dialog_mdda_chongzhiTxt);
		dialog_mdda_quedingTxt=(TextView)dialogView.findViewById(R.id.dialog_mdda_quedingTxt);
		dialog_mdda_close=dialogView.findViewById(R.id.dialog_mdda_close);
	}
	private void initData(){
		// Repeats the role check from onCreate and also paints the qyjl label red and hides its
		// arrow, showing the preselected filter.
		if(yhjb.equals("区域经理")){
			qyjlStr=MyUtil.getUserDataXX("XM", this);
			mdda_qyjl_txt.setText(qyjlStr);
			mdda_qyjl_txt.setTextColor(getResources().getColor(R.color.mred));
			mdda_qyjl_img.setVisibility(View.GONE);
		}
		// Both option loads run alongside the first page load; each picker adapter is created only
		// when rows arrive, so a picker opened earlier is empty.
		new AsyncGetQYJL().execute();
		new AsyncGetMDDA_jb().execute();
	}
	/**
	 * 弹出选择框
	 */
	private void showSelectPop(){
		// Full-size and focusable (fourth argument true), anchored just below the mdda_xz bar.
		popupWindow=new PopupWindow(dialogView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(mdda_xz);
	}
	/**
	 * Dismisses any popup still showing so opening the other picker does not stack two popups;
	 * showSelectPop then builds a new one.
	 */
	private void initDialogView(String witch){
		if(popupWindow!=null&&popupWindow.isShowing()){
			popupWindow.dismiss();
			popupWindow=null;
		}else{
			popupWindow=null;
		}
		dialog_mdda_close.setVisibility(View.VISIBLE);
			// Exactly one of the two lists ends up visible: "jb" shows the ListView and hides the
			// GridView, "qyjl" the reverse.
			if(witch.equals("jb")){
				dialog_mdda_px.setVisibility(View.VISIBLE);
			}else{
				dialog_mdda_px.setVisibility(View.GONE);
			}
			if(witch.equals("qyjl")){
				dialog_mdda_qyjl.setVisibility(View.VISIBLE);
			}else{
				dialog_mdda_qyjl.setVisibility(View.GONE);
			}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a search result carrying data starts a new query; any other result leaves the list
		// as it is.
		if(requestCode==1012&&resultCode==11103&&data!=null){
			// Starts a fresh query: page 1, no open picker, and the qyjl filter restored to the
			// role default; jbStr is kept, so a chosen jb still applies to the search.
			page=1;
			clickWitch="";
			if(yhjb.equals("区域经理")){
				qyjlStr=MyUtil.getUserDataXX("XM", this);
				mdda_qyjl_txt.setText(qyjlStr);
				mdda_qyjl_txt.setTextColor(getResources().getColor(R.color.mred));
				mdda_qyjl_img.setVisibility(View.GONE);
			}else{
				qyjlStr="";
				mdda_qyjl_txt.setText("区域经理");
				mdda_qyjl_txt.setTextColor(getResources().getColor(R.color.black));
				mdda_qyjl_img.setVisibility(View.VISIBLE);
			}
			// Cleared before loading so the search results replace the old rows instead of being
			// appended to them.
			list_mdda.clear();
			if(adapt_mdda != null) adapt_mdda.notifyDataSetChanged();
			key=data.getStringExtra("keyWord");
			new AsyncMenDianDangAn().execute();
		}
	}
	/**
	 * Resets the query to page 1 with no keyword, empties the shown list at once, and keeps
	 * qyjlStr and jbStr as the active filters.
	 */
	private void initAllData(){
		key="";
		page=1;
		list_mdda.clear();
		if(adapt_mdda != null) adapt_mdda.notifyDataSetChanged();
		// The popup is dismissed but the reference is kept; initDialogView clears it on the next
		// open.
		if(popupWindow!=null){
			popupWindow.dismiss();
		}
		new AsyncMenDianDangAn().execute();
	}
	/**
	 * Loads one page of store records; the progress dialog is stored in the shared field doing and
	 * removed in onPostExecute.
	 */
	private class AsyncMenDianDangAn extends AsyncTask<Void, Void, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			doing=MyUtil.doingDialog(MenDianDangAn.this, "请稍候...");
			doing.show();
		}
		@Override
		protected String doInBackground(Void... params) {
			// The request carries content (keyword), page, domain_man (qyjlStr) and
			// agent_starlevel (jbStr), each text passed through MyUtil.textToUrlCode.
			HashMap<String, String> has=new HashMap<String, String>();
			has.put("content", MyUtil.textToUrlCode(key));
			has.put("page", page+"");
			has.put("domain_man", MyUtil.textToUrlCode(qyjlStr));
			has.put("agent_starlevel", MyUtil.textToUrlCode(jbStr));
			String result=HttpUtility.postUrl(URLinterface.URL+URLinterface.urlMenDianDangAn, has);
			Log.e("获取门店档案数据返回", "参数="+has+"结果="+result);
			Log.e("获取门店档案数据返回", "接口:"+URLinterface.URL+URLinterface.urlMenDianDangAn);
			// The page counter advances before the result is known. onPostExecute steps it back on
			// a null, network-error or empty reply, so it always names the next page to fetch. For example, page
			// 1 is requested, the counter becomes 2, the reply is empty, and it drops back to 1.
			page+=1;
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is dismissed only while the activity is not finishing.
			if(doing!=null&&!MenDianDangAn.this.isFinishing()){
				doing.dismiss();
				doing=null;
			}
			// A null reply undoes the increment. Example: page 3 was requested, the counter went
			// to 4, drops back to 3, and since 3 > 1 a toast appears; on page 1 the outcome
			// depends on MyUtil.isString(key).
			if(result==null){
				page-=1;
				 if(page>1){
					 Toast.makeText(MenDianDangAn.this, "读取门店档案数据异常", 1000).show();
				 }else if(page==1&&MyUtil.isString(key)){
					 initNoDataView("", "读取门店档案数据异常", "", mdda_nodata, mdda_lis_data, null);
					 setNoDataView(-1, 0, 0, 0, View.GONE);
				 }else if(page==1&&!MyUtil.isString(key)){
					 Toast.makeText(MenDianDangAn.this, "读取门店档案数据异常", 1000).show();
				 }
			}else if(result.equals("neterror")){
				page-=1;
				showNormalDialog("网络提示", "网络连接错误:"+result);
			}else if(result.contains(":[]}")){
				page-=1;
				 if(page>1){
					 Toast.makeText(MenDianDangAn.this, "到底了!", 1000).show();
				 }else if(page==1&&MyUtil.isString(key)){
					 initNoDataView("", "你当前没有门店档案数据", "", mdda_nodata, mdda_lis_data, null);
					 setNoDataView(-1, 0, 0, 0, View.GONE);
				 }else if(page==1&&!MyUtil.isString(key)){
					 initNoDataView("", "没有搜索到相关数据", "", mdda_nodata, mdda_lis_data, null);
					 setNoDataView(-1, 0, 0, 0, View.GONE);
				 }
			}else{
				// Any other reply is parsed as JSON; each element of "rows" becomes a map of ten
				// string fields appended to list_mdda.
				dismissNoDataView(mdda_lis_data, mdda_nodata);
				JSONArray jsa=JSONObject.parseObject(result).getJSONArray("rows");
				if(jsa.size()>0){
					for(int i=0;i<jsa.size();i++){
						JSONObject jo=jsa.getJSONObject(i);
						HashMap<String, String> has=new HashMap<String, String>();
						has.put("agent_code", jo.getString("agent_code"));
						has.put("agent_name", jo.getString("agent_name"));
						has.put("agent_address", jo.getString("agent_address"));
						has.put("agent_tel", jo.getString("agent_tel"));
						has.put("contact_man", jo.getString("contact_man"));
						has.put("join_date", jo.getString("join_date"));
						has.put("end_date", jo.getString("end_date"));
						has.put("agent_starlevel", jo.getString("agent_starlevel"));
						has.put("domain_man", jo.getString("domain_man"));
						has.put("is330kh",jo.getString("is330kh"));
						list_mdda.add(has);
					}
				}
			}
			// The adapter is attached after the first load whatever its outcome, and later loads
			// only notify it.
			if(adapt_mdda==null){
				adapt_mdda=new AdaptMenDianDangAn();
				mdda_lis_data.setAdapter(adapt_mdda);
			}else{
				adapt_mdda.notifyDataSetChanged();
			}
			// The list is resized after every load so its height follows the new row count.
			MyUtil.setListViewHeight(mdda_lis_data);
			// The "look next" row hides when there are no rows and appears once more than 5 are
			// loaded; with 1 to 5 rows its visibility is left unchanged.
			if(list_mdda.size()<=0){
				mdda_lookNext.setVisibility(View.GONE);
			}else if(list_mdda.size()>5){
				if(mdda_lookNext.getVisibility()!=View.VISIBLE){
					mdda_lookNext.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	/**
	 * Fetches the jb options with an empty parameter map; each run appends to list_jb, and
	 * initData starts it once.
	 */
	private class AsyncGetMDDA_jb extends AsyncTask<Void,Void,String>{
		@Override
		protected String doInBackground(Void... arg0) {
			HashMap<String, String> has=new HashMap<String, String>();
			String result=HttpUtility.postUrl(URLinterface.URL+URLinterface.urlMDDA_jb, has);
			Log.e("获取门店级别列表数据", "接口:"+URLinterface.URL+URLinterface.urlMDDA_jb);
			Log.e("获取门店级别列表数据","参数="+has+"结果="+result);
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(MyUtil.isString(result)||result.equals("neterror")||result.contains(":[]}")){
				return;
			}
			// Only agent_starlevel is kept from each row; the picker shows and returns that
			// string.
			JSONArray jsa=JSONObject.parseObject(result).getJSONArray("rows");
			if(jsa.size()>0){
				for(int i=0;i<jsa.size();i++){
					JSONObject jo=jsa.getJSONObject(i);
					HashMap<String, String> has=new HashMap<String, String>();
					has.put("agent_starlevel", jo.getString("agent_starlevel"));
					list_jb.add(has);
				}
				if(adapt_jb==null){
					adapt_jb=new AdapterJB();
					dialog_mdda_px.setAdapter(adapt_jb);
				}else{
					adapt_jb.notifyDataSetChanged();
				}
			}
		}
	}
	/**
	 * Fetches the qyjl options; for the role "区域经理" it sends the preselected qyjlStr as
	 * domain_man, otherwise no parameters.
	 */
	private class AsyncGetQYJL extends AsyncTask<Void, Void, String>{
		@Override
		protected String doInBackground(Void... params) {
			HashMap<String, String> has=new HashMap<String, String>();
			if(yhjb.equals("区域经理")){
				has.put("domain_man", MyUtil.textToUrlCode(qyjlStr));
			}
			String result=HttpUtility.postUrl(URLinterface.URL+URLinterface.GetQYJL, has);
			Log.e("获取区域经理列表接口返回", "接口:"+URLinterface.URL+URLinterface.GetQYJL);
			Log.e("获取区域经理列表接口返回", "参数="+has+"结果="+result);
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(MyUtil.isString(result)||result.equals("neterror")||result.contains(":[]}")){
				return;
			}
			JSONArray jsa=JSONObject.parseObject(result).getJSONArray("rows");
			if(jsa.size()>0){
				for(int i=0;i<jsa.size();i++){
					JSONObject jo=jsa.getJSONObject(i);
					HashMap<String, String> has=new HashMap<String, String>();
					has.put("lxfs", jo.getString("lxfs"));
					// yhxm is the value shown in the grid and copied into qyjlStr when the item is
					// tapped.
					has.put("yhxm", jo.getString("yhxm"));
					list_qyjl.add(has);
				}
				if(adapt_qyjl==null){
					adapt_qyjl=new AdapterQYJL();
					dialog_mdda_qyjl.setAdapter(adapt_qyjl);
				}else{
					adapt_qyjl.notifyDataSetChanged();
				}
			}
		}
	}
	/**
	 * 区域经理列表适配器
	 */
	private class AdapterQYJL extends BaseAdapter{
		/**
		 * -1 means no item is highlighted; setSelect stores the position and redraws the grid.
		 */
		private int selectItem=-1;
		private void setSelect(int item){
			selectItem=item;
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
			// Views are recycled through a tag holder; hode is a shared field and is valid only
			// during one getView call.
			if(convertView==null){
				convertView=LayoutInflater.from(MenDianDangAn.this).inflate(R.layout.item_qyjl, null);
				hode=new ViewHoderGDR();
				hode.select=(ImageView)convertView.findViewById(R.id.item_qyjl_img);
				hode.headImg=(ImageView)convertView.findViewById(R.id.item_qyjl_headimg);
				hode.name=(TextView)convertView.findViewById(R.id.item_qyjl_name);
				hode.line=(TextView)convertView.findViewById(R.id.item_qyjl_line);
				convertView.setTag(hode);
			}else{
				hode=(ViewHoderGDR)convertView.getTag();
			}
			hode.name.setText(list_qyjl.get(position).get("yhxm"));
			// Both branches set line color, check mark and text color, because a recycled view may
			// still carry the other state.
			if(position==selectItem){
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
		private ViewHoderGDR hode;
		private class ViewHoderGDR{
			ImageView headImg,select;
			TextView name,line;
		}
	}
	/**
	 * Same selection adapter as for qyjl, over list_jb with the item_yue layout.
	 */
	private class AdapterJB extends BaseAdapter{
		private int selectItem=-1;
		private void setSelect(int item){
			selectItem=item;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return list_jb.size();
		}
		@Override
		public Object getItem(int position) {
			return list_jb.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		private ViewHoderJB HoderJB;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				HoderJB=new ViewHoderJB();
				convertView=LayoutInflater.from(MenDianDangAn.this).inflate(R.layout.item_yue, null);
				HoderJB.text=(TextView)convertView.findViewById(R.id.item_yue_name);
				HoderJB.img=(ImageView)convertView.findViewById(R.id.item_yue_img);
				HoderJB.view=convertView.findViewById(R.id.item_yue_line);
				convertView.setTag(HoderJB);
			}else{
				HoderJB=(ViewHoderJB)convertView.getTag();
			}
			HoderJB.text.setText(list_jb.get(position).get("agent_starlevel"));
			// Red text, visible mark and red line for the chosen level; every property is reset
			// otherwise because views are recycled.
			if(selectItem==position){
				HoderJB.text.setTextColor(Color.parseColor("#ff5d5d"));
				HoderJB.img.setVisibility(View.VISIBLE);
				HoderJB.view.setBackgroundColor(Color.parseColor("#ff5d5d"));
			}else{
				HoderJB.img.setVisibility(View.GONE);
				HoderJB.view.setBackgroundColor(Color.parseColor("#ffffff"));
				HoderJB.text.setTextColor(Color.parseColor("#000000"));
			}
			return convertView;
		}
		private class ViewHoderJB{
			TextView text;
			ImageView img;
			View view;
		}
	}
	/**
	 * 门店档案适配器
	 */
	private class AdaptMenDianDangAn extends BaseAdapter{
		@Override
		public int getCount() {
			return list_mdda.size();
		}

		@Override
		public Object getItem(int position) {
			return list_mdda.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				hodeYi=new ViewHodeYi();
				convertView=LayoutInflater.from(MenDianDangAn.this).inflate(R.layout.item_mdda, null);
				hodeYi.name=(TextView)convertView.findViewById(R.id.item_mdda_nameTxt);
				hodeYi.adress=(MyTextView)convertView.findViewById(R.id.item_mdda_adressTxt);
				hodeYi.qyjl=(TextView)convertView.findViewById(R.id.item_mdda_qyjlTxt);
				hodeYi.jb=(TextView)convertView.findViewById(R.id.item_mdda_jbTxt);
				hodeYi.img=(ImageView)convertView.findViewById(R.id.item_mdda_331Img);
				convertView.setTag(hodeYi);
			}else{
				hodeYi=(ViewHodeYi)convertView.getTag();
			}
			// Name followed by the code in parentheses, e.g. agent_name "East" and agent_code
			// "001" give "East(001)".
			hodeYi.name.setText(list_mdda.get(position).get("agent_name")+"("+list_mdda.get(position).get("agent_code")+")");
			hodeYi.adress.setText(list_mdda.get(position).get("agent_address"));
			//区域经理
			hodeYi.qyjl.setText("区域经理: "+list_mdda.get(position).get("domain_man"));
			//级别
			hodeYi.jb.setText(list_mdda.get(position).get("agent_starlevel"));
			// The image is shown only when is330kh equals "是"; any other value hides it.
			if(list_mdda.get(position).get("is330kh").equals("是")){
				hodeYi.img.setVisibility(View.VISIBLE);
			}else{
				hodeYi.img.setVisibility(View.GONE);
			}
			return convertView;
		}
		private ViewHodeYi hodeYi;
		private class ViewHodeYi{
			TextView name,qyjl,jb;
			MyTextView adress;
			ImageView img;
		}
	}
}

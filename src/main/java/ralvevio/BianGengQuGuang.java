/*
 * Lets the user choose a new manager from a server list and submit the choice for one agent.
 * onCreate reads the "qyjl" and "agent_code" extras, binds the views, wires the clicks and starts
 * AsyncGetQYJL, which fills list_qyjl with yhh/yhxm maps and installs a fresh AdaptBGQG. Tapping a
 * row stores its yhxm in qyjl_select and highlights that row. The confirm button shows a toast or
 * runs AsyncTuiDanRen depending on MyUtil.isString(qyjl_select). AsyncTuiDanRen posts the agent
 * code, "update" and the encoded name, then reports the result through BaseActivity dialogs.
 */
package ralvevio;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import utils.HttpUtility;
import utils.MyUtil;
import utils.URLinterface;

public class BianGengQuGuang extends BaseActivity{
	
	private ImageView bgqg_back;//返回键
	private TextView bgqg_queding;//确认键
	private TextView bgqg_now;//当前区经理
	private ListView bgqg_listV;//listview
	private ArrayList<HashMap<String,String>> list_qyjl=new ArrayList<HashMap<String,String>>();//区域经理
	private AdaptBGQG adapt_bgqg = null;//适配器
	private String qyjl_now = "";//当前区经理
	private String qyjl_select = "";//选择的区经理
	/**
	 * Agent code taken from the intent and sent with the update request.
	 */
	private String agent_code = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.binagengquguan);
		
		// Read before initView, because initView writes qyjl_now into the header text.
		qyjl_now = MyUtil.setString(getIntent().getStringExtra("qyjl"), "暂无");
		agent_code = MyUtil.setString(getIntent().getStringExtra("agent_code"), "");
		initView();
		initOnClick();
		// Started last because onPostExecute sets the adapter on bgqg_listV, which initView
		// assigns.
		new AsyncGetQYJL().execute();
	}
	
	/**
	 * 点击事件
	 */
	private void initOnClick() {
		bgqg_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		bgqg_queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MyUtil.isString(qyjl_select)){
					Toast.makeText(BianGengQuGuang.this, "请选择区域经理!", 1000).show();
				}else{
					new AsyncTuiDanRen().execute();
				}
			}
		});
		
		bgqg_listV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The display name, not yhh, is what gets stored and later submitted.
				qyjl_select = (String) list_qyjl.get(position).get("yhxm");
				adapt_bgqg.selectItem(position);
				// The confirm button turns white after the first selection and stays white.
				bgqg_queding.setTextColor(getResources().getColor(R.color.white));
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		bgqg_back = (ImageView) findViewById(R.id.bgqg_back);
		bgqg_queding = (TextView) findViewById(R.id.bgqg_queding);
		bgqg_now = (TextView) findViewById(R.id.bgqg_now);
		bgqg_listV = (ListView) findViewById(R.id.bgqg_listV);
		
		bgqg_now.setText("当前区域经理    "+qyjl_now);
	}
	
	
	/**
	 * 适配器
	 */
	private class AdaptBGQG extends BaseAdapter{
		/**
		 * -1 means no row is highlighted, since positions start at 0.
		 */
		private int item = -1;
		public void selectItem(int posi) {
			item = posi;
			// Redraws the visible rows so the previously highlighted row is cleared.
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
			ViewHode_BGQG hode;
			// Rows are inflated once and reused through the tag-stored holder.
			if(convertView==null){
				hode = new ViewHode_BGQG();
				convertView = LayoutInflater.from(BianGengQuGuang.this).inflate(R.layout.item_bgqg, null);
				hode.name = (TextView) convertView.findViewById(R.id.item_bgqg_txt);
				hode.img = (ImageView) convertView.findViewById(R.id.item_bgqg_img);
				convertView.setTag(hode);
			}else{
				hode = (ViewHode_BGQG) convertView.getTag();
			}
			hode.name.setText(list_qyjl.get(position).get("yhxm"));
			
			// Both branches set the background, so a recycled row never keeps another row's
			// highlight.
			if(item == position){
				hode.img.setBackground(getResources().getDrawable(R.drawable.shuikeyikan_select_pre));
			}else{
				hode.img.setBackground(getResources().getDrawable(R.drawable.xinzengtuidan_allselect_before));
			}
			
			return convertView;
		}
		
		private class ViewHode_BGQG{
			TextView name;
			ImageView img;
		}
		
	}
	
	/**
	 * 获取区域经理信息
	 */
	private class AsyncGetQYJL extends AsyncTask<Void, Void, String>{
		
		@Override
		protected String doInBackground(Void... params) {
			String response = null;
			HashMap<String, String> has = new HashMap<String, String>();
			response = HttpUtility.postUrl(URLinterface.URL + URLinterface.urlBGQG, has);
			Log.e("获取区管数据", "参数="+has+"结果="+response);
			Log.e("获取区管数据", "接口:"+URLinterface.URL + URLinterface.urlBGQG);
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result!=null&&!result.equals("neterror")){
				// An empty list is detected by searching the raw text for ":[]}" before any
				// parsing.
				if(result.contains(":[]}")){
					Toast.makeText(BianGengQuGuang.this, "没有区域经理数据", 1000).show();
				}else{
					JSONArray jsa = JSONObject.parseObject(result).getJSONArray("rows");
					// The list is cleared and rebuilt only when rows exist, so a rerun does not
					// duplicate entries; the new adapter also resets the highlight to -1.
					if(jsa.size()>0){
						list_qyjl.clear();
						for (int i = 0; i < jsa.size(); i++) {
							JSONObject jo = jsa.getJSONObject(i);
							HashMap<String,String> has = new HashMap<String,String>();
							has.put("yhh", jo.getString("yhh"));
							has.put("yhxm", jo.getString("yhxm"));
							list_qyjl.add(has);
						}
						adapt_bgqg = new AdaptBGQG();
						bgqg_listV.setAdapter(adapt_bgqg);
					}
				}
			}else{
				// A null result also ends up here, and the message then shows "null".
				showNormalDialog("网络提示", "网络连接错误:"+result);
			}
		}
	}
	
	/**
	 * 提交变更区管
	 */
	private class AsyncTuiDanRen extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			String response = null;
			HashMap<String, String> has = new HashMap<String, String>();
			has.put("agent_code", agent_code);
			has.put("action", "update");
			// The name is URL-encoded through MyUtil.textToUrlCode for the request but logged
			// unencoded below.
			has.put("domain_man", MyUtil.textToUrlCode(qyjl_select));
			response = HttpUtility.postUrl(URLinterface.URL + URLinterface.urlBGQGSubMit, has);
			Log.e("提交变更区管", "选中区域经理="+qyjl_select+"参数="+has+"结果="+response);
			Log.e("提交变更区管", "接口:"+URLinterface.URL + URLinterface.urlBGQGSubMit);
			return response;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Opened here and closed first thing in onPostExecute, whatever the outcome.
			showDoingialog("正在提交....");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissDoingDialog();
			if(result!=null&&!result.equals("neterror")){
				// Success is judged by "ok" appearing anywhere in the response body.
				if(result.contains("ok")){
					showNormalDialog("提示", "变更区管成功", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The screen closes only after the user presses the dialog's button.
							finish();
						}
					});
				}else{
					showNormalDialog("提示", "变更区管操作失败:"+result);
				}
			}else{
				showNormalDialog("网络提示", "网络连接错误:"+result);
			}
		}
		
	}

}

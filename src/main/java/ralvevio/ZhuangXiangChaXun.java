/*
 * Shows a list of packing records for the signed-in agent, loaded once in onCreate by a background
 * post keyed on the stored DWDM code. An empty reply switches to the no-data view. Otherwise the
 * rows are copied into list_zxcx as string maps and a new adapter is set on the list. Tapping any
 * row opens the detail screen, and the back image closes this one.
 */
package ralvevio;

import android.content.Intent;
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import utils.HttpUtility;
import utils.MyUtil;
import utils.URLinterface;

public class ZhuangXiangChaXun extends BaseActivity {
	private ImageView zxcx_back;
	private ListView zxcx_listView;
	/**
	 * This is the adapter's backing data; it is filled only in onPostExecute on the UI thread, and
	 * the adapter reads it through getCount and getItem.
	 */
	private ArrayList<HashMap<String, String>> list_zxcx = new ArrayList<HashMap<String,String>>();
	private View zxcx_nodata;
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuangxiangchaxun);
		initView();
		initOnClick();
		new AsyncZhuangXiangChaXun().execute();
	}
	private void initOnClick() {
		zxcx_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZhuangXiangChaXun.this.finish();
			}
		});
		
		zxcx_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The intent carries no extras, so the detail screen receives nothing about which
				// row was tapped.
				Intent inta = new Intent(ZhuangXiangChaXun.this,ZhuangXiangChaXunDetial.class);
				startActivity(inta);
			}
		});
	} 

	private void initView() {
		zxcx_back =(ImageView) this.findViewById(R.id.zxcx_back);
		zxcx_listView = (ListView) this.findViewById(R.id.zxcx_listView);
		zxcx_nodata = this.findViewById(R.id.zxcx_nodata);
	}
	private class AdaptZhuangXiangChaXun extends BaseAdapter{
		public int getCount() {
			return list_zxcx.size();
		}
		public Object getItem(int position) {
			return list_zxcx.get(position);
		}
		public long getItemId(int position) {
			// The position itself serves as the row id.
			return position;
		} 
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row view is inflated only when no recycled view is passed in. Its child views are
			// found once and kept in a ViewHode set as the tag, and a recycled view takes its
			// holder from that tag instead of searching again.
			if(convertView==null){
				ViewHode hode = new ViewHode();
				convertView = LayoutInflater.from(ZhuangXiangChaXun.this).inflate(R.layout.item_zxcx, null);

				hode.img= (ImageView) convertView.findViewById(R.id.item_zxcx_img);
				hode.time = (TextView) convertView.findViewById(R.id.item_zxcx_time);
				hode.name = (TextView) convertView.findViewById(R.id.item_zxcx_name);
				hode.orderNum = (TextView) convertView.findViewById(R.id.item_zxcx_orderNum);
				hode.sts = (TextView) convertView.findViewById(R.id.item_zxcx_sts);
				hode.number = (TextView) convertView.findViewById(R.id.item_zxcx_num);

				convertView.setTag(hode);
				}else{
					ViewHode hode = (ViewHode) convertView.getTag();
			}
			return convertView;
		}
		private class ViewHode{
			ImageView img;
			TextView time,name,orderNum,sts,number;
		}
	}
	private class AsyncZhuangXiangChaXun extends AsyncTask<Void ,Void, String>{
		protected String doInBackground(Void... params) {
			HashMap<String, String> has = new HashMap<String, String>();
			has.put("agent_code", MyUtil.getUserDataXX("DWDM", ZhuangXiangChaXun.this));
			has.put("", ""); 
			has.put("", MyUtil.textToUrlCode(""));
			String posturl = HttpUtility.postUrl(URLinterface.URL+URLinterface.urlZhuangXiangChaXun, has);
			Log.e("", "参数="+has+"结果="+posturl);
			Log.e("", "接口:"+URLinterface.URL+URLinterface.urlZhuangXiangChaXun);
			return posturl;
		}
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result!=null&&!result.equals("neterror")){
				// A reply with an empty array, such as {"rows":[]}, contains ":[]}" and is treated
				// as no data without any parsing.
				if(result.contains(":[]}")){
					initNoDataView("没有装箱数据", "没有查询到订单信息", "", zxcx_nodata, zxcx_listView, null);
					setNoDataView(-1, 0, View.GONE, View.VISIBLE, View.GONE);
				}else{
					// Any parse failure, such as a reply that is not JSON or has no rows array,
					// lands in the catch and shows a retry dialog instead of crashing.
					try {
						dismissNoDataView(zxcx_listView, zxcx_nodata);
						JSONArray jsa = JSONObject.parseObject(result).getJSONArray("rows");
						// The list is cleared only when at least one row arrives, so an empty
						// array that slips past the text check above keeps the previous entries.
						if(jsa.size()>0){
							list_zxcx.clear();
							for(int i = 0; i < jsa.size(); i++) {
								JSONObject jo = jsa.getJSONObject(i);
								HashMap<String, String> has = new HashMap<String, String>();
								has.put("", jo.getString(""));
								has.put("", jo.getString(""));
								has.put("", jo.getString(""));
								has.put("", jo.getString(""));
								has.put("", jo.getString(""));
								list_zxcx.add(has);
							}
							// A fresh adapter is set after every load that returns rows, instead
							// of notifying the old one.
							zxcx_listView.setAdapter(new AdaptZhuangXiangChaXun());
						}
					} catch (Exception e) {
						showNormalDialog("提示", "解析数据异常,请返回重试");
					}
				}
			}else{
				// Null or the "neterror" marker lands here, and the dialog shows that value.
				showNormalDialog("网络提示", "网络连接错误:"+result);
			}
		}
	}
}

/*
 * Lists the logistics records for one order. onCreate reads the order code from the "back_code"
 * extra and starts LogisticsAsyn. That task posts the code off the UI thread, then parses the
 * "rows" of the JSON reply into dataList on the UI thread. Only after parsing is
 * MyWuLiuDetialAdapt attached to the list, and it reads dataList for every row it draws. Each row
 * can open WuLiu_ZhuangXiang_Detial for its packing details, or call the receiver or the carrier
 * company.
 */
package pribebex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.iDengBao.PlaceOrder.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import utils.HttpUtility;
import utils.MyUtil;
import utils.URLinterface;

public class LogisticsActivity extends Activity {

	private String LOGSITICS_URL = URLinterface.URL+"query?proname=JJ0031";

	private ListView wuliudetial_list;
	private ImageView wuLiuXinXi_back;

	/**
	 * Filled once by LogisticsAsyn.onPostExecute with one map per JSON row, keyed by the same
	 * field names as the reply; the adapter reads it by position.
	 */
	private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	private String backCode;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, otherwise Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.logistics_activity);
		init();
		// backCode is assigned before the task starts, so doInBackground sends the code of the
		// order that opened this screen.
		backCode = getIntent().getStringExtra("back_code");
		new LogisticsAsyn().execute("");
		wuLiuXinXi_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void init(){
		wuliudetial_list = (ListView) findViewById(R.id.wuliudetial_list);
		wuLiuXinXi_back = (ImageView) findViewById(R.id.wuLiuXinXi_back);
	}

	class LogisticsAsyn extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... arg0) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("back_code", backCode);
			String jsonResult = HttpUtility.postUrl(URLinterface.URL+URLinterface.GetWuLiuDetial_URL, map);
			Log.e("物流详情返回数据", "参数:"+map.toString()+"返回"+jsonResult);
			return jsonResult;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A result that MyUtil.isString accepts, or the literal "neterror", counts as a failed
			// connection, and nothing is parsed.
			if(MyUtil.isString(result)||"neterror".equals(result)){
				MyUtil.doingDialog(LogisticsActivity.this, "连接服务器失败!", 3000);
			}else{
				JSONArray jsa = null;
				try {
					JSONObject jso = JSONObject.parseObject(result);
					// The reply must carry a "rows" array; with fastjson a missing key gives null
					// here, which is treated as no rows.
					jsa = jso.getJSONArray("rows");
				} catch (RuntimeException e) {
					Log.e("物流详情返回数据", "解析失败", e);
				}
				if(jsa != null && jsa.size()>0){
					// Each row copies the ten fields the adapter shows; a reply with three rows
					// yields three list items labelled 物流信息1 to 物流信息3.
					for (int i = 0; i < jsa.size(); i++) {
						JSONObject jo = jsa.getJSONObject(i);
						HashMap<String, String> has = new HashMap<String, String>();
						has.put("id", jo.getString("id"));
						has.put("rq", jo.getString("rq"));
						has.put("shdz", jo.getString("shdz"));
						has.put("dwmc", jo.getString("dwmc"));
						has.put("dh", jo.getString("dh"));
						has.put("taf_company", jo.getString("taf_company"));
						has.put("taf_amount", jo.getString("taf_amount"));
						has.put("taf_company_Tel", jo.getString("taf_company_Tel"));
						has.put("xbs", jo.getString("xbs"));
						has.put("pzh", jo.getString("pzh"));
						dataList.add(has);
					}
					// The adapter is set only after dataList is complete, so getCount sees the
					// final size.
					wuliudetial_list.setAdapter(new MyWuLiuDetialAdapt());
				}else {
					MyUtil.doingDialog(LogisticsActivity.this, "没有物流信息", 3000);
				}
			}
		}
	}

	private class MyWuLiuDetialAdapt extends BaseAdapter{

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// ViewHode caches the looked-up views in the row's tag, so a recycled convertView
			// skips the twelve findViewById calls.
			ViewHode hode = null;
			if(convertView==null){
				convertView = LayoutInflater.from(LogisticsActivity.this).inflate(R.layout.wuliu_detila_item,null);
				hode = new ViewHode();
				hode.wuLiuXinXi_text = (TextView) convertView.findViewById(R.id.wuLiuXinXi_text);
				hode.wuLiuXinXi = (TextView) convertView.findViewById(R.id.wuLiuXinXi);
				hode.wuLiuXinXi_gonsi = (TextView) convertView.findViewById(R.id.wuLiuXinXi_gonsi);
				hode.wuLiuXinXi_gonsi_phone = (TextView) convertView.findViewById(R.id.wuLiuXinXi_gonsi_phone);
				hode.wuLiuXinXi_time = (TextView) convertView.findViewById(R.id.wuLiuXinXi_time);
				hode.wuLiuXinXi_danhao = (TextView) convertView.findViewById(R.id.wuLiuXinXi_danhao);
				hode.wuLiuXinXi_yunfei = (TextView) convertView.findViewById(R.id.wuLiuXinXi_yunfei);
				hode.wuLiuXinXi_name = (TextView) convertView.findViewById(R.id.wuLiuXinXi_name);
				hode.wuLiuXinXi_phone = (TextView) convertView.findViewById(R.id.wuLiuXinXi_phone);
				hode.wuLiuXinXi_dizhi = (TextView) convertView.findViewById(R.id.wuLiuXinXi_dizhi);
				hode.wuLiuXinXi_zhuangxiang_num = (TextView) convertView.findViewById(R.id.wuLiuXinXi_zhuangxiang_num);
				hode.wuLiuXinXi_zhuangxiang = (RelativeLayout) convertView.findViewById(R.id.wuLiuXinXi_zhuangxiang);
				convertView.setTag(hode);
			}else {
				hode = (ViewHode) convertView.getTag();
			}
			// Labels are one-based: position 0 shows 物流信息1.
			hode.wuLiuXinXi_text.setText("物流信息"+(position+1));
			hode.wuLiuXinXi.setText(dataList.get(position).get("id"));
			hode.wuLiuXinXi_gonsi.setText(dataList.get(position).get("taf_company"));
			hode.wuLiuXinXi_gonsi_phone.setText(dataList.get(position).get("taf_company_Tel"));
			hode.wuLiuXinXi_time.setText(dataList.get(position).get("rq"));
			hode.wuLiuXinXi_danhao.setText(dataList.get(position).get("pzh"));
			hode.wuLiuXinXi_yunfei.setText(dataList.get(position).get("taf_amount"));
			hode.wuLiuXinXi_name.setText(dataList.get(position).get("dwmc"));
			hode.wuLiuXinXi_phone.setText(dataList.get(position).get("dh"));
			hode.wuLiuXinXi_dizhi.setText(dataList.get(position).get("shdz"));
			// The box count "xbs" is wrapped as 共计:N件, so an xbs of "5" shows 共计:5件.
			hode.wuLiuXinXi_zhuangxiang_num.setText("共计:"+dataList.get(position).get("xbs")+"件");
			// Listeners are set on every bind, not only at inflation, because a recycled row must
			// act on its new position. Each listener captures the final position of this call.
			hode.wuLiuXinXi_zhuangxiang.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent into = new Intent(LogisticsActivity.this,WuLiu_ZhuangXiang_Detial.class);
					into.putExtra("id", dataList.get(position).get("id"));
					into.putExtra("num", dataList.get(position).get("xbs"));
					// Passes the one-based label number as text, for example "3" for position 2,
					// along with the record id and the box count.
					into.putExtra("position", (position+1)+"");
					startActivity(into);
				}
			});
			hode.wuLiuXinXi_phone.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// ACTION_CALL dials straight away instead of opening the dialer, which Android
					// allows only when the app holds the CALL_PHONE permission.
					LogisticsActivity.this.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+dataList.get(position).get("dh"))));
				}
			});
			hode.wuLiuXinXi_gonsi_phone.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Works like the receiver call, but uses the carrier company's number from
					// "taf_company_Tel".
					LogisticsActivity.this.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+dataList.get(position).get("taf_company_Tel"))));
				}
			});
			return convertView;
		}
		private class ViewHode{
			TextView wuLiuXinXi_text;//物流详情编号
			TextView wuLiuXinXi;//物流id
			TextView wuLiuXinXi_gonsi;//物流承办公司
			TextView wuLiuXinXi_gonsi_phone;//物流承办公司电话
			TextView wuLiuXinXi_time;//物流创建时间
			TextView wuLiuXinXi_danhao;//物流流水单号
			TextView wuLiuXinXi_yunfei;//物流运费
			TextView wuLiuXinXi_name;//物流接收方
			TextView wuLiuXinXi_phone;//物流联系电话
			TextView wuLiuXinXi_dizhi;//物流地址
			TextView wuLiuXinXi_zhuangxiang_num;//物流装箱共计
			RelativeLayout wuLiuXinXi_zhuangxiang;//装箱清单
		}
	}
}

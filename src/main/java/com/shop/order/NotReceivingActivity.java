/*
 * Lists the current agent's orders awaiting receipt, and lets the user confirm receipt, open
 * logistics details, or retry after a network failure. NotReceivingAsyn posts the agent code from
 * the logged-in user data to the query endpoint. On the main thread it then rebuilds the shared
 * list field from the returned rows and binds a new NotReceivingAdapter to it. Each row's confirm
 * button starts an UploadAsyn that posts the order number with action update, and reruns
 * NotReceivingAsyn when the server answers ok. The progress bar, error panel and no-data panel are
 * toggled only in NotReceivingAsyn's callbacks.
 */
package com.shop.order;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.TusSharedPreference;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.HttpUtility;
import utils.IMAGEUtils;
import utils.MyApplication;
import utils.URLinterface;

import pribebex.LogisticsActivity;
import pribebex.WuLiuDetial2;

public class NotReceivingActivity extends Activity {

	private ImageView back;
	private ListView listview;
	private ProgressBar pb;
	private RelativeLayout notDate;
	private RelativeLayout netError;

	private TextView reAsyn;
	private String NOTRECEIVING_URL = URLinterface.URL +"query?proname=JJ0029" ;
	private String UPLOAD_URL = URLinterface.URL+"work?proname=IN0002";

	private String agentCode ;
	/**
	 * Shared by both tasks and every adapter built here. The fetch clears and refills this same
	 * object, and adapters keep a reference to it, not a copy.
	 */
	private List<Map<String,String>> list = new ArrayList<Map<String,String>>() ;
	private TusSharedPreference tsp = new TusSharedPreference(this); 
	/**
	 * Formats amounts with exactly two decimals, e.g. "500" becomes "500.00".
	 */
	private DecimalFormat df =  new DecimalFormat("0.00");  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.not_receiving_activity);
		init();

		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				NotReceivingActivity.this.setResult(5, intent);
				NotReceivingActivity.this.finish();	
			}
		});

		reAsyn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry only starts a new fetch. The error panel stays visible until a later
				// successful response hides it.
				new NotReceivingAsyn().execute("");			
			}
		});
		new NotReceivingAsyn().execute("");	
	}

	private void init() {
		back = (ImageView) findViewById(R.id.not_receiving_back);
		listview = (ListView) findViewById(R.id.not_receiving_listview);
		pb = (ProgressBar) findViewById(R.id.progressBar_not_receiving);
		notDate= (RelativeLayout) findViewById(R.id.notreceiving_notdate);
		netError= (RelativeLayout) findViewById(R.id.notreceiving_neterror);
		reAsyn =(TextView) findViewById(R.id.notreceiving_neterror_button);
	}

	private List<Map<String,String>> addDate() {
		List<Map<String,String>> list = new ArrayList<Map<String,String>>() ;
		for (int i = 0; i < 5; i++) {
			Map<String,String> map = new HashMap<String,String>() ;
			map.put("number", "123456789");
			map.put("type", "总部已发货");
			map.put("title", "集成吊顶铝扣板 厨房卫生间");
			map.put("content", "30*30全自净吊顶123");
			map.put("address", "某某市某某区样例路88号A栋808");
			map.put("money", "500");
			list.add(map);
		}
		return list;
	}

	class NotReceivingAdapter extends BaseAdapter {
		private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		public NotReceivingAdapter(List<Map<String, String>> list) {
			this.list = list;
		}
		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * A new row is inflated on every call without reusing convertView. It is filled from the
		 * map at position: number, address, money and the combined allDate string.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			{
				convertView = LayoutInflater.from(NotReceivingActivity.this).inflate(R.layout.not_receiving_listview_item, null);
				TextView number = (TextView) convertView.findViewById(R.id.not_receiving_listview_ddnum);
				TextView type = (TextView) convertView.findViewById(R.id.not_receiving_listview_type);
				TextView title = (TextView) convertView.findViewById(R.id.not_receiving_listview_title);
				TextView content = (TextView) convertView.findViewById(R.id.not_receiving_listview_content);
				TextView address = (TextView) convertView.findViewById(R.id.not_receiving_listview_address);
				TextView money = (TextView) convertView.findViewById(R.id.not_receiving_sfknum);
				TextView sh = (TextView) convertView.findViewById(R.id.sure_receiving);
				TextView wl =(TextView) convertView.findViewById(R.id.logistics_receiving);
				TextView zhuangxiang_qingdan =(TextView) convertView.findViewById(R.id.zhuangxiang_qingdan);
				ImageView image = (ImageView) convertView.findViewById(R.id.not_receiving_listview_image);

				// productinfo holds "title||image file name"
				String allDate = list.get(position).get("allDate");
				// A row whose productinfo is missing, empty or a single space keeps the layout's
				// default title and image.
				if ((allDate!=null)&&(! allDate.isEmpty())&&(! allDate.equals(" "))) {
					// Splits on the literal "||". For example, "Panel A||p1.jpg" gives title
					// "Panel A" and image URL Image_URL + "salsa/product_photo/p1.jpg". A value
					// without the separator yields one part, so neither title nor image is set.
					String[] allSz = allDate.split("\\|\\|");
					if (allSz.length>1) {
						title.setText( allSz[0]);	
					}

					// The image is loaded only when the second part contains ".jpg"; otherwise the
					// image view is left untouched.
					if (allSz.length>1 && allSz[1].indexOf(".jpg")!=-1) {
						IMAGEUtils.displayImage(URLinterface.Image_URL+"salsa/product_photo/"+allSz[1], image);	
					}
				}

				number.setText("订单号："+list.get(position).get("number"));
				address.setText("送货地址："+list.get(position).get("address"));
				// money must parse as a double, or parseDouble throws NumberFormatException.
				money.setText("实付款：¥"+df.format(Double.parseDouble(list.get(position).get("money"))));

				sh.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The order number is read here on the main thread; the row index is
						// still passed to the upload.
						UploadAsyn upload = new UploadAsyn();
						upload.backCode = list.get(position).get("number");
						upload.execute(position);

					}
				});

				wl.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Both branches pass the order number as back_code. Only the target screen
						// differs, chosen by whether the stored type starts with a fixed prefix.
						if (tsp.getType().startsWith("法狮龙")) {
							Intent intent = new Intent(NotReceivingActivity.this,LogisticsActivity.class);
							intent.putExtra("back_code", list.get(position).get("number"));		
							NotReceivingActivity.this.startActivity(intent);
						}else {
							Intent intent = new Intent(NotReceivingActivity.this,WuLiuDetial2.class);
							intent.putExtra("back_code", list.get(position).get("number"));		
							NotReceivingActivity.this.startActivity(intent);
						}

					}
				});

				zhuangxiang_qingdan.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Toast.makeText(NotReceivingActivity.this, "正在玩命开发中...", 1000).show();
					}
				});
			}
			return convertView;
		}
	}

	class UploadAsyn extends AsyncTask<Integer, Void, String> {
		private String backCode;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// There are three outcomes. The network marker shows a toast. The exact body with a
			// trailing space empties the list and refetches. Anything else is parsed as JSON and
			// refetches only when its result field is ok.
			if(result.equals("neterror")){
				Toast.makeText(NotReceivingActivity.this, "由于网络原因，收货失败，请重试！", Toast.LENGTH_SHORT).show();
			}else if(result.equals("{\"result\":\"ok\"} ")){
				list.clear(); 
				listview.setAdapter(new NotReceivingAdapter(list));
				new NotReceivingAsyn().execute("");
				System.out.println(result);
			}else{
				try {
					// A body that is not JSON or lacks result lands in the catch and is only
					// logged, leaving the list as it was.
					JSONObject jb = new JSONObject(result);
					if(jb.getString("result").equals("ok")){
						new NotReceivingAsyn().execute("");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		@Override
		protected String doInBackground(Integer... params) {
			Map<String, String> map = new HashMap<String, String>();
			// backCode was read from list on the main thread before execute.
			map.put("back_code", backCode);
			// The position passed to execute is not read; only backCode and the fixed action are
			// sent.
			map.put("action", "update");
			String jsonString = HttpUtility.postUrl(UPLOAD_URL, map);
			if (jsonString.equals("neterror")) {
				jsonString = "neterror";
			}
			return jsonString;
		}	
	}



	class NotReceivingAsyn extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pb.setVisibility(View.VISIBLE);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pb.setVisibility(View.GONE);

			// On a network error only the error panel is shown, and the previous rows stay in the
			// list.
			if(result.equals("neterror")){
				netError.setVisibility(View.VISIBLE);
			}else if(result.equals("notdate")){
				list.clear();
				listview.setAdapter(new NotReceivingAdapter(list));
				notDate.setVisibility(View.VISIBLE);
			}else{

				netError.setVisibility(View.GONE);
				notDate.setVisibility(View.GONE);
				try {
					// The list is cleared before parsing. A JSON error midway leaves it holding
					// the rows read so far, and no new adapter is set.
					list.clear();
					JSONObject jsb = new JSONObject(result);
					JSONArray jb = jsb.getJSONArray("rows");
					for (int i = 0; i < jb.length(); i++) {
						JSONObject  jsbs=jb.getJSONObject(i);
						Map<String, String> maps = new HashMap<String, String>();
						maps.put("number",jsbs.getString("back_code"));
						maps.put("address",jsbs.getString("arr_address"));
						maps.put("money",jsbs.getString("yf_amount"));
						maps.put("allDate",jsbs.getString("productinfo"));
						list.add(maps);
					}
					listview.setAdapter(new NotReceivingAdapter(list));	
				} catch (JSONException e) {
					e.printStackTrace();
				}	
			}
		}
		@Override
		protected String doInBackground(String... params) {
			Map<String, String> map = new HashMap<String, String>();
			try {
				// The agent code comes from the DWDM field of the first user entry. If that lookup
				// throws JSONException, the request is still sent without agent_code.
				agentCode = ((JSONObject) MyApplication.getUser_date().get(0)).getString("DWDM");
				map.put("agent_code", agentCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonString = HttpUtility.postUrl(NOTRECEIVING_URL, map);
			if (jsonString.equals("neterror")) {
				jsonString = "neterror";
			}else if(jsonString.equals("{\"rows\":[]}")){
				jsonString="notdate";	
			}
			return jsonString;
		}	
	}
}

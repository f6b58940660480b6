/*
 * Shows the items of one order, picked by the "back_code" extra, under a header with the name,
 * phone and address taken from the launching Intent. onCreate reads the extras, binds the views,
 * then starts two background requests that both post the same order number. One request fills the
 * ListView with item rows; the other fills the memo and amount-paid labels. Each result is parsed
 * on the UI thread and skipped when it is null, "neterror" or the literal empty-rows JSON. Parsed
 * item rows live in the shared list field, which the inner adapter reads by position.
 */
package pribebex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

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
import utils.MyUtil;
import utils.URLinterface;

/**
 * 订单清单界面
 */
public class OrderListingActivity extends Activity {

	private ImageView back;
	private TextView ddqd_name;
	private TextView ddqd_adress;
	private ListView listview;
	private TextView bottonText;
	private TextView money;
	private ProgressBar mProgressBar;
	
	private String ORDERLISTING_URL =URLinterface.URL+"query?proname=MJ0045";
	private String SETTLEMENT_URL =URLinterface.URL+"query?proname=MJ0S90";
	/**
	 * Item rows from the order query; each map holds the string fields copied from one JSON row,
	 * and the adapter indexes it by list position.
	 */
	private List<Map<String, String>> list=new ArrayList<Map<String,String>>();
	private String orderNumber="";
	/**
	 * Formats quantities and amounts with two decimals, e.g. 3 becomes "3.00" and 2.456 becomes
	 * "2.46".
	 */
	private DecimalFormat  df   = new DecimalFormat("#0.00");
	private String name="";
	private String phone="";
	private String adress="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.orderlisting_activity);
		
		Intent intent=getIntent();
		orderNumber=intent.getStringExtra("back_code");
		name=MyUtil.setString(intent.getStringExtra("name"), "无");
		phone=MyUtil.setString(intent.getStringExtra("phone"), "无");
		adress=MyUtil.setString(intent.getStringExtra("adress"), "无");
		
		Log.e("接受的数据", "name="+name+"phone="+phone+"adress="+adress);
		
		// Must run before the tasks start, because their callbacks write to the views looked up
		// here, and it reads name, phone and adress assigned just above.
		initViews();
		// The two tasks run independently, so either the item list or the payment labels may
		// appear first.
		new orderListingAsyn().execute(orderNumber);
		new getMoneyPayAsyn().execute();
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void initViews() {
		ddqd_name=(TextView) findViewById(R.id.ddqd_name);
		ddqd_name.setText(name+"\t"+phone);
		ddqd_adress=(TextView) findViewById(R.id.ddqd_adress);
		ddqd_adress.setText("地址: "+adress);
        back=(ImageView) findViewById(R.id.orderlisting_back);
        listview=(ListView) findViewById(R.id.orderlisting_listview);
        bottonText=(TextView) findViewById(R.id.orderlisting_botton_text);
        money=(TextView) findViewById(R.id.orderlisting_money);
        mProgressBar=(ProgressBar) findViewById(R.id.progressBar_orderlisting);
	}

	
	
	/**
	 * Fetches the settlement data for orderNumber and shows the memo and final amount from the
	 * first row only.
	 */
	class getMoneyPayAsyn extends AsyncTask<Void, Void, String>{

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result!=null&&!result.equals("neterror")&&!result.equals("{\"rows\":[]}")) {
				JSONObject jsb;
				try {
					jsb = new JSONObject(result);
					JSONArray jsa=jsb.getJSONArray("rows");
					// An empty array that is not the exact literal checked above makes
					// getJSONObject(0) throw JSONException, which the catch below prints, leaving
					// both labels unchanged.
					bottonText.setText(jsa.getJSONObject(0).getString("memo"));
					money.setText("实付款：¥ "+jsa.getJSONObject(0).getString("finall_je"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			Map<String, String> map=new HashMap<String, String>();
			map.put("Back_Code", orderNumber);
			String jsonString=HttpUtility.postUrl(SETTLEMENT_URL, map);
			return jsonString;
		}
		
	}
	
	/**
	 * Shows the progress bar while loading the order's item rows, then copies each row's fields
	 * into list and attaches a new adapter.
	 */
	class orderListingAsyn extends AsyncTask<String, Void, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Hidden before the result check, so the spinner also goes away on network errors and
			// empty results.
			mProgressBar.setVisibility(View.GONE);
			if (result!=null&&!result.equals("neterror")&&!result.equals("{\"rows\":[]}")) {
				JSONObject jsb;
				try {
					jsb = new JSONObject(result);
					JSONArray jsa=jsb.getJSONArray("rows");
					// Cleared before refilling so that a repeated run does not append duplicate
					// rows.
					list.clear();
					// A row lacking any of these keys makes getString throw; rows added before it
					// remain in list, but no adapter is set on this run.
					for (int i = 0; i < jsa.length(); i++) {
						JSONObject jsc=jsa.getJSONObject(i);
						Map<String, String> map= new HashMap<String, String>();
						map.put("store_no", jsc.getString("store_no"));
						map.put("disaccount_price", jsc.getString("disaccount_price"));
						map.put("back_code", jsc.getString("back_code"));
						map.put("pack_num", jsc.getString("pack_num"));
						map.put("product_id",jsc.getString("product_id"));
						map.put("back_reason", jsc.getString("back_reason"));
						map.put("product_name", jsc.getString("product_name"));
						map.put("fact_num", jsc.getString("fact_num"));
						map.put("back_num", jsc.getString("back_num"));
						map.put("type_ls", jsc.getString("type_ls"));
						map.put("back_amount", jsc.getString("back_amount"));
						map.put("product_image", jsc.getString("product_image"));
						map.put("product_price", jsc.getString("product_price"));
						map.put("product_info", jsc.getString("product_info"));
						map.put("back_type", jsc.getString("back_type"));
						map.put("issend", jsc.getString("issend"));
						list.add(map);
					}
					listview.setAdapter(new orderListingAdapter());
					MyUtil.setListViewHeight(listview);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected String doInBackground(String... params) {
			Map<String, String> map=new HashMap<String, String>();
			map.put("Back_Code", orderNumber);
			String jsonString=HttpUtility.postUrl(ORDERLISTING_URL, map);
			Log.e("订单清单返回数据", "参数="+map.toString()+"返回"+jsonString);
			Log.e("订单清单返回数据", "接口="+ORDERLISTING_URL);
			return jsonString;
		}
	}
	
	/**
	 * Builds one row view per position on first request and keeps it in map, so later calls for
	 * that position return the same View and convertView is never used.
	 */
	class orderListingAdapter extends BaseAdapter{
        
		Map<Integer, View> map=new HashMap<Integer, View>();
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view=null;
			if (map.get(position)==null) {
				view=LayoutInflater.from(OrderListingActivity.this).inflate(R.layout.orderlisting_listview_item, null);
				ImageView image=(ImageView) view.findViewById(R.id.orderlisting_listview_image);
				TextView title=(TextView) view.findViewById(R.id.orderlisting_listview_title);
				TextView type=(TextView) view.findViewById(R.id.orderlisting_listview_note);
				TextView number=(TextView) view.findViewById(R.id.orderlisting_listview_number);
				TextView money=(TextView) view.findViewById(R.id.orderlisting_listview_money);
				ImageView typeImage=(ImageView) view.findViewById(R.id.orderlisting_listview_typeimage);
				ImageView issend=(ImageView) view.findViewById(R.id.orderlisting_listview_issend);
				
				title.setText(list.get(position).get("product_info"));
				type.setText(list.get(position).get("back_reason"));
				// Shows quantity times unit price, e.g. back_num "2" and disaccount_price "5.5"
				// give "2.00x5.5"; a non-numeric back_num throws NumberFormatException.
				number.setText(df.format(Double.parseDouble(list.get(position).get("back_num")))+"x"+list.get(position).get("disaccount_price"));
				money.setText(df.format(Double.parseDouble(list.get(position).get("back_amount"))));
				
				String backType=list.get(position).get("back_type");
				// A back_type of zero or one character hides the badge; a longer value matching
				// none of the four labels keeps whatever the layout defines.
				if (backType.length()>1) {
					if (backType.equals("代金券")) {
						typeImage.setBackground(getResources().getDrawable(R.drawable.voucher_icon));
					}else if(backType.equals("配套")){
						typeImage.setBackground(getResources().getDrawable(R.drawable.mating_icon));
					}else if(backType.equals("满就送")){
						typeImage.setBackground(getResources().getDrawable(R.drawable.give_icon));
					}else if(backType.equals("套餐")){
						typeImage.setBackground(getResources().getDrawable(R.drawable.combo_icon));
					}
				}else {
					typeImage.setVisibility(View.GONE);
				}
				
				// The shortage badge appears only when issend contains "欠货".
				if (list.get(position).get("issend").contains("欠货")) {
					issend.setVisibility(View.VISIBLE);
				}else {
					issend.setVisibility(View.GONE);
				}
				
				IMAGEUtils.displayImage(URLinterface.Image_URL+"salsa/product_photo/"+list.get(position).get("product_image"), image);
				
				// Cached so this inflation and data binding happen once per position.
				map.put(position, view);
			}
			
			return map.get(position);
		}

	}
}

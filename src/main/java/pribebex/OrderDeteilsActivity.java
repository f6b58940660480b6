/*
 * Shows the header of one order: amount, receiver, phone, address, note, date and order code.
 * onCreate reads the order code and status text from the intent and decides whether the
 * order-listing row is shown. It then starts orderDeteilsAsyn, which posts the code, parses the
 * "rows" reply into list and signals the handler with 0x11. The handler fills the text views from
 * the first row. The listing row passes that same row's code and receiver fields on to
 * OrderListingActivity.
 */
package pribebex;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import utils.URLinterface;

public class OrderDeteilsActivity extends Activity {

	private String ORDERDETEILS_URL = URLinterface.URL+"query?proname=JJ0012";

	private ImageView back;//返回
	private TextView money;//金额
	private TextView name;//接受人
	private TextView phone;//电话
	private TextView address;//地址
	private TextView note;//备注
	private TextView time;//时间
	private TextView orderNumber;//订单编号
	private RelativeLayout orderListing;//订单清单
	/**
	 * Holds one map per reply row. Every reader uses only the first entry, and an empty list means
	 * the details have not arrived.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String,String>>();
	private ProgressBar mProgressBar;
	private LinearLayout dataLinear;
	private String orderCode = "";
	private String orderType = "";
	/**
	 * Money format with at least one integer digit and exactly two decimals: 12.5 becomes 12.50
	 * and 0.456 becomes 0.46.
	 */
	private DecimalFormat df = new DecimalFormat("#0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.orderdeteils_activity);
		initViews();
		Intent intent = getIntent();
		orderCode = intent.getStringExtra("back_code");
		orderType = intent.getStringExtra("sts");
		// The listing row stays visible for every status except statements (text containing 对账单)
		// that do not start with 发货扣款. For example, 发货扣款对账单 keeps it, while any other 对账单 hides
		// it.
		if(orderType.indexOf("对账单")>-1){
			if(orderType.startsWith("发货扣款")){
				orderListing.setVisibility(View.VISIBLE);
			}else {
				orderListing.setVisibility(View.GONE);
			}
		}else {
			orderListing.setVisibility(View.VISIBLE);
		}
		
		new orderDeteilsAsyn().execute();
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		
		
		orderListing.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// details not loaded yet
				if(list.isEmpty()){
					return;
				}
				Intent intentPut = new Intent(OrderDeteilsActivity.this, OrderListingActivity.class);
				intentPut.putExtra("back_code", list.get(0).get("back_code"));
				intentPut.putExtra("name", list.get(0).get("arr_man"));
				intentPut.putExtra("phone",list.get(0).get("arr_tel"));
				intentPut.putExtra("adress", list.get(0).get("arr_address"));
				startActivity(intentPut);
			}
		});

	}
	private void initViews() {
		back = (ImageView) findViewById(R.id.orderdeteils_back);
		money = (TextView) findViewById(R.id.orderdeteils_money);
		name = (TextView) findViewById(R.id.orderdeteils_name);
		phone = (TextView) findViewById(R.id.orderdeteils_phone);
		address = (TextView) findViewById(R.id.orderdeteils_address);
		note = (TextView) findViewById(R.id.orderdeteils_note);
		time = (TextView) findViewById(R.id.orderdeteils_time);
		orderNumber = (TextView) findViewById(R.id.orderdeteils_ordernumber);
		orderListing = (RelativeLayout) findViewById(R.id.orderdeteils_top_view);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar_orderdeteils);
		dataLinear = (LinearLayout) findViewById(R.id.orderdeteils_linear);
	}

	//订单详情
	class orderDeteilsAsyn extends AsyncTask<Void, Void, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress bar replaces the data area until onPostExecute swaps them back,
			// whatever the result.
			mProgressBar.setVisibility(View.VISIBLE);
			dataLinear.setVisibility(View.GONE);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mProgressBar.setVisibility(View.GONE);
			dataLinear.setVisibility(View.VISIBLE);
			// Parsing is skipped for a null result, the literal "neterror", or a reply that is
			// exactly an empty rows array; in those cases the text views are left unchanged.
			if(result!=null&&!result.equals("neterror")&&!result.equals("{\"rows\":[]}")){
				try {
					JSONObject jso = new JSONObject(result);
					JSONArray jsa = jso.getJSONArray("rows");
					for (int i = 0; i < jsa.length(); i++) {
						Map<String, String> map = new HashMap<String, String>();
						JSONObject jsb = jsa.getJSONObject(i);
						map.put("back_amount", jsb.getString("back_amount"));
						map.put("back_code", jsb.getString("back_code"));
						map.put("sf_amount", jsb.getString("sf_amount"));
						map.put("back_demo", jsb.getString("back_demo"));
						map.put("back_date", jsb.getString("back_date"));
						map.put("back_date", jsb.getString("back_date"));
						map.put("arr_man", jsb.getString("arr_man"));
						map.put("sts", jsb.getString("sts"));
						map.put("arr_tel", jsb.getString("arr_tel"));
						map.put("back_num", jsb.getString("back_num"));
						map.put("arr_address", jsb.getString("arr_address"));
						list.add(map);
					}
					// The views are filled through the handler rather than here. The message is
					// sent only after all rows are added, so handleMessage sees the complete list.
					handler.sendEmptyMessage(0x11);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		}
		@Override
		protected String doInBackground(Void... arg0) {
			Map<String, String> map = new HashMap<String, String>();
			// The request key is spelled "Back_Code", unlike the "back_code" extra and reply
			// field.
			map.put("Back_Code", orderCode);
			String jsonString = HttpUtility.postUrl(ORDERDETEILS_URL, map);
			Log.e("订单详情数据", "参数="+map+"返回="+jsonString);
			Log.e("订单详情数据", "接口="+ORDERDETEILS_URL);
			return jsonString;
		}
		
	}
	/**
	 * Created as a field, so it is bound to the main thread's looper, the thread that builds the
	 * activity, and handleMessage can touch the views.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x11:
				// sf_amount is parsed and formatted with df, so "128.5" shows as ¥ 128.50. A value
				// Double.parseDouble rejects throws NumberFormatException here.
				double dMoney = Double.parseDouble(list.get(0).get("sf_amount"));
				money.setText("¥ "+df.format(dMoney));
				name.setText(list.get(0).get("arr_man"));
				phone.setText(list.get(0).get("arr_tel"));
				address.setText(list.get(0).get("arr_address"));
				String mNote = list.get(0).get("back_demo");
				// Windows-style line breaks in the note become full-width commas so it reads as
				// one line: "a\r\nb" shows as a，b.
				note.setText(mNote.replace("\r\n", "，"));
				time.setText(list.get(0).get("back_date"));
				orderNumber.setText(list.get(0).get("back_code"));
				break;
			}
		};
	};

}

/*
 * Lists the agent's vouchers and opens a product screen for the one tapped. getVouchersAsyn posts
 * the DWDM of the first user entry, rebuilds the shared list from the response rows and sets a new
 * vouchersAdapter, which reads that list directly. A tap passes the row's id, spbm and number to
 * VouchersProductActivity. When that screen returns with result code 9, the list is loaded again.
 */
package pelvabex;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.Exit_Util;
import utils.HttpUtility;
import utils.MyApplication;
import utils.URLinterface;

public class VouchersActivity extends Activity {

	private ImageView back;
	private RelativeLayout shopCar,centerView,instructions,redCar;
	private TextView prompt,carNumber;
	private ListView listview;

	private String VOUCHERS_URL = URLinterface.URL+"query?proname=MJ0S44";
	
	private LinearLayout notDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Exit_Util.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vouchers_activity);
		initViews();

		// Loading starts before the listeners below are attached; the item listener indexes list,
		// which stays empty until a response arrives.
		new getVouchersAsyn().execute();

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(VouchersActivity.this,VouchersProductActivity.class);
				// Row keys hold renamed response fields: id comes from ff_id, spbm from spbm and
				// number from sl.
				intent.putExtra("ffID", list.get(position).get("id"));
				intent.putExtra("ID", list.get(position).get("spbm"));
				intent.putExtra("number", list.get(position).get("number"));
				startActivityForResult(intent, 0);
			}
		});
	}

	private void initViews() {
		back = (ImageView)findViewById(R.id.vouchers_back);
		listview = (ListView)findViewById(R.id.vouchers_listview);
		shopCar = (RelativeLayout)findViewById(R.id.vouchers_shopcar);
		centerView = (RelativeLayout)findViewById(R.id.vouchers_center_view);
		instructions = (RelativeLayout)findViewById(R.id.vouchers_instructions);
		redCar = (RelativeLayout)findViewById(R.id.vouchers_already_rela);
		prompt = (TextView)findViewById(R.id.vouchers_center_view_text);
		carNumber = (TextView)findViewById(R.id.vouchers_already_number);
		notDate =(LinearLayout)findViewById(R.id.vouchers_notdate);
		// Only the cart row is hidden; the other views looked up here are left as laid out.
		shopCar.setVisibility(View.GONE);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code qualifies; only result code 9 from the product screen starts a reload.
		if(resultCode == 9){
			new getVouchersAsyn().execute();
		}
	}

	class getVouchersAsyn extends AsyncTask<Void,Void,String>{

		@Override
		protected String doInBackground(Void... params) {
			Map<String,String> map = new HashMap<String, String>();
			try {
				// If DWDM is missing, the request is sent with no Agent_Code.
				String agentCode = ((JSONObject)MyApplication.getUser_date().get(0)).getString("DWDM");
				map.put("Agent_Code", agentCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonString = HttpUtility.postUrl(VOUCHERS_URL, map);
			return jsonString;
		}
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result != null){
				// A network error hides the empty-state view and keeps whatever list is already
				// shown.
				if(result.equals("neterror")){
					notDate.setVisibility(View.GONE);
				}else if(result.equals("{\"rows\":[]}")){
					// An empty result clears the old rows and sets an empty adapter before the
					// empty-state view is shown.
					list.clear();
					listview.setAdapter(new vouchersAdapter());
					notDate.setVisibility(View.VISIBLE);
				}else{
					notDate.setVisibility(View.GONE);
					try {
						JSONArray jsa =new JSONObject(result).getJSONArray("rows");
						// 重新加载时先清掉旧数据
						list.clear();
						Map<String,String> map ;
						// Each row becomes one map keyed by the names that the adapter and the
						// click handler read; for example sl is stored as number and je as money.
						// If a row lacks any of these fields, parsing ends before a new adapter is
						// set.
						for (int i = 0; i < jsa.length(); i++) {
							JSONObject jsb = jsa.getJSONObject(i);
							map = new HashMap<String,String>();
							map.put("number", jsb.getString("sl"));
							map.put("money", jsb.getString("je"));
							map.put("id", jsb.getString("ff_id"));
							map.put("djq_src", jsb.getString("djq_src"));
							map.put("sssj2", jsb.getString("sssj2"));
							map.put("spmc", jsb.getString("spmc"));
							map.put("psid", jsb.getString("psid"));
							map.put("spbm", jsb.getString("spbm"));
							map.put("dj", jsb.getString("dj"));
							list.add(map);
						}
						listview.setAdapter(new vouchersAdapter());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	/**
	 * Shared by the loader, the adapter and the click handler; the list is emptied and refilled in
	 * place, never reassigned.
	 */
	private List<Map<String,String>> list = new ArrayList<Map<String,String>>();
	class vouchersAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// The row count and contents come straight from list, so getItem and getItemId return
			// fixed values.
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

		@Override
		public View getView(int position, View conView, ViewGroup arg2) {
			if(conView == null){
				// A recycled row view is reused, but its child views are still looked up on every
				// call.
				conView = LayoutInflater.from(VouchersActivity.this).inflate(R.layout.vouchers_listview_item, null);
			}
			TextView money =(TextView) conView.findViewById(R.id.vouchers_listview_money);
			TextView text1 =(TextView) conView.findViewById(R.id.vouchers_listview_text1);
			TextView text2 =(TextView) conView.findViewById(R.id.vouchers_listview_text2);
			TextView overTime =(TextView) conView.findViewById(R.id.vouchers_listview_overtime);

			money.setText(list.get(position).get("money"));
			text1.setText(list.get(position).get("spmc"));
			// For number "2" and dj "10" this shows "2张 x10".
			text2.setText(list.get(position).get("number")+"张"+" x"+list.get(position).get("dj"));
			overTime.setText("有效期至："+list.get(position).get("sssj2"));
			return conView;
		}
	}
}

/*
 * Shows the staff accounts under the logged-in user's agent code and lets the user add or delete
 * them. StaffAsyn posts the agent code to the query endpoint and turns each returned row into a
 * map in the shared list field. The staffAdapter renders that list, and the delete dialog reads
 * names and phone numbers from it by position. Each reload after an add (result code 5) or a
 * successful delete clears the list, sets an empty adapter and then fetches again. A one-time hint
 * overlay stays visible until it is tapped, and that dismissal is saved through tsp.
 */
package pribebex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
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
import android.widget.Toast;

import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.TusSharedPreference;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import my_view.PullToRefreshView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.HttpUtility;
import utils.MyApplication;
import utils.URLinterface;

/**
 * Implements both pull-to-refresh listeners, but the refresh callbacks only close the pull
 * animation after a delay; data is reloaded only by StaffAsyn.
 */
public class StaffActivity extends Activity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	private PullToRefreshView mPullToRefreshView;
	private ImageView back;
	private ListView listview;
	private RelativeLayout add,netError,notDate,blackHit;
	private TextView reAsyn;
	private ImageView imageHit;
	private String STAFF_URL=URLinterface.URL+"query?proname=JJ0028";
	private String DETELE_URL=URLinterface.URL+"work?proname=IN0005";
	/**
	 * Single data source shared by the fetch task, the adapter and the delete dialog, so list
	 * positions index directly into it.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String,String>>();
	/**
	 * Stores whether the hint overlay has been dismissed; it is created with this activity during
	 * field initialisation.
	 */
	private TusSharedPreference tsp=new TusSharedPreference(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.staff_activity);
		init();
		// A true flag means the hint was dismissed on an earlier visit, so both overlay views
		// start hidden; otherwise they stay visible until one of them is tapped.
		if(tsp.getFristStaff()){
			blackHit.setVisibility(View.GONE);
			imageHit.setVisibility(View.GONE);
		}else{
			blackHit.setVisibility(View.VISIBLE);
			imageHit.setVisibility(View.VISIBLE);
		}
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(StaffActivity.this, AddStaffActivity.class);
				// Request code 5 is not checked later; onActivityResult reacts only to result code
				// 5.
				StaffActivity.this.startActivityForResult(intent, 5);
			}
		});
		reAsyn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Retry after a network error; nothing was added to the list on that failed path,
				// so it is not cleared here.
				new StaffAsyn().execute("");
			}
		});
		blackHit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Saving the flag keeps the overlay hidden on later launches, not just in this
				// session.
				tsp.setFristStaff(true);
				blackHit.setVisibility(View.GONE);
				imageHit.setVisibility(View.GONE);
			}
		});
		imageHit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				tsp.setFristStaff(true);
				blackHit.setVisibility(View.GONE);
				imageHit.setVisibility(View.GONE);
			}
		});
		// First load; the list is still empty, so no clearing is needed before the fetch.
		new StaffAsyn().execute("");
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// A long press on position 0 never opens the delete dialog; returning false leaves
				// the long press unconsumed.
				if(position!=0)
				deleteStaffDialog(position);
				return false;
			}
		});
	}
	private void init(){
		back=(ImageView)findViewById(R.id.staff_back);
		add=(RelativeLayout)findViewById(R.id.staff_add);
		mPullToRefreshView=(PullToRefreshView)findViewById(R.id.staff_pulltorefreshview);
		listview=(ListView)findViewById(R.id.staff_listview);
		notDate=(RelativeLayout)findViewById(R.id.staff_notdate);
		netError=(RelativeLayout)findViewById(R.id.staff_neterror);
		reAsyn=(TextView)findViewById(R.id.staff_neterror_button);
		blackHit=(RelativeLayout)findViewById(R.id.staff_black_hint);
		imageHit=(ImageView)findViewById(R.id.staff_hint);
	}
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 17:
				
				break;

			case 18:
				break;
				
			default:
				break;
			}
		}
	};
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Message msg=Message.obtain();
		msg.what=17;
		handler.sendMessageDelayed(msg, 1000);
		mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 1000);
		
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		Message msg=Message.obtain();
		msg.what=18;
		handler.sendMessageDelayed(msg, 2000);
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
            }
        }, 1000);
		
	}
	/**
	 * Holds the same list reference it is given, so clearing the activity's list also empties this
	 * adapter's data.
	 */
	class staffAdapter extends BaseAdapter{
		private List<Map<String, String>> list = new ArrayList<Map<String,String>>();
		public staffAdapter(List<Map<String, String>> list){
			this.list=list;
		}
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every optional field is first reset to visible and empty text;
			// otherwise a recycled row could show a previous staff member's values or hidden
			// state.
			if (convertView == null) {
				convertView=LayoutInflater.from(StaffActivity.this).inflate(R.layout.staff_listview_item, null);
			}
				ImageView view=(ImageView)convertView.findViewById(R.id.staff_listview_image);
			    TextView name=(TextView)convertView.findViewById(R.id.staff_name);
				TextView type=(TextView)convertView.findViewById(R.id.staff_type_name);
				TextView phone=(TextView)convertView.findViewById(R.id.staff_phone);
				TextView address=(TextView)convertView.findViewById(R.id.staff_address);
				TextView typetype=(TextView)convertView.findViewById(R.id.typetype);
				address.setVisibility(View.VISIBLE);
				typetype.setVisibility(View.VISIBLE);
				type.setVisibility(View.VISIBLE);
				address.setText("");
				typetype.setText("");
				type.setText("");
				
			// The check treats both a missing key and the literal text "null" as absent. Example:
			// if address is "null", only the address view is hidden and the other two stay visible
			// with empty text. All three texts are filled only when address, typetype and type are
			// all present.
			if(list.get(position).get("address")==null||list.get(position).get("address").equals("null")){
				address.setVisibility(View.GONE);
			}else{
				if(list.get(position).get("typetype")==null||list.get(position).get("typetype").equals("null")){
					typetype.setVisibility(View.GONE);
				}else{
					if(list.get(position).get("type")==null||list.get(position).get("type").equals("null")){
						type.setVisibility(View.GONE);
					}else{
						typetype.setText(list.get(position).get("typetype"));
						type.setText(list.get(position).get("type"));
				        address.setText(list.get(position).get("address"));
					}
				}
			}
			name.setText(list.get(position).get("name"));
			phone.setText(list.get(position).get("phone"));
		return convertView;			
	}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==5){
			list.clear();
			listview.setAdapter(new staffAdapter(list));
			new StaffAsyn().execute("");
			Toast.makeText(StaffActivity.this, "添加成功！", Toast.LENGTH_SHORT).show();
		}
		
	}
	class StaffAsyn extends AsyncTask<String, Void, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {		
			super.onPostExecute(result);
			// Compares against the marker strings produced by doInBackground; anything else is
			// treated as a JSON body.
			if(result.equals("neterror")){
				netError.setVisibility(View.VISIBLE);
			}else{
				// doInBackground reports an empty list as "nodata"
				if(result.equals("nodata")){
					notDate.setVisibility(View.VISIBLE);
					netError.setVisibility(View.GONE);
				}else{
					notDate.setVisibility(View.GONE);
					netError.setVisibility(View.GONE);
					try {
						// Expects an object with a "rows" array. A missing field makes getString
						// throw, which jumps to the catch before setAdapter runs; rows added
						// before that point stay in the list.
						JSONArray jb=new JSONObject(result).getJSONArray("rows");
						for (int i = 0; i < jb.length(); i++) {
							Map<String, String> map=new HashMap<String, String>();
							JSONObject jsb=jb.getJSONObject(i);
							map.put("name", jsb.getString("yhxm"));
							map.put("address", jsb.getString("dz"));
							map.put("phone", jsb.getString("lxfs"));
							map.put("type", jsb.getString("dzjc"));
							map.put("typetype", jsb.getString("yhjb"));
							list.add(map);
						}
						listview.setAdapter(new staffAdapter(list));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		@Override
		protected String doInBackground(String... arg0) {
			String jsonString="";
			Map<String, String> map=new HashMap<String, String>();
			try {
				// The agent code comes from the first entry of the stored user data; if reading it
				// fails, the request is still sent without agent_code.
				map.put("agent_code", ((JSONObject) MyApplication.getUser_date().get(0)).getString("DWDM"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// HttpUtility signals a failed request with the string "neterror", which is passed
			// through unchanged.
			jsonString=HttpUtility.postUrl(STAFF_URL, map);
			if(jsonString.equals("neterror")){
				jsonString="neterror";
			}else if(jsonString.equals("{\"rows\":[]}")){
				jsonString="nodata";
			}
			return jsonString;
		}
		
	}
	/**
	 * The name and phone are read from the list when the dialog opens, so the delete request uses
	 * those values even if the list changes later.
	 */
	private void deleteStaffDialog(final int position){
		View paymentView=LayoutInflater.from(StaffActivity.this).inflate(R.layout.dialog_clear_history, null);
		TextView text=(TextView)paymentView.findViewById(R.id.dialog_title);
		TextView submit=(TextView)paymentView.findViewById(R.id.sureclear);
		TextView close=(TextView)paymentView.findViewById(R.id.notclear);
		final Dialog clearDialog=new Dialog(StaffActivity.this, R.style.exit_dialog);
		clearDialog.setCancelable(true);
		clearDialog.setContentView(paymentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		
		text.setText("是否要删除"+list.get(position).get("name")+"?删除后将不能登录系统！");
		final String phone=list.get(position).get("phone");
		
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteStaff task=new deleteStaff();
				task.phone=phone;
				// The position is passed as the task parameter, but doInBackground uses only the
				// captured phone.
				task.execute(position);
				clearDialog.dismiss();
			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearDialog.dismiss();
			}
		});
		
		clearDialog.show();
	}
	class deleteStaff extends AsyncTask<Integer, Void, String>{
		String phone;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Success requires this exact response text. Any other reply, including "neterror", is
			// printed and shown as a failure toast, and the list is left as it was.
			if(result.equals("{\"result\":\"ok\"}")){
				list.clear();
				listview.setAdapter(new staffAdapter(list));
				new StaffAsyn().execute("");
			}else{
				System.out.println(result);
				Toast.makeText(StaffActivity.this, "删除失败，请重试！", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected String doInBackground(Integer... params) {
			String jsonString="";
			Map<String, String> map=new HashMap<String, String>();
			map.put("action", "delete");
			// The staff member is identified to the server by phone number, read from the list
			// when the dialog opens.
			map.put("lxfs", phone);
			jsonString=HttpUtility.postUrl(DETELE_URL, map);
			if(jsonString.equals("neterror")){
				jsonString="neterror";
			}
			return jsonString;
		}
		
	}
	/**
	 * Passes every key on to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			if (event.getRepeatCount() == 0) { 
				
			} 
		} 
		return super.onKeyDown(keyCode, event); 
	}
}

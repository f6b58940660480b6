/*
 * Lists the service records of one order and opens the details of a tapped record. onCreate wires
 * the views and shows a one-time hint overlay until a saved preference says it was dismissed. It
 * then starts MaintenanceRecordAsyn with the "orderCode" extra, and the reload button starts a
 * fresh task with the same code. The task posts to the JJ0023 query, parses JSON rows into mduList
 * and sends message 17, whose handler binds the list to the ListView. A tapped row's srv_id and
 * the order code go to MaintenanceRecordDetails.
 */
package com.shop.maintenance;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.TusSharedPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.HttpUtility;
import utils.URLinterface;

public class MaintenanceRecord extends Activity{
	private ImageView recordBack;
	private RelativeLayout recordAdd;
	private ListView recordListview;
	private RelativeLayout recordHit;
	private LinearLayout maintenanceRecordError;
	private ProgressBar maintenanceRecordPb;
	private Button reLoad;
	private String URL = URLinterface.URL + "query?proname=JJ0023";
	/**
	 * Read by position in the item click listener, so a tapped row index picks the matching entry
	 * only while the adapter shows this same list.
	 */
	private List<MaintenanceDetailsUtil> mduList = new ArrayList<MaintenanceDetailsUtil>();
	private MaintenanceDetailsUtil mdu = null;
	/**
	 * The click listener reads this field when a row is tapped, so it sees the extra assigned
	 * later in onCreate.
	 */
	private String orderCode = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.maintenance_record);
		init();
		final TusSharedPreference tsp = new TusSharedPreference(this);
		// The hint stays until tapped once, and the tap stores true so later launches skip it.
		if(!tsp.GetMaintenanceRecord()){
			recordHit.setVisibility(RelativeLayout.VISIBLE);
		}
		recordHit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				recordHit.setVisibility(RelativeLayout.GONE);
				tsp.SetMaintenanceRecord(true);
			}
		});
		recordBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		recordAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MaintenanceRecord.this,MaintenanceAdd.class));
			}
		});
		recordListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(MaintenanceRecord.this,MaintenanceRecordDetails.class);
				intent.putExtra("srv_id", mduList.get(position).getSrvId());
				intent.putExtra("orderCode", orderCode);
				startActivity(intent);
				
			}
		});
		
		orderCode = getIntent().getStringExtra("orderCode");
		 new MaintenanceRecordAsyn().execute(orderCode);
		 reLoad.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each reload runs a new task, and its parsed rows are added to the existing
				// mduList.
				new MaintenanceRecordAsyn().execute(orderCode);
				
			}
		});
	
	}
	private void init(){
		recordBack = (ImageView)findViewById(R.id.maintenance_record_back);
		recordAdd = (RelativeLayout)findViewById(R.id.record_add);
		recordListview = (ListView)findViewById(R.id.record_listview);
		recordHit = (RelativeLayout)findViewById(R.id.record_hit);
		maintenanceRecordError = (LinearLayout)findViewById(R.id.maintenancerecord_error);
		reLoad = (Button)findViewById(R.id.maintenancerecord_reasyn);
		maintenanceRecordPb = (ProgressBar)findViewById(R.id.progressBar_maintenancerecord);
	}
	// message 17: the record list has been loaded
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 17:
				MaintenanceDetailsAdapter mda = new MaintenanceDetailsAdapter(MaintenanceRecord.this, mduList);
				recordListview.setAdapter(mda);
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			
			event.getRepeatCount();
			
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Runs the request off the UI thread, then maps the reply in onPostExecute. "nodata" and
	 * "URInull" show a toast, "neterror" shows the error panel, and anything else is parsed as
	 * JSON.
	 */
	class MaintenanceRecordAsyn extends AsyncTask<String, Void, String>{
		@Override
		protected void onPreExecute() {
			maintenanceRecordPb.setVisibility(ProgressBar.VISIBLE);
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result.equals("nodata")){
				Toast toast = new Toast(MaintenanceRecord.this);
				toast = Toast.makeText(MaintenanceRecord.this, "没有维修信息！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 80);
				toast.show();
				maintenanceRecordPb.setVisibility(ProgressBar.GONE);
			}else if(result.equals("neterror")){
				maintenanceRecordError.setVisibility(LinearLayout.VISIBLE);
				maintenanceRecordPb.setVisibility(ProgressBar.GONE);
			}else if(result.equals("URInull")){
				Toast toast = new Toast(MaintenanceRecord.this);
				toast = Toast.makeText(MaintenanceRecord.this, "没有数据！！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 80);
				toast.show();
				maintenanceRecordPb.setVisibility(ProgressBar.GONE);
			}else{
				try {
					// Progress and error views are hidden before parsing, so a parse exception
					// skips message 17 and leaves the list view's adapter as it was.
					maintenanceRecordPb.setVisibility(ProgressBar.GONE);
					maintenanceRecordError.setVisibility(LinearLayout.GONE);
					JSONObject jo = new JSONObject(result);
					JSONArray jb = jo.getJSONArray("rows");
					for (int i = 0; i < jb.length(); i++) {
						mdu = new MaintenanceDetailsUtil();
						JSONObject jsb = jb.getJSONObject(i);
						// Each row must carry srv_man, srv_memo, srv_date and id, because
						// getString throws on a missing key and ends the loop through the catch.
						mdu.setDetailsMan(jsb.getString("srv_man"));
						mdu.setDetailsName(jsb.getString("srv_memo"));
						mdu.setDetailsTime(jsb.getString("srv_date"));
						mdu.setSrvId(jsb.getString("id"));
						mduList.add(mdu);
					}
					// Sending 17 rather than setting the adapter here queues the binding on the UI
					// thread until this callback returns.
					handler.sendEmptyMessage(17);
				} catch (Exception e) {
					System.out.println(e.toString());
				}
			}
		}
		
		@Override
		protected String doInBackground(String... params) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("order_code", params[0]);
			// The reply is checked in order: null becomes "URInull", "neterror" passes through,
			// and only the exact text {"rows":[]} becomes "nodata". For example, {"rows": []} with
			// a space is returned as is, then parsed into zero rows, and message 17 still rebinds
			// the list.
			String result = HttpUtility.postUrl(URL, map);
			if(result != null){
				if(result.equals("neterror")){
					return "neterror";
				}else if(result.equals("{\"rows\":[]}")){
					return "nodata";
				}
			}else{
				return "URInull";
			}
			return result;
		}
	}
	
	
}

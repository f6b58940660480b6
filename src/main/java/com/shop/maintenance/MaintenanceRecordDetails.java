/*
 * Shows one service record's details beside a fixed grid of five bundled images. onCreate decodes
 * the service_1 to service_5 drawables into imageList and binds them to the grid. A tap publishes
 * that list through ImageBitmapUtil and opens MaintenanceImageView at the tapped index. onCreate
 * then reads the "srv_id" and "orderCode" extras and starts MaintenanceDetailsAsyn, which posts
 * both to the JJ0023 query, parses the JSON rows into list and sends message 17. The handler fills
 * the three text views from the first row and reveals the details, and the reload button repeats
 * the request.
 */
package com.shop.maintenance;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.ImageBitmapUtil;
import com.shop.promotion.PromotionGridViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.HttpUtility;
import utils.URLinterface;

public class MaintenanceRecordDetails extends Activity {
	private ImageView rdBack;
	private GridView maintenanceDeteilsGridview;
	private TextView centerTime;
	private TextView centerText;
	private TextView centerMan;
	private LinearLayout maintenanceRecordDeteilsError;	
	private ProgressBar recordDeteilsPb;
	private String srvId;
	private String orderCode;
	private Button reLoadRecordDeteils;

	/**
	 * Same procedure as the record list; this request differs by also posting the record id.
	 */
	private String URL = URLinterface.URL + "query?proname=JJ0023";
	/**
	 * Each map holds a decoded Bitmap under "item", the key and type MaintenanceImageView reads
	 * for the "maintenance" list.
	 */
	private List<Map<String, Object>> imageList = new ArrayList<Map<String, Object>>();
	/**
	 * One map per JSON row, holding srv_memo, srv_man, srv_date and srv_result.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.maintenance_record_details);
		init();
		rdBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A transparent selector removes the grid's default touch highlight.
		maintenanceDeteilsGridview.setSelector(new ColorDrawable(
				Color.TRANSPARENT));
		int[] image = new int[] { R.drawable.service_1, R.drawable.service_2,
				R.drawable.service_3, R.drawable.service_4, R.drawable.service_5 };
		Resources res = getResources();
		Map<String, Object> map = null;
		for (int i = 0; i < image.length; i++) {
			map = new HashMap<String, Object>();
			map.put("item", BitmapFactory.decodeResource(res, image[i]));
			imageList.add(map);
		}
		PromotionGridViewAdapter pgva = new PromotionGridViewAdapter(
				MaintenanceRecordDetails.this, imageList);
		maintenanceDeteilsGridview.setAdapter(pgva);
		maintenanceDeteilsGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						 
						Intent intent = new Intent();
						intent.setClass(MaintenanceRecordDetails.this,MaintenanceImageView.class);
						
						// The viewer picks its list by this key, and "maintenance" selects
						// MactenanceDeteilsImage.
						intent.putExtra("mkey", "maintenance");
						// Sent as a string because the viewer reads it with getStringExtra and
						// Integer.parseInt; tapping the fourth cell sends "3".
						intent.putExtra("position", position + "");
						// Must be set before startActivity, since the viewer reads this static
						// field in its onCreate. The field is assigned this same list object.
						ImageBitmapUtil.MactenanceDeteilsImage = imageList;
						startActivity(intent);
					}
				});
		Intent intent = getIntent();
		srvId = intent.getStringExtra("srv_id");
		orderCode = intent.getStringExtra("orderCode");
		// srvId and orderCode are assigned just above because doInBackground reads these fields
		// when the task runs.
		new MaintenanceDetailsAsyn().execute();
		reLoadRecordDeteils.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new MaintenanceDetailsAsyn().execute();
				
			}
		});
	}

	private void init() {
		rdBack = (ImageView) findViewById(R.id.maintenance_record_details_back);
		centerTime = (TextView) findViewById(R.id.record_details_center_time);
		centerText = (TextView) findViewById(R.id.record_details_center_text);
		centerMan = (TextView) findViewById(R.id.record_details_man);
		maintenanceDeteilsGridview = (GridView) findViewById(R.id.maintenance_deteils_gridview);
		maintenanceRecordDeteilsError = (LinearLayout)findViewById(R.id.maintenancerecord_error);
		recordDeteilsPb = (ProgressBar) findViewById(R.id.progressBar_maintenance_record_deteils);
		reLoadRecordDeteils = (Button)findViewById(R.id.maintenance_record_deteils_reasyn);
		
	}

	// message 17: the record details have been loaded
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 17:
				// Text comes from the first map in list, so this case needs at least one parsed
				// row.
				centerMan.setText("维修人员：" + list.get(0).get("srv_man"));
				centerText.setText(list.get(0).get("srv_memo"));
				centerTime.setText("装修时间：" + list.get(0).get("srv_date"));
				recordDeteilsPb.setVisibility(ProgressBar.GONE);
				maintenanceRecordDeteilsError.setVisibility(LinearLayout.GONE);
				// The text views and grid are shown again here because the "nodata" and "neterror"
				// branches hide them, so a later successful reload brings them back.
				centerTime.setVisibility(TextView.VISIBLE);
				centerMan.setVisibility(TextView.VISIBLE);
				centerText.setVisibility(TextView.VISIBLE);
				maintenanceDeteilsGridview.setVisibility(GridView.VISIBLE);
			default:
				break;

			}
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			event.getRepeatCount();

		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Takes no parameters, because the request reads srvId and orderCode from the activity.
	 */
	class MaintenanceDetailsAsyn extends AsyncTask<Void, Void, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			recordDeteilsPb.setVisibility(ProgressBar.VISIBLE);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// "nodata" hides the details and grid and shows a toast, and "neterror" hides them and
			// shows the error panel. "URInull" only shows a toast and hides the progress bar,
			// leaving the other views as they were.
			if(result.equals("nodata")){
				Toast toast = new Toast(MaintenanceRecordDetails.this);
				toast = Toast.makeText(MaintenanceRecordDetails.this, "没有查找到您要的数据！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 80);
				toast.show();
				centerTime.setVisibility(TextView.GONE);
				centerMan.setVisibility(TextView.GONE);
				centerText.setVisibility(TextView.GONE);
				maintenanceDeteilsGridview.setVisibility(GridView.GONE);
				recordDeteilsPb.setVisibility(ProgressBar.GONE);
			}else if(result.equals("neterror")){
				maintenanceRecordDeteilsError.setVisibility(LinearLayout.VISIBLE);
				centerTime.setVisibility(TextView.GONE);
				centerMan.setVisibility(TextView.GONE);
				centerText.setVisibility(TextView.GONE);
				maintenanceDeteilsGridview.setVisibility(GridView.GONE);
				recordDeteilsPb.setVisibility(ProgressBar.GONE);
			}else if(result.equals("URInull")){
				Toast toast = new Toast(MaintenanceRecordDetails.this);
				toast = Toast.makeText(MaintenanceRecordDetails.this, "没有数据！！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 80);
				toast.show();
				recordDeteilsPb.setVisibility(ProgressBar.GONE);
			}else{
				try {
					JSONObject jo = new JSONObject(result);
					JSONArray jb = jo.getJSONArray("rows");
					for (int i = 0; i < jb.length(); i++) {
						Map<String, String> map = new HashMap<String, String>();
						JSONObject jsb = jb.getJSONObject(i);
						map.put("srv_memo", jsb.getString("srv_memo"));
						map.put("srv_man", jsb.getString("srv_man"));
						map.put("srv_date", jsb.getString("srv_date"));
						// getString requires srv_result, so a missing key throws into the catch,
						// although no view shows this value.
						map.put("srv_result", jsb.getString("srv_result"));
						list.add(map);
					}
					// The handler hides the progress bar and error panel only after the loop has
					// added every row.
					handler.sendEmptyMessage(17);
				} catch (Exception e) {
					System.out.println(e.toString());
				}
			}
		}
		@Override
		protected String doInBackground(Void... params) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", srvId);
			map.put("order_code", orderCode);
			// Same reply mapping as the record list: null becomes "URInull", "neterror" passes
			// through, exactly {"rows":[]} becomes "nodata", and any other text is returned for
			// parsing.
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

/*
 * Lets the user pick a courier from a list fetched from the server and returns the chosen name to
 * the caller. onCreate binds the views, starts GetWuLiuliu_Asyn and registers the click handlers.
 * The task posts an empty parameter map off the main thread, then on the main thread parses the
 * rows array into wuliu_list and attaches WuLiuAdapt, which renders each entry's exp_name. Tapping
 * a row sends that name back with result code 11102 and closes the screen.
 */
package com.shop.order;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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

/**
 * 选择物流页面
 * 
 */
public class SelectWuLiu extends Activity {

	/** UI属性 **/

	private ImageView select_wuliu_back; // 返回按钮

	private ListView select_wuliu_Listview; // 物流列表

	/** 其他 **/
	private WuLiuAdapt myaAdapt = null; // 物流适配器

	/**
	 * Each entry holds exp_id, exp_name and exp_tel strings; only exp_name is shown and returned.
	 */
	private ArrayList<HashMap<String, String>> wuliu_list = new ArrayList<HashMap<String, String>>(); // 物流集合

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_wuliu_activity);

		initView();

		// The request is asynchronous, so the list stays empty and nothing can be clicked until
		// onPostExecute attaches the adapter.
		new GetWuLiuliu_Asyn().execute();

		select_wuliu_Listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent();

				// position can index wuliu_list directly because the adapter renders that list in
				// the same order.
				String exp_name = wuliu_list.get(position).get("exp_name");

				intent.putExtra("exp_name", exp_name);

				// A caller that used startActivityForResult receives this intent with resultCode
				// 11102.
				setResult(11102, intent);

				finish();
			}
		});

		select_wuliu_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing without setResult hands RESULT_CANCELED to a caller that started this
				// screen for a result.
				finish();
			}
		});

	}

	private void initView() {

		select_wuliu_back = (ImageView) findViewById(R.id.select_wuliu_back);
		select_wuliu_Listview = (ListView) findViewById(R.id.select_wuliu_Listview);

	}

	/**
	 * 获取快递物流
	 * 
	 */

	private class GetWuLiuliu_Asyn extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {

			Map<String, String> map = new HashMap<String, String>();

			// Runs in doInBackground so the network call stays off the main thread; the map is
			// empty, so no parameters are sent.
			String result = HttpUtility.postUrl(URLinterface.URL
					+ URLinterface.GetWuLiuliu_URL, map);

			Log.e("补贴抵扣确定返回", "参数:" + map.toString() + "结果" + result);

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Any response containing the substring [] counts as a failure, so an empty rows array
			// shows the error dialog instead of an empty list; the dialog gets 3 * 1000 = 3000 as
			// its last argument.
			if (MyUtil.isString(result) || result.equals("neterror")
					|| result.contains("[]")) {
				MyUtil.doingDialog(SelectWuLiu.this, "连接服务器失败...", 3 * 1000);
			} else {
				// Expects a JSON object whose rows field is an array of objects; each one is
				// copied into a fresh map and appended to wuliu_list.
				JSONArray rowsArray = JSONObject.parseObject(result)
						.getJSONArray("rows");

				for (int i = 0; i < rowsArray.size(); i++) {
					JSONObject order = rowsArray.getJSONObject(i);
					HashMap<String, String> order_hashmap = new HashMap<String, String>();
					order_hashmap.put("exp_id",
							order.getString("exp_id"));
					order_hashmap.put("exp_name",
							order.getString("exp_name"));
					order_hashmap.put("exp_tel",
							order.getString("exp_tel"));
					wuliu_list.add(order_hashmap);

				}
				// The adapter is created only after every row is added, so getCount sees the full
				// list on the first layout.
				myaAdapt = new WuLiuAdapt();

				select_wuliu_Listview.setAdapter(myaAdapt);
			}
		}
	}

	/**
	 * 数据适配器
	 * 
	 */
	private class WuLiuAdapt extends BaseAdapter {

		@Override
		public int getCount() {
			return wuliu_list.size();
		}

		@Override
		public Object getItem(int position) {
			return wuliu_list.get(position);

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHode view_dode;
			// Inflates a row only when no recycled view is passed in, caching its TextView in a
			// ViewHode tag so reused rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(SelectWuLiu.this).inflate(
						R.layout.select_wuliu_listview_item, null);
				view_dode = new ViewHode();

				view_dode.name = (TextView) convertView
						.findViewById(R.id.wuliu_name);

				convertView.setTag(view_dode);
			} else {
				view_dode = (ViewHode) convertView.getTag();
			}

			view_dode.name.setText(wuliu_list.get(position).get("exp_name"));

			return convertView;
		}

		private class ViewHode {

			TextView name; // 物流名称
		}
	}

}

/*
 * Lists every product line of one order. onCreate takes the order code from the backcode extra,
 * finds the views and starts a background task. That task posts the code to the product query and
 * keeps the returned rows. Its UI-thread callback then attaches MyQingDanAdapter, which reads
 * those rows, and the back image closes the page.
 */
package pribebex;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import utils.Exit_Util;
import utils.HttpUtility;
import utils.JsonUtil;
import utils.URLinterface;

public class DingDanXiangQing_QingDanLieBiao extends Activity {
	/**
	 * The same product query that the order detail page uses; here every returned row is listed,
	 * not just the first.
	 */
	private String XiangQing_ChanPin_URL = URLinterface.URL
			+ "query?proname=JJ0013";
	protected void onCreate(Bundle savedInstanceState) {
		// 取消标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Exit_Util.getInstance().addActivity(this);
		setContentView(R.layout.chanpinqingdan);
		Intent intent = getIntent();
		// The key backcode matches the extra that the order detail page puts.
		BackCode = intent.getStringExtra("backcode");
		// 找到控件id
		jinhuodanmingxi_fanhui = (ImageView) findViewById(R.id.jinhuodanmingxi_fanhui);
		qingdanliebaio_listview = (ListView) findViewById(R.id.qingdanliebaio_listview);
		Asynctest_DingDanXiangQing_ChanPin test1 = new Asynctest_DingDanXiangQing_ChanPin();
		test1.execute(0);
		jinhuodanmingxi_fanhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** 异步方法请求网络,请求成功之后设置数据 */
	class Asynctest_DingDanXiangQing_ChanPin extends
			AsyncTask<Integer, Integer, String> {
		@Override
		protected String doInBackground(Integer... params) {
			Map<String, String> map11 = new HashMap<String, String>();
			// 获取订单的编号
			map11.put("Back_Code", BackCode);
			String jsonString2 = HttpUtility.postUrl(XiangQing_ChanPin_URL,
					map11);
			// Written on the worker thread and read only after onPostExecute sets the adapter on
			// the UI thread.
			xiangqingchanpind_date = JsonUtil.getList4JsonStringKey(jsonString2,
					"rows");
			String string;
			// The task always returns this marker, and onPostExecute does not look at it.
			string = "qingqiuchenggong";
			return string;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The adapter is created only here, so getCount never runs before the row list has
			// been assigned.
			qingdanliebaio_listview.setAdapter(new MyQingDanAdapter());

		}

	}

	/** 订单编号 */
	private String BackCode;
	private ImageView jinhuodanmingxi_fanhui;
	private List xiangqingchanpind_date;
	private ListView qingdanliebaio_listview;

	/**
	 * 产品清单页面的listviewAdapter
	 */
	class MyQingDanAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return xiangqingchanpind_date.size();
		}

		@Override
		public Object getItem(int position) {
			return xiangqingchanpind_date.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated for each position, and convertView is ignored.
			View layout = getLayoutInflater().inflate(
					R.layout.chanpinqingdan_listview_item, null);
			TextView qingdan_biaoti = (TextView) layout
					.findViewById(R.id.qingdan_biaoti);
			TextView qingdan_xinghao = (TextView) layout
					.findViewById(R.id.qingdan_xinghao);
			TextView qingdan_guige = (TextView) layout
					.findViewById(R.id.qingdan_guige);
			TextView qingdan_shuliang = (TextView) layout
					.findViewById(R.id.qingdan_shuliang);
			// Fills name, size, model code and quantity in that order; a missing key leaves the
			// fields after it unset for that row.
			try {
				qingdan_biaoti
						.setText(((JSONObject) xiangqingchanpind_date
								.get(position)).getString("product_name"));
				qingdan_guige
						.setText(" 规格: "
								+ ((JSONObject) xiangqingchanpind_date
										.get(position)).getString("product_size"));
				qingdan_xinghao
						.setText("型号: "
								+ ((JSONObject) xiangqingchanpind_date
										.get(position)).getString("product_code"));
				qingdan_shuliang.setText("X"
						+ ((JSONObject) xiangqingchanpind_date.get(position))
								.getString("back_num"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return layout;
		}

	}

	/**
	 * 退出键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Passes every key on to super, which handles the back key and closes the page.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Lists the items returned for the "id" extra and their total count. onCreate sets the title from
 * the "position" extra and starts GetZhuangXiang, which posts the id as tyd_id. onPostExecute
 * copies each row's xbmc, sl and bz into dataList and adds sl into num. It then attaches
 * MyZhuangXiangDetialAdapt, which renders dataList directly, and shows the total.
 */
package pribebex;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.iDengBao.PlaceOrder.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import my_view.WholeListView;

import utils.HttpUtility;
import utils.MyUtil;
import utils.URLinterface;

public class WuLiu_ZhuangXiang_Detial extends Activity {

	private WholeListView zhuangxiang_listview;
	private ImageView zhuangxiang_back;
	private TextView zhuangxiang_title_text, alllNum;
	/**
	 * Both come from intent extras. A missing "position" makes the title end in "null" through
	 * string concatenation.
	 */
	private String ID, position;
	/**
	 * Starts at 0 and is only added to, once per row, by the single task run from onCreate.
	 */
	private int num;
	/**
	 * Filled completely before the adapter is attached, and read by index in getView.
	 */
	private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wuliu_zhuangxiang_detial);
		ID = getIntent().getStringExtra("id");
		position = getIntent().getStringExtra("position");
		initView();
		initOnClick();
		new GetZhuangXiang().execute();
	}

	private void initOnClick() {
		zhuangxiang_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void initView() {
		zhuangxiang_title_text = (TextView) findViewById(R.id.zhuangxiang_title_text);
		zhuangxiang_title_text.setText("装箱清单" + position);
		alllNum = (TextView) findViewById(R.id.alllNum);
		zhuangxiang_listview = (WholeListView) findViewById(R.id.zhuangxiang_listview);
		zhuangxiang_back = (ImageView) findViewById(R.id.zhuangxiang_back);
	}

	class GetZhuangXiang extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... arg0) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("tyd_id", ID);
			String jsonString = HttpUtility.postUrl(URLinterface.URL
					+ URLinterface.GetWuLiuNumDetial_URL, map);
			Log.e("物流zhuangxiang 详情返回数据", "参数:" + map.toString() + "返回"
					+ jsonString);
			return jsonString;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// MyUtil.isString results and the literal "neterror" both lead to the
			// connection-failure message.
			if (!MyUtil.isString(result) && !"neterror".equals(result)) {
				JSONObject jo = JSONObject.parseObject(result);
				JSONArray jsa = jo.getJSONArray("rows");
				if (jsa.size() > 0) {
					for (int i = 0; i < jsa.size(); i++) {
						jo = jsa.getJSONObject(i);
						HashMap<String, String> has = new HashMap<String, String>();
						has.put("xbmc", jo.getString("xbmc"));
						has.put("sl", jo.getString("sl"));
						has.put("bz", jo.getString("bz"));
						// sl must parse as an int. For example, rows with "3" and "5" make num 8,
						// and the footer reads "共计:8(件)".
						num += Integer.parseInt(jo.getString("sl"));
						dataList.add(has);
					}
					// The adapter is set after the loop, so the list first appears with every row.
					zhuangxiang_listview.setAdapter(new MyZhuangXiangDetialAdapt());
					alllNum.setText("共计:" + num + "(件)");

				} else {
					MyUtil.doingDialog(WuLiu_ZhuangXiang_Detial.this, "没有物流信息",
							3000);
				}
			} else {
				MyUtil.doingDialog(WuLiu_ZhuangXiang_Detial.this, "连接服务器失败!",
						3000);
			}

		}
	}

	private class MyZhuangXiangDetialAdapt extends BaseAdapter {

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
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row caches its three TextViews in a ViewHode tag, so recycled rows skip
			// findViewById.
			ViewHode hode = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(WuLiu_ZhuangXiang_Detial.this).inflate(
						R.layout.zhuangxiang_listview_item, null);
				hode = new ViewHode();

				hode.zhuangxiang_item_beizhu = (TextView) convertView.findViewById(R.id.zhuangxiang_item_beizhu);
				hode.zhuangxiang_item_num = (TextView) convertView.findViewById(R.id.zhuangxiang_item_num);
				hode.zhuangxiang_item_name = (TextView) convertView.findViewById(R.id.zhuangxiang_item_name);

				convertView.setTag(hode);
			} else {
				hode = (ViewHode) convertView.getTag();
			}

			hode.zhuangxiang_item_beizhu.setText(dataList.get(position).get("bz"));
			// The count is shown with an "X" prefix, for example "X3".
			hode.zhuangxiang_item_num.setText("X"+dataList.get(position).get("sl"));
			hode.zhuangxiang_item_name.setText(dataList.get(position).get("xbmc"));

			return convertView;
		}

		private class ViewHode {
			TextView zhuangxiang_item_beizhu, zhuangxiang_item_num,
					zhuangxiang_item_name;

		}

	}

}

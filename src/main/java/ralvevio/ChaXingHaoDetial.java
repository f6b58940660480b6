/*
 * Lists, page by page, the per-agent quantity and sales for one product between two dates. The
 * product id, dates and code arrive as Intent extras; AsyncChaXingHaoDetial posts them with a page
 * number and fills list_cxhd, which AdaptChaXingHaoDetial renders. The page counter is the state
 * the task and the next-page row share: each task takes the current page and advances it, then
 * rolls it back when a request yields nothing. initView must run before initOnClick, since the
 * listener is attached to a view that initView binds.
 */
package ralvevio;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import utils.HttpUtility;
import utils.MyUtil;
import utils.URLinterface;

/**
 * 查型号界面
 * 
 */
public class ChaXingHaoDetial extends BaseActivity {
	private ImageView cxhd_back;// 返回按钮
	private TextView cxhd_title;// 标题
	/**
	 * 查型号详情相关变量
	 */
	private String product_id;
	private String sh_date2;
	private String sh_date1;
	/**
	 * Next page to request; it starts at 1 and is changed only in onPreExecute and onPostExecute,
	 * on the main thread.
	 */
	private int page = 1;
	/**
	 * Created when none exists yet or when a load leaves page at 2, and refreshed through
	 * notifyDataSetChanged otherwise.
	 */
	private AdaptChaXingHaoDetial myadapt = null;
	private ArrayList<HashMap<String, String>> list_cxhd = new ArrayList<HashMap<String, String>>();
	private String product_code;
	private ListView cxhd_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chaxinghaodetial);
		initData();
		initView();
		initOnClick();
		new AsyncChaXingHaoDetial().execute();
	}

	private void initData() {
		product_id = getIntent().getStringExtra("product_id");
		sh_date2 = getIntent().getStringExtra("sh_date2");
		sh_date1 = getIntent().getStringExtra("sh_date1");
		product_code = getIntent().getStringExtra("product_code");
		// product_code becomes the screen title, with 详情 given to MyUtil.setString as the
		// fallback.
		product_code = MyUtil.setString(product_code, "详情");
	}

	private void initOnClick() {
		cxhd_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChaXingHaoDetial.this.finish();
			}
		});
		cxhd_lookNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap starts a new task for whatever page currently holds.
				new AsyncChaXingHaoDetial().execute();
			}
		});
	}

	private void initView() {
		cxhd_text3 = (TextView) findViewById(R.id.cxhd_text3);
		cxhd_lookNext = (RelativeLayout) findViewById(R.id.cxhd_lookNext);
		cxhd_back = (ImageView) findViewById(R.id.cxhd_back);
		cxhd_title = (TextView) findViewById(R.id.cxhd_title);
		cxhd_title.setText(product_code);
		cxhd_list = (ListView) findViewById(R.id.cxhd_list);
	}

	/**
	 * 查型号详情请求
	 */
	private class AsyncChaXingHaoDetial extends AsyncTask<Void, Void, String> {
		private int reqPage;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The page number is read and advanced on the main thread before the request runs.
			// After the first successful load, page is 2, and it always points at the next page to
			// fetch.
			reqPage = page;
			page = page + 1;
		}

		@Override
		protected String doInBackground(Void... params) {
			HashMap<String, String> has = new HashMap<String, String>();
			has.put("product_id", product_id);
			has.put("sh_date1", sh_date1);
			has.put("sh_date2", sh_date2);
			has.put("page", reqPage + "");
			String huifu = HttpUtility.postUrl(URLinterface.URL + URLinterface.URLChaXingHaoDetial, has);
			Log.e("获取查型号详细信息", "参数=" + has + "结果=" + huifu);
			Log.e("获取查型号详细信息", "接口:" + URLinterface.URL + URLinterface.URLChaXingHaoDetial);
			return huifu;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null || result.equals("neterror")) {
				// Undoing the advance from onPreExecute makes the next tap ask for the same page
				// again.
				page = page - 1;
				showNormalDialog("网络提示", "网络连接错误:" + result);
			} else {
				if (result.contains(":[]}")) {// 判断json并未获取
					// Trace: the first load asks for page 1 and leaves page at 2. If it comes back
					// empty, page falls to 1 and nothing is shown. If page 2 comes back empty,
					// page is left at 2 and the row shows "到底了".
					page = page - 1;
					if (page != 1) {
						cxhd_lookNext.setVisibility(View.VISIBLE);
						cxhd_text3.setText("到底了");
					}
				} else {
					JSONArray jsa = JSONObject.parseObject(result).getJSONArray("rows");
					if (jsa.size() > 0) {
						// Each non-empty page replaces the list rather than adding to it, so the
						// list view holds one page at a time.
						list_cxhd.clear();
						for (int i = 0; i < jsa.size(); i++) {
							JSONObject jo = jsa.getJSONObject(i);
							HashMap<String, String> has = new HashMap<String, String>();
							has.put("agent_name", jo.getString("agent_name"));
							has.put("fact_num", jo.getString("fact_num"));
							has.put("reved_num", jo.getString("reved_num"));
							has.put("fact_amount", jo.getString("fact_amount"));
							list_cxhd.add(has);
						}
					}
				}
			}
			// The next-page row is made visible only when more than ten rows came back; this code
			// never hides it again.
			if (list_cxhd.size() > 10) {
				cxhd_text3.setText("下一页");
				cxhd_lookNext.setVisibility(View.VISIBLE);
			}
			if (myadapt != null && page != 2)
				myadapt.notifyDataSetChanged();
			else {
				myadapt = new AdaptChaXingHaoDetial();
				cxhd_list.setAdapter(myadapt);
			}
			MyUtil.setListViewHeight(cxhd_list);
		}
	}

	/**
	 * 查型号详情
	 */
	private class AdaptChaXingHaoDetial extends BaseAdapter {

		@Override
		public int getCount() {
			return list_cxhd.size();
		}

		@Override
		public Object getItem(int position) {
			return list_cxhd.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHode vh = null;
			if (convertView == null) {
				vh = new ViewHode();
				convertView = LayoutInflater.from(ChaXingHaoDetial.this).inflate(R.layout.item_cxhd, null);
				vh.name = (TextView) convertView.findViewById(R.id.item_cxhd_shopName);
				vh.num = (TextView) convertView.findViewById(R.id.item_cxhd_Num);
				vh.xse = (TextView) convertView.findViewById(R.id.item_cxhd_xse);
				convertView.setTag(vh);
			} else
				vh = (ViewHode) convertView.getTag();

			// Each row shows agent name, fact_num and fact_amount with labels, e.g. "销售额: ¥250"
			// for a fact_amount of 250.
			vh.name.setText(list_cxhd.get(position).get("agent_name"));
			vh.num.setText("数量: " + list_cxhd.get(position).get("fact_num"));
			vh.xse.setText("销售额: ¥" + list_cxhd.get(position).get("fact_amount"));
			return convertView;
		}

		class ViewHode {
			TextView name;
			TextView num;
			TextView xse;

		}
	}

	/**
	 * Bound in initView and used by both the next-page listener and the task, which switch the
	 * row's visibility and set the text to 下一页 or 到底了.
	 */
	private TextView cxhd_text3;
	private RelativeLayout cxhd_lookNext;
}

/*
 * Shows a paged news list with pull-to-refresh and opens a detail screen for a tapped item.
 * onCreate starts loading page 1 through getNewsAsyn, which posts the page number, appends the
 * parsed rows to list and then either notifies the adapter or sets a new one. Pulling the footer
 * sends message 17 to handler, which sets isRefresh, advances page and fetches the next page.
 * Pulling the header sends message 18, which resets page to 1, clears the list and refetches.
 * page, list, isRefresh and adapter are the state shared by the task, the handler and the adapter.
 */
package syratro;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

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
import utils.URLinterface;

/**
 * 新闻
 * */
public class NewsActivity extends Activity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private ImageView back;
	private PullToRefreshView mPullToRefreshView;
	private ListView listview;
	private newsAdapter adapter;
	/**
	 * The server query name is fixed in the URL; only the page number goes in the posted form.
	 */
	private String NEWS_URL = URLinterface.URL + "query?proname=MJP113";// 新闻列表
	/**
	 * One-based page index: footer refresh increments it, header refresh resets it to 1, and
	 * doInBackground reads it when the task runs.
	 */
	private int page = 1;
	/**
	 * Set by a footer refresh so onPostExecute notifies the existing adapter instead of replacing
	 * it; cleared once that happens.
	 */
	private boolean isRefresh = false;// 判断是否拉动刷新list
	/**
	 * Rows accumulate across pages and are cleared only by a header refresh; the adapter and the
	 * item click read them by position.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news_activity);
		initViews();
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 下拉刷新和上拉加载更多设置监听
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		// 加载新闻列表
		new getNewsAsyn().execute("");
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position indexes list directly, and the four extras are the fields
				// NewsDeteilsActivity reads.
				Intent intent = new Intent(NewsActivity.this,
						NewsDeteilsActivity.class);
				intent.putExtra("content",
						(String) list.get(position).get("content"));
				intent.putExtra("time",
						(String) list.get(position).get("datatime"));
				intent.putExtra("title",
						(String) list.get(position).get("title"));
				intent.putExtra("news_url",
						(String) list.get(position).get("news_url"));
				startActivity(intent);
			}
		});
	}

	/**
	 * 加载布局
	 * */
	private void initViews() {
		back = (ImageView) findViewById(R.id.news_back);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.news_pulltorefreshview);
		listview = (ListView) findViewById(R.id.news_listview);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The next-page load is deferred 1 s through message 17, and the footer indicator closes
		// after the same 1 s whether or not the load has finished.
		Message message = Message.obtain();
		message.what = 17;
		handler.sendMessageDelayed(message, 1000);
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		Message message = Message.obtain();
		message.what = 18;
		// The reload waits 2 s while the header indicator closes after 1 s, so the indicator is
		// gone before the list empties and refetches.
		handler.sendMessageDelayed(message, 2000);
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullToRefreshView
						.onHeaderRefreshComplete("上次刷新时间:"
								+ new Date().toLocaleString());
			}
		}, 1000);
	}

	/**
	 * 加载新闻
	 * */
	class getNewsAsyn extends AsyncTask<String, Void, String> {

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result is ignored and leaves the list and adapter unchanged.
			if (result != null) {
				try {
					JSONObject jso = new JSONObject(result);
					JSONArray jsa = jso.getJSONArray("rows");
					// Rows are appended, so page 2 extends page 1; a missing field makes getString
					// throw JSONException, leaving the rows added so far in the list without the
					// adapter being told.
					for (int i = 0; i < jsa.length(); i++) {
						Map<String, String> map = new HashMap<String, String>();
						JSONObject jsb = jsa.getJSONObject(i);
						map.put("newid", jsb.getString("newid"));
						map.put("title", jsb.getString("title"));
						map.put("datatime", jsb.getString("datatime"));
						map.put("content", jsb.getString("content"));
						map.put("is_read", jsb.getString("is_read"));
						map.put("news_url", jsb.getString("news_url"));
						list.add(map);
					}
					// With a footer refresh pending and an adapter present, notifying keeps the
					// scroll position; a first load or a header refresh sets a new adapter.
					if (isRefresh && adapter != null) {
						adapter.notifyDataSetChanged();
						isRefresh = false;
					} else {
						adapter = new newsAdapter();
						listview.setAdapter(adapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

		@Override
		protected String doInBackground(String... params) {
			// 加载新闻列表
			Map<String, String> params2 = new HashMap<String, String>();
			// page is read here on the background thread, after the handler has already changed
			// it.
			params2.put("page", page + "");
			String result = HttpUtility.postUrl(NEWS_URL, params2);
			Log.e("新闻列表数据返回", "参数=" + params2.toString() + "结果=" + result);
			return result;
		}

	}

	/**
	 * 适配器
	 * */
	class newsAdapter extends BaseAdapter {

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
			Hode hode = null;
			if (convertView == null) {
				hode = new Hode();
				convertView = LayoutInflater.from(NewsActivity.this).inflate(
						R.layout.news_listview_adapter, null);
				hode.img = (ImageView) convertView.findViewById(R.id.zzzzzz);
				hode.title = (TextView) convertView
						.findViewById(R.id.news_listview_title);
				// Each inflated view keeps its original title colours, so a recycled view turned
				// grey can be reset.
				hode.titleColors = hode.title.getTextColors();
				hode.time = (TextView) convertView
						.findViewById(R.id.news_listview_time);
				convertView.setTag(hode);
			} else {
				hode = (Hode) convertView.getTag();
			}
			hode.title.setText(list.get(position).get("title"));
			hode.time.setText(list.get(position).get("datatime"));
			// Titles marked "是" are greyed; all others get the saved colours back, because a
			// recycled view may still be grey.
			if (list.get(position).get("is_read").equals("是")) {// 已读过
				hode.title.setTextColor(getResources().getColor(
						R.color.c9d9d9d));
			} else {
				hode.title.setTextColor(hode.titleColors);
			}
			// The icon is drawn at random on every bind: below 0.3 gives news2, between 0.3 and
			// 0.6 gives news1, and anything else, including exactly 0.3, gives news3; 0.45 gives
			// news1 and 0.72 gives news3, so a row's icon can change when it scrolls back into
			// view.
			double ccc = Math.random();
			if (ccc > 0.3 && ccc < 0.6) {
				hode.img.setBackground(getResources().getDrawable(
						R.drawable.home_icon_news1));
			} else if (ccc < 0.3) {
				hode.img.setBackground(getResources().getDrawable(
						R.drawable.home_icon_news2));
			} else {
				hode.img.setBackground(getResources().getDrawable(
						R.drawable.home_icon_news3));
			}
			return convertView;
		}

		private class Hode {
			ImageView img;
			TextView title;
			ColorStateList titleColors;
			TextView time;
		}
	}

	/**
	 * The handler is created with the activity on the main thread, so its messages run there and
	 * can change list, page and adapter safely alongside the adapter.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 17:
				isRefresh = true;
				// page advances before the task starts, so the task fetches the following page.
				page++;
				new getNewsAsyn().execute("");
				break;
			case 18:
				// 下拉刷新从第一页重新加载
				page = 1;
				// The list is cleared and the adapter notified before fetching, so page 1 does not
				// land after the old rows.
				list.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				new getNewsAsyn().execute("");
				break;
			}
		}
	};

}

/*
 * Home screen. onCreate builds a fixed menu grid whose taps start the Activity class stored in
 * each Item. LoadAsyn then fetches the banners, the news and the store record one after another
 * off the UI thread, and onPostExecute fills each part whose reply is usable. The banner pager
 * reads headList through BannerAdapter, and each news row starts ReadNewsAsyn and opens the detail
 * screen. A reply that failed or came back empty leaves its part of the screen unchanged.
 */
package ralvevio;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.MyGridView;
import com.shop.helputil.TusSharedPreference;
import com.shop.maintenance.MaintenanceActivity;
import com.shop.promotion.PromotionActivity;

import java.util.ArrayList;
import java.util.HashMap;

import my_view.BannerFragment;

import pribebex.StaffActivity;
import pribebex.WoDe_DingDan;
import pribebex.Yu_E;

import syratro.NewsActivity;
import syratro.QuickShopActivity;

import utils.Exit_Util;
import utils.HttpUtility;
import utils.MyUtil;
import utils.URLinterface;

/**
 * 首页: 轮播图, 新闻标题, 功能菜单. On load it also stores the agent's own store record with
 * tsp.setInfo, which the order screens read back with getInfo().
 */
public class HomeActivity extends FragmentActivity {

	private ViewPager home_viewpager;
	private LinearLayout home_news_lin;
	private MyGridView home_grid;
	/**
	 * Full image URLs in banner order. The list is filled completely before the adapter is set, so
	 * the pager never sees a partial list.
	 */
	private ArrayList<String> headList = new ArrayList<String>();
	/**
	 * The grid shows the items in list order, so a tapped position indexes this list directly.
	 */
	private ArrayList<Item> list_menu = new ArrayList<Item>();
	private TusSharedPreference tsp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Exit_Util.getInstance().addActivity(this);
		setContentView(R.layout.home_activity);
		tsp = new TusSharedPreference(this);
		home_viewpager = (ViewPager) findViewById(R.id.home_viewpager);
		home_news_lin = (LinearLayout) findViewById(R.id.home_news_lin);
		home_grid = (MyGridView) findViewById(R.id.home_grid);
		// The menu is built before loading starts, so the grid works even when every request
		// fails.
		initMenu();
		new LoadAsyn().execute();
	}

	private void initMenu() {
		list_menu.add(new Item("快速进货", R.drawable.home_quickly_stock, QuickShopActivity.class));
		list_menu.add(new Item("按单进货", R.drawable.home_list_stock, AnDanJinHuo.class));
		list_menu.add(new Item("查报单", R.drawable.home_order_inquire, ChaBaoDan.class));
		list_menu.add(new Item("查销量", R.drawable.home_sales_inquire, ChaXiaoLiang.class));
		list_menu.add(new Item("查回款", R.drawable.home_remit_money, ChaHuiKuang.class));
		list_menu.add(new Item("汇款确认", R.drawable.home_transfer_confirm, HuiKuangQueRen.class));
		list_menu.add(new Item("查型号", R.drawable.home_model_inquire, ChaXingHao.class));
		list_menu.add(new Item("欠货查询", R.drawable.home_owed_inquire, QianHuoChaXun.class));
		list_menu.add(new Item("门店档案", R.drawable.home_store_file, MenDianDangAn.class));
		list_menu.add(new Item("完成情况", R.drawable.home_resultsale, WanChengQingKuang.class));
		list_menu.add(new Item("我的订单", R.drawable.home_dingdan_inquire, WoDe_DingDan.class));
		list_menu.add(new Item("余额查询", R.drawable.more_balance_inquire, Yu_E.class));
		list_menu.add(new Item("新闻", R.drawable.home_icon_news, NewsActivity.class));
		list_menu.add(new Item("促销活动", R.drawable.home_salespromotion, PromotionActivity.class));
		list_menu.add(new Item("维修服务", R.drawable.home_maintenance, MaintenanceActivity.class));
		list_menu.add(new Item("员工管理", R.drawable.staff_management_new_ues, StaffActivity.class));
		list_menu.add(new Item("更多", R.drawable.home_icon_more, HomeMore.class));
		home_grid.setAdapter(new AdaptHomeMenu());
		home_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid's adapter reads list_menu, so the tapped position selects the Item
				// whose class is started.
				startActivity(new Intent(HomeActivity.this, list_menu.get(position).cls));
			}
		});
	}

	/** 新闻标题: one row per news item; a tap marks it read and opens the detail. */
	private void showNews(JSONArray rows) {
		// Cleared first so a repeated call replaces the rows instead of adding to them.
		home_news_lin.removeAllViews();
		for (int i = 0; i < rows.size(); i++) {
			// Declared final so the click listener below can capture the id of its own row.
			final String newsid = rows.getJSONObject(i).getString("id");
			TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.item_home_news,
					home_news_lin, false);
			row.setText(rows.getJSONObject(i).getString("title"));
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The read mark is sent in the background while the detail screen opens at
					// once; its reply is not waited for.
					new ReadNewsAsyn(newsid).execute();
					Intent in = new Intent(HomeActivity.this, HomeNewDeailtActivity.class);
					in.putExtra("newsid", newsid);
					startActivity(in);
				}
			});
			home_news_lin.addView(row);
		}
	}

	/** 轮播图, 新闻, 门店信息: three queries in turn, shown together. */
	class LoadAsyn extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			String dwdm = MyUtil.getUserDataXX("DWDM", HomeActivity.this);
			HashMap<String, String> has = new HashMap<String, String>();
			// The three requests run one after another. The result array fixes their slots: 0 for
			// banners, 1 for news and 2 for the store record.
			String banner = HttpUtility.postUrl(URLinterface.LunBoTu, has);
			String news = HttpUtility.postUrl(URLinterface.URL + URLinterface.urlNewList, has);
			HashMap<String, String> info = new HashMap<String, String>();
			info.put("agent_code", dwdm);
			String store = HttpUtility.postUrl(URLinterface.URL + URLinterface.urlMenDianDangAnXiangQing, info);
			return new String[] { banner, news, store };
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
			// A reply is used only when it is not "neterror" and contains no empty array, so
			// {"rows":[]} is skipped.
			if (!result[0].equals("neterror") && !result[0].contains(":[]}")) {
				JSONArray rows = JSONObject.parseObject(result[0]).getJSONArray("rows");
				for (int i = 0; i < rows.size(); i++) {
					// Each row's image field is a path added to Image_URL.
					headList.add(URLinterface.Image_URL + rows.getJSONObject(i).getString("image"));
				}
				// The adapter is set only after headList is full, so its count is final from the
				// start.
				home_viewpager.setAdapter(new BannerAdapter(getSupportFragmentManager()));
			}
			if (!result[1].equals("neterror") && !result[1].contains(":[]}")) {
				showNews(JSONObject.parseObject(result[1]).getJSONArray("rows"));
			}
			// 门店信息: {"rows":[{contact_man, agent_tel, agent_address, qyzk, ...}]}
			if (!result[2].equals("neterror") && !result[2].contains(":[]}")) {
				// Saved as the raw JSON text. TianXieDingDan's showStore and SubmitAsyn read the
				// first entry of rows from it.
				tsp.setInfo(result[2]);
			}
		}
	}

	/** 标记已读; the reply is not read. */
	class ReadNewsAsyn extends AsyncTask<Void, Void, String> {
		private String newsid;

		public ReadNewsAsyn(String newsid) {
			this.newsid = newsid;
		}

		@Override
		protected String doInBackground(Void... params) {
			HashMap<String, String> has = new HashMap<String, String>();
			has.put("newid", newsid);
			// The user code is URL-encoded before sending, and the action field asks the server to
			// insert a read record.
			has.put("yhdm", MyUtil.textToUrlCode(MyUtil.getUserDataXX("YHDM", HomeActivity.this)));
			has.put("action", "insert");
			return HttpUtility.postUrl(URLinterface.URL + URLinterface.urlReadNewListS, has);
		}
	}

	class BannerAdapter extends FragmentPagerAdapter {

		public BannerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets the whole URL list plus its own index in the arguments, from which it
			// picks its image.
			BannerFragment bannerFragment = new BannerFragment(headList);
			Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			bannerFragment.setArguments(bundle);
			return bannerFragment;
		}

		@Override
		public int getCount() {
			return headList.size();
		}
	}

	private class Item {
		String name;
		int img;
		Class<?> cls;

		Item(String name, int img, Class<?> cls) {
			this.name = name;
			this.img = img;
			this.cls = cls;
		}
	}

	// 主页功能视图
	private class AdaptHomeMenu extends BaseAdapter {

		@Override
		public int getCount() {
			return list_menu.size();
		}

		@Override
		public Object getItem(int position) {
			return list_menu.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflated with no parent, so the grid supplies the layout params of each cell.
				convertView = LayoutInflater.from(HomeActivity.this).inflate(R.layout.item_home_menu, null);
			}
			((ImageView) convertView.findViewById(R.id.item_home2_img))
					.setImageResource(list_menu.get(position).img);
			((TextView) convertView.findViewById(R.id.item_home2_txt))
					.setText(list_menu.get(position).name);
			// The count badge is hidden on every cell; image, text and badge are set on each call,
			// so recycled cells show no stale content.
			convertView.findViewById(R.id.item_home2_num).setVisibility(View.GONE);
			return convertView;
		}
	}
}

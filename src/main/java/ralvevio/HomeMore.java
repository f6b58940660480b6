/*
 * Shows a back button and a grid of five shortcut tiles, each of which opens another screen.
 * initData builds the Item list, attaches AdaptHomeMenu to draw icons, labels and an optional
 * count badge, and registers a click listener. The listener picks the target activity by comparing
 * the tapped tile's label, so the order of the tiles and the dispatch are independent of each
 * other.
 */
package ralvevio;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.BaseActivity;
import com.shop.helputil.MyGridView;
import com.shop.order.NotReceivingActivity;

import java.util.ArrayList;

import utils.MyUtil;

import pribebex.NotPaymentActivity;
import pribebex.StatementsActivity;
import pribebex.WoDeHuiKuangDan_Activity;

public class HomeMore extends BaseActivity {

	private ImageView hm_img_back;

	private MyGridView hm_grd_kuozhang;
	/**
	 * Tiles in display order. initData fills this list, and both the adapter and the click
	 * listener read the same list object, so a position means the same tile in both.
	 */
	private ArrayList<Item> list_kuozhang = new ArrayList<Item>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homemore);

		initView();
		initData();
	}

	private void initData() {
		// Every tile gets "0" as its count, which AdaptHomeMenu treats as no badge. The tiles are
		// added below in a different order than they are created here, and that add order is the
		// order shown.
		Item zxcx = new Item("装箱查询", R.drawable.home_packing_inquire, "0");
		Item zbdz = new Item("总部对账", R.drawable.more_check_bill, "0");
		Item hkcx = new Item("汇款查询", R.drawable.more_transfer_inquire, "0");
		Item wlcx = new Item("物流查询", R.drawable.more_express_inquire, "0");
		Item dfk = new Item("待付款", R.drawable.more_be_paid, "0");

		list_kuozhang.clear();

		list_kuozhang.add(zbdz);
		list_kuozhang.add(hkcx);
		list_kuozhang.add(wlcx);
		list_kuozhang.add(dfk);
		list_kuozhang.add(zxcx);

		hm_grd_kuozhang.setAdapter(new AdaptHomeMenu(list_kuozhang));
		MyUtil.setGridViewHight(hm_grd_kuozhang, 3);
		hm_grd_kuozhang.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Dispatch is by label, so each string here must exactly match the one given in
				// initData. A label with no match does nothing.
				String name = list_kuozhang.get(position).getName();

				if (name.equals("装箱查询")) {
					// 装箱查询

					Intent intent1 = new Intent(HomeMore.this,
							ZhuangXiangChaXun.class);
					startActivity(intent1);
				} else if (name.equals("总部对账")) {
					// 总部对账

					Intent intent3 = new Intent(HomeMore.this,
							StatementsActivity.class);
					startActivity(intent3);
				} else if (name.equals("汇款查询")) {
					// 汇款查询

					Intent intent2 = new Intent(HomeMore.this,
							WoDeHuiKuangDan_Activity.class);
					startActivity(intent2);
				} else if (name.equals("物流查询")) {
					// 物流查询

					Intent intent4 = new Intent(HomeMore.this,
							NotReceivingActivity.class);
					startActivity(intent4);

				} else if (name.equals("待付款")) {
					// 待付款

					Intent intent5 = new Intent(HomeMore.this,
							NotPaymentActivity.class);
					startActivity(intent5);
				}
			}
		});

		hm_img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HomeMore.this.finish();
			}
		});
	}

	private void initView() {
		hm_img_back = (ImageView) findViewById(R.id.hm_img_back);
		hm_grd_kuozhang = (MyGridView) findViewById(R.id.hm_grd_kuozhang);
	}

	// 数据对象
	private class Item {

		private String name;
		/**
		 * Badge text stored as a string; the value "0" hides the badge.
		 */
		private String num;
		private int img;

		public Item(String name, int img, String numStr) {
			super();
			this.img = img;
			this.name = name;
			this.num = numStr;
		}

		public String getName() {
			return name;
		}

		public String getNum() {
			return num;
		}

		public int getImg() {
			return img;
		}
	}

	// 主页功能视图
	private class AdaptHomeMenu extends BaseAdapter {

		/**
		 * May be null, in which case getCount reports 0 and nothing is drawn.
		 */
		private ArrayList<Item> list = null;

		public AdaptHomeMenu(ArrayList<Item> lists) {
			list = lists;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * NewApi is suppressed because View.setBackground needs API level 16. Recycled rows reuse
		 * the ViewHode stored in their tag.
		 */
		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHode hode = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(HomeMore.this).inflate(
						R.layout.item_home_menu, null);
				hode = new ViewHode();
				hode.img = (ImageView) convertView
						.findViewById(R.id.item_home2_img);
				hode.name = (TextView) convertView
						.findViewById(R.id.item_home2_txt);
				hode.num = (TextView) convertView
						.findViewById(R.id.item_home2_num);
				convertView.setTag(hode);
			} else {
				hode = (ViewHode) convertView.getTag();
			}

			hode.img.setBackground(getResources().getDrawable(
					list.get(position).getImg()));
			hode.name.setText(list.get(position).getName());

			String n = list.get(position).getNum();

			// A count of exactly "0" hides the badge with GONE so it takes no space; any other
			// value is shown as the badge text.
			if (n.equals("0")) {
				hode.num.setVisibility(View.GONE);
			} else {
				hode.num.setVisibility(View.VISIBLE);
				hode.num.setText(n);
			}

			return convertView;
		}

		private class ViewHode {
			ImageView img;
			TextView name;
			TextView num;
		}

	}

}

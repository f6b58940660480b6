/*
 * Shows the saved purchase-order items as an editable list and lets the user delete them one at a
 * time. onCreate binds the views, opens MytabCursor over a writable MyDatabaseHelper database and
 * loads every Produce row from find() into bianji_date, which the adapter reads directly. A delete
 * confirmed in the dialog removes the row by id, then a background Runnable posts REFRESHING1 to
 * handler1, which reloads bianji_date and installs a fresh adapter on the main thread. Both header
 * controls leave the screen in the same way, depending on the "from" extra, and onDestroy clears
 * pending refreshes before closing the helper.
 */
package pelvabex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import melvatix.KuaiSuJinHuo_JinHuoDan;

import utils.Exit_Util;
import utils.IMAGEUtils;
import utils.MyDatabaseHelper;
import utils.MytabCursor;
import utils.Produce;
import utils.URLinterface;

/**
 * @说明 进货编辑页面
 * 
 */
public class Jin_Huo_Dan_Bian_Ji_Avtivity extends Activity {
	private TextView text_title_bianji_wancheng;
	private int nums = 0;
	private ImageView back_jinhuodan_wancheng;
	private ListView list_jinhuodan_wancheng;
	private LinearLayout lin_06, lin_07;
	private TextView jinhuodan_bianji_xuanzhong_num;
	private MytabCursor cur3;
	private SQLiteOpenHelper helper3 = null;
	private JinHuoDanBianJi_listview_Adapt jinhuodan_adapt;
	private List bianji_date = null;
	private String from;
	public static List list1 = new ArrayList();
	protected static final int REFRESHING1 = 0;
	public static HashMap<Integer, Boolean> checkedYN = new HashMap<Integer, Boolean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 将本activity加到Exit_Util中进行管理
		Exit_Util.getInstance().addActivity(this);
		setContentView(R.layout.jinhuodan_banji_wancheng);
		// Caller-supplied origin; only the value "shop" changes how the screen is left.
		from = getIntent().getStringExtra("from");
		// Views must be bound before the listeners and adapter below are attached to them.
		init();
		helper3 = new MyDatabaseHelper(Jin_Huo_Dan_Bian_Ji_Avtivity.this);
		cur3 = new MytabCursor(helper3.getWritableDatabase());
		// The list snapshot the adapter reads; it is replaced only by the REFRESHING1 handler
		// after a delete.
		bianji_date = cur3.find();
		text_title_bianji_wancheng
				.setOnClickListener(new WanCheng_OnClickListener());
		back_jinhuodan_wancheng
				.setOnClickListener(new JInHuoDan_BackOnClickListener());
		jinhuodan_adapt = new JinHuoDanBianJi_listview_Adapt();
		list_jinhuodan_wancheng.setAdapter(jinhuodan_adapt);
	}

	private void init() {
		jinhuodan_bianji_xuanzhong_num = (TextView) findViewById(R.id.jinhuodan_bianji_xuanzhong_num);
		list_jinhuodan_wancheng = (ListView) findViewById(R.id.list_jinhuodan_wancheng);
		lin_07 = (LinearLayout) findViewById(R.id.lin_07);
		text_title_bianji_wancheng = (TextView) findViewById(R.id.text_title_bianji_wancheng);
		back_jinhuodan_wancheng = (ImageView) findViewById(R.id.back_jinhuodan_wancheng);
	}

	/**
	 * @说明 进货单完成
	 * 
	 */
	class WanCheng_OnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Coming from "shop" simply returns to the previous screen; any other origin opens
			// KuaiSuJinHuo_JinHuoDan first, so the user lands on the order page.
			if (from.equals("shop")) {
				finish();
			} else {
				Intent into = new Intent(Jin_Huo_Dan_Bian_Ji_Avtivity.this,
						KuaiSuJinHuo_JinHuoDan.class);
				startActivity(into);
				finish();
			}
		}

	}

	/**
	 * @说明 进货单返回
	 * 
	 */
	class JInHuoDan_BackOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Same branching as the finish button, so the back icon and the title lead to the same
			// place.
			if (from.equals("shop")) {
				finish();
			} else {
				Intent into = new Intent(Jin_Huo_Dan_Bian_Ji_Avtivity.this,
						KuaiSuJinHuo_JinHuoDan.class);
				startActivity(into);
				finish();
			}
		}

	}

	/**
	 * 进货单编辑列表，可删除商品
	 * 
	 */
	class JinHuoDanBianJi_listview_Adapt extends BaseAdapter {
		private TextView jinhuodan_title;
		private TextView jinhuodan_xinghao;
		private TextView jinhuodan_guige;
		private TextView jinhuodan_pice;
		private ImageView shangping_show;
		private CheckBox check_bianji;

		@Override
		public int getCount() {
			// Row count follows the current bianji_date list, so a reload plus a new adapter is
			// what makes a deletion visible.
			return bianji_date.size();
		}

		@Override
		public Object getItem(int position) {
			return bianji_date.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = null;
			ViewHode holer;
			// Inflate and look up child views only for new rows; recycled rows take their holder
			// from the tag.
			if (convertView == null) {
				holer = new ViewHode();
				view = getLayoutInflater().inflate(
						R.layout.jinhuodanbianji_listview_item, null);
				holer.jinhuodan_wancheng_delet = (ImageView) view
						.findViewById(R.id.jinhuodan_wancheng_delet);
				holer.jinhuodan_title = (TextView) view
						.findViewById(R.id.jinhuodan_wancheng_biaoti);
				holer.jinhuodan_xinghao = (TextView) view
						.findViewById(R.id.jinhuodan_wancheng_xinghao);
				holer.jinhuodan_guige = (TextView) view
						.findViewById(R.id.jinhuodan_wancheng_guige);
				holer.jinhuodan_pice = (TextView) view
						.findViewById(R.id.jinhuodan_wancheng_jiage);
				holer.shangping_show = (ImageView) view
						.findViewById(R.id.jinhuodan_wancheng_tupian);
				view.setTag(holer);
			} else {
				view = convertView;
				holer = (ViewHode) view.getTag();
			}
			// Every bind rewrites all fields, because a recycled row still shows the previous
			// item's data.
			holer.jinhuodan_title.setText(((Produce) bianji_date.get(position))
					.getName());
			holer.jinhuodan_guige
					.setText("规格:" + ((Produce) bianji_date.get(position))
							.getSize());
			holer.jinhuodan_xinghao
					.setText("型号:" + ((Produce) bianji_date.get(position))
							.getMode());
			holer.jinhuodan_pice
					.setText("¥"
							+ MytabCursor
									.gs_Float(((Produce) bianji_date
											.get(position)).getPice()));
			// The image address is Image_URL followed by "salsa/product_photo/" and the item's
			// picture name.
			IMAGEUtils.displayImage(
					URLinterface.Image_URL
							+ "salsa/product_photo/"
							+ ((Produce) bianji_date.get(position)).getPic(),
					holer.shangping_show);
			// The listener is replaced on every bind so it captures this row's position rather
			// than the one the recycled view had before.
			holer.jinhuodan_wancheng_delet
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Deletion goes through a confirmation dialog rather than happening on
							// tap.
							ClearHistoryDialog(position);
						}
					});
			return view;

		}

		class ViewHode {
			TextView jinhuodan_title;
			TextView jinhuodan_xinghao;
			TextView jinhuodan_guige;
			TextView jinhuodan_pice;
			ImageView shangping_show;
			ImageView jinhuodan_wancheng_delet;
			CheckBox check_bianji;
		}

	}

	private void ClearHistoryDialog(final int position) {
		View clearView = LayoutInflater.from(
				Jin_Huo_Dan_Bian_Ji_Avtivity.this).inflate(
				R.layout.dialog_delete_product, null);
		TextView delete = (TextView) clearView.findViewById(R.id.sureclear);
		TextView not = (TextView) clearView.findViewById(R.id.notclear);
		final Dialog clearDialog = new Dialog(
				Jin_Huo_Dan_Bian_Ji_Avtivity.this, R.style.exit_dialog);
		clearDialog.setCancelable(true);
		clearDialog.setContentView(clearView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deletes by the item's database id; the position was captured when the row was
				// bound and indexes the bianji_date list at that time.
				cur3.delete(((Produce) bianji_date.get(position)).getId());
				// The refresh is posted through handler1 so the list reload and adapter swap run
				// on the main thread.
				new Thread(new myThread1()).start();
				clearDialog.dismiss();
			}
		});

		not.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearDialog.dismiss();
			}
		});
		clearDialog.show();

	}

	/**
	 * 不交给父类处理，返回键不起作用
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.getRepeatCount();
		}
		// super.onKeyDown is never called, so the activity's default key handling is skipped for
		// every key.
		return false;
	}

	@Override
	protected void onDestroy() {
		// Drops a pending refresh so the handler cannot query cur3 after the helper below has
		// closed the database.
		handler1.removeMessages(REFRESHING1);
		if (helper3 != null) {
			helper3.close();
		}
		super.onDestroy();
	}
	class myThread1 implements Runnable 
	{
		public void run()
		{
			Message message = new Message();
			message.what = REFRESHING1;
			handler1.sendMessage(message);	
		}
	}
	/**
	 * Created without a Looper, so it runs on the thread that built the activity, the main thread,
	 * where touching the ListView is allowed.
	 */
	private Handler handler1= new Handler() 
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what) 
			{
			case REFRESHING1:
				// A new adapter is set instead of notifying the old one; both read the replaced
				// bianji_date field.
				bianji_date = cur3.find();
				jinhuodan_adapt = new JinHuoDanBianJi_listview_Adapt();
				list_jinhuodan_wancheng.setAdapter(jinhuodan_adapt);
				break;

			default:
				break;
			}
		}
	};

}

/*
 * Shows a product list read from the local SQLite database through MytabCursor.find(), once, in
 * onCreate. Each row displays a Produce object's name, model, size and quantity. The back image
 * closes the screen, and the database helper is closed in onDestroy.
 */
package pelvabex;

import android.app.Activity;
import android.database.sqlite.SQLiteOpenHelper;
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

import java.util.List;

import utils.MyDatabaseHelper;
import utils.MytabCursor;
import utils.Produce;

// 产品清单

public class ChanPinQingDanLieBiao extends Activity {

	private ListView qingdanliebaio_listview;
	private MyQingDanAdapter myqingdanadapt;
	private ImageView jinhuodanmingxi_fanhui;

	/**
	 * Opened in onCreate and closed in onDestroy, so the database stays open while the screen
	 * exists.
	 */
	private SQLiteOpenHelper helper5 = null;
	private MytabCursor cur5;

	List qingdanList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chanpinqingdan);

		helper5 = new MyDatabaseHelper(ChanPinQingDanLieBiao.this);
		cur5 = new MytabCursor(helper5.getWritableDatabase());
		// The list is read once, so later changes to the table appear only when the activity is
		// created again.
		qingdanList = cur5.find();
		init();
		myqingdanadapt = new MyQingDanAdapter();
		qingdanliebaio_listview.setAdapter(myqingdanadapt);

		jinhuodanmingxi_fanhui.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void init() {
		jinhuodanmingxi_fanhui = (ImageView) findViewById(R.id.jinhuodanmingxi_fanhui);
		qingdanliebaio_listview = (ListView) findViewById(R.id.qingdanliebaio_listview);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (helper5 != null) {
			helper5.close();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, Back included, is passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.getRepeatCount();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Reads qingdanList directly and casts each element to Produce.
	 */
	class MyQingDanAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return qingdanList.size();
		}

		public Object getItem(int position) {
			return qingdanList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row view is inflated for every call; convertView is not reused.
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

			qingdan_biaoti.setText(((Produce) qingdanList.get(position))
					.getName());
			qingdan_guige.setText(" 规格: "
					+ ((Produce) qingdanList.get(position)).getSize());
			qingdan_xinghao.setText("型号: "
					+ ((Produce) qingdanList.get(position)).getMode());
			// The quantity gets an "X" prefix; for example, getNum() of 3 shows as "X3".
			qingdan_shuliang.setText("X"
					+ ((Produce) qingdanList.get(position)).getNum());
			return layout;
		}

	}

}

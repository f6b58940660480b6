/*
 * List adapter for payment rows, each showing the order code, a product title and photo taken from
 * productInfo, the amount paid and the delivery address, plus a checkbox and a clickable center
 * area. Row views are built once per position and kept in lmap together with a ViewHower holder
 * stored as the view's tag. On every getView call the two listeners given through the setters are
 * attached, and the row position is stored under R.id.position so a listener can tell which row
 * fired. Rows already on screen pick up a changed listener only when getView runs for them again.
 */
package pribebex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.IMAGEUtils;
import utils.MytabCursor;
import utils.URLinterface;

public class PaymentAdapter extends BaseAdapter {
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

	private View.OnClickListener onClickListener;
	private Context context;
	private ViewHower viewHower;

	public PaymentAdapter(Context context, List<Map<String, String>> list) {
		this.context = context;
		// The list is kept by reference, so getCount and getView reflect whatever the caller's
		// list holds.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextView number;
		TextView type;
		TextView title;
		TextView content;
		TextView address;
		ImageView image;
		TextView sfknum;
		View view = null;

		if (lmap.get(position) == null) {

			view = LayoutInflater.from(context).inflate(
					R.layout.payment_listview_item, null);
			number = (TextView) view.findViewById(R.id.payment_listview_ddnum);
			type = (TextView) view.findViewById(R.id.payment_listviw_type);
			image = (ImageView) view.findViewById(R.id.payment_listview_image);
			title = (TextView) view.findViewById(R.id.payment_listview_title);
			content = (TextView) view
					.findViewById(R.id.payment_listview_content);
			address = (TextView) view
					.findViewById(R.id.payment_listview_address);
			sfknum = (TextView) view.findViewById(R.id.sfknum);
			number.setText("订单编号:" +list.get(position).get("back_code"));
			String allText = list.get(position).get("productInfo");
			// productInfo is expected as "title||image", e.g. "Lamp||a.jpg" sets the title "Lamp"
			// and loads salsa/product_photo/a.jpg; a value without "||" sets neither.
			if (allText != null && !allText.isEmpty() && !allText.equals(" ")) {
				String[] allSz = allText.split("\\|\\|");
				if (allSz.length > 1) {
					title.setText(allSz[0]);
					// The photo is requested only when the second part contains ".jpg" or ".png";
					// otherwise the image view keeps its layout default.
					if (allSz[1].indexOf(".jpg") != -1
							|| allSz[1].indexOf(".png") != -1) {
						IMAGEUtils.displayImage(URLinterface.Image_URL
								+ "salsa/product_photo/" + allSz[1],
								image);
					}
				}
			}
			sfknum.setText("实付款:¥"+MytabCursor.gs_Float(list.get(position).get("yf_amount")));
			address.setText("送货地址:" +list.get(position).get("arr_address"));
			
			viewHower = new ViewHower();
			viewHower.cb = (CheckBox) view.findViewById(R.id.ckeckbox_payment);
			viewHower.centerView = view.findViewById(R.id.center_view);
			lmap.put(position, view);
			view.setTag(viewHower);
		} else {
			view = lmap.get(position);
			viewHower = (ViewHower) view.getTag();
		}
		// Set on every call, not only on creation, so listeners supplied after a row was built
		// still reach it.
		viewHower.cb.setOnCheckedChangeListener(onCheckedChangeListener);
		viewHower.cb.setTag(R.id.position, position);
		viewHower.centerView.setOnClickListener(onClickListener);
		viewHower.centerView.setTag(R.id.position, position);

		return view;
	}

	/**
	 * Stores the checkbox listener that getView attaches to each row's CheckBox.
	 */
	public void setOnClickListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
		this.onCheckedChangeListener = onCheckedChangeListener;
	}

	public void setViewOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	/**
	 * Downloads the bitmap at the URL in params[0] off the UI thread and sets it on the given
	 * ImageView; any exception leaves the result null, which is then passed to setImageBitmap.
	 */
	class GetPicAsyn extends AsyncTask<String, Void, Bitmap> {

		private ImageView image;

		public GetPicAsyn(ImageView image) {
			this.image = image;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			image.setImageBitmap(result);
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			try {
				URL url = new URL(params[0]);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setDoInput(true);
				conn.connect();

				InputStream input = conn.getInputStream();
				// 将Stream转换来Bitmap对象
				bitmap = BitmapFactory.decodeStream(input);

			} catch (Exception e) {
			}
			return bitmap;
		}

	}

	/**
	 * Holder kept as the row view's tag so reuse from lmap can reach the checkbox and center view
	 * without another lookup.
	 */
	class ViewHower {
		CheckBox cb;
		View centerView;
	}
}

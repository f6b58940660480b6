/*
 * Adapter that shows a list of JSONObject products as rows holding name, model, size, price and
 * picture. Rows are reused through a ViewHoler kept in the view tag, so the view lookups run once
 * per inflated row. Prices go through MytabCursor.gs_Float. Pictures load via IMAGEUtils from the
 * image base URL plus the product photo folder. The delete icon from the shared row layout is
 * hidden.
 */
package norlevio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import utils.IMAGEUtils;
import utils.MytabCursor;
import utils.URLinterface;

public class New_Adapt extends BaseAdapter {

	private List list;
	private Context context;
	private LayoutInflater myinInflater;
	private TextView title;
	private TextView mode;
	private TextView pice;
	private TextView size;
	private ImageView shangping;
	private CheckBox check;
	private int selectNum = 0;
	
	public New_Adapt(List list, Context context) {
		this.list = list;
		this.context = context;
		myinInflater = LayoutInflater.from(context);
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
		ViewHoler holer = null;
		if (convertView == null) {
			holer = new ViewHoler();
			convertView = myinInflater.inflate(R.layout.jinhuodanbianji_listview_item, null);
			holer.new_title = (TextView) convertView.findViewById(R.id.jinhuodan_wancheng_biaoti);
			holer.new_xinghao = (TextView) convertView.findViewById(R.id.jinhuodan_wancheng_xinghao);
			holer.new_guige = (TextView) convertView.findViewById(R.id.jinhuodan_wancheng_guige);
			holer.new_jiage = (TextView) convertView.findViewById(R.id.jinhuodan_wancheng_jiage);
			holer.new_img = (ImageView) convertView.findViewById(R.id.jinhuodan_wancheng_tupian);
			holer.new_dele = (ImageView) convertView.findViewById(R.id.jinhuodan_wancheng_delet);
			// The delete icon is hidden only when the row is inflated; recycled rows keep that
			// state because getView never shows it.
			holer.new_dele.setVisibility(View.GONE);
			convertView.setTag(holer);
		} else {
			holer = (ViewHoler) convertView.getTag();
		}
		// Each element must be a JSONObject, or this cast throws.
		JSONObject object=(JSONObject) list.get(position);
		try {
			holer.new_title.setText(object.getString("product_name"));
			holer.new_xinghao.setText("型号:"+ object.getString("product_code").toString());
			holer.new_guige.setText("规格:"+ object.getString("product_size").toString());
			holer.new_jiage.setText("¥"+ MytabCursor.gs_Float(object.getString("product_price").toString()));
			// Image address is Image_URL + "salsa/product_photo/" + product_image; loading is
			// handed to IMAGEUtils.
			IMAGEUtils.displayImage(URLinterface.Image_URL	+ "salsa/product_photo/"+object.getString("product_image").toString(), holer.new_img);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public class ViewHoler {
		TextView new_title;
		TextView new_xinghao;
		TextView new_guige;
		TextView new_jiage;
		ImageView new_img;
		ImageView new_dele;
	}
}

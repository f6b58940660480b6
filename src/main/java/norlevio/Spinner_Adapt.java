/*
 * Adapter for a bank spinner. Each element is a JSONObject whose "bank_image" name is looked up in
 * MyApplication.getBankMap() to find a drawable resource, which becomes the background of the
 * row's image.
 */
package norlevio;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.iDengBao.PlaceOrder.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import utils.IMAGEUtils;
import utils.MyApplication;
import utils.URLinterface;

public class Spinner_Adapt extends BaseAdapter {
	private Context context;
	private LayoutInflater myinInflater;
	private ImageView bank_img;
	private List list;
	
	public Spinner_Adapt(List list, Context context) {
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
		View layout;
		// A new row is inflated on every call; convertView is not reused.
		layout = myinInflater.inflate(R.layout.spinner_item, null);
		bank_img = (ImageView) layout.findViewById(R.id.bank_img);
		
		try {
			String bankname = ((JSONObject) list.get(position)).getString("bank_image");
			// The map value is cast to Integer and unboxed. An unknown bank name yields null and
			// throws, which the catch below absorbs, leaving the image blank.
			bank_img.setBackgroundResource((Integer)MyApplication.getBankMap().get(bankname));					
		} catch (Exception e) {
			e.printStackTrace();
		}		

		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		final ImageView lv = new ImageView(context);
		try {
			IMAGEUtils.displayImage(URLinterface.Image_URL + "salsa/banklogo/"+((JSONObject)list.get(position)).getString("bank_image"), lv);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		lv.setLayoutParams(new ViewGroup.LayoutParams(100, 40));
		ll.addView(lv);
		return layout;
	}
}

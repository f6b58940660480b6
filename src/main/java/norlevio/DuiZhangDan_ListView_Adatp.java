/*
 * Adapter that turns a list of JSONObject statement records into list rows. Rows are reused
 * through a ViewHoler stored as the view tag. Each row shows type, date, amount and balance, with
 * amounts formatted by MytabCursor.gs_Float. The subsidy line appears only when "bte" does not
 * format to "0.00".
 */
package norlevio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import utils.MytabCursor;

public class DuiZhangDan_ListView_Adatp extends BaseAdapter {

	private List list;
	private Context context;
	private ListView listview;
	private LayoutInflater myinInflater;
	private TextView duizhangdan_leixing;
	private TextView duizhangdan_riqi;
	private TextView duizhangdan_jine;
	private TextView duizhangdan_jieyu;
	private TextView text_buteididaikuang;
	int num = 0;

	public DuiZhangDan_ListView_Adatp(List list,Context context,ListView listview) {
		this.list = list;
		this.context = context;
		this.listview = listview;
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
		// A new row is inflated and its views are looked up once, then cached in the tag; recycled
		// rows reuse the cached lookups.
		if (convertView == null) {
			holer = new ViewHoler();
			convertView = myinInflater.inflate(R.layout.wodeduizhangdan_listview_item, null);
			holer.duizhangdan_leixing = (TextView) convertView.findViewById(R.id.duizhangdan_leixing);
			holer.duizhangdan_riqi = (TextView) convertView.findViewById(R.id.duizhangdan_riqi);
			holer.duizhangdan_jine = (TextView) convertView.findViewById(R.id.duizhangdan_jine);
			holer.duizhangdan_jieyu = (TextView) convertView.findViewById(R.id.duizhangdan_jieyu);
			holer.text_buteididaikuang = (TextView) convertView.findViewById(R.id.text_buteididaikuang);
			convertView.setTag(holer);
		} else {
			holer = (ViewHoler) convertView.getTag();
		}
		// Every list element must be a JSONObject, or this cast throws.
		JSONObject object=(JSONObject) list.get(position);
		try {
			// The test compares the formatted text, so the line is hidden only when gs_Float
			// returns exactly "0.00".
			if (MytabCursor.gs_Float(object.getString("bte")).equals("0.00")) {
				holer.text_buteididaikuang.setVisibility(View.GONE);
			} else {
				// 复用的条目可能之前被隐藏
				holer.text_buteididaikuang.setVisibility(View.VISIBLE);
				holer.text_buteididaikuang.setText("补贴抵货款:¥ "+MytabCursor.gs_Float(object.getString("bte")));
			}
			holer.duizhangdan_leixing.setText(object.getString("opr_zy").toString());
			holer.duizhangdan_riqi.setText(object.getString("opr_date").toString());
			holer.duizhangdan_jine.setText("¥ "+MytabCursor.gs_Float(object.getString("total_amount").toString()));
			holer.duizhangdan_jieyu.setText("结余:¥"+MytabCursor.gs_Float(object.getString("store_amount").toString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public class ViewHoler {
		TextView duizhangdan_leixing;
		TextView duizhangdan_riqi;
		TextView duizhangdan_jine;
		TextView duizhangdan_jieyu;
		TextView text_buteididaikuang;
	}
}

/*
 * Adapter that shows payment-return records as list rows of date, amount, status and summary. Rows
 * are reused through a ViewHoler kept in the view tag. Although the list is typed as maps, each
 * element is cast to JSONObject when a row is filled. Amounts are formatted with
 * MytabCursor.gs_Float.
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import utils.MytabCursor;

public class WoDeHuiKuangDan_ListView_Adapt extends BaseAdapter {

	private List<Map<String, Object>> list;
	private Context context;
	private ListView listview;
	private LayoutInflater myinInflater;
	private TextView wudehuikuangdan_huikuang_riqi;
	private TextView wodehuikuangdan_huikuang_jine;
	private TextView huikuang_zhuangtai;
	private TextView text_huikuanzaiyao;
	int num = 0;

	public WoDeHuiKuangDan_ListView_Adapt(List<Map<String, Object>> list,Context context,ListView listview) {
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
		if (convertView == null) {
			holer = new ViewHoler();
			convertView = myinInflater.inflate(R.layout.wodehuikuangdan_listview_item, null);
			holer.wudehuikuangdan_huikuang_riqi = (TextView) convertView.findViewById(R.id.wudehuikuangdan_huikuang_riqi);
			holer.wodehuikuangdan_huikuang_jine = (TextView) convertView.findViewById(R.id.wodehuikuangdan_huikuang_jine);
			holer.huikuang_zhuangtai = (TextView) convertView.findViewById(R.id.huikuang_zhuangtai);
			holer.text_huikuanzaiyao = (TextView) convertView.findViewById(R.id.text_huikuanzaiyao);
			convertView.setTag(holer);
		} else {
			holer = (ViewHoler) convertView.getTag();
		}
		// The list type says Map, but elements must actually be JSONObject, or this cast throws.
		JSONObject object=(JSONObject) list.get(position);
		try {
			holer.wudehuikuangdan_huikuang_riqi.setText(object.getString("back_date"));
			holer.wodehuikuangdan_huikuang_jine.setText("¥"+ MytabCursor.gs_Float(object.getString("back_amount").toString()));
			holer.huikuang_zhuangtai.setText(object.getString("sts").toString());
			// get(...).toString() shows non-string values as their text form, unlike getString
			// used for the other fields.
			holer.text_huikuanzaiyao.setText("摘要:"+object.get("back_demo").toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public class ViewHoler {
		TextView wudehuikuangdan_huikuang_riqi;
		TextView wodehuikuangdan_huikuang_jine;
		TextView huikuang_zhuangtai;
		TextView text_huikuanzaiyao;
	}
}

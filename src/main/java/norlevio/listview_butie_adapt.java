/*
 * Binds a list of subsidy JSON objects to listview_butie_item rows showing bt_type, ljbte and ye.
 * Inflated rows are reused through a ViewHoler tag, and the rows are striped by position.
 */
package norlevio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.graphics.drawable.Drawable;

import com.example.iDengBao.PlaceOrder.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import utils.MytabCursor;

/**
 * 补贴 的适配器
 * 我的---补贴
 *
 */
public class listview_butie_adapt extends BaseAdapter {
	private List list = null;
	private Context context;
	private LayoutInflater myinInflater;
	private TextView text_butieleixing,leijibutie_item,yue_item;
	private ListView listview;
	public listview_butie_adapt(List list,Context context,ListView listview) {
		super();
		this.list = list;
		this.context = context;
		this.listview = listview;
		this.myinInflater = LayoutInflater.from(context);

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
	/**
	 * This counts getView calls, not rows; the alternate background follows the row position
	 * instead.
	 */
	int num = 0;  //记录 getView 的调用次数
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHoler holer=null;
        if (convertView == null) {
            holer = new ViewHoler();
            convertView = myinInflater.inflate(R.layout.listview_butie_item, null);
            holer.text_butieleixing=(TextView) convertView.findViewById(R.id.text_butieleixing);
            holer.relay_item=(RelativeLayout) convertView.findViewById(R.id.relay_item);
            // The layout's own background is captured once, at inflation. When a view that showed
            // an odd row is reused for an even one, e.g. inflated at position 1 and reused at 4,
            // that original background can then be put back.
            holer.defaultBg=holer.relay_item.getBackground();
            holer.leijibutie_item=(TextView) convertView.findViewById(R.id.leijibutie_item);
            holer.yue_item=(TextView) convertView.findViewById(R.id.yue_item);
            convertView.setTag(holer);
        }else {
            holer = (ViewHoler)convertView.getTag();
        }
        // Elements must be JSONObjects; the list is read as given at construction.
        JSONObject jsonObject = (JSONObject) list.get(position);
        // A missing key stops the remaining setText calls, so a recycled row keeps the previous
        // entry's text in those fields.
        try {
			holer.text_butieleixing.setText(jsonObject.getString("bt_type"));
			// Both amounts are formatted by MytabCursor.gs_Float and prefixed with ¥.
			holer.leijibutie_item.setText("¥"+MytabCursor.gs_Float(jsonObject.getString("ljbte").toString()));
			holer.yue_item.setText("¥"+MytabCursor.gs_Float(jsonObject.getString("ye").toString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
        num++;
        // Every odd-positioned row sets balance_bg_2; other rows get their original background back.
        if(position%2==1){
        	holer.relay_item.setBackgroundResource(R.drawable.balance_bg_2);
        }else {
        	holer.relay_item.setBackgroundDrawable(holer.defaultBg);
        }
		return convertView;
	}
	public class ViewHoler{
		TextView text_butieleixing,leijibutie_item,yue_item;
		RelativeLayout relay_item;
		Drawable defaultBg;
	}
}

/*
 * Binds a list of order JSON objects to rows of wode_dingdan_listview_item. getView inflates a row
 * once, caches its text views in a ViewHoler stored as the row's tag, and on every call fills them
 * from the JSONObject at that position. The list is kept as passed, so its size and order drive
 * getCount, getItem and the row numbers.
 */
package norlevio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import utils.MytabCursor;

/**
 * 我的   订单
 */
public class WoDe_DingDan_Listview_Adapt extends BaseAdapter {
	private List list = null;
	private Context context;
	private LayoutInflater myinInflater;
	private TextView text_dingdan_yue,changpin_shuliang,changpin_mingcheng,changpin_zhuangtai,
		changpin_fukuang,changpin_xiadanriqi,changpin_dizhi;
	public WoDe_DingDan_Listview_Adapt(List list,Context context) {
		super();
		this.list = list;
		this.context = context;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHoler holer=null;
        if (convertView == null) {
            holer = new ViewHoler();
            convertView = myinInflater.inflate(R.layout.wode_dingdan_listview_item, null);
            holer.text_dingdan_yue=(TextView) convertView.findViewById(R.id.text_dingdan_yue);
            holer.changpin_shuliang=(TextView) convertView.findViewById(R.id.changpin_shuliang);
            holer.changpin_mingcheng=(TextView) convertView.findViewById(R.id.changpin_mingcheng);
            holer.changpin_zhuangtai=(TextView) convertView.findViewById(R.id.changpin_zhuangtai);
            holer.changpin_fukuang=(TextView) convertView.findViewById(R.id.changpin_fukuang);
            holer.changpin_xiadanriqi=(TextView) convertView.findViewById(R.id.changpin_xiadanriqi);
            holer.changpin_dizhi=(TextView) convertView.findViewById(R.id.changpin_dizhi);
            holer.youhui_money=(TextView) convertView.findViewById(R.id.youhui_money);
            holer.order_money=(TextView) convertView.findViewById(R.id.order_money);
            convertView.setTag(holer);
        }else {
        	// Recycled rows keep the text of the row they last showed until the setText calls
        	// below overwrite it.
        	holer = (ViewHoler)convertView.getTag();
        }
        // Every element must be a JSONObject for this cast to succeed.
        JSONObject jsonObject = (JSONObject) list.get(position);
        // Row numbers are 1-based: position 0 shows "1". This is set outside the try, so it is
        // right even when a key is missing.
        holer.text_dingdan_yue.setText(position+1+"");
        // getString throws on a missing key, and the fields after it are left as they were; in a
        // recycled row with no "sts", for example, the status, payment, date and both amounts keep
        // the previous order's text.
        try {
        	holer.changpin_shuliang.setText(jsonObject.getString("back_num"));
			holer.changpin_mingcheng.setText(jsonObject.getString("back_code").toString());
			holer.changpin_zhuangtai.setText(jsonObject.getString("sts").toString());
			// Amounts go through MytabCursor.gs_Float before the ¥ or label prefix is added.
			holer.changpin_fukuang.setText("¥"+MytabCursor.gs_Float(jsonObject.getString("sf_amount").toString()));
			holer.changpin_xiadanriqi.setText(jsonObject.getString("back_date").toString());
			holer.youhui_money.setText("优惠金额："+MytabCursor.gs_Float(jsonObject.getString("bt_amount").toString()));
			holer.order_money.setText("订单金额："+MytabCursor.gs_Float(jsonObject.getString("back_amount").toString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}
	public class ViewHoler{
		TextView text_dingdan_yue,changpin_shuliang,changpin_mingcheng,changpin_zhuangtai,
		changpin_fukuang,changpin_xiadanriqi,changpin_dizhi,youhui_money,order_money;
	}
}

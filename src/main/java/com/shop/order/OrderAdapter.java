package com.shop.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

import java.util.List;
import java.util.Map;

/**
 * 订单列表的适配器：每行显示 name、number、address
 */
public class OrderAdapter extends BaseAdapter {
	private List<Map<String, String>> list;
	private LayoutInflater myinInflater;

	public OrderAdapter(Context context, List<Map<String, String>> list) {
		this.list = list;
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = myinInflater.inflate(R.layout.order_listview_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.order_item_name);
			holder.number = (TextView) convertView.findViewById(R.id.order_item_number);
			holder.address = (TextView) convertView.findViewById(R.id.order_item_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> map = list.get(position);
		holder.name.setText(map.get("name"));
		holder.number.setText(map.get("number"));
		holder.address.setText(map.get("address"));
		return convertView;
	}

	class ViewHolder {
		TextView name, number, address;
	}
}

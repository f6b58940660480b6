package com.shop.maintenance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

import java.util.List;

/**
 * 维修查询  搜索历史的适配器
 */
public class MaintenanceRecordAdapter extends BaseAdapter {
	private List<String> list;
	private LayoutInflater myinInflater;
	private int rowLayout;
	private int textId;

	public MaintenanceRecordAdapter(Context context, List<String> list) {
		this(context, list, R.layout.maintenance_search_listview_item, R.id.maintenance_text);
	}

	/** The same one-line rows on another row layout. */
	protected MaintenanceRecordAdapter(Context context, List<String> list, int rowLayout, int textId) {
		this.list = list;
		this.myinInflater = LayoutInflater.from(context);
		this.rowLayout = rowLayout;
		this.textId = textId;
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
			convertView = myinInflater.inflate(rowLayout, null);
			holder.text = (TextView) convertView.findViewById(textId);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text.setText(list.get(position));
		return convertView;
	}

	class ViewHolder {
		TextView text;
	}
}

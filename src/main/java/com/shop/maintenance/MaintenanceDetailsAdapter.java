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
 * 维修记录列表的适配器
 */
public class MaintenanceDetailsAdapter extends BaseAdapter {
	private List<MaintenanceDetailsUtil> list;
	private LayoutInflater myinInflater;

	public MaintenanceDetailsAdapter(Context context, List<MaintenanceDetailsUtil> list) {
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
			convertView = myinInflater.inflate(R.layout.details_listview_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.details_title);
			holder.time = (TextView) convertView.findViewById(R.id.details_time);
			holder.man = (TextView) convertView.findViewById(R.id.details_man);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MaintenanceDetailsUtil mdu = list.get(position);
		holder.title.setText(mdu.getDetailsName());
		holder.time.setText("维修时间：" + mdu.getDetailsTime());
		holder.man.setText("维修人员：" + mdu.getDetailsMan());
		return convertView;
	}

	class ViewHolder {
		TextView title, time, man;
	}
}

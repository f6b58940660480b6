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
 * 维修查询  用户列表的适配器
 */
public class MaintenanceUserAdapter extends BaseAdapter {
	private List<MaintenanceUserUtil> list;
	private LayoutInflater myinInflater;

	public MaintenanceUserAdapter(Context context, List<MaintenanceUserUtil> list) {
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
			convertView = myinInflater.inflate(R.layout.maintenance_user_listview_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.maintenance_user_name);
			holder.tel = (TextView) convertView.findViewById(R.id.maintenance_user_tel);
			holder.address = (TextView) convertView.findViewById(R.id.adrees);
			holder.time = (TextView) convertView.findViewById(R.id.maintenance_user_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MaintenanceUserUtil muu = list.get(position);
		holder.name.setText(muu.getUserName());
		holder.tel.setText(muu.getTelNumber());
		holder.address.setText("地址：" + muu.getAddress());
		holder.time.setText("安装时间：" + muu.getInstallTime());
		return convertView;
	}

	class ViewHolder {
		TextView name, tel, address, time;
	}
}

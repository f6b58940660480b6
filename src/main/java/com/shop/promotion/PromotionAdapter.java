package com.shop.promotion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

import java.util.List;

/**
 * 促销活动列表的适配器
 */
public class PromotionAdapter extends BaseAdapter {
	private List<PromotionUtil> list;
	private LayoutInflater myinInflater;

	public PromotionAdapter(Context context, List<PromotionUtil> list) {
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
			convertView = myinInflater.inflate(R.layout.promotion_listview_item, null);
			holder.content = (TextView) convertView.findViewById(R.id.promotion_item_content);
			holder.time = (TextView) convertView.findViewById(R.id.promotion_item_time);
			holder.type = (TextView) convertView.findViewById(R.id.promotion_item_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PromotionUtil ptu = list.get(position);
		holder.content.setText(ptu.getContent());
		holder.time.setText(ptu.getTime());
		holder.type.setText(ptu.getType());
		return convertView;
	}

	class ViewHolder {
		TextView content, time, type;
	}
}

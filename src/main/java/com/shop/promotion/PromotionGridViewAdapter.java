package com.shop.promotion;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.iDengBao.PlaceOrder.R;

import java.util.List;
import java.util.Map;

/**
 * 图片网格的适配器：每一项的 "item" 是一张 Bitmap
 */
public class PromotionGridViewAdapter extends BaseAdapter {
	private List<Map<String, Object>> list;
	private LayoutInflater myinInflater;

	public PromotionGridViewAdapter(Context context, List<Map<String, Object>> list) {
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
			convertView = myinInflater.inflate(R.layout.promotion_gridview_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.promotion_gridview_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.image.setImageBitmap((Bitmap) list.get(position).get("item"));
		return convertView;
	}

	class ViewHolder {
		ImageView image;
	}
}

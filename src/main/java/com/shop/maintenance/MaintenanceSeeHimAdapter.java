package com.shop.maintenance;

import android.content.Context;

import com.example.iDengBao.PlaceOrder.R;

import java.util.List;

/**
 * 新增维修  "查看他的产品"对话框列表的适配器
 */
public class MaintenanceSeeHimAdapter extends MaintenanceRecordAdapter {

	public MaintenanceSeeHimAdapter(Context context, List<String> list) {
		super(context, list, R.layout.seehim_listview_item, R.id.seehim_text);
	}
}

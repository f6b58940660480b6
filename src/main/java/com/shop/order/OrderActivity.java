/*
 * Shows an order list screen with five toggle buttons that act as a single-choice tab row.
 * onCreate binds the views through init, fills orderList with ten identical name/number/address
 * maps and hands them to OrderAdapter for the ListView, then wires each toggle. Checking any
 * toggle unchecks the other four, makes itself unclickable so a tap cannot uncheck it, and colours
 * its own text mred and the rest mblack. None of the toggle handlers touch the list, so the rows
 * shown stay the same whichever toggle is chosen.
 */
package com.shop.order;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.iDengBao.PlaceOrder.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderActivity extends Activity {
	private ListView orderListview;
	private ImageView orderBack;
	private TextView orderAdd;
	/**
	 * Backing rows for the adapter; each map carries the keys name, number and address.
	 */
	private List<Map<String, String>> orderList = new ArrayList<Map<String, String>>();
	private ToggleButton allTog;// 全部
	private ToggleButton nclTog;
	private ToggleButton nyhTog;// 未审核
	private ToggleButton nazTog;// 未安装
	private ToggleButton yazTog;// 已安装


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, because Android throws once the
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_activity);

		// init has to run before anything below, since every view field used afterwards is
		// assigned there and would otherwise be null.
		init();

		// Adds ten rows built from the same literal values, so the list shows ten identical
		// entries.
		for (int i = 0; i < 10; i++) {
			Map<String, String> orderMap = new HashMap<String, String>();
			orderMap.put("name", "张三");
			orderMap.put("number", "18000000000");
			orderMap.put("address", "上海市浦东新区沪南路万达广场");
			orderList.add(orderMap);
		}

		OrderAdapter orderAdapter = new OrderAdapter(OrderActivity.this,
				orderList);
		orderListview.setAdapter(orderAdapter);

		// The check is set before any listener is attached, so no handler fires and the clickable
		// and colour setup of the all branch is not applied at start.
		allTog.setChecked(true);
		// Each of the five handlers follows the same pattern with a different toggle selected.
		// Calling setChecked(false) on the others triggers their own listeners with isChecked
		// false, and those return at once, so the handlers do not recurse into each other.
		allTog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {// 全部
					// Making the checked toggle unclickable keeps a second tap from unchecking it,
					// so once one is chosen the group keeps a checked member until another toggle
					// is tapped.
					allTog.setClickable(false);
					nclTog.setClickable(true);
					nyhTog.setClickable(true);
					nazTog.setClickable(true);
					yazTog.setClickable(true);
					nclTog.setChecked(false);
					nyhTog.setChecked(false);
					nazTog.setChecked(false);
					yazTog.setChecked(false);

					// Red marks the selected toggle and black the other four.
					allTog.setTextColor(getResources().getColor(R.color.mred));
					nclTog.setTextColor(getResources()
							.getColor(R.color.mblack));
					nyhTog.setTextColor(getResources()
							.getColor(R.color.mblack));
					nazTog.setTextColor(getResources()
							.getColor(R.color.mblack));
					yazTog.setTextColor(getResources()
							.getColor(R.color.mblack));
				}
			}
		});
		nclTog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Like the all toggle, these react only when checked.
				if (!isChecked) return;
				// Same steps as the all handler, with this toggle as the selected one.
				allTog.setClickable(true);
				nclTog.setClickable(false);
				nyhTog.setClickable(true);
				nazTog.setClickable(true);
				yazTog.setClickable(true);
				allTog.setChecked(false);
				nyhTog.setChecked(false);
				nazTog.setChecked(false);
				yazTog.setChecked(false);

				allTog.setTextColor(getResources().getColor(R.color.mblack));
				nclTog.setTextColor(getResources().getColor(R.color.mred));
				nyhTog.setTextColor(getResources().getColor(R.color.mblack));
				nazTog.setTextColor(getResources().getColor(R.color.mblack));
				yazTog.setTextColor(getResources().getColor(R.color.mblack));
			}
		});
		nyhTog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (!isChecked) return;
				allTog.setClickable(true);
				nclTog.setClickable(true);
				nyhTog.setClickable(false);
				nazTog.setClickable(true);
				yazTog.setClickable(true);
				allTog.setChecked(false);
				nclTog.setChecked(false);
				nazTog.setChecked(false);
				yazTog.setChecked(false);

				allTog.setTextColor(getResources().getColor(R.color.mblack));
				nclTog.setTextColor(getResources().getColor(R.color.mblack));
				nyhTog.setTextColor(getResources().getColor(R.color.mred));
				nazTog.setTextColor(getResources().getColor(R.color.mblack));
				yazTog.setTextColor(getResources().getColor(R.color.mblack));
			}
		});
		nazTog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (!isChecked) return;
				allTog.setClickable(true);
				nclTog.setClickable(true);
				nyhTog.setClickable(true);
				nazTog.setClickable(false);
				yazTog.setClickable(true);
				allTog.setChecked(false);
				nclTog.setChecked(false);
				nyhTog.setChecked(false);
				yazTog.setChecked(false);

				allTog.setTextColor(getResources().getColor(R.color.mblack));
				nclTog.setTextColor(getResources().getColor(R.color.mblack));
				nyhTog.setTextColor(getResources().getColor(R.color.mblack));
				nazTog.setTextColor(getResources().getColor(R.color.mred));
				yazTog.setTextColor(getResources().getColor(R.color.mblack));
			}
		});
		yazTog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (!isChecked) return;
				allTog.setClickable(true);
				nclTog.setClickable(true);
				nyhTog.setClickable(true);
				nazTog.setClickable(true);
				yazTog.setClickable(false);
				allTog.setChecked(false);
				nclTog.setChecked(false);
				nyhTog.setChecked(false);
				nazTog.setChecked(false);

				allTog.setTextColor(getResources().getColor(R.color.mblack));
				nclTog.setTextColor(getResources().getColor(R.color.mblack));
				nyhTog.setTextColor(getResources().getColor(R.color.mblack));
				nazTog.setTextColor(getResources().getColor(R.color.mblack));
				yazTog.setTextColor(getResources().getColor(R.color.mred));
			}
		});
	}

	/**
	 * The casts assume the layout declares these ids with matching widget types; a mismatch throws
	 * ClassCastException and a missing id leaves the field null.
	 */
	private void init() {
		allTog = (ToggleButton) findViewById(R.id.order_togbtn_all);
		nclTog = (ToggleButton) findViewById(R.id.order_togbtn_notcl);
		nyhTog = (ToggleButton) findViewById(R.id.order_togbtn_notsh);
		nazTog = (ToggleButton) findViewById(R.id.order_togbtn_notaz);
		yazTog = (ToggleButton) findViewById(R.id.order_togbtn_yiaz);
		orderListview = (ListView) findViewById(R.id.order_listview);
		orderBack = (ImageView) findViewById(R.id.order_back);
	}
}

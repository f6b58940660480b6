/*
 * Shows a promotion detail screen with two mutually exclusive toggle tabs and a grid of five
 * bundled images. onCreate decodes the drawable resources into the static imageList and hands that
 * list to PromotionGridViewAdapter. On a tap it publishes the same list through
 * ImageBitmapUtil.PromotionDeteilsImage before opening MaintenanceImageView at the tapped
 * position. The left tab shows the match_deteils panel and the right tab hides it.
 */
package com.shop.promotion;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.ImageBitmapUtil;
import com.shop.maintenance.MaintenanceImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromotionDeteils extends Activity {
	private GridView promotionDeteilsGridview;
	private ToggleButton left_tog;
	private ToggleButton right_tog;
	private RelativeLayout allContent;
	private RelativeLayout callback;
	private LinearLayout match_deteils;
	private ImageView back;

	/**
	 * Static, so the list outlives this activity and is also reachable through ImageBitmapUtil
	 * after a grid tap; each entry maps the key item to a Bitmap.
	 */
	public static List<Map<String, Object>> imageList = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.promotion_deteils);
		
		init();
		// The starting colors mark the left tab as the selected one: white for the selected tab,
		// green for the other.
		left_tog.setTextColor(getResources().getColor(R.color.white));
		right_tog.setTextColor(getResources().getColor(R.color.green));
		
		left_tog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only the checked event acts; unchecking is driven by the other tab's listener.
				// The newly checked tab is made unclickable, so a second tap cannot uncheck it and
				// leave neither tab selected.
				if (isChecked) {
					right_tog.setChecked(false);
					left_tog.setClickable(false);
					right_tog.setClickable(true);
					left_tog.setTextColor(getResources().getColor(R.color.white));
					right_tog.setTextColor(getResources().getColor(R.color.green));
					match_deteils.setVisibility(View.VISIBLE);
				}
			}
		});
		right_tog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Mirrors the left tab: selecting the right tab unchecks the left one,
						// makes the left one clickable again, swaps the colors and hides
						// match_deteils.
						if (isChecked) {
							right_tog.setClickable(false);
							left_tog.setChecked(false);
							left_tog.setClickable(true);
							left_tog.setTextColor(getResources().getColor(R.color.green));
							right_tog.setTextColor(getResources().getColor(R.color.white));
							match_deteils.setVisibility(View.GONE);
						}
					}
				});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		promotionDeteilsGridview.setSelector(new ColorDrawable(Color.TRANSPARENT));//将GridView中的点击后的图片默认颜色给变成透明
		// The five resource ids map one-to-one onto grid positions 0-4, which is why the loop
		// below runs exactly five times.
		int[] image = new int[]{R.drawable.service_1,R.drawable.service_2,R.drawable.service_3,R.drawable.service_4,R.drawable.service_5};
		Resources res = getResources();
		Bitmap mBitmap = null;
		// the list is static, so drop the images of an earlier visit
		imageList.clear();
		for(int i=0;i<5;i++){
			Map<String, Object> map = new HashMap<String, Object>();
			 mBitmap = BitmapFactory.decodeResource(res, image[i]);
			map.put("item", mBitmap);
			imageList.add(map);
		}
		PromotionGridViewAdapter pgva = new PromotionGridViewAdapter(this, imageList);
		promotionDeteilsGridview.setAdapter(pgva); 
		promotionDeteilsGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list is handed over by static reference, not in the intent. The position
				// travels as a String, e.g. tapping the third cell sends "2", and mkey carries the
				// value promotion.
				ImageBitmapUtil.PromotionDeteilsImage = imageList;
				Intent intent = new Intent();
				intent.setClass(PromotionDeteils.this, MaintenanceImageView.class);// 需要跳转的activity
				intent.putExtra("mkey", "promotion");
				intent.putExtra("position", position+"");
				startActivity(intent);
			}
		});
	}
	// 组件初始化
	private void init() {
		left_tog = (ToggleButton) findViewById(R.id.tog_left);
		right_tog = (ToggleButton) findViewById(R.id.tog_right);
		allContent = (RelativeLayout) findViewById(R.id.all_deteils);
		callback = (RelativeLayout) findViewById(R.id.callback);
		match_deteils = (LinearLayout) findViewById(R.id.match_deteils);
		back = (ImageView) findViewById(R.id.promotion_deteils_back);
		promotionDeteilsGridview = (GridView) findViewById(R.id.promotion_deteils_gridview);
	}
	
	/** 返回按钮监听 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.getRepeatCount();
		}
		return super.onKeyDown(keyCode, event);
	}
}

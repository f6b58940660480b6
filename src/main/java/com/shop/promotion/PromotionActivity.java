/*
 * Shows a month-by-month promotion list screen: onCreate binds the views, sets the month label
 * from the current calendar, fills a list with ten sample entries and wires the buttons. The year
 * and month live in the shared arrayMouth array, which the previous and next handlers change in
 * place and render as year, 年, month, 月 text. The add button and list rows open PromotionNew and
 * PromotionDeteils, and a dimmed hint overlay is shown or hidden depending on a saved preference.
 */
package com.shop.promotion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.TusSharedPreference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PromotionActivity extends Activity {
	private ImageView promotionBack;
	private RelativeLayout promotionAdd;
	private ListView promotionListview;
	private TextView lastMouth;
	private TextView nextMouth;
	private TextView nowMouth;
	private RelativeLayout notDate;
	private RelativeLayout netError;
	private TextView reAsyn;
	
	private RelativeLayout BlackHit;
	private ImageView imageHit;

	/**
	 * Holds {year, month} with the month kept in 1-12; both month buttons change this same array
	 * in place, so its state carries over between taps.
	 */
	private int[] arrayMouth;
	private List<PromotionUtil> list = null;
	private PromotionUtil ptu = null;
	/**
	 * Constructed with the activity as context when the field is initialized, which happens before
	 * onCreate runs.
	 */
	private TusSharedPreference tsp = new TusSharedPreference(this);
	
	
	// 申明消息句柄
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what == 17 is handled: it wraps the current list in a new PromotionAdapter and
			// installs it on the list view; any other message is ignored.
			switch (msg.what) {
			case 17:
				PromotionAdapter pta = new PromotionAdapter(PromotionActivity.this, list);
				promotionListview.setAdapter(pta);
				break;
			default:
				break;
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
		setContentView(R.layout.promotion_activity);
		// init must run first, because every later step uses the views it looks up.
		init();
		
		arrayMouth = getTime();
		nowMouth.setText(new StringBuilder().append(arrayMouth[0]).append("年").append(arrayMouth[1]).append("月").toString());
		
		// Ten identical sample entries are built; ptu is reassigned to a new object on each pass,
		// so each list element is a separate object.
		list = new ArrayList<PromotionUtil>();
		for (int i = 0; i < 10; i++) {
			ptu = new PromotionUtil();
			ptu.setContent("店庆“十周年”，新老客户大反馈 ，进货超过10字");
			ptu.setTime("2010-10-12  11:08");
			ptu.setType("申请中");
			list.add(ptu);
		}
		
		notDate.setVisibility(View.VISIBLE);
		
		promotionBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		lastMouth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going back from month 1 wraps to month 12 of the previous year; from months 2-12
				// only the month drops, e.g. 5 becomes 4 with the year unchanged.
				if(arrayMouth[1] > 1){
					arrayMouth[1] = arrayMouth[1] - 1;
					nowMouth.setText(new StringBuilder().append(arrayMouth[0]).append("年").append(arrayMouth[1]).append("月").toString());
				}else{
					int year = arrayMouth[0];
					year = year - 1;
					arrayMouth[1] = 12;
					arrayMouth[0] = year;
					nowMouth.setText(new StringBuilder().append(arrayMouth[0]).append("年").append(arrayMouth[1]).append("月").toString());
				}
			}
		});
		nextMouth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going forward from month 12 wraps to month 1 and raises the year by one; from
				// months 1-11 only the month rises, e.g. 11 becomes 12.
				if(arrayMouth[1] < 12){
					arrayMouth[1] = arrayMouth[1] + 1;
					nowMouth.setText(new StringBuilder().append(arrayMouth[0]).append("年").append(arrayMouth[1]).append("月").toString());
				}else{
					int year = arrayMouth[0];
					year = year + 1;
					arrayMouth[1] = 1;
					arrayMouth[0] = year;
					nowMouth.setText(new StringBuilder().append(arrayMouth[0]).append("年").append(arrayMouth[1]).append("月").toString());
				}
			}
		});
		promotionAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PromotionActivity.this, PromotionNew.class));
			}
		});
		promotionListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				startActivity(new Intent(PromotionActivity.this, PromotionDeteils.class));
			}
		});
		
	
		// When the preference call returns true, the overlay and hint image start hidden;
		// otherwise both are shown until one of them is tapped.
		if(tsp.getFristPromotion()){
			BlackHit.setVisibility(View.GONE);
			imageHit.setVisibility(View.GONE);
		}else{
			BlackHit.setVisibility(View.VISIBLE);
			imageHit.setVisibility(View.VISIBLE);
		}
		// Tapping either the dim layer or the hint image hides both together.
		BlackHit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				BlackHit.setVisibility(View.GONE);
				imageHit.setVisibility(View.GONE);
			}
		});
		imageHit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				BlackHit.setVisibility(View.GONE);
				imageHit.setVisibility(View.GONE);
			}
		});
	}
	
	// 组件初始化
	private void init() {
		promotionBack = (ImageView) findViewById(R.id.promotion_back);
		promotionAdd = (RelativeLayout) findViewById(R.id.promotion_add);
		promotionListview = (ListView) findViewById(R.id.promotion_listview);
		lastMouth = (TextView) findViewById(R.id.last_mouth);
		nextMouth = (TextView) findViewById(R.id.next_mouth);
		nowMouth = (TextView) findViewById(R.id.now_mouth);
		notDate = (RelativeLayout) findViewById(R.id.promotion_notdate);
		netError = (RelativeLayout) findViewById(R.id.promotion_neterror);
		reAsyn = (TextView) findViewById(R.id.promotion_neterror_button);
		BlackHit = (RelativeLayout) findViewById(R.id.promotion_black_hint);
		imageHit = (ImageView) findViewById(R.id.promotion_hint);
	}

	
	// 获取当前年月
	private int[] getTime() {
		// Calendar.getInstance uses the device's default time zone and locale.
		Calendar cal = Calendar.getInstance();
		int timeYear = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based; the display uses 1-12
		int timeMouth = cal.get(Calendar.MONTH) + 1;
		int[] data = new int[] { timeYear, timeMouth };
		return data;
	}
	
	
	/** 返回按钮监听 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Passes every key on to the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.getRepeatCount();
		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Shows a full-screen, swipeable pager of zoomable photos, one page per map in a shared image
 * list, opened at a given index. onCreate stores the "mkey" extra in the static myKey, picks the
 * matching static list from ImageBitmapUtil and passes it to SamplePagerAdapter. The adapter reads
 * the same static myKey for each page to decide whether "item" holds a Bitmap or a string for
 * IMAGEUtils.displayImage. The caller must fill that ImageBitmapUtil list before starting this
 * screen, and tapping a photo closes it.
 */
package com.shop.maintenance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.HackyViewPager;
import com.shop.helputil.ImageBitmapUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import utils.IMAGEUtils;
import utils.MyUtil;

public class MaintenanceImageView extends Activity {
	/**
	 * Static so the static adapter class can read it, and every new instance overwrites it in
	 * onCreate.
	 */
	private static String myKey = "";
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				return;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_view_pager);

		HackyViewPager mViewPager = (HackyViewPager) findViewById(R.id.view_pager);

		// The pager found in the inflated layout becomes the whole content view.
		setContentView(mViewPager);
		Intent in = getIntent();
		myKey = in.getStringExtra("mkey");
		// When MyUtil.isString returns true, the key becomes empty, which matches no branch below,
		// so the pager gets no adapter.
		if (MyUtil.isString(myKey)) {
			myKey = "";
		}
		// The index travels as a string, so a missing or non-numeric extra makes parseInt throw
		// NumberFormatException.
		int position = Integer.parseInt(in.getStringExtra("position"));
		if (myKey.equals("promotion")) {
			mViewPager.setAdapter(new SamplePagerAdapter(
					MaintenanceImageView.this,
					ImageBitmapUtil.PromotionDeteilsImage, position));
		} else if (myKey.equals("maintenance")) {
			mViewPager.setAdapter(new SamplePagerAdapter(
					MaintenanceImageView.this,
					ImageBitmapUtil.MactenanceDeteilsImage, position));
		} else if (myKey.equals("product")) {
			mViewPager.setAdapter(new SamplePagerAdapter(
					MaintenanceImageView.this,
					ImageBitmapUtil.ProductDeteilsImage, position));
		}else if (myKey.equals("productce")) { 
			// Uses the product list, but because myKey is not exactly "product", the adapter casts
			// these items to Bitmap rather than loading them by string.
			mViewPager.setAdapter(new SamplePagerAdapter(
					MaintenanceImageView.this,
					ImageBitmapUtil.ProductDeteilsImage, position));
		} 
		// Opens on the tapped image; for example, position 2 shows the third map of the list.
		mViewPager.setCurrentItem(position);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds one PhotoView per list entry. getCount follows the list size, and destroyItem removes
	 * the same view that instantiateItem added and returned, which isViewFromObject matches by
	 * identity.
	 */
	static class SamplePagerAdapter extends PagerAdapter {
		private int mposition = 0;
		private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Context context;

		public SamplePagerAdapter(Context application,
				List<Map<String, Object>> list, int position) {
			this.list = list;
			this.mposition = position;
			this.context = application;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			Log.e("网络图片地址1", "" + list.get(position).get("item"));
			// Only the "product" key treats "item" as a string for IMAGEUtils.displayImage; every
			// other key needs a Bitmap there, or the cast throws.
			if("product".equals(myKey)){
				Log.e("网络图片地址", "" + list.get(position).get("item"));
				IMAGEUtils.displayImage(""+list.get(position).get("item"), photoView);
			}else {
				photoView.setImageBitmap((Bitmap) list.get(position).get("item"));
			}
			// 图片的点击事件
			photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				// The adapter's context must be a MaintenanceImageView, as onCreate passes, for
				// this cast to finish the screen.
				@Override
				public void onPhotoTap(View view, float x, float y) {
					((MaintenanceImageView) context).finish();
				}
			});
			photoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			// Now just add PhotoView to ViewPager and return it
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}
	}
}

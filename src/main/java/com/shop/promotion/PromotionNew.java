/*
 * Lets the user compose a new promotion with a title, a text and up to nine photos, picked from
 * the gallery or taken with the camera. The grid is backed by list, whose last entry is always the
 * add-photo icon placed by AddFristPictrue. Tapping that icon opens a bottom popup whose two
 * entries set isPhoto and launch the matching picker. onActivityResult turns the returned Uri or
 * camera thumbnail into a Bitmap, and AddAllPictrue inserts it just before the icon and rebuilds
 * the adapter.
 */
package com.shop.promotion;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.Help;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PromotionNew extends Activity {
	private RelativeLayout submit;
	private ImageView back;
	private EditText mainTitleinput;
	private EditText contentinput;
	/**
	 * Each map holds one Bitmap under the key item; the add icon stays at the end, so photos
	 * occupy indices 0 to size-2.
	 */
	private ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	/**
	 * Both pickers use request code 1, so this flag, set just before launching, is what tells
	 * onActivityResult which kind of result to expect.
	 */
	private boolean isPhoto;// 判断是相册还是照相机
	private GridView promotionGridView;
	// 初始化popupWindow;
	private PopupWindow promotionPw;
	private View pwView;
	private TextView pwTextxc;
	private TextView pwTextxj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.promotion_new);
		init();
		AddFristPictrue();

		// 初始化view,并初始化控件
		pwView = LayoutInflater.from(this).inflate(
				R.layout.promotion_popupwindow_item, null);
		// 初始化popupWindow
		promotionPw = new PopupWindow(pwView,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		/** Popup弹出动画 **/
		promotionPw.setAnimationStyle(R.style.popup);
		pwTextxc = (TextView) pwView.findViewById(R.id.xiangce);
		pwTextxj = (TextView) pwView.findViewById(R.id.xiangji);
		promotionPw.setFocusable(true);//使窗口显示时，焦点其他控件及按键将失效
		
		// A background drawable is set so that, together with setOutsideTouchable, touches outside
		// the popup can dismiss it.
		promotionPw.setBackgroundDrawable(new BitmapDrawable(getResources()));
		promotionPw.setOutsideTouchable(true);//设置是否允许在POPUpWindow外点击时POPUpWindow消失
		// 点击弹出的视图时关闭POPUpWindow
		pwView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch unconsumed after the popup is dismissed.
				if (promotionPw.isShowing()) {
					promotionPw.dismiss();
				}
				return false;
			}
		});

		promotionGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 将GridView中的点击后的图片默认颜色给变成透明
		promotionGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 点击加号弹出相册还是照相机选择界面
						if (position == list.size() - 1 && list.size() < 10) {
							promotionPw.showAtLocation(pwView, Gravity.BOTTOM,
									0, 0);
						} else if (list.size() >= 10) {
							Toast.makeText(getApplicationContext(),
									"最多可添加9张图片哦", 1).show();
						}
					}
				});
		// 相册
		pwTextxc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (promotionPw.isShowing()) {
					promotionPw.dismiss();
				}
				isPhoto = true;
				getImageFromAlbum();
			}
		});
		// 照相机
		pwTextxj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (promotionPw.isShowing()) {
					promotionPw.dismiss();
				}
				isPhoto = false;
				getImageFromCamera();
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 组件初始化
	private void init() {
		promotionGridView = (GridView) findViewById(R.id.promotion_gridview);
		submit = (RelativeLayout) findViewById(R.id.promotion_new_submit);
		back = (ImageView) findViewById(R.id.promotion_new_back);
		mainTitleinput = (EditText) findViewById(R.id.promotion_frist_edittext);
		contentinput = (EditText) findViewById(R.id.promotion_seccend_edittext);
	}

	// 放入首个"加号"图片
	@SuppressWarnings("deprecation")
	private void AddFristPictrue() {
		Resources res = getResources();
		Map<String, Object> map = new HashMap<String, Object>();
		Bitmap button = BitmapFactory.decodeResource(res, R.drawable.sale_addphoto_icon);
		map.put("item", button);
		list.add(map);
		PromotionGridViewAdapter pgva = new PromotionGridViewAdapter(this, list);
		promotionGridView.setAdapter(pgva);
	};

	// 将选择的图片加载到gridview中
	private void AddAllPictrue(Bitmap bitmap) {
		// The size <= 9 guard caps the list at 10 entries: nine photos plus the icon.
		if (list.size() <= 9) {
			Bitmap mBitmap = Help.ImageCrop(bitmap);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("item", mBitmap);
			// The new map is appended, then moved to index size-1 so it lands just before the
			// icon. Starting from [icon], add gives [icon, new], removing the last gives [icon],
			// and add(0, new) gives [new, icon].
			list.add(map);
			Map<String, Object> m = list.get(list.size() - 1);
			list.remove(list.size() - 1);
			list.add(list.size() - 1, m);

			// A fresh adapter is installed after each insert, so the grid redraws from the updated
			// list.
			PromotionGridViewAdapter pgva = new PromotionGridViewAdapter(this,
					list);
			pgva.notifyDataSetChanged();
			promotionGridView.setAdapter(pgva);
		}

	}

	// 获取相册图片
	protected void getImageFromAlbum() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 1);
	}

	// 获取照相图片
	protected void getImageFromCamera() {
		// The camera is launched only when external storage reports MEDIA_MOUNTED; otherwise a
		// toast asks for the SD card to be inserted.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent getImageByCamera = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			startActivityForResult(getImageByCamera, 1);
		} else {
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK add nothing. In the album branch any failure, including a
		// null Intent or an unreadable Uri, is caught and only printed.
		if (resultCode == RESULT_OK && isPhoto) {// 相册
			try {
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				 AddAllPictrue(decodeUri(cr, uri));
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (resultCode == RESULT_OK && !isPhoto) {// 照相机
			try {
				Uri uri = data.getData();
				// A capture result may carry no Uri and instead hold a small Bitmap under the
				// extras key data; that Bitmap is used directly.
				if (uri == null) {
					// use bundle to get data
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						Bitmap photo = (Bitmap) bundle.get("data"); // get
																	// bitmap
						AddAllPictrue(photo);
					} else {
						Toast.makeText(getApplicationContext(), "获取失败", Toast.LENGTH_LONG).show();
					}
				} else {
					ContentResolver cr = this.getContentResolver();
					AddAllPictrue(decodeUri(cr, uri));

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private Bitmap decodeUri(ContentResolver cr, Uri uri) throws FileNotFoundException {
		// openInputStream throws FileNotFoundException for an unreadable Uri, which goes to the
		// caller. The finally block closes the stream whether or not decoding succeeds.
		InputStream in = cr.openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/** 返回按钮监听 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Leaves every key to the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.getRepeatCount();
		}
		return super.onKeyDown(keyCode, event);
	}
}

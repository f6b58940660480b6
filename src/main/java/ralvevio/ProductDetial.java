/*
 * Shows one product's details on screen. In onCreate it reads product_id from the launching intent
 * and starts a background POST for it. When that finishes, the first returned row is copied into
 * has_baseData, and initViewData fills in the header image, the name, the price split into two
 * views, and a list of promotional images. Picker results come back through onActivityResult.
 * Depending on witch, a result either sets selectBgImgURL or replaces list_selectImg. It then
 * posts a message so the handler updates the views on the main thread. list_selectImg backs the
 * adapter and is refilled both from server data and from picker results.
 */
package ralvevio;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.iDengBao.PlaceOrder.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bramerel.choosephotos.PhotoUtil;
import com.bramerel.choosephotos.photo.Item;
import com.bramerel.choosephotos.util.PictureManageUtil;
import com.shop.helputil.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import utils.GlideImageLodeUtils;
import utils.HttpUtility;
import utils.MyUtil;
import utils.URLinterface;

public class ProductDetial extends BaseActivity {
	private ImageView pd_bgImg, pd_back, pd_image_bg;
	private TextView pd_title, pd_name, pd_money, pd_moneyDot;
	private ListView pd_listview;
	private Resources res;
	
	//查看和选择图片相关
	private String selectBgImgURL;
	/**
	 * Holds server image names or local photo paths; setImgUrl turns the non-http entries into
	 * full URLs before they are displayed.
	 */
	private ArrayList<String> list_selectImg = new ArrayList<String>();
	/**
	 * onActivityResult compares witch with "产品图" and "宣传图" to pick the branch that handles a
	 * returned picture.
	 */
	private String witch = "", product_id;
	private boolean isCamera = false, isSelect = false;
	private String randomString = "",yhjb="";
	
	/**
	 * Keyed by the JSON field names of the detail response; initViewData reads product_image,
	 * product_name, product_size, product_price and product_xc_image from it.
	 */
	private HashMap<String, String> has_baseData = new HashMap<String, String>();
	private PhotoUtil utils_2 = new PhotoUtil(this, 9);// 照片处理的工具类 传入限制权数
	
	private Uri cameraUri = null;//拍照返回的原图路径
	private AdaptProductXC adapt_xc = null;
	
	/**
	 * Message 16 loads the picked product image into pd_bgImg. Message 17 redraws the promotional
	 * list, creating the adapter on first use.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 16:
				// 选中了产品图
				try {
					GlideImageLodeUtils.lodeImg(ProductDetial.this, pd_bgImg, selectBgImgURL);
				} catch (Exception e) {
					e.printStackTrace();
					showNormalDialog("提示", "图片路径获取出错,未找到图片:" + selectBgImgURL);
				}
				break;
			case 17:
				// 选中了宣传图 展示到界面
				if (adapt_xc != null) {
					adapt_xc.notifyDataSetChanged();
				} else {
					adapt_xc = new AdaptProductXC();
					pd_listview.setAdapter(adapt_xc);
				}
				MyUtil.setListViewHeight(pd_listview);
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * initView has to run before initOnClick and before the task, because both the click listener
	 * and initViewData use the views it looks up.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.productdetial);
		yhjb = MyUtil.getUserDataXX("YHZ", this);
		product_id = getIntent().getStringExtra("product_id");
		res = getResources();
		initView();// 定义界面控件
		initOnClick();// 点击事件
		new AsyncGetProductDetial().execute();
	}
	
	private void initOnClick() {
		pd_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

	private void initView() {
		pd_listview = (ListView) findViewById(R.id.pd_listview);
		pd_back = (ImageView) findViewById(R.id.pd_back);
		pd_bgImg = (ImageView) findViewById(R.id.pd_bgImg);
		pd_title = (TextView) findViewById(R.id.pd_title);
		pd_name = (TextView) findViewById(R.id.pd_name);
		pd_money = (TextView) findViewById(R.id.pd_money);
		pd_moneyDot = (TextView) findViewById(R.id.pd_moneyDot);
		pd_image_bg = (ImageView) findViewById(R.id.pd_image_bg);
	}

	/**
	 * Decodes a compressed bitmap from a local path, rotates it by the orientation read from that
	 * photo, and sets it on the given view.
	 */
	private void setImageView(String path, ImageView view) {
		Bitmap bitmap = PictureManageUtil.getCompressBm(path);
		int rotate = PictureManageUtil.getCameraPhotoOrientation(path);
		bitmap = PictureManageUtil.rotateBitmap(bitmap, rotate);
		BitmapDrawable bmDrawable = new BitmapDrawable(getResources(), bitmap);
		view.setImageDrawable(bmDrawable);
	}

	/**
	 * 从相册中获取图片
	 */
	protected void getImageFromAlbum() {
		// Clearing isCamera and using request code 11203 sends the album result to the
		// product-image branch of onActivityResult.
		isCamera = false;
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, 11203);
	}

	/**
	 * 网络请求结束后 初始化数据
	 */
	private void initViewData() {
		//产品图和宣传图 根据url 设置背景
		if (has_baseData.get("product_image").contains("http")) {
			// A value containing "http" is used as it is; any other value is treated as a file
			// name under Image_URL + "salsa/product_photo/".
			ImageLoader.getInstance().displayImage(has_baseData.get("product_image"), pd_bgImg);
		} else {
			ImageLoader.getInstance().displayImage(URLinterface.Image_URL + "salsa/product_photo/" + has_baseData.get("product_image"),
					pd_bgImg);
		}
		// 产品名称
		pd_name.setText(has_baseData.get("product_name") + "/" + has_baseData.get("product_size"));
		// 产品价格
		String moneyStr = MyUtil.Format(has_baseData.get("product_price"));
		Log.e("格式化后的数据:", "moneyStr=" + moneyStr);
		// Splits the formatted price at the dot, so "12.50" shows "12" in pd_money and ".50" in
		// pd_moneyDot. If the split throws, for example on a null string, the fallback {"0", "00"}
		// shows "0" and ".00".
		String money_d[] = null;
		try {
			money_d = moneyStr.split("\\.");
		} catch (Exception e) {
			money_d = new String[] { "0", "00" };
		}
		pd_money.setText(money_d[0]);
		pd_moneyDot.setText("." + money_d[1]);
		
		// 2. 再初始化宣传图 . 宣传图分=多张 数据以|分割
		String imgS[] = has_baseData.get("product_xc_image").split("\\|");
		list_selectImg.clear();//先清空历史数据,可能有不只是空而是""的情况
		if (imgS.length > 0) {
			for (int i = 0; i < imgS.length; i++) {
				if (!MyUtil.isString(imgS[i])) {
					list_selectImg.add(imgS[i]);
				}
			}
			int showImgs = list_selectImg.size();
			adapt_xc = new AdaptProductXC();
			pd_listview.setAdapter(adapt_xc);
			// pd_image_bg is shown in place of the list while the list has no items.
			pd_listview.setEmptyView(pd_image_bg);
		}

		MyUtil.setListViewHeight(pd_listview);

	}

	/**
	 * 自定义适配器--创建宣传图的listview
	 */
	private class AdaptProductXC extends BaseAdapter {

		@Override
		public int getCount() {
			return list_selectImg.size();
		}

		@Override
		public Object getItem(int position) {
			return list_selectImg.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHode hode;
			if (convertView == null) {
				hode = new ViewHode();
				convertView = LayoutInflater.from(ProductDetial.this).inflate(R.layout.item_one_img, null);
				hode.img = (ImageView) convertView.findViewById(R.id.item_one_img);
				convertView.setTag(hode);
			} else {
				hode = (ViewHode) convertView.getTag();
			}

			Log.e("加载的图片", "URL=" + setImgUrl(list_selectImg.get(position)));
			// Images are cached on disk but not in memory, and the same no-picture drawable is
			// shown while loading, for an empty URI and on failure.
			DisplayImageOptions tempOptions=new DisplayImageOptions.Builder()
					.cacheInMemory(false) // 内存缓存
					.cacheOnDisk(true) // 磁盘缓存
					.showImageOnLoading(R.drawable.productinforl_image_nopic)
					.showImageForEmptyUri(R.drawable.productinforl_image_nopic)
					.showImageOnFail(R.drawable.productinforl_image_nopic).build();
		    ImageLoader.getInstance().displayImage(setImgUrl(list_selectImg.get(position)), hode.img, tempOptions);
			return convertView;
		}

		private class ViewHode {
			ImageView img;
		}
	}

	/**
	 * 通过uri获取文件真实路径
	 * 
	 * @param contentUri
	 * @return
	 */
	public String getRealPathFromURI(Uri contentUri) {
		if (contentUri.toString().contains("///")) {
			// 如果得到的是文件路径名，无需判断媒体库
			return contentUri.getPath();
		}
		if (TextUtils.isEmpty(contentUri.getAuthority())) {
			// 如果uri的authority为空，直接返回path
			return contentUri.getPath();
		}
		// 获取uri--string
		Cursor cursor = getContentResolver().query(contentUri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
		if (cursor == null) {
			// 没找到文件
			Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
			return "error";
		} else {
			// 通过Cursor找到文件
			String realPath = "error";
			try {
				if (cursor.moveToFirst()) {
					int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					if (dataIndex >= 0) {
						realPath = cursor.getString(dataIndex);
					}
				}
			} finally {
				// Closing in finally frees the cursor even if a read throws.
				cursor.close();
			}
			return realPath;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 把选中的图片和拍摄的图片放到一起
		if ((requestCode == 11203) && !isCamera && witch.equals("产品图")) {
			//选中了产品图
			if (data != null && data.getData() != null) {
				Uri uri = data.getData(); 
				selectBgImgURL = getRealPathFromURI(uri);
				Log.e("产品图的选中路径", "选中 :"+selectBgImgURL);
				handler.sendEmptyMessage(16);
			} else {
				showNormalDialog("提示", "读取相册图片失败");
			}
		} else if (!isCamera && witch.equals("宣传图")) {
			ArrayList<Item> tempFiles = new ArrayList<Item>();
			if (resultCode == RESULT_OK) {
				// 获取到用户所选图片的File
				if (data != null) {
					// The picker's selection replaces the current promotional images rather than
					// adding to them; each Item from the "fileNames" extra gives one local path.
					list_selectImg.clear();
					tempFiles = data.getParcelableArrayListExtra("fileNames");
					Log.e("上传宣传图返回", "被选中的照片" + tempFiles.toString());
					for (int i = 0; i < tempFiles.size(); i++) {
						Log.e("上传宣传图返回", "被选中的照片路径" + tempFiles.get(i).getPhotoPath());
						list_selectImg.add(tempFiles.get(i).getPhotoPath());
					}
					isSelect = true;
					handler.sendEmptyMessage(17);
					System.gc();
				}
			}
		}
	}


	/**
	 * For example, "x.jpg" becomes Image_URL + "salsa/product_photo/x.jpg", "salsa/a.jpg" becomes
	 * Image_URL + "salsa/a.jpg", and any value containing "http" is returned unchanged.
	 */
	private static String setImgUrl(String urlImg){
		   	
		if (!urlImg.contains("http")) {
			if (urlImg.contains("salsa")) {
				urlImg=URLinterface.Image_URL+urlImg;
			}else {
				urlImg=URLinterface.Image_URL+"salsa/product_photo/"+urlImg;
			}
		
		}
		return urlImg;
	   }
	

	/**
	 * 网络请求--页面初始化数据
	 * 
	 */
	private class AsyncGetProductDetial extends AsyncTask<Void, Void, String> {
		/**
		 * Runs off the main thread. It posts the product id as "id" and hands the raw response
		 * text to onPostExecute.
		 */
		protected String doInBackground(Void... params) {
			HashMap<String, String> has = new HashMap<String, String>();
			has.put("id", product_id);
			String string = HttpUtility.postUrl(URLinterface.URL + URLinterface.urlAPDDetial, has);
			Log.e("产品详情请求详情图数据", "参数=" + has + "结果=" + string);
			
			Log.e("产品详情请求详情图数据", "接口:" + URLinterface.URL + URLinterface.urlAPDDetial);
			return string;
		}
		
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result or the literal "neterror" is shown as a network connection error
			// instead of being parsed.
			if (result == null || result.equals("neterror")) {
				showNormalDialog("网络提示", "网络连接错误:" + result);
			} else {
				try {
					JSONObject object = JSONObject.parseObject(result);
					JSONArray jsa = object.getJSONArray("rows");
					// Only the first element of "rows" is used. If rows is empty, has_baseData
					// keeps its earlier contents and initViewData still runs. Any exception from
					// parsing or from initViewData ends in a dialog that shows the raw response.
					if (jsa.size() > 0) {
						has_baseData.clear();
						JSONObject jo = jsa.getJSONObject(0);

						has_baseData.put("product_code", jo.getString("product_code"));
						has_baseData.put("product_name", jo.getString("product_name"));
						has_baseData.put("product_size", jo.getString("product_size"));
						has_baseData.put("product_untl", jo.getString("product_untl"));
						has_baseData.put("product_image", jo.getString("product_image"));
						has_baseData.put("product_price", jo.getString("product_price"));
						has_baseData.put("product_xc_image", jo.getString("product_xc_image"));
						has_baseData.put("type_sales", jo.getString("type_sales"));
					}
					initViewData();
				} catch (Exception e) {
					showNormalDialog("提示", "获取产品基本信息出错:" + result);
				}
			}
		}
	}


}

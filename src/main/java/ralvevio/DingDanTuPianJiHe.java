/*
 * Shows the photos attached to one order in a grid, filtered by category tabs, and uploads newly
 * picked photos under a chosen category. onCreate reads the order code from the intent and starts
 * AsyncGetDingDanImg, which posts the order code and the current selectType to the image endpoint
 * and rebuilds the grid from the returned JSON rows. The camera button opens a category dialog
 * that sets upImgType and launches the PhotoUtil picker. The picker's result arrives in
 * onActivityResult, which fills list_selectImg and starts AsyncSubMitImg. Tapping a grid cell
 * hands listBigImg and the tapped index to MyPhotoView through the static ImageBitmapUtil.list.
 */
package ralvevio;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.iDengBao.PlaceOrder.R;
import com.bramerel.choosephotos.PhotoUtil;
import com.bramerel.choosephotos.photo.Item;
import com.shop.helputil.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import my_view.MyPhotoView;

import utils.GlideImageLodeUtils;
import utils.HttpUtility;
import utils.ImageBitmapUtil;
import utils.MyUtil;
import utils.SubMitImageUtils;
import utils.URLinterface;

public class DingDanTuPianJiHe extends BaseActivity{
		//左上角返回
		private ImageView ddtpjh_back;
		private TextView ddtpjh_xiangce,ddtpjh_shipin;
		//拍照
		private ImageView ddtpjh_paizhao;
		
		private TextView ddtpjh_qbTxt,ddtpjh_aztTxt,ddtpjh_qtTxt;
		private ImageView ddtpjh_qbImg,ddtpjh_aztImg,ddtpjh_qtImg;
		
		/**
		 * A single dialog instance reused by showTypeSelectDialog, kept so that a second tap while
		 * it is showing does not build another dialog on top.
		 */
		private Dialog normalDialog = null;
		
		private Resources res = null;
		//订单图片集合
		private ArrayList<HashMap<String, String>> list_img = new ArrayList<HashMap<String,String>>();
		
		/**
		 * Full image URLs, one for each entry of list_img at the same index, so a grid position
		 * can be passed straight to the big-image viewer.
		 */
		private ArrayList<String> listBigImg =new ArrayList<String>();
		
		private GridView ddtpjh_gridView;
		//上传图片----选择的图片路径集合
		private ArrayList<String> list_selectImg = new ArrayList<String>();
		//订单编号
		private String orderCode = "";
		//被选择的图片类别
		private String selectType = "";
		//判断是那个图片类型上传
		private String upImgType = "";
		/**
		 * Order matters here: views must be bound in initView before initOnClick attaches
		 * listeners, and orderCode must be read before the first fetch starts. That first fetch
		 * uses the empty selectType, which is the same filter the first tab sends.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.dingdantupianjihe);
			res=getResources();
			orderCode = getIntent().getStringExtra("agent_code");
			initView();
			initOnClick();
			initData();
			
			new AsyncGetDingDanImg().execute();
			
		}

		private void initData() {
			
		}

		private void initOnClick() {
			
			ddtpjh_back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					DingDanTuPianJiHe.this.finish();
				}
			});
			ddtpjh_xiangce.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
			ddtpjh_paizhao.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showTypeSelectDialog();
				}
			});
			// Each tab sets the category filter, highlights itself through initViewData and
			// refetches. The empty string is the filter the first tab sends.
			ddtpjh_qbTxt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					selectType="";
					initViewData(1, 0, 0, 0, 0);
					new AsyncGetDingDanImg().execute();
				}
			});
			ddtpjh_aztTxt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					selectType="门脸图";
					initViewData(0, 0, 0, 1, 0);
					new AsyncGetDingDanImg().execute();
				}
			});
			ddtpjh_qtTxt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					selectType="其他";
					initViewData(0, 0, 0, 0, 1);
					new AsyncGetDingDanImg().execute();
				}
			});
			// The position indexes listBigImg directly, because both lists are filled together in
			// the same parsing loop.
			ddtpjh_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					lookBigImg(listBigImg,position);
				}
			});
		}
		
		/**
		 * A new dialog is built only when none is showing, so repeated taps do not stack dialogs.
		 */
		private void showTypeSelectDialog() {
			if (normalDialog == null || !normalDialog.isShowing()) {
				View clearView = LayoutInflater.from(this).inflate(
						R.layout.dialog_imgtepyselect, null);
				TextView title = (TextView) clearView.findViewById(R.id.dialog_imgtype_title);
				ImageView close = (ImageView) clearView.findViewById(R.id.dialog_imgtype_close);
				LinearLayout mlt = (LinearLayout)clearView.findViewById(R.id.dialog_imgtype_azt);
				LinearLayout qt = (LinearLayout)clearView.findViewById(R.id.dialog_imgtype_qt);
				
				title.setText("选择图片类别");
				normalDialog = new Dialog(this,
						R.style.exit_dialog);
				// Not cancelable, so the back key cannot dismiss it; only the close icon or a
				// category choice does.
				normalDialog.setCancelable(false);
				normalDialog.setContentView(clearView, new LinearLayout.LayoutParams
								(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
								android.view.ViewGroup.LayoutParams.MATCH_PARENT));
				// The isFinishing check keeps the dialog from being shown on an activity that is
				// already closing.
				if (normalDialog != null && !isFinishing()) {
					normalDialog.show();
				}
				
				
				close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						
						if (normalDialog != null && normalDialog.isShowing()) {
							normalDialog.dismiss();
						}
					}
				});
				
				mlt.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						if (normalDialog != null && normalDialog.isShowing()) {
							normalDialog.dismiss();
							// upImgType must be set before the picker opens, because
							// AsyncSubMitImg reads it after the picker's result comes back through
							// onActivityResult.
							upImgType = "门脸图";
							utils_2.openXianCe();
						}
					}
				});
				qt.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						if (normalDialog != null && normalDialog.isShowing()) {
							normalDialog.dismiss();
							upImgType = "其他";
							utils_2.openXianCe();
						}
					}
				});
			}
		}
		
		@SuppressLint("CutPasteId")
		private void initView() {
			ddtpjh_back = (ImageView)findViewById(R.id.ddtpjh_back);
			ddtpjh_xiangce = (TextView)findViewById(R.id.ddtpjh_xiangce);
			ddtpjh_shipin = (TextView)findViewById(R.id.ddtpjh_shipin);
			ddtpjh_paizhao = (ImageView)findViewById(R.id.ddtpjh_paizhao);
			ddtpjh_qbTxt = (TextView)findViewById(R.id.ddtpjh_qbTxt);
			ddtpjh_aztTxt = (TextView)findViewById(R.id.ddtpjh_aztTxt);
			ddtpjh_qtTxt = (TextView)findViewById(R.id.ddtpjh_qtTxt);
			ddtpjh_qbImg = (ImageView)findViewById(R.id.ddtpjh_qbImg);
			ddtpjh_aztImg = (ImageView)findViewById(R.id.ddtpjh_aztImg);
			ddtpjh_qtImg = (ImageView)findViewById(R.id.ddtpjh_qtImg);
			ddtpjh_gridView = (GridView)findViewById(R.id.ddtpjh_gridView);
		}
		//选中为绿色显示，没选中为黑色显示
		private void initViewData(int x,int y,int z,int m,int n){
			// Only x, m and n are read: x lights the first tab, m the second and n the third,
			// while y and z have no effect. Example: initViewData(0,0,0,1,0) turns the second tab
			// green and shows its marker, and leaves the other two black with their markers
			// invisible.
			if(x==1){
				ddtpjh_qbTxt.setTextColor(res.getColor(R.color.green));
				ddtpjh_qbImg.setVisibility(View.VISIBLE);
			}else{
				ddtpjh_qbTxt.setTextColor(res.getColor(R.color.black));
				ddtpjh_qbImg.setVisibility(View.INVISIBLE);
			}
			if(m==1){
				ddtpjh_aztTxt.setTextColor(res.getColor(R.color.green));
				ddtpjh_aztImg.setVisibility(View.VISIBLE);
			}else{
				ddtpjh_aztTxt.setTextColor(res.getColor(R.color.black));
				ddtpjh_aztImg.setVisibility(View.INVISIBLE);
			}
			if(n==1){
				ddtpjh_qtTxt.setTextColor(res.getColor(R.color.green));
				ddtpjh_qtImg.setVisibility(View.VISIBLE);
			}else{
				ddtpjh_qtTxt.setTextColor(res.getColor(R.color.black));
				ddtpjh_qtImg.setVisibility(View.INVISIBLE);
			}
		}
		//照片上传工具类对象
		private PhotoUtil utils_2 = new PhotoUtil(DingDanTuPianJiHe.this, 9);
		/**
		 * Any RESULT_OK with non-null data is taken as the picker's answer. The "fileNames" extra
		 * is read as a list of Item, their paths replace list_selectImg, and the upload starts.
		 * Any exception while reading, including a missing extra that leaves listtemp null, ends
		 * in a toast and no upload.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if (resultCode == RESULT_OK) {
				try {
					ArrayList<Item> listtemp = new ArrayList<Item>();
					if (data != null) {
						// Cleared first so that an upload sends only the photos from this pick,
						// not earlier ones.
						list_selectImg.clear();
						listtemp = data.getParcelableArrayListExtra("fileNames");
						Log.e("上传宣传图返回", "被选中的照片" + listtemp.toString());
						for (int i = 0; i < listtemp.size(); i++) {
							Log.e("上传宣传图返回", "被选中的照片路径"
									+ listtemp.get(i).getPhotoPath());
							
							list_selectImg.add(listtemp.get(i).getPhotoPath());
						}
						
						System.gc();
						
						new AsyncSubMitImg().execute();
					}
				} catch (Exception e) {
					Toast.makeText(this, "读取相册图片失败", 1000).show();
				}
			}
		}
		
		/**
		 * Runs the upload off the main thread. An exception is logged and leaves isSc false, so
		 * onPostExecute reports failure instead of the task crashing.
		 */
		private class AsyncSubMitImg extends AsyncTask<Void, Void, Boolean>{

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				showDoingialog("正在上传图片....");
			}
			@Override
			protected void onPostExecute(Boolean result) {
				
				dismissDoingDialog();
				if(result){
					showNormalDialog("提示","上传成功!");
				}else{
					showNormalDialog("提示","上传图片失败!");
				}
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				boolean isSc = false;
				try {
					isSc = SubMitImageUtils.SubMitImg(list_selectImg, orderCode, upImgType);
				} catch (Exception e) {
					Log.e("上传订单图片", String.valueOf(e.getMessage()));
					e.printStackTrace();
				}
				
				Log.e("上传订单图片", isSc+"");
				return  isSc;
			}}
		
		
		/**
		 * Fetches the order's images for the current selectType. The string "neterror" is treated
		 * as a failed request, and anything else non-null is parsed as JSON.
		 */
		private class AsyncGetDingDanImg extends AsyncTask<Void, Void, String>{



			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				showDoingialog("正在获取图片...");
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				dismissDoingDialog();
				
				// Both lists are cleared before parsing. On an error or an empty result, the
				// adapter set below then shows an empty grid instead of the previous category's
				// images.
				list_img.clear();
				listBigImg.clear();
				
				if(result!=null&&!result.equals("neterror")){
					
					// A body containing ":[]}" is treated as empty and skips JSON parsing; for
					// example, {"rows":[]} only shows the no-images toast.
					if(result.contains(":[]}")){
						Toast.makeText(DingDanTuPianJiHe.this,"没有图片", 1000).show();
					}else{
						// Each row adds its path and type to list_img and its resolved URL to
						// listBigImg in the same iteration, which keeps index i aligned in both
						// lists.
						JSONArray jsa = JSONObject.parseObject(result).getJSONArray("rows");
						if(jsa.size()>0){
							for(int i=0;i<jsa.size();i++){
								JSONObject jo = jsa.getJSONObject(i);
								
								HashMap<String, String> has = new HashMap<String, String>();
								has.put("image_path", jo.getString("image_path"));
								has.put("image_type", jo.getString("image_type"));
								listBigImg.add(setImgUrl(jo.getString("image_path")));
								
								list_img.add(has);
							}
						}
						
					}
				
					
				}else{
					showNormalDialog("网络提示", "网络连接错误:"+result);
				}
					
				
				// A fresh adapter is attached after every fetch, whether it succeeded or not, so
				// the grid reflects the cleared or refilled list_img.
				ddtpjh_gridView.setAdapter(new AdaptOrderImg());
			}

			@Override
			protected String doInBackground(Void... params) {
				HashMap<String, String> has = new HashMap<String, String>();
				has.put("order_code", orderCode);  
				
				// The "other" category is requested with image_other=1. Every other value,
				// including the first tab's empty string, is sent URL-encoded as image_type.
				if(selectType.equals("其他")){
					has.put("image_other", "1"); 
				}else{
					has.put("image_type", MyUtil.textToUrlCode(selectType)); 
				}
				
				String result = HttpUtility.postUrl(URLinterface.URL+URLinterface.urlShopImg, has);
				Log.e("订单图片请求接口", "参数="+has+"结果="+result); 
				Log.e("订单图片请求接口", "接口:"+URLinterface.URL+URLinterface.urlShopImg);
				return  result;
			}}
		
		/**
		 * Reads list_img live, and uses the viewHode holder stored in the row's tag so recycled
		 * rows skip findViewById.
		 */
		private class AdaptOrderImg extends BaseAdapter{

			@Override
			public int getCount() {
				return list_img.size();
			}

			@Override
			public Object getItem(int position) {
				return list_img.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				
				viewHode hode = null;
				if(convertView==null){
					hode = new viewHode();
					convertView = LayoutInflater.from(DingDanTuPianJiHe.this).inflate(R.layout.item_dingdantupian, null);
					hode.img = (ImageView)convertView.findViewById(R.id.item_ddtp_img);
					hode.txt = (TextView)convertView.findViewById(R.id.item_ddtp_txt);
					convertView.setTag(hode);
				}
				else{
					hode = (viewHode) convertView.getTag();
				}
				
				
				// The URL is resolved on each bind with setImgUrl, the same way listBigImg was
				// built, so the thumbnail and the big image point at the same address.
				String str = setImgUrl( list_img.get(position).get("image_path"));
				Log.e("托片的路径", "str="+str); 
				GlideImageLodeUtils.lodeImg( DingDanTuPianJiHe.this, hode.img, str, 12);
				
				hode.txt.setText(list_img.get(position).get("image_type"));
				return convertView;
			}
			private class viewHode{
				ImageView img;
				TextView txt;
			}
		}
		
		/**
		 * A path containing "http" is returned unchanged. A path containing "salsa" is prefixed
		 * with Image_URL, and any other path gets Image_URL plus "salsa/product_photo/". Example:
		 * "a.jpg" becomes Image_URL + "salsa/product_photo/a.jpg". A null path throws
		 * NullPointerException at the first contains call.
		 */
		private static String setImgUrl(String urlImg){
			String str = urlImg;
			
			if(!str.contains("http")){
				if(str.contains("salsa")){
					str = URLinterface.Image_URL+str;
				}else{
					str = URLinterface.Image_URL +"salsa/product_photo/"+str;
				}
			}
			return str;
		}
		
		/**
		 * Shows a single image: the shared static list is cleared and given only this URL, and the
		 * viewer opens at position "0". If ImageBitmapUtil.list currently refers to listBigImg,
		 * clearing it also empties listBigImg.
		 */
		private void lookBackgroundBigImg(String url){
			
			ImageBitmapUtil.list.clear();
			ImageBitmapUtil.list.add(url);
			
			Intent intent= new Intent(this,MyPhotoView.class);
			intent.putExtra("position", "0");
			
			startActivity(intent);
		}
		/**
		 * Hands the list object itself to ImageBitmapUtil.list, not a copy, so a later fetch that
		 * clears listBigImg also changes the list MyPhotoView reads. The position is sent as a
		 * string extra.
		 */
		private void lookBigImg(ArrayList<String> list,int posi){
			
			ImageBitmapUtil.list = list;
			
			Intent intent= new Intent(this,MyPhotoView.class);
			intent.putExtra("position", posi+"");
			
			startActivity(intent);
		}
}

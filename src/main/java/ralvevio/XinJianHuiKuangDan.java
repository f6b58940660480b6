/*
 * Runs a form for creating a remittance slip: the user types an amount, picks a bank from a list
 * fetched on open, may attach a photo from the gallery or camera, then confirms and submits. The
 * status field ("have"/"no") is recomputed whenever the amount text or bank choice changes, and it
 * drives both button styling and whether submit and cancel act at all. Submitting first fetches a
 * back_code into orderCode via AsyncGetCode. Then, if haveImg is set, it starts the photo upload
 * and, in every successful case, starts the form post; on an "ok" reply the screen opens
 * WoDeHuiKuangDan_Activity and closes itself.
 */
package ralvevio;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.iDengBao.PlaceOrder.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shop.helputil.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import utils.HttpUtility;
import utils.MyApplication;
import utils.MyUtil;
import utils.SubMitImageUtils;
import utils.URLinterface;

import pribebex.WoDeHuiKuangDan_Activity;

public class XinJianHuiKuangDan extends BaseActivity{

	private TextView xjhkd_subMit;
	private EditText xjhkd_sjMoney;
	private TextView xjhkd_cancel;
	private ImageView xjhkd_addImg,xjhkd_back;
	private ImageView xjhkd_showImg,xjhkd_bankImg;
	private TextView xjhkd_showTxt;
	private LinearLayout xjhkd_bankSelect;
	private TextView xjhkd_bankTxt;

	//添加图片
	private LinearLayout xjhkd_imgLin;
	private ImageView xjhkd_imgs;
	
	/**
	 * Built once per instance from URLinterface.URL; Asynctest_TiJiao posts the form fields here.
	 */
	private String TiJiao_URL = URLinterface.URL+"work?proname=IN0057";//添加汇款单
	
	/**
	 * Rows with "bank_name" and "bank_image" keys, appended by Asynctest_XinJianyinHang; the
	 * picker adapter and its item click both index it by list position.
	 */
	private ArrayList<HashMap<String, String>> list_bank = new ArrayList<HashMap<String,String>>();
	/**
	 * Starts as "do" while the bank request runs, then becomes "error", "no" or "done"; only
	 * "done" lets the picker open, and every other value produces a toast instead.
	 */
	private String bankStats = "do";
	
	/**
	 * Empty until a bank row is tapped; afterTextChanged needs it non-empty before status can
	 * become "have", and Asynctest_TiJiao sends it URL-encoded as bankname.
	 */
	private String selectBank = "";
	/**
	 * Read from the amount field only when submit is tapped, and that snapshot is what
	 * Asynctest_TiJiao posts as order_amount.
	 */
	private String money = "";
	
	/**
	 * "have" only when both an amount and a bank are present; setStatusQD_QX restyles the buttons
	 * from it, and submit and cancel ignore taps unless it is "have".
	 */
	private String status = "no";//确定和取消初始状态
	
	//相册选取照片和相机拍照
	private String isCJ = "";
	
	//订单编号&图片名称
	private String orderCode = "";
	/**
	 * Digits appended by getImageFromCamera and reused by getPhotopath to rebuild the same file
	 * path when the camera returns; it is reset to empty only in the camera branch of
	 * onActivityResult.
	 */
	private String randomString = "";//拍照图片名称
	/**
	 * File URI handed to the camera as EXTRA_OUTPUT so the photo is written to the path
	 * getPhotopath builds.
	 */
	private Uri cameraUri = null;//摄像头
	/**
	 * Local file path of the accepted photo; AsyncSetShopHeadImg uploads this file under
	 * orderCode.
	 */
	private String shopImgUrl = "";
	
	/**
	 * Decides in AsyncGetCode.onPostExecute whether the photo upload is started alongside the form
	 * post.
	 */
	private boolean haveImg = false;
	
	/**
	 * Set when the confirm dialog opens and cleared on its first confirm tap, so repeated taps
	 * start AsyncGetCode at most once per dialog.
	 */
	private Boolean cishu = false;

	private Resources res;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xjhkd);
		
		res = getResources();
		
		// Views must be bound before initOnClick attaches listeners to them; the bank task's
		// onPostExecute runs on the main thread after onCreate returns, so its result lands after
		// both are done.
		initView();
		//获取银行信息
		new Asynctest_XinJianyinHang().execute();
		initOnClick();
	}

	//点击事件
	private void initOnClick() {
		xjhkd_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				XinJianHuiKuangDan.this.finish();
			}
		});
		
		//选择银行
		xjhkd_bankSelect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the picker only once the bank list has loaded; a tap while bankStats is
				// still "do" falls through to the loading toast.
				if (bankStats.equals("done")) {
					//获取银行成功
					checkBankDialog();
				}else if (bankStats.equals("error")) {
					//网络错误
					Toast.makeText(XinJianHuiKuangDan.this, "网络连接错误", 1000).show();
				}else if (bankStats.equals("no")) {
					//没有银行列表数据
					Toast.makeText(XinJianHuiKuangDan.this, "没有银行列表数据", 1000).show();
				}else{
					Toast.makeText(XinJianHuiKuangDan.this, "正在获取数据...", 1000).show();
				}
			}
		});
		
		//添加汇款单照片
		xjhkd_addImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				checkPhotoDialog();
			}
		});
		
		//查看示例图
		xjhkd_showImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showShiLiTuDialog();
			}
		});
		
		xjhkd_showTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showShiLiTuDialog();
			}
		});
		
		//提交
		xjhkd_subMit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				money = xjhkd_sjMoney.getText().toString();
				// If MyUtil.isString accepts the amount text, a prompt asks for the amount;
				// otherwise the confirm dialog opens only when status is "have", so a missing bank
				// makes the tap do nothing.
				if (MyUtil.isString(money)) {
					//请输入金额
					showNormalDialog("提示", "请输入汇款金额");
				}else if (status.equals("have")) {
					uploadDialog();
				}
			}
		});

		xjhkd_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no amount or bank yet, tapping cancel does nothing; the back arrow still
				// closes the screen unconditionally.
				if (status.equals("have")) {
					showNormalDialog("提示", "确定取消新建汇款单吗？", new OnClickListener() {
						@Override
						public void onClick(View v) {
							XinJianHuiKuangDan.this.finish();
						}
					});
				}
			}
		});
		
		xjhkd_sjMoney.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// Re-evaluated on every edit: typing "5" before a bank is chosen leaves status
				// "no"; picking a bank afterwards goes through the item click, which repeats this
				// check.
				if (s.toString().length() > 0 && selectBank.length() > 0) {
					status = "have";
					setStatusQD_QX(status);
				}else{
					status = "no";
					setStatusQD_QX(status);
				}
			}
		});

		// Once a photo is shown the add icon is hidden, so tapping the preview is the way to pick
		// a replacement.
		xjhkd_imgs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				checkPhotoDialog();
			}
		});
	}
	
	private void initView() {
		xjhkd_imgLin = (LinearLayout)findViewById(R.id.xjhkd_imgLin);
		xjhkd_imgs = (ImageView)findViewById(R.id.xjhkd_imgs);
		
		xjhkd_back = (ImageView)findViewById(R.id.xjhkd_back);
		
		xjhkd_showImg = (ImageView)findViewById(R.id.xjhkd_showImg);
		xjhkd_addImg = (ImageView)findViewById(R.id.xjhkd_addImg);
		xjhkd_sjMoney = (EditText)findViewById(R.id.xjhkd_sjMoney);
		xjhkd_bankSelect = (LinearLayout)findViewById(R.id.xjhkd_bankSelect);
		xjhkd_bankTxt = (TextView)findViewById(R.id.xjhkd_bankTxt);
		xjhkd_bankImg = (ImageView)findViewById(R.id.xjhkd_bankImg);
		xjhkd_showTxt = (TextView)findViewById(R.id.xjhkd_showTxt);
		xjhkd_cancel = (TextView)findViewById(R.id.xjhkd_cancel);
		xjhkd_subMit = (TextView)findViewById(R.id.xjhkd_subMit);
	}


	//选择银行
	private void checkBankDialog(){
		View checkBankView = LayoutInflater.from(this).inflate(R.layout.dialog_checkbank_item, null);
		ListView listview = (ListView)checkBankView.findViewById(R.id.checkbank_listview);
		
		// A new adapter is made on each opening over the same list_bank instance, so the dialog
		// always shows whatever rows have been loaded.
		listview.setAdapter(new checkBankAdapter(list_bank));
		final Dialog checkBankDialog = new Dialog(this, R.style.exit_dialog);
		checkBankDialog.setCancelable(true);
		checkBankDialog.setContentView(checkBankView,
				new LinearLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
		checkBankDialog.setCanceledOnTouchOutside(true);
		checkBankDialog.setCancelable(true);
		
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// arg2 is the tapped row's position and indexes list_bank directly, matching the
				// order the adapter drew the rows.
				selectBank = list_bank.get(arg2).get("bank_name");
				// Only these two entries show their name as text; for every other bank just the
				// logo image identifies the choice, matching how the adapter renders rows.
				if (selectBank.equals("现金") || selectBank.equals("其他")) {
					xjhkd_bankTxt.setVisibility(View.VISIBLE);
					xjhkd_bankTxt.setText(selectBank);
				}else{
					xjhkd_bankTxt.setVisibility(View.GONE);
				}
				xjhkd_bankImg.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(list_bank.get(arg2).get("bank_image"), xjhkd_bankImg);
				
				// Same rule as afterTextChanged, evaluated here because choosing a bank can
				// complete the form without the amount text changing.
				String str = xjhkd_sjMoney.getText().toString();
				if (str.length() > 0) {
					status = "have";
					setStatusQD_QX(status);
				}else{
					status = "no";
					setStatusQD_QX(status);
				}
				checkBankDialog.dismiss();
			}
		});
		checkBankDialog.show();
	}
	
	//图片示例
	private void showShiLiTuDialog(){
		// Purely informational: no listeners are attached, so the dialog closes only through back
		// or a touch outside it.
		View checkBankView = LayoutInflater.from(this).inflate(R.layout.dialog_xjhkd_slt, null);
		final Dialog checkBankDialog = new Dialog(this, R.style.exit_dialog);
		checkBankDialog.setCancelable(true);
		checkBankDialog.setContentView(checkBankView,
				new LinearLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
		checkBankDialog.setCanceledOnTouchOutside(true);
		checkBankDialog.setCancelable(true);
		checkBankDialog.show();
	}
	
	/**
	 * Uses the parameter, not the field of the same name; callers pass the field after updating
	 * it, so the two agree.
	 */
	private void setStatusQD_QX(String status){
		if (status.equals("have")) {
			xjhkd_subMit.setBackground(res.getDrawable(R.drawable.xjhkd_tj_select));
		}else{
			xjhkd_subMit.setBackground(res.getDrawable(R.drawable.xjhkd_tj));
		}

		if (status.equals("have")) {
			xjhkd_cancel.setTextColor(res.getColor(R.color.green));
			xjhkd_cancel.setBackground(res.getDrawable(R.drawable.xjhkd_qx_select));
		}else{
			xjhkd_cancel.setTextColor(res.getColor(R.color.c999));
			xjhkd_cancel.setBackground(res.getDrawable(R.drawable.xjhkd_qx));
		}
	}

	//确认提交汇款单
	private void uploadDialog() {
		cishu = true;
		View uploadView = LayoutInflater.from(this).inflate(R.layout.dialog_upload_hkd,null);
		TextView upload = (TextView)uploadView.findViewById(R.id.sure_upload);
		TextView close = (TextView)uploadView.findViewById(R.id.not_upload);
		final Dialog uploadDialog = new Dialog(this, R.style.exit_dialog);
		uploadDialog.setCancelable(true);
		uploadDialog.setContentView(uploadView, new LinearLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		// The dialog can't be dismissed by back or outside touch; the user must pick one of the
		// two buttons.
		uploadDialog.setCanceledOnTouchOutside(false);
		uploadDialog.setCancelable(false);
		upload.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (cishu) {
					cishu = false;
					uploadDialog.dismiss();
					// The whole submit chain starts here: order code first, then photo upload and
					// form post from its onPostExecute.
					new AsyncGetCode().execute();
				}
			}
		});
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				uploadDialog.dismiss();
			}
		});
		uploadDialog.show();
	}

	/**
	 * The returned Dialog is not used by either caller; the buttons dismiss it themselves.
	 */
	private Dialog checkPhotoDialog(){
		View clearView = LayoutInflater.from(this).inflate(R.layout.check_photo_dialog, null);
		TextView album = (TextView)clearView.findViewById(R.id.album);
		TextView camera = (TextView)clearView.findViewById(R.id.camera);
		final Dialog clearDialog = new Dialog(this, R.style.exit_dialog);
		clearDialog.setCancelable(true);
		clearDialog.setContentView(clearView,
				new LinearLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
		clearDialog.show();
		album.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// isCJ tags the pending request so onActivityResult accepts a result only from the
				// source that was actually launched.
				isCJ = "ce";
				if (clearDialog != null) {
					if (clearDialog.isShowing()) {
						clearDialog.dismiss();
					}
				}
				getImageFromAlbum();
			}
		});
		camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isCJ = "ji";
				clearDialog.dismiss();
				getImageFromCamera();
			}
		});
		return clearDialog;
	}
	/**
	 * Request codes that onActivityResult uses, together with isCJ, to tell gallery results from
	 * camera results.
	 */
	private static final int TAKE_PICTURE = 305;
	private static final int IMAGE_REQUEST = 211;

	protected void getImageFromAlbum() {
		isCJ = "ce";
		Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
		startActivityForResult(intent, IMAGE_REQUEST);
	}
	protected void getImageFromCamera() {
		// The photo file goes under external storage, so without mounted media the camera is not
		// launched and a toast is shown.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			isCJ = "ji";
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			// Each pass appends (int)(1 + random*10), a value from 1 to 10, so ten passes add 10
			// to 20 characters, e.g. "3710152968" or "10471...".
			for (int i = 0; i < 10; i++) {
				randomString += (int) (1 + Math.random() * (10 - 1 + 1));
			}
			File out = new File(getPhotopath(randomString));
			cameraUri = Uri.fromFile(out);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			startActivityForResult(intent, TAKE_PICTURE);
		}else{
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Creates the folder if needed and returns folder plus name; the same ranString always yields
	 * the same path, which is how the camera result finds its file.
	 */
	private String getPhotopath(String ranString){
		String pathUrl = Environment.getExternalStorageDirectory()+ "/AiDingHuo/";
		String imageName = "汇款单" + ranString + ".jpg";
		File file = new File(pathUrl);
		file.mkdirs();
		return pathUrl + imageName;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The gallery branch does not check resultCode; a cancelled pick normally brings null data
		// and ends in the failure dialog.
		if (requestCode == IMAGE_REQUEST && isCJ.equals("ce")) {//IMAGE_REQUEST=211查询相册
			// Reset from whether an earlier image exists, so a failed new pick still leaves a
			// previously chosen photo eligible for upload.
			haveImg = shopImgUrl.length() > 0;//表示选择了图片
			if (data != null && data.getData() != null) {
				Uri uri = data.getData();
				String path = getRealPathFromURI(uri);
				Log.e("选取图片的地址1:", "" + path);
				Bitmap bmp = null;
				try {
					// A null path skips decoding, leaving bmp null so the failure dialog below is
					// shown.
					if (path != null) {
						bmp = upImage(path);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Log.e("选取图片的地址1:错误", e.getMessage());
				}
				if (bmp == null) {
					showNormalDialog("提示", "读取相册图片失败");
					return;
				}
				xjhkd_imgs.setImageBitmap(bmp);
				shopImgUrl = path;
				xjhkd_addImg.setVisibility(View.GONE);
				xjhkd_imgs.setVisibility(View.VISIBLE);
				xjhkd_imgLin.setBackground(res.getDrawable(R.drawable.background_ffffff_10dp));
				haveImg = true;
			} else {
				showNormalDialog("提示", "读取相册图片失败");
			}
		} else if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK && isCJ.equals("ji")) {//TAKE_PICTURE=305相机
			// The path must be rebuilt before randomString is cleared, otherwise it would point to
			// a file that was never written.
			String paths = getPhotopath(randomString);
			Log.e("选取图片的地址(相机)2:", paths);
			randomString = "";
			try {
				xjhkd_imgs.setImageBitmap(upImage(paths));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Log.e("选取图片的地址(相机)2:错误", e.getMessage());
				showNormalDialog("提示", "读取图片失败");
				return;
			}
			shopImgUrl = paths;
			xjhkd_addImg.setVisibility(View.GONE);
			xjhkd_imgs.setVisibility(View.VISIBLE);
			xjhkd_imgLin.setBackground(res.getDrawable(R.drawable.background_ffffff_10dp));
			
			haveImg = true;
		}
	}
	/**
	 * Decodes at half width and height in RGB_565 (2 bytes per pixel): a 4000x3000 photo becomes
	 * 2000x1500, about 6 MB instead of roughly 48 MB at full size in ARGB_8888.
	 */
	private Bitmap upImage(String path) throws FileNotFoundException {
		InputStream is = new FileInputStream(path);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inTempStorage = new byte[50 * 1024];
		// 设置色彩模式
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		// 设置图片可以被回收
		opts.inPurgeable = true;
		// 设置图片压缩比例2倍
		opts.inSampleSize = 2;
		opts.inInputShareable = true;
		// 生成bitmap
		Bitmap btp;
		try {
			btp = BitmapFactory.decodeStream(is, null, opts);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return btp;
	}
	public String getRealPathFromURI(Uri contentUri) {
		String path = null;
		if (contentUri.toString().contains("///")) {
			path = contentUri.getPath();
		} else if (!TextUtils.isEmpty(contentUri.getAuthority())) {
			Cursor cursor = this.getContentResolver().query(contentUri,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					null);
			if (null == cursor) {
				Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
				// The caller treats "error" as a path; opening it then normally throws
				// FileNotFoundException, bmp stays null and the read-failure dialog appears.
				return "error";
			}
			// Only the first row is read; an empty cursor leaves the path null, which the caller
			// reports as a failed read.
			if (cursor.moveToFirst()) {
				int columnIndex = cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				path = cursor.getString(columnIndex);
			}
			cursor.close();
		} else {
			path = contentUri.getPath();
		}
		return path;
	}

	
	/**
	 * Asks the server for the back_code that links the form post and the photo upload.
	 */
	private class AsyncGetCode extends AsyncTask<Void, Void, String> {//获取订单编号
		protected String doInBackground(Void... params) {
			HashMap<String, String> has = new HashMap<String, String>();
			has.put("yhdm", MyUtil.getUserDataXX("YHDM", XinJianHuiKuangDan.this));
			String string = HttpUtility.postUrl(URLinterface.URL + URLinterface.URL_XJHKD_OrderCode,has);
			Log.e("获取orderCode的接口","haveImg="+haveImg+"参数="+has+"结果="+string);
			Log.e("获取orderCode的接口","接口:"+URLinterface.URL+URLinterface.URL_XJHKD_OrderCode);
			return string;
		}
		protected void onPreExecute() {
			super.onPreExecute();
			showDoingialog("正在提交数据...");
		}
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissDoingDialog();
			// HttpUtility.postUrl's result is compared with the "neterror" marker here, and a null
			// result goes to the same network-error dialog.
			if (result != null && !result.equals("neterror")) {
				// A reply containing an empty rows array is reported as an error without
				// attempting to parse it.
				if (result.contains(":[]}")) {
					showNormalDialog("提示", "获取订单编号出错:"+result);
				}else {
					try {
						// Only the first row's back_code is used; a missing rows array or field
						// throws and lands in the catch below.
						JSONObject jo = JSONObject.parseObject(result).getJSONArray("rows").getJSONObject(0);
						orderCode = jo.getString("back_code");
						
						// The upload and the form post are started back to back, not chained, so
						// they run concurrently and each dismisses the progress dialog when it
						// ends.
						if (haveImg) {
							new AsyncSetShopHeadImg().execute();//上传汇款单照片
						}
						new Asynctest_TiJiao().execute();
					} catch (Exception e) {
						showNormalDialog("提示", "获取订单编号出错:"+result);
					}
				}
			}else{
				showNormalDialog("网络提示", "网络连接错误:"+result);
			}
		}
	}

	/**
	 * Uploads the file at shopImgUrl tagged with orderCode; only failure is reported, since
	 * success shows nothing.
	 */
	private class AsyncSetShopHeadImg extends AsyncTask<Void, Void, Boolean> {
		protected Boolean doInBackground(Void... params) {
			boolean submit = false;
			try {
				Log.e("提交图片接口","orderCode="+orderCode+"----shopImgUrl="+shopImgUrl);
				// An UnsupportedEncodingException leaves submit false, which onPostExecute reports
				// as an upload error.
				submit = SubMitImageUtils.SubMitHuiKuangDan(shopImgUrl, orderCode,XinJianHuiKuangDan.this);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return submit;
		}
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissDoingDialog();
			if (!result) {
				showNormalDialog("网络提示", "提交汇款单图片出错,请重试");
			}
		}
		protected void onPreExecute() {
			super.onPreExecute();
			showDoingialog("正在上传图片数据...");
		}
	}
	
	class Asynctest_TiJiao extends AsyncTask<Integer, Integer, String>{
		protected String doInBackground(Integer... params) {
			Map<String, String> mm = new HashMap<String, String>();
			// When no user data is loaded the map stays empty and the request is still posted with
			// no fields.
			if (MyApplication.getUser_date().size() > 0) {
				mm.put("agent_code", MyUtil.getUserDataXX("DWDM",XinJianHuiKuangDan.this));
				// yhdm is URL-encoded here, while AsyncGetCode sends it as returned by
				// getUserDataXX.
				mm.put("yhdm", MyUtil.textToUrlCode(MyUtil.getUserDataXX(
						"YHDM", XinJianHuiKuangDan.this)));
				mm.put("order_amount", money);//金额
				mm.put("bankname", MyUtil.textToUrlCode(selectBank));//银行
				mm.put("jsdh", "");//结算单号
				mm.put("back_code", orderCode);
			}

			String jsonStringss = HttpUtility.postUrl(TiJiao_URL, mm);
			// 网络出错时没有可解析的返回
			JSONObject jso = null;
			if (jsonStringss != null && !jsonStringss.equals("neterror")) {
				try {
					jso = JSONObject.parseObject(jsonStringss);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Log.e("提交汇款单数据","参数="+mm+"接口="+TiJiao_URL);
			Log.e("提交汇款单数据", "返回="+jsonStringss);
			// Only a parsed reply whose result field equals "ok" counts as success; a network
			// error, unparsable body or any other value becomes "false".
			String string = jso == null ? null : jso.getString("result");
			if ("ok".equals(string)) {
				return "ok";
			}else{
				return "false";
			}
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissDoingDialog();
			// doInBackground returns only "ok" or "false", so one of these two branches always
			// runs.
			if (result.equals("ok")) {
				Toast t1 = Toast.makeText(XinJianHuiKuangDan.this.getApplication(), "汇款单已提交!", 1000);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();

				// On success the list screen is opened and this form finishes, so back does not
				// return to a submitted form.
				Intent into3 = new Intent(XinJianHuiKuangDan.this,WoDeHuiKuangDan_Activity.class);
				XinJianHuiKuangDan.this.startActivity(into3);
				XinJianHuiKuangDan.this.finish();
				
			}else if (result.equals("false")) {
				showNormalDialog("提示", "汇款单提交失败:"+result);
			}
		}
		
		protected void onPreExecute() {
			super.onPreExecute();
			showDoingialog("正在提交数据...");
		}
	}

	class Asynctest_XinJianyinHang extends
			AsyncTask<Integer, Integer, String> {
		protected String doInBackground(Integer... params) {
			Map<String, String> mmm = new HashMap<String, String>();
			// The bank list request is sent with no parameters.
			String jsonString = HttpUtility.postUrl(URLinterface.URL+URLinterface.URLBank, mmm);
			Log.e("新建汇款单_银行列表数据", "接口="+URLinterface.URL+URLinterface.URLBank);
			Log.e("新建汇款单_银行列表数据", "返回=" + jsonString);
			return jsonString;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Any failure marks bankStats "error"; because the bank picker checks this before
			// opening, a failed load can't show an empty list.
			if (MyUtil.isString(result) || result.equals("neterror")) {
				bankStats = "error";
			} else {
				// A reply ending in an empty array means the server has no banks, which the picker
				// reports instead of opening.
				if (result.contains("[]}")) {
					bankStats = "no";
				} else {
					bankStats = "done";
					// Each row's bank_name and bank_image are copied into list_bank in server
					// order; row positions in the picker follow that order.
					JSONArray jas = JSONObject.parseObject(result).getJSONArray("rows");
					for (int i = 0; i < jas.size(); i++) {
						JSONObject js = jas.getJSONObject(i);
						HashMap<String, String> map = new HashMap<String,String>();
						map.put("bank_name", js.getString("bank_name"));
						map.put("bank_image", js.getString("bank_image"));
						list_bank.add(map);
					}
				}
			}
		}
	}
	
	/**
	 * getItem and getItemId return fixed values; the item click in checkBankDialog reads list_bank
	 * by position instead of using them.
	 */
	class checkBankAdapter extends BaseAdapter {
		
		private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		public checkBankAdapter(ArrayList<HashMap<String, String>> list) {
			// Stores the list that was passed in, but getView reads list_bank directly; they are
			// the same object here, so the two stay in step.
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			ViewHode hode;
			// Rows are recycled: a new view and holder are inflated only when no old view is
			// supplied, otherwise the holder is taken from its tag.
			if (arg1 == null) {
				hode = new ViewHode();
				arg1 = LayoutInflater.from(XinJianHuiKuangDan.this).inflate(
						R.layout.chenckbank_listview_item, null);
				hode.img = (ImageView) arg1.findViewById(R.id.checkbank_text);
				hode.name = (TextView) arg1
						.findViewById(R.id.checkbank_text_name);
				arg1.setTag(hode);
			} else {
				hode = (ViewHode) arg1.getTag();
			}
			ImageLoader.getInstance().displayImage(list_bank.get(arg0).get("bank_image"), hode.img);
			// Mirrors the item click rule: only these two entries show a text label, so each row
			// looks the same as the choice it produces.
			if (list_bank.get(arg0).get("bank_name").equals("现金") || list_bank.get(arg0).get("bank_name").equals("其他")) {
				hode.name.setVisibility(View.VISIBLE);
				hode.name.setText(list_bank.get(arg0).get("bank_name"));
			}else{
				hode.name.setVisibility(View.GONE);
			}
			return arg1;
		}

		/**
		 * Caches the two child views per row so recycled rows skip findViewById.
		 */
		class ViewHode {
			ImageView img;
			TextView name;
		}
	}

}

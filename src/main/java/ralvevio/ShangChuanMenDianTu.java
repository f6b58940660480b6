/*
 * Lets the user fill three shop photo slots (front face, product display, side view) from the
 * camera or the gallery, then shows and uploads each chosen image. Tapping a slot's add icon or
 * image stores the slot label in selectWitch and opens a bottom dialog. The dialog starts either
 * the gallery (request 211) or the camera (request 305). onActivityResult resolves a file path,
 * stores it in that slot's path field, and calls setImgViewData, which shows the image and starts
 * the upload task. selectWitch, isCamera and randomString are shared across these steps and must
 * stay unchanged between launching a picker and the upload reading them; a successful upload sets
 * isUp, so the back button returns result 1025.
 */
package ralvevio;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import utils.MyUtil;
import utils.SubMitImageUtils;

public class ShangChuanMenDianTu extends BaseActivity {

	/**
	 * Only one photo dialog is kept. showPhotoDialog dismisses a showing one before building the
	 * next, and the dialog's buttons dismiss it through this field.
	 */
	private Dialog dialogPhoto = null;
	private String agent_code = "";
	private String shop_name = "";

	/**
	 * Holds the slot being filled, one of three labels set by the click handlers. Both
	 * onActivityResult and the upload task branch on it.
	 */
	private String selectWitch = "";

	/**
	 * File paths of the image last chosen for the front, product and side slots; the upload task
	 * sends whichever one matches selectWitch.
	 */
	private String mlImgStr = "";
	private String cpImgStr = "";
	private String cbImgStr = "";

	/**
	 * Set to 1 after any upload succeeds and never reset, so the back button reports result 1025
	 * even if a later upload fails.
	 */
	private int isUp = 0;

	private ImageView scmdt_back;
	private TextView scmdt_shopName;
	// 头部门脸
	private RelativeLayout scmdt_qlt;
	private ImageView scmdt_qltImg;
	private ImageView scmdt_qltAdd;
	// 中部产品陈列图
	private RelativeLayout scmdt_cpclt;
	private ImageView scmdt_cpcltImg;
	private ImageView scmdt_cpcltAdd;
	// 底部门脸侧边图
	private RelativeLayout scmdt_mlcbt;
	private ImageView scmdt_mlcbtImg;
	private ImageView scmdt_mlcbtAdd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.shangchuanmendiantu);

		// Either extra is null if the caller omits it; agent_code is sent unchanged with every
		// upload.
		agent_code = getIntent().getStringExtra("agent_code");
		shop_name = getIntent().getStringExtra("shop_name");

		initView();

		initOnClick();

	}

	private void initOnClick() {

		scmdt_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isUp == 1) {
					setResult(1025);
					finish();
				} else {
					finish();
				}
			}
		});

		// The add icon and the image itself open the same dialog for a slot, so tapping a filled
		// image replaces it. The side slot reuses the front slot's sample drawable.
		scmdt_qltAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectWitch = "门脸";
				showPhotoDialog("", R.drawable.image_qianliantu_shilitu);
			}
		});

		scmdt_cpcltAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectWitch = "产品";
				showPhotoDialog("", R.drawable.image_chenlietu_shilitu);
			}
		});

		scmdt_mlcbtAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectWitch = "侧边";
				showPhotoDialog("", R.drawable.image_qianliantu_shilitu);
			}
		});

		//切换门脸图
		scmdt_qltImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectWitch = "门脸";
				showPhotoDialog("", R.drawable.image_qianliantu_shilitu);
			}
		});
		//切换产品陈列图
		scmdt_cpcltImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectWitch = "产品";
				showPhotoDialog("", R.drawable.image_chenlietu_shilitu);
			}
		});
		//切换侧边图
		scmdt_mlcbtImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectWitch = "侧边";
				showPhotoDialog("", R.drawable.image_qianliantu_shilitu);
			}
		});

	}

	private void initView() {
		scmdt_back = (ImageView) findViewById(R.id.scmdt_back);
		scmdt_shopName = (TextView) findViewById(R.id.scmdt_shopName);
		scmdt_qlt = (RelativeLayout) findViewById(R.id.scmdt_qlt);
		scmdt_qltImg = (ImageView) findViewById(R.id.scmdt_qltImg);
		scmdt_qltAdd = (ImageView) findViewById(R.id.scmdt_qltAdd);

		scmdt_cpclt = (RelativeLayout) findViewById(R.id.scmdt_cpclt);
		scmdt_cpcltImg = (ImageView) findViewById(R.id.scmdt_cpcltImg);
		scmdt_cpcltAdd = (ImageView) findViewById(R.id.scmdt_cpcltAdd);

		scmdt_mlcbt = (RelativeLayout) findViewById(R.id.scmdt_mlcbt);
		scmdt_mlcbtImg = (ImageView) findViewById(R.id.scmdt_mlcbtImg);
		scmdt_mlcbtAdd = (ImageView) findViewById(R.id.scmdt_mlcbtAdd);

		scmdt_shopName.setText(MyUtil.setString(shop_name, "XXX店铺"));
	}

	/**
	 * 弹出选择图片对话框
	 * 
	 * @param txtStr
	 * @param imgId
	 */
	private void showPhotoDialog(String txtStr, int imgId) {

		// A dialog that exists but is not showing is not dismissed; it is simply replaced below.
		if (dialogPhoto != null) {
			if (dialogPhoto.isShowing()) {
				dialogPhoto.dismiss();
				dialogPhoto = null;
			}
		}

		View clearView = LayoutInflater.from(this).inflate(
				R.layout.dialog_mdxq_photo, null);
		ImageView img = (ImageView) clearView
				.findViewById(R.id.dialog_mdxq_img);
		TextView txt = (TextView) clearView.findViewById(R.id.dialog_mdxq_txt);
		TextView paiZhao = (TextView) clearView
				.findViewById(R.id.dialog_mdxq_paizhao);
		TextView xiangCe = (TextView) clearView
				.findViewById(R.id.dialog_mdxq_xiangce);
		TextView quXiao = (TextView) clearView
				.findViewById(R.id.dialog_mdxq_quxiao);

		// -1 means no sample image. Every caller here passes a drawable and an empty text.
		if (imgId != -1) {
			img.setBackgroundResource(imgId);
		}
		if (!MyUtil.isString(txtStr)) {
			txt.setText(txtStr);
		}

		dialogPhoto = new Dialog(this, R.style.ndw_dialog);
		dialogPhoto.setCancelable(true);
		dialogPhoto.setCanceledOnTouchOutside(true);
		dialogPhoto.setContentView(clearView, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dialogPhoto.getWindow().setWindowAnimations(R.style.fx_dialog);
		dialogPhoto.getWindow().setGravity(Gravity.BOTTOM);
		dialogPhoto.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		dialogPhoto.show();

		quXiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialogPhoto != null) {
					if (dialogPhoto.isShowing()) {
						dialogPhoto.dismiss();
					}
				}
			}
		});
		// Each picker is started before the dialog is dismissed, and the dismiss goes through the
		// field, which still refers to this dialog.
		xiangCe.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getImageFromAlbum();
				dialogPhoto.dismiss();
			}
		});
		paiZhao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getImageFromCamera();
				dialogPhoto.dismiss();
			}
		});
	}

	/**
	 * 从相册选取图片
	 */
	protected void getImageFromAlbum() {
		// isCamera decides which branch onActivityResult takes. Clearing it here keeps a gallery
		// result from being handled as a camera shot.
		isCamera = false;
		Intent i = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(i, 211);
	}

	protected void getImageFromCamera() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			isCamera = true;
			// 设置数据
			Intent intentPhote = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE); // "android.media.action.IMAGE_CAPTURE"
			// 设置捕捉的图像质量
			intentPhote.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			// 设置存储路径
			for (int i = 0; i < 10; i++) {
				// Each pass appends an integer from 1 to 10, so the suffix has 10 to 20 digits.
				// Digits are added to whatever randomString already holds, and it is cleared only
				// after a successful camera result, so a cancelled capture makes the next name
				// longer.
				randomString += (int) (Math.random() * 10 + 1);
			}
			// The result branch rebuilds this same path from randomString and reads the file the
			// camera wrote here, not the returned intent.
			File out = new File(getPhotopath(randomString));

			cameraUri = Uri.fromFile(out);
			// 指定拍照结果的保存位置
			intentPhote.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			startActivityForResult(intentPhote, 305);
		} else {
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",
					Toast.LENGTH_LONG).show();
		}

	}

	private String getPhotopath(String ranString) {
		// Builds the external storage root plus /ADH/, a fixed prefix, the random suffix and .jpg.
		// mkdirs creates the folder when it is missing.
		String pathUrl = Environment.getExternalStorageDirectory() + "/ADH/";
		// 拍照的名字
		String imageName = "门店效果图" + ranString + ".jpg";

		File file = new File(pathUrl);
		file.mkdirs();// 创建文件夹
		String fileName = pathUrl + imageName;
		return fileName;
	}

	private String randomString = "";
	private Uri cameraUri = null;
	private boolean isCamera = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The gallery branch checks the request code but not resultCode, so a cancelled pick
		// arrives with null data and shows the read-failure dialog. The camera branch checks
		// resultCode and isCamera instead of the request code.
		if (requestCode == 211 && isCamera == false) {
			try {
				if (data != null && data.getData() != null) {
					Uri uri = data.getData();
					String path = getRealPathFromURI(uri);
					Log.e("选取图片的地址1:" + selectWitch, path);

					if (selectWitch.equals("门脸")) {
						// The picked image is decoded at half size and inserted into the media
						// store as a new image. The slot then stores that copy's path, so it
						// refers to the reduced copy rather than the original.
						Bitmap bitmap = upImage(path);
						Uri uriML = Uri.parse(MediaStore.Images.Media
								.insertImage(getContentResolver(), bitmap,
										null, null));
						mlImgStr = getRealPathFromURI(uriML);
						setImgViewData(scmdt_qltImg, mlImgStr, scmdt_qltAdd, scmdt_qlt);
					} else if (selectWitch.equals("产品")) {
						Bitmap bitmap = upImage(path);
						Uri uriCP = Uri.parse(MediaStore.Images.Media
								.insertImage(getContentResolver(), bitmap,
										null, null));
						cpImgStr = getRealPathFromURI(uriCP);
						setImgViewData(scmdt_cpcltImg, cpImgStr, scmdt_cpcltAdd, scmdt_cpclt);
					} else if (selectWitch.equals("侧边")) {
						Bitmap bitmap = upImage(path);
						Uri uriCB = Uri.parse(MediaStore.Images.Media
								.insertImage(getContentResolver(), bitmap,
										null, null));
						cbImgStr = getRealPathFromURI(uriCB);
						setImgViewData(scmdt_mlcbtImg, cbImgStr, scmdt_mlcbtAdd, scmdt_mlcbt);
					}
				} else {
					showNormalDialog("提示", "读取相册图片失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
				showNormalDialog("提示", "读取相册图片失败");
			}
		} else if (resultCode == RESULT_OK && isCamera == true) {
			try {
				// The path must be rebuilt before randomString is cleared on the next line, or the
				// name would no longer match the file the camera wrote.
				String paths = getPhotopath(randomString);
				Log.e("选取图片的地址(相机)2:", paths);
				randomString = "";

				if (selectWitch.equals("门脸")) {
					mlImgStr = paths;
					setImgViewData(scmdt_qltImg, mlImgStr, scmdt_qltAdd, scmdt_qlt);
				} else if (selectWitch.equals("产品")) {
					cpImgStr = paths;
					setImgViewData(scmdt_cpcltImg, cpImgStr, scmdt_cpcltAdd, scmdt_cpclt);
				} else if (selectWitch.equals("侧边")) {
					cbImgStr = paths;
					setImgViewData(scmdt_mlcbtImg, cbImgStr, scmdt_mlcbtAdd, scmdt_mlcbt);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * 
	 * @Title：getRealPathFromURI
	 * @Description 获取真实的uri的地址
	 */
	public String getRealPathFromURI(Uri contentUri) {

		String path = "";
		if (contentUri.toString().contains("///")) {
			path = contentUri.getPath();
		} else if (TextUtils.isEmpty(contentUri.getAuthority())) {
			path = contentUri.getPath();
		} else {
			Cursor cursor = getContentResolver().query(contentUri,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					null);
			if (cursor == null) {
				Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
				// A null cursor returns the literal "error" instead of a path. An empty cursor
				// leaves the result as an empty string.
				return "error";
			} else {
				if (cursor.moveToFirst()) {
					path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
				}
				cursor.close();
			}
		}

		return path;
	}

	/**
	 * 图片写入ImageView
	 * 
	 * @param img
	 * @param url
	 * @param imgGone
	 * @param lin
	 */
	private void setImgViewData(ImageView img, String url, ImageView imgGone, RelativeLayout lin) {
		try {
			// upImage throws FileNotFoundException when the path cannot be opened, including the
			// "error" or empty result of getRealPathFromURI. In that case the slot stays unchanged
			// and no upload starts.
			img.setImageBitmap(upImage(url));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e("选取图片的地址1:错误", "" + e.getMessage());
			showNormalDialog("提示", "读取图片失败");
			return;
		}
		// The add icon is hidden and the image shown once the file could be opened, so a slot can
		// look filled but empty if decoding returned nothing.
		imgGone.setVisibility(View.GONE);
		img.setVisibility(View.VISIBLE);
		// The white rounded background marks the slot as filled. The upload below starts once for
		// each displayed image and takes its inputs from fields, not arguments.
		lin.setBackground(getResources().getDrawable(R.drawable.background_ffffff_10dp));
		// 上传图片
		new AsyncSetShopHeadImg().execute();
	}

	/**
	 * 
	 * @Title：upImage
	 * @Description 对图片进行处理
	 */
	private Bitmap upImage(String path) throws FileNotFoundException {

		InputStream is = new FileInputStream(path);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Sets a 51,200-byte (100 × 512) decode buffer. inSampleSize 2 halves each side, so a 4000
		// × 3000 photo decodes to 2000 × 1500. RGB_565 uses 2 bytes per pixel, giving 6,000,000
		// bytes instead of 12,000,000 at ARGB_8888.
		opts.inTempStorage = new byte[100 * 512];
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;
		opts.inSampleSize = 2;
		opts.inInputShareable = true;
		Bitmap btp;
		// The stream is closed in finally whether decoding succeeds or throws. decodeStream may
		// return null for unreadable data, and that null is passed to the caller.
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

	/**
	 * 上传图片接口
	 * 
	 */
	private class AsyncSetShopHeadImg extends
			AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {

			boolean submit = false;
			String imgUrl = "";
			String image_type = "";
			
			
			// Runs off the UI thread and reads selectWitch and the path fields at that moment. If
			// no label matches, both values stay empty and are still submitted.
			if (selectWitch.equals("门脸")) {
				//门脸图
				imgUrl = mlImgStr;
				image_type = "门脸图";
			} else if (selectWitch.equals("产品")) {
				//产品陈列图
				imgUrl = cpImgStr;
				image_type = "产品成列图";
			} else if (selectWitch.equals("侧边")) {
				//侧面图
				imgUrl = cbImgStr;
				image_type = "侧面图";
			}
			Log.e("上传门店效果提交图片接口", "image_type="+image_type);
			// The type label is URL-encoded before submission; the unencoded form is logged above.
			image_type = MyUtil.textToUrlCode(image_type);
			try {
				Log.e("上传门店效果提交图片接口参数", "imgUrl="+imgUrl+
						"agent_code="+agent_code+"----image_type="+image_type+"submit="+submit);
				// If this throws UnsupportedEncodingException, submit stays false and
				// onPostExecute shows the retry dialog.
				submit = SubMitImageUtils.SubMitMenDianXiaoGuoTu(imgUrl,
						agent_code, image_type, ShangChuanMenDianTu.this);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Log.e("上传门店效果提交图片接口", "agent_code="+agent_code+"----image_type="+image_type+"submit="+submit);
			return submit;

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The progress dialog opened in onPreExecute is closed first on both outcomes. On
			// failure the message ends with the text "false", appended from result.
			dismissDoingDialog();
			if (result == false) {
				// 弹框提示，设置失败
				showNormalDialog("网络提示", "上传效果图出错:请重试"
						+ result);
			} else {
				//标识已上传
				isUp = 1;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			showDoingialog("正在上传图片数据...");
		}
	}

}

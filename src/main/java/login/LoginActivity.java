/*
 * Drives the phone-number sign-in screen, with a password mode and an SMS-code mode that flip like
 * two sides of a card. Every login click first re-runs the app version check in VersionAsyn. If
 * the versions match, isSyAsyn looks the phone up and stores the per-brand base URL, which it then
 * chooses between renewal, payment or login. A login task (Asynctest_denglu or
 * Asynctest_denglu_YZM) then posts the credentials, and Asynctest_shebeihao registers the push
 * device id and opens MainActivity for permitted roles. The tasks pass state to each other through
 * activity fields such as phoneStr, passWordStr, userDate, canDLstr, user_date and isTimeOut. A
 * 10-second watchdog thread reads isTimeOut and posts to the handler.
 */
package login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.iDengBao.PlaceOrder.R;
import com.nineoldandroids.view.ViewHelper;
import com.shop.helputil.BaseActivity;
import com.shop.helputil.TusSharedPreference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obronix.MainActivity;

import utils.Exit_Util;
import utils.HttpUtility;
import utils.JsonUtil;
import utils.MyApplication;
import utils.MyUtil;
import utils.Rotatable;
import utils.URLinterface;

/**
 * Phone text stays formatted as "xxx xxxx xxxx" (13 chars with spaces), and the spaces are
 * stripped before any request.
 */
public class LoginActivity extends BaseActivity {
	private EditText loginN_edi_mima;
	private EditText loginN_txt_phone;
	private EditText loginN_txt_yzm;
	private TextView loginN_txt_hint;
	private TextView loginN_txt_hqyzm;
	private TextView loginN_txt_denglu;
	private TextView loginN_txt_get;
	private ImageView loginN_img_clean;
	private LinearLayout loginN_lin_YM, loginN_lin_mima, loginN_lin_yz;

	private MyApplication myapp;
	/**
	 * Absolute endpoints built from URLinterface.verify_URL_KCC; unlike the relative work/query
	 * paths below, they do not depend on the brand URL saved by isSyAsyn.
	 */
	private String isYz_URL = URLinterface.verify_URL_KCC + "query?proname=JJV001"; //是否开通验证
	private String VERSION_UR = URLinterface.verify_URL_KCC + "query?proname=JJV002";
	private String URI_DENGLU = "work?proname=LOGON";
	/**
	 * Relative paths; each request prefixes them with tsp.getURL(), so they only reach the right
	 * server after isSyAsyn has stored brand_url.
	 */
	private String URI_DENGLU_YZM = "work?proname=LOGONSMS"; // 手机验证码登陆
	private String TiJiaoSheBeiHao = "work?proname=IN0004"; // 提交设备号
	private String DATE_RUL = "query?proname=JJ0018"; // 时间
	/**
	 * yzmStr is what the user typed; yzm is the four-digit code this activity generated and sent
	 * by SMS, and the two are compared locally.
	 */
	private String yzmStr = "";
	private String yzm = "";
	private String phoneStr = "";
	private String passWordStr = "";
	private Map<String, String> versionMap = new HashMap<String, String>();
	List time_date = new ArrayList();
	private TusSharedPreference tsp = new TusSharedPreference(this);
	private ProgressBar loginN_pro_doing;
	private Dialog updateDialog = null;
	private TextView download;
	private ProgressBar downloadPb;
	/**
	 * Watchdog flag: set to true when a login chain starts and cleared by whichever step ends it;
	 * if it is still true 10 seconds later, the timeout toast is shown.
	 */
	private boolean isTimeOut = true;
	private String apkFile = "";
	private String updateUrl = "";
	private String userDate = "";
	List user_date = new ArrayList();
	String canDLstr = "";
	/**
	 * Push registration id, read once in onCreate and sent as SBH by Asynctest_shebeihao.
	 */
	private String device_token = "";
	/**
	 * true = password mode, false = SMS-code mode; toggled by tapping loginN_txt_hint, and it
	 * decides which login task runs.
	 */
	private boolean witch = true;
	/**
	 * Stays false during the automatic version check in onCreate, so that check never starts a
	 * login; the login button sets it to true.
	 */
	private boolean check = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Exit_Util.getInstance().addActivity(this);
		setContentView(R.layout.loginactivity);
		myapp = (MyApplication) getApplication();
		JPushInterface.init(this);
		// The registration id is read right after JPushInterface.init; it may be empty if
		// registration has not finished, and it is then sent as-is.
		device_token = JPushInterface.getRegistrationID(this);
		initView();
		initOnClick();
		setCameraDistance();
		// Startup version check; with check still false it only offers an update if the versions
		// differ.
		new VersionAsyn().execute("");
	}

	private void initOnClick() {
		loginN_txt_denglu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// From here on, a matching version in VersionAsyn continues into isSyAsyn instead
				// of stopping.
				check = true;
				if (witch) {
					Log.e("登录方式", "密码登录");
					checkInPut_MM();
				} else {
					checkInPut_YZM();
					Log.e("登录方式", "验证码登录");
				}
			}
		});
		loginN_txt_hqyzm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset before getCode appends digits, so yzm always holds exactly the four new
				// digits, for example "0382", and never the old code plus the new one.
				yzm = "";
				phoneStr = loginN_txt_phone.getText().toString();
				if (MyUtil.isMobileNO(phoneStr.replace(" ", ""))) {
					getCode();
					// The button stays disabled until setTextBg's 60-second countdown finishes or
					// the phone field is completed again.
					loginN_txt_hqyzm.setFocusable(false);
					loginN_txt_hqyzm.setEnabled(false);
					loginN_txt_hqyzm.setBackgroundColor(Color.parseColor("#e5e5e5"));
					loginN_txt_hqyzm.setTextColor(Color.parseColor("#999999"));
					setTextBg();
					new SubMitCode().execute();
				} else {
					showNormalDialog("提示", "请输入正确的手机号码");
				}
			}
		});
		loginN_txt_get.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, GetAccount.class));
			}
		});
		loginN_img_clean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginN_txt_yzm.setText("");
				yzmStr = "";
			}
		});
		loginN_txt_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Inserts a space after the 3rd and 7th digits as the user types, and removes it
				// again on backspace. setText re-enters this watcher, but the new length is then
				// 3, 5, 8 or 10, so the recursion stops after one step.
				String contents = s.toString();
				int length = contents.length();
				// Length 4 is reached either by typing a 4th digit after "138" ("1381" becomes
				// "138 1") or by deleting back to "138 " (which becomes "138"). The character at
				// index 3 tells the two apart.
				if (length == 4) {
					String s1 = contents.substring(3);
					if (s1.equals(new String(" "))) {// 判断光标所在位置是否为“ ”
						contents = contents.substring(0, 3);
						loginN_txt_phone.setText(contents);
						loginN_txt_phone.setSelection(contents.length());
					} else {
						contents = contents.substring(0, 3) + " " + contents.substring(3);
						loginN_txt_phone.setText(contents);
						loginN_txt_phone.setSelection(contents.length());
					}
				} else if (length == 9) {
					String s2 = contents.substring(8);
					if (s2.equals(new String(" "))) {// 判断光标所在位置是否为“ ”
						contents = contents.substring(0, 8);
						loginN_txt_phone.setText(contents);
						loginN_txt_phone.setSelection(contents.length());
					} else {
						contents = contents.substring(0, 8) + " " + contents.substring(8);
						loginN_txt_phone.setText(contents);
						loginN_txt_phone.setSelection(contents.length());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 13 characters is a full 11-digit number plus two spaces; the get-code button is
				// re-enabled only when that number passes MyUtil.isMobileNO.
				if (s.length() == 13) {
					String phont = s.toString().replace(" ", "");
					if (MyUtil.isMobileNO(phont)) {
						loginN_txt_hqyzm.setEnabled(true);
						loginN_txt_hqyzm.setFocusable(true);
						loginN_txt_hqyzm.setText("获取验证码");
						loginN_txt_hqyzm.setTextColor(getResources().getColor(R.color.white));
						loginN_txt_hqyzm.setBackgroundColor(getResources().getColor(R.color.green));
					}
				}
			}
		});

		loginN_txt_yzm.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Refreshes phoneStr with the formatted number; checkInPut_YZM strips the spaces
				// before the number is used.
				phoneStr = loginN_txt_phone.getText().toString();
				if (s.length() > 0) {
					loginN_img_clean.setVisibility(View.VISIBLE);
				} else {
					loginN_img_clean.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		loginN_txt_hint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the mode flag, then animates the card to the other side through setView.
				if (witch) {
					witch = false;
				} else {
					witch = true;
				}
				setView(witch);
			}
		});
	}

	private void initView() {
		loginN_lin_YM = (LinearLayout) findViewById(R.id.loginN_lin_YM);
		loginN_edi_mima = (EditText) findViewById(R.id.loginN_txt_mima);
		loginN_lin_mima = (LinearLayout) findViewById(R.id.loginN_lin_mima);
		loginN_lin_yz = (LinearLayout) findViewById(R.id.loginN_lin_yz);
		loginN_txt_hint = (TextView) findViewById(R.id.loginN_txt_hint);
		loginN_txt_phone = (EditText) findViewById(R.id.loginN_txt_phone);
		loginN_txt_yzm = (EditText) findViewById(R.id.loginN_txt_yzm);
		loginN_img_clean = (ImageView) findViewById(R.id.loginN_img_clean);
		loginN_txt_hqyzm = (TextView) findViewById(R.id.loginN_txt_hqyzm);
		loginN_txt_denglu = (TextView) findViewById(R.id.loginN_txt_denglu);
		loginN_pro_doing = (ProgressBar) findViewById(R.id.loginN_pro_doing);
		loginN_txt_get = (TextView) findViewById(R.id.loginN_txt_get);
		loginN_txt_denglu.setEnabled(true);
		loginN_txt_denglu.setBackground(getResources().getDrawable(R.drawable.denglu_but));
		loginN_txt_denglu.setTextColor(getResources().getColor(R.color.white));
		// A saved 11-digit username is split 3-4-4 to match the watcher's format, for example
		// "13812345678" → "138 1234 5678"; other lengths are shown unchanged.
		String str = tsp.getUsername();
		if (str.length() == 11) {
			String s1 = str.substring(0, 3);
			String s2 = str.substring(3, 7);
			String s3 = str.substring(7, 11);
			str = s1 + " " + s2 + " " + s3;
			Log.e("保存的手机号", "s1=" + s1 + "s2=" + s2 + "s3=" + s3 + "str=" + str);
		}
		loginN_txt_phone.setText(str);
		loginN_edi_mima.setText(tsp.getPassword());
	}

	/**
	 * Appends four SecureRandom digits (0-9 each) to yzm and returns it; the caller must clear yzm
	 * first.
	 */
	private String getCode() {
		Random random = new SecureRandom();
		for (int i = 0; i < 4; i++) {
			int randomInt = random.nextInt(10);
			yzm += randomInt;
		}
		return yzm;
	}

	private void setTextBg() {
		// Counts down 60 s in 1 s ticks, showing whole remaining seconds (59999 ms shows "59");
		// onFinish restores the enabled green button.
		CountDownTimer timers = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				loginN_txt_hqyzm.setText(millisUntilFinished / 1000 + "秒后可重发");
			}

			@Override
			@SuppressLint("NewApi")
			public void onFinish() {
				loginN_txt_hqyzm.setEnabled(true);
				loginN_txt_hqyzm.setFocusable(true);
				loginN_txt_hqyzm.setText("获取验证码");
				loginN_txt_hqyzm.setBackgroundColor(getResources().getColor(R.color.green));
				loginN_txt_hqyzm.setTextColor(getResources().getColor(R.color.white));
			}
		};
		timers.start();
	}

	/**
	 * SMS-mode validation. The checks run in order and stop at the first dialog. On success the
	 * phone is stripped of spaces, the saved password is reused as passWordStr, and the version
	 * check is re-run, which then continues into isSyAsyn.
	 */
	@SuppressWarnings("deprecation")
	private void checkInPut_YZM() {
		phoneStr = loginN_txt_phone.getText().toString();
		yzmStr = loginN_txt_yzm.getText().toString();
		Log.e("登录手机和验证码", "phoneStr=" + phoneStr);
		if (phoneStr.length() != 13) {
			showNormalDialog("提示", "输入手机号长度不对!");
		} else if (!MyUtil.isMobileNO(phoneStr.replace(" ", ""))) {
			showNormalDialog("提示", "输入正确格式的手机号");
		} else if (MyUtil.isString(yzm)) {
			showNormalDialog("提示", "请先获取验证码");
		} else if (MyUtil.isString(yzm) || MyUtil.isString(yzmStr)) {
			showNormalDialog("提示", "请输入验证码");
		} else if (!yzm.equals(yzmStr)) {
			showNormalDialog("提示", "输入的验证码不对");
		} else {
			// Spaces are removed only here, after validation, because the length check above
			// expects the 13-character formatted text.
			phoneStr = phoneStr.replace(" ", "");
			passWordStr = tsp.getPassword();
			new VersionAsyn().execute();
		}
	}

	/**
	 * Password-mode validation: the phone must be 13 formatted characters and a valid mobile
	 * number, and the password is tested with MyUtil.isString. Passing input goes through the
	 * version check and on to login.
	 */
	private void checkInPut_MM() {
		phoneStr = loginN_txt_phone.getText().toString();
		passWordStr = loginN_edi_mima.getText().toString();
		if (MyUtil.isString(phoneStr) || phoneStr.length() != 13) {
			showNormalDialog("提示", "输入手机号长度不对!");
		} else if (!MyUtil.isMobileNO(phoneStr.replace(" ", ""))) {
			showNormalDialog("提示", "输入正确格式的手机号");
		} else if (MyUtil.isString(passWordStr)) {
			showNormalDialog("提示", "请输入密码");
		} else {
			phoneStr = phoneStr.replace(" ", "");
			new VersionAsyn().execute("");
		}
	}

	/**
	 * Returns the installed versionName, or null if the package lookup throws; VersionAsyn
	 * compares it as a string with the server's vercode.
	 */
	private String getAppInfo() {
		String versionName = null;
		try {
			String pkName = this.getPackageName();
			versionName = getPackageManager().getPackageInfo(pkName, 0).versionName;
			int versionCode = getPackageManager().getPackageInfo(pkName, 0).versionCode;
		} catch (Exception e) {
			versionName = null;
		}
		return versionName;
	}

	/**
	 * Shows a non-cancelable update prompt with the server's version and notes. The user must
	 * either download the new version or close the activity.
	 */
	private void reNewAppDialog() {
		View updateView = LayoutInflater.from(this).inflate(R.layout.dialog_update, null);
		TextView content = (TextView) updateView.findViewById(R.id.version_text);
		TextView update = (TextView) updateView.findViewById(R.id.version_update);
		TextView notUpdate = (TextView) updateView.findViewById(R.id.version_close);
		// This local dialog hides the field of the same name, so ApkUpdateAsyn's dismiss logic
		// only sees the download dialog.
		final Dialog updateDialog = new Dialog(this, R.style.exit_dialog);
		updateDialog.setCancelable(false);
		updateDialog.setContentView(updateView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		content.setText("版本更新" + versionMap.get("versionCode") + "\n"
				+ "更新内容如下：\n" + versionMap.get("versionContent"));
		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateDialog.dismiss();
				// updateUrl is set by VersionAsyn just before this dialog opens; if it is empty,
				// no download is started.
				if (!updateUrl.equals("")) {
					new ApkUpdateAsyn().execute(updateUrl);
				} else {
					Toast.makeText(LoginActivity.this, "更新地址出错，请联系管理员！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Declining the update finishes the activity, so an outdated version cannot reach login.
		notUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateDialog.dismiss();
				finish();
			}
		});
		updateDialog.show();
	}

	/**
	 * Stores the progress bar, percentage label and dialog in fields so that ApkUpdateAsyn can
	 * update them and later close the dialog.
	 */
	private void downloadDialog() {
		View updateView = LayoutInflater.from(this)
				.inflate(R.layout.dialog_download_update, null);
		downloadPb = (ProgressBar) updateView.findViewById(R.id.download_pb);
		download = (TextView) updateView.findViewById(R.id.number_download);
		updateDialog = new Dialog(this, R.style.exit_dialog);
		updateDialog.setCancelable(false);
		updateDialog.setContentView(updateView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		updateDialog.show();
	}

	/**
	 * Hands the downloaded file to the system installer through an ACTION_VIEW intent with the
	 * package-archive MIME type, then closes the login screen.
	 */
	private void installAPK(File t) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setDataAndType(Uri.fromFile(t),
				"application/vnd.android.package-archive");
		startActivity(intent);
		finish();
	}

	/**
	 * Fetches the server's version row for URLinterface.versionPath. A network error shows a
	 * dialog; a version mismatch opens the update prompt; a match continues to the account check
	 * only after a login click.
	 */
	class VersionAsyn extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDoingialog("正在检测版本号...");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissDoingDialog();
			// "neterror" is the sentinel HttpUtility.postUrl returns on failure, and each task in
			// this class checks it the same way.
			if (result.equals("neterror")){
				showNormalDialog("温馨提示", "网络连接超时:"+result);
			}else{
				try {
					JSONObject jsb = new JSONObject(result).getJSONArray("rows").getJSONObject(0);
					versionMap.put("versionCode", jsb.getString("vercode"));
					versionMap.put("versionContent", jsb.getString("vercontent"));
					String AppVersion = getAppInfo();
					Log.e("系统版本号", AppVersion);
					// The comparison is exact string equality, so "1.0" and "1.0.0" count as
					// different and trigger the update prompt.
					if (AppVersion.equals(jsb.getString("vercode"))) {
						if (check) {
							isTimeOut = true;
							// Starts the account check and saves the username right away. The
							// watchdog below fires handler message 17 if no later step has cleared
							// isTimeOut within 10 seconds.
							new isSyAsyn().execute(phoneStr);
							tsp.saveUsernmae(phoneStr);
							// 起线程判断服务器是否有返回
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										Thread.sleep(10000);
										if (isTimeOut) {
											handler.sendEmptyMessage(17);
										}
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}).start();
						}
					} else {
						// verurl is read only on mismatch and drives the update dialog's download
						// button.
						updateUrl = jsb.getString("verurl");
						Log.e("xiaozaidizhi更新", updateUrl);
						reNewAppDialog();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showNormalDialog("温馨提示", "版本检测失败,请重试");
				}
			}
		}

		@Override
		protected String doInBackground(String... params) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("ostype", URLinterface.versionPath);
			String jsonString = HttpUtility.postUrl(VERSION_UR, map);
			if (jsonString.equals("neterror")) {
				jsonString = "neterror";
			}else{
				Log.e("登录检测服务器版本号", "接口="+VERSION_UR+"参数="+map+"返回="+jsonString);
			}
			return jsonString;
		}
	}

	/**
	 * Downloads the APK into an "iDengBao" folder on external storage, reports percentage progress
	 * and installs the file on success. On any non-200 status or IOException it returns null.
	 */
	class ApkUpdateAsyn extends AsyncTask<String, Integer, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			downloadDialog();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (updateDialog != null && updateDialog.isShowing()) {
				updateDialog.dismiss();
			}
			// MyUtil.isString decides whether result means failure (null from doInBackground) or a
			// file path to install.
			if (MyUtil.isString(result)) {
				showNormalDialog("温馨提示", "更新失败:" + result+",请重试");
			} else {
				try {
					apkFile = result;
					File file = new File(result);
					installAPK(file);
				} catch (Exception e) {
					showNormalDialog("温馨提示", "更新失败,请重试");
				}
			}
		}

		/**
		 * The label adds 1 to the reported value, so the first chunk, reported as 0, shows "1%".
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			downloadPb.setProgress(values[0]);
			download.setText((values[0]+1) + "%");
		}

		@Override
		protected String doInBackground(String... params) {
			File allFile = new File(Environment.getExternalStorageDirectory()
					.getAbsoluteFile() + "/iDengBao");// 手机根目录
			if (!allFile.exists()) {
				allFile.mkdirs();
			}
			// Names the local file after the last URL path segment, for example
			// ".../files/app-v2.apk" → "app-v2.apk".
			String fileName = params[0].substring(params[0].lastIndexOf("/") + 1);
			String pathstr = allFile.getAbsolutePath() + "/" + fileName;
			File file = new File(pathstr);

			try {
				file.createNewFile();

				HttpClient httpclient = new DefaultHttpClient();

				HttpGet httpget = new HttpGet(params[0]);

				HttpResponse httpResponse = httpclient.execute(httpget);

				if (httpResponse.getStatusLine().getStatusCode() == 200) {

					InputStream is = httpResponse.getEntity().getContent();
					try {
						long file_length = httpResponse.getEntity()
								.getContentLength();

						FileOutputStream fos = new FileOutputStream(file);
						try {
							int total_length = 0;
							byte[] b = new byte[1024];
							int len;
							while ((len = is.read(b)) != -1) {
								// Progress is computed before total_length is increased, so each
								// value covers the bytes written before this chunk: with a
								// 2048-byte file, the chunks report 0 and then 50.
								int value = (int) ((total_length / (float) file_length) * 100);
								System.out.println("len=>" + len);
								// 写数据
								fos.write(b, 0, len);
								publishProgress(value);
								total_length += len;
							}
							fos.flush();
						} finally {
							fos.close();
						}
					} finally {
						is.close();
					}
					// The path is returned only after both streams are closed by the finally
					// blocks.
					return pathstr;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Restores the three relative endpoint paths to the same values the fields start with.
	 */
	private void initUrl() {
		URI_DENGLU_YZM = "work?proname=LOGONSMS"; // 手机验证码登陆
		TiJiaoSheBeiHao = "work?proname=IN0004"; // 提交设备号
		DATE_RUL = "query?proname=JJ0018"; // 时间
	}

	/**
	 * The flag argument is not read; cardTurnover picks the direction from whichever side is
	 * currently visible.
	 */
	private void setView(boolean witch) {
		cardTurnover();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press calls Exit_Util.exit; returning false for every key lets the
		// framework still handle the event.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Exit_Util.getInstance().exit();
		}
		return false;
	}

	/**
	 * Flips the card container between the password side and the SMS side and changes the hint
	 * text to name the mode the user can switch to next.
	 */
	public void cardTurnover(){
		if(loginN_lin_mima.getVisibility() == View.VISIBLE){
			// The SMS side is pre-rotated 180° on the X axis so that it reads upright once the
			// container has turned to -180.
			ViewHelper.setRotationX(loginN_lin_yz, 180);
			Rotatable rotatable = new Rotatable.Builder(loginN_lin_YM)
			.sides(R.id.loginN_lin_mima, R.id.loginN_lin_yz).direction(1)
			.rotationCount(1).build();
			rotatable.setTouchEnable(false);
			rotatable.rotate(1, -180, 1000);
			loginN_txt_hint.setText("密码登录");
		}else if(loginN_lin_yz.getVisibility() == View.VISIBLE){
			// Going back, the container is rotated to 0, which brings the password side to the
			// front again.
			Rotatable rotatable = new Rotatable.Builder(loginN_lin_YM)
			.sides(R.id.loginN_lin_mima, R.id.loginN_lin_yz).direction(1)
			.rotationCount(1).build();
			rotatable.setTouchEnable(false);
			rotatable.rotate(1, 0, 1000);
			loginN_txt_hint.setText("手机号快捷登录");
		}
	}

	private void setCameraDistance() {
		int distance = 10000;
		// Camera distance scales with screen density, for example density 2.0 → 20000, to limit
		// perspective stretching during the X-axis flip.
		float scale = getResources().getDisplayMetrics().density * distance;
		loginN_lin_YM.setCameraDistance(scale);
	}

	/**
	 * Result 8 returns from the payment screen and reloads the saved credentials; result 18
	 * returns from the renewal screen and goes straight to the login task for the current mode.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// These checks read resultCode, not requestCode, so they depend on what the started
		// activities pass to setResult.
		if (resultCode == 8) {
			loginN_txt_phone.setText(tsp.getUsername());
			loginN_edi_mima.setText(tsp.getPassword());
		} else if (resultCode == 18) {
			if (witch) {
				new Asynctest_denglu().execute(0);
			} else {
				new Asynctest_denglu_YZM().execute(0);
			}
		}
	}

	/**
	 * Password login: posts username and password to the brand server, stores the raw response and
	 * its session list, then either continues with time data and device registration or shows the
	 * server's reason.
	 */
	class Asynctest_denglu extends AsyncTask<Integer, Integer, String> {
		Toast t1 = new Toast(LoginActivity.this);
		@Override
		protected String doInBackground(Integer... params) {
			Map<String, String> map = new HashMap<String, String>();
			// Strips spaces again, since this task can also be reached from onActivityResult.
			map.put("username", phoneStr.replace(" ", ""));
			map.put("password", passWordStr);
			Log.e(" 请求用户的账号密码数据", "路径前缀" + URLinterface.URL + "图片前缀" + URLinterface.Image_URL);
			Log.e("登录获取用户数据", "请求接口=" + tsp.getURL() + URI_DENGLU);
			String result = HttpUtility.postUrl(tsp.getURL() + URI_DENGLU, map);
			String r = "";
			if (result.equals("neterror")) {
				r = "neterror";
			} else {
				String noData = "{\"rows\":[]}";
				if (result.equals(noData)) {
				}
				userDate = result;
				user_date = JsonUtil.getList4JsonStringKey(result, "session");
				MyApplication.setUser_date(user_date);
				JSONArray ja = new JSONArray();
				// 是否能登录的判断
				canDLstr = "";
				try {
					JSONObject jsb = new JSONObject(result);
					String result2 = jsb.getString("result");
					canDLstr = result2;
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				Log.e("登录获取用户数据", "接口="
						+ tsp.getURL() + URI_DENGLU);
				Log.e("登录获取用户数据", userDate.toString());
				// The raw response is returned so that onPostExecute can read its "reason" on
				// failure.
				r = userDate;
			}
			return r;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPreExecute() {
			showDoingialog("正在获取用户数据...");
		}

		/**
		 * canDLstr and userDate are written in doInBackground and read here, which AsyncTask runs
		 * after the background step has finished.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissDoingDialog();
			if (result.equals("neterror")) {
				t1 = Toast.makeText(getApplication(), "哎呀,网络太不给力了",
						Toast.LENGTH_SHORT);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();
				isTimeOut = false;
			} else {
				// Only the exact string "true" counts as success. Both follow-up tasks start in
				// parallel, and the device-registration task clears isTimeOut.
				if (canDLstr.equals("true")) {
					tsp.saveUserData(userDate.toString());
					new getTimeDate().execute();
					new Asynctest_shebeihao().execute(0);
				} else {
					// A failure response without "reason" only prints the exception, so no message
					// appears, but isTimeOut is still cleared below.
					try {
						JSONObject jsb = new JSONObject(result);
						t1 = Toast.makeText(getApplication(), jsb.getString("reason"), Toast.LENGTH_SHORT);
						t1.setGravity(Gravity.CENTER, 0, 0);
						t1.show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					isTimeOut = false;
				}
			}
		}
	}

	/**
	 * Fetches the date rows from the brand server and stores them in MyApplication; it returns
	 * null and has no UI step.
	 */
	class getTimeDate extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			Map<String, String> ma = new HashMap<String, String>();
			String jsonString12 = HttpUtility.postUrl(tsp.getURL()
					+ DATE_RUL, ma);
			Log.e("获取五月日期", tsp.getURL() + DATE_RUL + "------------"
					+ jsonString12);
			// The list is parsed from the "rows" key, whatever the request returned.
			time_date = JsonUtil.getList4JsonStringKey(jsonString12, "rows");
			MyApplication.setTime_date(time_date);
			return null;
		}
	}

	/**
	 * SMS-code login: the same steps as Asynctest_denglu, but with an empty password against the
	 * LOGONSMS endpoint, and a null response is also treated as a network error.
	 */
	class Asynctest_denglu_YZM extends AsyncTask<Integer, Integer, String> {
		Toast t1 = new Toast(LoginActivity.this);

		@Override
		protected String doInBackground(Integer... params) {
			String r = "";
			Map<String, String> map = new HashMap<String, String>();
			// phoneStr has already had its spaces removed by checkInPut_YZM by the time this task
			// runs.
			map.put("username", phoneStr);
			map.put("password", "");
			Log.e(" 请求用户的账号密码数据", "路径前缀" + URLinterface.URL + "图片前缀"
					+ URLinterface.Image_URL);
			Log.e("登录获取用户数据", "请求接口=" + tsp.getURL() + URI_DENGLU_YZM);
			String result = HttpUtility.postUrl(tsp.getURL() + URI_DENGLU_YZM,
					map);
			if (result == null || result.equals("neterror")) {
				r = "neterror";
			} else {
				String noData = "{\"rows\":[]}";
				if (result.equals(noData)) {
				}
				userDate = result;
				user_date = JsonUtil.getList4JsonStringKey(result, "session");
				MyApplication.setUser_date(user_date);
				JSONArray ja = new JSONArray();
				canDLstr = "";
				try {
					JSONObject jsb = new JSONObject(result);
					String result2 = jsb.getString("result");
					canDLstr = result2;
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				Log.e("登录获取用户数据", "参数=" + map + "接口="
						+ tsp.getURL() + URI_DENGLU_YZM);
				Log.e("登录获取用户数据", userDate.toString());
				r = userDate;
			}
			return r;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPreExecute() {
			showDoingialog("正在获取用户信息...");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissDoingDialog();
			if (result.equals("neterror")) {
				t1 = Toast.makeText(getApplication(), "哎呀,网络太不给力了", Toast.LENGTH_SHORT);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();
				isTimeOut = false;
			} else {
				if (canDLstr.equals("true")) {
					tsp.saveUserData(userDate.toString());
					new getTimeDate().execute();
					new Asynctest_shebeihao().execute(0);
				} else {
					try {
						JSONObject jsb = new JSONObject(result);
						t1 = Toast.makeText(getApplication(), jsb.getString("reason"), Toast.LENGTH_SHORT);
						t1.setGravity(Gravity.CENTER, 0, 0);
						t1.show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					isTimeOut = false;
				}
			}
		}
	}

	/**
	 * Registers the push device id against the logged-in user, then checks the user's role to
	 * decide whether MainActivity may open. This is the last step of the login chain.
	 */
	@SuppressWarnings("unused")
	class Asynctest_shebeihao extends AsyncTask<Integer, Integer, String> {
		@Override
		protected String doInBackground(Integer... params) {
			String r;
			Map<String, String> ma = new HashMap<String, String>();
			try {
				// Parameters are added only when the login response had session rows; otherwise an
				// empty map is still posted.
				if (user_date.size() > 0) {
					ma.put("YHH", MyUtil.textToUrlCode(MyUtil.getUserDataXX("YHDM", LoginActivity.this)));
					ma.put("SBH", device_token);// 设备号
					ma.put("action", "insert");
					System.out.println(((JSONObject) user_date.get(0)).getString("YHDM")
							+ "     " + device_token);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			String jsonStrin = HttpUtility.postUrl(tsp.getURL()
					+ TiJiaoSheBeiHao, ma);
			Log.e("提交设备信息接口", "参数=" + ma + "返回=" + jsonStrin);
			Log.e("提交设备信息接口", "接口=" + tsp.getURL() + TiJiaoSheBeiHao);
			// A successful response is expected to hold a string "result"; parse errors give "",
			// which falls through to the wrong-credentials toast.
			if (jsonStrin.equals("neterror")) {
				r = "neterror";
			} else {
				try {
					JSONObject js = new JSONObject(jsonStrin);
					r = (String) js.get("result");
				} catch (JSONException e) {
					e.printStackTrace();
					r = "";
				}
			}
			return r;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPreExecute() {
			showDoingialog("正在提交用户信息...");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissDoingDialog();
			// Cleared at the start because every branch ends the chain, so the 10-second watchdog
			// stays silent.
			isTimeOut = false;
			if (result.equals("neterror")) {
				Toast tt = Toast.makeText(getApplication(), "哎呀,网络太不给力了", 1000);
				tt.setGravity(Gravity.CENTER, 0, 0);
				tt.show();
			} else if (result.equals("ok")) {
				tsp.saveUsernmae(phoneStr);
				tsp.savePassword(passWordStr);
				// 判断登登陆者身份
				String yhz = MyUtil.getUserDataXX("YHZ", LoginActivity.this);
				if (yhz.equals("终端店面") || yhz.equals("总监") || yhz.equals("财务")
						|| yhz.equals("区域经理") || yhz.equals("设计师")) {
					Intent in1 = new Intent(LoginActivity.this,
							MainActivity.class);
					in1.putExtra("to", "main");
					startActivity(in1);
					finish();
				} else {
					showNormalDialog("温馨提示", "你没有权限登录");
				}
			} else {
				Toast tt = Toast.makeText(getApplication(), "用户名或密码输入错误,请重新输入!", 1000);
				tt.setGravity(Gravity.CENTER, 0, 0);
				tt.show();
			}
		}
	}

	/**
	 * Looks the phone number up on the verification server. It records the cooperation status,
	 * stores the brand's base URLs, and then routes to payment, renewal or login.
	 */
	class isSyAsyn extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDoingialog("正在验证账号...");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissDoingDialog();
			// An empty rows array means the number is not registered, so the chain stops here with
			// a toast.
			String r = "{\"rows\":[]}";
			JSONObject jsb;
			if (result.equals(r)) {
				try {
					isTimeOut = false;
					Toast.makeText(LoginActivity.this, "您还未开通！", 0).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					jsb = new JSONObject(result).getJSONArray("rows").getJSONObject(0);
					String iscooper = jsb.getString("iscooper");
					// Any value other than "已合作" is saved as "未合作".
					if (iscooper != null && iscooper.equals("已合作")) {
						tsp.saveIsCooper("已合作");
					} else {
						tsp.saveIsCooper("未合作");
					}
					String yxts = jsb.getString("yxts");
					// The sentinel "-999999" sends the user to PayPaymentActivity, with request
					// code 8, before any brand URL is stored.
					if (yxts.equals("-999999")) {
						tsp.saveUsernmae(phoneStr);
						tsp.savePassword(passWordStr);
						Intent intent = new Intent(LoginActivity.this,
								PayPaymentActivity.class);
						intent.putExtra("phone", phoneStr);
						startActivityForResult(intent, 8);
						isTimeOut = false;
					} else {
						// A trailing slash is added so that paths like "work?proname=LOGON" can be
						// appended directly; both the preferences and URLinterface get the same
						// values.
						tsp.setURL(jsb.getString("brand_url") + "/");
						tsp.setBrandLevel(jsb.getString("brand_level"));
						tsp.setImgURL(jsb.getString("brand_imageurl")	+ "/");
						URLinterface.setImage_URL(jsb.getString("brand_imageurl") + "/");
						URLinterface.setURL(jsb.getString("brand_url") + "/");
						Log.e("获取路径前缀", "URL="+tsp.getURL()+"\t\tURL1=");
						Log.e("获取图片路径前缀", "ImgURL="+tsp.getImgURL()+"\t\tURL1=");

						tsp.saveType(jsb.getString("brand_chnname"));
						// 判断期限时间
						int time = Integer.parseInt(yxts);
						// yxts is read as remaining days: "30" leads to login, while "10" or "5"
						// opens RenewalActivity with that number. A non-numeric value throws and
						// is shown by the catch below.
						if (time > 10) {
							if (witch) {
								new Asynctest_denglu().execute(0);
							} else {
								new Asynctest_denglu_YZM().execute(0);
							}
						} else {
							Log.e("期限已到", "time=" + time);
							tsp.saveUsernmae(phoneStr);
							tsp.savePassword(passWordStr);
							tsp.savePice(jsb.getString("brand_price"));
							Intent intent = new Intent(LoginActivity.this,
									RenewalActivity.class);
							intent.putExtra("phone", phoneStr);
							intent.putExtra("time", time + "");
							startActivityForResult(intent, 18);
							isTimeOut = false;
						}
					}
				} catch (Exception e) {
					// Any missing key or parse error shows the raw response together with the
					// exception text.
					showNormalDialog("异常", result + "/错误/" + e.toString());
				}
			}
		}

		/**
		 * Sends the phone number as the "lxfs" parameter; the result is returned unchanged, so
		 * onPostExecute must handle "neterror" itself.
		 */
		@Override
		protected String doInBackground(String... params) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("lxfs", params[0]);
			Log.e("登录检测验证是否开通", "接口=" + isYz_URL);
			String result = HttpUtility.postUrl(isYz_URL, map);
			Log.e("登录检测验证是否开通", "参数=" + map + "返回=" + result);
			return result;
		}
	}

	/**
	 * Sends the locally generated yzm and the space-free phone number to URLinterface.SendCode,
	 * then reports the outcome in a dialog.
	 */
	private class SubMitCode extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			HashMap<String, String> has = new HashMap<String, String>();
			has.put("dxmb", yzm);
			has.put("hm", phoneStr.replace(" ", ""));
			has.put("template", "SMS_62850038");
			has.put("product", MyUtil.textToUrlCode("艾订货"));
			String jsonString = HttpUtility.postUrl(URLinterface.SendCode, has);
			Log.e("发送短信验证码", "接口="
					+ URLinterface.SendCode + "结果=" + jsonString);
			return jsonString;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A response that is non-null, not "neterror" and free of ":[]" but does not contain
			// "ok" shows no dialog at all.
			if (result != null && !result.equals("neterror") && !result.contains(":[]")) {
				if (result.contains("ok")) {
					showNormalDialog("提示", "验证码发送成功,请注意查看");
				}
			} else {
				showNormalDialog("提示", "发送验证码失败,请重试");
			}
		}
	}

	/**
	 * Created during field initialisation on the main thread, so its messages are handled on the
	 * UI thread, which lets the watchdog thread show a toast through it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 17 is the watchdog's timeout message; any other what value is ignored.
			case 17:
				Toast.makeText(LoginActivity.this, "网络超时，请重试！", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

}

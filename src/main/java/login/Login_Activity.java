/*
 * Runs the login screen. A login tap first checks the form, then asks a fixed server for its
 * version and compares it with the installed versionName. If they differ, an update dialog
 * downloads the APK, checks that its package and signatures match this app, and installs it. If
 * they match, an account check picks a brand base URL. Login, date and device-number requests then
 * run against that URL, and the user's role decides whether MainActivity opens. The tasks share
 * the login button's clickable state, the progress bar and the isTimeOut flag. A 10-second
 * watchdog thread reads that flag and reports a timeout through the Handler.
 */
package login;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.BaseActivity;
import com.shop.helputil.TusSharedPreference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import utils.URLinterface;

/**
 * Each network step runs in an AsyncTask whose onPostExecute starts the next step or ends the
 * chain. Every ending branch must make denglu clickable again and hide log_bar_22.
 */
public class Login_Activity extends BaseActivity{
	private EditText use;
	private EditText pasword;
	private TextView login_getAccount;
	private Button denglu;
	
	private MyApplication myapp;
	private Button zhuce;
	private  CheckBox check_1,check_2;
	
	
 private String	allUrl="";
 
 
 /**
  * The proname paths are relative and get appended to tsp.getURL(), the brand base URL that
  * isSyAsyn stores. The two KCC URLs below are absolute and are called before any brand URL is
  * known.
  */
 private String URI_DENGLU = "work?proname=LOGON";
 
 private String TiJiaoSheBeiHao = "work?proname=IN0004";
 private String DATE_RUL = "query?proname=JJ0018";
 private String isYz_URL=URLinterface.verify_URL_KCC+"query?proname=JJV001";
 private String VERSION_UR=URLinterface.verify_URL_KCC+"query?proname=JJV002";

 private	ProgressBar log_bar_22 ;
 private	TextView forgetpassword ; 
 private List shebeihao;
 private String APK_URL=URLinterface.verify_URL_KCC+"ocx/iDengHuo.apk";
 /**
  * Filled from the login response's "result" field. Only the exact string "true" lets the login go
  * on.
  */
 String canDLstr="123";
 List user_date = new ArrayList();
 List time_date = new ArrayList();
 private String userDate = "",device_token ="";

 
 /**
  * Set to true just before the account check starts. Each path that finishes or fails sets it to
  * false, so a late watchdog firing shows no timeout toast.
  */
 private boolean isTimeOut=true;
 private String apkFile="";
 private String updateUrl="";
 /**
  * Holds the download-progress dialog, not the prompt shown by reNewAppDialog, which uses a local
  * variable of the same name.
  */
 private Dialog updateDialog=null;               //版本更新的Dialog
 /**
  * Keys "versionCode" and "versionContent" come from the server's version row and fill the update
  * dialog's text.
  */
 private Map<String, String> versionMap=new HashMap<String, String>();
	private TusSharedPreference tsp=new TusSharedPreference(this);
	
 	@Override
	protected void onCreate(Bundle savedInstanceState) {
 		// Title removal has to come before setContentView; Android rejects window features
 		// requested after content is set.
 		requestWindowFeature(Window.FEATURE_NO_TITLE);
 		
		super.onCreate(savedInstanceState);
		// Registers the activity with Exit_Util, whose exit() is called on a back press in
		// onKeyDown.
		Exit_Util.getInstance().addActivity(this);

		
		setContentView(R.layout.login_activity);
		
		// Views must be looked up before the listeners below are attached, or those calls would
		// hit null fields.
		inint();
		
		denglu.setOnClickListener(new dengLuOnClickListener());
		
		forgetpassword.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Login_Activity.this,
						Ferget_PassWord.class);
				intent.putExtra("device_token", device_token);
				startActivity(intent);
			}
		});
		
		// Pre-fills the form with credentials saved after an earlier successful or partial login.
		use.setText(tsp.getUsername());
		pasword.setText(tsp.getPassword());
		
		login_getAccount.setOnClickListener(new OnClickListener() {
		      public void onClick (View v) {  
		            Intent  intent  =  new  Intent(Login_Activity.this,  GetAccount.class);
		            startActivity(intent);
		        }  
		        }); 

	}
 
	/**
	 * Binds every view field and the MyApplication instance used by the rest of the class.
	 */
	private void inint() {
		
		login_getAccount = (TextView) findViewById(R.id.login_getAccount);
		log_bar_22 = (ProgressBar) findViewById(R.id.log_bar_22);
		forgetpassword = (TextView) findViewById(R.id.forgetpassword);
		use = (EditText) findViewById(R.id.editText1);
		pasword = (EditText) findViewById(R.id.editText2);
		denglu = (Button) findViewById(R.id.denglu);
		zhuce = (Button) findViewById(R.id.zhuce);
		check_1 = (CheckBox) findViewById(R.id.check_1);
		check_2 = (CheckBox) findViewById(R.id.check_2);
		myapp=(MyApplication) getApplication();
	}
	
	 /** 按键  */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first BACK event of a press calls Exit_Util's exit(); key repeats are ignored.
        // Returning false passes every key, BACK included, on to further handling.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            if (event.getRepeatCount() == 0) {
            	Exit_Util.getInstance().exit();
            }
            break;
        }
        return false;
    }
	

    
    /**
     * 获取版本号
     * @return 当前应用的版本号
     */
    private String getAppInfo() {
    	// Returns the installed versionName, which VersionAsyn compares as a string with the
    	// server's vercode. Returns null if the package lookup throws.
    	String versionName=null;
        try {
 
         String pkName = getPackageName();
 
            int versionCode = getPackageManager().getPackageInfo(
         
                pkName, 0).versionCode;
 
           versionName = getPackageManager().getPackageInfo(
 
                pkName, 0).versionName;
 
           return versionName;
 
        }catch(Exception e) {
 
         return versionName;
 
        }
    }
    
    /**
     * Shows the update prompt. It cannot be cancelled, so the user must either update or close,
     * and close finishes the activity. Logging in is therefore blocked while the versions differ.
     */
    private void reNewAppDialog(){
    	View updateView=LayoutInflater.from(this).inflate(R.layout.dialog_update, null);
    	TextView content=(TextView) updateView.findViewById(R.id.version_text);
    	TextView update=(TextView) updateView.findViewById(R.id.version_update);
    	TextView notUpdate=(TextView) updateView.findViewById(R.id.version_close);
    	final Dialog updateDialog=new Dialog(this,R.style.exit_dialog);
    	updateDialog.setCancelable(false);
    	updateDialog.setContentView(updateView,new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    	content.setText("版本更新"+versionMap.get("versionCode")+"\n更新内容如下：\n"+versionMap.get("versionContent"));
    	update.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateDialog.dismiss();
				// updateUrl comes from the server's verurl field. An empty value shows an error
				// toast instead of starting a download.
				if(!updateUrl.equals("")){
					new ApkUpdateAsyn().execute(updateUrl);
				}else{
					Toast.makeText(Login_Activity.this, "更新地址出错，请联系管理员！", Toast.LENGTH_SHORT).show();
				}
			}
		});
    	
    	notUpdate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateDialog.dismiss();
				finish();
			}
		});
    	updateDialog.show();
    }
    
    /**
     * APK下载
     */
    private ProgressBar downloadPb;
    private TextView download;
    /**
     * Downloads the APK shown by the update dialog, then verifies it and hands it to the system
     * installer. Progress values run from 0 to 100 and are shown in downloadPb and the percentage
     * text.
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
    		// Closes the progress dialog that downloadDialog opened in onPreExecute, whether the
    		// download succeeded or not.
    		if(updateDialog!=null){
    			if(updateDialog.isShowing()){
    				updateDialog.dismiss();
    			}
    		}
    		// doInBackground returns the saved file's path on HTTP 200, and null otherwise.
    		// MyUtil.isString picks the failure branch.
    		if(MyUtil.isString(result)){
    			showNormalDialog("温馨提示", "更新失败:"+result+",请重试");
    		}else{
    			try {
    				apkFile=result;
    				File file=new File(result);
    				// The file is checked before install and deleted if its package or signatures
    				// differ from this app's, so a mismatched file is not kept.
    				if(!isSignedLikeThisApp(file)){
    					file.delete();
    					showNormalDialog("温馨提示", "更新失败,请重试");
    					return;
    				}
    				installAPK(file);
				} catch (Exception e) {
					 showNormalDialog("温馨提示", "更新失败,请重试");
				}
    		}
    	}
    	
    	@Override
    	protected void onProgressUpdate(Integer... values) {
    		super.onProgressUpdate(values);
    		downloadPb.setProgress(values[0]);
    		// values[0]+1 is an integer sum done before the string is joined, so a progress of 49
    		// shows as "50%".
    		download.setText(values[0]+1+"%");
    	}
    	
    	@Override
    	protected String doInBackground(String... params) {
    		// The file goes in an app folder on external storage, created if missing, and is named
    		// after the last path segment of the URL. A URL ending in "/x/app.apk" is saved as
    		// ".../app.apk".
    		File allFile=new File(Environment.getExternalStorageDirectory().getAbsoluteFile()+"/iDengBao");
    		if(!allFile.exists())allFile.mkdirs();
    		
    		String fileName=params[0].substring(params[0].lastIndexOf("/")+1);
    		String pathstr=allFile.getAbsolutePath()+"/"+fileName;
     		File file=new File(pathstr);
    	   
    		HttpClient client=new DefaultHttpClient();
     		try {
     			// createNewFile runs before the request, so an empty file can exist even when the
     			// download fails.
     			file.createNewFile();
    			HttpGet httpget=new HttpGet(params[0]);
    			HttpResponse response=client.execute(httpget);
    			// Only status 200 writes the body. Any other status falls through to return null.
    			if(response.getStatusLine().getStatusCode()==200){
    				InputStream is=response.getEntity().getContent();
    				try {
    					long file_length=response.getEntity().getContentLength();
    					FileOutputStream fos=new FileOutputStream(file);
    					try {
    						int total_length=0;
    						byte[] b=new byte[1024];
    						int len;
    						while((len=is.read(b))!=-1){
    							// Progress uses the byte count from before this chunk is added, so
    							// it trails by one chunk. Example: after 1024 of 4096 bytes the
    							// next report is 25.
    							int value=(int)(((float)total_length/(float)file_length)*100);
    							fos.write(b,0,len);
    							publishProgress(value);
    							total_length+=len;
    						}
    						fos.flush();
    					} finally {
    						fos.close();
    					}
    				} finally {
    					is.close();
    				}
					return pathstr;
				}
     		}catch(IOException e) {
    			e.printStackTrace();
    		}finally {
    			// Releases the client's connections on every path, including after an IOException.
    			client.getConnectionManager().shutdown();
    		}
			return null;
    	}
    }
    
    /**
     * 校验下载的APK与当前应用包名及签名一致
     */
    private boolean isSignedLikeThisApp(File apk) {
    	try {
    		PackageManager pm=getPackageManager();
    		PackageInfo archive=pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
    		if(archive==null || archive.signatures==null || archive.signatures.length==0
    				|| !getPackageName().equals(archive.packageName)){
    			return false;
    		}
    		PackageInfo own=pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
    		if(own.signatures==null || own.signatures.length!=archive.signatures.length){
    			return false;
    		}
    		return Arrays.asList(own.signatures).containsAll(Arrays.asList(archive.signatures));
    	} catch (Exception e) {
    		return false;
    	}
    }
    
    /**
     * Assigns the field updateDialog, so ApkUpdateAsyn.onPostExecute can later dismiss this
     * progress dialog.
     */
    private void downloadDialog(){
    	View updateView=LayoutInflater.from(this).inflate(R.layout.dialog_download_update, null);
    	downloadPb=(ProgressBar) updateView.findViewById(R.id.download_pb);
    	download=(TextView) updateView.findViewById(R.id.number_download);
    	updateDialog=new Dialog(this,R.style.exit_dialog);
    	updateDialog.setCancelable(false);
    	updateDialog.setContentView(updateView,new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    	updateDialog.show();
    }
    
    /**
     * 安装APK
     * @param t
     */
    private void installAPK(File t) {
    	Intent intent=new Intent();
    	intent.setAction(Intent.ACTION_VIEW);
    	intent.addCategory(Intent.CATEGORY_DEFAULT);
    	intent.setDataAndType(Uri.fromFile(t), "application/vnd.android.package-archive");
    	startActivity(intent);
    	finish();
	}
	
	public class jizhuOnClickListener implements OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		}
		
	}
	
	/**
	 * Starts the login chain. The phone field must hold exactly 11 characters and the password
	 * must pass MyUtil.isString.
	 */
	public class dengLuOnClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			
			if(MyUtil.isString(use.getText().toString()) || use.getText().toString().length()!=11){
				MyUtil.doingDialog(Login_Activity.this,"请输入正确的手机号码",2000);
			}else if(MyUtil.isString(pasword.getText().toString())){
				MyUtil.doingDialog(Login_Activity.this,"请输入密码",2000);
			}else{
				// The button is disabled so repeat taps can't start parallel chains. Later failure
				// branches enable it again.
				denglu.setClickable(false);
				new VersionAsyn().execute("");
			}
		}
	}
	

	/**
	 * 重置各接口路径
	 */
	private void initUrl(){
		URI_DENGLU = "work?proname=LOGON";
		 TiJiaoSheBeiHao = "work?proname=IN0004";
		 DATE_RUL = "query?proname=JJ0018";
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Branches on resultCode, not requestCode. 8 reloads the stored credentials into the form,
		// and 18 runs the login request at once.
		if(resultCode==8){
			use.setText(tsp.getUsername());
			pasword.setText(tsp.getPassword());
		}else if(resultCode==18){
			new Asynctest_denglu().execute(0);
		}
	}
	
	
	/**
	 * 登录获取用户信息
	 */
	class Asynctest_denglu extends AsyncTask<Integer, Integer, String>
	{
		Toast t1=new Toast(Login_Activity.this);
		
		@Override
		protected String doInBackground(Integer... params) {
			
			String jsonStrin = "";
			Map<String,String> map = new HashMap<String, String>();
			map.put("username",use.getText().toString());
			map.put("password",pasword.getText().toString());
			Log.e(" 请求用户的账号密码数据", "路径前缀"+URLinterface.URL+"图片前缀"+URLinterface.Image_URL);
			Log.e("登录获取用户数据","请求接口="+tsp.getURL()+URI_DENGLU);
			 // HttpUtility.postUrl reports a network failure as the literal string "neterror",
			 // which each task checks before parsing.
			 jsonStrin = HttpUtility.postUrl(tsp.getURL()+URI_DENGLU,map);
			if(jsonStrin.equals("neterror")){
				return "neterror";
			}else{
				
				userDate = jsonStrin;
				user_date=JsonUtil
						.getList4JsonStringKey(userDate, "session");
				MyApplication.setUser_date(user_date);
				JSONArray  ja = new JSONArray();
				// Cleared before parsing, so a response without a readable "result" field lands in
				// the rejection branch rather than keeping an old "true".
				canDLstr = "";
				try {
					JSONObject  jb = new JSONObject(jsonStrin);
					 canDLstr = jb.getString("result");
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.e("登录获取用户数据","参数="+	map.get("username")+ "接口="+tsp.getURL()+URI_DENGLU);
				Log.e("登录获取用户数据",userDate.toString());
				return userDate;
				
			}
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			
		}
		@Override
		protected void onPreExecute() {
			log_bar_22.setVisibility(View.VISIBLE);
			denglu.setClickable(false);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			denglu.setClickable(true);
			if(result.equals("neterror")){
				log_bar_22.setVisibility(View.GONE);
				t1 = Toast.makeText(getApplication(), "哎呀,网络太不给力了", Toast.LENGTH_SHORT);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();
				
				denglu.setClickable(true);
				isTimeOut=false;
				return;
			}else if(canDLstr.equals("true")){
				
				// Raw user data is stored before the follow-up tasks run; they read fields such as
				// YHDM and YHZ back through MyUtil.getUserDataXX.
				tsp.saveUserData(userDate.toString());
				new getTimeDate().execute();
				new Asynctest_shebeihao().execute(0);


			}else{
				log_bar_22.setVisibility(View.GONE);
				denglu.setClickable(true);
     		    try {
     		    	// The rejection branch expects the server's JSON to carry a "reason" string. A
     		    	// parse failure is only logged and shows no toast.
     		    	JSONObject  jsb = new JSONObject(result);
     		    	Toast t =Toast.makeText(getApplication(), jsb.getString("reason"), Toast.LENGTH_SHORT);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
     		    isTimeOut=false;
			}
		}
	}

	/**
	 * Posts an empty parameter map to the JJ0018 path and stores the "rows" list in MyApplication.
	 * Nothing is returned or shown in the UI.
	 */
	class getTimeDate extends AsyncTask<Void, Void, String>
	{

		@Override
		protected String doInBackground(Void... params) {
			Map<String,String> ma = new HashMap<String, String>();
			String jsonString12 =HttpUtility.postUrl(tsp.getURL()+DATE_RUL,ma);
			Log.e("获取五月日期",tsp.getURL()+DATE_RUL+"------------"+jsonString12);
			time_date =JsonUtil.getList4JsonStringKey(jsonString12,"rows");
			MyApplication.setTime_date(time_date);			return null;
		}
	}
	/**
	 * 手机设备号添加
	 */
	class Asynctest_shebeihao extends AsyncTask<Integer, Integer, String>
	{
		
		@Override
		protected String doInBackground(Integer... params) {
			Map<String,String> ma = new HashMap<String, String>();
			try {
				// Parameters are added only when the session list has entries. With an empty list,
				// an empty map is posted.
				if(user_date.size() > 0){
					ma.put("YHH",MyUtil.textToUrlCode(MyUtil.getUserDataXX("YHDM", Login_Activity.this)));
					ma.put("SBH",device_token);
					ma.put("action","insert");
					System.out.println(((JSONObject)user_date.get(0)).getString("YHDM")+"     "+device_token);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			String jsonStrin = HttpUtility.postUrl(tsp.getURL()+TiJiaoSheBeiHao,ma);
			Log.e("提交设备信息接口","参数="+ma+"返回="+jsonStrin+"");
			Log.e("提交设备信息接口","接口="+tsp.getURL()+TiJiaoSheBeiHao+"");
			if(jsonStrin.equals("neterror")){
				return "neterror";
			}else{
				String s="";
				try {
					JSONObject jb =new JSONObject(jsonStrin);
					// A response without "result" leaves s empty, which onPostExecute treats as a
					// wrong-credentials reply.
					s = (String) jb.get("result");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return s;
				
			}
		}
		
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			
		}
		@Override
		protected void onPreExecute() {	
			
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);	
			// Marks the chain finished here, so the watchdog stays quiet for every outcome of this
			// task.
			isTimeOut=false;
			log_bar_22.setVisibility(View.GONE);
			if(result.equals("neterror")){
				Toast tt=Toast.makeText(getApplication(), "哎呀,网络太不给力了", 1000);
				tt.setGravity(Gravity.CENTER, 0, 0);
				tt.show();
				denglu.setClickable(true);
			}else if(result.equals("ok")){
				tsp.saveUsernmae(use.getText().toString());
				tsp.savePassword(pasword.getText().toString());
				
				String yhz = MyUtil.getUserDataXX("YHZ", Login_Activity.this);
				// Only these four YHZ values go on to MainActivity. Any other role stays on this
				// screen with a permission dialog.
				if(yhz.equals("终端店面") || yhz.equals("总监") || yhz.equals("财务") || yhz.equals("区域经理")){
					Intent in1 = new Intent(Login_Activity.this,MainActivity.class);
					in1.putExtra("to", "main");
					startActivity(in1);
					finish();
				}else{
					showNormalDialog("温馨提示","你没有权限登录");
				}
			}else{
				Toast tt=Toast.makeText(getApplication(), "用户名或密码输入错误,请重新输入!", 1000);
				tt.setGravity(Gravity.CENTER, 0, 0);
				tt.show();
				denglu.setClickable(true);
			}
		}
	}
	
	
	/**
	 * Fetches the server's version row for this OS type. A match starts the account check, and a
	 * mismatch opens the update prompt.
	 */
	class VersionAsyn extends AsyncTask<String,Void,String>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result.equals("neterror")){
				showNormalDialog("温馨提示", "网络连接超时:"+result);
				denglu.setClickable(true);
			}else{
				try {
					// Only the first row of "rows" is used. A missing or empty array throws
					// JSONException, which re-enables the button and shows a failure dialog.
					JSONObject jsb=new JSONObject(result).getJSONArray("rows").getJSONObject(0);
					versionMap.put("versionCode", jsb.getString("vercode"));
					versionMap.put("versionContent", jsb.getString("vercontent"));
					String AppVersion = getAppInfo();
					// Plain string comparison. An installed "1.2" against a server "1.3" opens the
					// update dialog, and so does a null versionName, because equals is called on
					// the server's value.
					if(AppVersion.equals(jsb.getString("vercode"))){
						isTimeOut=true;
						 new isSyAsyn().execute(use.getText().toString());
						tsp.saveUsernmae(use.getText().toString());
						 // Watchdog: after 10000 ms it posts message 17 if isTimeOut is still
						 // true. Posting through the handler moves the UI change onto the main
						 // thread.
						 new Thread(new Runnable() {
							  public void run() {
								  try {
									Thread.sleep(10000);
									if(isTimeOut){
										handler.sendEmptyMessage(17);
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								}										  
							  };
							 }).start();
					}else{
						updateUrl=jsb.getString("verurl");
						Log.e("xiaozaidizhi更新", updateUrl);
						reNewAppDialog();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					denglu.setClickable(true);
					showNormalDialog("温馨提示", "版本检测失败,请重试");
				}
			}
		}

		@Override
		protected String doInBackground(String... params) {
			Map<String,String> map=new HashMap<String, String>();
			map.put("ostype", URLinterface.versionPath);
			String jsonString=HttpUtility.postUrl(VERSION_UR, map);
			if(jsonString.equals("neterror")){
				return "neterror";
			}else{
				Log.e("登录检测服务器版本号", "接口="+VERSION_UR+"参数="+map+"返回="+jsonString);
				return jsonString;
			}
		}
		
	}
	
	/**
	 * Asks whether the phone number has an account. The reply's yxts field decides between the
	 * payment screen, the renewal screen and a direct login.
	 */
	class isSyAsyn extends AsyncTask<String,Void,String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// Compared as an exact string, so the same empty result with different spacing would
			// fall to the parsing branch below.
			if(result.equals("{\"rows\":[]}")){
				log_bar_22.setVisibility(View.GONE);
				try {
					isTimeOut=false;
					Toast.makeText(Login_Activity.this, "您还未开通！", Toast.LENGTH_SHORT).show();
					denglu.setClickable(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
			}else{
				try {
					JSONObject jsb=new JSONObject(result).getJSONArray("rows").getJSONObject(0);
			
					// The sentinel -999999 opens PayPaymentActivity with request code 8, after
					// saving the typed credentials.
					if(jsb.getString("yxts").equals("-999999")){
						log_bar_22.setVisibility(View.GONE);
						
						tsp.saveUsernmae(use.getText().toString());
						tsp.savePassword(pasword.getText().toString());
						Intent intent=new  Intent(Login_Activity.this,PayPaymentActivity.class);
						intent.putExtra("phone", use.getText().toString());
						startActivityForResult(intent, 8);
						denglu.setClickable(true);
						isTimeOut=false;
						
					}else {
						// A trailing slash is added so the relative proname paths can be appended.
						// A brand_url of X becomes X/ in both tsp and URLinterface.
						tsp.setURL(jsb.getString("brand_url")+"/");
						tsp.setImgURL(jsb.getString("brand_imageurl")+"/");
						URLinterface.setImage_URL(jsb.getString("brand_imageurl")+"/");
						URLinterface.setURL(jsb.getString("brand_url")+"/");
						Log.e("获取路径前缀", "URL="+tsp.getURL()+"\t\tURL1=");
						Log.e("获取图片路径前缀", "ImgURL="+tsp.getImgURL()+"\t\tURL1=");
						tsp.saveType(jsb.getString("brand_chnname"));
						initUrl();
						denglu.setClickable(true);
						// yxts above 10 logs in directly. For example 30 runs Asynctest_denglu,
						// while 5 opens RenewalActivity with request code 18 and time "5".
						int time=Integer.parseInt(jsb.getString("yxts"));
						if(time>10){
								new Asynctest_denglu().execute(0);
						}else{
									log_bar_22.setVisibility(View.GONE);
									tsp.saveUsernmae(use.getText().toString());
									tsp.savePassword(pasword.getText().toString());
									tsp.savePice(jsb.getString("brand_price"));
									Intent intent=new  Intent(Login_Activity.this,RenewalActivity.class);
									intent.putExtra("phone", use.getText().toString());
									intent.putExtra("time",time+"");
									startActivityForResult(intent, 18);
									isTimeOut=false;
						}
					}
				} catch (Exception e) {
					System.out.println(result+"/错误/"+e.toString());
				}
			}
		}

		/**
		 * Posts the typed phone number as "lxfs" to the fixed account-check URL and returns the
		 * raw reply, "neterror" included.
		 */
		@Override
		protected String doInBackground(String... params) {
			Map<String,String> map=new HashMap<String, String>();
			map.put("lxfs", params[0]);
			String jsonString=HttpUtility.postUrl(isYz_URL, map);
			
			Log.e("登录检测验证是否开通", "接口="+isYz_URL+"参数="+map+"返回="+jsonString);
			return jsonString;
		}
		
	}
	
	/**
	 * Runs on the main thread. Message 17 comes only from the watchdog and resets the progress bar
	 * and button after a timeout.
	 */
	private Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 17:
				log_bar_22.setVisibility(View.GONE);
				Toast.makeText(Login_Activity.this, "网络超时，请重试！", Toast.LENGTH_SHORT).show();
				denglu.setClickable(true);
				break;
			}
		}
	};
	
}

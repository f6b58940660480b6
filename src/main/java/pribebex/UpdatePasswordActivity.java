/*
 * Lets a logged-in user set a new password. The confirm button checks that both fields are
 * non-empty and equal, then runs Asynctest_XiuGaiMiMa. That task posts the user code, the new
 * password and an "update" action to MIMAURL on a worker thread, and reduces the reply to
 * "neterror", the server's "result" string, or "false". On "ok" the stored credentials are
 * overwritten with empty strings, LoginActivity is started and this screen finishes; the other
 * handled outcomes only show a toast.
 */
package pribebex;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.TusSharedPreference;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import login.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

import utils.Exit_Util;
import utils.HttpUtility;
import utils.MyApplication;
import utils.MyUtil;
import utils.URLinterface;

//修改密码的 activity
public class UpdatePasswordActivity extends Activity{
	private Button queding_xiugai;
	private ImageView back_10;
	private EditText editText_xinmima, editText_chongfu_xinmima;
	private String MIMAURL = URLinterface.URL + "work?proname=IN0003";
	private List mima_resout; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A title-less window must be requested before setContentView, otherwise Android rejects
		// the feature request.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Exit_Util.getInstance().addActivity(this); // 保存每一次跳转的activity页面 便于以后退出程序的方法
		this.setContentView(R.layout.update_password_activity);
		init();
		
		back_10.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 按钮被点击的时候调用子线程
		queding_xiugai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String mima = editText_xinmima.getText().toString();
				String chongfumima = editText_chongfu_xinmima.getText()
						.toString();
				
				// The non-short-circuit | evaluates both equals calls; either field being empty
				// shows the toast and sends nothing.
				if (mima.equals("") | chongfumima.equals("")) {
					Toast toast = Toast.makeText(getApplication(), "密码不能为空!", 2000);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					if (mima.equals(chongfumima)) {
						// The argument 0 is never read by doInBackground, which takes the password
						// from the field itself.
						Asynctest_XiuGaiMiMa async = new Asynctest_XiuGaiMiMa();
						async.execute(0);

					} else {
						Toast toast = Toast.makeText(getApplication(), "输入密码不一致,请重新输入!",
								2000);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}

			}
		});
	}
	private void init() {
       this.editText_chongfu_xinmima=(EditText) findViewById(R.id.editText_chongfu_xinmima);
	   this.editText_xinmima=(EditText) findViewById(R.id.editText_xinmima);
	   this.queding_xiugai=(Button) findViewById(R.id.queding_xiugai);
	   this.back_10=(ImageView) findViewById(R.id.back_10);
	}

	class Asynctest_XiuGaiMiMa extends AsyncTask<Integer, Integer, String> {

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected String doInBackground(Integer... params) {
			String NewMima = editText_xinmima.getText().toString();

			Map<String, String> MyInfomap = new HashMap<String, String>();
			// When getUser_date() is empty, no entries are put and an empty map is still posted.
			if (MyApplication.getUser_date().size() > 0) {
				// The user code is URL-encoded through textToUrlCode before posting, while the
				// password is sent as typed.
				MyInfomap.put("YHH", MyUtil.textToUrlCode(MyUtil.getUserDataXX("YHDM", UpdatePasswordActivity.this)));
				MyInfomap.put("PASSWORD", NewMima);
				MyInfomap.put("action","update");
			}
			String resout="";
			String result=HttpUtility.postUrl(MIMAURL, MyInfomap);
			// "neterror" passes straight through; otherwise the reply must be a JSON object with a
			// "result" string, e.g. {"result":"ok"} gives "ok", and a parse failure becomes
			// "false".
			if(result.equals("neterror")){
				resout="neterror";
			}else{
		    try {
		    	 JSONObject 	obj=new JSONObject(result);
		    	 resout=(String) obj.get("result");
			} catch (JSONException e) {
				e.printStackTrace();
				resout="false";
			}
		 }
			
			return resout;

		}

		@Override
		protected void onPreExecute() {
		}



		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Only "neterror", "ok" and "false" produce feedback; any other result string is
			// ignored without a message.
			if (result.equals("neterror")) {
				Toast toast = Toast.makeText(getApplication(), "网络连接失败!请检查网络",
						2000);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (result.equals("ok")) {
				TusSharedPreference pre=new TusSharedPreference(UpdatePasswordActivity.this);
				// Both stored credentials are emptied before LoginActivity is started and this
				// activity finishes.
				pre.saveUsernmae("");
				pre.savePassword("");
				Toast toast = Toast.makeText(getApplication(), "修改成功!", 1000);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				Intent intem_renew = new Intent(UpdatePasswordActivity.this, LoginActivity.class);
				startActivity(intem_renew);
				finish();

			} else if (result.equals("false")) {
				Toast toast = Toast.makeText(getApplication(), "修改失败!", 2000);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			}

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 如果返回键按下
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}


}

/*
 * Lets a user request a password reset by entering a mobile number. A background task checks the
 * number and posts it to a server endpoint, together with a device token that the starting intent
 * passes in. Each tap on the submit button starts Asynctest_ForGet. Its doInBackground turns an
 * input check, a network failure or the server's JSON "result" field into a short status string,
 * and onPostExecute maps that string to a centered toast. Only the "ok" status closes the screen,
 * while the back image closes it at any time.
 */
package login;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import utils.HttpUtility;
import utils.MyApplication;

public class Ferget_PassWord extends Activity {

    private Button get_password;
    private EditText ed_tel_num;
    private ImageView back_wangjimima;
    private List  forget_date;
    /**
     * The endpoint is built once per activity instance from the base URL stored in
     * TusSharedPreference plus a fixed query, so a base URL changed while this screen is open is
     * not picked up.
     */
    private String ForGetURL= new TusSharedPreference(MyApplication.context).getURL() +"work?proname=IN0004";
    private String device_tokens;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.forget_activity);
        initView();
        // getStringExtra returns null when the starter supplied no "device_token". The value is
        // sent as Device_Token with every request.
        device_tokens = getIntent().getStringExtra("device_token");
        //返回键的监听
        back_wangjimima.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Ferget_PassWord.this.finish();
            }
        });
        //找回密码按钮的监听
        get_password.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
               // A new task is created per tap, since an AsyncTask instance can run only once;
               // repeated taps send repeated requests.
               Asynctest_ForGet  ass= new Asynctest_ForGet();
               ass.execute(0);
            }
        });
    }
    private void  initView(){
        get_password= (Button) findViewById(R.id.get_password);
        ed_tel_num= (EditText) findViewById(R.id.ed_tel_num);
        back_wangjimima= (ImageView) findViewById(R.id.back_wangjimima);
    }
    class Asynctest_ForGet extends AsyncTask<Integer, Integer, String>{
        /**
         * This runs when the task is constructed inside the click handler on the UI thread, so the
         * EditText is read there rather than from the background thread. The number stays fixed
         * for this request.
         */
        String tel=ed_tel_num.getText().toString();    // 获得账号信息
        @Override
        protected String doInBackground(Integer... params) {
            Map<String, String > map = new HashMap<String, String>();
            map.put("action", "update");
            map.put("YHH", tel);                                     // 发送的账号
            map.put("Device_Token",device_tokens);
            String result="";
            // The input checks run before any network call: an empty field returns "noinput" and a
            // malformed number returns "errorinput", and neither reaches the server.
            if(tel.equals("")){
                result="noinput";
                return result;
            }
            if(!isMobileNO(tel)){
                result = "errorinput";
                return result;
            }
            String jsonString= HttpUtility.postUrl(ForGetURL,map);
            if(jsonString.equals("neterror")){
                return "neterror";
            }
            // If the reply is not JSON or lacks "result", the exception is only printed and result
            // stays "", which onPostExecute treats as a failure.
            try {
                JSONObject jsonobject=new JSONObject(jsonString);
                result=(String)jsonobject.get("result");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }
        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPreExecute() {
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(result.equals("neterror")){
                Toast tt1 = Toast.makeText(getApplication(), "网络连接错误!",
                        1000);
                tt1.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL, 0, 0);
                tt1.show();
                return;
            }
            if(result.equals("noinput")){
                Toast tt2 = Toast.makeText(getApplication(), "请输入手机号码",
                        1000);
                tt2.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL, 0, 0);
                tt2.show();
                return;
            }
            // Any status other than the four handled strings, such as "" or an unknown server
            // value, falls to the final else and shows the failure toast.
            if(result.equals("ok")){
                Toast tt3 = Toast.makeText(getApplication(), ",请求成功,密码稍后将会发送到通知栏,请注意查看!",
                        2000);;
                tt3.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL, 0, 0);
                tt3.show();
                Ferget_PassWord.this.finish();
                return;
            }
            if(result.equals("errorinput")){
                Toast tt4 = Toast.makeText(getApplication(), "请输入正确的手机号!",
                        2000);
                tt4.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL, 0, 0);
                tt4.show();
                return;
            }else {
                Toast tt5 = Toast.makeText(getApplication(), "获取失败!请重新获取",
                        2000);
                tt5.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL, 0, 0);
                tt5.show();
                return;
            }
        }

    }
    //验证手机号是否正确
    public boolean isMobileNO(String mobiles) {
        // Accepts exactly 11 digits where the first is 1 and the second is 1 to 9. For example,
        // "12345678901" matches, while "10345678901" (second digit 0) and "1234567890" (10 digits)
        // do not.
        Pattern p = Pattern
                .compile("^[1][123456789]\\d{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
}

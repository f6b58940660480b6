/*
 * Shows a renewal screen where the user picks one of three subscription lengths, pays through the
 * WeChat payment helper, and then reports the renewal to the server. onCreate reads the
 * cooperation status and price list from TusSharedPreference and the phone and remaining days from
 * the launching Intent. It then wires three toggle buttons that behave as a single choice and set
 * whichChick and piceMoney. Tapping pay disables both buttons and calls WxPay, which sets isPay.
 * onResume re-enables the buttons and starts uploadAsyn when isPay is set and Help.errCode is "0";
 * a reply containing "ok" closes the screen.
 */
package login;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.Help;
import com.shop.helputil.TusSharedPreference;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.WxPayUtile;

import utils.HttpUtility;
import utils.URLinterface;

/**
 * 应用续费页面
 */
public class RenewalActivity extends Activity{

	private ImageView back;
	private TextView upload;
	private ToggleButton tog1;
	private ToggleButton tog2;
	private ToggleButton tog3;
	private TextView money;
	private TextView goonUse;
	private TextView note;
	private LinearLayout renew_Lin_GM;
	private int time;
	
	/**
	 * Endpoint that uploadAsyn posts to, built from the shared verify base plus a fixed query
	 * string.
	 */
	private String UPLOAD_MOUTH_URL=URLinterface.verify_URL_KCC+"work?proname=INV002";
	/**
	 * Months sent as "yxq": tog1, tog2 and tog3 set 3, 6 and 12. The initial 3 matches the first
	 * price shown by default.
	 */
	private int whichChick=3;		//选择续用时间
	private String phone="";
	
	/**
	 * Set by WxPay so that onResume only uploads after a payment was started from this screen.
	 */
	private boolean isPay = false;
	private String errCode="";
	/**
	 * Stored price string split on "|". Index 0, 1 and 2 belong to tog1, tog2 and tog3, so
	 * "30|55|100" makes tog2 show "55".
	 */
	private String[]pices=null;
	/**
	 * Selected price as text. WxPay parses it as a whole number, so it must hold digits only.
	 */
	private String piceMoney="";
	private String iscooper="";
	private TusSharedPreference tsp=new TusSharedPreference(RenewalActivity.this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.renewal_activity);
		
		init();
		iscooper=tsp.getIsCooper();
		// Only "已合作" hides the purchase block. A null or any other value is rewritten to "未合作", so
		// the later equals calls on iscooper cannot hit null.
		if(iscooper != null && iscooper.equals("已合作")){
			renew_Lin_GM.setVisibility(View.INVISIBLE);
		}else{
			iscooper="未合作";
			renew_Lin_GM.setVisibility(View.VISIBLE);
		}
		Intent intent=getIntent();
		phone=intent.getStringExtra("phone");
		// The "time" extra must be a numeric string, or parseInt throws. A positive value means
		// days still left; zero or negative means expired, and the continue button is then hidden.
		time=Integer.parseInt(intent.getStringExtra("time"));
		if(time>0){
			//未到期
			if(iscooper.equals("已合作")){
				note.setText("您好！您的使用期限将在"+time+"天后到期，请联系总部!");
			}else{
				note.setText("您好！您的使用期限将在"+time+"天后到期，请及时续费。");
			}
			goonUse.setVisibility(View.VISIBLE);
		}else{
			//已到期
			if(iscooper.equals("已合作")){
				note.setText("您好！您的使用期限已到期，请联系总部。");
			}else{
				note.setText("您好！您的使用期限已到期，请续费。");
			}
			goonUse.setVisibility(View.GONE);
		}
		String pice = tsp.getPice();
		if (pice.length() > 0) {
			// split takes a regular expression, so the pipe has to be escaped.
			pices = pice.split("\\|");
		}
		//默认是第一个价格
		piceMoney = pices[0];
		money.setText(pices[0]);
		//返回
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RenewalActivity.this.finish();
			}
		});
		//选择时间
		tog1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				 // Only the checked event acts. Unchecking the other two fires their listeners
				 // with false, which do nothing. Making the checked button unclickable stops the
				 // user from unchecking it, so one choice always stays selected.
				 if(isChecked){
					 tog1.setTextColor(getResources().getColor(R.color.white));
					 tog2.setTextColor(getResources().getColor(R.color.black));
					 tog3.setTextColor(getResources().getColor(R.color.black));
					 tog1.setClickable(false);
					 tog2.setChecked(false);
					 tog3.setChecked(false);
					 tog2.setClickable(true);
					 tog3.setClickable(true);
					 whichChick=3;
					 money.setText(pices[0]);
					 piceMoney = pices[0];
				 }
			}
		});
		tog2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				 if(isChecked){
					 tog1.setTextColor(getResources().getColor(R.color.black));
					 tog2.setTextColor(getResources().getColor(R.color.white));
					 tog3.setTextColor(getResources().getColor(R.color.black));
					 tog2.setClickable(false);
					 tog1.setChecked(false);
					 tog3.setChecked(false);
					 tog1.setClickable(true);
					 tog3.setClickable(true);
					 whichChick=6;
					 money.setText(pices[1]);
					 piceMoney = pices[1];
				 }
			}
		});
		tog3.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				 if(isChecked){
					 tog1.setTextColor(getResources().getColor(R.color.black));
					 tog2.setTextColor(getResources().getColor(R.color.black));
					 tog3.setTextColor(getResources().getColor(R.color.white));
					 tog3.setClickable(false);
					 tog2.setChecked(false);
					 tog1.setChecked(false);
					 tog1.setClickable(true);
					 tog2.setClickable(true);
					 whichChick=12;
					 money.setText(pices[2]);
					 piceMoney = pices[2];
				 }
			}
		});
		//支付
		upload.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (piceMoney.equals("")) {
					Toast.makeText(RenewalActivity.this, "请先选择时间", Toast.LENGTH_SHORT).show();
				} else {
					// Both buttons are greyed and disabled while the payment app is in front,
					// which blocks a second payment; onResume restores them.
					upload.setClickable(false);
					goonUse.setClickable(false);
					upload.setBackgroundDrawable(getResources().getDrawable(R.drawable.moneyorder_promptlypay_btn_no));
					goonUse.setBackgroundDrawable(getResources().getDrawable(R.drawable.moneyorder_promptlypay_btn_no));
				   WxPay();
				}
			   
			}
			
		});
		//继续使用
		goonUse.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				// Result code 18 tells the calling screen the user chose to keep using the app
				// without paying.
				setResult(18, mIntent);
				RenewalActivity.this.finish();
			}
		});
	}
	
	private void init() {
		back=(ImageView) findViewById(R.id.renewal_back);
		upload=(TextView) findViewById(R.id.renewal_upload);
		tog1=(ToggleButton) findViewById(R.id.renewal_tog1);
		tog2=(ToggleButton) findViewById(R.id.renewal_tog2);
		tog3=(ToggleButton) findViewById(R.id.renewal_tog3);
		money=(TextView) findViewById(R.id.renewal_money_number);
		goonUse=(TextView) findViewById(R.id.go_on_use);
		note=(TextView) findViewById(R.id.renew_text);
		renew_Lin_GM =(LinearLayout) findViewById(R.id.renew_Lin_GM);
	}
	
	/**
	 * 微信支付
	 */
	private void WxPay() {
		// Converts whole currency units to hundredths for the payment call, e.g. "55" becomes
		// 5500. A value such as "55.5" would make parseInt throw.
		int mMoney = Integer.parseInt(piceMoney) * 100;
		WxPayUtile.getInstance(this, mMoney + "", true, phone).doPay();
		isPay = true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		upload.setClickable(true);
		goonUse.setClickable(true);
		upload.setBackgroundDrawable(getResources().getDrawable(R.drawable.measure_button_bg_normal));
		goonUse.setBackgroundDrawable(getResources().getDrawable(R.drawable.wei_button_bg));
		// The payment outcome arrives through the static Help.errCode; "0" is read as success.
		// Together with isPay this stops the upload on ordinary resumes.
		if (isPay && Help.errCode.equals("0")) {
			new uploadAsyn().execute();
		}
	}
	class uploadAsyn extends AsyncTask<String, Void, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			String jsonStr = "";
			Map<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("lxfs", phone);
			hashMap.put("yxq", whichChick+"");
			// The JPush device identifier is sent along with the phone and month count.
			hashMap.put("device_token", JPushInterface.getUdid(RenewalActivity.this));
			jsonStr = HttpUtility.postUrl(UPLOAD_MOUTH_URL, hashMap);
			if(jsonStr.equals("neterror")){
				jsonStr = "neterror";
			}
			return jsonStr;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Toast.makeText(RenewalActivity.this, result, Toast.LENGTH_SHORT).show();
			System.out.println(result);
			// A "neterror" reply only shows the raw toast. Any other reply finishes the screen if
			// it contains "ok", and otherwise asks the user to resubmit.
			if(!result.equals("neterror")){
				if(result.contains("ok")){
					RenewalActivity.this.finish();
				}else{
					Toast.makeText(RenewalActivity.this, "请求失败请重新提交！", Toast.LENGTH_SHORT).show();
				}
			}
		}		
	}
	
}

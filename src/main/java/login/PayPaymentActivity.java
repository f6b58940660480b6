/*
 * Lets a user choose a subscription length and submit it, with a phone number and push device ID,
 * to a server. whichChick holds the chosen number of months: the three toggle buttons set it to 3,
 * 6 or 12 with fixed prices, typing in mouthInput sets any count priced at 50 per month, and the
 * free-trial link sets 1. Submitting runs uploadAsyn, which posts the parameters off the UI
 * thread. A reply containing "ok" sets result code 8 for the caller and closes the screen.
 */
package login;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.example.iDengBao.PlaceOrder.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import utils.HttpUtility;
import utils.URLinterface;

public class PayPaymentActivity extends Activity{
	private ImageView back;
	private TextView pay,free,money;
	private ToggleButton tog1,tog2,tog3;
	private String phone;
	private String UPLOAD_MOUTH_URL=URLinterface.verify_URL_KCC+"work?proname=INV002";
	private EditText mouthInput;
	/**
	 * Holds the number of months to request; it starts at 3, the same value the first toggle sets.
	 */
	private int whichChick=3;
	private TextView time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay_payment_activity);
		init();
		// The caller supplies the phone number as the "phone" extra, and it is sent as lxfs.
		phone=getIntent().getStringExtra("phone");

		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PayPaymentActivity.this.finish();
			}
		});

		/**
		 * 免费试用，直接提交请求
		 */
		free.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				whichChick=1;
				new uploadAsyn().execute("");
			}
		});

		// The date is shown once at creation and does not change while the screen is open.
		time.setText(getTime());
		//设置切换按钮的点击监听
		tog1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only the checked transition acts. The chosen toggle becomes unclickable so a
				// second tap cannot uncheck it, the other two are unchecked and made clickable,
				// and the typed month count is cleared. The prices are fixed strings rather than
				// computed: 3 months shows 150.00, 6 shows 300.00 and 12 shows 500.00.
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
					// Clearing the field fires onTextChanged with count 0, which the watcher
					// ignores, so this does not undo the selection just made.
					mouthInput.setText(null);
					money.setText("150.00");
				}
			}
		});
		tog2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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
					mouthInput.setText(null);
					money.setText("300.00");
				}
			}
		});
		tog3.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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
					mouthInput.setText(null);
					money.setText("500.00");
				}
			}
		});
		mouthInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// count is the number of characters just inserted, so deletions and clearing do
				// nothing here. Unchecking the toggles calls their listeners with isChecked false,
				// which do nothing. The whole field is parsed as the month count: typing 4 gives
				// whichChick 4 and money 4*50 = "200.00".
				if(count>0){
					tog1.setChecked(false);
					tog2.setChecked(false);
					tog3.setChecked(false);
					tog1.setClickable(true);
					tog2.setClickable(true);
					tog3.setClickable(true);
					tog1.setTextColor(getResources().getColor(R.color.black));
					tog2.setTextColor(getResources().getColor(R.color.black));
					tog3.setTextColor(getResources().getColor(R.color.black));
					whichChick=Integer.parseInt(s.toString());
					money.setText(""+(whichChick*50)+".00");
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		//点击支付按钮的提交监听，根据不同情况进行网络请求，达到不同的功能
		pay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // whichChick is 0 only after 0 has been typed into the month field; in that case
                // the prompt is shown instead of a request being sent.
                if(whichChick==0){
                    Toast.makeText(PayPaymentActivity.this, "清先选择或填写购买月份！", Toast.LENGTH_SHORT).show();
                }else {
                	whichChick=1;
                	new uploadAsyn().execute("");
                }
			}
		});
		
	}
	/**
	 * 初始化控件
	 */
	private void init(){
		back=(ImageView) findViewById(R.id.payment_back);
		free=(TextView) findViewById(R.id.payment_free);
		pay=(TextView) findViewById(R.id.payment_pay);
		money=(TextView) findViewById(R.id.payment_money_number);
		tog1=(ToggleButton) findViewById(R.id.payment_tog1);
		tog2=(ToggleButton) findViewById(R.id.payment_tog2);
		tog3=(ToggleButton) findViewById(R.id.payment_tog3);
		mouthInput=(EditText) findViewById(R.id.mouth_input);
		time = (TextView) findViewById(R.id.payment_time);
	}
	
	/**
	 * 获得当前日期加两个月的 年月日
	 */
	private String getTime(){
		// Formats the date two months ahead, then reparses the month so it loses its leading zero:
		// a month part "07" becomes "7", while the day keeps its zero.
		SimpleDateFormat  sDateFormat   =new  SimpleDateFormat  ("yyyy-MM-dd");
		Calendar calendar=Calendar.getInstance();
		calendar.add(Calendar.MONTH, 2);
		String[] spStr=sDateFormat.format(calendar.getTime()).split("-");
		int mMonth=Integer.parseInt(spStr[1]);
		return spStr[0]+"-"+mMonth+"-"+spStr[2];
		
	}
	class uploadAsyn extends AsyncTask<String, Void, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// "neterror" is the network-failure marker that doInBackground passes through; an "ok"
			// anywhere in the reply counts as success.
			if(result.equals("neterror")){
				Toast.makeText(PayPaymentActivity.this, "请求失败请重新提交！", Toast.LENGTH_SHORT).show();
			}else if (result.contains("ok")) {
				Toast.makeText(PayPaymentActivity.this, "试用成功，请重新登录！", Toast.LENGTH_SHORT).show();
				Intent intent=new Intent();
				// Result code 8 with an empty intent tells the starting activity, through
				// onActivityResult, that the request succeeded.
				PayPaymentActivity.this.setResult(8, intent);
				PayPaymentActivity.this.finish();
			}else {
				Toast.makeText(PayPaymentActivity.this, "请求失败请重新提交！", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			String result;
			Map<String, String> map=new HashMap<>();
			// Filling the map is wrapped so that a failure in JPushInterface.getUdid is only
			// printed. The request is then still posted with whatever entries were already added.
			try {
				map.put("lxfs", phone);
				map.put("yxq",whichChick+"");
				map.put("device_token", JPushInterface.getUdid(PayPaymentActivity.this));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs on the background thread, and the reply string is returned unchanged to
			// onPostExecute.
			result=HttpUtility.postUrl(UPLOAD_MOUTH_URL, map);
			Log.e("请求使用一个月的返回", "参数:"+map.toString()+"借口"+UPLOAD_MOUTH_URL+"返回"+result);
			if(result.equals("neterror")){
				result="neterror";
			}
			return result;

		}

	}
}

/*
 * Shows the checkout screen for the current agent's order and drives submission through three
 * background requests. On creation it builds orderCode as "XS" plus the DWDM user value and fills
 * the delivery address from the TusSharedPreference info. It then fetches the settlement totals
 * into hkze and butieShengyu. Pressing submit disables the button and fetches a balance summary,
 * which sets isMian and opens a confirmation dialog; confirming posts the order. A successful post
 * leaves for MainActivity when isMian is at least zero, otherwise for NotPaymentActivity. The
 * subsidy and logistics screens both return through request code 1110 and are told apart by result
 * code.
 */
package pelvabex;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.SimpleViewPagerIndicator;
import com.shop.helputil.TabFragment;
import com.shop.helputil.TusSharedPreference;
import com.shop.order.SelectWuLiu;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obronix.MainActivity;

import utils.HttpUtility;
import utils.MyApplication;
import utils.MyUtil;
import utils.URLinterface;

import pribebex.NotPaymentActivity;

/**
 * 结算页面
 *
 */
public class SettlementActivity extends FragmentActivity {

	private TextView submit;
	private TextView address;
	private TextView settlement_wuliu ,settlement_butieYue;
	private ImageView back;
	private TextView money;
	private TextView info;
	private EditText special;

	private RelativeLayout settlement_wuliu_rela;
	
	// 获取结算数据地址
	private String SETTLEMENT_URL = URLinterface.URL + "query?proname=MJ0S90";
	/**
	 * Queried when submit is pressed; its first row supplies the order count, totals, balance and
	 * pay_amount shown in the confirmation dialog.
	 */
	private String GETSOMEMONEY_RUL =URLinterface.URL+"query?proname=MJP135" ;

	/**
	 * Posted only after the dialog's confirm button is pressed; the order is identified by
	 * orderCode sent as Back_Code.
	 */
	private String UPLOADORDERURL_URL = URLinterface.URL + "work?proname=IN0S04";

	private RelativeLayout settlemen_butie;//补贴
	private SimpleViewPagerIndicator mIndicator;
	private ViewPager mViewPager;

	private String[] mTitles = new String[] { "产品详情" };
	private TabFragment[] mFragments = new TabFragment[mTitles.length];

	private FragmentPagerAdapter mAdapter;

	/**
	 * Public and static, so its last fetched value outlives this activity; it is also passed to
	 * BuTieDiKou_LieBiao. It starts as "0" and is replaced by finall_je after each successful
	 * settlement fetch.
	 */
	public static String hkze="0";

	/**
	 * Parsed from pay_amount in the balance response. After a successful upload, a value of 0 or
	 * more leads to MainActivity and a negative value leads to NotPaymentActivity; for example
	 * "-20.5" gives -20.5 and opens NotPaymentActivity.
	 */
	private double isMian = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settlement_activity);
		// For a DWDM value of "A01" this yields "XSA01"; the same code is later sent as Back_Code
		// when the order is uploaded.
		orderCode="XS"+MyUtil.getUserDataXX("DWDM",SettlementActivity.this);
		Log.e("order", orderCode);
		// Views must be bound first, because initDatas and initEvents use mIndicator and
		// mViewPager.
		initViews();
		initDatas();
		initEvents();

		settlemen_butie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 查看补贴
				if(!MyUtil.isString(butieShengyu)&&!butieShengyu.equals("")) {
					Intent into =new Intent(SettlementActivity.this, BuTieDiKou_LieBiao.class);
					into.putExtra("orderCode", orderCode);
					into.putExtra("hkze", hkze);
					// Shares request code 1110 with the logistics picker; onActivityResult fetches
					// the totals again when this screen returns 11101.
					startActivityForResult(into, 1110);
				}
			}
		});

		try {
			// Only the first row of the stored info is used, for contact, phone and address; a
			// parse failure leaves the address text as laid out.
			JSONArray jsa = new JSONObject(tsp.getInfo()).getJSONArray("rows");

			address.setText(jsa.getJSONObject(0).getString("contact_man") + "   "
					+ jsa.getJSONObject(0).getString("agent_tel") + "\n"
					+ jsa.getJSONObject(0).getString("agent_address"));
		} catch (JSONException e2) {
			e2.printStackTrace();
		}

		// Runs once here and again whenever the subsidy screen returns result code 11101.
		new getSettlementAsyn().execute();

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Greying and disabling the button stops a second tap from starting another
				// balance request while one is pending. The non-null error responses and the
				// dialog's cancel button turn it green and clickable again.
				submit.setBackgroundColor(getResources().getColor(R.color.view));
				submit.setClickable(false);
				new getSomeMoneyAsyn().execute();
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				finish();

			}
		});

		settlement_wuliu_rela.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent into =new Intent(SettlementActivity.this, SelectWuLiu.class);
				// The picker returns 11102 with an exp_name extra, which onActivityResult stores
				// for the upload.
				startActivityForResult(into, 1110);
			}
		});
	}

	private void initEvents() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {
				// Lets the tab indicator follow the swipe offset between pages.
				mIndicator.scroll(position, positionOffset);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void initDatas() {
		mIndicator.setTitles(mTitles);
		// With a single title this builds one fragment, and the adapter returns these prebuilt
		// instances instead of creating new ones.
		for (int i = 0; i < mTitles.length; i++) {
			mFragments[i] = TabFragment.newInstance(mTitles[i]);
		}
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return mTitles.length;
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments[position];
			}
		};
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(0);
	}

	private void initViews() {
		settlement_wuliu_rela = (RelativeLayout) findViewById(R.id.settlement_wuliu_rela);
		settlement_butieYue =(TextView) findViewById(R.id.settlement_butieYue) ;
		settlement_wuliu =(TextView) findViewById(R.id.settlement_wuliu) ;
		settlemen_butie = (RelativeLayout)findViewById(R.id.settlemen_butie);
		mIndicator = (SimpleViewPagerIndicator)findViewById(R.id.id_stickynavlayout_indicator);
		mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
		back = (ImageView) findViewById(R.id.settlement_back);
		address = (TextView) findViewById(R.id.settlement_order_address);
		special = (EditText) findViewById(R.id.settlement_special);
		money = (TextView) findViewById(R.id.order_listing_real_payment);
		info = (TextView) findViewById(R.id.order_listing_all_money);
		submit = (TextView) findViewById(R.id.settlement_submit);

		// Giving the address focus at start means the special note field is not the focused view
		// when the screen opens.
		address.setFocusable(true);  
		address.setFocusableInTouchMode(true);  
		address.requestFocus();  

	}

	/**
	 * Fetches the settlement totals for "XS" plus the DWDM of the first user entry and shows them.
	 * Neither the "neterror" string nor an empty rows array changes the screen.
	 */
	class getSettlementAsyn extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			Map<String, String> map = new HashMap<String, String>();
			try {
				// If the user data lacks DWDM, the map stays empty and the request is still sent
				// without Back_Code.
				String agentCode = ((JSONObject) MyApplication.getUser_date().get(0)).getString("DWDM");
				map.put("Back_Code", "XS"+agentCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonString = HttpUtility.postUrl(SETTLEMENT_URL, map);
			Log.e("获取货款数据", "参数:" + map.toString() + "结果:" + jsonString);

			Log.e("获取货款数据", "接口:" + SETTLEMENT_URL);

			return jsonString;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.equals("neterror")) {

				} else if (result.equals("{\"rows\":[]}")) {

				} else {
					try {
						JSONArray jsa = new JSONObject(result).getJSONArray("rows");
						// 结算款总额
						hkze=jsa.getJSONObject(0).getString("finall_je");
						// Setting butieShengyu here is what lets the subsidy row's click handler
						// open the subsidy list.
						butieShengyu=jsa.getJSONObject(0).getString("bttotal_amount") ;
						settlement_butieYue.setText("剩余补贴金额:"+butieShengyu);
						// Only row 0 is read; finall_je fills both the info line, with the memo
						// after it in parentheses, and the payable amount.
						info.setText("本单实付:"+hkze+"\t("+jsa.getJSONObject(0).getString("memo")+")");
						money.setText("实付款：¥ "+hkze);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Fetches the balance summary for the confirmation dialog. On a JSON failure or a non-null
	 * error response the submit button is re-enabled so the user can retry.
	 */
	class getSomeMoneyAsyn extends AsyncTask<Void,Void,String>{
		@Override
		protected String doInBackground(Void... params) {
			Map<String, String> map = new HashMap<String, String>();
			String agentCode =MyUtil.getUserDataXX("DWDM",SettlementActivity.this);
			map.put("Back_Code", "XS"+agentCode);
			String jsonString = HttpUtility.postUrl(GETSOMEMONEY_RUL, map);
			Log.e("SettlementActivity_获取余额", "map="+map+"结果" + jsonString);
			Log.e("SettlementActivity_获取余额", "接口=" + GETSOMEMONEY_RUL);
			return jsonString;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				if(result.equals("neterror")){
					Toast.makeText(SettlementActivity.this, "您的网络太不给力了", Toast.LENGTH_SHORT).show();
					submit.setBackgroundColor(getResources().getColor(R.color.green));
					submit.setClickable(true);
				}else if(result.equals("{\"rows\":[]}")){
					Toast.makeText(SettlementActivity.this, "获取余额出错:"+result, 2000).show();
					submit.setBackgroundColor(getResources().getColor(R.color.green));
					submit.setClickable(true);
				}else{
					try {
						JSONArray jsa =new JSONObject(result).getJSONArray("rows");

						// For ticks 3, finall_amount 120 and agent_amount 50, this reads as 3
						// orders totalling 120 with a book balance of 50, followed by pay_memo.
						String ssz = "本期共 "+jsa.getJSONObject(0).getString("ticks")+" 个订单，总计 "+jsa.getJSONObject(0).getString("finall_amount")+" 元，账面余额 "
								+jsa.getJSONObject(0).getString("agent_amount")+" 元，"+jsa.getJSONObject(0).getString("pay_memo");

						// Must be set before the dialog can lead to an upload, because
						// uploadOrderAsyn reads it to choose the next screen.
						isMian = Double.parseDouble(jsa.getJSONObject(0).getString("pay_amount"));

						SubmitDialog(ssz);

					} catch (JSONException e) {
						e.printStackTrace();
						submit.setBackgroundColor(getResources().getColor(R.color.green));
						submit.setClickable(true);
					}
				}
			}
		}

	}

	/**
	 * Posts the order with orderCode, the chosen exp_name, the YHDM user value, the stored contact
	 * details and the note typed in special.
	 */
	class uploadOrderAsyn extends AsyncTask<Void,Void,String>{


		@Override
		protected String doInBackground(Void... params) {
			Map<String, String> map = new HashMap<String, String>();
			try {
				String yhdm = MyUtil.getUserDataXX("YHDM",SettlementActivity.this);
				JSONArray jsa = new JSONObject(tsp.getInfo()).getJSONArray("rows");
				map.put("Back_Code", orderCode);
				// Text fields pass through MyUtil.textToUrlCode, while Arr_Tel is sent unchanged.
				// exp_name is empty unless the logistics picker has returned a choice.
				map.put("exp_name", MyUtil.textToUrlCode(exp_name));
				map.put("LS.YHDM", MyUtil.textToUrlCode(yhdm));
				map.put("Arr_Man", MyUtil.textToUrlCode(jsa.getJSONObject(0).getString("contact_man")));
				map.put("Arr_Tel", jsa.getJSONObject(0).getString("agent_tel"));
				map.put("Arr_Address", MyUtil.textToUrlCode(jsa.getJSONObject(0).getString("agent_address")));
				map.put("Demo", MyUtil.textToUrlCode(special.getText().toString()));
				map.put("action","call");
			} catch (JSONException e) {
				// A parse failure leaves the map partly filled, and the post is still sent.
				e.printStackTrace();
			}

			String jsonString = HttpUtility.postUrl(UPLOADORDERURL_URL, map);
			Log.e("提交订单返回结果", "参数:" + map.toString() + "结果:" + jsonString);

			Log.e("提交订单返回结果", "接口=" + UPLOADORDERURL_URL);

			return jsonString;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				// Only this exact response counts as success. Any other non-null string, including
				// an empty rows array, keeps the user on this screen with submit re-enabled.
				if(result.equals("{\"result\":\"ok\"}")) {
					if (isMian >= 0) {

						Intent intent = new Intent(SettlementActivity.this,MainActivity.class);
						intent.putExtra("to", "main");
						startActivity(intent);
						finish();

					} else {
						startActivity(new Intent(SettlementActivity.this,NotPaymentActivity.class));
						finish();
					}
				} else if (result.equals("neterror")) {
					Toast.makeText(SettlementActivity.this, "您的网络太不给力了", Toast.LENGTH_SHORT).show();
					submit.setBackgroundColor(getResources().getColor(R.color.green));
					submit.setClickable(true);
				} else if (result.equals("{\"rows\":[]}")) {
					submit.setBackgroundColor(getResources().getColor(R.color.green));
					submit.setClickable(true);
				} else {
					Toast.makeText(SettlementActivity.this, "提交订单出错:"+result, 2000).show();
					submit.setBackgroundColor(getResources().getColor(R.color.green));
					submit.setClickable(true);
				}
			}
		}
	}


	/**
	 * Shows the summary text in a dialog whose confirm button starts the upload and whose cancel
	 * button restores the submit button.
	 */
	private void SubmitDialog(String text){

		final Dialog clearDialog;
		View clearView =LayoutInflater.from(SettlementActivity.this).inflate(R.layout.dialog_submit_item, null);

		TextView clearHistory =(TextView)clearView.findViewById(R.id.sureclear_text);
		TextView falseHistory =(TextView)clearView.findViewById(R.id.notclear_text);
		TextView dialogtext = (TextView)clearView.findViewById(R.id.shifutishi_text);

		clearDialog =new Dialog(SettlementActivity.this, R.style.exit_dialog);
		clearDialog.setCancelable(true);
		clearDialog.setContentView(clearView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		dialogtext.setText(text);

		clearHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Keeps submit disabled while the upload runs; uploadOrderAsyn re-enables it on a
				// non-null response that is not a success.
				submit.setBackgroundColor(getResources().getColor(R.color.view));
				submit.setClickable(false);
				new uploadOrderAsyn().execute();
				clearDialog.dismiss();

			}
		});

		falseHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit.setBackgroundColor(getResources().getColor(R.color.green));
				submit.setClickable(true);
				clearDialog.dismiss();
			}
		});
		clearDialog.show();

	}

	private String orderCode="";
	private String butieShengyu="" ;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both child screens use request code 1110, so the result code decides what happens: 11101
		// starts a fresh settlement fetch, and 11102 carries the chosen logistics name.
		if(requestCode==1110&&resultCode==11101){
			new getSettlementAsyn().execute();
		}
		if(requestCode==1110&&resultCode==11102){
			if(data!=null){
				exp_name=data.getStringExtra("exp_name");
				settlement_wuliu.setText(exp_name);
			}
		}
	}

	/**
	 * Sent as exp_name on upload; it stays empty until the logistics picker returns a value.
	 */
	private String exp_name ="";
	/**
	 * Created along with the activity instance, before onCreate runs, so onCreate and the upload
	 * task can read its stored info.
	 */
	private TusSharedPreference tsp = new TusSharedPreference(SettlementActivity.this);
}

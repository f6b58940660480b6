/*
 * Shows the payment screen for one order. The amount due and a back code come from the launching
 * Intent. A background task then fetches the agent's account balance and the bank list. If the
 * balance is below the amount due, "pay now" is disabled and the remittance section shows the
 * shortfall. The bank spinner is filled from the fetched list, and the chosen bank name is kept in
 * a field. "Pay now" and "already paid" each post to the server and report the outcome through a
 * result code string, finishing the screen only on "ok". The other buttons lead to the order list
 * screen.
 */
package pelvabex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.iDengBao.PlaceOrder.R;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norlevio.Spinner_Adapt;

import org.json.JSONException;
import org.json.JSONObject;

import utils.Exit_Util;
import utils.HttpUtility;
import utils.JsonUtil;
import utils.MyApplication;
import utils.MyUtil;
import utils.URLinterface;

import pribebex.WoDe_DingDan;

/**
 * 汇款信息
*/

public class Hui_Kuang_Dan extends Activity {
	private TextView text_zhanghuyue;//账户余额
	private TextView text_qingzhifu;//请支付的金额
	private TextView huikuangdan_huikuangjine;//汇款金额的显示
	private EditText shijihuikuangjine_huikuangdan;//实际汇款
	private RelativeLayout huikuangdanxinxi;//汇款单信息
	private ImageView fanhui_huikuangdan;//返回
	private Spinner spri;//银行
	private String shifukuan;//请支付金额
	private String zhanghuyue_date;//账户金额的数据
	private String huikuanjine;//实际汇款金额
	/**
	 * Read from the Intent extra "back_code"; it is the only order identifier that the pay-now
	 * request sends.
	 */
	private String back_code;
	private Button yifukuangle;//已付款了
	private Button but_lijizhifu;//立即支付
	private Button shaohuofukuang;//稍后付款
	private ProgressBar huikuandan_bar;//加载条
	/**
	 * Stays null until the balance task's doInBackground fills it from the "rows" array. The
	 * spinner listener indexes it by selected position, and it is the same list handed to
	 * Spinner_Adapt, so positions line up.
	 */
	private List yinhang_date;//查询银行卡的数据
	private List yu_e=new ArrayList<>();//账户余额
	/**
	 * Set only by the spinner listener, so it holds the name of the last selected bank row; the
	 * "already paid" task reads it.
	 */
	private String bank_name;
	private Spinner_Adapt adapter;
	/**
	 * The "0.00" pattern always prints two decimals, so 12.5 is shown as "12.50".
	 */
	DecimalFormat df=new DecimalFormat("0.00");//格式化金额
	private String YinHangDate_URL=URLinterface.URL+"query?proname=JJ0019";//查询银行卡的url地址
	private String YiFuKuang_URL=URLinterface.URL+"work?proname=IN0002";//已付款的url地址（传输数据有：Agent_Code/YHDM/Order_Amount/BankName）
	private String LiJiZhiFu_URL=URLinterface.URL+"work?proname=IN0003";//立即支付的url地址（传输数据有：Back_Code/action）
	private String ZhangHuYuE_URL=URLinterface.URL+"query?proname=JJ0015";//账户余额的url地址（传输数据有:Agent_Code）

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before any content is set, so this
		// comes ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		Exit_Util.getInstance().addActivity(this);//退出程序
		setContentView(R.layout.huikuangdan_activity);
		// The task starts before init() and before the extras are read. Its onPostExecute uses the
		// views and shifukuan, but it is delivered on the main thread, so it cannot run until
		// onCreate has returned.
		Asynctest_ZhangHuYuE zhanghuyue=new Asynctest_ZhangHuYuE();//账户余额
		zhanghuyue.execute(0);
		Intent it=getIntent();
		back_code=it.getStringExtra("back_code");
		shifukuan=it.getStringExtra("shifukuan");//请支付的金额
		// init must run before the amount is written below. shifukuan must be a numeric string,
		// because Float.valueOf throws on a null or non-numeric extra.
		init();//初始化控件
		/**
		 * 支付的金额
		 */
		text_qingzhifu.setText("¥"+df.format(Float.valueOf(shifukuan)));
		/**
		 * 银行卡选择
		 */
		spri.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				try {
					// arg2 is the selected position, used as an index into yinhang_date; the name
					// comes from that row's "bank_name" key.
					bank_name=((JSONObject) yinhang_date.get(arg2)).getString("bank_name");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		but_lijizhifu.setOnClickListener(new LiJiZhiFuOnClickListener());//立即支付
		shaohuofukuang.setOnClickListener(new ShaoHouFuKuangOnClickListener());//稍后付款
		fanhui_huikuangdan.setOnClickListener(new FanHuiOnClickListener());//返回
		yifukuangle.setOnClickListener(new YiFuKuanOnClickListener());//已付款了
	}

	/**
	 * 
	 * 初始化控件
	 */
	private void init() {
		
		// Every lookup here depends on setContentView having already inflated
		// huikuangdan_activity; otherwise findViewById returns null.
		huikuandan_bar=(ProgressBar)findViewById(R.id.huikuandan_bar);
		shijihuikuangjine_huikuangdan=(EditText)findViewById(R.id.shijihuikuangjine_huikuangdan);
		yifukuangle=(Button)findViewById(R.id.yifukuangle);
		huikuangdan_huikuangjine=(TextView)findViewById(R.id.huikuangdan_huikuangjine);
		text_zhanghuyue=(TextView)findViewById(R.id.text_zhanghuyue);
		text_qingzhifu=(TextView)findViewById(R.id.text_qingzhifu);
		fanhui_huikuangdan=(ImageView)findViewById(R.id.fanhui_huikuangdan);
		huikuangdanxinxi=(RelativeLayout)findViewById(R.id.huikuangdanxinxi);
		but_lijizhifu=(Button)findViewById(R.id.but_lijizhifu);
		shaohuofukuang=(Button)findViewById(R.id.shaohuofukuang);
		spri=(Spinner)findViewById(R.id.spinner1);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
		}

	}
		// Every key, including back, is passed on to the default handling.
		return super.onKeyDown(keyCode, event);
	}
	 /**
	  * 稍后付款
	  *
	  */
	class ShaoHouFuKuangOnClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			// Positive button opens the order list without finishing this screen, so Back returns
			// here. The negative button has no action, and the dialog closes on its own.
			Dialog dialog1=new AlertDialog.Builder(Hui_Kuang_Dan.this,android.R.style.Theme_DeviceDefault_Light_Dialog)
			.setTitle("你确认稍后再付款吗？")
		    .setMessage("如果稍后付款请到“我的”中的我的订单内完成付款。请您在24小时内完成付款流程否则订单将被取消，谢谢合作！")
		    .setPositiveButton("知道了", new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent nito=new Intent(Hui_Kuang_Dan.this,WoDe_DingDan.class);
					startActivity(nito);
				}})
			  .setNegativeButton("取消", new DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}})
			        .create();
			dialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//设置背景为透明
	      dialog1.show();
	
		}
		
	}
	/**
	 * 返回
	 *
	 */
	class FanHuiOnClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			// Builds a custom exit dialog from dialog_exit_pay. "Continue paying" only closes it,
			// while "don't pay" leaves for the order list.
			View payView=LayoutInflater.from(Hui_Kuang_Dan.this).inflate(R.layout.dialog_exit_pay, null);
			TextView payGoon=(TextView) payView.findViewById(R.id.goonpay);
			TextView payDont=(TextView) payView.findViewById(R.id.dontpay);
			final Dialog clearDialog=new Dialog(Hui_Kuang_Dan.this, R.style.exit_dialog);
			clearDialog.setCancelable(true);
			clearDialog.setContentView(payView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	     payGoon.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			clearDialog.dismiss();
		}
	});

	payDont.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The dialog is dismissed before finish() so its window is not still attached when the
			// activity is destroyed.
			clearDialog.dismiss();//取消dialog
           Intent intoo=new Intent(Hui_Kuang_Dan.this,WoDe_DingDan.class);
           // Unlike the pay-later path, this launch carries the extra "yes" = "true" and also
           // finishes this screen.
           intoo.putExtra("yes", "true");
           startActivity(intoo);
			finish();
		}
	});

	clearDialog.show();
	
			
		}
		
	}
    /**
     * 已付款了
     *
     */
	class YiFuKuanOnClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			// A new task is made on every click because an AsyncTask instance can be executed only
			// once.
			Asynctest_YiFuKuan task1=new Asynctest_YiFuKuan();
			task1.execute(0);
			
		}
		
	}
	
	/**
	 * 账户余额
	*/
	
	class Asynctest_ZhangHuYuE extends AsyncTask<Integer,Integer,String>{

		@Override
		protected String doInBackground(Integer... params) {
			// Agent_Code is the "DWDM" value of the first user record. With no user data, the
			// balance request is posted with an empty map.
			Map<String,String> m=new HashMap<String,String>();
			try {
				if (MyApplication.getUser_date().size()>0) {
					m.put("Agent_Code", ((JSONObject) MyApplication.getUser_date().get(0)).getString("DWDM"));
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			/**
			 * 查询银行卡
			*/
			Map<String, String> mmm=new HashMap<String,String>();//无参数
			// Both requests run one after the other on the background thread; the bank list query
			// sends no parameters.
			String jsonString_yinhang=HttpUtility.postUrl(YinHangDate_URL, mmm);//查询银行卡
			String jsonString= HttpUtility.postUrl(ZhangHuYuE_URL, m);//账户余额
			yu_e=JsonUtil.getList4JsonStringKey(jsonString, "rows");
			yinhang_date=JsonUtil.getList4JsonStringKey(jsonString_yinhang, "rows");
			// onPostExecute reads the yu_e and yinhang_date fields directly rather than this
			// returned string.
			return ""+String.valueOf(yu_e);
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			huikuandan_bar.setVisibility(View.VISIBLE);
		}
		protected void onPreExecute() {}
		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			huikuandan_bar.setVisibility(View.GONE);
			try {
				if (yu_e.size()>0) {
					// The balance is the "agent_amount" of the first row. With no rows,
					// zhanghuyue_date stays null and the label and comparison below are skipped.
					zhanghuyue_date=((JSONObject) yu_e.get(0)).getString("agent_amount").toString();
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			 if (zhanghuyue_date!=null) text_zhanghuyue.setText("¥"+df.format(Float.valueOf(zhanghuyue_date)));
			 // For example, balance 30 and amount due 100 disable "pay now" and show "70.00" as
			 // the amount to remit. If the balance is 100 or more, the section keeps its layout
			 // visibility.
			 if (zhanghuyue_date!=null&&Float.valueOf(zhanghuyue_date)<Float.valueOf(shifukuan)) {
					but_lijizhifu.setEnabled(false);
					huikuangdan_huikuangjine.setText(""+df.format(Float.valueOf(shifukuan)-Float.valueOf(zhanghuyue_date)));
					//显示汇款单信息
					huikuangdanxinxi.setVisibility(View.VISIBLE);
				   }
			
				adapter=new Spinner_Adapt(yinhang_date, Hui_Kuang_Dan.this);
			   spri.setAdapter(adapter);
		}
		
	}
	/**
	 * 立即支付
	 *
	 */
	class LiJiZhiFuOnClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			// Confirmation dialog for paying from the balance. The amount is shown as the raw
			// extra, so "100" appears as "¥100" rather than "¥100.00".
			View payView=LayoutInflater.from(Hui_Kuang_Dan.this).inflate(R.layout.dialog_pay_srue, null);
			TextView paySure=(TextView) payView.findViewById(R.id.sure_pay);
			TextView payNot=(TextView) payView.findViewById(R.id.not_pay);
			TextView payNum=(TextView) payView.findViewById(R.id.dialog_pay);
			final Dialog clearDialog=new Dialog(Hui_Kuang_Dan.this, R.style.exit_dialog);
			clearDialog.setCancelable(true);
			clearDialog.setContentView(payView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			payNum.setText("¥"+shifukuan);
			paySure.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The task is started and the dialog is closed at once; the result arrives
					// later through the task's own toasts.
					Asynctest_LiJiZhiFu lijizhifu=new Asynctest_LiJiZhiFu();
				    lijizhifu.execute(0);
				    clearDialog.dismiss();
				}
			});

			payNot.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					clearDialog.dismiss();
				}
			});
			clearDialog.show();
		}
		
	}
	/**
	 * 立即支付
	*/
	class Asynctest_LiJiZhiFu extends AsyncTask<Integer,Integer,String>{

		@Override
		protected String doInBackground(Integer... params) {
			// The pay-now request carries only the back code and the fixed action "call"; the
			// balance check happens on the server.
			Map<String, String> m = new HashMap<String, String>();
			m.put("Back_Code", back_code);
			m.put("action", "call");
			String jsonString=HttpUtility.postUrl(LiJiZhiFu_URL, m);
			String s = null;
			try {
				// A reply whose "result" is "ok" gives "ok", and any other value gives "false". A
				// reply that is not JSON or has no "result" key gives "qingqiushibai".
				JSONObject json=new JSONObject(jsonString);
				if ((json.getString("result").equals("ok"))) {
					s="ok";
				}else {
					s="false";
				}
			} catch (JSONException e) {
				e.printStackTrace();
				s="qingqiushibai";
			}
			return s;
		}
    @Override
    protected void onProgressUpdate(Integer... values) {
    	super.onProgressUpdate(values);
    	huikuandan_bar.setVisibility(View.VISIBLE);
    }
    protected void onPreExecute() {
    	
    }
    @Override
    protected void onPostExecute(final String result) {
    	super.onPostExecute(result);
    	huikuandan_bar.setVisibility(View.GONE);
    	// Only "ok" finishes the screen; the other codes leave it open so the user can try again.
    	if (result.equals("ok")) {
			Toast to1=Toast.makeText(getApplication(), "支付成功!请耐心等待发货", 1000);
			to1.setGravity(Gravity.CENTER, 0, 0);
			to1.show();
			finish();
		}else if (result.equals("false")) {
			Toast to2=Toast.makeText(getApplication(), "支付失败!请重新支付", 1000);
			to2.setGravity(Gravity.CENTER, 0, 0);
			to2.show();
		}else if (result.equals("qingqiushibai")) {
			Toast to3=Toast.makeText(getApplication(), "网络错误,支付失败!请检查网络", 1000);
			to3.setGravity(Gravity.CENTER, 0, 0);
			to3.show();
		}
    }
		
	}
	/**
	 * 已付款
	*/
	
	class Asynctest_YiFuKuan extends AsyncTask<Integer,Integer,String>{

		/**
		 * 提交经销商代码、用户代码、银行名称、汇款金额
		*/
		@Override
		protected String doInBackground(Integer... params) {
			 Map<String,String> mm=new HashMap<String,String>();
			 // Only emptiness is checked; any non-empty text is sent as the Order_Amount exactly
			 // as typed.
			 huikuanjine=shijihuikuangjine_huikuangdan.getText().toString();//实际汇款金额
			 String s=null;
			 // Empty input skips the request entirely and returns "huikuagshujuchucuo", which
			 // shows the re-enter-amount toast.
			 if (huikuanjine!=null&&!huikuanjine.equals("")) {
				try {
					// With no user record, none of the four fields are added, yet the request
					// below is still posted with the empty map.
					if (MyApplication.getUser_date().size()>0) {
						mm.put("Agent_Code", ((JSONObject) MyApplication.getUser_date().get(0)).getString("DWDM"));
						// YHDM is read from stored user data through MyUtil and passed through its
						// URL-code conversion.
						mm.put("YHDM", MyUtil.textToUrlCode(MyUtil.getUserDataXX("YHDM",Hui_Kuang_Dan.this)));
						// The bank name is URL-encoded twice, so "中" becomes "%E4%B8%AD" and then
						// "%25E4%25B8%25AD". The encoded value is kept in a local, so the field
						// keeps the plain name.
						String encoded_bank_name = URLEncoder.encode(bank_name, "utf-8");
						encoded_bank_name = URLEncoder.encode(encoded_bank_name, "utf-8");
						mm.put("Order_Amount", huikuanjine);
						mm.put("BankName", encoded_bank_name);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
				String jsonStringss=HttpUtility.postUrl(YiFuKuang_URL, mm);
				JSONObject json;
				try {
					json=new JSONObject(jsonStringss);
					if (json.getString("result").equals("ok")) {
						s="ok";
					}else {
						s="false";
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					s="qingqiushibai";
				}
			}else {
				s="huikuagshujuchucuo";
			}
			 
			return s;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			  huikuandan_bar.setVisibility(View.VISIBLE);
		}
		protected void onPreExecute() {}
		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			huikuandan_bar.setVisibility(View.GONE);
			// Each of the four result codes from doInBackground maps to its own centered toast.
			// Only "ok" closes the screen.
			if (result.equals("ok")) {
				Toast tt1=Toast.makeText(getApplication(), "汇款单已提交!", 1000);
				tt1.setGravity(Gravity.CENTER, 0, 0);
				tt1.show();
				finish();
			}else if (result.equals("false")) {
				Toast tt2=Toast.makeText(getApplication(), "汇款单提交失败!", 1000);
				tt2.setGravity(Gravity.CENTER, 0, 0);
				tt2.show();
			}else if (result.equals("qingqiushibai")) {
				Toast tt3=Toast.makeText(getApplication(), "网络错误,汇款单提交失败!请检查网络", 1000);
				tt3.setGravity(Gravity.CENTER, 0, 0);
				tt3.show();
			}else if (result.equals("huikuagshujuchucuo")) {
				Toast tt4=Toast.makeText(getApplication(), "汇款金额输入错误!请重新输入!", 1000);
				tt4.setGravity(Gravity.CENTER, 0, 0);
				tt4.show();
			}
		}
		
	}
	
	
}

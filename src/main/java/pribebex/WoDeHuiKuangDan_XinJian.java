/*
 * Screen for creating a new entry: it submits a typed amount together with a bank name picked from
 * a server-supplied list. onCreate starts Asynctest_XinJianyinHang, which fills the shared list
 * and only then makes the bank picker clickable. Tapping a row in checkBankDialog sets bankname.
 * TiJiaoOnClickListener checks bankname and the amount, then opens uploadDialog, whose confirm
 * button starts Asynctest_TiJiao. Its onPostExecute either opens WoDeHuiKuangDan_Activity and
 * finishes this screen or shows an error toast and re-enables the submit button.
 */
package pribebex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.iDengBao.PlaceOrder.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norlevio.Spinner_Adapt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.Exit_Util;
import utils.HttpUtility;
import utils.MyApplication;
import utils.MyUtil;
import utils.URLinterface;

public class WoDeHuiKuangDan_XinJian extends Activity {
	private EditText shijihuikuangjine_xinjianhuikuangdan;
	private ImageView back_7;
	private Button button_xinjianhuikuangdan_tijiao,
			button_xinjianhuikuangdan_fangqi;
	/**
	 * Posted once per confirmed submit; YinHang_URL below is fetched only once, from onCreate.
	 */
	private String TiJiao_URL = URLinterface.URL + "work?proname=IN0002";
	private String YinHang_URL = URLinterface.URL + "query?proname=JJ0019";
	private List bankdate;
	private TextView checkBank;
	private Spinner_Adapt adapter_xinjian;
	/**
	 * Stays empty until a picker row is tapped, and TiJiaoOnClickListener refuses to go on while
	 * it is empty.
	 */
	private String bankname = "";
	/**
	 * Set true each time the confirm dialog opens and cleared on the first confirm tap, so
	 * repeated taps in one dialog start only one upload.
	 */
	private Boolean cishu = false;
	/**
	 * Filled by the bank task with maps keyed "name". The same reference is handed to
	 * checkBankAdapter and indexed by position in the item-click handler.
	 */
	private  List<Map<String,String>> list = new ArrayList<Map<String,String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Exit_Util.getInstance().addActivity(WoDeHuiKuangDan_XinJian.this);
		setContentView(R.layout.wodehuikuangdan_xinjian);
		init();
		// The bank list loads in the background while the rest of the screen is wired up.
		Asynctest_XinJianyinHang tesst = new Asynctest_XinJianyinHang();
		tesst.execute(0);
		checkBank.setText("请选择银行");
		checkBank.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				checkBankDialog();
			}
		});
		// setOnClickListener makes a view clickable, so this must come after it; the picker stays
		// disabled until the bank task parses the list.
		checkBank.setClickable(false);
		button_xinjianhuikuangdan_fangqi
				.setOnClickListener(new FangQiOnClickListener());
		back_7.setOnClickListener(new BackOnClickListener());
		button_xinjianhuikuangdan_tijiao
				.setOnClickListener(new TiJiaoOnClickListener());
	}

	// 上传dilog
	private void uploadDialog() {
		cishu = true;
		LayoutInflater inflater = LayoutInflater.from(this);
		View uploadView = inflater.inflate(R.layout.dialog_upload_hkd, null);
		TextView upload = (TextView) uploadView.findViewById(R.id.sure_upload);
		TextView close = (TextView) uploadView.findViewById(R.id.not_upload);
		final Dialog uploadDialog = new Dialog(this, R.style.exit_dialog);
		uploadDialog.setCancelable(true);
		uploadDialog.setContentView(uploadView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Outside touches and the back key cannot close this dialog; only its two buttons do.
		uploadDialog.setCanceledOnTouchOutside(false);
		uploadDialog.setCancelable(false);

		upload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (cishu) {
					cishu = false;
					// Submit stays disabled while the upload runs; onPostExecute enables it again
					// for any result other than "ok".
					button_xinjianhuikuangdan_tijiao.setEnabled(false);
					uploadDialog.dismiss();
					Asynctest_TiJiao test1 = new Asynctest_TiJiao();
					test1.execute(0);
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

	// 上传
	class Asynctest_TiJiao extends AsyncTask<Integer, Integer, String> {

		@Override
		protected String doInBackground(Integer... params) {
			Map<String, String> mm = new HashMap<String, String>();
			String huikuanjine = shijihuikuangjine_xinjianhuikuangdan
					.getText().toString();
			// An empty amount skips the request and returns "huikuagshujuchucuo".
			if (huikuanjine != null && !huikuanjine.equals("")) {
				try {
					// With no user data, no fields are added and the post below still goes out
					// with an empty map.
					if (MyApplication.getUser_date().size() > 0) {

						mm.put("Agent_Code", MyUtil.getUserDataXX("DWDM",
								WoDeHuiKuangDan_XinJian.this));
						mm.put(
								"YHDM",
								MyUtil.textToUrlCode(MyUtil.getUserDataXX(
										"YHDM", WoDeHuiKuangDan_XinJian.this)));
						// 银行名称编码两次后提交
						String bankNameCode = URLEncoder.encode(bankname, "utf-8");
						// Encoded twice: a space becomes "+" after the first pass and "%2B" after
						// the second, and each "%" from the first pass becomes "%25".
						bankNameCode = URLEncoder.encode(bankNameCode, "utf-8");
						mm.put("Order_Amount", huikuanjine);
						mm.put("BankName", bankNameCode);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				String codePost = HttpUtility.postUrl(TiJiao_URL, mm);
				// "false" covers a parsed reply whose result is not "ok". A body that is not JSON,
				// or has no "result" key, throws and yields "qingqiushibai" instead.
				String zhuFeiString = "false";
				try {
					JSONObject zhuFei = new JSONObject(codePost);
					if (zhuFei.getString("result").equals("ok")) {
						zhuFeiString = "ok";
					}
				} catch (JSONException e) {
					e.printStackTrace();
					zhuFeiString = "qingqiushibai";
				}
				return zhuFeiString;
			}
			return "huikuagshujuchucuo";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPreExecute() {
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the UI thread, so touching views here is allowed.
			if (!result.equals("ok")) {
				button_xinjianhuikuangdan_tijiao.setEnabled(true);
			}
			if (result.equals("ok")) {
				Toast t1 = Toast.makeText(getApplication(), "汇款单已提交!", 1000);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();
				// Finishing after the new screen starts keeps Back from returning to the submitted
				// form.
				Intent into3 = new Intent(WoDeHuiKuangDan_XinJian.this,
						WoDeHuiKuangDan_Activity.class);
				startActivity(into3);
				finish();

			} else if (result.equals("false")) {
				Toast t2 = Toast.makeText(getApplication(), "汇款单提交失败!", 1000);
				t2.setGravity(Gravity.CENTER, 0, 0);
				t2.show();
			} else if (result.equals("qingqiushibai")) {
				Toast t3 = Toast.makeText(getApplication(),
						"网络错误,汇款单提交失败!请检查网络", 1000);
				t3.setGravity(Gravity.CENTER, 0, 0);
				t3.show();
			} else if (result.equals("huikuagshujuchucuo")) {
				Toast t4 = Toast.makeText(getApplication(), "汇款金额输入错误!请重新输入!",
						1000);
				t4.setGravity(Gravity.CENTER, 0, 0);
				t4.show();
			}
		}
	}

	// 银行卡
	class Asynctest_XinJianyinHang extends AsyncTask<Integer, Integer, String> {

		@Override
		protected String doInBackground(Integer... params) {
			Map<String, String> mmm = new HashMap<String, String>();
			// The bank list request carries no parameters.
			String jsonString = HttpUtility.postUrl(YinHang_URL, mmm);
			return jsonString;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPreExecute() {
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// Expects {"rows":[{"bank_name":...}]}. On a JSONException the picker stays
				// unclickable, though rows parsed before the error remain in list.
				JSONObject widght = new JSONObject(result);
				JSONArray jb = widght.getJSONArray("rows");
				for (int i = 0; i < jb.length(); i++) {
					JSONObject jsb = jb.getJSONObject(i);
					Map<String, String> map = new HashMap<String, String>();
					
					map.put("name", jsb.getString("bank_name"));
					list.add(map);
				}
				// Reached only after every row is added, so the picker never opens on a partial
				// list.
				checkBank.setClickable(true);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// 初始化
	private void init() {
		shijihuikuangjine_xinjianhuikuangdan = (EditText) findViewById(R.id.shijihuikuangjine_xinjianhuikuangdan);
		back_7 = (ImageView) findViewById(R.id.back_7);
		button_xinjianhuikuangdan_tijiao = (Button) findViewById(R.id.button_xinjianhuikuangdan_tijiao);
		button_xinjianhuikuangdan_fangqi = (Button) findViewById(R.id.button_xinjianhuikuangdan_fangqi);
		checkBank = (TextView) findViewById(R.id.new_check_back);
	}
	@SuppressWarnings("deprecation")
	private void checkBankDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View checkBankView = inflater.inflate(R.layout.dialog_checkbank_item, null);
		ListView listview = (ListView) checkBankView.findViewById(R.id.checkbank_listview);
		// The adapter holds the same list object the bank task filled.
		listview.setAdapter(new checkBankAdapter(list));
		final Dialog checkBankDialog = new Dialog(this, R.style.exit_dialog);
		checkBankDialog.setCancelable(true);
		checkBankDialog.setContentView(checkBankView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Unlike the confirm dialog, this one closes on an outside touch or Back, leaving bankname
		// unchanged.
		checkBankDialog.setCanceledOnTouchOutside(true);
		checkBankDialog.setCancelable(true);
		
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// arg2 is the tapped position; the adapter shows list in order, so the same index
				// finds the row's name.
				bankname = list.get(arg2).get("name");
				checkBank.setText(list.get(arg2).get("name"));
				checkBankDialog.dismiss();
			}
		});
		
		
		checkBankDialog.show();
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first, non-repeated Back press finishes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}

	/**
	 * Asks before leaving. The sure_tuichu button finishes the activity; not_butuichu only closes
	 * the dialog.
	 */
	class FangQiOnClickListener implements OnClickListener {

		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			LayoutInflater hkd_quchu = LayoutInflater
					.from(WoDeHuiKuangDan_XinJian.this);
			View paymentView = hkd_quchu.inflate(
					R.layout.dialog_newhkd_item, null);
			TextView close = (TextView) paymentView
					.findViewById(R.id.sure_tuichu);
			TextView notclose = (TextView) paymentView
					.findViewById(R.id.not_butuichu);
			final Dialog clearDialog = new Dialog(WoDeHuiKuangDan_XinJian.this,
					R.style.exit_dialog);
			clearDialog.setCancelable(true);
			clearDialog.setContentView(paymentView, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			clearDialog.setCanceledOnTouchOutside(false);
			clearDialog.setCancelable(false);

			close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			notclose.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					clearDialog.dismiss();
				}
			});
			clearDialog.show();
		}
	}

	class BackOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			WoDeHuiKuangDan_XinJian.this.finish();
		}
	}

	class TiJiaoOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The bank is checked before the amount, so with both missing only the bank toast
			// appears.
			if (bankname.equals("")) {
				Toast.makeText(WoDeHuiKuangDan_XinJian.this, "请选择银行", Toast.LENGTH_SHORT).show();
			} else if (shijihuikuangjine_xinjianhuikuangdan.getText()
					.toString().length() == 0) {
				Toast.makeText(WoDeHuiKuangDan_XinJian.this, "请输入金额", Toast.LENGTH_SHORT).show();
			} else {
				uploadDialog();
			}
		}

	}

	/**
	 * Its list field shadows the activity's list; the constructor replaces the initial empty list
	 * with the passed reference.
	 */
	class checkBankAdapter extends BaseAdapter{
		private List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		
		public checkBankAdapter(List<Map<String,String>> list){
			this.list = list;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			// getItem and getItemId carry no data; the click handler reads the activity's list
			// directly.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// A recycled row view is reused and only its text is reset.
			if(arg1 == null){
				arg1 = LayoutInflater.from(WoDeHuiKuangDan_XinJian.this).inflate(R.layout.chenckbank_listview_item, null);
			}
			TextView bankName = (TextView) arg1.findViewById(R.id.checkbank_text_name);
			bankName.setText(list.get(arg0).get("name"));
			return arg1;
		}
	}
}

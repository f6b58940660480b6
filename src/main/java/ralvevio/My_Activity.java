/*
 * Builds an account screen: onCreate binds the menu rows, fills the name and type labels from the
 * first entry of MyApplication's user data, and starts three background tasks that post that
 * entry's DWDM value as agent_code. Each task's doInBackground turns a null reply into "URInull",
 * keeps "neterror", and maps an empty rows array to "nodata"; onPostExecute checks those markers
 * on the UI thread before parsing rows[0]. One task fills the target and progress block, and two
 * set count badges that are hidden when the count is "0". Rows open other activities, and a result
 * code of 5 re-runs both badge tasks.
 */
package ralvevio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;
import com.shop.order.NotReceivingActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import utils.Exit_Util;
import utils.HttpUtility;
import utils.MyApplication;
import utils.URLinterface;

import pribebex.GuanYu;
import pribebex.NotPaymentActivity;
import pribebex.StatementsActivity;
import pribebex.WoDeHuiKuangDan_Activity;
import pribebex.WoDe_DingDan;
import pribebex.Yu_E;
import pribebex.ZhangHuSheZhi_Activity;

public class My_Activity extends Activity implements OnClickListener {
	private LinearLayout my_allOrder;// 全部
	private LinearLayout my_daiFuKuang;// 待付款
	private LinearLayout my_chaKanWuLiu;// 查看物流
	private LinearLayout my_YuE;// 余额
	private LinearLayout my_duiZhangDan;// 对账单
	private LinearLayout my_huiKuangDan;// 回款单
	private LinearLayout my_sheZhi;// 设置
	private LinearLayout my_guanYu;// 关于
	private TextView wode_yonghumingcheng;
	private ImageButton img_but_shezhi_tubiao;
	private TextView dfkNum;
	private TextView dshNum;
	/**
	 * File name looked up in the external storage root by init to show the head image.
	 */
	private static final String IMAGE_FILE_NAME = "temp_head_image.jpg";// 头像名称

	private TextView typeText;//代理商类型
	private TextView planText;
	private TextView yetText;
	private TextView proprant;
	private ImageView headImage;

	private ProgressBar mpb;

	/**
	 * Posted by MyDataAsyn with a fixed year and the agent code.
	 */
	private String URI = URLinterface.URL + "query?proname=JJ0022";

	/**
	 * Holds the same URL as GetNotPayNumber_URL and is read only by GetNyNumAsyn.
	 */
	private String GetNpNumUrl = URLinterface.URL + "query?proname=JJ0025";
	/**
	 * Read by GetNotSfAsyn, whose count fills the dshNum badge.
	 */
	private String GetNfNumUrl = URLinterface.URL + "query?proname=JJ0030";
	private String GetNotPayNumber_URL = URLinterface.URL + "query?proname=JJ0025";
	/**
	 * Both are set from rows[0] of the MyDataAsyn reply and kept as the raw strings, so xsrw must
	 * parse as an integer for the progress block to show.
	 */
	private String xsrw;
	private String odmt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, which is why this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉顶部信息栏
		super.onCreate(savedInstanceState);
		//退出添加
		Exit_Util.getInstance().addActivity(this);
		setContentView(R.layout.my_activity);
		init();
		// The tasks run independently; each updates only its own views when its reply arrives.
		new MyDataAsyn().execute();
		new GetNotPayNumber().execute("");
		new GetNotSfAsyn().execute("");
	}

	private void init() {
		my_allOrder = (LinearLayout) findViewById(R.id.my_allOrder);
		my_daiFuKuang = (LinearLayout) findViewById(R.id.my_daiFuKuang);
		my_chaKanWuLiu = (LinearLayout) findViewById(R.id.my_chaKanWuLiu);
		my_YuE = (LinearLayout) findViewById(R.id.my_YuE);
		my_duiZhangDan = (LinearLayout) findViewById(R.id.my_duiZhangDan);
		my_huiKuangDan = (LinearLayout) findViewById(R.id.my_huiKuangDan);
		my_sheZhi = (LinearLayout) findViewById(R.id.my_sheZhi);
		my_guanYu = (LinearLayout) findViewById(R.id.my_guanYu);
		my_allOrder.setOnClickListener(this);
		my_daiFuKuang.setOnClickListener(this);
		my_chaKanWuLiu.setOnClickListener(this);
		my_YuE.setOnClickListener(this);
		my_duiZhangDan.setOnClickListener(this);
		my_huiKuangDan.setOnClickListener(this);
		my_sheZhi.setOnClickListener(this);
		my_guanYu.setOnClickListener(this);
		wode_yonghumingcheng = (TextView) findViewById(R.id.wode_yonghumingcheng);
		img_but_shezhi_tubiao = (ImageButton) findViewById(R.id.img_but_shezhi_tubiao);
		typeText = (TextView) findViewById(R.id.typetext);
		planText = (TextView) findViewById(R.id.plantext);
		yetText = (TextView) findViewById(R.id.nowtext);
		proprant = (TextView) findViewById(R.id.baifenbi);
		mpb = (ProgressBar) findViewById(R.id.mprogress);
		dfkNum = (TextView) findViewById(R.id.dfkNum);
		dshNum = (TextView) findViewById(R.id.dshNum);

		headImage = (ImageView) findViewById(R.id.img_view_wode_touxiang);
		// If the file is absent the ImageView receives a URI that cannot be loaded, and the view
		// keeps whatever the layout gave it.
		headImage.setImageURI(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
		try {
			// With an empty user list the name and type labels keep their layout text; a missing
			// XM or AGENT key throws and skips the remaining assignments.
			if (MyApplication.getUser_date().size() > 0) {
				String userName = ((JSONObject) MyApplication.getUser_date().get(0)).getString("XM").toString();
				wode_yonghumingcheng.setText(userName);
				String userType = ((JSONObject) MyApplication.getUser_date().get(0)).getString("AGENT").toString();
				typeText.setText(userType);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	//退出提醒
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down event opens the dialog, so holding the back key does not stack
		// several dialogs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			View exitView = LayoutInflater.from(this).inflate(R.layout.dialog_exit, null);
			Button exitDialog = (Button) exitView.findViewById(R.id.exit_sure);
			Button falseDialog = (Button) exitView.findViewById(R.id.exit_false);
			final Dialog exDialog = new Dialog(this, R.style.exit_dialog);
			exDialog.setCancelable(true);
			exDialog.setContentView(exitView, new LayoutParams(LayoutParams.FILL_PARENT, // 宽度
					LayoutParams.FILL_PARENT));
			exitDialog.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					exDialog.dismiss();
					Exit_Util.getInstance().exit();

				}
			});
			falseDialog.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					exDialog.dismiss();
				}
			});

			exDialog.show();
		}
		// Always reports the event as unhandled, both for back and for every other key.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is tested, so any launched screen returning 5 refreshes both
		// badges; NotReceivingActivity is the one opened for a result here.
		if (resultCode == 5) {
			new GetNotSfAsyn().execute("");
			new GetNotPayNumber().execute("");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_allOrder:// 全部
			Intent intent = new Intent(My_Activity.this, WoDe_DingDan.class);
			startActivity(intent);
			break;
		case R.id.my_daiFuKuang:// 待付款
			startActivity(new Intent(My_Activity.this, NotPaymentActivity.class));
			break;
		case R.id.my_chaKanWuLiu:// 查看物流
			startActivityForResult(new Intent(My_Activity.this, NotReceivingActivity.class), 5);
			break;
		case R.id.my_YuE:// 余额
			Intent intent1 = new Intent(My_Activity.this, Yu_E.class);
			startActivity(intent1);
			break;
		case R.id.my_duiZhangDan:// 对账单
			Intent intent3 = new Intent(My_Activity.this, StatementsActivity.class);
			startActivity(intent3);
			break;
		case R.id.my_huiKuangDan:// 回款单
			Intent intent2 = new Intent(My_Activity.this, WoDeHuiKuangDan_Activity.class);
			startActivity(intent2);
			break;
		case R.id.my_sheZhi:// 设置
			Intent into1 = new Intent(My_Activity.this, ZhangHuSheZhi_Activity.class);
			startActivity(into1);
			break;
		case R.id.my_guanYu:// 关于
			Intent into5 = new Intent(My_Activity.this, GuanYu.class);
			startActivity(into5);
			break;
		}
	}

	class MyDataAsyn extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// "nodata" and "URInull" get the same treatment: the message label alone stays visible
			// and the progress widgets are hidden.
			if (result.equals("nodata")) {
				planText.setVisibility(View.VISIBLE);
				planText.setText("销售任务还未下达！");
				yetText.setVisibility(View.GONE);
				proprant.setVisibility(View.GONE);
				mpb.setVisibility(View.GONE);
			} else if (result.equals("neterror")) {

			} else if (result.equals("URInull")) {
				planText.setVisibility(View.VISIBLE);
				planText.setText("销售任务还未下达！");
				yetText.setVisibility(View.GONE);
				proprant.setVisibility(View.GONE);
				mpb.setVisibility(View.GONE);
			} else {
				JSONObject jsb;
				try {
					jsb = new JSONObject(result).getJSONArray("rows").getJSONObject(0);
					xsrw = jsb.getString("xsrw");
					odmt = jsb.getString("hk_amount");
					// A target of "0" skips the block, which also keeps the division below from
					// dividing by zero.
					if (Integer.parseInt(xsrw) != 0) {
						mpb.setVisibility(View.VISIBLE);
						proprant.setVisibility(View.VISIBLE);
						planText.setVisibility(View.VISIBLE);
						yetText.setVisibility(View.VISIBLE);
						// Completion as a percentage, e.g. odmt "2500" and xsrw "10000" give 25.0,
						// so the bar gets 25 and the label "25.00%"; 33.336 would give bar 33 but
						// label "33.34%", since the cast truncates while DecimalFormat rounds.
						double mprogress = Double.parseDouble(odmt) / Double.parseDouble(xsrw) * 100;
						DecimalFormat df = new DecimalFormat("#0.00");
						mpb.setProgress((int) mprogress);
						proprant.setText(df.format(mprogress) + "%");
						planText.setText("年度销售任务：" + xsrw);
						yetText.setText("截止到目前已完成：" + odmt);
					}
				} catch (Exception e) {
					System.out.println(e.toString());
				}

			}
		}

		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (event.getRepeatCount() == 0) {
				}

			}

			return false;

		}

		@Override
		protected String doInBackground(Void... params) {
			String str = "";
			Map<String, String> map = new HashMap<String, String>();
			// The year sent is a fixed literal, not derived from the current date.
			map.put("year", "2016");
			if (MyApplication.getUser_date().size() > 0) {
				try {
					String agentCode = ((JSONObject) MyApplication.getUser_date().get(0)).getString("DWDM");
					map.put("agent_code", agentCode);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			str = HttpUtility.postUrl(URI, map);
			// Sentinel mapping: null becomes "URInull", an exact "{\"rows\":[]}" reply becomes
			// "nodata", and any other text, "neterror" included, is passed through unchanged.
			if (str != null) {
				if (str.equals("neterror")) {
					str = "neterror";
				} else if (str.equals("{\"rows\":[]}")) {
					str = "nodata";
				}
			} else {
				str = "URInull";
			}
			return str;
		}
	}

	class GetNotPayNumber extends AsyncTask<String, Void, String> {
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Only a real JSON reply is parsed; any of the three markers leaves the dfkNum badge
			// as it was.
			if (!result.equals("URInull") && !result.equals("neterror") && !result.equals("nodata")) {
				try {
					String dfknumber = new JSONObject(result).getJSONArray("rows").getJSONObject(0)
							.getString("ordertotal");
					// The count is compared as text, so only the exact string "0" hides the badge;
					// any other value is shown verbatim.
					if (dfknumber.equals("0")) {
						dfkNum.setVisibility(View.GONE);
					} else {
						dfkNum.setVisibility(View.VISIBLE);
						dfkNum.setText(dfknumber);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected String doInBackground(String... params) {
			String str = "";
			Map<String, String> map = new HashMap<String, String>();

			try {
				// An empty user list or a JSONException only leaves agent_code out of the
				// request.
				if (MyApplication.getUser_date().size() > 0)
					map.put("agent_code", ((JSONObject) MyApplication.getUser_date().get(0)).getString("DWDM"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			str = HttpUtility.postUrl(GetNotPayNumber_URL, map);
			if (str != null) {
				if (str.equals("neterror")) {
					str = "neterror";
				} else if (str.equals("{\"rows\":[]}")) {
					str = "nodata";
				}
			} else {
				str = "URInull";
			}

			return str;
		}
	}

	class GetNotSfAsyn extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Unlike GetNotPayNumber, "URInull" is not tested here, so it reaches the JSON parse,
			// throws JSONException, and the badge keeps its state.
			if (result.equals("neterror")) {
			}
			else if(result.equals("nodata")){}
			else {
				try {
					String dshnumber = new JSONObject(result).getJSONArray("rows").getJSONObject(0)
							.getString("ordertotal");
					if (dshnumber.equals("0")) {
						dshNum.setVisibility(View.GONE);
					} else {
						dshNum.setVisibility(View.VISIBLE);
						dshNum.setText(dshnumber);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

		@Override
		protected String doInBackground(String... arg0) {
			String str = "";
			Map<String, String> map = new HashMap<String, String>();

			try {
				if (MyApplication.getUser_date().size() > 0)
					map.put("agent_code", ((JSONObject) MyApplication.getUser_date().get(0)).getString("DWDM"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			str = HttpUtility.postUrl(GetNfNumUrl, map);
			// Same mapping as the other tasks, with the null check first so equals is never called
			// on null.
			if (str == null) {
				str = "URInull";
			} else if (str.equals("neterror")) {
				str = "neterror";
			} else if (str.equals("{\"rows\":[]}")) {
				str = "nodata";
			}
			return str;
		}
	}

	/**
	 * Posts the same query as GetNotPayNumber and maps the reply the same way; its onPostExecute
	 * does nothing with the result.
	 */
	class GetNyNumAsyn extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

		}

		@Override
		protected String doInBackground(String... params) {
			String str = "";
			Map<String, String> map = new HashMap<String, String>();
			if (MyApplication.getUser_date().size() > 0) {
				try {
					String agentCode = ((JSONObject) MyApplication.getUser_date().get(0)).getString("DWDM");
					map.put("agent_code", agentCode);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			str = HttpUtility.postUrl(GetNpNumUrl, map);
			if (str != null) {
				if (str.equals("neterror")) {
					str = "neterror";
				} else if (str.equals("{\"rows\":[]}")) {
					str = "nodata";
				}
			} else {
				str = "URInull";
			}

			return str;
		}
	}
}

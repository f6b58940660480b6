/*
 * Shows a shop record passed in through the launching Intent, lets the user edit it, and posts the
 * edited values to a server endpoint. onCreate runs four steps in a fixed order. getData copies
 * the extras into String fields, and initView binds the widgets and shows the save control only
 * for some user groups. initViewData then writes the fields into the widgets, and initOnClick
 * wires the listeners. On save, checkInput copies the widget text back into the same fields, and
 * AsyncSubMitShopData sends them off the UI thread and reports the outcome in a dialog. The String
 * fields are the state shared by the Intent, the widgets and the request.
 */
package ralvevio;

import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;
import com.example.timedialog.TimePickerView;
import com.example.timedialog.Util;
import com.shop.helputil.BaseActivity;

import java.util.HashMap;

import utils.HttpUtility;
import utils.MyUtil;
import utils.URLinterface;

public class MenDianXiangQing_XiuGai extends BaseActivity{
	private ImageView dpsz_back;
	private TextView dpsz_baocun;
	private EditText dpsz_dpmcEdi;
	private EditText dpsz_dpdzEdi;
	private EditText dpsz_lxrEdi;
	private EditText dpsz_dhEdi;
	private TextView dpsz_zmdTxt;
	private TextView dpsz_dzdTxt;
	private TextView dpsz_htqdrqTxt;
	private TextView dpsz_htdqTxt;

	private LinearLayout dpsz_htqdrqLin;
	private LinearLayout dpsz_htdqLin;
	private EditText dpsz_rypzEdi;
	private EditText dpsz_qyrEdi;
	private EditText dpsz_dkrEdi;
	private EditText dpsz_sfzEdi;
	private EditText dpsz_spkEdi;
	private EditText dpsz_qyzkEdi;

	//数据部分
	private String dpmc = "";//店铺名称
	private String dpdz = "";
	private String lxr = "";
	private String dh = "";
	private String dpxz = "";//专卖店,店中店
	private String rypz = "";
	private String htqdrq = "";
	/**
	 * Not editable on screen; it is sent unchanged with every update as the record's identifier.
	 */
	private String agent_code = "";
	private String htdqrq = "";
	private String qyr = "";
	private String dkr = "";
	private String sfz = "";
	private String spk = "";
	private String qyzk = "";
	/**
	 * Cached in onCreate so the type-toggle listeners can look up colors and drawables on each
	 * tap.
	 */
	private Resources res = null;
	/**
	 * The order matters: initViewData needs the fields filled by getData, and initOnClick needs
	 * the widget references set by initView.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mendiandangan_xiugai);
		res = getResources();
		getData();
		initView();//初始化控件
		initViewData();//初始化信息
		initOnClick();
	}

	private void getData() {
		Intent in = getIntent();
		dpmc = in.getStringExtra("dpmc");
		dpdz = in.getStringExtra("dpdz");
		lxr = in.getStringExtra("lxr");
		dh = in.getStringExtra("dh");
		dpxz = in.getStringExtra("dpxz");
		rypz = in.getStringExtra("rypz");
		htqdrq = in.getStringExtra("htqdrq");
		String agentcode = MyUtil.getUserDataXX("DWDM", this);
		// Built by MyUtil.setString from the Intent extra and the stored DWDM user value, the same
		// helper checkInput calls with an empty second argument.
		agent_code = MyUtil.setString(in.getStringExtra("agent_code"), agentcode);
		htqdrq = in.getStringExtra("htqdrq");
		htdqrq = in.getStringExtra("htdqrq");
		qyr = in.getStringExtra("qyr");
		dkr = in.getStringExtra("dkr");
		dkr = in.getStringExtra("dkr");
		sfz = in.getStringExtra("sfz");
		spk = in.getStringExtra("spk");
		qyzk = in.getStringExtra("qyzk");

	}

	private void initOnClick() {
		dpsz_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {//返回
				finish();
			}
		});
		
		// The two shop-type labels act as a pair: the tapped one gets green text and the 00aa99
		// border, the other gets grey. dpxz changes only in these two listeners, so it keeps the
		// Intent value unless the user taps one.
		dpsz_zmdTxt.setOnClickListener(new View.OnClickListener() {//专卖店
			
			@Override
			public void onClick(View v) {
				dpxz = "专卖店";
				dpsz_zmdTxt.setTextColor(res.getColor(R.color.green));
				dpsz_zmdTxt.setBackgroundDrawable(res.getDrawable(R.drawable.background_ffffff_3dp_scork_00aa99));
				dpsz_dzdTxt.setTextColor(res.getColor(R.color.cbfbfbf));
				dpsz_dzdTxt.setBackgroundDrawable(res.getDrawable(R.drawable.background_ffffff_3dp_scork_bfbfbf));
				
			}
		});
		dpsz_dzdTxt.setOnClickListener(new View.OnClickListener() {//店中店
			
			@Override
			public void onClick(View v) {
				dpxz = "店中店";
				dpsz_zmdTxt.setTextColor(res.getColor(R.color.cbfbfbf));
				dpsz_zmdTxt.setBackgroundDrawable(res.getDrawable(R.drawable.background_ffffff_3dp_scork_bfbfbf));
				dpsz_dzdTxt.setTextColor(res.getColor(R.color.green));
				dpsz_dzdTxt.setBackgroundDrawable(res.getDrawable(R.drawable.background_ffffff_3dp_scork_00aa99));
				
			}
		});
		// The picker writes only into the TextView; htqdrq is refreshed from that text when
		// checkInput runs on save.
		dpsz_htqdrqLin.setOnClickListener(new View.OnClickListener() {//合同签订日期
			
			@Override
			public void onClick(View v) {
				TimePickerView.Type T = TimePickerView.Type.YEAR_MONTH_DAY;
				String f = "yyyy-MM-dd";
				Util.alertTimerPicker(MenDianXiangQing_XiuGai.this, T, f, new Util.TimerPickerCallBack() {
					
					@Override
					public void onTimeSelect(String time) {
						dpsz_htqdrqTxt.setText(time);
						
					}
				});
				
			}
		});
		dpsz_htdqLin.setOnClickListener(new View.OnClickListener() {//合同到期日期
			
			@Override
			public void onClick(View v) {
				TimePickerView.Type T = TimePickerView.Type.YEAR_MONTH_DAY;
				String f = "yyyy-MM-dd";
				Util.alertTimerPicker(MenDianXiangQing_XiuGai.this, T, f, new Util.TimerPickerCallBack() {
					
					@Override
					public void onTimeSelect(String time) {
						dpsz_htdqTxt.setText(time);
						
					}
				});
				
			}
		});
		
		// Reachable only when initView left the save control visible.
		dpsz_baocun.setOnClickListener(new View.OnClickListener() {//保存
			
			@Override
			public void onClick(View v) {
				checkInput();
				
			}
		});
		
	}
	/**
	 * Refreshes every field except dpxz and agent_code from the widgets, then starts a new upload
	 * task; each tap starts another task.
	 */
	private void checkInput() {//读取当前输入并提交
		dpmc = MyUtil.setString(dpsz_dpmcEdi.getText().toString(), "");
		dpdz = MyUtil.setString(dpsz_dpdzEdi.getText().toString(), "");
		lxr = MyUtil.setString(dpsz_lxrEdi.getText().toString(), "");
		dh= MyUtil.setString(dpsz_dhEdi.getText().toString(), "");
		htqdrq= MyUtil.setString(dpsz_htqdrqTxt.getText().toString(), "");
		htdqrq= MyUtil.setString(dpsz_htdqTxt.getText().toString(), "");
		rypz= MyUtil.setString(dpsz_rypzEdi.getText().toString(), "");
		qyr= MyUtil.setString(dpsz_qyrEdi.getText().toString(), "");
		dkr= MyUtil.setString(dpsz_dkrEdi.getText().toString(), "");
		sfz= MyUtil.setString(dpsz_sfzEdi.getText().toString(), "");
		spk= MyUtil.setString(dpsz_spkEdi.getText().toString(), "");
		qyzk= MyUtil.setString(dpsz_qyzkEdi.getText().toString(), "");
		new AsyncSubMitShopData().execute();
		
	}
	// 提交店铺修改信息
	private class AsyncSubMitShopData extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			// Free-text fields (name, address, contact, type, signer) go through textToUrlCode;
			// phone, dates, rypz, qyzk, sfz, dkr and spk are sent as typed.
			HashMap<String, String> has = new HashMap<String, String>();
			has.put("agent_code",agent_code);
			has.put("action", "update");
			has.put("agent_name",MyUtil.textToUrlCode(dpmc));
			has.put("agent_address", MyUtil.textToUrlCode(dpdz));
			has.put("agent_tel", dh);
			has.put("contact_man",MyUtil.textToUrlCode(lxr));
			has.put("agent_area", "0");//区域为0
			has.put("is330kh",MyUtil.textToUrlCode(dpxz) );
			has.put("yymj", rypz);
			has.put("join_date", htqdrq);
			has.put("end_date", htdqrq);
			has.put("qyzk", qyzk);
			has.put("sign_man", MyUtil.textToUrlCode(qyr));
			has.put("sign_sfz", sfz);
			has.put("account_man", dkr);
			has.put("spk", spk);
			// postUrl runs on this worker thread; its return string is passed unchanged to
			// onPostExecute.
			String str = HttpUtility.postUrl(URLinterface.URL+URLinterface.urlSubMitShopData, has);
			Log.e("提交店铺修改数据 ","参数="+has+"结果="+str);
			Log.e("提交店铺修改数据 ","接口:"+URLinterface.URL+URLinterface.urlSubMitShopData);
			return str;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Three outcomes. A null result or "neterror" shows the network dialog. A reply
			// containing "ok" counts as success. Any other reply, e.g. "error", shows
			// "修改失败:error".
			if(result!=null&&!result.equals("neterror")){
				if(result.contains("ok")){
					showNormalDialog("提示", "修改成功,请返回刷新");
				}else{
					showNormalDialog("提示", "修改失败:"+result);
				}
			}else{
				showNormalDialog("网络提示", "网络连接错误:"+result);
			}
		}
		
		
	}
	private void initView() {
		dpsz_baocun = (TextView) findViewById(R.id.dpsz_baocun);
		dpsz_back = (ImageView) findViewById(R.id.dpsz_back);
		dpsz_dpmcEdi = (EditText) findViewById(R.id.dpsz_dpmcEdi);
		dpsz_dpdzEdi = (EditText) findViewById(R.id.dpsz_dpdzEdi);
		dpsz_lxrEdi = (EditText) findViewById(R.id.dpsz_lxrEdi);
		dpsz_dhEdi = (EditText) findViewById(R.id.dpsz_dhEdi);
		dpsz_zmdTxt = (TextView) findViewById(R.id.dpsz_zmdTxt);
		dpsz_dzdTxt = (TextView) findViewById(R.id.dpsz_dzdTxt);
		dpsz_htqdrqTxt = (TextView) findViewById(R.id.dpsz_htqdrqTxt);
		dpsz_htdqTxt = (TextView) findViewById(R.id.dpsz_htdqTxt);
		dpsz_htqdrqLin = (LinearLayout) findViewById(R.id.dpsz_htqdrqLin);
		dpsz_htdqLin = (LinearLayout) findViewById(R.id.dpsz_htdqLin);
		dpsz_rypzEdi = (EditText) findViewById(R.id.dpsz_rypzEdi);
		dpsz_qyrEdi = (EditText) findViewById(R.id.dpsz_qyrEdi);
		dpsz_dkrEdi = (EditText) findViewById(R.id.dpsz_dkrEdi);
		dpsz_sfzEdi = (EditText) findViewById(R.id.dpsz_sfzEdi);
		dpsz_spkEdi = (EditText) findViewById(R.id.dpsz_spkEdi);
		dpsz_qyzkEdi = (EditText) findViewById(R.id.dpsz_qyzkEdi);
		String yhjb = MyUtil.getUserDataXX("YHZ", this);//用户组含总监或区域时才显示保存
		// Substring test on the stored group name, so any group whose name contains either word
		// gets the save control; GONE also removes it from the layout.
		if(yhjb.contains("总监")||yhjb.contains("区域")){
			dpsz_baocun.setVisibility(View.VISIBLE);
		}else{
			dpsz_baocun.setVisibility(View.GONE);
		}
		
	}

	/**
	 * dpxz is not shown here, so both type labels keep their layout look until one is tapped.
	 */
	private void initViewData() {//初始化数据
		dpsz_dpmcEdi.setText(dpmc);
		dpsz_dpdzEdi.setText(dpdz);
		dpsz_lxrEdi.setText(lxr);
		dpsz_dhEdi.setText(dh);
		dpsz_htqdrqTxt.setText(htqdrq);
		dpsz_htdqTxt.setText(htdqrq);
		dpsz_rypzEdi.setText(rypz);
		dpsz_qyrEdi.setText(qyr);
		dpsz_dkrEdi.setText(dkr);
		dpsz_sfzEdi.setText(sfz);
		dpsz_spkEdi.setText(spk);
		dpsz_qyzkEdi.setText(qyzk);
	}
	
}

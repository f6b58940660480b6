/*
 * Lets the user view and edit the consignee name, phone, address, expected date and contract
 * amount of one order, identified by the "orderCode" intent extra. onCreate binds the views and
 * starts a background fetch that fills the six string fields from the first returned row and
 * copies them into the inputs. It then wires the clicks. Saving copies the inputs back into the
 * same fields, checks name, address and phone, and posts the values in a second background task.
 * An "ok" reply closes the screen. The string fields are the state shared between the views and
 * both tasks.
 */
package ralvevio;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.iDengBao.PlaceOrder.R;
import com.example.timedialog.TimePickerView;
import com.example.timedialog.Util;
import com.shop.helputil.BaseActivity;

import java.util.HashMap;

import utils.HttpUtility;
import utils.MyUtil;
import utils.URLinterface;

public class ShiMingZhiDingDan extends BaseActivity {
	private ImageView smzdd_back ; 
	private TextView smzdd_baocun;
	private EditText smzdd_name,smzdd_phone,smzdd_adress,smzdd_htMoney;
	private TextView smzdd_yjTime;

	/**
	 * These six fields first hold the server's values and then the edited ones; the submit task
	 * reads them on its background thread after chekcInPut has set them.
	 */
	private String orderCode = "";
	private String arr_man = "";
	private String arr_tel = "";
	private String arr_address = "";
	private String az_date = "";
	private String order_amount = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shimingzhidingdan);
		orderCode = getIntent().getStringExtra("orderCode");
		// initView must run before the fetch starts, because its onPostExecute writes into these
		// views, and before initOnClick, which attaches listeners to them.
		initView();
		new AsyncGetOrderData().execute();
		initOnClick();
	}
	private void initOnClick() {
		smzdd_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				ShiMingZhiDingDan.this.finish();
			}
		});
		smzdd_yjTime.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The picker offers year, month and day only, and the chosen text, in yyyy-MM-dd
				// form, becomes the date that chekcInPut later reads from this view.
				TimePickerView.Type type = TimePickerView.Type.YEAR_MONTH_DAY;
				String select = "yyyy-MM-dd";
				Util.alertTimerPicker(ShiMingZhiDingDan.this,type,select,new Util.TimerPickerCallBack() {
					public void onTimeSelect(String currentTime) {
						smzdd_yjTime.setText(currentTime);
					}
				});
			
			}
		});
		smzdd_baocun.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				chekcInPut();
			}
		});
	}
	private void chekcInPut() {
		arr_man = MyUtil.setString(smzdd_name.getText().toString(), arr_man);
		arr_address = MyUtil.setString(smzdd_adress.getText().toString(), arr_address);
		arr_tel = MyUtil.setString(smzdd_phone.getText().toString(), arr_tel);
		az_date = MyUtil.setString(smzdd_yjTime.getText().toString(), az_date);
		order_amount = MyUtil.setString(smzdd_htMoney.getText().toString(), order_amount);
		// The checks run in the order name, address, phone, so only the first missing value is
		// reported per tap; a true isString result is handled as missing. Date and amount are not
		// checked and are sent as entered.
		if(MyUtil.isString(arr_man)){
			showNormalDialog("提示","请输入姓名");
		}else if(MyUtil.isString(arr_address)){
			showNormalDialog("提示","请输入地址");
		}else if(MyUtil.isString(arr_tel)){
			showNormalDialog("提示","请输入电话");
		}else{
			new  AsyncSubMitOrderData().execute();
		}
	}
	private void initView() {
		smzdd_baocun = (TextView) this.findViewById(R.id.smzdd_baocun);
		smzdd_back = (ImageView) this.findViewById(R.id.smzdd_back);
		smzdd_name = (EditText) this.findViewById(R.id.smzdd_name);
		smzdd_phone = (EditText) this.findViewById(R.id.smzdd_phone);
		smzdd_adress = (EditText) this.findViewById(R.id.smzdd_adress);
		smzdd_yjTime = (TextView) this.findViewById(R.id.smzdd_yjTime);
		smzdd_htMoney = (EditText) this.findViewById(R.id.smzdd_htMoney);
	}
	private void  initViewData() {
		smzdd_name.setText(arr_man);
		smzdd_phone.setText(arr_tel);
		smzdd_adress.setText(arr_address);
		smzdd_yjTime.setText(az_date);
		smzdd_htMoney.setText(order_amount);
	}
	/**
	 * Loads the consignee data of the order.
	 */
	private class AsyncGetOrderData extends AsyncTask<Void ,Void, String>{
		protected String doInBackground(Void... params) {
			HashMap<String, String> has = new HashMap<String, String>();
			has.put("back_code", orderCode);
			String posturl = HttpUtility.postUrl(URLinterface.URL+URLinterface.urlGetorderData, has);
			Log.e("获取订单的用户信息", "参数="+has+"结果="+posturl);
			Log.e("获取订单的用户信息", "接口:"+URLinterface.URL+URLinterface.urlGetorderData);
			return posturl;
		}
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result!=null&&!result.equals("neterror")){
				// A reply with an empty list, such as {"rows":[]}, contains ":[]}", so nothing is
				// parsed and the inputs keep their initial empty text.
				if(!result.contains(":[]}")){
					JSONArray jsa = JSONObject.parseObject(result).getJSONArray("rows");
					// Only the first row is used; any further rows are ignored.
					if(jsa.size()>0){
						JSONObject jo =jsa.getJSONObject(0);
						arr_man = jo.getString("arr_man");
						arr_tel = jo.getString("arr_tel");
						arr_address = jo.getString("arr_address");
						az_date = jo.getString("az_date");
						order_amount = jo.getString("order_amount");
						initViewData();
					}
				}
			}else{
				// Reached for a null result or the "neterror" marker, and the dialog shows that
				// value.
				showNormalDialog("网络提示", "网络连接错误:"+result);
			}
		}
	}
	private class AsyncSubMitOrderData extends AsyncTask<Void ,Void, String>{
		protected String doInBackground(Void... params) {
			HashMap<String, String> has = new HashMap<String, String>();
			has.put("aciton", "update");
			has.put("agent_code", MyUtil.getUserDataXX("DWDM", ShiMingZhiDingDan.this));
			// Name, address and agent name go through textToUrlCode before posting, while phone,
			// amount, date and the codes are sent unchanged.
			has.put("arr_man", MyUtil.textToUrlCode(arr_man));
			has.put("arr_tel", arr_tel);
			has.put("arr_address", MyUtil.textToUrlCode(arr_address));
			has.put("order_amount", order_amount);
			has.put("az_date", az_date);
			has.put("agent_name",MyUtil.textToUrlCode(MyUtil.getUserDataXX("AGENT", ShiMingZhiDingDan.this)));
			has.put("back_code", orderCode);
			String posturl = HttpUtility.postUrl(URLinterface.URL+URLinterface.urlSubMitorderData, has);
			Log.e("提交订单的用户信息", "参数="+has+"结果="+posturl);
			Log.e("提交订单的用户信息", "接口:"+URLinterface.URL+URLinterface.urlSubMitorderData);
			return posturl;
		}
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result!=null&&!result.equals("neterror")){
				// Success is judged by the reply containing "ok" anywhere; any other non-error
				// reply is shown in full in a dialog and the screen stays open.
				if(result.contains("ok")){
					Toast.makeText(ShiMingZhiDingDan.this, "提交成功", Toast.LENGTH_SHORT).show();
					finish();
				}else{
					showNormalDialog("提示", "提交订单信息错误:"+result);
				}
			}else{
				showNormalDialog("网络提示", "网络连接错误:"+result);
			}
		}
	}
}

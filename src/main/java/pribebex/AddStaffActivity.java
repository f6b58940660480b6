/*
 * Collects a new staff member's name, address, phone and a free-text field, plus a role picked
 * from a fixed spinner list, and registers them on the server in two steps. Tapping save checks
 * the name and phone, then opens a confirmation dialog showing the name with the chosen role.
 * Confirming starts isCunzaiAsyn, which posts the phone number to a lookup query. Only when that
 * lookup returns an empty row list does its onPostExecute start AddSatffAsyn, which posts the full
 * record and, on an ok reply, finishes with result code 5. Both tasks read the form fields and
 * typeType straight from the activity.
 */
package pribebex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.iDengBao.PlaceOrder.R;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import utils.HttpUtility;
import utils.MyApplication;
import utils.URLinterface;

public class AddStaffActivity extends Activity {

	private ImageView back;
	private EditText name,address,phone,type;
	private TextView save;
	
	//添加员工的url地址
	private String ADDSTAFF_UTL = URLinterface.URL+"work?proname=IN0005";
	
	//判断员工是否添加的url地址
	private String ISCUNZAI_URL = URLinterface.URL+"query?proname=JJ0032";
	
	//员工权限可选值
	private Spinner mSpinner;
	/**
	 * Role labels in spinner order. The adapter shows them by index, and the selected label is
	 * copied into typeType, which both the dialog title and the yhjb parameter use.
	 */
	private String[] staffTypes = {"老板","本店员工","外协员工","安装工"};
	/**
	 * Stays empty until the spinner reports a selection; until then the dialog and the post carry
	 * an empty role.
	 */
	private String typeType = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addstaff_activity);
		// Must run before the listeners below, because they are set on the views that init looks
		// up.
		init();//初始化控件
		
		//点击返回关闭页面
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//点击保存按钮
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Checks run in order and stop at the first failure, so only one toast shows. For
				// example, an empty name with a bad phone reports only the name. Address and the
				// free-text type field are not checked and may be sent empty.
				if(name.getText().toString().isEmpty()){
					Toast.makeText(AddStaffActivity.this, "请输入员工姓名", Toast.LENGTH_SHORT).show();
				}
				else if (phone.getText().toString().isEmpty()) {
					Toast.makeText(AddStaffActivity.this, "请输入员工电话", Toast.LENGTH_SHORT).show();
				}
				else if (!isMobileNO(phone.getText().toString())) {
					Toast.makeText(AddStaffActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				}else {
					//不为空且号码正确，弹出确认框
					dialogHit();
				}
			}
		});
		
		//设置spinner
		mSpinner.setAdapter(new spinnerAdapter());
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes staffTypes directly; this stays in range because the adapter's
				// getCount returns the array length.
				typeType = staffTypes[position];
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				typeType = staffTypes[0];
			}
		});
	}
	
	//初始化控件的方法
	private void init() {
		back = (ImageView) findViewById(R.id.addstaff_back);
		name = (EditText) findViewById(R.id.addstaff_edittext_name);
		address = (EditText) findViewById(R.id.addstaff_edittext_address);
		phone = (EditText) findViewById(R.id.addstaff_edittext_phonenumber);
		type = (EditText) findViewById(R.id.addstaff_edittext_type);
		save = (TextView) findViewById(R.id.addstaff_save);
		
		mSpinner = (Spinner) findViewById(R.id.addstaff_spinner);
		
	}
	
	//添加员工时的提示框，提醒员工权限添加是否正确
	private void dialogHit() {
		LayoutInflater inflater = LayoutInflater.from(AddStaffActivity.this);
		// Reuses a generic two-button dialog layout; only its title text is replaced, and the
		// buttons keep the labels the layout gives them.
		final View paymentView = inflater.inflate(R.layout.dialog_clear_history,null);
		TextView text = (TextView) paymentView.findViewById(R.id.dialog_title);
		TextView submit = (TextView) paymentView.findViewById(R.id.sureclear);
		TextView close = (TextView) paymentView.findViewById(R.id.notclear);

		final Dialog clearDialog = new Dialog(AddStaffActivity.this,
				R.style.exit_dialog);
		clearDialog.setCancelable(true);
		clearDialog.setContentView(paymentView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		
		// For example, name "A" with the first role gives the title "A的权限类型为老板".
		text.setText(name.getText().toString()+"的权限类型为"+typeType);

		// 确认对话框
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The lookup starts only after the dialog closes, and its reply decides whether
				// the add request is sent at all.
				clearDialog.dismiss();
				//判断员工是否已经添加的AsynTask
				new isCunzaiAsyn().execute("");
			}
		});
		// 关闭对话框
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearDialog.dismiss();
			}
		});
		
		clearDialog.show();
	}
	
	//判断手机号码是否正确
	public boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits starting with 1 and a second digit from 1 to 9. For example,
		// "13812345678" matches, "10812345678" fails on the second digit, and "1381234567" fails
		// with only 10 digits.
		Pattern p = Pattern
				.compile("^[1][123456789]\\d{9}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
		}
		// Every key, Back included, is passed on to the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	//添加员工异步多线程
	class AddSatffAsyn extends AsyncTask<String, Void, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Success only on this exact body. Any other text, even the same keys with extra
			// spaces, is printed and reported as a failure.
			if (result.equals("{\"result\":\"ok\"}")){
				Intent intent=new Intent();  
				// The caller receives result code 5 with an intent that carries no extras, then
				// this screen closes.
				AddStaffActivity.this.setResult(5, intent);  
				finish();
			}
			else {
				System.out.println(result);
				Toast.makeText(AddStaffActivity.this, "添加失败，请重试！", Toast.LENGTH_SHORT).show();
			}
		}
		
		@Override
		protected String doInBackground(String... params) {
			Map<String, String> map = new HashMap<String, String>();
			try {
				// Each value is percent-encoded twice. A space becomes "+" and then "%2B", and the
				// "%" in a multibyte character's escapes becomes "%25".
				String nameString = URLEncoder.encode(URLEncoder.encode(name.getText().toString(),"utf-8"),"utf-8");
				String typeString = URLEncoder.encode(URLEncoder.encode(type.getText().toString(),"utf-8"),"utf-8");
				String addressString = URLEncoder.encode(URLEncoder.encode(address.getText().toString(),"utf-8"),"utf-8");
				// WARE and DWDM come from the first entry of the stored user data. If a lookup
				// throws, the remaining puts are skipped, but the post below still goes out with
				// whatever keys were already added.
				map.put("warecode", ((JSONObject) MyApplication.getUser_date().get(0)).getString("WARE"));
				map.put("agent_code", ((JSONObject) MyApplication.getUser_date().get(0)).getString("DWDM"));
				map.put("lxfs", phone.getText().toString());
				map.put("yhxm", nameString);
				map.put("brand_name", typeString);
				map.put("arr_address", addressString);
				map.put("zw", "8889");
				
				// The role label gets the same double encoding as the name.
				String typeTypeString = URLEncoder.encode(URLEncoder.encode(typeType,"utf-8"),"utf-8");
				map.put("yhjb", typeTypeString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs even after an exception above, using the partly filled map.
			String result =  HttpUtility.postUrl(ADDSTAFF_UTL,map);
			return result;
		}
	}
	
	/**
	 * Looks up the phone number. Only an exact empty-rows reply leads to the add. A reply with
	 * non-empty rows shows the already-added toast; any other reply, including "neterror", shows
	 * the failure toast.
	 */
	class isCunzaiAsyn extends AsyncTask<String, Void, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// Exact string comparison, so an empty list written with any different spacing falls
			// to the else branch.
			if (result.equals("{\"rows\":[]}")) {
				//添加员工
				new AddSatffAsyn().execute("");
			}
			else {
				boolean exists = false;
				try {
					// Parses the reply to tell a duplicate from a failure. For example, a reply
					// whose rows array holds one object has length 1 and shows the duplicate
					// toast, while non-JSON text throws, leaves exists false and shows the failure
					// toast.
					exists = new JSONObject(result).getJSONArray("rows").length() > 0;
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (exists) {
					Toast.makeText(AddStaffActivity.this, "该员工已添加！请勿重复添加", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(AddStaffActivity.this, "添加失败，请重试！", Toast.LENGTH_SHORT).show();
				}
			}
		}
		
		@Override
		protected String doInBackground(String... params) {
			Map<String, String> map = new HashMap<String, String>();
			// Only the phone number is sent, so a duplicate is detected by phone alone; the same
			// name with a new number passes the check.
			map.put("lxfs", phone.getText().toString());
			
			String result =  HttpUtility.postUrl(ISCUNZAI_URL,map);
			if (result.equals("neterror")) 
				result = "neterror";
			return result;
		}
	}
	
	class spinnerAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return staffTypes.length;
		}
		@Override
		public Object getItem(int position) {
			// getItem and getItemId return fixed values; the selection listener reads staffTypes
			// by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// Inflates a row only when no recycled view is given, then rewrites its text for this
			// position. BaseAdapter's drop-down view defaults to getView, so the open list uses
			// the same row layout.
			if(convertView==null){
				convertView = LayoutInflater.from(AddStaffActivity.this).inflate(R.layout.addstaff_spinner_item, null);
			}
			TextView text = (TextView) convertView.findViewById(R.id.addstaff_typetype_spinner);
			text.setText(staffTypes[position]);
			return convertView;
		}
	}
}

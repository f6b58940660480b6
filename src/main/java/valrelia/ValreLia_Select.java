/*
 * Lets the user choose a search key in one of three ways and hands it back to the launching
 * activity through setResult, then finishes. A typed keyword or a tapped history entry is saved
 * (typed only), URL-encoded twice and returned with RESULT_OK. A category radio button returns its
 * category code with result code 1. The history list from MyApplication backs both the
 * autocomplete adapter and the history ListView adapter. The categories come from
 * Asynctest_FenLei: its background step fetches the rows, and onPostExecute turns them into
 * select_list maps and radio buttons.
 */
package valrelia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.example.iDengBao.PlaceOrder.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import utils.Exit_Util;
import utils.HttpUtility;
import utils.JsonUtil;
import utils.MyApplication;
import utils.URLinterface;

public class ValreLia_Select extends Activity{
	private ListView valrelia_select_listview;
	private RadioGroup valrelia_group;
	private ImageView danpin_select_back;
	private AutoCompleteTextView searchdanpinjinhuo;
	private ArrayAdapter<String> adapter;
	/**
	 * One list object feeds both adapters, so the history shown and the suggestions always agree.
	 */
	private List<String> selectdate = MyApplication.getSelect_history();
	private String DanPinFenLei_URL = URLinterface.URL+"query?proname=JJ0011";
	private List Fenlei_date;
	/**
	 * Filled only in onPostExecute with maps keyed "leixin" and "series_code". The radio listener
	 * checks its size.
	 */
	private List select_list = new ArrayList<HashMap<String,String>>();
	private RadioButton selectButton;
	private TextView text_sousuo;
	private String select_key;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Exit_Util.getInstance().addActivity(this);
		setContentView(R.layout.valrelia_select);
		// The view fields must be bound before the adapters and listeners below use them.
		init();
		Asynctest_FenLei fen = new Asynctest_FenLei();
		// The integer argument is never read by doInBackground.
		fen.execute(0);
		//设置历史查询的适配器
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,selectdate);
		searchdanpinjinhuo.setAdapter(adapter);
		valrelia_select_listview.setAdapter(new NewProduct_selectAdapt());
		danpin_select_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		text_sousuo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				select_key = searchdanpinjinhuo.getText().toString();
				//保存搜索的关键字,只存取不为空的
				if(select_key != null && !select_key.equals("")){
					MyApplication.addString(select_key);
				}
				//对关键字进行两次URL编码
				try {
					// Encoding twice turns "a b" into "a+b" and then into "a%2Bb", and a "%" ends
					// up as "%2525".
					select_key = URLEncoder.encode(select_key, "utf-8");
					select_key = URLEncoder.encode(select_key, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// The key goes into this activity's own launching intent, which is then returned
				// as the result data.
				getIntent().putExtra("key",select_key);//在intent 中存入值
				setResult(RESULT_OK, getIntent());
				finish();
			}
		});
		//点击历史查询的histroy_item获取值 传给intent
		valrelia_select_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The history list may be empty, so the lookup by position only runs when it has
				// entries.
				if(selectdate.size()>0){
					String select_key = selectdate.get(position);
					try {
						select_key = URLEncoder.encode(select_key, "utf-8");
						select_key = URLEncoder.encode(select_key, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					getIntent().putExtra("key",select_key);//在intent 中存入值
					setResult(RESULT_OK, getIntent());
					finish();
				}
			}
		});
		//点击商品分类的返回
		valrelia_group.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(select_list.size() > 0){
					//在intent中放入值
					getIntent().putExtra("key",checkedId+"");//在intent 中存入值
					setResult(0001, getIntent());
					finish();
				}
			}
		});
	}


	@SuppressLint("ResourceAsColor")
	protected void createSelectButton(List<HashMap<String,String>> leixing) {
		for(int i = 0;i < leixing.size();i++){
			String o = leixing.get(i).get("leixin");
			// series_code becomes the button's view id, so it must parse as an int, or
			// NumberFormatException is thrown.
			int y = Integer.valueOf(leixing.get(i).get("series_code"));
			selectButton = (RadioButton) getLayoutInflater().inflate(R.layout.radiobutton, null);
			selectButton.setText(o);
			selectButton.setId(y);
			selectButton.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			valrelia_group.addView(selectButton);
			//添加RadioGroup分割线
			View vi = new View(this);
			vi.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 1));
			vi.setBackgroundColor(getResources().getColor(R.color.f7f7f7));
			valrelia_group.addView(vi);
		}
	}

	private void init(){
		valrelia_select_listview = (ListView) findViewById(R.id.valrelia_select_listview);
		valrelia_group = (RadioGroup) findViewById(R.id.valrelia_group);
		danpin_select_back = (ImageView) findViewById(R.id.danpin_select_back);
		searchdanpinjinhuo = (AutoCompleteTextView) findViewById(R.id.searchdanpinjinhuo);
		text_sousuo = (TextView) findViewById(R.id.text_sousuo);
	}
	//获取商品分类的数据
	class Asynctest_FenLei extends AsyncTask<Integer, Integer, String>{

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Integer... params) {
			String retStr = null;
			String ret_fenlei = null;
			Map<String,String> map = new HashMap<String,String>();
			// No POST parameters are sent; the procedure name travels in the URL query.
			ret_fenlei = HttpUtility.postUrl(DanPinFenLei_URL, map);
			// HttpUtility signals failure with the "neterror" string, which is checked first.
			if(ret_fenlei.equals("neterror")){
				retStr = "neterror";
			}else{
				Fenlei_date = JsonUtil.getList4JsonStringKey(ret_fenlei, "rows");
				// This is an exact text match on an empty "rows" array; any other text, even the
				// same data spaced differently, counts as loaded.
				if(ret_fenlei.equals("{\"rows\":[]}")){
					retStr = "加载完成,但是没有数据!";
				}else{
					retStr = "加载完成";
				}
			}
			return retStr;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Only "neterror" is checked here, so both success messages lead to building buttons,
			// and an empty list adds none.
			if(!result.equals("neterror")){//判断网络是否正常
				//遍历数据把商品种类添加到selectList表中
				for(int i = 0;i<Fenlei_date.size();i++){
					// A row missing either key is logged and skipped; the remaining rows are still
					// added.
					try {
						String leixin = ((JSONObject)Fenlei_date.get(i)).getString("series_name");
						String code = ((JSONObject)Fenlei_date.get(i)).getString("series_code");
						HashMap<String,String> ha = new HashMap<String,String>();
						ha.put("leixin", leixin);
						ha.put("series_code", code);
						select_list.add(ha);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				createSelectButton(select_list);
			}else{
				Toast t_fenlei= Toast.makeText(ValreLia_Select.this.getApplication(), "网络连接错误!请检查网络...", Toast.LENGTH_LONG);
				t_fenlei.setGravity(Gravity.CENTER, 0, 80);
				t_fenlei.show();
			}
		}
	}
	
	//历史查询列表的Adapter
	class NewProduct_selectAdapt extends BaseAdapter{
		private TextView keys;
		@Override
		public int getCount() {
			return selectdate.size();
		}
		@Override
		public Object getItem(int position) {
			return selectdate.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused, and only a new one is inflated.
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.selsect_listview_item,null);
			}
			// The text view is looked up again on every call because the keys field is shared by
			// all rows.
			keys = (TextView) convertView.findViewById(R.id.text_keys);
			String key = selectdate.get(position);
			keys.setText(key+"");
			return convertView;
		}
	}
}

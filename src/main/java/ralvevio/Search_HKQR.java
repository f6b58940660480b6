/*
 * Shows a search form where the user picks a date range, types a keyword and may tap one bank in a
 * grid loaded from the server, then returns those choices to the calling activity. onCreate
 * records today's date, builds the image options, finds the views, wires the listeners and starts
 * AsyncGetBank. That order matters because the listeners and the task's result both use the views
 * found in initView. AsyncGetBank fills list_bank, which AdaptBankImg reads and highlights by
 * index, while bankStr, startData, endData and keyStr collect the choices. On a valid search they
 * go into an Intent returned with result code 6291, and the activity finishes.
 */
package ralvevio;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.iDengBao.PlaceOrder.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.shop.helputil.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import utils.HttpUtility;
import utils.MyUtil;
import utils.URLinterface;

/**
 * 搜索页
 */
public class Search_HKQR extends BaseActivity {
	private EditText search_hkqr_key;
	private TextView search_hkqr_back;
	private TextView search_hkqr_end;
	private TextView search_hkqr_start;
	private TextView search_hkqr_search;
	private GridView search_hkqr_grd;
	/**
	 * Each map holds bank_name and bank_image for one grid cell; AsyncGetBank fills it, and the
	 * grid click listener and AdaptBankImg read it.
	 */
	private ArrayList<HashMap<String, String> > list_bank=new ArrayList<HashMap<String,String>>();
	/**
	 * Today's date, set in onCreate; month stays zero-based as Time gives it, which is also what
	 * DatePickerDialog expects, so both pickers open on today.
	 */
	private int year;
	private int month;
	private int day;
	private String monthStr;
	private String dayStr;
	private String keyStr="";
	/**
	 * Stays empty unless a grid cell is tapped, so a search without a bank choice returns an empty
	 * bank extra.
	 */
	private String bankStr="";
	private String startData="";
	private String endData="";
	/**
	 * Null until the bank list arrives; the grid has no adapter before that, so the item listener
	 * that calls select cannot fire earlier.
	 */
	private AdaptBankImg adaptBank=null;
	private DisplayImageOptions options;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_hkqr);
		Time time=new Time();
		time.setToNow();	
		year= time.year;
		month= time.month;   
        day= time.monthDay; 
        // The loading, empty-URI and failure states all show the bank_icon placeholder;
        // resetViewBeforeLoading clears recycled cells so an old logo does not linger while a new
        // one loads.
        options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.bank_icon)
		.showImageForEmptyUri(R.drawable.bank_icon)
		.showImageOnFail(R.drawable.bank_icon).cacheInMemory(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.resetViewBeforeLoading(true).displayer(new FadeInBitmapDisplayer(100))
		.build();
        initView();
        initOnClick();
        new AsyncGetBank().execute();
	}

	private void initOnClick() {
		search_hkqr_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Search_HKQR.this.finish();
			}
		});
		search_hkqr_start.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Dialog dialog = new DatePickerDialog(Search_HKQR.this, new DatePickerDialog.OnDateSetListener() {
					
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,
							int dayOfMonth) {
						// Pads month and day to two digits: monthOfYear 2 with dayOfMonth 5 gives
						// "03" and "05", so startData becomes the year followed by "-03-05".
						String monStr="";
						if (monthOfYear+1<10) {
							monStr="0"+(monthOfYear+1);
						}else {
							monStr=""+(monthOfYear+1);
						}
						String dayStr="";
						if (dayOfMonth<10) {
							dayStr="0"+dayOfMonth;
						}else {
							dayStr=""+dayOfMonth;
						}
						startData=year+"-"+monStr+"-"+dayStr;
						search_hkqr_start.setText(startData);
					}
				}, Search_HKQR.this.year, Search_HKQR.this.month, Search_HKQR.this.day);
				dialog.show();
			}
		});
		search_hkqr_end.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Dialog dialog = new DatePickerDialog(Search_HKQR.this, new DatePickerDialog.OnDateSetListener() {
					
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,
							int dayOfMonth) {
						// Same padding as the start picker, but the result goes to endData and the
						// end field.
						String monStr="";
						if (monthOfYear+1<10) {
							monStr="0"+(monthOfYear+1);
						}else {
							monStr=""+(monthOfYear+1);
						}
						String dayStr="";
						if (dayOfMonth<10) {
							dayStr="0"+dayOfMonth;
						}else {
							dayStr=""+dayOfMonth;
						}
						endData=year+"-"+monStr+"-"+dayStr;
						search_hkqr_end.setText(endData);
					}
				}, Search_HKQR.this.year, Search_HKQR.this.month, Search_HKQR.this.day);
				dialog.show();
			}
		});
		search_hkqr_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The values are read back from the views, so the text currently shown, not an
				// earlier value of startData or endData, decides the search.
				keyStr=search_hkqr_key.getText().toString();
				startData=search_hkqr_start.getText().toString();
				endData=search_hkqr_end.getText().toString();
				// If MyUtil.isString is true for either date, the user is asked to choose a range;
				// only otherwise are the two dates compared with MyUtil.BiJiaoRiQi.
				if(MyUtil.isString(startData) || MyUtil.isString(endData)){
					showNormalDialog("温馨提示", "请选择日期范围");
				}else if (MyUtil.BiJiaoRiQi(startData, endData)) {
					showNormalDialog("温馨提示", "开始时间不能大于结束时间");
				}else {
					Intent into=new Intent();
					into.putExtra("bank", bankStr);
					into.putExtra("start", startData);
					into.putExtra("end", endData);
					into.putExtra("key", keyStr);
					// setResult must come before finish so the launching activity receives the
					// extras with code 6291.
					setResult(6291, into);
					Search_HKQR.this.finish();
				}
			}
		});
		search_hkqr_grd.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes list_bank directly, because the adapter maps each position to
				// the same list index.
				bankStr=list_bank.get(position).get("bank_name");
				adaptBank.select(position);
			}
		});
	}

	private void initView() {
		search_hkqr_key=(EditText) findViewById(R.id.search_hkqr_key);
		search_hkqr_back=(TextView) findViewById(R.id.search_hkqr_back);
		search_hkqr_end=(TextView) findViewById(R.id.search_hkqr_end);
		// Pre-fills only the end field with today's date, formatted like the pickers' output; the
		// start field keeps whatever the layout provides.
		if ((month+1)<10) {
			monthStr="0"+(month+1);
		}else {
			monthStr=""+(month+1);
		}
		if (day<10) {
			dayStr="0"+day;
		}else {
			dayStr=""+day;
		}
		search_hkqr_end.setText(year+"-"+monthStr+"-"+dayStr);
		search_hkqr_start=(TextView) findViewById(R.id.search_hkqr_start);
		search_hkqr_search=(TextView) findViewById(R.id.search_hkqr_search);
		search_hkqr_grd=(GridView) findViewById(R.id.search_hkqr_grd);
	}

	/**
	 * 网络接口：获取银行数据
	 */
	private class AsyncGetBank extends AsyncTask<Void, Void, String>{
		@Override
		protected String doInBackground(Void... params) {
			HashMap<String, String> has=new HashMap<String, String>();
			// Posts an empty parameter map to the GetBank endpoint; the returned string goes
			// unchanged to onPostExecute.
			String string = HttpUtility.postUrl(URLinterface.URL+URLinterface.GetBank, has);
			Log.e("搜索获取银行数据", "参数="+has+"结果="+string);
			Log.e("搜索获取银行数据", "接口:"+URLinterface.URL+URLinterface.GetBank);
			return string;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result or the string "neterror" is handled as a network failure in the else
			// branch.
			if (null!=result && !result.equals("neterror")) {
				// A body containing ":[]}" is taken as an empty array and reported as an error
				// without being parsed.
				if (result.contains(":[]}")) {
					Toast.makeText(Search_HKQR.this, "获取银行数据出错:"+result, 1000).show();
				}else {
					JSONArray jsa = null;
					try {
						// A parse error only shows a toast; jsa stays null and the check below
						// skips the update.
						jsa = JSONObject.parseObject(result).getJSONArray("rows");
					} catch (Exception e) {
						Toast.makeText(Search_HKQR.this, "获取银行数据出错:"+result, 1000).show();
					}
					// If rows is empty or missing, the previous list and adapter are kept.
					if (null!=jsa && jsa.size()>0) {
						// Clearing before refilling keeps a repeat load from duplicating entries;
						// the new adapter set afterwards also starts with no highlighted cell.
						list_bank.clear();
						for (int i = 0; i < jsa.size(); i++) {
							JSONObject jo = jsa.getJSONObject(i);
							HashMap<String, String> has=new HashMap<String, String>();
							has.put("bank_name", jo.getString("bank_name"));
							has.put("bank_image", jo.getString("bank_image"));
							list_bank.add(has);
						}
						adaptBank=new AdaptBankImg();
						search_hkqr_grd.setAdapter(adaptBank);
					}
				}
			}else {
				Toast.makeText(Search_HKQR.this, "网络连接出错:"+result,1000).show();
			}
			
		}
	}
	private class AdaptBankImg extends BaseAdapter{
		/**
		 * Position of the highlighted cell, where -1 means none.
		 */
		private int item=-1;
		public void select(int posi){
			item=posi;
			// notifyDataSetChanged makes the grid redraw, so getView repaints the background of
			// every visible cell.
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return list_bank.size();
		}

		@Override
		public Object getItem(int position) {
			return list_bank.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses recycled cells through the holder stored as the view's tag, inflating
			// item_bankimg only when the grid offers no view.
			ViewHode holder=null;
			if (null==convertView) {
				holder=new ViewHode();
				convertView=LayoutInflater.from(Search_HKQR.this).inflate(R.layout.item_bankimg, null);
				holder.img=(ImageView) convertView.findViewById(R.id.item_bankimg_img);
				convertView.setTag(holder);
			}else {
				holder=(ViewHode) convertView.getTag();
			}
			ImageLoader.getInstance().displayImage(list_bank.get(position).get("bank_image"), holder.img, options);
			// The background is set in both branches because a recycled view may still carry the
			// highlight of another position.
			if (item==position) {
				convertView.setBackgroundColor(Color.parseColor("#dddddd"));
			}else {
				convertView.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			return convertView;
		}
		
		private class ViewHode {
			ImageView img;
		}
	}
}

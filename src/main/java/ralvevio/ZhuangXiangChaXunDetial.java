/*
 * Fetches a list of records from the server in a background task, shows them in a list, and opens
 * a popup with a second list when a row is tapped. onCreate binds the views, attaches the click
 * handlers and then starts AsyncZhuangXiangChaXunDetial. Its onPostExecute picks one of three
 * outcomes: a network error dialog, the no-data view, or parsing the "rows" array into list_zxcxd
 * and attaching a new adapter. Both adapters read the activity's lists directly, so the lists are
 * the state shared between task, adapters and click handlers. The row click places the popup above
 * the last row and below every other row.
 */
package ralvevio;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import utils.HttpUtility;
import utils.MyUtil;
import utils.URLinterface;

public class ZhuangXiangChaXunDetial extends BaseActivity{

	private ImageView zxcxd_back;
	private ListView zxcxd_listView;
	private TextView zxcxd_sousuo;
	private TextView zxcxd_queren;
	/**
	 * Toggled against zxcxd_listView by the BaseActivity helpers initNoDataView, setNoDataView and
	 * dismissNoDataView in onPostExecute.
	 */
	private View zxcxd_nodata;//暂无数据

	/**
	 * Rows of the main list, refilled in onPostExecute and read by position in the adapter and in
	 * the row click handler.
	 */
	private ArrayList<HashMap<String, String>> list_zxcxd=new ArrayList<HashMap<String,String>>();
	/**
	 * Backing list for the popup's AdaptZxcxdItem, which reads its size and items from here.
	 */
	private ArrayList<HashMap<String, String>> list_zxcxdItem=new ArrayList<HashMap<String,String>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuangxiangchaxundetial);
		
		// Views must be found before listeners are attached, and both must precede the task,
		// because onPostExecute uses zxcxd_listView and zxcxd_nodata.
		initView();
		initOnClick();
		new AsyncZhuangXiangChaXunDetial().execute();


	}
	

	private void initOnClick() {
		zxcxd_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		zxcxd_listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
					// position > size-2 holds only for the last row: with 5 rows, position 4 > 3
					// gives "up", and positions 0 to 3 give "down"; with a single row, 0 > -1
					// gives "up".
					if (position>list_zxcxd.size()-2) {
						showGongchengJinDuPopu(list_zxcxd.get(position).get("text"),view,"up");
					}else {
						showGongchengJinDuPopu(list_zxcxd.get(position).get("text"),view,"down");
					}
					
			}
		});
		zxcxd_sousuo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		zxcxd_queren.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}


	private void initView() {
		zxcxd_back=(ImageView) findViewById(R.id.zxcxd_back);
		zxcxd_listView=(ListView) findViewById(R.id.zxcxd_listView);
		zxcxd_sousuo=(TextView) findViewById(R.id.zxcxd_sousuo);
		zxcxd_queren=(TextView) findViewById(R.id.zxcxd_queren);
		zxcxd_nodata=findViewById(R.id.zxcxd_nodata);
	}
	
	private class AsyncZhuangXiangChaXunDetial extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			
			HashMap<String, String> has=new HashMap<String, String>();
			// Runs on the background thread; the agent code is read from stored user data under
			// "DWDM", and postUrl blocks until the server answers.
			has.put("agent_code", MyUtil.getUserDataXX("DWDM", ZhuangXiangChaXunDetial.this));
			has.put("", "");
			has.put("", MyUtil.textToUrlCode(""));
			String result=HttpUtility.postUrl(URLinterface.URL+URLinterface.urlZhuangXiangChaXunDetial, has);
			Log.e("获取箱号数据", "参数="+has+"结果="+result);
			Log.e("获取箱号数据", "接口:"+URLinterface.URL+URLinterface.urlZhuangXiangChaXunDetial);
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Null and the literal "neterror" are both handled as a network failure, and the
			// dialog text shows which one arrived.
			if (result==null || result.equals("neterror")) {
				//网络错误
				showNormalDialog("网络提示", "网络连接错误:"+result);
				return;
			}
			
			// Empty results are detected on the raw text: a body such as {"rows":[]} contains
			// ":[]}", so the no-data view is shown without parsing.
			if (result.contains(":[]}")) {//没查询数据
				initNoDataView("", "没有查询到相关数据!", "", zxcxd_nodata, zxcxd_listView, new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
					}
				});
				setNoDataView(-1, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
			}else {//有数据
				// The no-data view is hidden before parsing, so on a format error the list stays
				// visible with whatever it held before.
				dismissNoDataView(zxcxd_listView, zxcxd_nodata);
				JSONArray jsa=null;
				try {
					JSONObject jo=JSONObject.parseObject(result);
					jsa=jo.getJSONArray("rows");
				} catch (RuntimeException e) {
					Log.e("获取箱号数据", "解析失败", e);
				}
				if (jsa==null) {
					showNormalDialog("网络提示", "数据格式错误:"+result);
					return;
				}
				// Only a non-empty array replaces the data; an empty one that slipped past the
				// text check leaves the list and adapter as they were.
				if (jsa.size()>0) {
					// Clearing first keeps rows from doubling if another result is applied.
					list_zxcxd.clear();
					for (int i = 0; i < jsa.size(); i++) {
						JSONObject jo1=jsa.getJSONObject(i);
						HashMap<String, String> has=new HashMap<String, String>();
						has.put("", jo1.getString(""));
						has.put("", jo1.getString(""));
						has.put("", jo1.getString(""));
						has.put("", jo1.getString(""));
						has.put("", jo1.getString(""));
						list_zxcxd.add(has);
					}
					// A fresh adapter is set on each result instead of notifying the old one, so
					// the list rebinds from list_zxcxd.
					AdaptZhuangXiangChaXunDetial adapter=new AdaptZhuangXiangChaXunDetial();
					zxcxd_listView.setAdapter(adapter);
				}
			}
		}
	}
	
	private class AdaptZhuangXiangChaXunDetial extends BaseAdapter{

		@Override
		public int getCount() {
			return list_zxcxd.size();
		}

		@Override
		public Object getItem(int position) {
			return list_zxcxd.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHode hode = null;
			// Row views are recycled: lookups run once per inflated view and the holder is cached
			// in the view's tag.
			if (convertView==null) {
				hode=new ViewHode();
				convertView=LayoutInflater.from(ZhuangXiangChaXunDetial.this).inflate(R.layout.item_zxcxd, null);
				hode.img=(ImageView) convertView.findViewById(R.id.item_zxcxd_img);
				hode.number=(TextView) convertView.findViewById(R.id.item_zxcxd_name);
				convertView.setTag(hode);
			}else {
				hode=(ViewHode) convertView.getTag();
			}
			return convertView;
		}
		private class ViewHode{
			ImageView img;
			TextView number;
		}
	}

	
	//显示工程进度的popupwindow
	private void showGongchengJinDuPopu(String string, View view, String string2) {
		
						// The popup content and its adapter are built anew on every call, so each
						// popup reads list_zxcxdItem as it is at that moment.
						View clearView=LayoutInflater.from(this).inflate(R.layout.dialog_zxcxd_item, null);
						ListView listView=(ListView) clearView.findViewById(R.id.dialog_zxcxd_item_listView);
						AdaptZxcxdItem adapter=new AdaptZxcxdItem();
						listView.setAdapter(adapter);
						// The final true makes the popup focusable; with outside touches enabled
						// and a background drawable set, tapping outside closes it.
						final PopupWindow popupWindow = new PopupWindow(clearView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
						popupWindow.setOutsideTouchable(true);
						popupWindow.setBackgroundDrawable(getResources().getDrawable(
								R.color.touming));
						if (string2.equals("up")) {
							// Measuring with UNSPECIFIED gives the popup's natural size before it
							// is shown, which the "up" position needs.
							clearView.measure(View.MeasureSpec.UNSPECIFIED,
									View.MeasureSpec.UNSPECIFIED);
							int popupHeight = clearView.getMeasuredHeight();
							int popupWitdh = clearView.getMeasuredWidth();
							int[] location = new int[2];
							view.getLocationOnScreen(location);
							// Centres the popup over the row with its bottom on the row's top:
							// anchor at x=100, width 200, popup width 120 gives x=100+100-60=140;
							// anchor top 800 and popup height 300 give y=500.
							popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + (view.getWidth() / 2)
									- (popupWitdh / 2), location[1] - popupHeight);

						}else if (string2.equals("down")) {
							// Any direction other than "up" or "down" shows nothing.
							popupWindow.showAsDropDown(view);
						}
	}
//工程进度适配器
	private class AdaptZxcxdItem extends BaseAdapter{

		@Override
		public int getCount() {
			return list_zxcxdItem.size();
		}

		@Override
		public Object getItem(int position) {
			return list_zxcxdItem.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodeItem hode = null;
			// Same holder recycling as the main list, using the popup's row layout.
			if (convertView==null) {
				hode=new ViewHodeItem();
				convertView=LayoutInflater.from(ZhuangXiangChaXunDetial.this).inflate(R.layout.item_dialog_zxcxd_item, null);
				hode.name=(TextView) convertView.findViewById(R.id.item_dialog_zxcxd_item_name);
				hode.num=(TextView) convertView.findViewById(R.id.item_dialog_zxcxd_item_num);

				convertView.setTag(hode);
			}else {
				hode=(ViewHodeItem) convertView.getTag();
			}
			return convertView;
		}
		
		private class ViewHodeItem{
			TextView name;
			TextView num;

		}
		
	}
	
}

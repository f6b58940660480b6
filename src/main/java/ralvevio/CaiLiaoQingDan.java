/*
 * Shows one order's material list. The header fields come straight from the launching Intent,
 * while AsyncCLQD fetches the item rows into list_clqd and AdaptCLQD renders them. getData must
 * run before initView, which checks from to retitle the screen and hide both action areas, and the
 * views must be bound before initViewData fills them. The stock-in button runs AsyncTuiDanRen; on
 * an "ok" reply it opens Shop_Activity with request code 6105. When that screen returns 6106, this
 * one sets 6107 and closes as well.
 */
package ralvevio;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.iDengBao.PlaceOrder.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shop.helputil.BaseActivity;
import com.shop.helputil.TusSharedPreference;

import java.util.ArrayList;
import java.util.HashMap;

import utils.HttpUtility;
import utils.MyUtil;
import utils.URLinterface;

/**
 * 材料清单
 * 
 */
public class CaiLiaoQingDan extends BaseActivity {
	private TextView clqd_title;
	private LinearLayout clqd_lin_bootm;// 底部操作区域
	private LinearLayout clqd_lin_top;//顶部操作区域
	private RelativeLayout clqd_progress;//加载圈圈
	private ImageView clqd_img_back;// 返回按钮
	private TextView clqd_txt_name;//姓名
	private TextView clqd_txt_phone;//电话
	private TextView clqd_txt_adress;//地址
	private TextView clqd_txt_htMoney;//合同额
	private TextView clqd_txt_yjTime;//预计安装时间
	private TextView clqd_txt_gdy;//业务员
	private TextView clqd_txt_clNum;//清单数量
	private ListView clqd_lis_cl;//清单列表
	private TextView clqd_txt_jinhuo;//进货按钮
	private TextView clqd_txt_hj;//合计
	// 获取上一界面得到的参数
	private String arr_man = "";// 收货人姓名
	private String arr_tel = "";// 订单联系电话
	private String arr_address = "";// 订单送货地址
	private String order_amount = "";// 合同总额
	private String az_date = "";// 安装日期
	private String ywy = "";// 业务员
	private String order_code="";//订单编号
	private String zje="";//材料合计的总金额
	/**
	 * Compared with 查报单 in initView; getData passes it through MyUtil.setString with an empty
	 * fallback before that comparison.
	 */
	private String from="";//是从哪里打开的
	/**
	 * One map per material row, keyed by the JSON field names; AsyncCLQD.onPostExecute clears and
	 * refills it, and AdaptCLQD reads it by position.
	 */
	private ArrayList<HashMap<String,String>> list_clqd = new ArrayList<HashMap<String,String>>();
	
	/**
	 * Built with this activity when the object is constructed; AsyncTuiDanRen reads its stored
	 * info JSON to get the qyzk value.
	 */
	private TusSharedPreference tsp=new TusSharedPreference(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clqd);
		// The views must be bound before initOnClick and initViewData use them, and the material
		// request starts only once the list view exists.
		getData();
		initView();
		initOnClick();
		initViewData();
		new AsyncCLQD().execute();
	}
	/**　获取上一界面传递过来的参数 */
	private void getData(){
		Intent in=getIntent();
		// getStringExtra yields null for any key the caller did not put, so these fields can end
		// up null even though they start as empty strings.
		arr_man=in.getStringExtra("arr_man");
		arr_tel=in.getStringExtra("arr_tel");
		arr_address=in.getStringExtra("arr_address");
		order_amount=in.getStringExtra("order_amount");
		az_date=in.getStringExtra("az_date");
		ywy=in.getStringExtra("ywy");
		order_code=in.getStringExtra("order_code");
		zje=in.getStringExtra("zje");
		from=in.getStringExtra("from");
		from=MyUtil.setString(from,"");
	}
	/** 初始化界面显示数据 */
	private void initViewData(){
		clqd_txt_name.setText(arr_man);
		clqd_txt_phone.setText(arr_tel);
		clqd_txt_adress.setText(arr_address);
		clqd_txt_htMoney.setText(order_amount);
		clqd_txt_yjTime.setText(az_date);
		clqd_txt_gdy.setText(ywy);
		// zje is shown as received, e.g. "合计:¥ 120.00" for an extra of "120.00"; no sum is taken
		// over the list rows.
		clqd_txt_hj.setText("合计:¥ "+zje);
	}
	private void initOnClick() {
		clqd_img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CaiLiaoQingDan.this.finish();// 直接可关闭掉
			}
		});
		//进货按钮
		clqd_txt_jinhuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request is posted only when MyUtil.isString returns false for order_code;
				// otherwise the user gets a retry notice.
				if(MyUtil.isString(order_code)){
					showNormalDialog("温馨提示", "该订单编号出问题了,请重试或者重新下单!");
				}else{
					new AsyncTuiDanRen().execute();
				}
			}
		});
	}
	
	private void initView() {
		clqd_title=(TextView) findViewById(R.id.clqd_title);
		clqd_lin_bootm=(LinearLayout) findViewById(R.id.clqd_lin_bootm);
		clqd_lin_top=(LinearLayout) findViewById(R.id.clqd_lin_top);
		clqd_progress=(RelativeLayout) findViewById(R.id.clqd_progress);
		clqd_img_back = (ImageView) findViewById(R.id.clqd_img_back);
		clqd_txt_name = (TextView) findViewById(R.id.clqd_txt_name);
		clqd_txt_phone = (TextView) findViewById(R.id.clqd_txt_phone);
		clqd_txt_adress = (TextView) findViewById(R.id.clqd_txt_adress);
		clqd_txt_htMoney = (TextView) findViewById(R.id.clqd_txt_htMoney);
		clqd_txt_yjTime = (TextView) findViewById(R.id.clqd_txt_yjTime);
		clqd_txt_gdy = (TextView) findViewById(R.id.clqd_txt_gdy);
		clqd_txt_clNum = (TextView) findViewById(R.id.clqd_txt_clNum);
		clqd_lis_cl = (ListView) findViewById(R.id.clqd_lis_cl);
		clqd_txt_jinhuo= (TextView) findViewById(R.id.clqd_txt_jinhuo);
		clqd_txt_hj= (TextView) findViewById(R.id.clqd_txt_hj);
		
		// Opened from the report lookup, the page becomes read-only: the title changes and both
		// action areas are hidden.
		if(from.equals("查报单")){
			clqd_title.setText("材料清单");
			clqd_lin_bootm.setVisibility(View.GONE);
			clqd_lin_top.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 下一界面返回这两个标识时,本页面也一并关闭
		if (requestCode == 6105 && resultCode == 6106) {
			setResult(6107);
			finish();
		}
	}
	/**
	 * 材料清单
	 */
	private class AsyncCLQD extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// Only the order code is posted; the raw reply string goes to onPostExecute.
			HashMap<String, String> has = new HashMap<String, String>();
			has.put("order_code", order_code);
			String huifu = HttpUtility.postUrl(URLinterface.URL + URLinterface.DDGJ_clqd, has);
			Log.e("报单中材料清单数据请求", "参数="+has.toString()+"接口"+URLinterface.URL+URLinterface.DDGJ_clqd+"返回="+huifu);
			return huifu;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading overlay is shown before the request and hidden again at the start of
			// onPostExecute, whatever the outcome.
			clqd_progress.setFocusable(true);
			clqd_progress.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(String result){
			super.onPostExecute(result);
			clqd_progress.setFocusable(false);
			clqd_progress.setVisibility(View.GONE);
			if (MyUtil.isString(result)||result.equals("neterror")) {
				showNormalDialog("网络提示", "网络连接错误");
			} else {
				// Any reply holding an empty array at the end of an object, such as {"rows":[]},
				// means no material list was reported, and it is not parsed.
				if (result.contains(":[]}")) {  
					showNormalDialog("温馨提示","该订单未上报详细材料清单");
				} else {
					JSONArray jsa=null;
					// A parse error is logged and leaves jsa null, as does a reply with no rows
					// array; either way the raw reply is shown in a dialog and the method stops.
					try {
						jsa=JSONObject.parseObject(result).getJSONArray("rows");
					} catch (Exception e) {
						Log.e("报单中材料清单数据请求", "解析失败", e);
					}
					if (jsa==null) {
						showNormalDialog("服务器返回提示","返回出错:"+result);
						return;
					}
					// With an empty array nothing is cleared and the count label keeps its text;
					// otherwise every row's fields are copied as strings and a fresh adapter is
					// set, so 3 rows give "(3)".
					if (jsa.size()>0) {
						list_clqd.clear();
						for (int i = 0; i < jsa.size(); i++) {
							JSONObject jo=jsa.getJSONObject(i);
							HashMap<String,String> has=new HashMap<String, String>();
							has.put("product_num", jo.getString("product_num"));
							has.put("product_name", jo.getString("product_name"));
							has.put("product_code", jo.getString("product_code"));
							has.put("product_untl", jo.getString("product_untl"));
							has.put("product_price", jo.getString("product_price"));
							has.put("product_size", jo.getString("product_size"));
							has.put("product_image", jo.getString("product_image"));
							has.put("product_id", jo.getString("product_id"));
							has.put("product_mj", jo.getString("product_mj"));
							has.put("order_code", jo.getString("order_code"));
							has.put("id", jo.getString("id"));
							list_clqd.add(has);
						}
						clqd_txt_clNum.setText("("+list_clqd.size()+")");
						clqd_lis_cl.setAdapter(new AdaptCLQD());
					}
				}
			}
		}
	}
	
	private class AdaptCLQD extends BaseAdapter{

		@Override
		public int getCount() {
			return list_clqd.size();
		}
		@Override
		public Object getItem(int position) {
			return list_clqd.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodeCaiLiaoQingDan hodeclqd=null;
			if (convertView==null) {
				hodeclqd =new 	ViewHodeCaiLiaoQingDan();
				convertView=LayoutInflater.from(CaiLiaoQingDan.this).inflate(R.layout.item_ddgj_clqd_listview, null);
				hodeclqd.img=(ImageView) convertView.findViewById(R.id.item_clqd_img);
				hodeclqd.title=(TextView) convertView.findViewById(R.id.item_clqd_title);
				hodeclqd.num=(TextView) convertView.findViewById(R.id.item_clqd_number);
				convertView.setTag(hodeclqd);
			}else{
				hodeclqd	= (ViewHodeCaiLiaoQingDan) convertView.getTag();
			}
			ImageLoader.getInstance().displayImage(list_clqd.get(position).get("product_image"), hodeclqd.img);
			// When MyUtil.isString is true for product_mj, only the name is shown; otherwise the
			// fields are joined, e.g. code A1, size S, name 灯 and product_mj 1200 give
			// "A1/S/灯长度:1200mm".
			if(MyUtil.isString(list_clqd.get(position).get("product_mj")))
            	hodeclqd.title.setText(list_clqd.get(position).get("product_name"));
			else
				hodeclqd.title.setText(list_clqd.get(position).get("product_code")+"/"+list_clqd.get(position).get("product_size")+"/"+list_clqd.get(position).get("product_name")+"长度:"+list_clqd.get(position).get("product_mj")+"mm" );
            // Number and unit are run together, e.g. product_num 3 and product_untl 个 give
            // "数量:3个".
            hodeclqd.num.setText("数量:"+list_clqd.get(position).get("product_num")+list_clqd.get(position).get("product_untl"));
			return convertView;
		}/** 内部对象 */
		/**
		 * Holds the three child views found once per inflated row, so recycled rows skip
		 * findViewById.
		 */
		private class ViewHodeCaiLiaoQingDan{
			ImageView img;
			TextView title;
			TextView num;
		}
	}		
	/**
	 * 进货按钮请求
	 */
	private class AsyncTuiDanRen extends AsyncTask<Void, Void, String> {
		
		@Override
		protected String doInBackground(Void... params) {
		// Takes qyzk from the first element of rows in the info JSON kept in tsp, so that stored
		// JSON must hold a non-empty rows array.
		String QYZK = JSONObject.parseObject(tsp.getInfo()).getJSONArray("rows").getJSONObject(0).getString("qyzk");
			
			
			HashMap<String,String>has=new HashMap<String, String>();
			has.put("agent_code", MyUtil.getUserDataXX("DWDM", CaiLiaoQingDan.this));
			has.put("action", "call");
			// back_code is the DWDM value with "XS" in front, e.g. "XS1001" for 1001; yhdm is
			// passed through MyUtil.textToUrlCode first.
			has.put("back_code", "XS"+MyUtil.getUserDataXX("DWDM", CaiLiaoQingDan.this));
			has.put("qyzk", QYZK);
			has.put("order_code", order_code);
			has.put("yhdm", MyUtil.textToUrlCode(MyUtil.getUserDataXX("YHDM", CaiLiaoQingDan.this)));
			String jiekou=URLinterface.URL+URLinterface.BaoDanJinHuo;
			String huifu = HttpUtility.postUrl(jiekou, has);
			Log.e("进货点击提交", "参数="+has+"结果="+huifu);
			Log.e("进货点击提交", "接口:"+URLinterface.BaoDanJinHuo);
			return huifu;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			clqd_progress.setFocusable(true);
			clqd_progress.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			clqd_progress.setFocusable(false);
			clqd_progress.setVisibility(View.GONE);
			if (result == null||result.equals("neterror")) {
				showNormalDialog("网络提示", "网络连接错误");
			} else {
				// The empty-array check comes before the "ok" test, so such a reply is reported as
				// an error even if it also contains "ok".
				if (result.contains(":[]}")) {
					showNormalDialog("服务器返回提示","返回出错:"+result);
				} else {
					// Any reply containing "ok" anywhere counts as success and opens Shop_Activity
					// with extra zz under request code 6105, which onActivityResult watches for.
					if(result.contains("ok")){
						Intent intent = new Intent(new Intent(CaiLiaoQingDan.this,
								Shop_Activity.class));
						intent.putExtra("zz", "zz");
						startActivityForResult(intent, 6105);
					}else{
						showNormalDialog("服务器返回提示","返回出错:"+result);
					}
				}
			}
		}
	}
}

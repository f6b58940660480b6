/*
 * Shows one store's detail screen and its follow-up log, and lets the user post a new log entry
 * with photos. On creation two background tasks run at once: one loads the store's base record
 * into the header, and one loads the log rows into the footer list. Loading the base record also
 * starts a three-second timer whose ticks reach the main thread as message 22 and rotate the
 * header picture through three stored image paths. A new post first sends the text; only if the
 * reply contains "ok" and photos are attached are those photos re-saved through the media store
 * and uploaded with the returned back_code. Message 18 then reloads the log. Photo paths build up
 * in pathList from the album or camera results in onActivityResult, and the grid shows them
 * through messages 20 and 23.
 */
package ralvevio;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.iDengBao.PlaceOrder.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shop.helputil.BaseActivity;
import com.shop.helputil.ImageViewRoundHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import my_view.MyGridView;
import my_view.MyPhotoView;
import my_view.NoScrollListview;
import my_view.RoundCornerImageView;
import my_view.ScrollSuspensionView;

import utils.HttpUtility;
import utils.ImageBitmapUtil;
import com.shop.helputil.Help;
import utils.MyUtil;
import utils.SubMitImageUtils;
import utils.URLinterface;

/**
 * Activity whose fields hold all screen state, shared by its inner tasks, adapters and handler;
 * onClick dispatches by view id for the compose panel, the header buttons and the phone text.
 */
public class MenDianXiangQing extends BaseActivity implements OnClickListener {

	private ScrollSuspensionView mdxq_mainLis;
	private RelativeLayout mdxq_gedjlFbRel;
	// 跟单记录发布
	private LinearLayout mdxq_gdjl_fblin;
	private TextView mdxq_gdjl_fbTxt;
	private View mdxq_fillView;
	private RelativeLayout mdxq_gdjlfb_Rel;
	private EditText mdxq_gdjlfb_Edi;
	private MyGridView mdxq_gdjlfb_tpGri;
	private RelativeLayout mdxq_gdjlfb_tpRel, mdxq_gdjlfb_pzRel,
			mdxq_gdjlfb_xcRel;
	private RelativeLayout mdxq_gdjlfb_tjRel;
	private TextView mdxq_gdjlfb_tjTxt;

	// 头部View
	private View headView, hideHead, headBut, hideButView, footView;
	private TextView mdxq_head_shopName, mdxq_head_qyjl, mdxq_head_phone,
			mdxq_head_adress, mdxq_head_shopType, mdxq_head_manNum,
			mdxq_head_htTime;
	private ImageView mdxq_head_back, mdxq_head_more, mdxq_head_Bgimg;
	private TextView mdxq_title_fdjl, mdxq_title_fdjlH,mdxq_foot_fdjlNoDataTxt;

	private NoScrollListview mdxq_foot_fdjlList;
	private RelativeLayout mdxq_foot_fdjlRel;

	private Resources res;
	// 访店记录接口
	private String TRACELOG_URL = URLinterface.URL + "query?proname=JJ0055";
	/**
	 * Text-submit endpoint used by AsyncUploadTraceLog; its reply supplies the back_code that the
	 * photo upload needs.
	 */
	private String UPLOADTRACELOG_URL = URLinterface.URL + "work?proname=IN0015";
	private String UPLOADTRACELOG3_URL = URLinterface.URL + "work?proname=IN0038";

	/**
	 * agent_code is replaced in onCreate by the intent extra and keys every request and child
	 * screen; the other values stay "" until the base-info task fills them from the first record
	 * row.
	 */
	private String agent_code = "", shop_name = "", shop_adress = "",
			shop_phone = "", shop_boss = "", shop_qyjl = "", shop_mlImg = "",
			shop_cpImg = "", shop_cmImg = "";
	/**
	 * Tick counter for the header picture; each timer tick adds one and the remainder modulo 3
	 * picks the image. It is reset to 0 when a store-image upload returns, so the cycle restarts.
	 */
	private int imgChange = 0;// 门店效果图

	/**
	 * Log rows, one string map per row. The adapter holds this same list instance, and lookBigImg
	 * reads it by row index.
	 */
	private ArrayList<HashMap<String, String>> list_bfjl = new ArrayList<HashMap<String, String>>();
	private AdapterBFJL adapt_bfjl = null;

	/**
	 * Full image URLs built for the photo viewer, which receives them through the static
	 * ImageBitmapUtil.list.
	 */
	private List<String> listBigImg = new ArrayList<String>();
	/**
	 * Local file paths of the photos attached to the pending post. The grid adapter holds this
	 * same list, so removing a cell removes the path here too.
	 */
	private ArrayList<String> pathList = new ArrayList<String>();
	/**
	 * Paths of the re-saved copies made on submit; the same list object is handed to
	 * uploadImageAsyn, which clears it on success.
	 */
	private List<String> minImageList = new ArrayList<String>();
	/**
	 * Receives every path that pathList receives; cleared only after a successful upload.
	 */
	private List<String> bitmapList = new ArrayList<String>();

	/**
	 * Set by whichever picker was launched last, so onActivityResult can tell an album result from
	 * a camera result.
	 */
	private boolean isCamera = false;

	/**
	 * Random part of the camera file name. Each loop step appends (int)(random*10+1), which is 1
	 * to 10, so one step can add "10"; ten steps give 10 to 20 characters.
	 */
	private String randomString = "";
	/**
	 * File URI handed to the camera as its output target.
	 */
	private Uri cameraUri = null;
	// 详情数据
	private String yymj, join_date, end_date, is330kh, account_man, qyzk,
			agent_area, spk, sign_sfz, sign_man, agent_starlevel, domain_man;
	private PopupWindow popShouKuan = null;
	/**
	 * User level read from stored user data under "YHZ"; showCaiDanDialog checks whether it
	 * contains "总监".
	 */
	private String yhjb = "";
	/**
	 * Empty when the extra is absent; the value "我的" hides the publish bar and suppresses the
	 * menu.
	 */
	private String from = "";
	private TimerTask task = null;
	private Timer timer = null;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.mendianxiangqing_activity);

		agent_code = getIntent().getStringExtra("agent_code");
		from = MyUtil.setString(getIntent().getStringExtra("from"), "");
		res = getResources();
		yhjb = MyUtil.getUserDataXX("YHZ", this);// 用户等级

		initView();
		initOnClick();
		new AsyncMDXQ_baseInfo().execute();
		new AsyncGet_gdjl().execute(agent_code);

	}

	/**
	 * Runs only after the base record is parsed. It fills the header text and then restarts the
	 * picture timer; cancelling any earlier timer first keeps a reload from leaving two timers
	 * posting message 22.
	 */
	private void initViewData() {
		mdxq_head_shopName.setText(shop_name);
		mdxq_head_qyjl.setText(shop_boss);
		mdxq_head_phone.setText(shop_phone);
		mdxq_head_adress.setText(shop_adress);
		mdxq_head_shopType.setText(is330kh);
		mdxq_head_manNum.setText("人员配置  " + MyUtil.setString(yymj, "0") + "人");
		mdxq_head_htTime.setText("合同有效期:" + join_date + "至" + end_date);

		Log.e("获取门店效果图", "is330kh=" + is330kh + "yymj=" + yymj + "join_date="
				+ join_date + "end_date=" + end_date);

		Log.e("获取门店效果图", "shop_mlImg=" + shop_mlImg + "shop_cmImg="
				+ shop_cmImg + "shop_cpImg=" + shop_cpImg);

		// The timer runs on its own thread, so it only posts a message; the field-initialised
		// Handler belongs to the main thread, and the view work happens there.
		task = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(22);
			}
		};
		if (timer != null) {
			timer.cancel();
		}
		// With delay 0 the first tick comes at once: imgChange goes 0→1 and shows image_cm, then
		// tick 2 shows image_ml and tick 3 shows image_cp, every 3000 ms.
		timer = new Timer();
		long delay = 0;
		long intevalPeriod = 3000;
		// schedules the task to be run in an interval
		timer.scheduleAtFixedRate(task, delay, intevalPeriod);

	}

	/**
	 * Binds the activity's own views, then takes the header from ScrollSuspensionView and inflates
	 * the title and footer layouts that hold the log list.
	 */
	private void initView() {
		headBut = findViewById(R.id.headBut);
		hideHead = findViewById(R.id.hideHead);
		mdxq_mainLis = (ScrollSuspensionView) findViewById(R.id.mdxq_mainLis);

		mdxq_gedjlFbRel = (RelativeLayout) findViewById(R.id.mdxq_gedjlFbRel);
		mdxq_gdjl_fblin = (LinearLayout) findViewById(R.id.mdxq_gdjl_fblin);
		mdxq_gdjl_fbTxt = (TextView) findViewById(R.id.mdxq_gdjl_fbTxt);

		mdxq_fillView = findViewById(R.id.mdxq_fillView);
		mdxq_gdjlfb_Rel = (RelativeLayout) findViewById(R.id.mdxq_gdjlfb_Rel);
		mdxq_gdjlfb_Edi = (EditText) findViewById(R.id.mdxq_gdjlfb_Edi);
		mdxq_gdjlfb_tpGri = (MyGridView) findViewById(R.id.mdxq_gdjlfb_tpGri);

		mdxq_gdjlfb_tpRel = (RelativeLayout) findViewById(R.id.mdxq_gdjlfb_tpRel);
		mdxq_gdjlfb_pzRel = (RelativeLayout) findViewById(R.id.mdxq_gdjlfb_pzRel);
		mdxq_gdjlfb_xcRel = (RelativeLayout) findViewById(R.id.mdxq_gdjlfb_xcRel);
		mdxq_gdjlfb_tjRel = (RelativeLayout) findViewById(R.id.mdxq_gdjlfb_tjRel);
		mdxq_gdjlfb_tjTxt = (TextView) findViewById(R.id.mdxq_gdjlfb_tjTxt);

		// Header text fields are looked up in this header view, not the activity layout;
		// findViewById on the activity would not reach them.
		headView = mdxq_mainLis.getHeaderView();
		hideButView = getLayoutInflater()
				.inflate(R.layout.mendianxiangqing_title, null);
		footView = getLayoutInflater().inflate(R.layout.mendianxiangqing_foot,
				null);

		mdxq_head_shopName = (TextView) headView
				.findViewById(R.id.mdxq_head_shopName);
		mdxq_head_qyjl = (TextView) headView.findViewById(R.id.mdxq_head_qyjl);// 圈业经理
		mdxq_head_Bgimg = (ImageView) headView.findViewById(R.id.mdxq_head_Bgimg);
		mdxq_head_phone = (TextView) headView.findViewById(R.id.mdxq_head_phone);
		mdxq_head_adress = (TextView) headView.findViewById(R.id.mdxq_head_adress);
		mdxq_head_more = (ImageView) headView.findViewById(R.id.mdxq_head_more);
		mdxq_head_back = (ImageView) headView.findViewById(R.id.mdxq_head_back);
		mdxq_head_shopType = (TextView) headView
				.findViewById(R.id.mdxq_head_shopType);
		mdxq_head_manNum = (TextView) headView
				.findViewById(R.id.mdxq_head_manNum);
		mdxq_head_htTime = (TextView) headView
				.findViewById(R.id.mdxq_head_htTime);

		mdxq_title_fdjl = (TextView) hideButView
				.findViewById(R.id.mdxq_title_fdjl);
		// The same title id is looked up in both headBut and the inflated title, giving two copies
		// of the title: one pinned and one that scrolls. Every count update sets both.
		mdxq_title_fdjlH = (TextView) headBut
				.findViewById(R.id.mdxq_title_fdjl);

		mdxq_foot_fdjlList = (NoScrollListview) footView
				.findViewById(R.id.mdxq_foot_fdjlList);
		mdxq_foot_fdjlRel = (RelativeLayout) footView
				.findViewById(R.id.mdxq_foot_fdjlRel);
		mdxq_foot_fdjlNoDataTxt = (TextView) footView.findViewById(R.id.mdxq_foot_fdjlNoDataTxt);

		// The main adapter reports zero rows, so the list shows only its header and footer views,
		// and all content lives there.
		mdxq_mainLis.setAdapter(new MyMainLisAdapt());
		mdxq_mainLis.addHeaderView(hideButView);
		mdxq_mainLis.addFooterView(footView);

		// Hides the publish entry when the screen is opened with from equal to "我的".
		if (from.equals("我的")) {
			mdxq_gedjlFbRel.setVisibility(View.GONE);
		}

	}

	private void initOnClick() {
		mdxq_head_back.setOnClickListener(this);
		mdxq_gdjl_fblin.setOnClickListener(this);
		mdxq_gdjlfb_pzRel.setOnClickListener(this);
		mdxq_gdjlfb_xcRel.setOnClickListener(this);
		mdxq_fillView.setOnClickListener(this);
		mdxq_gdjlfb_tjRel.setOnClickListener(this);
		mdxq_head_more.setOnClickListener(this);
		mdxq_head_phone.setOnClickListener(this);

		// 主列表 滑动监听 =====================================================
		mdxq_mainLis.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// While the first visible item is 0 the inline title copy shows and the pinned
				// hideHead is hidden. Once the list scrolls past it the two swap, so exactly one
				// title is visible.
				if (firstVisibleItem == 0) {
					hideButView.setVisibility(View.VISIBLE);
					hideHead.setVisibility(View.GONE);
				} else {
					hideButView.setVisibility(View.GONE);
					hideHead.setVisibility(View.VISIBLE);
				}
			}
		});
		
		mdxq_head_Bgimg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Tapping the header picture opens the store's image collection for the same
				// agent_code.
				Intent into=new Intent(MenDianXiangQing.this,DingDanTuPianJiHe.class);
				into.putExtra("agent_code", agent_code);
				startActivity(into);
			}
		});

	}

	// 界面消息处理
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 22:// 滑动门店效果图
				// Example: imgChange 4 → 4%3=1 → image_cm; 5 → 2 → image_ml; 6 → 0 → image_cp. A
				// slot whose path MyUtil.isString flags is skipped, and the previous picture
				// stays.
				imgChange++;
				if (imgChange % 3 == 2) {
					if (!MyUtil.isString(shop_mlImg)) {
						ImageLoader.getInstance().displayImage(URLinterface.Image_URL+shop_mlImg,
								mdxq_head_Bgimg);
					}
				} else if (imgChange % 3 == 1) {
					if (!MyUtil.isString(shop_cmImg)) {
						ImageLoader.getInstance().displayImage(URLinterface.Image_URL+shop_cmImg,
								mdxq_head_Bgimg);
					}
				} else {
					if (!MyUtil.isString(shop_cpImg)) {
						ImageLoader.getInstance().displayImage(URLinterface.Image_URL+shop_cpImg,
								mdxq_head_Bgimg);
					}
				}
				break;
			// Sent after a text-only post or a successful photo upload, so the log shows the new
			// entry.
			case 18:// 发布完重新拉取跟单数据
				new AsyncGet_gdjl().execute(agent_code);
				break;

			case 20:
				// A fresh adapter over pathList is set each time, so the grid is rebuilt from the
				// list's current contents after an add or a removal.
				mdxq_gdjlfb_tpGri.setAdapter(new imageGridviewAdapter(pathList));
				mdxq_gdjlfb_tpGri.setVisibility(View.VISIBLE);
				break;
			case 21:// 总设置数据
				// Rebuilds the log adapter over list_bfjl and sets both title copies to the row
				// count.
				adapt_bfjl = new AdapterBFJL(list_bfjl);
				mdxq_foot_fdjlList.setAdapter(adapt_bfjl);
				MyUtil.setListViewHeight(mdxq_foot_fdjlList);
				mdxq_title_fdjl.setText("跟单记录(" + list_bfjl.size() + ")");
				mdxq_title_fdjlH.setText("跟单记录(" + list_bfjl.size() + ")");
				break;

			case 23:// 删除图片
				// Resets the grid to pathList's current contents and hides it.
				mdxq_gdjlfb_tpGri
						.setAdapter(new imageGridviewAdapter(pathList));
				mdxq_gdjlfb_tpGri.setVisibility(View.GONE);
				break;

			default:
				break;
			}

		};
	};

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.mdxq_gdjl_fblin:
			// Opens the compose panel together with mdxq_fillView; a tap on that view closes both
			// again.
			mdxq_fillView.setVisibility(View.VISIBLE);
			mdxq_gdjlfb_Rel.setVisibility(View.VISIBLE);
			break;
		case R.id.mdxq_fillView:
			mdxq_fillView.setVisibility(View.GONE);
			mdxq_gdjlfb_Rel.setVisibility(View.GONE);
			break;
		case R.id.mdxq_gdjlfb_pzRel:
			getImageFromCamera();
			break;
		case R.id.mdxq_gdjlfb_xcRel:
			getImageFromAlbum();
			break;
		case R.id.mdxq_gdjlfb_tjRel:// 提交按钮
			// The panel and keyboard are hidden before the submit task starts. The task gets the
			// shop name and phone, the user's stored name ("XM") and phone ("SJ"), and the typed
			// text, with agent_code as its execute argument.
			mdxq_fillView.setVisibility(View.GONE);
			mdxq_gdjlfb_Rel.setVisibility(View.GONE);
			MyUtil.hideSoftKeyboard(MenDianXiangQing.this, mdxq_gdjlfb_Edi);
			new AsyncUploadTraceLog(shop_name, shop_phone, MyUtil
					.getUserDataXX("XM", MenDianXiangQing.this), MyUtil
					.getUserDataXX("SJ", MenDianXiangQing.this), mdxq_gdjlfb_Edi
					.getText().toString()).execute(agent_code);
			break;
		case R.id.mdxq_head_back:
			finish();
			break;
		case R.id.mdxq_head_more:
			Log.e("", "");
			// The menu opens only when the screen was not entered with from "我的".
			if (!from.equals("我的")) {
				showCaiDanDialog(mdxq_head_more, yhjb);
			}
			break;
		case R.id.mdxq_head_phone:
			showCallDialog();
			break;
		default:
			break;
		}

	}

	/**
	 * Called from the log task after a non-empty reply. A new adapter means a new row-view cache,
	 * so every row is inflated again from list_bfjl.
	 */
	private void setData_gdjl() {
		adapt_bfjl = new AdapterBFJL(list_bfjl);
		mdxq_foot_fdjlList.setAdapter(adapt_bfjl);
		MyUtil.setListViewHeight(mdxq_foot_fdjlList);
		mdxq_title_fdjl.setText("访店记录(" + list_bfjl.size() + ")");
		mdxq_title_fdjlH.setText("访店记录(" + list_bfjl.size() + ")");

	}

	// 主界面的李列表Adpter
	private class MyMainLisAdapt extends BaseAdapter {

		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			return arg1;
		}

	}

	// -------------------------- 获取跟单数据
	private class AsyncGet_gdjl extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... arg0) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("ordercode", agent_code);
			String jsonStr = HttpUtility.postUrl(TRACELOG_URL, map);
			Log.e("访店记录数据获取", "参数=" + map.toString() + "接口=" + TRACELOG_URL);
			Log.e("访店记录数据获取", "返回=" + jsonStr);
			return jsonStr;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.e("访店记录数据获取", result);
			if (result != null) {
				if (result.equals("neterror")) {
					showNormalDialog("提示", "访店记录数据获取失败,请检查网络或重试:" + result);
				} else {
					// Any reply containing ":[]", such as {"rows":[]}, counts as empty. It only
					// shows the no-data text; list_bfjl is cleared just on a non-empty reply, so
					// earlier rows stay in place.
					if(!result.contains(":[]")){
						mdxq_foot_fdjlNoDataTxt.setVisibility(View.GONE);
						list_bfjl.clear();
						// fastjson's getString gives null for a missing key, so a row map can hold
						// null values; the adapter then sets null text.
						JSONArray jsa = JSONObject.parseObject(result).getJSONArray(
								"rows");
						for (int i = 0; i < jsa.size(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							JSONObject jsb = jsa.getJSONObject(i);
							map.put("track_date", jsb.getString("track_date"));
							map.put("track_man", jsb.getString("track_man"));
							map.put("track_tel", jsb.getString("track_tel"));
							map.put("track_content", jsb.getString("track_content"));
							map.put("agree_num", jsb.getString("agree_num"));
							// 小图
							map.put("image_paths", jsb.getString("image_paths"));
							// 大图
							map.put("max_imagepaths",
									jsb.getString("max_imagepaths"));

							// 微信头像
							map.put("wx_headimage", jsb.getString("wx_headimage"));
							map.put("track_id", jsb.getString("track_id"));
							list_bfjl.add(map);
						}
						setData_gdjl();
					}else{
						mdxq_foot_fdjlNoDataTxt.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	// -----------------店铺基本信息
	private class AsyncMDXQ_baseInfo extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			HashMap<String, String> has = new HashMap<String, String>();
			has.put("agent_code", agent_code);
			String jsonString = HttpUtility.postUrl(URLinterface.URL+ URLinterface.urlMenDianDangAnXiangQing, has);
			Log.e("获取门店的基本数据请求", "参数=" + has + "结果=" + jsonString);
			Log.e("获取门店的基本数据请求", "接口:" + URLinterface.URL+ URLinterface.urlMenDianDangAnXiangQing);
			return jsonString;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null reply or "neterror" shows the network dialog. A reply containing ":[]}" is
			// reported as an error instead of being parsed.
			if(result!=null&&!result.equals("neterror")){
				if(result.contains(":[]}")){
					showNormalDialog("网络提示", "获取门店基本信息出错:"+result);
				}else{
					JSONArray jsa=JSONObject.parseObject(result).getJSONArray("rows");
					if(jsa.size()>0){
						JSONObject jo=jsa.getJSONObject(0);
							
						/*
						 * agent_address 门店地址
						 * contact_man 联系人
						 * agent_name 门店名称
						 * agent_tel 联系电话
						 * domain_man 圈业经理
						 */
						shop_adress = jo.getString("agent_address");
						shop_boss =jo.getString("contact_man");
						shop_name =jo.getString("agent_name");
						shop_phone = jo.getString("agent_tel");
						shop_qyjl = jo.getString("domain_man");
						
						yymj=jo.getString("yymj");
						join_date=jo.getString("join_date");
						end_date=jo.getString("end_date");
						is330kh=jo.getString("is330kh");
						shop_mlImg=jo.getString("image_ml");
						shop_cpImg=jo.getString("image_cp");
						shop_cmImg=jo.getString("image_cm");
						account_man=jo.getString("account_man");
						qyzk=jo.getString("qyzk");
						agent_area=jo.getString("agent_area");
						spk=jo.getString("spk");
						sign_sfz=jo.getString("sign_sfz");
						sign_man=jo.getString("sign_man");
						agent_starlevel=jo.getString("agent_starlevel");
						domain_man=jo.getString("domain_man");
						
						initViewData();
						// Besides the rotating header picture, the list's own background view gets
						// the image_ml picture once.
						ImageLoader.getInstance().displayImage(URLinterface.Image_URL+shop_mlImg, mdxq_mainLis.getmailbg());
					}
				}
			}else{
				showNormalDialog("网络提示", "网络连接错误:"+result);
			}
		}
	}

	// 选取相册照片
	protected void getImageFromAlbum() {
		isCamera = false;
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		this.startActivityForResult(intent, 211);
	}

	// 选取相机
	protected void getImageFromCamera() {
		String state = Environment.getExternalStorageState();
		// The camera is offered only when external storage reports MEDIA_MOUNTED; otherwise a
		// toast asks for an SD card.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			isCamera = true;
			Intent intentPhote = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			// 指定调用相机拍照后照片的储存路径
			intentPhote.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			// 产生随机文件名称
			for (int i = 0; i < 10; i++) {
				// randomString is cleared only after a RESULT_OK camera return, so after a
				// cancelled capture the next launch adds ten more digits to the old ones.
				// onActivityResult rebuilds the path from the same string, so the two names still
				// match.
				randomString += ((int) (Math.random() * 10 + 1));
			}
			File out = new File(getPhotopath(randomString));
			// 创建Uri
			cameraUri = Uri.fromFile(out);
			intentPhote.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			this.startActivityForResult(intentPhote, 305);
		} else {
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG)
					.show();
		}
	}

	// 根据随机串生成照片的保存路径
	private String getPhotopath(String ranString) {
		String pathUrl = Environment.getExternalStorageDirectory() + "/ADH/";
		String imageName = "访店记录" + ranString + ".jpg";
		File file = new File(pathUrl);
		file.mkdirs();// 创建文件夹
		return pathUrl + imageName;
	}

	// 从路径中获取图片进行压缩
	private Bitmap upImage(String path) throws FileNotFoundException {
		InputStream is = new FileInputStream(path);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inTempStorage = new byte[50 * 1024];
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;
		opts.inSampleSize = 2;
		opts.inInputShareable = true;
		Bitmap btp;
		try {
			btp = BitmapFactory.decodeStream(is, null, opts);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return btp;
	}

	// 把发布的图片显示在gridview
	private class imageGridviewAdapter extends BaseAdapter {
		List<String> list = new ArrayList<String>();

		public imageGridviewAdapter(List<String> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View arg1, ViewGroup arg2) {
			if (arg1 == null) {
				arg1 = LayoutInflater.from(MenDianXiangQing.this).inflate(
						R.layout.image_gridview_close_item, null);

				ImageView image = (ImageView) arg1
						.findViewById(R.id.image_gridview_image);
				ImageView close = (ImageView) arg1
						.findViewById(R.id.image_gridview_close);

				try {
					// The photo is decoded at half size, cropped by Help.ImageCrop, and given
					// rounded corners of radius 10. A missing file only logs and leaves the cell
					// blank.
					image.setImageBitmap(ImageViewRoundHelper.toRoundCorner(
							Help.ImageCrop(upImage(list.get(position))),
							10));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

				close.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The list here is pathList itself, so this removes the attached path.
						// Message 20 then installs a new adapter built from the shortened list.
						list.remove(position);
						handler.sendEmptyMessage(20);
					}
				});

			}
			return arg1;
		}

	}

	/**
	 * Holder for one log row's views, stored as the row view's tag.
	 */
	class ViewHower {
		RoundCornerImageView image;
		TextView name;
		TextView content;
		TextView time;
		MyGridView mgv;
	}

	/**
	 * Renders log rows. Each row view is cached by position in map, so a row is inflated and bound
	 * once per adapter instance and later calls reuse the cached view instead of the recycled
	 * convertView.
	 */
	private class AdapterBFJL extends BaseAdapter {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		HashMap<Integer, View> map = new HashMap<Integer, View>();
		ViewHower vh = null;
		AdapterView.OnItemClickListener onItemClickListener11;

		public AdapterBFJL(ArrayList<HashMap<String, String>> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View arg1, ViewGroup arg2) {
			View view;
			if (map.get(position) == null) {
				vh = new ViewHower();

				view = LayoutInflater.from(MenDianXiangQing.this).inflate(
						R.layout.tracelog_listview_item, null);

				vh.image = (RoundCornerImageView) view.findViewById(R.id.tracelog_listview_image);
				vh.name = (TextView) view.findViewById(R.id.tracelog_listview_name);
				vh.content = (TextView) view.findViewById(R.id.tracelog_listview_content);
				vh.time = (TextView) view.findViewById(R.id.tracelog_listview_timetext);
				vh.mgv = (MyGridView) view.findViewById(R.id.tracelog_gridview);

				
				vh.name.setText(list.get(position).get("track_man"));
				vh.content.setText(list.get(position).get("track_content"));
				vh.time.setText(list.get(position).get("track_date"));
				// 小图
				String imagePath = list.get(position).get("image_paths");
				// image_paths is a "|"-separated list, and the pipe is escaped because split takes
				// a regex. For example, "a.jpg|b.jpg" gives two thumbnail cells. Values of five
				// characters or fewer, including empty, get no grid.
				if (imagePath != null && imagePath.length() > 5) {
					String[] path = imagePath.split("\\|");
					vh.mgv.setAdapter(new gridviewAdapter(path, view, position));
				}

				
				// The avatar value is used as a full URL, without the Image_URL prefix that
				// thumbnails get.
				ImageLoader.getInstance().displayImage(
						list.get(position).get("wx_headimage"), vh.image);

				map.put(position, view);
				view.setTag(vh);
			} else {
				view = map.get(position);
				vh = (ViewHower) view.getTag();
			}

			// Tags the thumbnail grid with its row index on every call, cached or new.
			vh.mgv.setTag(R.id.position, position);
			return view;
		}
	}

	// 小图片
	private class gridviewAdapter extends BaseAdapter {
		String[] path;
		private View view;
		private int posi;

		public gridviewAdapter(String[] path, View view, int position) {
			this.path = path;
			this.view = view;
			this.posi = position;
		}

		@Override
		public int getCount() {
			return path.length;
		}

		@Override
		public Object getItem(int position) {
			return path[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View arg1, ViewGroup arg2) {
			View vv;
			if (arg1 == null) {
				vv = LayoutInflater.from(MenDianXiangQing.this).inflate(
						R.layout.tracelog_gridview_item, null);

				ImageView image = (ImageView) vv
						.findViewById(R.id.tracelog_gridview_image);

				// Each new cell starts its own download with the Image_URL prefix; a recycled
				// convertView is returned without re-binding.
				new GetImage(image).execute(URLinterface.Image_URL + path[position]);

				image.setOnClickListener(new OnClickListener() {// 图片点击事件

							@Override
							public void onClick(View arg0) {
								lookBigImg(position, posi);
								Log.e("小图图片点击事件", "*******************");
							}
						});

			} else {
				vv = arg1;
			}
			return vv;
		}

	}

	// 查看大图
	private void lookBigImg(int position, int listPosition) {
		String imagePath = list_bfjl.get(listPosition).get("max_imagepaths");
		listBigImg.clear();

		if (imagePath != null && imagePath.length() > 5) {
			String[] path = imagePath.split("\\|");
			for (int i = 0; i < path.length; i++) {
				listBigImg.add(URLinterface.Image_URL + path[i]);
			}

			Log.e("图片的长度11", listBigImg.size() + "***");

			// The viewer reads the URL list from this static field, not from the intent, so it
			// must be set before startActivity.
			ImageBitmapUtil.list = listBigImg;

			Intent intent = new Intent(MenDianXiangQing.this, MyPhotoView.class);
			intent.putExtra("position", position + "");
			startActivity(intent);
		}
	}

	// --------------------------------------加载图片
	private class GetImage extends AsyncTask<String, Void, Bitmap> {

		ImageView mImageView;

		public GetImage(ImageView mImageView) {
			this.mImageView = mImageView;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap mBitmap;
			HttpURLConnection conn = null;
			InputStream is = null;
			try {
				URL url = new URL(params[0]);
				conn = (HttpURLConnection) url
						.openConnection();
				conn.setDoInput(true);
				conn.connect();
				is = conn.getInputStream();
				mBitmap = BitmapFactory.decodeStream(is);
			} catch (Exception e) {
				mBitmap = null;
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
			return mBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// A failed download leaves the cell as it was; a successful one is cropped and rounded
			// with radius 10.
			if (result != null) {
				Bitmap mBitmap = Help.ImageCrop(result);
				mImageView.setImageBitmap(ImageViewRoundHelper.toRoundCorner(mBitmap, 10));
			}
		}

	}

	// 获取uri地址
	public String getRealPathFromURI(Uri contentUri) {
		String path;
		if (contentUri.toString().contains("///")) {// //一般获取到的都是3个///
			path = contentUri.getPath();
		} else if (!TextUtils.isEmpty(contentUri.getAuthority())) {
			Cursor cursor = getContentResolver().query(contentUri,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					null);
			if (null == cursor) {
				Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
				return "error";
			}
			path = "error";
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.DATA));
			}
			cursor.close();

		} else {
			path = contentUri.getPath();
		}
		return path;
	}

	// 上传图片
	private class uploadImageAsyn extends AsyncTask<Void, Void, Boolean> {

		List<String> mpathList;
		String orderCode, backCode;

		public uploadImageAsyn(List<String> pathList, String orderCode,
				String backCode) {
			this.mpathList = pathList;
			this.orderCode = orderCode;
			this.backCode = backCode;
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			boolean isSc = false;
			try {
				// isSc is assigned before the log line runs, so an exception there, for example
				// get(0) on an empty list, still returns the upload result.
				isSc = SubMitImageUtils.traceMultiUploadFile(mpathList,
						orderCode, backCode);
				Log.e("提交图片", "最终日志提交" + mpathList.toString() + "---"
						+ mpathList.get(0));
			} catch (Exception e) {
				Log.e("图片提交抛出异常", String.valueOf(e.getMessage()));
				e.printStackTrace();
			}
			return isSc;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDoingialog("正在上传图片...");
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissDoingDialog();
			Log.e("提交图片返回", "结果是" + result);
			// Success clears the text, the grid and all photo lists. mpathList is the same object
			// as minImageList, and message 18 reloads the log.
			if (result) {
				mdxq_gdjlfb_Edi.setText("");
				mdxq_gdjlfb_tpGri.setVisibility(View.GONE);
				bitmapList.clear();
				mpathList.clear();
				pathList.clear();
				handler.sendEmptyMessage(18);
				minImageList.clear();
			} else {
				Toast.makeText(MenDianXiangQing.this, "提交图片出错",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 提交访店记录
	private class AsyncUploadTraceLog extends AsyncTask<String, Void, String> {

		String name, phone, trackName, trackPhone, content;

		public AsyncUploadTraceLog(String name, String phone, String trackName,
				String trackPhone, String content) {
			this.name = name;
			this.phone = phone;
			this.trackName = trackName;
			this.trackPhone = trackPhone;
			this.content = content;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDoingialog("正在提交中...");
		}

		@Override
		protected String doInBackground(String... params) {
			Map<String, String> map = new HashMap<String, String>();
			// params[0] is agent_code. Name and content pass through MyUtil.textToUrlCode, while
			// the phone numbers are sent as they are; the user's name and phone are read from
			// stored user data again here.
			map.put("ordercode", params[0]);
			map.put("custname", MyUtil.textToUrlCode(name));
			map.put("cust_tel", phone);
			map.put("track_man", MyUtil.textToUrlCode(MyUtil.getUserDataXX("XM",
					MenDianXiangQing.this)));
			map.put("track_tel", MyUtil.getUserDataXX("SJ",
					MenDianXiangQing.this));
			map.put("track_content", MyUtil.textToUrlCode(content));
			String jsonStr = HttpUtility.postUrl(UPLOADTRACELOG_URL, map);
			return jsonStr;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.e("提交按钮返回数据是:", result + "***");

			dismissDoingDialog();
			if (result != null) {
				if (result.equals("neterror")) {
					showNormalDialog("提示", "提交访店记录数据失败,请检查网络或重试:" + result);
				} else {
					// A null reply or one containing ":[]}" ends here with no message. Any other
					// reply is parsed, and the entry counts as accepted if the text contains "ok"
					// anywhere.
					if (!result.contains(":[]}")) {
						try {
							JSONObject jso = JSONObject.parseObject(result);
							if (result.contains("ok")) {
								Log.e("提交汇报记录结果执行", "有结果");
								if (pathList != null) {
									if (pathList.size() > 0) {// 有图片
										Log.e("提交访店记录数据结果执行", "有图片");
										minImageList.clear();
										for (int i = 0; i < pathList.size(); i++) {
											// Each attached photo is decoded at half size and
											// inserted into the media store as a new gallery
											// image. The new entry's content URI is resolved back
											// to a file path for upload, and a missing file or
											// failed insert ends in the catch dialog.
											Bitmap bitmap = upImage(pathList
													.get(i));
											Uri uri = Uri
													.parse(MediaStore.Images.Media.insertImage(
															getContentResolver(),
															bitmap, null, null));
											String path = getRealPathFromURI(uri);
											minImageList.add(path);
										}
										Log.e("提交返回的backcode", "值是="
												+ jso.getString("back_code"));

										// The back_code from the text reply ties the uploaded
										// photos to the entry just created.
										new uploadImageAsyn(minImageList,
												agent_code, jso
														.getString("back_code"))
												.execute();
									} else {
										Log.e("提交访店记录数据结果执行", "五图片");

										mdxq_gdjlfb_Edi.setText("");
										mdxq_gdjlfb_tpGri.setVisibility(View.GONE);

										handler.sendEmptyMessage(18);
									}
								} else {

									mdxq_gdjlfb_Edi.setText("");
									mdxq_gdjlfb_tpGri.setVisibility(View.GONE);

									handler.sendEmptyMessage(18);
								}

							} else {
								showNormalDialog("提示", "提交访店记录数据返回错误:" + result);
							}
						} catch (Exception e1) {
							e1.printStackTrace();
							Log.e("异常打印", "异常=" + e1.getMessage());
							showNormalDialog("提示", "提交访店记录数据出错:" + e1.getMessage());
						}

					}
				}

			}

		}
	}

	// 右上角菜单弹窗
	private void showCaiDanDialog(View view, String yhjb) {
		popShouKuan = null;
		View clearView = LayoutInflater.from(MenDianXiangQing.this).inflate(
				R.layout.dialog_ddxq_cd, null);
		LinearLayout bg = (LinearLayout) clearView
				.findViewById(R.id.diaolg_ddxq_cdBG);
		TextView linZero = (TextView) clearView
				.findViewById(R.id.diaolg_ddxq_cdzero);
		TextView linOne = (TextView) clearView
				.findViewById(R.id.diaolg_ddxq_cdOne);
		TextView linTwo = (TextView) clearView
				.findViewById(R.id.diaolg_ddxq_cdTwo);
		linOne.setVisibility(View.GONE);

		if (yhjb.contains("总监")) {
			linTwo.setVisibility(View.VISIBLE);
		} else {
			linTwo.setVisibility(View.GONE);
			bg.setBackground(getResources().getDrawable(
					R.drawable.storefile_image_menubg1));
		}

		if (from.equals("我的")) {
			linZero.setVisibility(View.GONE);
			linTwo.setVisibility(View.GONE);
		}

		// The popup is focusable and closes on outside touches; the transparent background
		// drawable lets those outside touches dismiss it.
		popShouKuan = new PopupWindow(clearView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);

		popShouKuan.setOutsideTouchable(true);
		popShouKuan.setBackgroundDrawable(res.getDrawable(R.color.touming));

		popShouKuan.showAsDropDown(view);

		linOne.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent into = new Intent(MenDianXiangQing.this,
						ShangChuanMenDianTu.class);
				into.putExtra("agent_code", agent_code);
				into.putExtra("shop_name", shop_name);
				popShouKuan.dismiss();
				// Request 1024: onActivityResult reloads the base record when this screen returns
				// result code 1025.
				startActivityForResult(into, 1024);
			}
		});

		linTwo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent into = new Intent(MenDianXiangQing.this,
						BianGengQuGuang.class);
				into.putExtra("qyjl", shop_qyjl);
				into.putExtra("agent_code", agent_code);
				popShouKuan.dismiss();
				startActivityForResult(into, 1027);
			}
		});

		linZero.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Sends every current store detail as extras so the edit screen opens pre-filled.
				Intent into = new Intent(MenDianXiangQing.this,
						MenDianXiangQing_XiuGai.class);
				into.putExtra("dpdz", shop_adress);
				into.putExtra("lxr", shop_boss);
				into.putExtra("dpmc", shop_name);
				into.putExtra("dh", shop_phone);
				into.putExtra("rypz", yymj);
				into.putExtra("htqdrq", join_date);
				into.putExtra("htdqrq", end_date);
				into.putExtra("agent_code", agent_code);

				into.putExtra("dkr", account_man);
				into.putExtra("qyzk", qyzk);
				into.putExtra("spk", spk);

				into.putExtra("sfz", sign_sfz);
				into.putExtra("qyr", sign_man);
				into.putExtra("dpxz", is330kh);

				startActivityForResult(into, 1027);
			}
		});

	}

	// 拨打电话
	private void showCallDialog() {
		View clearView = LayoutInflater.from(MenDianXiangQing.this).inflate(
				R.layout.dialog_ddxq_call, null);
		LinearLayout duanxin = (LinearLayout) clearView
				.findViewById(R.id.dialog_ddxq_callDX);
		LinearLayout dianhua = (LinearLayout) clearView
				.findViewById(R.id.dialog_ddxq_callDH);

		final Dialog dialogCall = new Dialog(MenDianXiangQing.this,
				R.style.exit_dialog);
		dialogCall.setContentView(clearView, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		dialogCall.setCanceledOnTouchOutside(true);
		dialogCall.setCancelable(true);

		duanxin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 短信功能
				Uri smsToUri = Uri.parse("smsto:" + shop_phone);
				Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				startActivity(intent);
				dialogCall.dismiss();

			}
		});

		dianhua.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 电话功能
				Intent callIntent = new Intent();
				callIntent.setAction(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:" + shop_phone));
				startActivity(callIntent);
				dialogCall.dismiss();
			}
		});

		dialogCall.show();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (task != null) {
			task.cancel();
		}
		task = null;
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
		popShouKuan = null;

	}

	/**
	 * 处理相册选图、拍照以及上传门店图页面的返回结果
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 上传门店图后重新拉取门店基本信息
		if (requestCode == 1024 && resultCode == 1025) {
			// Resets the picture cycle and reloads the base record; initViewData will then replace
			// the running timer.
			imgChange = 0;
			new AsyncMDXQ_baseInfo().execute();
			return;
		} else
		/*-------------相册选取图片后的处理--------*/
		if (requestCode == 211 && !isCamera) {// 这个是我们自己定的int类型的常量
			try {
				// 获取图片的绝对路径
				if (data != null && data.getData() != null) {
					Uri uri = data.getData();
					// 获取图片路径
					String path = null;
					path = getRealPathFromURI(uri);
					Log.e("选取图片的地址1:", path);
					bitmapList.add(path);
					pathList.add(path);
					if (bitmapList.size() > 0) {
						handler.sendEmptyMessage(20);// //传送有结果
					} else {
						handler.sendEmptyMessage(20);// //传空
					}
				} else {
					showNormalDialog("提示", "读取相册图片失败");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 选取相机图片返回后的处理
		else if (resultCode == RESULT_OK && isCamera) {
			try {
				// 获取图片的绝对路径
				String paths = getPhotopath(randomString);
				bitmapList.add(paths);
				pathList.add(paths);
				Log.e("选取图片的地址(相机)2:", paths + "");
				randomString = "";
				if (bitmapList.size() > 0) {
					handler.sendEmptyMessage(20);// //传送有结果
				} else {
					handler.sendEmptyMessage(20);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}

/*
 * Runs a quick-ordering screen: it pages through a server product list, either by series code
 * (`page_1`, when `key_1` is empty) or by search keyword (`page_2`), and gathers the pages in
 * `list_date_changpingxinxi_2`, which backs the list adapter. Tapping a row opens a quantity
 * dialog or, for products with variants, a config/color/gas picker. Either path stores the chosen
 * line in the `productCode`/`productNumber`/`productLength`/`noteInput` fields. It then starts a
 * fixed chain: `isDownOrderAsyn`, then `insertOrderAsyn` when no open order exists, then
 * `insertDeteilsOrderAsyn`, then `getProductNumberAsyn` to refresh the cart badge. Each network
 * task reports failure as the literal "neterror", and every step that ends the chain re-enables
 * the list and hides the progress overlay. Vertical swipes slide the title bar in and out through
 * `MyOnTouchListener` and the `Animator` callbacks.
 */
package syratro;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.iDengBao.PlaceOrder.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shop.helputil.BaseActivity;
import com.shop.helputil.MyGridView;
import com.shop.helputil.TusSharedPreference;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pelvabex.VouchersActivity;

import melvatix.KuaiSuJinHuo_JinHuoDan;
import melvatix.Quickly_Search;

import my_view.FlowLayout;
import my_view.PullToRefreshView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.Exit_Util;
import utils.HttpUtility;
import utils.IMAGEUtils;
import utils.JsonUtil;
import utils.KeDaSelectProduct;
import utils.MyApplication;
import utils.MyDatabaseHelper;
import utils.MyUtil;
import utils.MytabCursor;
import utils.Produce;
import utils.URLinterface;

import ralvevio.Shop_Activity;

/**
 * Implements `AnimatorListener` so the title-slide animators report their end back here. The
 * pull-to-refresh callbacks turn header and footer pulls into `handler1` messages.
 */
public class QuickShopActivity extends BaseActivity implements
		Animator.AnimatorListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Despite the names, `handler1` treats 3 (sent on header pull) as a restart from page 1 and 2
	 * (sent on footer pull) as a request for the next page.
	 */
	protected static final int LOADMOREINGs = 3;
	/**
	 * Values 0 and 1 match `handler1`'s cases 0 (refresh selected-count badge) and 1 (load series
	 * from `msg.obj`), which the switch matches by literal.
	 */
	protected static final int REFRESHING = 0x00;
	protected static final int REFRESHING1 = 1;
	protected static final int REFRESHINGs = 2;

	// 快速筛选
	private String URI = URLinterface.URL + "query?proname=JJ0001"; // url
	/**
	 * Posted by `SelectType` with the double-encoded product name; its rows become the variant
	 * list `pro`.
	 */
	private String Select_URI = URLinterface.URL + "query?proname=JJ0083";
	/**
	 * Queried by `isDownOrderAsyn` with the agent code; an exact `{"rows":[]}` reply sends the
	 * chain to create an order header first.
	 */
	private String ISDOWNORDER_URL = URLinterface.URL + "query?proname=MJ0C04";
	/**
	 * Used by `insertOrderAsyn` to create the order header; only an exact `{"result":"ok"}` reply
	 * continues the chain.
	 */
	private String INSERTORDER_URL = URLinterface.URL + "work?proname=IN0S03";
	/**
	 * Used by `insertDeteilsOrderAsyn` to add one product line; any reply containing "ok" counts
	 * as success.
	 */
	private String UPLOADORDER_URL = URLinterface.URL + "work?proname=IN0K07";
	/**
	 * Used by `getProductNumberAsyn`; the first row's `totalnum` drives the cart badge.
	 */
	private String SHOPNUMBER_URL = URLinterface.URL + "query?proname=MJH156";
	/**
	 * Used by `getTypeAsyn` (grid) and `Asynctest` (`l_leixing`) to fetch the series list.
	 */
	private String TYPE_URL = URLinterface.URL + "query?proname=JJ0011";

	/**
	 * One map per series holding "code" and "series_name", plus a final entry with only
	 * "series_name" and no "code". The grid click opens vouchers for that final entry instead of
	 * loading products.
	 */
	private List<Map<String, String>> typeList = new ArrayList<Map<String, String>>();

	private MyGridView mGridview;

	/**
	 * Empty means series mode (`Asynctest1`, `page_1`); non-empty means keyword mode
	 * (`Asynctest_SelecProduct`, `page_2`). It is set by the search result and cleared whenever a
	 * series or filter is chosen.
	 */
	private String key_1 = "";
	// 已选择商品存储
	public static List xuanzhongshangpin_date = new ArrayList();

	/**
	 * Its `getInfo()` JSON is read by `insertDeteilsOrderAsyn` for `rows[0].qyzk`; a parse failure
	 * there stops the detail request.
	 */
	private TusSharedPreference tsp = new TusSharedPreference(this);

	private Boolean isjoin = false;
	private Boolean isleft = true;

	String series_code = "";
	/**
	 * Page counter for series mode; value 1 makes `Asynctest1` clear the accumulated list before
	 * adding. Failure and empty results step it back by one.
	 */
	private int page_1 = 1;
	/**
	 * Page counter for keyword mode; it is reset to 1 on a new keyword or a header pull.
	 */
	private int page_2 = 1;
	/**
	 * Badge count, taken from the local cart table (`cur1.getCount()`) rather than from the static
	 * selection list.
	 */
	int num;
	// 适配器
	private ListView listview_changpingxinxi;
	private EditText search;

	private TextView join;
	private TextView text_count;
	private RelativeLayout jinhuodan;
	private RelativeLayout kuaisujinhuo_jinhuodan;
	private ImageView quickly_back;
	private TextView aleadyText;
	private RelativeLayout alreadyLayout;
	private ImageView alreadyImage;
	/**
	 * These fields hold the single pending order line. The dialogs must fill them before
	 * `isDownOrderAsyn` starts, because `insertDeteilsOrderAsyn` reads them later on a background
	 * thread.
	 */
	private String productNumber = "";
	private String productLength = "";
	private String productCode = "";
	private String productMoney = "";
	private String productAllNumber = "";
	private String noteInput = "";
	/**
	 * Replaced by `isDownOrderAsyn` with its loading toast; each step that ends the order chain
	 * cancels it.
	 */
	private Toast t_quick = null;
	private String pice = "";

	/**
	 * True when the tapped row has any non-empty "colors", "types" or "sizes"; it then routes the
	 * tap to `showPopu` instead of `checkNumberDialog`.
	 */
	private Boolean isKeda = false;
	/**
	 * Number of variant dimensions the picker offers. `showPopu` resets it to 3 and subtracts one
	 * for each empty option list.
	 */
	private int peizhi_num = 3;
	/**
	 * Number of non-empty selections when Add is pressed; it must equal `peizhi_num` or the order
	 * is refused.
	 */
	private int peizhi_selectNumber = 0;

	/**
	 * Current picker choices; they start from the product's defaults and change on each option
	 * tap. An empty string means the dimension is not offered.
	 */
	private String select_gas;
	private String select_color;
	private String select_config;
	private RadioButton radioButton;

	/**
	 * Variants for the product open in `showPopu`; they are filled only in
	 * `SelectType.onPostExecute` and searched linearly by `selectProduce`.
	 */
	private ArrayList<KeDaSelectProduct> pro = new ArrayList<KeDaSelectProduct>(); // 最终可用的数据
	/**
	 * Raw JSON rows from the last `SelectType` reply, kept before conversion into `pro`.
	 */
	private List proList = new ArrayList<>(); // 筛选出来的数据

	/**
	 * The last dialog built by either `checkNumberDialog` or `showPopu`; `insertDeteilsOrderAsyn`
	 * dismisses it on success if it is still showing.
	 */
	private Dialog clearDialog;

	/**
	 * Option lists split from '|' separated strings; a blank source string yields a single ""
	 * element.
	 */
	private String[] colours;
	private String[] config;
	private String[] gasClass;
	// 数据对接

	private LinearLayout butoom;
	private LinearLayout lin_search;
	private RelativeLayout progressBar_kuaisu_jinhuo;
	private LinearLayout refre_line;
	private RelativeLayout relay_title;
	private RelativeLayout netError;
	private TextView reAsyn;
	private LinearLayout quick_title;
	// 适配器信息
	private LayoutInflater mInflater;
	/**
	 * Closed in `onDestroy`; `cur1` wraps the writable database obtained from it.
	 */
	private SQLiteOpenHelper helper = null;
	/**
	 * Local cart table: its count feeds the badge, and `Join_OnClickListener` inserts selected
	 * products into it.
	 */
	private MytabCursor cur1;
	private TextView quickly_daijinquan;
	// 类型接受信息()
	private List l_leixing = new ArrayList();
	/**
	 * The page just fetched by a background task; `onPostExecute` merges it into
	 * `list_date_changpingxinxi_2`.
	 */
	private List list_date_changpingxinxi_1 = new ArrayList();
	/**
	 * All rows shown so far; the adapter and the row-click handler both index it by list position.
	 */
	private List list_date_changpingxinxi_2 = new ArrayList();
	/**
	 * Created lazily on the first successful load; later loads only call `notifyDataSetChanged`.
	 */
	private Quick_Stock_Adapt chanpingxinxi_adapt = null;
	/**
	 * Replaced on each `ShowDialog`; the filter handlers dismiss it before acting.
	 */
	private PopupWindow popupWindow = null;
	/**
	 * Created during construction on the main thread, so every case here runs on the UI thread
	 * even when a worker thread sends the message.
	 */
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Case 0: a null static list forces 0; otherwise the table count is shown, e.g. 3
				// rows give "3", and 0 hides the badge.
				if (xuanzhongshangpin_date == null) {
					num = 0;
				} else
					num = cur1.getCount();
				if (num == 0) {

					text_count.setVisibility(View.GONE);
				} else {
					text_count.setVisibility(View.VISIBLE);
					text_count.setText(num + "");
				}
				break;
			case 1:
				// Case 1 takes a series code from `msg.obj` and loads with the current `page_1`,
				// which is not reset here.
				selectLXCode = (String) msg.obj;
				Asynctest1 asy1 = new Asynctest1(selectLXCode);
				asy1.execute(0);
				break;
			// Next page: advances only the counter of the active mode, e.g. `page_1` 2 to 3, then
			// refetches. `Asynctest1` steps it back if the page fails or is empty.
			case REFRESHINGs:
				listview_changpingxinxi.setFocusable(false);
				if (key_1.equals("")) {
					page_1 = page_1 + 1;
					Asynctest1 asy2 = new Asynctest1(selectLXCode);
					asy2.execute(0);
				} else {
					page_2 = page_2 + 1;
					Asynctest_SelecProduct tests1 = new Asynctest_SelecProduct(
							key_1);
					tests1.execute(0);

				}
				break;
			case LOADMOREINGs:
				// Both counters return to 1 so the responding task clears the accumulated list
				// instead of appending to it.
				page_1 = 1;
				page_2 = 1;
				listview_changpingxinxi.setFocusable(false);
				if (key_1.equals("")) {
					Asynctest1 ay14s = new Asynctest1(selectLXCode);
					ay14s.execute(0);
				} else {
					Asynctest_SelecProduct tests1 = new Asynctest_SelecProduct(
							key_1);
					tests1.execute(0);

				}

				break;
// Case 17 is sent by the keyword search after it merges rows; it creates the adapter if none
// exists yet.
case 17:
	if (chanpingxinxi_adapt != null) {
		chanpingxinxi_adapt.notifyDataSetChanged();
	} else {
		Log.e("适配器加载", "加载适配器");
		chanpingxinxi_adapt = new Quick_Stock_Adapt();
		listview_changpingxinxi.setAdapter(chanpingxinxi_adapt);
	}

	break;
			default:
				break;
			}
		}
	};

	 /**
	  * Fetches the cart total for `Back_Code` = "XS" + DWDM. It reads only `rows[0]`:
	  * `back_amount` is stored and `totalnum` drives the badge, which is hidden for "" or "0".
	  */
	 class getProductNumberAsyn extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(Void... params) {
			Map<String, String> map = new HashMap<String, String>();
			// The same "XS"-prefixed code is sent as `Back_Code` by `insertDeteilsOrderAsyn`.
			String Agent_code = "XS" + MyUtil.getUserDataXX("DWDM", QuickShopActivity.this);
			map.put("Back_Code", Agent_code);
			String result_1 = HttpUtility.postUrl(SHOPNUMBER_URL, map);
			Log.e("获取刷新购物车数量", "接口" + SHOPNUMBER_URL + "参数" + map + "结果:"
					+ result_1);
			return result_1;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				// The literal "neterror" is how `HttpUtility.postUrl` results are treated as
				// failures throughout this class.
				if (result.equals("neterror")) {
					Toast.makeText(getApplication(), "刷新购物车失败", 1000).show();
				}else if (result.contains(":[]}")) {
					Log.e("购物车刷新返回","没有数据");
				}else {
					try {
						JSONObject jsa = new JSONObject(result);
							JSONArray jso= jsa.getJSONArray("rows");
							JSONObject jsb= jso.getJSONObject(0);
							// Only the first row is read; a reply with rows but missing keys lands
							// in the catch and leaves the badge as it was.
							productMoney = jsb.getString("back_amount");
							productAllNumber = jsb.getString("totalnum");
							if (!productAllNumber.isEmpty()
									&& !productAllNumber.equals("0")) {
								alreadyLayout.setVisibility(View.VISIBLE);
								aleadyText.setVisibility(View.VISIBLE);
								aleadyText.setText(productAllNumber);
							} else {
								alreadyLayout.setVisibility(View.GONE);
								aleadyText.setVisibility(View.GONE);
							}


					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		}

	}

	/**
	 * Executed once by `updateNumber`; later refreshes build new instances, since an `AsyncTask`
	 * instance can run only once.
	 */
	getProductNumberAsyn productNumberTask = new getProductNumberAsyn();

	/**
	 * Hook for touch events: `dispatchTouchEvent` hands each event to every registered listener
	 * before normal dispatch and ignores their return values.
	 */
	public interface MyOnTouchListener {

		public boolean dispatchTouchEvent(MotionEvent ev);

	}

	/**
	 * Holds the listeners fed by `dispatchTouchEvent`; `initListener` registers the title-slide
	 * listener here.
	 */
	private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>(
			10);

	private MyOnTouchListener myOnTouchListener;

	// 标题是否隐藏
	private boolean mIsTitleHide = false;
	// 动画是否结束
	private boolean mIsAnim = false;
	// 上次点击的坐标
	private float lastX = 0;
	private float lastY = 0;
	// 是否是滑动
	private boolean isDown = false;
	/**
	 * `isUp`/`isDown` record the direction that started the current title animation;
	 * `onAnimationEnd` reads `isDown` to restore the margin.
	 */
	private boolean isUp = false;
	private PullToRefreshView mPullToRefreshView3;

	/**
	 * Dimming overlay shown behind the series grid; it fades out together with the grid when a
	 * grid item is picked.
	 */
	private View blackView;
	private Animation startBlack;
	private Animation endBlack;
	private Animation startWrite;
	private Animation endWrite;

	/**
	 * Setup order matters: views are looked up in `init()` before any listener uses them, and the
	 * popup views are inflated in `initPopuView` before `initPopuOnClick` attaches handlers to
	 * them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Exit_Util.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quickly_stock);
		mInflater = LayoutInflater.from(this);
		t_quick = new Toast(QuickShopActivity.this);

		// The thread only posts case 0; the message is handled on the main thread after `onCreate`
		// returns, so `cur1`, assigned two lines later, already exists when it is read.
		new Thread(new myThread2()).start();
		helper = new MyDatabaseHelper(this);
		cur1 = new MytabCursor(helper.getWritableDatabase());
		init();
		initData();
		initPopuView();
		initPopuOnClick();
		initListener();
		jinhuodan.setOnClickListener(new Jinhuodan_OnClickListener());
		quickly_back.setOnClickListener(new Back_OnClickListener());

		mPullToRefreshView3.setOnHeaderRefreshListener(this);
		mPullToRefreshView3.setOnFooterRefreshListener(this);

		// Opens the cart screen with extra "zz" set to "zz".
		alreadyImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						new Intent(QuickShopActivity.this, Shop_Activity.class));
				intent.putExtra("zz", "zz");
				startActivity(intent);
			}
		});

		// 通知刷新已选数量
		class myThread3 implements Runnable {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 0;
				handler1.sendMessage(message);
			}
		}

		// Retry after a network error: hides the error panel, reloads the series list through
		// `Asynctest` and refreshes the selected-count badge.
		reAsyn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				netError.setVisibility(View.GONE);
				Asynctest asw = new Asynctest();
				asw.execute(0);
				new Thread(new myThread3()).start();
			}
		});
		
		Log.e("第一次请求数据","selectLXCod="+selectLXCode);
		// `GetLX_Async` loads the type list; its `onPostExecute` picks the first type and loads
		// its first product page.
		new GetLX_Async().execute();
		updateNumber();
		// Tapping a row toggles its checkbox and builds a `Produce` from the row at the same
		// position in `list_date_changpingxinxi_2`. Products with variant lists go to the variant
		// picker, the rest to the quantity dialog.
		listview_changpingxinxi
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The loop acts only at `i == position`, so the clicked row's checkbox
						// flips exactly once.
						for (int i = 0; i <= position; i++) {
							if (i == position) {
								CheckBox checkBox = (CheckBox) view
										.findViewById(R.id.quick_ckeck);
								if (checkBox.isChecked()) {
									checkBox.setChecked(false);
								} else {
									checkBox.setChecked(true);
								}
							}
						}

						JSONObject array = (JSONObject) list_date_changpingxinxi_2
								.get(position);
						Produce produce = new Produce();
						try {
							produce.setId(array.getString("product_id")
									.toString());
							produce.setName(array.getString("product_name")
									.toString());

							produce.setPice(array.getString("product_price")
									.toString());
							produce.setSize(array.getString("product_size")
									.toString());
							produce.setMode(array.getString("product_code")
									.toString());

							produce.setPic(array.getString("product_image")
									.toString());

							produce.setNumnerType(array
									.getString("product_untl"));
							produce.setPack_memo(array.getString("pack_memo"));
							produce.setPcs(array.getString("pcs_dj"));
							produce.setZdqdl(array.getString("zdqdl"));
							produce.setIscheck(0);
							produce.setPackNumber(array.getString("pack_num")
									+ "");
							// Any non-empty variant list marks the product as having variants and
							// copies the lists and default choices into the `Produce`.
							if (array.getString("colors").isEmpty()
									&& array.getString("types").isEmpty()
									&& array.getString("sizes").isEmpty()) {
								isKeda = false;
							} else {
								isKeda = true;
								produce.setColorType(array.getString("colors")
										+ "");
								produce.setConfigType(array.getString("types")
										+ "");
								produce.setGasType(array.getString("sizes")
										+ "");
								produce.setColer(array
										.getString("product_color") + "");
								produce.setGas(array.getString("gas_type") + "");
								produce.setConfig(array.getString("gas_style")
										+ "");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (isKeda) {
							showPopu(produce);
						} else {
							checkNumberDialog(produce);
						}

					}
				});

		InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Opens the search screen with request code 11104; only a reply with result code 11103 is
		// acted on in `onActivityResult`.
		search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(QuickShopActivity.this,
						Quickly_Search.class), 11104);
			}
		});
		quickly_daijinquan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(QuickShopActivity.this,VouchersActivity.class));

			}
		});

		// Fade animations for the grid overlay; the grid click plays the two "end" ones while
		// hiding both views.
		startBlack = AnimationUtils.loadAnimation(this, R.anim.black_lowput);
		endBlack = AnimationUtils.loadAnimation(this, R.anim.black_lowout);

		startWrite = AnimationUtils.loadAnimation(this, R.anim.start_write_alph);
		endWrite = AnimationUtils.loadAnimation(this, R.anim.end_write_alph);


		// Fills `typeList` and attaches the grid adapter once the series list arrives.
		new getTypeAsyn().execute();

		// Picking a grid item hides the grid and overlay and gives focus and touch back to the
		// product list.
		mGridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				mGridview.startAnimation(endWrite);
				blackView.startAnimation(endBlack);
				mGridview.setVisibility(View.GONE);
				blackView.setVisibility(View.GONE);
				listview_changpingxinxi.setFocusable(true);
				listview_changpingxinxi.setFocusableInTouchMode(true);
				listview_changpingxinxi.requestFocus();
				listview_changpingxinxi.setEnabled(true);

				// Every entry but the last is a series; the last is the voucher entry added by
				// `getTypeAsyn`. With 4 series the size is 5: positions 0–3 load products and 4
				// opens vouchers.
				if (position < typeList.size() - 1) {
					page_1 = 1;
					key_1 = "";
					selectLXCode = typeList.get(position).get("code");
					selectXLCode = "";
					// The request uses the double-encoded code, while `selectLXCode` keeps the raw
					// code that later refreshes send.
					Asynctest1 test = new Asynctest1(
							textToUrlCode(typeList.get(position).get("code")));
					test.execute(0);
				} else {
					Intent intent = new Intent(QuickShopActivity.this,
							VouchersActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Loads series for the grid: it skips a failed or exactly empty reply, maps each row's
	 * `series_code` and `series_name`, then appends the code-less voucher entry.
	 */
	class getTypeAsyn extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			Map<String, String> map = new HashMap<String, String>();
			String result = HttpUtility.postUrl(TYPE_URL, map);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null && !result.equals("neterror")
					&& !result.equals("{\"rows\":[]}")) {
				try {
					JSONObject jsa = new JSONObject(result);
					JSONArray array = jsa.getJSONArray("rows");
					for (int j = 0; j < array.length(); j++) {
						JSONObject jsb = array.getJSONObject(j);
						Map<String, String> map = new HashMap<String, String>();
						map.put("code", jsb.getString("series_code"));
						map.put("series_name", jsb.getString("series_name"));
						typeList.add(map);
					}
					// This map has no "code" key, which is why the grid click must not treat the
					// last position as a series.
					Map<String, String> hmap = new HashMap<String, String>();
					hmap.put("series_name", "代金券");
					typeList.add(hmap);
					mGridview.setAdapter(new popupWindowAdpater());
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

	}

	/**
	 * Grid adapter over `typeList`, showing each entry's "series_name"; it serves both `mGridview`
	 * and the popup in `checkTypePopupWindow`.
	 */
	class popupWindowAdpater extends BaseAdapter {

		@Override
		public int getCount() {
			return typeList.size();
		}

		@Override
		public Object getItem(int position) {
			return typeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View conView, ViewGroup parent) {
			if (conView == null) {
				conView = LayoutInflater.from(QuickShopActivity.this).inflate(
						R.layout.quick_popup_gridview_item, null);
				TextView typeText = (TextView) conView
						.findViewById(R.id.quick_popup_gridview_text);
				Map<String, String> map = typeList.get(position);
				typeText.setText(map.get("series_name"));
			}
			return conView;
		}

	}
	
	/**
	 * Footer pull asks `handler1` for the next page. The footer closes after a fixed 1000 ms,
	 * whether or not the request has finished.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		handler1.sendEmptyMessage(REFRESHINGs);
		mPullToRefreshView3.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView3.onFooterRefreshComplete();
			}
		}, 1000);

	}

	/**
	 * Header pull restarts the active mode at page 1; after 1000 ms the header closes with an
	 * "updated at" timestamp label.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		handler1.sendEmptyMessage(LOADMOREINGs);
		mPullToRefreshView3.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView3.onHeaderRefreshComplete("更新于:"
						+ (new Date()).toLocaleString());
			}
		}, 1000);

	}

	/**
	 * Binds the layout views; it must run after `setContentView` and before any listener setup
	 * that touches them.
	 */
	private void init() {
		quickly_daijinquan = (TextView) findViewById(R.id.quickly_daijinquan);
		refre_line = (LinearLayout) findViewById(R.id.refre_line);
		quick_title = (LinearLayout) findViewById(R.id.quick_title);
		relay_title = (RelativeLayout) findViewById(R.id.relay_title);
		mPullToRefreshView3 = (PullToRefreshView) findViewById(R.id.kuaisujinhuo_shuaxin);
		reAsyn = (TextView) findViewById(R.id.product_neterror_button);
		netError = (RelativeLayout) findViewById(R.id.product_neterror);
		butoom = (LinearLayout) findViewById(R.id.butoom);
		lin_search = (LinearLayout) findViewById(R.id.lin_search);
		progressBar_kuaisu_jinhuo = (RelativeLayout) findViewById(R.id.progressBar_kuaisu_jinhuo);
		listview_changpingxinxi = (ListView) findViewById(R.id.listview_changpingxinxi);
		search = (EditText) findViewById(R.id.search);
		join = (TextView) findViewById(R.id.join);
		join.setOnClickListener(new Join_OnClickListener());
		text_count = (TextView) findViewById(R.id.text_count);
		jinhuodan = (RelativeLayout) findViewById(R.id.kuaisujinhuo_jinhuodan);
		quickly_back = (ImageView) findViewById(R.id.quickly_back);
		aleadyText = (TextView) findViewById(R.id.already_number);
		alreadyImage = (ImageView) findViewById(R.id.already_shop);
		alreadyLayout = (RelativeLayout) findViewById(R.id.already_rela);
		mGridview = (MyGridView) findViewById(R.id.quick_gridview);
		blackView = findViewById(R.id.quick_black_view);
	}

	/**
	 * Runs the shared `productNumberTask`, so it can be called once per activity instance.
	 */
	private void updateNumber() {
		productNumberTask.execute();
	}

	/**
	 * A keyword from the search screen switches to keyword mode: `key_1` holds it, `page_2`
	 * restarts at 1, and the first page is fetched.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 11104 && resultCode == 11103) {
			if (data != null) {
				key_1 = data.getStringExtra("keyWord");
				page_2 = 1;
				Log.e("搜索返回数据", key_1);

				Asynctest_SelecProduct tests = new Asynctest_SelecProduct(key_1);
				tests.execute(0);
			}
		}
	}

	/**
	 * Quantity dialog for products without variants. On a valid Add it stores the order line in
	 * the shared product fields and starts `isDownOrderAsyn`.
	 */
	private void checkNumberDialog(Produce produce) {
		View cView = LayoutInflater.from(this).inflate(
				R.layout.check_product_dialog, null);
		TextView title = (TextView) cView.findViewById(R.id.check_product_title);
		TextView money = (TextView) cView.findViewById(R.id.check_product_money);
		TextView numberType = (TextView) cView
				.findViewById(R.id.check_product_numberType);
		TextView manyNumberType = (TextView) cView
				.findViewById(R.id.check_product_manyNumberType);
		TextView sure = (TextView) cView.findViewById(R.id.check_product_sure);
		TextView close = (TextView) cView.findViewById(R.id.check_product_not);
		RelativeLayout isLength = (RelativeLayout) cView
				.findViewById(R.id.islength);
		TextView view1 = (TextView) cView
				.findViewById(R.id.check_product_numberType_length);
		final EditText inputLength = (EditText) cView
				.findViewById(R.id.check_product_input_length);
		final EditText input = (EditText) cView
				.findViewById(R.id.check_product_input);
		final EditText inputNote = (EditText) cView
				.findViewById(R.id.note_input);

		title.setText(produce.getName() + "/ " + produce.getMode() + "/ "
				+ produce.getSize());
		money.setText("¥ " + produce.getPice());
		numberType.setText(produce.getNumnerType());
		// The pack note is shown in parentheses only when it is non-null, not the text "null", and
		// longer than 2 characters; "ab" is hidden and "abc" is shown.
		if (produce.getPack_memo() != null && !produce.getPack_memo().equals("null") && !produce.getPack_memo().equals("")&&!produce.getPack_memo().isEmpty()&&produce.getPack_memo().length()>2) {
			manyNumberType.setText("（" + produce.getPack_memo() + "）");
		}else {
			manyNumberType.setVisibility(View.GONE);
		}


		// Only "PCS" units show the length row. The length read here is the empty field at build
		// time, and Add reads it again.
		if (produce.getPcs().equals("PCS")) {
			isLength.setVisibility(View.VISIBLE);
			productLength = inputLength.getText().toString();
		} else {
			isLength.setVisibility(View.GONE);
		}
		// Not cancelable, so only the close and Add buttons end the dialog.
		clearDialog = new Dialog(this, R.style.exit_dialog);
		clearDialog.setCancelable(false);
		clearDialog.setContentView(cView, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		

		// Tapping the length field copies the quantity text into it and selects it all, so typing
		// replaces it.
		inputLength.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				inputLength.setText(input.getText().toString());
				Spannable content = inputLength.getText();
				Selection.selectAll(content);
			}
		});
		// Checks run in order: quantity present and not "0", length present for PCS, pack multiple
		// for PACK, then minimum order. The first failure shows a toast and leaves the dialog
		// open.
		sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String numString = input.getText().toString();
				// Rejects when `MyUtil.isString` reports true for the quantity text, or when it is
				// exactly "0".
				if (MyUtil.isString(numString)||numString.equals("0")) {
					Toast.makeText(QuickShopActivity.this, "请输入商品数量且不能为0,如果要删除请在购物车中侧滑删除", Toast.LENGTH_SHORT).show();
				} else if (produce.getPcs().equals("PCS")
						&& inputLength.getText().toString().isEmpty()) {
					Toast.makeText(QuickShopActivity.this, "请输入长度", Toast.LENGTH_SHORT).show();
				}else {
					// PACK units must be ordered in whole packs: with `pack_num` 12, 30 gives
					// 30%12=6 and is refused, while 36 is accepted.
					if (produce.getPcs().equals("PACK")) {
						String numS = input.getText().toString();
					String packS = produce.getPackNumber();
                       int num;
					try {
							num = Integer.parseInt(numS);
					} catch (Exception e) {
						Toast.makeText(QuickShopActivity.this, "请输入规范的数字", Toast.LENGTH_SHORT).show();
						return;
					}
					   int packNum;
							try {
								packNum = Integer.parseInt(packS);


							} catch (Exception e) {
                                 Toast.makeText(QuickShopActivity.this, "获取箱包数据异常,请返回或刷新数据重试,", Toast.LENGTH_SHORT).show();
                              return;
							}
							if (num%packNum != 0) {
                                Toast.makeText(QuickShopActivity.this, "数量应该是"+packNum+"的倍数，请重新输入！", Toast.LENGTH_SHORT).show();
                                return;
							}
						
					}
                    // A minimum of "0" skips the check. With `zdqdl` "5", a quantity of 3 is
                    // refused and 5 passes.
                    String zdqd = MyUtil.setString(produce.getZdqdl(), "0");
					Log.e("zuidiqidinglian ", "zdqd="+zdqd);
					int n;
					try {
						n = Integer.parseInt(input.getText().toString());
					} catch (Exception e) {
						Toast.makeText(QuickShopActivity.this, "请输入规范的数字", Toast.LENGTH_SHORT).show();
						return;
					}
					if (zdqd!= null && !zdqd.equals("0")&&n<Integer.parseInt(zdqd)) {

						Toast.makeText(QuickShopActivity.this, "数量不能低于该产品的最低起订量:"+zdqd+"，请重新输入！", Toast.LENGTH_SHORT).show();
					}else {
						// The line is stored before starting the chain, because the background
						// step reads these fields after the dialog is gone.
						productLength = inputLength.getText().toString();
						noteInput = inputNote.getText().toString();
						productNumber = input.getText().toString();
						productCode = produce.getId();
						Log.e("传入的产品的ID是",productCode + "-------");

						isDownOrderAsyn downOrderAsyn = new isDownOrderAsyn();
						downOrderAsyn.execute();
						clearDialog.dismiss();


					}




				}
			}
		});
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clearDialog.dismiss();
			}
		});
		clearDialog.show();
	}

	/**
	 * Creates the order header from the logged-in user's DWDM and double-encoded XM. Only an exact
	 * `{"result":"ok"}` continues to the detail step; other replies end the chain and restore the
	 * list.
	 */
	class insertOrderAsyn extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			Map<String, String> map = new HashMap<String, String>();

			try {
				// User data comes from the first element of `MyApplication.getUser_date()`; if a
				// key is missing, the map is posted without those fields.
				String agentCode = ((JSONObject) MyApplication.getUser_date()
						.get(0)).getString("DWDM");
				String name = ((JSONObject) MyApplication.getUser_date()
						.get(0)).getString("XM");
				map.put("LS.DWDM", agentCode);
				map.put("LS.XM", textToUrlCode(name));
				map.put("action", "insert");

			} catch (JSONException e) {
				e.printStackTrace();
			}
			String result = HttpUtility.postUrl(INSERTORDER_URL, map);
			Log.e("未下单 插入", "参数=" + map + "接口=" + INSERTORDER_URL);
			Log.e("未下单 插入", "返回=" + result);

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.equals("neterror")) {
					t_quick.cancel();
					listview_changpingxinxi.setEnabled(true);
					progressBar_kuaisu_jinhuo.setVisibility(View.GONE);
				} else if (result.equals("{\"result\":\"ok\"}")) {
					new insertDeteilsOrderAsyn().execute();
				} else {
					showNormalDialog("提示", "下单失败:" + result);
					t_quick.cancel();
					listview_changpingxinxi.setEnabled(true);
					progressBar_kuaisu_jinhuo.setVisibility(View.GONE);
				}

			}
		}

	}

	/**
	 * Adds one product line to the open order using the shared product fields and the `qyzk`
	 * discount from `tsp`. On success it dismisses the open dialog and starts a fresh badge
	 * refresh.
	 */
	class insertDeteilsOrderAsyn extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			Map<String, String> map = new HashMap<String, String>();
			String QYZK = "";
			try {
				// If the stored info cannot be parsed, a toast is posted to the UI thread and ""
				// is returned. "" is neither "neterror" nor contains "ok", so `onPostExecute`
				// shows the failure toast.
				JSONObject object = new JSONObject(tsp.getInfo());
				QYZK = object.getJSONArray("rows").getJSONObject(0).getString("qyzk");
			} catch (JSONException e) {
				e.printStackTrace();
				final String failMessage = "获取折扣信息失败:" + QYZK;
				// Toast 只能在主线程显示
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(QuickShopActivity.this, failMessage, 1000).show();
					}
				});
				return "";
			}
			String agentCode =MyUtil.getUserDataXX("DWDM", QuickShopActivity.this);
			String yhdm = MyUtil.getUserDataXX("YHDM", QuickShopActivity.this);
			// Two encodings are used: `LS.YHDM` goes through `MyUtil.textToUrlCode` and
			// `Product_Memo` through this class's double encoding.
			map.put("Back_Code", "XS" + agentCode);
			map.put("QYZK", QYZK);
			map.put("LS.YHDM", MyUtil.textToUrlCode(yhdm)+"");
			map.put("BFDH", "");
			map.put("Product_Num", productNumber);
			map.put("d_PXH", "");
			map.put("Agent_Code", agentCode + "");
			map.put("Product_Code", productCode);
			map.put("Product_MJ", productLength);
			// `Product_MJ` carries the length entered in the quantity dialog; from the variant
			// picker it is whatever `productLength` last held.
			map.put("Product_Memo", textToUrlCode(noteInput));
			map.put("action", "insert");
			String result_1 = HttpUtility.postUrl(UPLOADORDER_URL, map);
			Log.e("插入产品信息", productCode + "参数:" + map + "结果:" + result_1);
			Log.e("插入产品信息", "接口:"+UPLOADORDER_URL);
			return result_1;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The UI is restored before the result is checked, so every outcome, including a null
			// result, re-enables the list.
			t_quick.cancel();
			listview_changpingxinxi.setEnabled(true);
			progressBar_kuaisu_jinhuo.setVisibility(View.GONE);
			if (result != null) {
				if (result.equals("neterror")) {
					Toast.makeText(QuickShopActivity.this, "网络错误！",
							Toast.LENGTH_SHORT).show();
				} else if (result.contains("ok")) {
					Toast.makeText(QuickShopActivity.this, "该产品已成功加入购物车！",
							Toast.LENGTH_SHORT).show();
					if (clearDialog!=null&&clearDialog.isShowing()) {
						clearDialog.dismiss();
					}
					// A new instance is needed because `productNumberTask` has already run once.
					getProductNumberAsyn AsynGet = new getProductNumberAsyn();
					AsynGet.execute();
					
				} else {
					Toast.makeText(QuickShopActivity.this, "加入购物车失败！请重试:" + result,Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	/**
	 * Builds a full-width popup holding the same series grid adapter and shows it at the top of
	 * the window, offset 115 px down.
	 */
	private void checkTypePopupWindow() {
		View pwView = LayoutInflater.from(this).inflate(
				R.layout.quick_shop_popupwindow_item, null);
		PopupWindow promotionPw = new PopupWindow(pwView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		MyGridView mGridview = (MyGridView) pwView
				.findViewById(R.id.quick_popupwindow_gridview);
		mGridview.setAdapter(new popupWindowAdpater());
		promotionPw.setAnimationStyle(R.style.popuptop);
		promotionPw.setFocusable(true);
		// A background drawable lets `setOutsideTouchable(true)` close the popup on touches
		// outside it.
		promotionPw.setBackgroundDrawable(new BitmapDrawable(null, ""));
		promotionPw.setOutsideTouchable(true);
		promotionPw.showAtLocation(pwView, Gravity.TOP, 0, 115);

	}

	/**
	 * First step of adding to the cart: it blocks the list, shows the progress overlay and the
	 * loading toast, then asks whether the agent has an open order. An empty reply creates a
	 * header first; any other non-error reply goes straight to the detail step.
	 */
	class isDownOrderAsyn extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			listview_changpingxinxi.setEnabled(false);
			progressBar_kuaisu_jinhuo.setVisibility(View.VISIBLE);

			// Stored in the activity field so later steps can cancel it when the chain ends.
			t_quick = Toast.makeText(getApplication(), "正在加载数据...", Toast.LENGTH_LONG);
			t_quick.setGravity(Gravity.CENTER, 0, 80);
			t_quick.show();

		}

		@Override
		protected String doInBackground(Void... params) {
			Map<String, String> map = new HashMap<String, String>();

			try {
				String agentCode = ((JSONObject) MyApplication.getUser_date()
						.get(0)).getString("DWDM");

				map.put("LS.DWDM", agentCode);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			String result = HttpUtility.postUrl(ISDOWNORDER_URL, map);
			Log.e("判断是否下单", "参数=" + map + "接口=" + ISDOWNORDER_URL);
			Log.e("判断是否下单", "返回=" + result);

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.equals("neterror")) {
					t_quick.cancel();
					listview_changpingxinxi.setEnabled(true);
					progressBar_kuaisu_jinhuo.setVisibility(View.GONE);
				} else if (result.equals("{\"rows\":[]}")) {
					insertOrderAsyn async = new insertOrderAsyn();
					async.execute();
				} else {
					insertDeteilsOrderAsyn detilsOrderAsyn = new insertDeteilsOrderAsyn();
					detilsOrderAsyn.execute();
				}

			}
		}

	}

	/**
	 * URL-encodes the text twice in UTF-8, e.g. "a b" becomes "a+b" then "a%2Bb", and "%" becomes
	 * "%25" then "%2525". If encoding throws, the text as it stood at that point is returned.
	 */
	private String textToUrlCode(String text) {
		try {
			text = URLEncoder.encode(text, "utf-8");
			text = URLEncoder.encode(text, "utf-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return text;
	}

	/**
	 * The back key finishes the activity only on its first press event, not on auto-repeats. Every
	 * key returns false, marking the event as unhandled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getRepeatCount() == 0) {
				finish();
			}
			break;

		}
		return false;

	}

	/**
	 * Drops queued `handler1` messages so a pending badge update cannot read the cursor after the
	 * database helper is closed.
	 */
	@Override
	protected void onDestroy() {
		handler1.removeCallbacksAndMessages(null);
		if (helper != null) {
			helper.close();
		}
		super.onDestroy();
	}

	/**
	 * Variant picker: it builds one row of toggle buttons per offered dimension (config, color,
	 * gas). Each tap re-resolves `productCode` through `selectProduce` against `pro`. Add checks
	 * for a match, a quantity and a full selection before starting `isDownOrderAsyn`.
	 */
	@SuppressLint("ResourceAsColor")
	private void showPopu(Produce produce) {
		select_gas = produce.getGas();
		select_color = produce.getColer();
		select_config = produce.getConfig();
		peizhi_num = 3;
		
		// SelectType fills pro only in its onPostExecute, which runs after this method has
		// returned. pro is emptied first, so lookups before then find no variant.
		pro.clear();
		new SelectType().execute(produce.getName());
		// Splits on a literal '|' (escaped for regex): "Red|Blue" gives ["Red","Blue"], while ""
		// gives [""], which the checks below test through element 0.
		colours = produce.getColorType().split("\\|");
		config = produce.getConfigType().split("\\|");
		gasClass = produce.getGasType().split("\\|");
		productCode = produce.getId();
		Log.e("产品的ID", productCode + "+++++");
		Log.e("切割后的数据", colours.toString());
		View cView = LayoutInflater.from(this).inflate(R.layout.showpopu_keda,
				null);
		ImageView select_produce_image = (ImageView) cView
				.findViewById(R.id.select_produce_image);
		ImageView select_produce_close = (ImageView) cView
				.findViewById(R.id.select_produce_close);
		TextView select_produce_pice = (TextView) cView
				.findViewById(R.id.select_produce_pice);
		final TextView select_produce_info = (TextView) cView
				.findViewById(R.id.select_produce_info);
		LinearLayout select_produce_infoLinear1 = (LinearLayout) cView
				.findViewById(R.id.select_produce_infoLinear1);
		LinearLayout select_produce_infoLinear2 = (LinearLayout) cView
				.findViewById(R.id.select_produce_infoLinear2);
		LinearLayout select_produce_infoLinear3 = (LinearLayout) cView
				.findViewById(R.id.select_produce_infoLinear3);

		final FlowLayout select_produce_infoView1 = (FlowLayout) cView
				.findViewById(R.id.select_produce_infoView_config);
		final FlowLayout select_produce_infoView2 = (FlowLayout) cView
				.findViewById(R.id.select_produce_infoView_color);
		final FlowLayout select_produce_infoView3 = (FlowLayout) cView
				.findViewById(R.id.select_produce_infoView_gas);
		final EditText select_produce_number = (EditText) cView
				.findViewById(R.id.select_produce_number);
		final EditText select_produce_remark = (EditText) cView
				.findViewById(R.id.select_produce_remark);

		Button select_produce_add = (Button) cView
				.findViewById(R.id.select_produce_add);
		Log.e("zhingxing", "*************************");
		select_produce_pice.setText(produce.getName() + "¥ " + produce.getPice());

		ImageLoader.getInstance().displayImage(
				URLinterface.Image_URL + "salsa/product_photo/"
						+ produce.getPic(), select_produce_image);
		// Each empty list hides its row, drops the dimension from `peizhi_num` and clears its
		// choice. With colors empty but types and sizes set, `peizhi_num` ends at 2.
		if (colours[0].equals("")) {
			select_produce_infoLinear2.setVisibility(View.GONE);
			peizhi_num = peizhi_num - 1;
			produce.setColer("");
			select_color = produce.getColer();
		}
		if (config[0].equals("")) {
			select_produce_infoLinear1.setVisibility(View.GONE);
			peizhi_num = peizhi_num - 1;
			produce.setConfig("");
			select_config = produce.getConfig();
		}
		if (gasClass[0].equals("")) {
			select_produce_infoLinear3.setVisibility(View.GONE);
			peizhi_num = peizhi_num - 1;
			produce.setGas("");
			select_gas = produce.getGas();
		}

		Log.e("默认产品的code", produce.getConfig() + "----" + produce.getColer()	+ "----" + produce.getGas() + "----");
		// With `pro` still empty, every branch of `selectProduce` scans nothing and returns "",
		// leaving the image and price text unchanged.
		productCode = selectProduce(produce.getConfig(), produce.getColer(),produce.getGas(), select_produce_image, select_produce_pice);
		select_produce_info.setText("已选:" + produce.getConfig() + "\t  "	+ produce.getColer() + "   " + produce.getGas());

		Log.e("默认产品的code", productCode + "----");
		// Button ids are 100+i for config, 1000+i for color and 10000+i for gas; click handlers
		// use them to find the tapped child in its `FlowLayout`.
		for (int i = 0; i < config.length; i++) {
			RadioButton tv = (RadioButton) mInflater.inflate(
					R.layout.selectproduct_keda_text, select_produce_infoView1,
					false);

			tv.setText(config[i]);
			// The product's default option starts highlighted; highlighting uses `setSelected`,
			// not the radio checked state.
			if (config[i].equals(produce.getConfig())) {
				tv.setSelected(true);
			}
			tv.setId(100 + i);

			tv.setOnClickListener(new OnClickListener() {

				@SuppressLint("ResourceAsColor")
				@Override
				public void onClick(View v) {
					// Single choice per row: only the child whose id matches the tapped view stays
					// selected.
					for (int j = 0; j < select_produce_infoView1.getChildCount(); j++) {
						if (select_produce_infoView1.getChildAt(j).getId() == v
								.getId()) {
							select_produce_infoView1.getChildAt(j).setSelected(
									true);
						} else {
							select_produce_infoView1.getChildAt(j)
									.setSelected(false);
						}
					}

					select_config = ((RadioButton) v).getText().toString();
					productCode = selectProduce(select_config, select_color,
							select_gas, select_produce_image,
							select_produce_pice);
					select_produce_info.setText("已选:" + select_config + "\t  "
							+ select_color + "   " + select_gas);
				}
			});
			select_produce_infoView1.addView(tv);
		}
		for (int i = 0; i < colours.length; i++) {
			RadioButton tv = (RadioButton) mInflater.inflate(
					R.layout.selectproduct_keda_text, select_produce_infoView2,
					false);

			tv.setId(1000 + i);
			tv.setText(colours[i]);
			if (colours[i].equals(produce.getColer())) {
				tv.setSelected(true);
			}
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int j = 0; j < select_produce_infoView2
							.getChildCount(); j++) {
						if (select_produce_infoView2.getChildAt(j).getId() == v
								.getId()) {
							select_produce_infoView2.getChildAt(j).setSelected(
									true);
						} else {
							select_produce_infoView2.getChildAt(j)
									.setSelected(false);
						}
					}
					select_color = ((RadioButton) v).getText().toString();
					productCode = selectProduce(select_config, select_color,
							select_gas, select_produce_image,
							select_produce_pice);
					select_produce_info.setText("已选:" + select_config + "\t  "
							+ select_color + "   " + select_gas);
				}
			});
			select_produce_infoView2.addView(tv);

		}
		for (int i = 0; i < gasClass.length; i++) {
			RadioButton tv = (RadioButton) mInflater.inflate(
					R.layout.selectproduct_keda_text, select_produce_infoView3,
					false);
			tv.setId(10000 + i);
			tv.setText(gasClass[i]);
			if (gasClass[i].equals(produce.getGas())) {
				tv.setSelected(true);
			}
			tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					for (int j = 0; j < select_produce_infoView3
							.getChildCount(); j++) {
						if (select_produce_infoView3.getChildAt(j).getId() == v
								.getId()) {
							select_produce_infoView3.getChildAt(j).setSelected(
									true);
						} else {
							select_produce_infoView3.getChildAt(j)
									.setSelected(false);
						}
					}
					select_gas = ((RadioButton) v).getText().toString();
					productCode = selectProduce(select_config, select_color,
							select_gas, select_produce_image,
							select_produce_pice);
					select_produce_info.setText("已选:" + select_config + "\t  "
							+ select_color + "   " + select_gas);
				}
			});
			select_produce_infoView3.addView(tv);
		}

		// Bottom-anchored dialog stretched to full width with no decor padding.
		clearDialog = new Dialog(this, R.style.keDa_select_dialog);
		clearDialog.setCancelable(false);
		clearDialog.setContentView(cView, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		Window dialogWindow = clearDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow
				.getAttributes();
		lp.width = LayoutParams.MATCH_PARENT;// 宽度
		lp.height = LayoutParams.WRAP_CONTENT; // 高度
		dialogWindow.setAttributes(lp);
		// Re-resolves the variant from the current choices before validating, so a stale
		// `productCode` is never ordered.
		select_produce_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				productCode = selectProduce(select_config, select_color,
						select_gas, select_produce_image,
						select_produce_pice);
				// `selectProduce` returns "" when no variant matches; that result is tested here
				// through `MyUtil.isString`.
				if (MyUtil.isString(productCode)) {
					
					Toast.makeText(QuickShopActivity.this, "找不到该组合的产品,请重新选择", 1000).show();
				}else {
					// Quantity and remark are stored in the shared fields that
					// `insertDeteilsOrderAsyn` reads.
					productNumber = select_produce_number.getText().toString();
					noteInput = select_produce_remark.getText().toString();
					// 准备数据
					
					if (productNumber.equals("") || productNumber.equals("0")) {
						Toast.makeText(QuickShopActivity.this.getApplication(),
								"购买数量不能为空或0", 1000).show();
					} else {
						int k;
						int n;
						int m;

						// Counts non-empty choices: if config and color are set but gas is "", the
						// count is 2.
						if (select_config.equals("")) {
							k = 0;
						} else {
							k = 1;
						}
						if (select_color.equals("")) {
							n = 0;
						} else {
							n = 1;
						}
						if (select_gas.equals("")) {
							m = 0;
						} else {
							m = 1;
						}
						peizhi_selectNumber = k + n + m;
						Log.e("最终筛选订单为:",
								productCode + "订单号:" + productCode + "颜色:"
										+ select_color + "电气:" + select_config
										+ "燃料:" + select_gas + "数量:"	+ productNumber + "备注:" + noteInput
										+ "peizhi_num="	+ peizhi_num + "peizhi_selectNumber="
										+ peizhi_selectNumber);

							// With `peizhi_num` 3 and one choice empty, 2 ≠ 3 and the order is
							// refused.
							if (peizhi_num != peizhi_selectNumber) {
								Toast.makeText(getApplication(), "请选择配置信息!", 1000).show();
							} else {

								// The picker stays open here; `insertDeteilsOrderAsyn` dismisses
								// it after a successful add.
								isDownOrderAsyn downOrderAsyn = new isDownOrderAsyn();
								downOrderAsyn.execute();
							}	
					}




				}

			}
		});

		select_produce_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearDialog.dismiss();
			}
		});

		clearDialog.show();
	}

	/**
	 * 查找选择的产型号
	 * 
	 * @param config
	 * @param color
	 * @param gas
	 * @param pice
	 * @param img
	 */
	private String selectProduce(String config, String color, String gas,
			ImageView img, TextView pice) {
		
		// Uses the most specific non-empty combination (all three, then config+color, config+gas,
		// color+gas, then each alone). It scans `pro` for the first variant whose `gas_style`,
		// `product_color` and `gas_type` equal config, color and gas. A match shows that variant's
		// image and name/price. Reaching the last element without a match shows the placeholder
		// box and "¥:0" and returns "". All three empty returns "" with no view change.
		String code = "";
		Log.e("选择列表数据点击", "pro=" + pro.toString());
		Log.e("选择的参数是", "config=" + config + "color=" + color + "gas=" + gas);
		if (!"".equals(config) && !"".equals(color) && !"".equals(gas)) {

			for (int i = 0; i < pro.size(); i++) {

				// Example: `pro` = [(A,Red,X),(B,Blue,Y)] and choice (B,Blue,Y). Index 0 misses
				// and is not last; index 1 matches before the last-element check and yields its
				// code.
				if (pro.get(i).getGas_style().equals(config)&& pro.get(i).getGas_type().equals(gas)&& pro.get(i).getProduct_color().equals(color)) {
					code = pro.get(i).getProduct_code();
					ImageLoader.getInstance().displayImage(
							URLinterface.Image_URL + "salsa/product_photo/"
									+ pro.get(i).getProduct_image(), img);
					pice.setText(pro.get(i).getProduct_name() + " ¥ "
							+ pro.get(i).getProduct_pice());
					
					break;
				}
				// The match check runs before this test, so a match at the final index still wins.
				if (i == (pro.size() - 1)) {
					img.setImageDrawable(getResources().getDrawable(
							R.drawable.stock_simple_box));
					pice.setText("¥:0");
                    return "";
				}
			}
		}else if (!"".equals(config) && !"".equals(color)) {
			for (int i = 0; i < pro.size(); i++) {
				if (pro.get(i).getGas_style().equals(config)&& pro.get(i).getProduct_color().equals(color)) {
					code = pro.get(i).getProduct_code();
					// In the partial-match branches, the image and price change only when the
					// matched code passes the `MyUtil.isString` test negatively; the code is
					// returned either way.
					if (!MyUtil.isString(code)) {
                        ImageLoader.getInstance().displayImage(URLinterface.Image_URL + "salsa/product_photo/"+ pro.get(i).getProduct_image(), img);
                        pice.setText(pro.get(i).getProduct_name() + " ¥ "+ pro.get(i).getProduct_pice());

                    }


					break;
				}
				if (i == (pro.size() - 1)) {
					img.setImageDrawable(getResources().getDrawable(R.drawable.stock_simple_box));
					pice.setText("¥:0");
                    return "";
				}
			}
		}else if (!"".equals(config) && !"".equals(gas)) {
			for (int i = 0; i < pro.size(); i++) {
				if (pro.get(i).getGas_style().equals(config)&& pro.get(i).getGas_type().equals(gas)) {
					code = pro.get(i).getProduct_code();
					if (!MyUtil.isString(code)) {
                        ImageLoader.getInstance().displayImage(URLinterface.Image_URL + "salsa/product_photo/"+ pro.get(i).getProduct_image(), img);
                        pice.setText(pro.get(i).getProduct_name() + " ¥ "+ pro.get(i).getProduct_pice());

                    }


					break;
				}
				if (i == (pro.size() - 1)) {
					img.setImageDrawable(getResources().getDrawable(R.drawable.stock_simple_box));
					pice.setText("¥:0");
                    return "";
				}
			}
		}else if (!"".equals(color) && !"".equals(gas)) {
			for (int i = 0; i < pro.size(); i++) {
				if (pro.get(i).getProduct_color().equals(color)&& pro.get(i).getGas_type().equals(gas)) {
					code = pro.get(i).getProduct_code();
					if (!MyUtil.isString(code)) {
						ImageLoader.getInstance().displayImage(URLinterface.Image_URL + "salsa/product_photo/"+ pro.get(i).getProduct_image(), img);
						pice.setText(pro.get(i).getProduct_name() + " ¥ "+ pro.get(i).getProduct_pice());

					}


                    break;
                }
				if (i == (pro.size() - 1)) {
					img.setImageDrawable(getResources().getDrawable(R.drawable.stock_simple_box));
					pice.setText("¥:0");
                    return "";
				}
			}
		}else if (!"".equals(config)) {
			for (int i = 0; i < pro.size(); i++) {
				if (pro.get(i).getGas_style().equals(config)) {
					code = pro.get(i).getProduct_code();
					if (!MyUtil.isString(code)) {
						ImageLoader.getInstance().displayImage(URLinterface.Image_URL + "salsa/product_photo/"+ pro.get(i).getProduct_image(), img);
						pice.setText(pro.get(i).getProduct_name() + " ¥ "+ pro.get(i).getProduct_pice());

					}


					break;
				}
				if (i == (pro.size() - 1)) {
					img.setImageDrawable(getResources().getDrawable(R.drawable.stock_simple_box));
					pice.setText("¥ :0");
                    return "";
				}
			}
		}else if (!"".equals(color)) {
			for (int i = 0; i < pro.size(); i++) {
				if (pro.get(i).getProduct_color().equals(color)) {
					code = pro.get(i).getProduct_code();
					Log.e("选择颜色数据" + i,"color=" + color + "***"+ pro.get(i).getProduct_color() + "****" + code);
					if (!MyUtil.isString(code)) {
                        ImageLoader.getInstance().displayImage(URLinterface.Image_URL + "salsa/product_photo/"+ pro.get(i).getProduct_image(), img);
                        pice.setText(pro.get(i).getProduct_name() + " ¥ "+ pro.get(i).getProduct_pice());

                    }


                    break;
                }
				if (i == (pro.size() - 1)) {
					img.setImageDrawable(getResources().getDrawable(R.drawable.stock_simple_box));
					pice.setText("¥:0");
                    return "";
				}
			}
		}else if (!"".equals(gas)) {
			for (int i = 0; i < pro.size(); i++) {
				if (pro.get(i).getGas_type().equals(gas)) {
					code = pro.get(i).getProduct_code();
					if (!MyUtil.isString(code)) {
						ImageLoader.getInstance().displayImage(URLinterface.Image_URL + "salsa/product_photo/"+ pro.get(i).getProduct_image(), img);
						pice.setText(pro.get(i).getProduct_name() + "¥ "+ pro.get(i).getProduct_pice());

					}


                    break;
                }
				if (i == (pro.size() - 1)) {
					img.setImageDrawable(getResources().getDrawable(R.drawable.stock_simple_box));
					pice.setText("¥:0");
                    return "";
				}
			}
		}

		return code;

	}

	/**
	 * 
	 * 匹配型号
	 * 
	 *
	 */
	private class SelectType extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			// Posts the double-encoded product name and returns the raw reply for parsing on the
			// UI thread.
			Map<String, String> map = new HashMap<String, String>();

			map.put("product_name", textToUrlCode(params[0]));
			String result = HttpUtility.postUrl(Select_URI, map);
			Log.e("选择返回数据", "返回结果:" + result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// `pro` is cleared again before filling, so only this reply's variants remain. If a
			// row lacks a key, parsing stops and the rows before it stay.
			proList = JsonUtil.getList4JsonStringKey(result, "rows");
			try {
				pro.clear();
				for (int i = 0; i < proList.size(); i++) {
					
					JSONObject object = (JSONObject) proList.get(i);
					String gas_style = object.getString("gas_style");
					String gas_type = object.getString("gas_type");
					String product_code = object.getString("product_code");
					String product_color = object.getString("product_color");
					String product_image = object.getString("product_image");
					String product_name = object.getString("product_name");
					String product_price = object.getString("product_price");
					// `product_num` is read as an int, so a non-numeric value also ends parsing at
					// that row.
					int product_num = object.getInt("product_num");

					KeDaSelectProduct prod = new KeDaSelectProduct(gas_style,
							gas_type, product_code, product_color,
							product_image, product_name, product_num,
							product_price);

					Log.e("选择的数据","jieguo:"+prod.toString());
					pro.add(prod);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Each registered listener sees the event first and their results are ignored; `super` still
	 * dispatches, so list scrolling and clicks keep working.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		for (MyOnTouchListener listener : onTouchListeners) {
			listener.dispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Adds to the list fed by `dispatchTouchEvent`; the same listener may be added more than once.
	 */
	public void registerMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
		onTouchListeners.add(myOnTouchListener);
	}

	public void unregisterMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
		onTouchListeners.remove(myOnTouchListener);
	}

	/**
	 * Slides the title bar on vertical drags. Events are ignored while an animation runs. A move
	 * step counts only when the horizontal change is under 8 px and the vertical change is over 8
	 * px. Upward steps hide a shown title; downward steps show a hidden one. It returns false so
	 * the event is never consumed.
	 */
	private boolean dispathTouchEvent(MotionEvent event) {

		// 判断动画是否已经结束，防止重复操作
		if (!mIsAnim) {

			int action = event.getAction();

			float x = event.getX();
			float y = event.getY();
			switch (action) {

			case MotionEvent.ACTION_DOWN:
				lastY = y;
				lastX = x;

				break;
			case MotionEvent.ACTION_MOVE:
				// Example: `lastY` 300, y 280, dX 2 gives dY 20 and an upward move, so a shown
				// title starts hiding.
				float dY = Math.abs(y - lastY);
				float dX = Math.abs(x - lastX);

				// The last point updates on every move, so each step is compared with the previous
				// move; a slow drag of steps under 8 px never triggers.
				boolean down = y > lastY ? true : false;
				lastY = y;
				lastX = x;
				isUp = dX < 8 && dY > 8 && !mIsTitleHide ? !down : false;
				isDown = dX < 8 && dY > 8 && mIsTitleHide ? down : false;

				if (isUp) {
					ObjectAnimator animator1 = ObjectAnimator.ofFloat(
							quick_title,
							"translationY",
							new float[] { 0.0F, -relay_title.getHeight() });
					animator1.setInterpolator(new AccelerateDecelerateInterpolator());

					animator1.setDuration(200L);

					animator1.start();
					// Added after `start()`, but it still receives the end callback that clears
					// `mIsAnim`.
					animator1.addListener(this);
					// When hiding, the top margin shrinks at once to the part of the title left
					// visible; when showing, it is restored in `onAnimationEnd`.
					setMarginTop(quick_title.getHeight()
							- relay_title.getHeight());
				} else if (isDown) {
					ObjectAnimator animator1 = ObjectAnimator.ofFloat(
							quick_title,
							"translationY",
							new float[] { -relay_title.getHeight(), 0.0F });
					animator1.setDuration(200L);
					animator1.setInterpolator(new AccelerateDecelerateInterpolator());

					animator1.start();
					animator1.addListener(this);
				} else {
					break;
				}

				// `mIsAnim` blocks further moves, so `isDown` keeps the value that started this
				// animation until `onAnimationEnd` reads it.
				mIsTitleHide = !mIsTitleHide;
				mIsAnim = true;

				break;
			default:
				break;
			}
		}
		return false;
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	/**
	 * After a show-animation, the list returns below the full title height; `mIsAnim` is cleared
	 * either way.
	 */
	@Override
	public void onAnimationEnd(Animator animation) {
		if (isDown) {
			setMarginTop(quick_title.getHeight());
		}
		mIsAnim = false;

	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	/**
	 * Registers the title-slide handler as the only listener set up in this class.
	 */
	private void initListener() {
		myOnTouchListener = new MyOnTouchListener() {

			@Override
			public boolean dispatchTouchEvent(MotionEvent ev) {
				return dispathTouchEvent(ev);
			}
		};
		registerMyOnTouchListener(myOnTouchListener);
	}

	/**
	 * Replaces the pull view's layout params with full width, height -1 (the `MATCH_PARENT` value)
	 * and the given top margin in px. With title 200 and bar 120, hiding sets a margin of 80.
	 */
	public void setMarginTop(int page) {
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, -1);
		layoutParam.setMargins(0, page, 0, 0);

		mPullToRefreshView3.setLayoutParams(layoutParam);
		mPullToRefreshView3.invalidate();
	}

	// 数据
	private String selectString = "";
	private String selectXL = "";
	private String selectLX = "";
	/**
	 * Raw series code sent by `Asynctest1` refreshes and by `GetXL_Async` as "sjbm"; it is set by
	 * the type list, the grid and `GetLX_Async`.
	 */
	private String selectLXCode = "";
	/**
	 * Sent as `xl_code` with each series-mode page; "" means no series filter.
	 */
	private String selectXLCode = "";
	// 弹出框的view
	private View clearView;
	// 两个linear对应的view
	private LinearLayout quickly_quanbu;
	private LinearLayout quickly_xilie;
	// 对应的文字和图标
	private TextView quickly_quanbu_text;
	private TextView quickly_xilie_text;
	private ImageView quickly_quanbu_img;
	private ImageView quickly_xilie_img;

	private TextView quickly_xilie_text_t;
	private ImageView quickly_xilie_img_t;
	// 列表
	private ListView quickly_leixing_list_t;
	private ListView quickly_xilie_list_t;
	// 弹出框两个点击的区域
	private LinearLayout quickly_quanbu_t;
	private LinearLayout quckly_xilie_t;
	// 重置
	private TextView quickly_chongzhi;
	private TextView quickly_queding;
	// 类型
	private ArrayList<HashMap<String, String>> leixingList = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> xilieList = new ArrayList<HashMap<String, String>>();
	// 适配器
	private XiLieAdapt XLAdapt = null;
	private LeiXingAdapt LXAdapt = null;
	/**
	 * True until `GetLX_Async` auto-selects the first type; `clickQuanBu` sets it back so the next
	 * type load selects again.
	 */
	private Boolean isFirst = true;

	private void initData() {

	}

	/**
	 * Inflates the filter popup once into `clearView`. The tab-bar views come from the activity
	 * layout, the popup's own views from `clearView`. `LXAdapt`/`XLAdapt` are set only when the
	 * type and series replies arrive.
	 */
	private void initPopuView() {
		clearView = LayoutInflater.from(QuickShopActivity.this).inflate(
				R.layout.quickly_type_popul, null);
		quickly_quanbu = (LinearLayout) findViewById(R.id.quickly_quanbu);
		quickly_xilie = (LinearLayout) findViewById(R.id.quickly_xilie);
		quickly_quanbu_text = (TextView) findViewById(R.id.quickly_quanbu_text);
		quickly_xilie_text = (TextView) findViewById(R.id.quickly_xilie_text);
		quickly_quanbu_img = (ImageView) findViewById(R.id.quickly_quanbu_img);
		quickly_xilie_img = (ImageView) findViewById(R.id.quickly_xilie_img);

		quickly_xilie_text_t = (TextView) clearView
				.findViewById(R.id.quickly_xilie_text_t);
		quickly_xilie_img_t = (ImageView) clearView
				.findViewById(R.id.quickly_xilie_img_t);

		quickly_leixing_list_t = (ListView) clearView
				.findViewById(R.id.quickly_leixing_list_t);
		quickly_xilie_list_t = (ListView) clearView
				.findViewById(R.id.quickly_xilie_list_t);
		quickly_quanbu_t = (LinearLayout) clearView
				.findViewById(R.id.quickly_quanbu_t);
		quckly_xilie_t = (LinearLayout) clearView
				.findViewById(R.id.quickly_xilie_t);
		quickly_chongzhi = (TextView) clearView
				.findViewById(R.id.quickly_chongzhi);
		quickly_queding = (TextView) clearView.findViewById(R.id.quickly_queding);
		// 适配器
		quickly_leixing_list_t.setAdapter(new LeiXingAdapt());
		quickly_xilie_list_t.setAdapter(new XiLieAdapt());

	}

	private void initPopuOnClick() {
		// The popup's "all" area, the reset button and the "all" tab all dismiss the popup and
		// clear every filter through `clickQuanBu`.
		quickly_quanbu_t.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				clickQuanBu();
			}
		});
		quickly_chongzhi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				clickQuanBu();

			}
		});

		// Confirm: the tab label becomes the type alone or "type-series" (e.g. "A" and "B" give
		// "A-B"). The tabs are restyled and page 1 is loaded for `selectLXCode` with
		// `selectXLCode`.
		quickly_queding.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				page_1 = 1;
				key_1 = "";
				if (MyUtil.isString(selectXL)) {
					selectString = selectLX;
				} else {
					selectString = selectLX + "-" + selectXL;
				}
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				quickly_xilie_text.setText(selectString);
				quickly_xilie_text.setTextColor(Color.parseColor("#ff5d5d"));
				quickly_xilie
						.setBackground(getResources().getDrawable(
								R.drawable.quick_label_selected_bg));
				quickly_xilie_img.setVisibility(View.GONE);
				quickly_quanbu_text.setTextColor(Color.parseColor("#000000"));
				quickly_quanbu.setBackground(getResources().getDrawable(
						R.drawable.quick_label_normal_bg));
				quickly_quanbu_img.setVisibility(View.GONE);
				Asynctest1 asy2 = new Asynctest1(selectLXCode);
				asy2.execute(0);
			}
		});
		quickly_quanbu.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				clickQuanBu();
			}
		});
		quickly_xilie.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The type list is fetched here only on first open while it is still empty.
				if (isFirst && leixingList.size() == 0) {
					new GetLX_Async().execute();
				}
				// Shows the placeholder header when nothing has been confirmed yet, otherwise the
				// confirmed label in highlight color.
				if (MyUtil.isString(selectString)) {
					quickly_xilie_img_t.setVisibility(View.VISIBLE);
					quickly_xilie_text_t.setTextColor(Color
							.parseColor("#000000"));
					quickly_xilie_text_t.setText("类型-系列");
				} else {
					quickly_xilie_img_t.setVisibility(View.GONE);
					quickly_xilie_text_t.setTextColor(Color
							.parseColor("#ff5d5d"));
					quickly_xilie_text_t.setText(selectString);
				}
				ShowDialog();

			}
		});

		quickly_leixing_list_t.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Picking a type clears the series choice and the series list, then refetches
				// series for the new type code.
				selectLX = leixingList.get(position).get("LXname");
				selectLXCode = leixingList.get(position).get("LXcode");
				LXAdapt.LXselectItem(position);
				xilieList.clear();
				selectXLCode = "";
				selectXL = "";
				new GetXL_Async().execute();

			}
		});

		quickly_xilie_list_t.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a series only records and highlights it; products load on confirm.
				selectXL = xilieList.get(position).get("XLname");
				selectXLCode = xilieList.get(position).get("XLcode");
				XLAdapt.XLselectItem(position);
			}
		});

	}

	// 点击全部按钮之后
	@SuppressLint("NewApi")
	private void clickQuanBu() {
		// Clears every filter, search key and both lists, restyles the tabs, then loads page 1
		// with empty series and `xl_code`. With `isFirst` true, the next type load auto-selects
		// again.
		page_1 = 1;
		key_1 = "";
		selectString = "";
		isFirst = true;
		selectXLCode = "";
		selectLXCode = "";
		selectLX = "";
		selectXL = "";
		xilieList.clear();
		leixingList.clear();
		quickly_xilie_text.setText("类型-系列");
		quickly_xilie_text.setTextColor(Color.parseColor("#000000"));
		quickly_xilie.setBackground(getResources().getDrawable(
				R.drawable.quick_label_normal_bg));
		quickly_xilie_img.setVisibility(View.VISIBLE);
		quickly_quanbu_text.setTextColor(Color.parseColor("#ff5d5d"));
		quickly_quanbu.setBackground(getResources().getDrawable(
				R.drawable.quick_label_selected_bg));
		quickly_quanbu_img.setVisibility(View.VISIBLE);
		Asynctest1 test = new Asynctest1(selectLXCode);
		test.execute(0);
	}

	/**
	 * A new focusable popup is built each time and dropped below the search bar; touches outside
	 * close it.
	 */
	private void ShowDialog() {
		popupWindow = new PopupWindow(clearView, ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(lin_search);
	}

	private class LeiXingAdapt extends BaseAdapter {

		@Override
		public int getCount() {
			return leixingList.size();
		}

		/**
		 * Stores the highlighted row and redraws. `itemNumLX` starts at 0, so the first row is
		 * highlighted before any pick.
		 */
		public void LXselectItem(int item) {
			itemNumLX = item;
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return leixingList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Default 0: a fresh `LeiXingAdapt` highlights row 0.
		 */
		private int itemNumLX;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHode hode = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(QuickShopActivity.this)
						.inflate(R.layout.quickly_popu_item, null);
				hode = new ViewHode();
				hode.text = (TextView) convertView.findViewById(R.id.text);
				hode.img = (ImageView) convertView.findViewById(R.id.img);
				hode.line_view = convertView.findViewById(R.id.line_view);
				hode.linea_quick = (LinearLayout) convertView
						.findViewById(R.id.linea_quick);
				convertView.setTag(hode);
			} else {
				hode = (ViewHode) convertView.getTag();
			}
			hode.text.setText(leixingList.get(position).get("LXname"));

			// The chosen type row gets a white background and red text and divider; other rows get
			// grey.
			if (itemNumLX == position) {
				hode.linea_quick.setBackgroundColor(Color.parseColor("#ffffff"));
				hode.text.setTextColor(Color.parseColor("#ff5e5e"));
				hode.img.setVisibility(View.GONE);
				hode.line_view.setBackgroundColor(Color.parseColor("#ff5e5e"));
			} else {
				hode.text.setTextColor(Color.parseColor("#000000"));
				hode.img.setVisibility(View.GONE);
				hode.line_view.setBackgroundColor(Color.parseColor("#DEDFE0"));
				hode.linea_quick.setBackgroundColor(Color.parseColor("#DEDFE0"));
			}
			return convertView;
		}
	}

	private class XiLieAdapt extends BaseAdapter {

		// 列表选中的第几个
		private int itemNumXL = -1;

		@Override
		public int getCount() {
			return xilieList.size();
		}

		/**
		 * Stores the highlighted row and redraws; -1 means no series is highlighted, as after each
		 * new `XiLieAdapt`.
		 */
		public void XLselectItem(int item) {
			Log.e("posi=", item + "*****");
			itemNumXL = item;
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return xilieList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHode hode = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(QuickShopActivity.this)
						.inflate(R.layout.quickly_popu_item, null);
				hode = new ViewHode();
				hode.text = (TextView) convertView.findViewById(R.id.text);
				hode.line_view = convertView.findViewById(R.id.line_view);
				hode.img = (ImageView) convertView.findViewById(R.id.img);
				convertView.setTag(hode);
			} else {
				hode = (ViewHode) convertView.getTag();
			}
			hode.text.setText(xilieList.get(position).get("XLname"));

			if (position == itemNumXL) {
				hode.text.setTextColor(Color.parseColor("#ff5e5e"));
				hode.img.setVisibility(View.VISIBLE);
				hode.line_view.setBackgroundColor(Color.parseColor("#ff5e5e"));
			} else {
				hode.text.setTextColor(Color.parseColor("#000000"));
				hode.img.setVisibility(View.GONE);
				hode.line_view.setBackgroundColor(Color.parseColor("#DEDFE0"));
			}

			return convertView;
		}
	}

	/**
	 * Row holder shared by both popup adapters; `XiLieAdapt` never sets or reads `linea_quick`.
	 */
	private class ViewHode {
		TextView text;
		ImageView img;
		LinearLayout linea_quick;
		View line_view;
	}

	/**
	 * 获取系列的信息，加载到列表中
	 */

	private class GetXL_Async extends AsyncTask<Void, Void, String> {

		/**
		 * Fetches series for the current `selectLXCode`. Rows are appended to `xilieList`, which
		 * callers clear first, and a new adapter resets the highlight to none.
		 */
		@Override
		protected String doInBackground(Void... params) {

			Map<String, String> map = new HashMap<String, String>();
			map.put("sjbm", selectLXCode);
			String result = HttpUtility.postUrl(URLinterface.URL+ URLinterface.ProduceXL, map);
			Log.e("系列返回数据", "参数"+map.toString()+"返回结果:" + result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result.equals("neterror")) {
				Toast.makeText(QuickShopActivity.this, "获取系列数据失败", 1000)
				.show();
			} else if (result.equals("{\"rows\":[]}")) {
				Toast.makeText(QuickShopActivity.this, "获取系列数据失败", 1000)
				.show();
			} else {
				JSONObject object;
				try {
					object = new JSONObject(result);
					JSONArray ja = object.getJSONArray("rows");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject object2 = ja.getJSONObject(i);
						HashMap<String, String> hashMap = new HashMap<String, String>();
						hashMap.put("XLcode", object2.getString("bm"));
						hashMap.put("XLname", object2.getString("mc"));
						xilieList.add(hashMap);
					}
					// A new adapter is made per reply, so `XLAdapt` always refers to the list's
					// current adapter.
					XLAdapt = new XiLieAdapt();
					quickly_xilie_list_t.setAdapter(XLAdapt);

				} catch (JSONException e) {
					e.printStackTrace();
				}


			}
		}

	}

	/**
	 * 获取类型的信息，加载到列表中
	 */

	private class GetLX_Async extends AsyncTask<Void, Void, String> {

		/**
		 * Fetches the type list and appends it to `leixingList`. On a success it always sets
		 * `selectLXCode` to the first row's code and loads page 1. On the first run it also
		 * highlights that row and fetches its series.
		 */
		@Override
		protected String doInBackground(Void... params) {

			Map<String, String> map = new HashMap<String, String>();
			String result = HttpUtility.postUrl(
					URLinterface.URL + URLinterface.ProduceLX, map);
			Log.e("类型返回数据", "返回结果:" + result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result.equals("neterror")) {
				Toast.makeText(QuickShopActivity.this, "获取类型数据失败", 1000).show();
			} else if (result.equals("{\"rows\":[]}")) {
				Toast.makeText(QuickShopActivity.this, "获取类型数据失败", 1000).show();
			} else {
				JSONObject object;
				try {

					object = new JSONObject(result);
					JSONArray ja = object.getJSONArray("rows");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject object2 = ja.getJSONObject(i);
						HashMap<String, String> hashMap = new HashMap<String, String>();
						hashMap.put("LXcode", object2.getString("series_code"));
						hashMap.put("LXname", object2.getString("series_name"));
						leixingList.add(hashMap);

					}
					LXAdapt = new LeiXingAdapt();
					quickly_leixing_list_t.setAdapter(LXAdapt);
					// Only the first successful load auto-selects index 0 and fetches its series;
					// `isFirst` then stays false until `clickQuanBu`.
					if (isFirst) {
						LXAdapt.LXselectItem(0);
						selectLX = leixingList.get(0).get("LXname");
						selectLXCode = leixingList.get(0).get("LXcode");
						new GetXL_Async().execute();
						isFirst = false;
					}
					
					// Runs on every success, so even later type reloads switch the product list
					// back to the first type.
					selectLXCode = ja.getJSONObject(0).getString("series_code");
					page_1 = 1;
					Asynctest1 test = new Asynctest1(selectLXCode);
					test.execute(0);


				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

	}

	/**
	 * 将选中的商品加入购物车
	 */
	class Join_OnClickListener implements OnClickListener {
		/**
		 * Copies the static selection into the local cart table, skipping ids `findByCode` already
		 * finds. It then empties the selection and posts a badge refresh.
		 */
		@Override
		public void onClick(View v) {
			for (int i = 0; i < xuanzhongshangpin_date.size(); i++) {
				Produce produce = (Produce) xuanzhongshangpin_date.get(i);
				// Duplicates are checked by product id only, so a product already in the table
				// keeps its stored values.
				boolean isExits = cur1.findByCode(produce.getId());
				if (!isExits) {
					cur1.insertProduce(produce.getName(), produce.getMode(),
							produce.getSize(), produce.getPice(),
							produce.getPic(), produce.getId(),
							produce.getNum(), produce.getIscheck());
				}
			}
			Toast.makeText(QuickShopActivity.this, "您所选物品已加入购物车",
					1000).show();
			xuanzhongshangpin_date.clear();
			new Thread(new myThread2()).start();

		}
	}

	/**
	 * 跳转购物车
	 */
	class Jinhuodan_OnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			Intent in = new Intent(QuickShopActivity.this,
					KuaiSuJinHuo_JinHuoDan.class);
			startActivity(in);
		}
	}

	/**
	 * 返回
	 */
	class Back_OnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}

	// 获取类型列表的网络请求
	class Asynctest extends AsyncTask<Integer, Integer, String> {

		/**
		 * Reloads the series list into `l_leixing` and returns "neterror" or a completion marker.
		 * `onPostExecute` swaps between the error panel and the list and makes sure the adapter
		 * exists.
		 */
		@Override
		protected String doInBackground(Integer... params) {
			Map<String, String> map1 = new HashMap<String, String>();
			String s = "";
			String jsonString1 = HttpUtility.postUrl(URLinterface.URL
					+ "query?proname=JJ0011", map1);
			if (jsonString1.equals("neterror")) {
				s = "neterror";
			} else {
				// `l_leixing` is replaced from the background thread by the parsed "rows".
				l_leixing.clear();
				l_leixing = JsonUtil.getList4JsonStringKey(jsonString1, "rows");
				s = "请求完成";
			}
			return s;

		}

		@Override
		protected void onPreExecute() {
			listview_changpingxinxi.setVisibility(View.VISIBLE);
			mPullToRefreshView3.setVisibility(View.VISIBLE);
			listview_changpingxinxi.setEnabled(false);
			progressBar_kuaisu_jinhuo.setFocusable(true);
			progressBar_kuaisu_jinhuo.setVisibility(View.VISIBLE);

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			listview_changpingxinxi.setEnabled(true);
			progressBar_kuaisu_jinhuo.setFocusable(false);
			progressBar_kuaisu_jinhuo.setVisibility(View.GONE);

			if (result.equals("neterror")) {
				netError.setVisibility(View.VISIBLE);
				listview_changpingxinxi.setVisibility(View.INVISIBLE);
				mPullToRefreshView3.setVisibility(View.INVISIBLE);
			} else {
				listview_changpingxinxi.setVisibility(View.VISIBLE);
				mPullToRefreshView3.setVisibility(View.VISIBLE);

				if (chanpingxinxi_adapt != null) {
					chanpingxinxi_adapt.notifyDataSetChanged();
				} else {
					Log.e("适配器加载", "加载适配器");
					chanpingxinxi_adapt = new Quick_Stock_Adapt();
					listview_changpingxinxi.setAdapter(chanpingxinxi_adapt);
				}
				lin_search.setVisibility(View.VISIBLE);
				butoom.setVisibility(View.VISIBLE);
				if (isleft.booleanValue() == true) {

				}
			}
		}

	}

	// 获取产品的信息
	class Asynctest1 extends AsyncTask<Integer, Integer, String> {

		/**
		 * Series code sent as `Series_Code`; the page comes from `page_1` when the task runs, not
		 * when it was created.
		 */
		private String ss;
		/**
		 * This task's own toast shadows the activity's `t_quick` and is only cancelled.
		 */
		Toast t_quick = new Toast(QuickShopActivity.this);

		Asynctest1(String s) {
			ss = s;

		}

		/**
		 * Returns "neterror", "nodate" (reply contains an empty "rows") or "ok". Only "ok"
		 * replaces `list_date_changpingxinxi_1`, from the background thread, for `onPostExecute`
		 * to merge.
		 */
		@Override
		protected String doInBackground(Integer... params) {

			Map<String, String> map = new HashMap<String, String>();

			map.put("Series_Code", ss);
			map.put("xl_code", selectXLCode);
			map.put("page", page_1 + "");
			String s = "";
			try {
				String agentCode = ((JSONObject) MyApplication.getUser_date()
						.get(0)).getString("DWDM");
				map.put("agent_code", agentCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonString = HttpUtility.postUrl(URI, map);

			Log.e("请求数据1", "参数:" + map + "结果:" + jsonString);
			Log.e("请求数据122", "接口:" + URI);
			if (jsonString.equals("neterror")) {
				s = "neterror";
			} else {
				// A substring test, so an empty "rows" array anywhere in the reply counts as no
				// data.
				if (jsonString.contains("\"rows\":[]")) {

					s = "nodate";

				} else {

					list_date_changpingxinxi_1.clear();
					list_date_changpingxinxi_1 = JsonUtil
							.getList4JsonStringKey(jsonString, "rows");
					s = "ok";
				}
			}
			return s;
		}

		@Override
		protected void onPreExecute() {
			listview_changpingxinxi.setEnabled(false);
			mPullToRefreshView3.setVisibility(View.VISIBLE);
			progressBar_kuaisu_jinhuo.setFocusable(true);
			progressBar_kuaisu_jinhuo.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressBar_kuaisu_jinhuo.setFocusable(false);
			progressBar_kuaisu_jinhuo.setVisibility(View.GONE);
			listview_changpingxinxi.setEnabled(true);

			t_quick.cancel();
			if (result.equals("neterror")) {
				// Steps the page back so the next footer pull retries it: a failed page 3 returns
				// to 2. A failed page 1 becomes 0, and the next pull asks for page 1 again.
				page_1 = page_1 - 1;
				isleft = false;
				netError.setVisibility(View.VISIBLE);
				mPullToRefreshView3.setVisibility(View.INVISIBLE);
				listview_changpingxinxi.setVisibility(View.INVISIBLE);
			} else if (result.equals("nodate")) {

				isleft = true;
				// An empty first page hides the pull view. An empty later page steps back, e.g. 4
				// to 3, keeping the rows already shown.
				if (page_1 == 1) {
					mPullToRefreshView3.setVisibility(View.INVISIBLE);
				} else {
					page_1 = page_1 - 1;
					mPullToRefreshView3.setVisibility(View.VISIBLE);
				}
				listview_changpingxinxi.setVisibility(View.VISIBLE);
				netError.setVisibility(View.GONE);
				Toast gt = Toast.makeText(QuickShopActivity.this, "暂无数据!", Toast.LENGTH_SHORT);
				gt.setGravity(Gravity.CENTER, 15, 0);
				gt.show();

			} else {

				listview_changpingxinxi.setVisibility(View.VISIBLE);
				mPullToRefreshView3.setVisibility(View.VISIBLE);
				netError.setVisibility(View.GONE);
				isleft = true;

				// Page 1 replaces the shown rows; later pages append.
				if (page_1 == 1) {
					list_date_changpingxinxi_2.clear();
				}
				list_date_changpingxinxi_2.addAll(list_date_changpingxinxi_1);

				if (chanpingxinxi_adapt != null) {
					chanpingxinxi_adapt.notifyDataSetChanged();
				} else {
					Log.e("适配器加载", "加载适配器");
					chanpingxinxi_adapt = new Quick_Stock_Adapt();
					listview_changpingxinxi.setAdapter(chanpingxinxi_adapt);
				}

			}
		}

	}

	// 获取产品的信息
	private class Asynctest_SelecProduct extends
			AsyncTask<Integer, Integer, String> {

		/**
		 * Search keyword, encoded once through `MyUtil.textToUrlCode` and sent as "Key" together
		 * with `page_2`.
		 */
		private String key = "";

		Asynctest_SelecProduct(String keys) {

			key = keys;

		}

		/**
		 * On success it returns the raw reply rather than a marker, so `onPostExecute` can detect
		 * an empty result by its text.
		 */
		@Override
		protected String doInBackground(Integer... params) {
			String s = "";

			Map<String, String> map = new HashMap<String, String>();
			Log.e("搜索guanjianzi数据", key);
			map.put("Key", MyUtil.textToUrlCode(key));
			map.put("page", page_2 + "");
			try {
				String agentCode = ((JSONObject) MyApplication.getUser_date()
						.get(0)).getString("DWDM");
				map.put("agent_code", agentCode);
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
			String jsonString = HttpUtility.postUrl(URI, map);
			Log.e("搜索请求", "参数:" + map + "接口" + URI + "结果:" + jsonString);
			// A reply that `MyUtil.isString` flags is treated the same as "neterror".
			if(MyUtil.isString(jsonString)||jsonString.equals("neterror")){
			    s = "neterror";
			}else {
				list_date_changpingxinxi_1 = JsonUtil.getList4JsonStringKey(
						jsonString, "rows");
				Log.e("*****************", "返回数据:"+ list_date_changpingxinxi_1.toString());
				s = ""+jsonString;
			}
			return s;

		}

		@Override
		protected void onPreExecute() {
			listview_changpingxinxi.setVisibility(View.VISIBLE);
			progressBar_kuaisu_jinhuo.setVisibility(View.VISIBLE);
			listview_changpingxinxi.setEnabled(false);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			progressBar_kuaisu_jinhuo.setVisibility(View.GONE);
			listview_changpingxinxi.setEnabled(true);
			if (result.equals("neterror")) {
				isleft = false;
				netError.setVisibility(View.VISIBLE);
				listview_changpingxinxi.setVisibility(View.INVISIBLE);

			} else {
				listview_changpingxinxi.setVisibility(View.VISIBLE);
				// A reply containing "[]}" shows a no-results toast; the (empty) page is still
				// merged below.
				if (result.contains("[]}")) {
					Toast toa = Toast.makeText(
							getApplication(),
							"没有相关数据!", 1000);
					toa.setGravity(Gravity.CENTER, 0, 0);
					toa.show();
				}
				if (page_2 == 1) {
					list_date_changpingxinxi_2.clear();
				}
				list_date_changpingxinxi_2.addAll(list_date_changpingxinxi_1);
				// Case 17 builds the adapter if needed, otherwise refreshes it.
				handler1.sendEmptyMessage(17);
			}
		}

	}

	/**
	 * Posts case 0 so the badge recount runs on the main thread.
	 */
	class myThread2 implements Runnable {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 0;
			handler1.sendMessage(message);
		}
	}

	/**
	 * Renders `list_date_changpingxinxi_2`. It remembers checked rows by position in `hashMap`,
	 * and each checkbox change adds or removes a `Produce` in the static `xuanzhongshangpin_date`,
	 * which the join button saves to the local cart.
	 */
	class Quick_Stock_Adapt extends BaseAdapter {

		public Quick_Stock_Adapt() {

		}

		@Override
		public int getCount() {
			return list_date_changpingxinxi_2.size();
		}

		@Override
		public Object getItem(int position) {
			return list_date_changpingxinxi_2.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private void dataChange(List list) {
			list_date_changpingxinxi_2 = list;
			notifyDataSetChanged();
		}

		/**
		 * Running count of check-ins minus check-outs from visible rows.
		 */
		public int selectNum = 0;

		// 这个HashMap很重要，它可以来存放Item的状态值
		private HashMap<Integer, String> hashMap = new HashMap<Integer, String>();
		private TextView title;
		private TextView pice;
		private TextView mode;
		private CheckBox check;
		private ImageView shangping;
		private TextView size;
		/**
		 * Binds one row: it rebuilds a `Produce` from the row's JSON, fills the texts and image,
		 * restores the checkbox from `hashMap`, then attaches a listener tied to this position and
		 * product.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHoler holer = null;
			if (convertView == null) {
				holer = new ViewHoler();
				view = getLayoutInflater().inflate(
						R.layout.quick_stock_list_item, null);
				holer.check = (CheckBox) view.findViewById(R.id.quick_ckeck);
				holer.title = (TextView) view.findViewById(R.id.title);
				holer.pice = (TextView) view.findViewById(R.id.pice);
				holer.mode = (TextView) view.findViewById(R.id.mode);
				holer.size = (TextView) view.findViewById(R.id.size);
				holer.shangping = (ImageView) view.findViewById(R.id.img_vie_quick_1);
				view.setTag(holer);
			}else {
				 view = convertView;
				 holer = (ViewHoler) view.getTag();
			}

		
			 // A new `Produce` with quantity 1 is made on every bind, so the object added on check
			 // is the one this bind created.
			 final Produce produce = new Produce();
			 produce.setNum(1);
			try {
				
				JSONObject array = (JSONObject) list_date_changpingxinxi_2	.get(position);
				produce.setId(array.getString("product_id").toString());
				produce.setName(array.getString("product_name").toString());
				produce.setPice(array.getString("product_price").toString());
				produce.setSize(array.getString("product_size").toString());
				produce.setMode(array.getString("product_code").toString());
				produce.setPic(array.getString("product_image").toString());
				produce.setNumnerType(array.getString("product_untl"));
				produce.setPack_memo(array.getString("pack_memo"));
				produce.setZdqdl(array.getString("zdqdl"));
				produce.setIscheck(0);
				
				holer.title.setText(produce.getName().toString());
				holer.pice.setText("¥ "+ MytabCursor.gs_Float(produce.getPice().toString()));
				holer.mode.setText("型号:" + produce.getMode().toString());
				// The size line is hidden when the value is null, the text "null" or "".
				if (produce.getSize()!=null&&!produce.getSize().equals("null")&&!produce.getSize().equals("")) {
					holer.size.setText("规格:" + produce.getSize().toString());
					holer.size.setVisibility(View.VISIBLE);
				}else {
					holer.size.setVisibility(View.GONE);
				}

			
				// Image paths containing "http" are used as is; others are appended to the product
				// photo base URL.
				if (produce.getPic().toString().contains("http")) {
				
					IMAGEUtils.displayImage(produce.getPic().toString(), 
							holer.shangping);
				} else {
					  IMAGEUtils.displayImage(URLinterface.Image_URL + "salsa/product_photo/" + produce.getPic().toString(), 
								holer.shangping);
				}
				
			
				} catch (JSONException e) {
				e.printStackTrace();
			}
			// Checked state is keyed by list position, so it stays with the position when the list
			// is rebuilt.
			String string = hashMap.get(Integer.valueOf(position));
			if (string == null) {
				holer.check.setChecked(false);
			} else {
				holer.check.setChecked(true);
			}

			holer.check.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Changes for positions outside the visible range are ignored; with rows 3–9
					// visible, a change reported for position 12 does nothing.
					int firstVisiblePosition = listview_changpingxinxi.getFirstVisiblePosition();
					int lastVisiblePosition = listview_changpingxinxi.getLastVisiblePosition();
					if (firstVisiblePosition <= position
							&& position <= lastVisiblePosition) {

						if (isChecked) {
							selectNum = selectNum + 1;
							
							
							xuanzhongshangpin_date.add(produce);
							

							try {
								String name = ((JSONObject) list_date_changpingxinxi_2.get(position)).getString("product_name").toString();
								
								// The product name is stored under the position, or a placeholder
								// if the row cannot be read; only the key's presence is checked
								// when binding.
								hashMap.put(Integer.valueOf(position), name);
								
							} catch (JSONException e) {
								e.printStackTrace();
								hashMap.put(Integer.valueOf(position), "数据异常");
							}
						} else {
							selectNum = selectNum - 1;

							xuanzhongshangpin_date.remove(produce);
							
							hashMap.remove(Integer.valueOf(position));
						}
					}
				}
			});

			return view;
		}
		 class ViewHoler {

			public CheckBox check;
			TextView title;
			TextView pice;
			TextView mode;
			ImageView shangping;
			TextView size;

		}
	}

}

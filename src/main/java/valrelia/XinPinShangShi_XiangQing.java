/*
 * Shows one product's detail screen. In onCreate it reads the product id, series code and line
 * code from the launching Intent, then starts two background tasks: one fetches the product record
 * and similar products, the other fetches detail images. The product task fills the price, title
 * and header image, enables the add-to-cart button and binds the similar-products grid; tapping a
 * similar item swaps product_id and series_codes and runs that task again. The cart button writes
 * the first product row into the local SQLite cart through MytabCursor. Dragging down while the
 * scroll view is at the top stretches the 16:9 header, which animates back on release.
 */
package valrelia;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.Help;
import com.shop.helputil.ImageBitmapUtil;
import com.shop.maintenance.MaintenanceImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import my_view.BannerFragment_danpinxiangqing;

import org.json.JSONException;
import org.json.JSONObject;

import utils.Exit_Util;
import utils.HttpUtility;
import utils.IMAGEUtils;
import utils.JsonUtil;
import utils.MyDatabaseHelper;
import utils.MyUtil;
import utils.MytabCursor;
import utils.Produce;
import utils.URLinterface;

/**
 * 单品进货  --详情展示页
 */
public class XinPinShangShi_XiangQing extends FragmentActivity {
	/**
	 * Despite its name this is a ListView; it holds the detail-image rows built by
	 * ProduceDetial_Asy, and a click opens MaintenanceImageView at that position.
	 */
	private ListView mGridview;
	private Button join_car;
	private MytabCursor cu;
	/**
	 * Product detail query, posted with product_id by Asynctest_Product.
	 */
	private String ChanPinXianqing_URL = URLinterface.URL + "query?proname=JJ0001";
	/**
	 * Similar-products query, posted with Series_Code and xl_code by Asynctest_Product.
	 */
	private String Leisi_URL = URLinterface.URL + "query?proname=JJ0020";
	private TextView danpinxiangqing_jiage, danpinxiangqing_xinghao,
			danpinxiangqing_guige, danpinxiangqing_biaoti;
	/**
	 * Rows of the detail response, assigned on the background thread; only element 0 is ever read,
	 * by the cart button and by onPostExecute.
	 */
	private List xiangqing_list_date;
	private GridView leisichanpin;
	private ImageView back_valrelia_xiangqing;
	private List leisi_list_data;
	/**
	 * Backs LeiSi_Adapt. It starts empty, so the grid shows nothing before the first load. Each
	 * Asynctest_Product run replaces it, and a similar-item click clears it first.
	 */
	private List leisi_date = new ArrayList();
	private SQLiteOpenHelper helper = null;
	/**
	 * Filled from Intent extras in onCreate; product_id and series_codes are overwritten when a
	 * similar product is tapped.
	 */
	private String product_id = "", Image_url = "", series_codes = "",
			xl_code = "", whileto = "";
	/**
	 * Becomes true only after the product task gets a non-error response; until then the cart
	 * button adds nothing.
	 */
	private boolean isGetAl = false;
	private DisplayMetrics metric;
	private ImageView topImageview;
	private ScrollView mScrollView;
	/**
	 * Y of the touch where stretching starts; it is recorded only while the scroll view sits at
	 * its top.
	 */
	private float mFirstPosition = 0;
	/**
	 * Once true, later moves keep stretching even if scrollY leaves 0, until ACTION_UP resets it.
	 */
	private Boolean mScaling = false;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int whatString = msg.what;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because window features have to be requested before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Exit_Util.getInstance().addActivity(this);
		setContentView(R.layout.valrelia_xiangqing);
		helper = new MyDatabaseHelper(this);
		// The writable database opened here serves every cart lookup and write; helper is closed
		// in onDestroy.
		cu = new MytabCursor(helper.getWritableDatabase());
		Intent inin = getIntent();
		product_id = inin.getStringExtra("bianhao");
		series_codes = inin.getStringExtra("series_code");
		xl_code = inin.getStringExtra("xl_code");
		whileto = inin.getStringExtra("while");
		init();
		// The cart stays disabled and grey until Asynctest_Product succeeds and re-enables it.
		join_car.setClickable(false);
		join_car.setBackgroundResource(R.color.view);
		// The int argument is not read by doInBackground.
		Asynctest_Product qaz = new Asynctest_Product();
		qaz.execute(0);
		
		// Must run before ProduceDetial_Asy finishes, because its no-rows branch iterates
		// imageList.
		setDefaultData();
		ProduceDetial_Asy proAsy = new ProduceDetial_Asy();
		proAsy.execute();
		/*
		 * 返回
		 */
		back_valrelia_xiangqing
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (whileto.equals("")) {
							finish();
						} else if (whileto.equals("danpin")) {
							finish();
						} else if (whileto.equals("main")) {
							finish();
						}
					}
				});
		/*
		 * 类似产品的点击事件
		 */
		leisichanpin.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					// Takes the tapped product's id and series code. xl_code is kept, so the next
					// similar-products query uses the same line code.
					product_id = ((JSONObject) leisi_date.get(position))
							.getString("product_id").toString();
					series_codes = ((JSONObject) leisi_date.get(position))
							.getString("series_code").toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Empties the list the adapter reads until the new response replaces it.
				leisi_date.clear();
				new Asynctest_Product().execute(0);
			}

		});

		/*
		 * 加入购物车按钮点击事件
		 */
		join_car.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Produce product = new Produce();
				try {
					// Nothing is added before a successful load, or when the detail response had
					// no rows.
					if (isGetAl && xiangqing_list_date.size() > 0) {

						product.setName(((JSONObject) xiangqing_list_date
								.get(0)).getString("product_name").toString());// 商品名
						product.setId(((JSONObject) xiangqing_list_date.get(0))
								.getString("product_id").toString());// 商品id
						product.setMode(((JSONObject) xiangqing_list_date
								.get(0)).getString("product_code").toString());// 型号
						product.setSize(((JSONObject) xiangqing_list_date
								.get(0)).getString("product_size").toString());// 规格
						product.setPice(((JSONObject) xiangqing_list_date
								.get(0)).getString("product_price").toString());// 单价
						product.setPic(((JSONObject) xiangqing_list_date.get(0))
								.getString("product_image").toString());// 图片路径
						product.setNumnerType(((JSONObject) xiangqing_list_date
								.get(0)).getString("product_untl").toString());// 单位
						product.setPack_memo(((JSONObject) xiangqing_list_date
								.get(0)).getString("pack_memo").toString());// 包装
						product.setNum(1);// 数量为一
						product.setIscheck(1);// 默认选中
						// The lookup by product id chooses between update and insert, so this
						// button does not insert a product that is already in the cart.
						boolean isExits = cu.findByCode(product.getId());
						if (isExits) {
							//更新
							cu.update(product.getId(), 1);
							Toast rr1 = Toast
									.makeText(getApplication(), "该商品已存在购物车",
											1000);
							rr1.setGravity(Gravity.CENTER, 0, 0);
							rr1.show();
						} else {
							// Only these eight values are passed; the unit and packing note set
							// above stay on the Produce object.
							cu.insertProduce(
									product.getName(),// 商品名
									product.getMode(),// 型号
									product.getSize(), // 规格
									product.getPice(), // 单价
									product.getPic(),// 图片路径
									product.getId(), // id
									product.getNum(), // 数量
									product.getIscheck());// 是否被选中
							Toast rr = Toast.makeText(getApplication(),
									"商品已加入购物车", 2000);
							rr.setGravity(Gravity.CENTER, 0, 0);
							rr.show();
						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

		// Metrics are captured once; both the resting header size and the stretch math use
		// widthPixels.
		metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);

		ViewGroup.LayoutParams lp = topImageview.getLayoutParams();
		lp.width = metric.widthPixels;
		// Keeps 16:9 with integer division: a 1080 px wide screen gives 1080*9/16 = 607 px.
		lp.height = metric.widthPixels * 9 / 16;
		topImageview.setLayoutParams(lp);

		mScrollView.setOnTouchListener(new View.OnTouchListener() {

			@SuppressWarnings("deprecation")
			@SuppressLint({ "ClickableViewAccessibility", "NewApi" })
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ViewGroup.LayoutParams lp = topImageview.getLayoutParams();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
					// The start point is re-recorded only when not already scaling and the content
					// is at the top; otherwise the move falls through to normal scrolling.
					if (!mScaling) {
						if (mScrollView.getScrollY() == 0) {
							mFirstPosition = event.getY();// 滚动到顶部时记录位置，否则正常返回
						} else {
							break;
						}
					}

					// Dragging 100 px below the start gives distance 60, so on a 1080 px screen
					// the header becomes 1140 x 641.
					int distance = (int) ((event.getY() - mFirstPosition) * 0.6); // 滚动距离乘以一个系数
					// An upward drag from the start point never shrinks the header.
					if (distance < 0) // 当前位置比记录位置要小，正常返回
					{
						break;
					}
					mScaling = true;
					lp.width = metric.widthPixels + distance;
					lp.height = (metric.widthPixels + distance) * 9 / 16;
					topImageview.setLayoutParams(lp);
					// Consuming the move keeps the ScrollView from scrolling while the header
					// stretches.
					return true;
				case MotionEvent.ACTION_UP:
					// Release ends scaling and animates the header back to its resting size.
					mScaling = false;
					replyImage();
					break;
				default:
					break;
				}

				return false;
			}
		});

		
		mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The image list travels through a static field of ImageBitmapUtil; only position
				// and mkey go in the Intent.
				ImageBitmapUtil.ProductDeteilsImage = addPhoto();
				Intent intent = new Intent(XinPinShangShi_XiangQing.this,MaintenanceImageView.class);
				intent.putExtra("position", position+"");
				// The key tells the viewer whether the list holds bundled drawables or server
				// images.
				if (isNull) {
					intent.putExtra("mkey", "productce");
				} else {
					intent.putExtra("mkey", "product");
				}
				startActivity(intent);
			}
		});

	}
	/**
	 * Builds the viewer list under the key "item". In fallback mode each bundled drawable is
	 * decoded to a Bitmap; otherwise each full-size image_path URL is stored as a String. The
	 * value type therefore differs by mode.
	 */
	private List<Map<String,Object>> addPhoto(){
		Resources res =   getResources();
		List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
		if (isNull) {
			for (int i = 0; i < imageList.size(); i++) {
				Map<String,Object> map  =new HashMap<String,Object>();
				map.put("item", BitmapFactory.decodeResource(res, imageList.get(i)));
				list.add(map);
			}
			return  list;
		}
		for (int i = 0; i < mList.size(); i++) {
			Map<String, Object> map  =new HashMap<String,Object>();
			map.put("item", mList.get(i).get("image_path"));
			list.add(map);
		}
		return  list;
	}
	/**
	 * Must run after setContentView and before onCreate attaches listeners to these fields.
	 */
	private void init() {
		mGridview = (ListView) findViewById(R.id.xiangqing_mgridview);
		join_car = (Button) findViewById(R.id.join_car);
		danpinxiangqing_jiage = (TextView) findViewById(R.id.danpinxiangqing_jiage);
		danpinxiangqing_xinghao = (TextView) findViewById(R.id.danpinxiangqing_xinghao);
		danpinxiangqing_guige = (TextView) findViewById(R.id.danpinxiangqing_guige);
		danpinxiangqing_biaoti = (TextView) findViewById(R.id.danpinxiangqing_biaoti);
		leisichanpin = (GridView) findViewById(R.id.leisichanpin);
		back_valrelia_xiangqing = (ImageView) findViewById(R.id.back_valrelia_xiangqing);
		topImageview = (ImageView) findViewById(R.id.product_imageview);
		mScrollView = (ScrollView) findViewById(R.id.scroll_danpin_xiangqing);
	}

	
	/**
	 * Animates the header from its current stretched size back to full width by 9/16 over 200 ms.
	 * Each frame interpolates linearly: with w=1140 and newW=1080, cVal 0.5 gives 1140-60*0.5 =
	 * 1110.
	 */
	@SuppressLint("NewApi")
	public void replyImage() {
		final ViewGroup.LayoutParams lp = topImageview.getLayoutParams();
		final float w = topImageview.getLayoutParams().width; // 图片当前宽度
		final float h = topImageview.getLayoutParams().height; // 图片当前高度
		final float newW = metric.widthPixels; // 图片原宽度
		// Integer math runs before the float conversion: 1080*9/16 = 607.
		final float newH = metric.widthPixels * 9 / 16;// 图片原高度

		// An animator with no target object just drives a value from 0 to 1; the listener applies
		// it to the layout params.
		ValueAnimator anim = ObjectAnimator
				.ofFloat(new float[] { 0.0F, 1.0F }).setDuration(200);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float cVal = (Float) animation.getAnimatedValue();
				lp.width = (int) (w - (w - newW) * cVal);
				lp.height = (int) (h - (h - newH) * cVal);
				topImageview.setLayoutParams(lp);
			}
		});
		anim.start();
	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
			}
		}
		// Every key, Back included, is passed on to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (helper != null) {
			helper.close();
		}
	}

	
	/**
	 * Adapter with a single page showing a banner fragment built from Image_url. POSITION_NONE
	 * makes notifyDataSetChanged recreate the page, and because getCount is 1, position % 2 is
	 * always 0.
	 */
	class MyViewPagerAdapter1 extends FragmentPagerAdapter {

		public MyViewPagerAdapter1(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			BannerFragment_danpinxiangqing bannerFragment = new BannerFragment_danpinxiangqing(
					Image_url);
			Bundle bundle = new Bundle();
			bundle.putInt("position", position % 2);
			bannerFragment.setArguments(bundle);
			Toast.makeText(XinPinShangShi_XiangQing.this, Image_url, 1000)
					.show();
			return bannerFragment;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return 1;
		}

	}

	/**
	 * Bundled fallback images, indexed by list position when isNull is true.
	 */
	private List<Integer> imageList =null;
	private void setDefaultData(){
		imageList = new ArrayList<Integer>();
		imageList.add(R.drawable.home_photo_2_10px);
		imageList.add(R.drawable.home_photo_1_10px);
		imageList.add(R.drawable.filloutindent_photo);
	}

	/**
	 * 填充数据，设置适配器
	 */
	private void  setGridView(List<Map<String,String>>  list){
		
		int  size  = list.size();
		homeGridViewAdapter   adapter  = new homeGridViewAdapter(list);
		mGridview.setAdapter(adapter);
		// Runs after setAdapter so the adapter's rows exist when the list height is set.
		MyUtil.setListViewHeight(mGridview);
	}
	/**
	 * Detail-image rows holding image_path (full size) and min_path (thumbnail). Only
	 * ProduceDetial_Asy appends to it; it is never cleared.
	 */
	private List<Map<String, String>> mList = new ArrayList<Map<String,String>>();
	private List detialImg ;
	/**
	 * Posts product_id to the detail-image endpoint; the string "neterror" from HttpUtility marks
	 * failure. detialImg is parsed on the background thread and read in onPostExecute on the UI
	 * thread.
	 */
	class ProduceDetial_Asy extends AsyncTask<Integer, Integer, String>{
		protected String doInBackground(Integer... params) {
			String jsonString = "";
			Map<String, String> map = new HashMap<String, String>();
			map.put("product_id", product_id);
			jsonString = HttpUtility.postUrl(URLinterface.URL + URLinterface.ProduceDetialImg, map);
			if (jsonString.equals("neterror")) {
				return "neterror";
			}
			detialImg = JsonUtil.getList4JsonStringKey(jsonString, "rows");
			Log.e("效果图返回的结果", "jsonString="+jsonString+"长度"+detialImg.size()+"内容"+detialImg);
			return jsonString;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// On a network error the list is not populated and no adapter is set.
			if (result.equals("neterror")) {
				isNull = false;
			}else {
				// With no rows, one placeholder per bundled drawable (three) is added so the
				// adapter can show imageList; the "image" path values are never loaded.
				if (detialImg.size() == 0) {
					isNull = true;
					for (int i = 0; i < imageList.size(); i++) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("image_path", "image");
						map.put("min_path", "默认数据");
						mList.add(map);
					}
				}else {
					isNull = false;
					for (int i = 0; i < detialImg.size(); i++) {
						JSONObject jsb = (JSONObject) detialImg.get(i);
						Map<String, String> map = new HashMap<String, String>();
						try {
							// Both paths get the image base URL prefix; if a key is missing, the
							// row is still added with whatever was put before the exception.
							map.put("image_path", URLinterface.Image_URL+jsb.getString("max_path"));
							map.put("min_path", URLinterface.Image_URL+jsb.getString("min_path"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						mList.add(map);
					}
				}
				setGridView(mList);	
			}
		}
	}
	/**
	 * True when the server returned no detail images; it switches the adapter, addPhoto and the
	 * viewer key to bundled drawables.
	 */
	private  boolean isNull = false;
	//Listview的适配器
	class homeGridViewAdapter extends BaseAdapter{
		
		private List<Map<String,String>> list = new ArrayList<Map<String,String>>();

		public homeGridViewAdapter(List<Map<String, String>> list) {
			super();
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
		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the row's holder through the view tag. In fallback mode position indexes
			// imageList, which matches the three placeholders added to mList.
			ViewHode  hodle = null;
			if (convertView == null) {
				hodle = new ViewHode();
				convertView = LayoutInflater.from(XinPinShangShi_XiangQing.this)
						.inflate(R.layout.home_mgridview_item, null);
				hodle.introduce_img = (ImageView) convertView
						.findViewById(R.id.mgridview_imageview);
				convertView.setTag(hodle);
			} else {
				hodle = (ViewHode) convertView.getTag();
			}
           if (isNull) {
        	   hodle.introduce_img.setBackground(getResources().getDrawable(imageList.get(position)));
		   } else {
			   Log.e("执行网络图片", "***********");
			   // List rows load the thumbnail; full-size paths go to the viewer through addPhoto.
			   IMAGEUtils.displayImage(list.get(position).get("min_path"), hodle.introduce_img);
		   }
			return convertView;
		}
		
		private class ViewHode{
			private ImageView introduce_img;
		}
		
	}
	/**
	 * 加载商品详情和类似商品的数据
	 */
	class Asynctest_Product extends AsyncTask<Integer, Integer, String> {

		@Override
		protected String doInBackground(Integer... params) {
			// Both requests are always made. Only the detail response's "neterror" turns the
			// result into a failure; the similar response is parsed whatever it is.
			Map<String, String> map = new HashMap<String, String>();
			map.put("product_id", product_id);
			String jsonString = HttpUtility.postUrl(ChanPinXianqing_URL, map);
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("Series_Code", series_codes);
			maps.put("xl_code", xl_code);
			String leisiJsonString = HttpUtility.postUrl(Leisi_URL, maps);
			if (jsonString.equals("neterror")) {
				return "neterror";
			} else {
				xiangqing_list_date = JsonUtil.getList4JsonStringKey(jsonString,
						"rows");
				leisi_date = JsonUtil.getList4JsonStringKey(leisiJsonString,
						"rows");
				Log.e("类似产品返回", "参数=" + maps + "返回=" + leisiJsonString);
				return jsonString;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result.equals("neterror")) {
				isGetAl = false;
			} else {
				// Success enables the cart even when the detail rows are empty; the click
				// handler's size check then stops any insert.
				join_car.setClickable(true);
				join_car.setBackgroundResource(R.color.green);
				isGetAl = true;
				if (xiangqing_list_date.size() > 0) {
					try {
						// The displayed price comes from type_sales through gs_Float, while the
						// cart stores product_price.
						danpinxiangqing_jiage.setText("¥"
								+ MytabCursor.gs_Float((((JSONObject) xiangqing_list_date
										.get(0)).getString("type_sales")
										.toString())));
						danpinxiangqing_biaoti
								.setText(((JSONObject) xiangqing_list_date
										.get(0)).getString("product_name")
										.toString()
										+ " "
										+ ((JSONObject) xiangqing_list_date
												.get(0)).getString(
												"product_size").toString()
										+ " "
										+ ((JSONObject) xiangqing_list_date
												.get(0)).getString(
												"product_code").toString());
						// Kept for the header image below and for the banner adapter.
						Image_url = ((JSONObject) xiangqing_list_date.get(0))
								.getString("product_image").toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// 图片加载
				IMAGEUtils.displayImage(URLinterface.Image_URL + "salsa/product_photo/" + Image_url , topImageview );
				// 类似产品适配器
				leisichanpin.setFocusable(false);
				// A fresh adapter on each load; it reads leisi_date directly, so it sees the list
				// that was just parsed.
				leisichanpin.setAdapter(new LeiSi_Adapt());
				// A fixed height from the children lets the grid show all its rows inside the
				// scroll view.
				setListViewHeightBasedOnChildren(leisichanpin);
				// Returns to the top after the content changes, including after a tapped similar
				// product loads.
				mScrollView.scrollTo(0, 0);// 设置 scrollView 初始位置

			}

		}

		/**
		 * Every item is measured with an unspecified size, and the first item of each row of three
		 * is added up. For example, 4 or 6 items of 200 px give 400 px, which is two rows when
		 * items sit three to a row.
		 */
		public void setListViewHeightBasedOnChildren(GridView listView) {
			// 获取GridView对应的Adapter
			ListAdapter listAdapter = listView.getAdapter();
			if (listAdapter == null) {
				return;
			}
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				// measure(0, 0) passes a spec equal to MeasureSpec UNSPECIFIED with size 0.
				listItem.measure(0, 0); // 计算子项View 的宽高
				if (i % 3 == 0) {
					totalHeight += listItem.getMeasuredHeight(); // 统计每行首个子项的高度
				}
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();

			// No spacing or padding is added, so the height is only the sum of the row heights.
			params.height = totalHeight;
			listView.setLayoutParams(params);
		}
	}

	

	/**
	 * Reads leisi_date live, so replacing or clearing that list changes getCount at the next
	 * layout.
	 */
	public class LeiSi_Adapt extends BaseAdapter {

		private HashMap<Integer, String> hashMap = new HashMap<Integer, String>();

		@Override
		public int getCount() {
			return leisi_date.size();
		}

		@Override
		public Object getItem(int position) {
			return leisi_date.get(position);

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View CurrentView, ViewGroup parent) {
			View view = CurrentView;
			ViewHoler holer = null;
			if (CurrentView == null) {
				holer = new ViewHoler();
				view = getLayoutInflater().inflate(
						R.layout.leisichanpin_gridview_item, null);
				holer.leisi_name = (TextView) view
						.findViewById(R.id.leisi_name);
				holer.leisi_pice = (TextView) view
						.findViewById(R.id.leisi_pice);
				holer.leisi_img = (ImageView) view.findViewById(R.id.leisi_img);
				view.setTag(holer);
			} else {
				holer = (ViewHoler) view.getTag();
			}
			try {
				holer.leisi_name.setText(((JSONObject) leisi_date.get(position))
						.getString("product_name").toString());
				// Unlike the header, the price here uses product_price, read with get() and then
				// formatted by gs_Float.
				holer.leisi_pice.setText("¥"
						+ MytabCursor.gs_Float(((JSONObject) leisi_date.get(position))
								.get("product_price").toString()));
				// The image URL is built the same way as the header image: base URL, product_photo
				// folder, then product_image.
				IMAGEUtils.displayImage(URLinterface.Image_URL +
		                "salsa/product_photo/" +
		                ((JSONObject)leisi_date.get(position)).getString("product_image").toString(),
		                 holer.leisi_img
		                );
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return view;
		}

		// 缓存子项控件
		public class ViewHoler {

			TextView leisi_name;
			TextView leisi_pice;
			ImageView leisi_img;

		}
	}

	// 检测水平方向滚动到底的触摸监听
	class TouchListenerImpl implements View.OnTouchListener {
		/**
		 * Counts moves that reach the right edge and wraps back to 0 on the second.
		 */
		int i = 0;

		@Override
		public boolean onTouch(View v, MotionEvent ev) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE: {
				int scrollY = v.getScrollY();
				// 得到X轴的滚动距离，注意是滚动距离，可以理解为偏移量
				int scrollX = v.getScrollX();
				// 容器的高度
				int buttom = v.getHeight();
				// 容器的宽度
				int right = v.getWidth();

				// The measured child is always mScrollView's first child, whichever view v is.
				int childheight = mScrollView.getChildAt(0).getMeasuredHeight(); // 获取子容器的高
				int childWidth = mScrollView.getChildAt(0).getMeasuredWidth(); // 获取子容器的宽
				int Y = scrollX + right;
				// The right edge is reached when offset plus visible width equals the child width,
				// for example 400 + 680 = 1080.
				if (Y == childWidth) {// 水平方向已经触底
					i++;
					if (i >= 2) {
						i = 0;
					}
				}
			}
			break;
			}
			// Returning false lets the view still handle the touch itself.
			return false;
		}
	}

}

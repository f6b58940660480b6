/*
 * Shows a paged list of products fetched from a server, with a popup filter by type (LX) and
 * series (XL), a keyword search run in another activity, pull-to-refresh and pull-to-load-more,
 * and a title bar that slides away on vertical swipes. Three loaders (Asynctest_NewProduct for
 * browsing, Asynctest_SelecProduct for keywords, Asynctest_SelecProduct_F for a series code) all
 * post to DanPin_URL, parse "rows" in the background and, on the UI thread, replace or extend
 * produce_alldate, which backs NewProduct_Adapt. page counts browse pages and pages counts search
 * pages, and select_key decides which one a footer pull advances. Types must load before series:
 * GetLX_Async starts GetXL_Async for the first type, and each series load then reloads the
 * products with the chosen codes.
 */
package syratro;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.iDengBao.PlaceOrder.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvatix.Quickly_Search;

import my_view.Mylist;
import my_view.PullToRefreshView;
import my_view.PullToRefreshView.OnFooterRefreshListener;
import my_view.PullToRefreshView.OnHeaderRefreshListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.Exit_Util;
import utils.HttpUtility;
import utils.IMAGEUtils;
import utils.JsonUtil;
import utils.MyApplication;
import utils.MyUtil;
import utils.MytabCursor;
import utils.URLinterface;

import ralvevio.ProductDetial;

/**
 * Implements AnimatorListener so the title slide animations can clear mIsAnim when they end, and
 * the two pull-view listener interfaces so the pull view can report header and footer pulls back
 * here.
 */
public class ProductActivity extends Activity implements    //公司产品
		AnimatorListener,OnHeaderRefreshListener,OnFooterRefreshListener{
	/**
	 * Endpoint shared by all three product loaders; each adds its own filter fields as POST
	 * parameters.
	 */
	private String DanPin_URL=URLinterface.URL+"query?proname=JJ0001";
	private Mylist listview_valrelia;
	private NewProduct_Adapt adapter=new NewProduct_Adapt();
	/**
	 * Holds only the last page parsed; each loader clears and reassigns it in doInBackground,
	 * while the list itself renders produce_alldate.
	 */
	private List produce_date=new ArrayList();
	/**
	 * Rows currently shown, accumulated across pages; a loader clears it first when its page
	 * counter is 1, otherwise appends to it.
	 */
	private List produce_alldate=new ArrayList();
	/**
	 * Browse page sent as "page" by Asynctest_NewProduct, starting at 1.
	 */
	private int page=1;
	/**
	 * Search page sent as "page" by both search loaders, reset to 1 whenever a new search starts.
	 */
	private int pages=1;
	private RelativeLayout netError;
	private TextView reAsyn;
	private String TYPE_URL=URLinterface.URL+"query?proname=JJ0011";
	/**
	 * Backs popupWindowAdpater, one map per entry with a "series_name" key.
	 */
	private List<Map<String, String>> typeList=new ArrayList<Map<String,String>>();
	/**
	 * Empty means browse mode; a non-empty value makes a footer pull load the next search page
	 * with this value as the keyword.
	 */
	private String select_key="";
	
	private PullToRefreshView mPullToRefreshView2;
	/**
	 * Sent by a footer pull; the handler treats it as "load the next page".
	 */
	protected static final int REFRESHINGs = 0;
	/**
	 * Sent by a header pull; the handler treats it as "reload from page 1".
	 */
	protected static final int LOADMOREINGs = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	//创建 初始化操作
		// Window features must be requested before setContentView installs the content, so this
		// precedes it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Exit_Util.getInstance().addActivity(this);
		setContentView(R.layout.xinpinshangshi_activity);
		// Order matters: init and initPopuView look up the views that the listeners below and
		// initPopuOnClick attach to, so both must run first.
		init();
		initPopuView();
		initPopuOnClick();
		initListener();
		// With isFirst still true, a successful type load selects the first type, which starts the
		// series load and then the first product load; the initial list depends on this chain.
		new GetLX_Async().execute();	//获取数据类型信息
		mPullToRefreshView2.setOnHeaderRefreshListener(this);
		mPullToRefreshView2.setOnFooterRefreshListener(this);
		listview_valrelia.setOnItemClickListener(new OnItemClickListener() {

			@SuppressLint("ResourceAsColor") @Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Storing the position and setting the adapter again rebinds every row, so only
				// the tapped row gets the highlight background.
				adapter.setSetItem(position);
				listview_valrelia.setAdapter(adapter);	//更改点击选中颜色 view 
				String qq = "";
				String nn = "";
				String xl_code = "";
				// If one key is missing, getString throws and the later values stay empty strings;
				// for example a missing "series_code" leaves both nn and xl_code as "", and the
				// detail screen still opens.
				try {
					qq = ((JSONObject) produce_alldate.get(position)).getString("product_id").toString();	//获取公司产品参数
					nn = ((JSONObject) produce_alldate.get(position)).getString("series_code").toString();
					xl_code = ((JSONObject) produce_alldate.get(position)).getString("xl_code").toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String product_id=qq;
				// The product id travels under two extras, "bianhao" and "product_id", and "while"
				// is always "danpin" from this screen.
				Intent intoto=new Intent(ProductActivity.this,ProductDetial.class);
				intoto.putExtra("bianhao", qq);
				intoto.putExtra("series_code", nn);
				intoto.putExtra("while", "danpin");
				intoto.putExtra("xl_code", xl_code);
				intoto.putExtra("product_id",product_id);
				startActivity(intoto);
			}
		});
		xinpin_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Retries the browse load with the current page value, so after a failed footer load it
		// asks for that same page again.
		reAsyn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Asynctest_NewProduct ad=new Asynctest_NewProduct();
				ad.execute(0);
			}
		});
		
		//动画
		startBlack=AnimationUtils.loadAnimation(this, R.anim.black_lowput);
		endBlack=AnimationUtils.loadAnimation(this, R.anim.black_lowout);
		startWrite=AnimationUtils.loadAnimation(this, R.anim.start_write_alph);
		endWrite=AnimationUtils.loadAnimation(this, R.anim.end_write_alph);
		final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		xinpin_lin_search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ProductActivity.this,Quickly_Search.class);
				// The request code 11107 is matched in onActivityResult together with result code
				// 11103.
				startActivityForResult(intent,11107);
			}
		});
	}
	
	/**
	 * Caches the views the loaders touch (progress bar, error panel, list); it must run before any
	 * loader executes.
	 */
	private void init() {	//初始化 组件信息
		reAsyn=(TextView) findViewById(R.id.product_neterror_button);
		netError=(RelativeLayout) findViewById(R.id.product_neterror);
		xinpinshangshi_bar=(ProgressBar) findViewById(R.id.xinpinshangshi_bar);
		text_sousuo=(TextView) findViewById(R.id.text_sousuo);
		mPullToRefreshView2 = (PullToRefreshView) findViewById(R.id.valrelia_shuaxin);
		listview_valrelia=(Mylist) findViewById(R.id.listview_valrelia);
		blackView=findViewById(R.id.product_black_view);
	}
	
	private ProgressBar xinpinshangshi_bar;
	private TextView text_sousuo;
	private View blackView;
	
	//--------上拉加载 及 下拉刷新---------
	@Override
	public void onFooterRefresh(PullToRefreshView view) {	//上拉加载
		// The load starts one second after the pull, and the footer spinner is dismissed on its
		// own timer after one second, not when the load finishes.
		Message msg = Message.obtain();
		msg.what = REFRESHINGs;
		handler.sendMessageDelayed(msg, 1000);
		mPullToRefreshView2.postDelayed(new Runnable() {
            @Override
            public void run() {
            	mPullToRefreshView2.onFooterRefreshComplete();
            }
        }, 1000);
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {	//下拉刷新
		// The reload is posted after two seconds but the header spinner closes after one, with a
		// timestamp label, so the spinner is gone before the request starts.
		Message msg = Message.obtain();
		msg.what = LOADMOREINGs;
		handler.sendMessageDelayed(msg, 2000);
		mPullToRefreshView2.postDelayed(new Runnable() {
            @Override
            public void run() {
            	 mPullToRefreshView2.onHeaderRefreshComplete("更新于:"
	                        + new Date().toLocaleString());
            }
        }, 1000);
	}
	/**
	 * Created on the main thread during activity construction, so handleMessage runs there and the
	 * AsyncTasks below are started from the main thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESHINGs:
				listview_valrelia.setFocusable(false);
				// Example: after a keyword search select_key is "abc" and pages goes 1 to 2 with
				// the keyword query repeated; in browse mode page goes 1 to 2 with the current
				// type and series codes.
				if(select_key.equals("")){
					page++;
					Asynctest_NewProduct ad=new Asynctest_NewProduct();
					ad.execute(0);
				}else{
					pages++;
					new Asynctest_SelecProduct(select_key).execute(0);
				}
				break;
			// Reloads the unfiltered browse query from page 1 even after a keyword search.
			// select_key is cleared, so a later footer load stays on the browse path.
			case LOADMOREINGs:
				page=1;
				select_key="";
				listview_valrelia.setFocusable(false);
				// produce_alldate is not cleared here; with page now 1, Asynctest_NewProduct
				// replaces it once the response arrives.
				produce_date.clear();
				Asynctest_NewProduct ad=new Asynctest_NewProduct();
				ad.execute(0);
				break;
			}
		}
 
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	//结果返回 页面接收
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result from the search screen with code 11103 and data starts a keyword search;
		// pages restarts at 1 so the old list is replaced.
		if(requestCode==11107&&resultCode==11103&&data!=null){
			select_key=data.getStringExtra("keyWord");
			pages=1;
			Log.e("搜索返回数据", select_key);
			new Asynctest_SelecProduct(select_key).execute(0);
		}
		// Request code 2 with result code 1 carries a series code under "key"; the list is emptied
		// at once so old rows vanish while the new query runs.
		if(requestCode==2){
			switch (resultCode) {
			case 1:
				pages=1;
				produce_alldate.clear();
				adapter.notifyDataSetChanged();
				// select_key now holds the code, so a later footer pull goes through
				// Asynctest_SelecProduct with this value as "Key".
				select_key=data.getStringExtra("key");
				new Asynctest_SelecProduct_F(select_key).execute(0);
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of back finishes; held-key repeats (repeat count above 0) are
		// ignored.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
			this.finish();
		}
		return false;
	}
	//----------- 标题隐藏，显示----------------
	    private MyOnTouchListener myOnTouchListener;
		private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<ProductActivity.MyOnTouchListener>(10);
	    @Override
	    public boolean dispatchTouchEvent(MotionEvent ev) {
	        // Every registered listener sees each touch before the view tree does; their return
	        // values are dropped, so they cannot consume events.
	        for (MyOnTouchListener listener : onTouchListeners) {
	            listener.dispatchTouchEvent(ev);
	        }
	        return super.dispatchTouchEvent(ev);
	    }
	
	    public void registerMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
	        onTouchListeners.add(myOnTouchListener);
	    }
	
	    public void unregisterMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
	        onTouchListeners.remove(myOnTouchListener);
	    }
	    public interface MyOnTouchListener {
	        public boolean dispatchTouchEvent(MotionEvent ev);
	    }
	    
	    /**
	     * True while the title is slid up; toggled each time a slide animation starts.
	     */
	    private boolean mIsTitleHide = false;   //title是否隐藏
	    /**
	     * Set when a slide starts and cleared in onAnimationEnd; blocks gesture handling
	     * meanwhile.
	     */
	    private boolean mIsAnim = false;    //目前是否是动画
	    private float lastX = 0;
	    private float lastY = 0;
	    /**
	     * Result of the last move check; onAnimationEnd reads it to know the title is coming back
	     * down.
	     */
	    private boolean isDown = false;   //是否向下滑动
	    private boolean isUp = false;   //是否向上滑动
	    private LinearLayout xinpin_title;
	    private RelativeLayout xinpin_relay_title;
	    private ImageView xinpin_back;
	    private RelativeLayout xinpin_lin_search;
	    
	    /**
	     * Compares each MOVE with the previous event, not with the press point, so the 8-pixel
	     * thresholds apply per event. Example: y 300 to 280 with x changing by 3 while the title
	     * is shown gives dY=20, dX=3, down=false, so isUp holds and the title slides up.
	     */
	    private boolean dispathTouchEvent(MotionEvent event){
	        // 动画进行时不处理
	        if (mIsAnim) {
	            return false;
	        }
	        int action = event.getAction();
	        float x = event.getX();
	        float y = event.getY();
	        switch (action) {
	            case MotionEvent.ACTION_DOWN: {
	                lastY = y;
	                lastX = x;
	                break;
	            }
	            case MotionEvent.ACTION_MOVE: {
	                float dY = Math.abs(y - lastY);
	                float dX = Math.abs(x - lastX);
	                // True when the finger moves toward the bottom of the screen.
	                boolean down = y > lastY ? true : false;
	                lastY = y;
	                lastX = x;
	                // 竖直移动大于8且水平移动小于8
	                isUp = dX < 8 && dY > 8 && !mIsTitleHide && !down;
	                isDown = dX < 8 && dY > 8 && mIsTitleHide && down;
	                if (isUp) {
	                	ObjectAnimator animator1 = ObjectAnimator
	                                .ofFloat(xinpin_title, "translationY", 0, -xinpin_relay_title.getHeight());
		               animator1.setInterpolator(new AccelerateDecelerateInterpolator());
		               animator1.setDuration(200);
		               animator1.start();
		               animator1.addListener(this);
		               // The list is raised at once to the part of the title still shown; for
		               // example title 150 px and inner header 100 px give a top margin of 50.
		               int a=xinpin_title.getHeight()-xinpin_relay_title.getHeight();
		               setMarginTop(a);
	                } else if (isDown) {
	                	ObjectAnimator animator1 = ObjectAnimator
								              .ofFloat(xinpin_title, "translationY", -xinpin_relay_title.getHeight(),0);
		               animator1.setDuration(200);
		               animator1.setInterpolator(new AccelerateDecelerateInterpolator());
		               animator1.start();
		               animator1.addListener(this);
	                } else {
	                	break;
	                }
	                // Reached only when a slide started; a move that qualifies for neither leaves
	                // the state untouched via the break above.
	                mIsTitleHide = !mIsTitleHide;
	                mIsAnim = true;
	                break;
	            }
	            case MotionEvent.ACTION_UP:
	                break;
	        }
	
	        // Always false; the caller ignores the value anyway.
	        return false;
	
	    };
		@Override
		public void onAnimationCancel(Animator arg0) {
			
		}
		@Override
		public void onAnimationEnd(Animator arg0) {
			// isDown still holds the value from the move that started this animation, because
			// mIsAnim kept later moves from updating it.
			if(isDown){
					int a=xinpin_title.getHeight();
					setMarginTop(a);
				}
			// Re-enables gesture handling for the next swipe.
			mIsAnim = false;
		}
		@Override
		public void onAnimationRepeat(Animator arg0) {
			
		}
		@Override
		public void onAnimationStart(Animator arg0) {
			
		}
	    /**
	     * Registers one wrapper that forwards every touch to dispathTouchEvent; calling this twice
	     * would handle each touch twice.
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
	     * The parameter is a pixel offset, not a page number. The new params are
	     * LinearLayout.LayoutParams filling both directions, which fits only while the pull view
	     * sits in a LinearLayout, and any other layout settings it had are replaced.
	     */
	    public void setMarginTop(int page){
	    	LinearLayout.LayoutParams layoutParam = 
		            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		        layoutParam.setMargins(0, page, 0, 0);
		        mPullToRefreshView2.setLayoutParams(layoutParam);
		        mPullToRefreshView2.invalidate();
	    }
	//----- 弹出选择框------
	    private TextView xinpin_xilie_text_t;
		private ImageView xinpin_xilie_img_t;
		private ListView xinpin_leixing_list_t;
		private ListView xinpin_xilie_list_t;
		private LinearLayout xinpin_quanbu_t,xinpin_xilie_t;
		private TextView xinpin_chongzhi,xinpin_queding;
		private View clearView;
		private LinearLayout xinpin_quanbu,xinpin_xilie;
		private TextView xinpin_quanbu_text,xinpin_xilie_text;
		private ImageView xinpin_quanbu_img,xinpin_xilie_img;
		private Animation startBlack,endBlack,startWrite,endWrite;
		private PopupWindow popupWindow;
		/**
		 * Builds a new focusable PopupWindow around the same clearView on each call and drops it
		 * below the search bar; touching outside dismisses it.
		 */
		private void ShowDialog() {
			popupWindow=new PopupWindow(clearView,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.showAsDropDown(xinpin_lin_search);
		}
		/**
		 * Header views come from the activity layout; the filter controls come from the separately
		 * inflated clearView, so they exist even before the popup is shown.
		 */
		private void initPopuView(){
			xinpin_title=(LinearLayout) findViewById(R.id.xinpin_title);
			xinpin_relay_title=(RelativeLayout) findViewById(R.id.xinpin_relay_title);
			xinpin_back=(ImageView) findViewById(R.id.xinpin_back);
			xinpin_lin_search=(RelativeLayout) findViewById(R.id.xinpin_lin_search);
			
			// Inflated with no parent, so the root's own layout params are ignored and the
			// PopupWindow's MATCH_PARENT/WRAP_CONTENT size applies.
			clearView=LayoutInflater.from(ProductActivity.this).inflate(R.layout.quickly_type_popul, null);
			xinpin_quanbu=(LinearLayout) findViewById(R.id.xinpin_quanbu);
			xinpin_xilie=(LinearLayout) findViewById(R.id.xinpin_xilie);
			xinpin_quanbu_text=(TextView) findViewById(R.id.xinpin_quanbu_text);
			xinpin_xilie_text=(TextView) findViewById(R.id.xinpin_xilie_text);
			xinpin_quanbu_img=(ImageView) findViewById(R.id.xinpin_quanbu_img);
			xinpin_xilie_img=(ImageView) findViewById(R.id.xinpin_xilie_img);
			//---
			xinpin_xilie_text_t=(TextView) clearView.findViewById(R.id.quickly_xilie_text_t);
			xinpin_xilie_img_t=(ImageView) clearView.findViewById(R.id.quickly_xilie_img_t);
			xinpin_leixing_list_t=(ListView) clearView.findViewById(R.id.quickly_leixing_list_t);
			xinpin_xilie_list_t=(ListView) clearView.findViewById(R.id.quickly_xilie_list_t);
			xinpin_quanbu_t=(LinearLayout) clearView.findViewById(R.id.quickly_quanbu_t);
			xinpin_xilie_t=(LinearLayout) clearView.findViewById(R.id.quickly_xilie_t);
			
			xinpin_chongzhi=(TextView) clearView.findViewById(R.id.quickly_chongzhi);
			xinpin_queding=(TextView) clearView.findViewById(R.id.quickly_queding);
			
			// These first adapters see empty lists; GetLX_Async and GetXL_Async replace them with
			// LXAdapt and XLAdapt after filling the lists, and the item-click handlers rely on
			// those fields.
			xinpin_leixing_list_t.setAdapter(new LeiXingAdapt());
			xinpin_xilie_list_t.setAdapter(new XiLieAdapt());
		}
		private void initPopuOnClick(){
			// The "all" entry inside the popup closes it and clears every filter through
			// clickQuanBu.
			xinpin_quanbu_t.setOnClickListener(new OnClickListener() {
				@SuppressLint("NewApi") 
				@Override
				public void onClick(View v) {
					if(popupWindow!=null&&popupWindow.isShowing()){
						popupWindow.dismiss();
					}
					clickQuanBu();
				}
			});
			// The reset button behaves exactly like "all".
			xinpin_chongzhi.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(popupWindow!=null&&popupWindow.isShowing()){
						popupWindow.dismiss();
					}
					clickQuanBu();
				}
			});
			// Confirm applies the chosen type and series codes to a browse load from page 1.
			// Label: when MyUtil.isString(selectXL) holds, only the type name is shown; otherwise
			// "type-series", such as "A-B".
			xinpin_queding.setOnClickListener(new OnClickListener() {
				@SuppressLint("NewApi") 
				@Override
				public void onClick(View v) {
					page=1;
					select_key="";
					// select_key is cleared so later footer pulls stay on the browse path with
					// these codes.
					if(MyUtil.isString(selectXL)){
						selectString=selectLX;
					}else{
						selectString=selectLX+"-"+selectXL;
					}
					if(popupWindow!=null&&popupWindow.isShowing()){
						popupWindow.dismiss();
					}
					// Marks the filter tab as active and the "all" tab as inactive.
					xinpin_xilie_text.setText(selectString);
					xinpin_xilie_text.setTextColor(Color.parseColor("#ff5d5d"));
					xinpin_xilie.setBackground(getResources().getDrawable(R.drawable.quick_label_selected_bg));
					xinpin_xilie_img.setVisibility(View.GONE);
					xinpin_quanbu_text.setTextColor(Color.parseColor("#000000"));
					xinpin_quanbu.setBackground(getResources().getDrawable(R.drawable.quick_label_normal_bg));
					
					//查询信息
					new Asynctest_NewProduct().execute();
				}
			});
			
			// The header "all" tab clears filters the same way as the popup's "all" entry.
			xinpin_quanbu.setOnClickListener(new OnClickListener() {
				@SuppressLint("NewApi") 
				@Override
				public void onClick(View v) {
					if(popupWindow!=null&&popupWindow.isShowing()){
						popupWindow.dismiss();
					}
					clickQuanBu();
				}
			});

			xinpin_xilie.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Refetches types only if the first load left the list empty and no type has
					// been auto-selected since the last clickQuanBu.
					if(isFirst&&leixingList.size()==0){
						new GetLX_Async().execute();
					}
					// With no selection, the popup heading shows the placeholder and arrow;
					// otherwise it shows the current selection in red.
					if(MyUtil.isString(selectString)){
						xinpin_xilie_img_t.setVisibility(View.VISIBLE);
						xinpin_xilie_text_t.setTextColor(Color.parseColor("#000000"));
						xinpin_xilie_text_t.setText("类型-系列");
					}else{
						xinpin_xilie_img_t.setVisibility(View.GONE);
						xinpin_xilie_text_t.setTextColor(Color.parseColor("#ff5d5d"));
						xinpin_xilie_text_t.setText(selectString);
					}
					ShowDialog();
				}
			});
			//类型选择
			xinpin_leixing_list_t.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// Picking a type forgets any series, then GetXL_Async loads the new type's
					// series and reloads products with the type code and an empty series code.
					selectLX=leixingList.get(position).get("LXname");
					selectLXCode=leixingList.get(position).get("LXcode");
					LXAdapt.LXselectItem(position);
					xilieList.clear();
					selectXLCode="";
					selectXL="";
					new GetXL_Async().execute();
				}
			});
			//系列选择
			xinpin_xilie_list_t.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// Picking a series only records it; products are reloaded with it on confirm.
					selectXL=xilieList.get(position).get("XLname");
					selectXLCode=xilieList.get(position).get("XLcode");
					XLAdapt.XLselectItem(position);
				}
			});	
		}
		/**
		 * Label text built on confirm, for example "A-B"; consulted when the popup opens.
		 */
		private String selectString="";
		private String selectXL="";
		private String selectLX="";
		/**
		 * Sent as "Series_Code" by Asynctest_NewProduct and as "sjbm" by GetXL_Async.
		 */
		private String selectLXCode="";
		/**
		 * Sent as "xl_code" by Asynctest_NewProduct; empty means no series filter.
		 */
		private String selectXLCode="";
		//全部点击监听事件
		@SuppressLint("NewApi") 
		private void clickQuanBu(){
			page=1;
			select_key="";
			selectString="";
			isFirst=true;
			selectXLCode="";
			selectLXCode="";
			selectLX="";
			selectXL="";
			xilieList.clear();
			leixingList.clear();
			xinpin_xilie_text.setText("类型-系列");
			xinpin_xilie_text.setTextColor(Color.parseColor("#000000"));
			xinpin_xilie.setBackground(getResources().getDrawable(R.drawable.quick_label_normal_bg));
			xinpin_xilie_img.setVisibility(View.VISIBLE);
			xinpin_quanbu_text.setTextColor(Color.parseColor("#ff5d5d"));
			xinpin_quanbu.setBackground(getResources().getDrawable(R.drawable.quick_label_selected_bg));
			xinpin_quanbu_img.setVisibility(View.VISIBLE);
			//请求数据
			new Asynctest_NewProduct().execute();
		}
		
		//类型列表	适配器
		private class LeiXingAdapt extends BaseAdapter{

			@Override
			public int getCount() {
				return leixingList.size();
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
			 * Rows reuse a ViewHode stored in the tag; the row equal to itemNumLX gets white
			 * background and red text and line, the others grey.
			 */
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHode HodeLX;
				if(convertView==null){
					convertView=LayoutInflater.from(ProductActivity.this).inflate(R.layout.quickly_popu_item, null);
					HodeLX=new ViewHode();
					HodeLX.text=(TextView) convertView.findViewById(R.id.text);
					HodeLX.img=(ImageView) convertView.findViewById(R.id.img);
					HodeLX.line_view=convertView.findViewById(R.id.line_view);
					HodeLX.linea_quick=(LinearLayout) convertView.findViewById(R.id.linea_quick);
					convertView.setTag(HodeLX);
				}else{
					HodeLX=(ViewHode) convertView.getTag();
				}
				HodeLX.text.setText(leixingList.get(position).get("LXname"));
				
				// itemNumLX starts at 0, so the first type is highlighted even before anything is
				// chosen.
				if(itemNumLX==position){
					HodeLX.linea_quick.setBackgroundColor(Color.parseColor("#ffffff"));
					HodeLX.text.setTextColor(Color.parseColor("#ff5e5e"));
					HodeLX.img.setVisibility(View.GONE);
					HodeLX.line_view.setBackgroundColor(Color.parseColor("#ff5e5e"));
				}else{
					HodeLX.text.setTextColor(Color.parseColor("#000000"));
					HodeLX.img.setVisibility(View.GONE);
					HodeLX.line_view.setBackgroundColor(Color.parseColor("#DEDFE0"));
					HodeLX.linea_quick.setBackgroundColor(Color.parseColor("#DEDFE0"));
				}
				return convertView;
			}
			/**
			 * Stores the choice and redraws every row so the highlight moves.
			 */
			private void LXselectItem(int item){
				itemNumLX=item;
				notifyDataSetChanged();
			}
			private int itemNumLX;
		}
		/**
		 * Shared by both filter adapters; the series adapter never sets linea_quick.
		 */
		private class ViewHode{
			private TextView text;
			private LinearLayout linea_quick;
			private ImageView img;
			private View line_view;
		}
		/**
		 * True until a type load succeeds and auto-selects the first type.
		 */
		private Boolean isFirst=true;
		private	LeiXingAdapt LXAdapt;
		private	XiLieAdapt XLAdapt;
		private ArrayList<HashMap<String, String>> leixingList=new ArrayList<HashMap<String,String>>();
		private ArrayList<HashMap<String, String>> xilieList=new ArrayList<HashMap<String,String>>();
		/**
		 * Loads the type list with an empty POST body and, on the first success, chains into the
		 * series load.
		 */
		private class GetLX_Async extends AsyncTask<Void, Void, String>{
			@Override
			protected String doInBackground(Void... params) {
				Map<String, String> map=new HashMap<String, String>();
				String jsonString=HttpUtility.postUrl(URLinterface.URL+URLinterface.ProduceLX, map);
				Log.e("类型返回数据", "返回结果:"+jsonString);
				return jsonString;
			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// "neterror" is the failure text this code compares against HttpUtility's result;
				// an exact empty "rows" response is reported as a failure too.
				if(!MyUtil.isString(result)&&!result.equals("neterror")){
					if(result.equals("{\"rows\":[]}")){
						Toast.makeText(ProductActivity.this, "获取类型数据失败", 1000).show();
					}else{
						try {
							JSONObject jso=new JSONObject(result);
							JSONArray jsa=jso.getJSONArray("rows");
							// Each row's "series_code" and "series_name" become LXcode and LXname;
							// rows are appended, so the list is only fresh when clickQuanBu
							// emptied it beforehand.
							for(int i=0;i<jsa.length();i++){
								JSONObject jso_ja=jsa.getJSONObject(i);
								HashMap<String, String> ha=new HashMap<String, String>();
								ha.put("LXcode", jso_ja.getString("series_code"));
								ha.put("LXname", jso_ja.getString("series_name"));
								leixingList.add(ha);
							}
							LXAdapt=new LeiXingAdapt();
							xinpin_leixing_list_t.setAdapter(LXAdapt);
							// First load only: selects index 0, stores its name and code, and
							// starts the series load for it.
							if(isFirst){
								LXAdapt.LXselectItem(0);
								selectLX=leixingList.get(0).get("LXname");
								selectLXCode=leixingList.get(0).get("LXcode");
								new GetXL_Async().execute();
								isFirst=false;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}else{
					Toast.makeText(ProductActivity.this, "获取类型数据失败", 1000).show();
				}
			}
		}
		//系列列表	适配器
		private class XiLieAdapt extends BaseAdapter{

			@Override
			public int getCount() {
				return xilieList.size();
			}

			@Override
			public Object getItem(int position) {
				return xilieList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			/**
			 * Same holder reuse as the type list; the chosen series row shows the image and red
			 * text and line.
			 */
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHode HodeXL;
				if(convertView==null){
					convertView=LayoutInflater.from(ProductActivity.this).inflate(R.layout.quickly_popu_item, null);
					HodeXL=new ViewHode();
					HodeXL.text=(TextView) convertView.findViewById(R.id.text);
					HodeXL.line_view=convertView.findViewById(R.id.line_view);
					HodeXL.img=(ImageView) convertView.findViewById(R.id.img);
					convertView.setTag(HodeXL);
				}else{
					HodeXL=(ViewHode) convertView.getTag();
				}
				HodeXL.text.setText(xilieList.get(position).get("XLname"));
				if(position==itemNumXL){
					HodeXL.text.setTextColor(Color.parseColor("#ff5e5e"));
					HodeXL.img.setVisibility(View.VISIBLE);
					HodeXL.line_view.setBackgroundColor(Color.parseColor("#ff5e5e"));
				}else{
					HodeXL.text.setTextColor(Color.parseColor("#000000"));
					HodeXL.img.setVisibility(View.GONE);
					HodeXL.line_view.setBackgroundColor(Color.parseColor("#DEDFE0"));
				}
				return convertView;
			}
			/**
			 * Stores the choice and redraws every row so the highlight moves.
			 */
			private void XLselectItem(int item){
				Log.e("posi=", item+"*****");
				itemNumXL=item;
				notifyDataSetChanged();
			}
			/**
			 * Starts at -1, so no series is highlighted, and each new XiLieAdapt built after a
			 * type change begins with none.
			 */
			private int itemNumXL=-1;
		}
		/**
		 * Loads the series of the type in selectLXCode, read when the task runs, then reloads
		 * products.
		 */
		private class GetXL_Async extends AsyncTask<Void, Void, String>{

			@Override
			protected String doInBackground(Void... params) {
				Map<String, String> map=new HashMap<String, String>();
				map.put("sjbm", selectLXCode);
				String jsonString=HttpUtility.postUrl(URLinterface.URL+URLinterface.ProduceXL, map);
				Log.e("系列返回数据", "参数"+map.toString()+"返回结果:"+jsonString);
				return jsonString;
			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if(result.equals("neterror")){
					Toast.makeText(ProductActivity.this, "获取系列数据失败", 1000).show();
				}else if(result.equals("{\"rows\":[]}")){
					Toast.makeText(ProductActivity.this, "获取系列数据失败", 1000).show();
				}else {
					try {
						JSONObject jso=new JSONObject(result);
						JSONArray jsa=jso.getJSONArray("rows");
						for(int i=0;i<jsa.length();i++){
							JSONObject jso_ja=jsa.getJSONObject(i);
							HashMap<String, String> ha=new HashMap<String, String>();
							// Each row's "bm" and "mc" become XLcode and XLname.
							ha.put("XLcode", jso_ja.getString("bm"));
							ha.put("XLname", jso_ja.getString("mc"));
							xilieList.add(ha);
						}
						XLAdapt=new XiLieAdapt();
						xinpin_xilie_list_t.setAdapter(XLAdapt);
						// Reloads products with the current type code and series code and whatever
						// page value is current.
						new Asynctest_NewProduct().execute();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	/**
	 * Fills a grid item with typeList's "series_name"; the text is set only when a new view is
	 * inflated.
	 */
	class popupWindowAdpater extends BaseAdapter{   //类型弹出筛选
		@Override
		public int getCount() {
			return typeList.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View conView, ViewGroup parent) {
			if(conView==null){
				conView=LayoutInflater.from(ProductActivity.this).inflate(R.layout.quick_popup_gridview_item, null);
				TextView typeText=(TextView) conView.findViewById(R.id.quick_popup_gridview_text);
				typeText.setText(typeList.get(position).get("series_name"));
			}
			return conView;
		}
	}
	/**
	 * Binds each JSONObject in produce_alldate to one row; selectItem is the tapped row, -1 for
	 * none.
	 */
	class NewProduct_Adapt extends BaseAdapter{   //公司产品	适配器
		private int selectItem=-1;
		public NewProduct_Adapt(){
			
		}
		/**
		 * Does not notify the list; the caller sets the adapter again to redraw.
		 */
		public void setSetItem(int posi){
			selectItem=posi;
		}
		@Override
		public int getCount() {
			return produce_alldate.size();
		}
		@Override
		public Object getItem(int position) {
			return produce_alldate.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		private TextView mode,size,pice,title;
		private ImageView shangping;
		@SuppressLint("ResourceAsColor") @Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoler holer;
			if(convertView==null){
				holer=new ViewHoler();
				convertView = getLayoutInflater().inflate(R.layout.valrelia_listview_item, null);
				holer.asd=(RelativeLayout) convertView.findViewById(R.id.asd);
				holer.valrelia_biaoti=(TextView) convertView.findViewById(R.id.valrelia_biaoti);
				holer.valrelia_xinghao=(TextView) convertView.findViewById(R.id.valrelia_xinghao);
				holer.valrelia_guige=(TextView) convertView.findViewById(R.id.valrelia_guige);
				holer.valrelia_jiage=(TextView) convertView.findViewById(R.id.valrelia_jiage);
				holer.valrelia_tupian=(ImageView) convertView.findViewById(R.id.valrelia_tupian);
				convertView.setTag(holer);
			}else{
				holer=(ViewHoler) convertView.getTag();
			}
			// Each element is expected to be a JSONObject, as produced by
			// JsonUtil.getList4JsonStringKey.
			JSONObject object=(JSONObject) produce_alldate.get(position);
			try {
				holer.valrelia_biaoti.setText(object.getString("product_name"));
				holer.valrelia_xinghao.setText("型号:"+object.getString("product_code").toString());
				holer.valrelia_guige.setText("规格:"+object.getString("product_size").toString());
				holer.valrelia_jiage.setText("¥ "+MytabCursor.gs_Float(object.getString("product_price").toString()));
				// An image value containing "http" is used as a full URL; otherwise it is a file
				// name, so "a.jpg" becomes Image_URL + "salsa/product_photo/a.jpg".
				if(object.getString("product_image").contains("http")){
					IMAGEUtils.displayImage(object.getString("product_image").toString(), holer.valrelia_tupian);
				}else{
					IMAGEUtils.displayImage(URLinterface.Image_URL+"salsa/product_photo/"+object.getString("product_image").toString(), holer.valrelia_tupian);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Only the tapped row gets the R.color.view background; every other row is reset to
			// white, which recycled rows need.
			if(position==selectItem){
				holer.asd.setBackgroundResource(R.color.view);
			}else{
				holer.asd.setBackgroundResource(R.color.white);
			}
			return convertView;
		}
		public class ViewHoler{
			TextView valrelia_biaoti,valrelia_xinghao,valrelia_guige,valrelia_jiage;
			ImageView valrelia_tupian;
			ImageView new_dele;
			RelativeLayout asd;
		}
		
	}
	/**
	 * Browse loader: sends the selected type and series codes, page and agent code, and on the UI
	 * thread replaces the list for page 1 or appends for later pages.
	 */
	class Asynctest_NewProduct extends AsyncTask<Integer, Integer, String>{   //公司产品	异步
		private List rows;
		@Override
		protected String doInBackground(Integer... params) {
			Map<String, String> map=new HashMap<String, String>();
			map.put("Series_Code", selectLXCode);
			map.put("xl_code", selectXLCode);
			map.put("page", page+"");
			try {
				// The agent code is the "DWDM" of the first user record; if it cannot be read, the
				// request is sent without it.
				String agentCode = ((JSONObject) MyApplication.getUser_date().get(0)).getString("DWDM");
				map.put("agent_code", agentCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonString=HttpUtility.postUrl(DanPin_URL, map);
			// On "neterror", rows stays null; onPostExecute checks the same text before using
			// rows.
			if(jsonString.equals("neterror")){
				jsonString="neterror";
			}else{
				// Runs off the main thread; it only reassigns produce_date, not the rendered
				// produce_alldate.
				produce_date.clear();
				rows=JsonUtil.getList4JsonStringKey(jsonString, "rows");
				produce_date=rows;
				Log.e("公司产品返回数据", "jsonStringss="+jsonString);
				Log.e("公司产品返回数据", "参数="+map+"接口="+DanPin_URL);
			}
			return jsonString;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
		@Override
		protected void onPreExecute() {
			xinpinshangshi_bar.setVisibility(View.VISIBLE);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			xinpinshangshi_bar.setVisibility(View.GONE);
			// A network failure swaps the list for the retry panel.
			if(result.equals("neterror")){
				netError.setVisibility(View.VISIBLE);
				listview_valrelia.setVisibility(View.INVISIBLE);
			}else{
				// Page 1 replaces the shown rows; later pages append. Example: page 2 answering an
				// empty "rows" array appends nothing and shows the no-more-data toast, and page
				// stays 2, so the next pull asks for page 3.
				if(page==1){
					produce_alldate.clear();
				}
				produce_alldate.addAll(rows);
				if(page==1){
					netError.setVisibility(View.GONE);
					listview_valrelia.setVisibility(View.VISIBLE);
					// Setting the adapter again redraws the list from the new page-1 rows.
					listview_valrelia.setAdapter(adapter);
				}else{
					if(result.equals("{\"rows\":[]}")){
						Toast toast=Toast.makeText(getApplication(), "没有更多数据了!", 2000);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}else{
						netError.setVisibility(View.GONE);
						listview_valrelia.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
					}
				}
			}
			
		}
	}
	
	/**
	 * Keyword search loader: posts the URL-encoded keyword with pages and the agent code, then
	 * replaces or appends rows the same way as the browse loader.
	 */
	class Asynctest_SelecProduct extends AsyncTask<Integer, Integer, String>{   //公司产品	关键字 查询
		private String key="";
		/**
		 * Created so onPostExecute always has a toast to cancel; replaced when a message is shown.
		 */
		Toast t_danpin_select=new Toast(ProductActivity.this);
		private List rows;
		Asynctest_SelecProduct(String keys){
			key=keys;
		}
		@Override
		protected String doInBackground(Integer... params) {
			String name=key;
			Map<String, String> map=new HashMap<String, String>();
			map.put("page", pages+"");
			map.put("Key", MyUtil.textToUrlCode(name));
			try {
				String agentCode = ((JSONObject) MyApplication.getUser_date().get(0)).getString("DWDM");
				map.put("agent_code", agentCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonStringss=HttpUtility.postUrl(DanPin_URL, map);
			produce_date.clear();
			rows=JsonUtil.getList4JsonStringKey(jsonStringss, "rows");
			produce_date=rows;
			Log.e("关键字搜索数据", "jsonStringss="+jsonStringss);
			Log.e("关键字搜索数据", "参数="+map+"接口="+DanPin_URL);
			// Prefixing "" turns a null response into the text "null".
			return ""+jsonStringss;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
		@Override
		protected void onPreExecute() {
			xinpinshangshi_bar.setVisibility(View.VISIBLE);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			t_danpin_select.cancel();
			xinpinshangshi_bar.setVisibility(View.GONE);
			// Any response containing "[]}" counts as empty; the list is still updated below.
			if(result.contains("[]}")){
				t_danpin_select=Toast.makeText(getApplication(), "没有相关数据", 3000);
				t_danpin_select.setGravity(Gravity.CENTER, 0, 80);
				t_danpin_select.show();
			}
			// The first search page replaces the list; later pages append.
			if(pages==1){
				produce_alldate.clear();
			}
			produce_alldate.addAll(rows);
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Series-code loader: posts the code as "Series_Code" with pages and the agent code, showing a
	 * loading toast while it runs.
	 */
	class Asynctest_SelecProduct_F extends AsyncTask<Integer, Integer, String>{   //公司产品	分类查找
		private String key="";
		Toast t_danpin_select=new Toast(ProductActivity.this);
		private List rows;
		Asynctest_SelecProduct_F(String keys){
			key=keys;
		}
		@Override
		protected String doInBackground(Integer... params) {
			Map<String, String> map=new HashMap<String, String>();
			map.put("page", pages+"");
			// Appending "" turns a null key into the text "null".
			map.put("Series_Code", key+"");
			try {
				String agentCode = ((JSONObject) MyApplication.getUser_date().get(0)).getString("DWDM");
				map.put("agent_code", agentCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonStringss=HttpUtility.postUrl(DanPin_URL, map);
			produce_date.clear();
			rows=JsonUtil.getList4JsonStringKey(jsonStringss, "rows");
			produce_date=rows;
			return ""+jsonStringss;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
		@Override
		protected void onPreExecute() {
			xinpinshangshi_bar.setVisibility(View.VISIBLE);
			t_danpin_select=Toast.makeText(getApplication(), "正在加载数据...", Toast.LENGTH_LONG);
			t_danpin_select.setGravity(Gravity.CENTER, 0, 80);
			t_danpin_select.show();
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Hides the loading toast from onPreExecute before any result message.
			t_danpin_select.cancel();
			xinpinshangshi_bar.setVisibility(View.GONE);
			// Unlike the keyword loader, only an exact empty "rows" response triggers the no-data
			// message.
			if(result.equals("{\"rows\":[]}")){
				t_danpin_select=Toast.makeText(getApplication(), "没有相关数据", 3000);
				t_danpin_select.setGravity(Gravity.CENTER, 0, 80);
				t_danpin_select.show();
			}
			// The first page replaces the shown rows; later pages append.
			if(pages==1){
				produce_alldate.clear();
			}
			produce_alldate.addAll(rows);
			adapter.notifyDataSetChanged();
		}
	}
}

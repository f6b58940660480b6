package support;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.BaseActivity;
import com.shop.helputil.TusSharedPreference;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import backend.Backend;
import login.Log_introduce;
import obronix.MainActivity;
import ralvevio.HomeActivity;
import ralvevio.HomeMore;
import ralvevio.Shop_Activity;
import utils.HttpUtility;
import utils.JsonUtil;
import utils.MyApplication;
import utils.MyUtil;
import utils.URLinterface;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Points the app at the backend stand-in, and opens MainActivity from the state a passed licence
 * check and login leave (the check itself stays in force and always refuses here).
 */
public class TestApp {

	/** Starts the stand-in with a fresh seed and points the verify addresses at it. */
	public static String startBackend() {
		// Requests that an ended test left running would answer into this one: let them end first.
		settle();
		closeDialogs();
		String base = Backend.start();
		Backend.reset();
		URLinterface.verify_URL_KCC = base;
		URLinterface.SendCode = base + "mob/work?proname=DX0001";
		URLinterface.LunBoTu = base + "mob/query?proname=JJ0146";
		// What the app keeps in static fields lives as long as its process: each test starts a new one.
		try {
			Field dialog = BaseActivity.class.getDeclaredField("normalDialog");
			dialog.setAccessible(true);
			dialog.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		syratro.QuickShopActivity.xuanzhongshangpin_date.clear();
		MyApplication.cleanXuanzhongbutie_date();
		com.shop.helputil.Help.errCode = "";
		return base;
	}

	/**
	 * What isSyAsyn, Asynctest_denglu and getTimeDate store, through the stand-in's real LOGON
	 * and JJ0018 answers; then MainActivity with to=main, as the login starts it.
	 */
	public static Intent loginBehindCheck(String phone, String password) {
		String base = startBackend();
		TusSharedPreference tsp = new TusSharedPreference(MyApplication.context);
		tsp.setURL(base);
		tsp.setImgURL(base);
		URLinterface.setURL(base);
		URLinterface.setImage_URL(base);
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", phone);
		map.put("password", password);
		String user = HttpUtility.postUrl(base + "work?proname=LOGON", map);
		assertTrue(user, user.contains("\"result\":\"true\""));
		tsp.saveUsernmae(phone);
		tsp.savePassword(password);
		tsp.saveUserData(user);
		MyApplication.setUser_date(JsonUtil.getList4JsonStringKey(user, "session"));
		// The brand's type, which the licence answer's brand_chnname gives (LoginActivity:904).
		tsp.saveType(Backend.sql("SELECT BRAND_NAME FROM users WHERE SJ = ?", phone).get(0).get("BRAND_NAME").toString());
		String time = HttpUtility.postUrl(base + "query?proname=JJ0018", new HashMap<String, String>());
		MyApplication.setTime_date(JsonUtil.getList4JsonStringKey(time, "rows"));
		// The role check that lets the login open MainActivity (on the main thread, as there).
		assertTrue(MyUtil.getUserDataXX("YHZ", MyApplication.context).length() > 0);
		return new Intent(MyApplication.context, MainActivity.class).putExtra("to", "main");
	}

	/** The home tab of a MainActivity, once its news and the stored store record (getInfo) are in. */
	public static HomeActivity openHome(MainActivity main) {
		main.getTabHost().setCurrentTabByTag("main");
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, currentTab(main.getTabHost())).setup().get();
		final ViewGroup news = home.findViewById(R.id.home_news_lin);
		waitFor(() -> news.getChildCount() > 0 && new TusSharedPreference(home).getInfo().length() > 0);
		return home;
	}

	/** Taps the home grid's cell with this label and starts the screen it opens. */
	public static <T extends Activity> T openGrid(HomeActivity home, String label, Class<T> screen) {
		return tapCell(home, R.id.home_grid, label, screen);
	}

	/** Taps the cell with this label in a screen's grid and starts the screen it opens. */
	private static <T extends Activity> T tapCell(Activity from, int gridId, String label, Class<T> screen) {
		GridView grid = from.findViewById(gridId);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (visibleTexts(cell).contains(label)) {
				grid.performItemClick(cell, i, i);
				return next(from, screen);
			}
		}
		throw new AssertionError("no cell " + label);
	}

	/** Starts the screen that this one started last, which must be of this class. */
	public static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** MainActivity as the login opens it for this seeded user (every seeded password is 123456). */
	public static MainActivity main(String phone) {
		return Robolectric.buildActivity(MainActivity.class, loginBehindCheck(phone, "123456")).setup().get();
	}

	/** Robolectric's TabHost starts no tab content: the current tab's intent, to start as it would. */
	public static Intent currentTab(TabHost tabs) {
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(tabs).getCurrentTabSpec());
		return spec.getContentAsIntent();
	}

	/** Two right-to-left swipes over the intro's three pages. */
	public static void swipeToLastPage(Log_introduce intro) {
		for (int i = 0; i < 2; i++) {
			intro.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 300, 0),
					MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 300, 0), -2000, 0);
		}
	}

	/** Closes the dialogs a test left open: BaseActivity shows no new one while one is open. */
	public static void closeDialogs() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			dialog.dismiss();
		}
	}

	/**
	 * Idles the main looper until no AsyncTask is left running or waiting, three polls in a row (the
	 * serial executor hands its next task to the pool just after the last one ends).
	 */
	public static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		int[] idle = { 0 };
		waitFor(() -> (idle[0] = pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
				&& pool.getCompletedTaskCount() == pool.getTaskCount() ? idle[0] + 1 : 0) == 3);
	}

	/** Idles the main looper until the condition holds, at most ten seconds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The texts a person sees on the screen, one per line. */
	public static String visibleTexts(Activity activity) {
		return visibleTexts(activity.getWindow().getDecorView());
	}

	/** The texts a person sees in this view, one per line. */
	public static String visibleTexts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (text.getText().length() > 0) {
				out.append(text.getText()).append('\n');
			} else if (text.getHint() != null) {
				out.append('[').append(text.getHint()).append("]\n");
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** The products tab, once its first list is loaded. */
	public static syratro.ProductActivity productsTab(MainActivity main) {
		main.findViewById(R.id.produce_radbut).performClick();
		syratro.ProductActivity products = Robolectric.buildActivity(syratro.ProductActivity.class,
				currentTab(main.getTabHost())).setup().get();
		android.widget.ListView list = products.findViewById(R.id.listview_valrelia);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return products;
	}

	/** The products tab, its first list loaded, then narrowed to a keyword as Quickly_Search returns it. */
	public static syratro.ProductActivity openProducts(MainActivity main, String keyword) {
		syratro.ProductActivity products = productsTab(main);
		android.widget.ListView list = products.findViewById(R.id.listview_valrelia);
		products.findViewById(R.id.xinpin_lin_search).performClick();
		shadowOf(products).receiveResult(shadowOf(products).getNextStartedActivity(), 11103,
				new Intent().putExtra("keyWord", keyword));
		waitFor(() -> list.getAdapter().getCount() > 0
				&& visibleTexts(list.getAdapter().getView(0, null, list)).contains(keyword));
		return products;
	}

	/**
	 * Home grid 快速进货, a search for 筒灯, the rows of LED筒灯 and 防雾筒灯 ticked, 加入进货单, then
	 * 已选产品: the local restock cart with those two lines.
	 */
	public static melvatix.KuaiSuJinHuo_JinHuoDan fillRestockCart(MainActivity main) {
		syratro.QuickShopActivity quick = openGrid(openHome(main), "快速进货", syratro.QuickShopActivity.class);
		android.widget.ListView list = quick.findViewById(R.id.listview_changpingxinxi);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		settle();
		quick.findViewById(R.id.search).performClick();
		melvatix.Quickly_Search search = next(quick, melvatix.Quickly_Search.class);
		((android.widget.EditText) search.findViewById(R.id.order_edittext_seatch)).setText("筒灯");
		search.findViewById(R.id.order_prompt_button).performClick();
		shadowOf(quick).receiveResult(search.getIntent(), shadowOf(search).getResultCode(),
				shadowOf(search).getResultIntent());
		waitFor(() -> list.getAdapter().getCount() > 1
				&& visibleTexts(list.getAdapter().getView(1, null, list)).contains("防雾筒灯"));
		settle();
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		for (int i = 0; i < 2; i++) {
			list.performItemClick(list.getChildAt(i), i, i);
			closeDialogs();
		}
		quick.findViewById(R.id.join).performClick();
		quick.findViewById(R.id.kuaisujinhuo_jinhuodan).performClick();
		return next(quick, melvatix.KuaiSuJinHuo_JinHuoDan.class);
	}

	/** The restock cart's 结算, then 提交 on the order form: the new order's detail. */
	public static pribebex.DingDanXiangQing placeRestockOrder(MainActivity main) {
		melvatix.KuaiSuJinHuo_JinHuoDan cart = fillRestockCart(main);
		cart.findViewById(R.id.text_qujiesuan).performClick();
		pelvabex.TianXieDingDan form = next(cart, pelvabex.TianXieDingDan.class);
		form.findViewById(R.id.tijiao_tianxiedingdan).performClick();
		waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		return next(form, pribebex.DingDanXiangQing.class);
	}

	/** Opens HomeMore (the home grid's 更多), taps its cell with this label and starts that screen. */
	public static <T extends Activity> T openMore(HomeActivity home, String label, Class<T> screen) {
		return tapCell(openGrid(home, "更多", HomeMore.class), R.id.hm_grd_kuozhang, label, screen);
	}

	/** Taps a date field and sets this date (month 1-12) in the DatePickerDialog it opens. */
	public static void pickDate(View field, int year, int month, int day) {
		field.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month - 1, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until this screen has started another, then starts that one, which must be of this class. */
	public static <T extends Activity> T waitNext(Activity from, Class<T> screen) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, screen);
	}

	/** The cart tab of a MainActivity, started as the tab host would, once its lines are in. */
	public static Shop_Activity openCart(MainActivity main) {
		main.findViewById(R.id.purchase_radbut).performClick();
		Shop_Activity shop = Robolectric.buildActivity(Shop_Activity.class, currentTab(main.getTabHost())).setup().get();
		waitFor(() -> shop.findViewById(R.id.progressBar_shoplisting).getVisibility() != View.VISIBLE);
		return shop;
	}

	/** Taps 去结算 on the cart and starts the screen it opens (GiftActivity or JieSuanQueRen). */
	public static <T extends Activity> T checkout(Shop_Activity shop, Class<T> screen) {
		shop.findViewById(R.id.text_qujiesuan).performClick();
		return waitNext(shop, screen);
	}

	/** Row i of a list as its adapter builds it (Robolectric lays out no list rows). */
	public static View row(android.widget.AdapterView<?> list, int i) {
		return list.getAdapter().getView(i, null, list);
	}
}

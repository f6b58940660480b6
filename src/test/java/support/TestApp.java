package support;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.TusSharedPreference;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;
import login.Log_introduce;
import obronix.MainActivity;
import ralvevio.HomeActivity;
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
		String base = Backend.start();
		Backend.reset();
		URLinterface.verify_URL_KCC = base;
		URLinterface.SendCode = base + "mob/work?proname=DX0001";
		URLinterface.LunBoTu = base + "mob/query?proname=JJ0146";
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
		GridView grid = home.findViewById(R.id.home_grid);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (visibleTexts(cell).contains(label)) {
				grid.performItemClick(cell, i, i);
				return next(home, screen);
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

/*
 * Checks MainActivity's tabbed shell for one signed-in account. The home tab must show its banner
 * pager, news and stored address, and a news item must open its article and record a read. Each
 * home grid cell must start its own activity, and the bottom buttons must switch tabs while a
 * badge shows the cart count. Screens reached by an Intent are built from that Intent with
 * Robolectric, so their startup runs too.
 */
package obronix;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.TusSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import ralvevio.HomeActivity;
import ralvevio.HomeNewDeailtActivity;
import support.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity main;

	@Before
	public void setUp() {
		// Runs before every test, so no test sees tab or screen state left by another.
		main = TestApp.main("13800000001");
	}

	private HomeActivity openHome() {
		return TestApp.openHome(main);
	}

	@Test
	public void homeTabShowsTheBannerAndNews() {
		assertEquals("main", main.getTabHost().getCurrentTabTag());
		HomeActivity home = openHome();
		assertTrue(TestApp.visibleTexts(home).contains("春季新品发布"));
		assertEquals(3, ((android.support.v4.view.ViewPager) home.findViewById(R.id.home_viewpager))
				.getAdapter().getCount());
		assertTrue(new TusSharedPreference(home).getInfo().contains("广州市天河区城东路1号"));
	}

	@Test
	public void newsTitleOpensItsArticle() {
		HomeActivity home = openHome();
		ViewGroup news = home.findViewById(R.id.home_news_lin);
		news.getChildAt(0).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		final HomeNewDeailtActivity article = Robolectric.buildActivity(HomeNewDeailtActivity.class, next)
				.setup().get();
		final TextView title = article.findViewById(R.id.news_tet_title);
		TestApp.waitFor(() -> "春季新品发布".equals(title.getText().toString()));
		// Opening the article must also add exactly one news_read row for user code U001. Checking
		// for a count of 1 catches a read stored twice.
		TestApp.waitFor(() -> Backend.sql("SELECT * FROM news_read WHERE yhdm = 'U001'").size() == 1);
	}

	@Test
	public void eachGridCellOpensItsScreen() {
		HomeActivity home = openHome();
		GridView grid = home.findViewById(R.id.home_grid);
		// Order matters: entry i must name the class started by grid cell i. The count check below
		// keeps the array and the grid the same length.
		String[] screens = { "syratro.QuickShopActivity", "ralvevio.AnDanJinHuo", "ralvevio.ChaBaoDan",
				"ralvevio.ChaXiaoLiang", "ralvevio.ChaHuiKuang", "ralvevio.HuiKuangQueRen", "ralvevio.ChaXingHao",
				"ralvevio.QianHuoChaXun", "ralvevio.MenDianDangAn", "ralvevio.WanChengQingKuang",
				"pribebex.WoDe_DingDan", "pribebex.Yu_E", "syratro.NewsActivity", "com.shop.promotion.PromotionActivity",
				"com.shop.maintenance.MaintenanceActivity", "pribebex.StaffActivity", "ralvevio.HomeMore" };
		assertEquals(screens.length, grid.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			grid.performItemClick(cell, i, i);
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i], next.getComponent().getClassName());
			// Building and setting up each target confirms that its screen starts with that
			// Intent, not just that the Intent names it.
			Robolectric.buildActivity(screen(screens[i]), next).setup();
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<Activity> screen(String name) {
		try {
			return (Class<Activity>) Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void tabsSwitchAndTheBadgeShowsTheCartCount() {
		final TextView badge = main.findViewById(R.id.product_num);
		TestApp.waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("3", badge.getText().toString());
		TabHost tabs = main.getTabHost();
		// Row i pairs the tab tag and tab activity expected after clicking buttons[i], so the two
		// arrays must stay aligned.
		String[][] expected = { { "produce", "syratro.ProductActivity" }, { "shop", "ralvevio.Shop_Activity" },
				{ "my", "ralvevio.WoDe" } };
		int[] buttons = { R.id.produce_radbut, R.id.purchase_radbut, R.id.my_Radbut };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(expected[i][0], tabs.getCurrentTabTag());
			Intent tab = TestApp.currentTab(main.getTabHost());
			assertEquals(expected[i][1], tab.getComponent().getClassName());
			Robolectric.buildActivity(screen(expected[i][1]), tab).setup();
		}
	}
}

/*
 * Pages the news list for a logged-in user and then opens an article. The list starts with one
 * page of ten rows, an upward drag at its bottom loads the rest, and a downward drag at its top
 * returns it to ten. A tap on the first row then shows that article's text. The expected total
 * comes from the Backend news table.
 */
package syratro;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import obronix.MainActivity;
import support.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

	@Test
	public void pagesPullUpAndDownAndOpensAnArticle() {
		MainActivity main = TestApp.main("13800000001");
		NewsActivity news = TestApp.openGrid(TestApp.openHome(main), "新闻", NewsActivity.class);
		final ListView list = news.findViewById(R.id.news_listview);
		// The count is read through Number because it need not come back as an Integer. The check
		// for 11 to 20 rows means there are exactly two pages of ten.
		final int all = ((Number) Backend.sql("SELECT COUNT(*) n FROM news").get(0).get("n")).intValue();
		assertTrue(all > 10 && all <= 20);
		TestApp.waitFor(() -> list.getCount() == 10);
		assertFalse(TestApp.visibleTexts(list).contains("经销商通知8"));

		// Row 9 is the last of the first page, so the upward drag starts at the list's bottom.
		list.setSelection(9);
		drag(news.findViewById(R.id.news_pulltorefreshview), -300);
		TestApp.waitFor(() -> list.getCount() == all);
		list.setSelection(all - 1);
		TestApp.waitFor(() -> TestApp.visibleTexts(list).contains("经销商通知8"));

		list.setSelection(0);
		drag(news.findViewById(R.id.news_pulltorefreshview), 300);
		TestApp.waitFor(() -> list.getCount() == 10);

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		NewsDeteilsActivity article = TestApp.next(news, NewsDeteilsActivity.class);
		String text = TestApp.visibleTexts(article);
		assertTrue(text, text.contains("春季新品发布\n春季新品已经上架，欢迎订货。"));
	}

	/** A finger drag over the pull-to-refresh view (down for dy > 0), released after a pause. */
	private static void drag(View pull, int dy) {
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
		for (int i = 1; i <= 10; i++) {
			// Each step moves the finger a tenth of dy: with dy = -300 it goes to 170, 140 and so
			// on, down to -100.
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 200 + dy * i / 10, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 200 + dy, 0));
		// Running two seconds of the paused main looper lets the delayed work posted by the
		// release run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}
}

/*
 * Checks the "my" tab of a seeded store owner and the store screen it opens. The tab must show the
 * brand, name, phone and store code. Tapping the store name starts the store's details, whose
 * visits must match the visits table row for row, newest first.
 */
package ralvevio;

import android.widget.ListView;

import com.example.iDengBao.PlaceOrder.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;
import obronix.MainActivity;
import support.TestApp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WoDeTest {

	@Test
	public void showsTheLoginAndOpensTheStoreWithItsVisits() {
		MainActivity main = TestApp.main("13800000001");
		main.findViewById(R.id.my_Radbut).performClick();
		// WoDe is built from the current tab's intent, because the tab host starts no tab content
		// here.
		WoDe my = Robolectric.buildActivity(WoDe.class, TestApp.currentTab(main.getTabHost())).setup().get();
		assertTrue(TestApp.visibleTexts(my).contains("示例品牌/王店长\n13800000001\n我的门店\nA001\n"));

		my.findViewById(R.id.wd_shopNameLin).performClick();
		// Kept as a controller so that the screen can be destroyed once the checks are done.
		ActivityController<MenDianXiangQing> opened = Robolectric.buildActivity(MenDianXiangQing.class,
				shadowOf(my).getNextStartedActivity()).setup();
		final MenDianXiangQing store = opened.get();
		StringBuilder visits = new StringBuilder();
		// The expected text is built from the backend, using the same date format as the rows,
		// with each field on its own line.
		List<Map<String, Object>> rows = Backend.sql("SELECT track_man, FORMATDATETIME(track_date, 'yyyy-MM-dd HH:mm:ss') d,"
				+ " track_content FROM visits WHERE ordercode = 'A001' ORDER BY track_date DESC");
		for (Map<String, Object> row : rows) {
			visits.append(row.get("track_man")).append('\n').append(row.get("d")).append('\n')
					.append(row.get("track_content")).append('\n');
		}
		TestApp.waitFor(() -> TestApp.visibleTexts(store).contains("访店记录(" + rows.size() + ")"));
		assertTrue(TestApp.visibleTexts(store).contains("城东家居店\n是\n王店长\n02088880001\n广州市天河区城东路1号"));
		ListView page = store.findViewById(R.id.mdxq_mainLis);
		// Selecting the last position scrolls the page down to its visits, so that their rows are
		// built and become visible.
		page.setSelection(page.getCount() - 1);
		TestApp.waitFor(() -> TestApp.visibleTexts(store).contains(visits));
		assertTrue(visits.toString().contains("李经理\n" + rows.get(0).get("d") + "\n门店陈列已按新品调整\n"));
		opened.destroy();
	}
}

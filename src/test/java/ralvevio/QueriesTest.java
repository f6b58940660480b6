/*
 * Covers the query screens of the home grid for a regional manager and a director. These are
 * reported orders, sales per store, confirmed remittances, models, back orders with urging, and
 * target completion. Helpers share the work. rows flattens every row's visible text so one
 * contains call can check a whole list. tapRow finds and clicks a row by its text, and popup
 * reaches the last filter popup. search answers a search button with a keyword. Some checks read
 * the backend directly, such as a back-ordered line's urge count.
 */
package ralvevio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import backend.Backend;
import obronix.MainActivity;
import support.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The query screens of the home grid, for 欧阳经理 (区域经理 of A1201, A1202) and 总监. */
@RunWith(RobolectricTestRunner.class)
public class QueriesTest {
	/**
	 * The director's lists include a store (北海灯饰店) outside the manager's region, which several
	 * tests use to show that the manager's results are scoped.
	 */
	private static final String MANAGER = "13800001201", DIRECTOR = "13800000003";

	/** Logs in behind the check as this user and taps the home grid's cell. */
	private static <T extends Activity> T open(String phone, String cell, Class<T> screen) {
		MainActivity main = TestApp.main(phone);
		return TestApp.openGrid(TestApp.openHome(main), cell, screen);
	}

	/** Screens that read the month from Time.setToNow(): Robolectric's clock to today. */
	private static void clockToToday() {
		SystemClock.setCurrentTimeMillis(new Date().getTime());
	}

	/** The texts of the list's rows, row after row. */
	private static String rows(AbsListView list) {
		StringBuilder out = new StringBuilder();
		Adapter adapter = list.getAdapter();
		// The adapter check in the loop condition makes an unloaded list give an empty string
		// rather than throw, so rows can be polled inside waitFor.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			out.append(TestApp.visibleTexts(adapter.getView(i, null, list)));
		}
		return out.toString();
	}

	/** Taps the row of the list that shows this text. */
	private static void tapRow(AbsListView list, String text) {
		// It waits first so a list still loading is not scanned empty; then the first matching row
		// is clicked, with position and id both set to its index.
		TestApp.waitFor(() -> rows(list).contains(text));
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (TestApp.visibleTexts(row).contains(text)) {
				list.performItemClick(row, i, i);
				return;
			}
		}
	}

	/** A view of the filter popup last shown. */
	private static <V extends View> V popup(int id) {
		// It always reads the latest popup, so it must be called after the button that shows the
		// wanted popup.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** Taps the screen's search button and answers it with this keyword, as Quickly_Search does. */
	private static void search(Activity screen, int button, String keyword) {
		screen.findViewById(button).performClick();
		// The started intent is taken off the queue and answered with request code 11103 and the
		// keyWord extra, so the search screen itself never runs.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), 11103,
				new Intent().putExtra("keyWord", keyword));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void reportedOrdersOfTheManagersStoresAndTheirMaterials() {
		clockToToday();
		ChaBaoDan screen = open(MANAGER, "查报单", ChaBaoDan.class);
		// The total is the first thing awaited: 2 orders for 8000.00 within the manager's region.
		TestApp.waitFor(() -> "共计2单,8000.00元".equals(text(screen, R.id.cbd_all)));
		ListView list = screen.findViewById(R.id.cbd_lis_data);
		String rows = rows(list);
		assertTrue(rows, rows.contains("东湖灯饰店") && rows.contains("林女士") && rows.contains("588.00")
				&& rows.contains("南山灯饰店") && rows.contains("品尚订单"));
		// The outside store's absence shows the list is limited to the manager's stores.
		assertFalse(rows.contains("北海灯饰店"));

		screen.findViewById(R.id.cbd_type).performClick();
		// The status filter is set to 品尚订单; settle lets the reload finish before the keyword
		// search replaces it.
		tapRow(popup(R.id.dialog_lis_xsqkZT), "品尚订单");
		popup(R.id.dialog_xsqk_quedingTxt).performClick();
		TestApp.settle();

		// 林女士 and 黄女士 both match; the search stays in the manager's region and drops the status
		search(screen, R.id.cbd_search, "女士");
		TestApp.settle();
		// The total falls from 8000.00 to 5000.00 for one order, and the status label is back to
		// its default 状态.
		assertEquals("共计1单,5000.00元", text(screen, R.id.cbd_all));
		assertEquals("状态", text(screen, R.id.cbd_type_txt));
		assertFalse(rows(list), rows(list).contains("黄女士"));

		tapRow(list, "林女士");
		CaiLiaoQingDan materials = TestApp.next(screen, CaiLiaoQingDan.class);
		// Two material lines, with a sum of 588.00 that matches the amount shown on the order's
		// row.
		TestApp.waitFor(() -> "(2)".equals(text(materials, R.id.clqd_txt_clNum)));
		assertEquals("合计:¥ 588.00", text(materials, R.id.clqd_txt_hj));
		String lines = rows(materials.findViewById(R.id.clqd_lis_cl));
		assertTrue(lines, lines.contains("LED筒灯\n数量:12个") && lines.contains("LED射灯\n数量:6个"));
	}

	@Test
	public void salesPerStoreOfTheRegionSorted() {
		ChaXiaoLiang screen = open(MANAGER, "查销量", ChaXiaoLiang.class);
		ListView list = screen.findViewById(R.id.cxl_lis_data);
		TestApp.waitFor(() -> "共计2家,1330.00元".equals(text(screen, R.id.cxl_all)));
		// By default the rows are ranked highest first, 980.00 then 350.00, which together make
		// the 1330.00 total.
		assertTrue(rows(list), rows(list).startsWith("  1\n东湖灯饰店\n02088881201\n完成额:  980.00\n  2\n南山灯饰店"));

		screen.findViewById(R.id.cxl_paixu).performClick();
		ListView sort = popup(R.id.dialog_cxl_px);
		// Picking the second sort option (index 1) turns the ranking around, so the smaller store
		// comes first.
		sort.performItemClick(sort.getAdapter().getView(1, null, sort), 1, 1);
		popup(R.id.dialog_cxl_quedingTxt).performClick();
		TestApp.waitFor(() -> rows(list).startsWith("  1\n南山灯饰店\n07558881202\n完成额:  350.00\n  2\n东湖灯饰店"));
		assertEquals("销售额从低到高", text(screen, R.id.cxl_paiXu_txt));
	}

	@Test
	public void confirmedRemittancesOfTheRegion() {
		ChaHuiKuang screen = open(MANAGER, "查回款", ChaHuiKuang.class);
		// Only confirmed remittances count here: 1 of 1200.00 for the region.
		TestApp.waitFor(() -> "共计1笔,1200.00元".equals(text(screen, R.id.chk_all)));
		ListView list = screen.findViewById(R.id.chk_lis_data);
		assertEquals(1, list.getAdapter().getCount());
		String rows = rows(list);
		assertTrue(rows, rows.contains("东湖灯饰店") && rows.contains("¥1200.00") && rows.contains("区域经理: 欧阳经理"));
	}

	@Test
	public void modelsOfATypeAndSeriesAndTheStoresThatTookThem() {
		ChaXingHao screen = open(MANAGER, "查型号", ChaXingHao.class);
		ListView list = screen.findViewById(R.id.cxh_lis_data);
		// on opening the total counts every type's models, as the list shows them
		TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// settle gives the total time to arrive after the list, since the two load separately.
		TestApp.settle();
		assertEquals("共计2款, 应发40元款,实发24款", text(screen, R.id.cxh_all));
		screen.findViewById(R.id.cxh_cplx).performClick();
		tapRow(popup(R.id.dialog_cxh_lx), "筒射灯");
		tapRow(popup(R.id.dialog_cxh_xl), "LED筒灯");
		popup(R.id.dialog_cxh_quedingTxt).performClick();
		// With type and series chosen, one model is left, 30 ordered and 20 shipped.
		TestApp.waitFor(() -> "共计1款, 应发30元款,实发20款".equals(text(screen, R.id.cxh_all)));
		// the list (JJ0197) and the total (JJ0204) answer separately
		TestApp.waitFor(() -> "型号 : P1201\n规格 : LED筒灯\n数量 : 30,实发: 20\n销售额 : ¥1050.00\n".equals(rows(list)));

		tapRow(list, "P1201");
		ChaXingHaoDetial detail = TestApp.next(screen, ChaXingHaoDetial.class);
		ListView stores = detail.findViewById(R.id.cxhd_list);
		TestApp.waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getCount() == 2);
		// The detail splits P1201 by store: 20 + 10 = 30 pieces and 700.00 + 350.00 = 1050.00,
		// matching the model's row in the list.
		assertEquals("东湖灯饰店\n数量: 20\n销售额: ¥700.00\n南山灯饰店\n数量: 10\n销售额: ¥350.00\n", rows(stores));
		assertEquals("P1201", text(detail, R.id.cxhd_title));
	}

	/** Taps 催单 on the back-ordered line of this order, as the list shows it now. */
	private static void urge(QianHuoChaXun screen, String order) {
		ListView list = screen.findViewById(R.id.qhcx_lis_data);
		// Every row showing the order's code gets its urge button clicked; the loop does not stop
		// at the first match.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (TestApp.visibleTexts(row).contains("订单编号:" + order)) {
				row.findViewById(R.id.item_qhcx_cd).performClick();
			}
		}
	}

	private static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// It returns an empty string before any dialog exists, so it can be polled inside waitFor
		// without a null check.
		return dialog == null ? "" : ((TextView) dialog.findViewById(R.id.normal_dialog_content)).getText().toString();
	}

	private static int urges(String order) {
		// It reads ticket_num from the order's line that is still short (reved_num < back_num);
		// get(0) needs at least one such line or it throws.
		return ((Number) Backend.sql("SELECT ticket_num FROM order_items WHERE back_code = ? AND reved_num < back_num",
				order).get(0).get("ticket_num")).intValue();
	}

	private static QianHuoChaXun openBackOrders() {
		QianHuoChaXun screen = open(MANAGER, "欠货查询", QianHuoChaXun.class);
		// Both back-ordered lines must be counted before any test reads or taps the list.
		TestApp.waitFor(() -> "2".equals(text(screen, R.id.qhcx_txt_num)));
		return screen;
	}

	@Test
	public void backOrdersOfTheUnitAndAnUrge() {
		QianHuoChaXun screen = openBackOrders();
		String rows = rows(screen.findViewById(R.id.qhcx_lis_data));
		// The owed amount is the ordered amount minus the shipped amount: 10 - 4 = 6.
		assertTrue(rows, rows.contains("筒射灯P1202\n订货: 10个\n实发: 4个\n欠货: 6个\n订单编号:DD1201"));
		urge(screen, "DD1201");
		TestApp.waitFor(() -> urges("DD1201") == 1 && "催单成功,商家会尽快发货".equals(dialogText()));
	}

	@Test
	public void theFourthUrgeIsRefused() {
		QianHuoChaXun screen = openBackOrders();
		urge(screen, "DD1204");
		// One urge takes DD1204 to 3, so it started at 2, one below the limit the next check hits.
		TestApp.waitFor(() -> urges("DD1204") == 3 && "催单成功,商家会尽快发货".equals(dialogText()));
		// The success dialog is closed so that dialogText reads the refusal shown by the next
		// urge.
		TestApp.closeDialogs();
		urge(screen, "DD1204");
		assertEquals("催单已满三次,不可再催", dialogText());
		// The refused urge leaves the stored count at 3.
		assertEquals(3, urges("DD1204"));
	}

	@Test
	public void targetCompletionForTheDirectorByManagerAndForAManager() {
		clockToToday();
		WanChengQingKuang screen = open(DIRECTOR, "完成情况", WanChengQingKuang.class);
		ListView list = screen.findViewById(R.id.jrts_listview);
		// The director's first load includes the store outside the manager's region.
		TestApp.waitFor(() -> rows(list).contains("北海灯饰店"));

		screen.findViewById(R.id.jrts_qyjl).performClick();
		tapRow(popup(R.id.dialog_grd_xsqkGDR), "欧阳经理");
		popup(R.id.dialog_xsqk_quedingTxt).performClick();
		// Filtering by the manager leaves his 2 stores.
		TestApp.waitFor(() -> list.getAdapter().getCount() == 2);
		String rows = rows(list);
		// 980.00 done against a 1000.00 target, ranked first of 2.
		assertTrue(rows, rows.contains("东湖灯饰店") && rows.contains("本月任务:1000.00\n实际完成:\n980.00")
				&& rows.contains("初步完成") && rows.contains("排名:1/2") && rows.contains("南山灯饰店"));
		assertFalse(rows.contains("北海灯饰店"));
		assertEquals("欧阳经理", text(screen, R.id.jrts_qyjl_txt));
		// a keyword search drops that filter, and its label with it
		search(screen, R.id.jrts_search, "灯饰店");
		TestApp.settle();
		// The label returns to its default 区域经理.
		assertEquals("区域经理", text(screen, R.id.jrts_qyjl_txt));

		// a manager's keyword search stays in his region
		WanChengQingKuang own = open(MANAGER, "完成情况", WanChengQingKuang.class);
		ListView stores = own.findViewById(R.id.jrts_listview);
		TestApp.waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getCount() == 2);
		// so does a reset of his manager filter
		own.findViewById(R.id.jrts_qyjl).performClick();
		popup(R.id.dialog_xsqk_chongzhiTxt).performClick();
		TestApp.settle();
		// After the reset the manager still sees only his 2 stores.
		assertEquals(2, stores.getAdapter().getCount());
		search(own, R.id.jrts_search, "灯饰店");
		TestApp.settle();
		assertEquals(2, stores.getAdapter().getCount());
		assertFalse(rows(stores), rows(stores).contains("北海灯饰店"));
	}
}

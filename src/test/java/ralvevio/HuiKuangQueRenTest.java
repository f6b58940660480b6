/*
 * Exercises the remittance confirmation screen, where a pending tab and a confirmed tab share one
 * list with counts and totals above it. setUp opens the screen from the home grid and waits for 1笔
 * pending, so every test starts on the pending tab with one remittance. One test confirms that
 * remittance and checks the stored row and the confirmed tab's new total. Another filters the
 * confirmed tab through the search screen. The last checks that the search screen refuses a start
 * date after the end date.
 */
package ralvevio;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

import java.time.LocalDate;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import support.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HuiKuangQueRenTest {
	private HuiKuangQueRen confirm;
	private ListView list;

	@Before
	public void setUp() {
		HomeActivity home = TestApp.openHome(TestApp.main("13800001101"));
		confirm = TestApp.openGrid(home, "汇款确认", HuiKuangQueRen.class);
		list = confirm.findViewById(R.id.hkqr_lis_data);
		TextView pending = confirm.findViewById(R.id.hkqr_txt_dqrNum);
		TestApp.waitFor(() -> list.getAdapter() != null && "1笔".equals(pending.getText().toString()));
	}

	/**
	 * The search screen is built from the intent the button started. peekNextStartedActivity
	 * leaves that intent queued, so the filter test can still take it later with
	 * getNextStartedActivity to deliver the result.
	 */
	private Search_HKQR openSearch() {
		confirm.findViewById(R.id.hkqr_search).performClick();
		return Robolectric.buildActivity(Search_HKQR.class, shadowOf(confirm).peekNextStartedActivity()).setup().get();
	}

	@Test
	public void aConfirmedRemittanceMovesToTheConfirmedTab() {
		// Before confirming there is one pending remittance of 2000.00 and two already confirmed.
		assertEquals("共计:2000.00元", ((TextView) confirm.findViewById(R.id.hkqr_txt_dqrMoney)).getText().toString());
		assertEquals("2笔", ((TextView) confirm.findViewById(R.id.hkqr_txt_yqrNum)).getText().toString());
		View row = list.getAdapter().getView(0, null, list);
		String texts = TestApp.visibleTexts(row);
		assertTrue(texts, texts.contains("城南家居店\n") && texts.contains("¥ 2000.00\n"));
		// The row's confirm button opens a dialog, and only its confirm button commits the change.
		row.findViewById(R.id.item_hkqrD_queren).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.normal_dialog_queding).performClick();
		TestApp.waitFor(() -> list.getAdapter().getCount() == 0);
		// Reading the remittances table checks that the confirmation reached the backend, not just
		// that the row left the list.
		Map<String, Object> stored = Backend.sql("SELECT sts, sk_type FROM remittances WHERE back_code = 'HK1101'").get(0);
		assertEquals("已确认", stored.get("sts"));
		assertEquals("货款", stored.get("sk_type"));

		confirm.findViewById(R.id.hkqr_rel_yqr).performClick();
		TextView confirmed = confirm.findViewById(R.id.hkqr_txt_yqrMoney);
		// The confirmed tab now holds 3 remittances, the earlier 2 plus this one. Its total of
		// 4300.00 means the earlier two summed 4300.00 - 2000.00 = 2300.00.
		TestApp.waitFor(() -> list.getAdapter().getCount() == 3 && "共计:4300.00元".equals(confirmed.getText().toString()));
	}

	@Test
	public void theSearchKeywordFiltersTheConfirmedTab() {
		confirm.findViewById(R.id.hkqr_rel_yqr).performClick();
		TestApp.waitFor(() -> list.getAdapter().getCount() == 2);
		Search_HKQR search = openSearch();
		((EditText) search.findViewById(R.id.search_hkqr_key)).setText("尾款");
		LocalDate today = LocalDate.now();
		// The range from the 1st to lengthOfMonth covers the whole current month, whatever day the
		// test runs.
		TestApp.pickDate(search.findViewById(R.id.search_hkqr_start), today.getYear(), today.getMonthValue(), 1);
		TestApp.pickDate(search.findViewById(R.id.search_hkqr_end), today.getYear(), today.getMonthValue(),
				today.lengthOfMonth());
		search.findViewById(R.id.search_hkqr_search).performClick();
		// A valid search closes the search screen with a result.
		assertTrue(search.isFinishing());
		Intent request = shadowOf(confirm).getNextStartedActivity();
		// The finished search screen's result code and intent are handed back to the confirmation
		// screen in place of a real return.
		shadowOf(confirm).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		// Of the two confirmed remittances, only one matches the keyword in that month.
		TestApp.waitFor(() -> list.getAdapter().getCount() == 1);
		assertTrue(TestApp.visibleTexts(list.getAdapter().getView(0, null, list)).contains("¥800.00\n"));
	}

	@Test
	public void aStartAfterTheEndIsRefused() {
		Search_HKQR search = openSearch();
		// The start date (20th) is later than the end date (10th), so the search must show the
		// error dialog and keep the screen open with no result.
		TestApp.pickDate(search.findViewById(R.id.search_hkqr_start), 2024, 3, 20);
		TestApp.pickDate(search.findViewById(R.id.search_hkqr_end), 2024, 3, 10);
		search.findViewById(R.id.search_hkqr_search).performClick();
		assertEquals("开始时间不能大于结束时间", ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.normal_dialog_content)).getText().toString());
		assertFalse(search.isFinishing());
	}
}

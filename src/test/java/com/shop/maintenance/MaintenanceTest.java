/*
 * A single Robolectric scenario signs in as a store user, opens repair service from the home grid,
 * and runs a customer search through a screen started for result. It then drills from the customer
 * list into a repair list, one repair's details and a picture. It ends on the add screen, checking
 * which control opens a dialog and that Back finishes it. Lists fill asynchronously, so each step
 * waits with TestApp.waitFor before asserting.
 */
package com.shop.maintenance;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.example.iDengBao.PlaceOrder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import obronix.MainActivity;
import support.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search a store's customers, their repairs, one repair and its pictures. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceTest {

	@Test
	public void customerSearchLeadsToARepairAndItsPictures() {
		MainActivity main = TestApp.main("13800001302");
		MaintenanceActivity start = TestApp.openGrid(TestApp.openHome(main), "维修服务", MaintenanceActivity.class);
		start.findViewById(R.id.search_maintenance).performClick();
		// Robolectric does not launch the started screen itself, so the test takes the recorded
		// intent, builds the search screen from it, and later hands the result back by hand.
		Intent ask = shadowOf(start).getNextStartedActivityForResult().intent;
		MaintenanceSearch search = Robolectric.buildActivity(MaintenanceSearch.class, ask).setup().get();
		((EditText) search.findViewById(R.id.maintenance_edittext)).setText("钱先生");
		search.findViewById(R.id.maintenance_prompt_button).performClick();
		assertTrue(search.isFinishing());
		// Delivers the search screen's result code and intent to start's onActivityResult, which
		// is what triggers the customer query.
		shadowOf(start).receiveResult(ask, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

		ListView customers = start.findViewById(R.id.search_listview);
		TestApp.waitFor(() -> customers.getAdapter() != null);
		assertEquals(1, customers.getAdapter().getCount());
		String row = TestApp.visibleTexts(customers.getAdapter().getView(0, null, customers));
		assertTrue(row, row.contains("钱先生") && row.contains("13900001301") && row.contains("佛山市南海区万科城3座"));
		// a pull-down reloads the first page in place of the rows shown
		start.onHeaderRefresh(null);
		// Advances the main looper by 2 s of virtual time so that delayed posts from the refresh
		// run before settle and the wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		TestApp.settle();
		TestApp.waitFor(() -> customers.getAdapter().getCount() == 1);
		customers.performItemClick(null, 0, 0);
		MaintenanceRecord record = TestApp.next(start, MaintenanceRecord.class);
		ListView repairs = record.findViewById(R.id.record_listview);
		TestApp.waitFor(() -> repairs.getAdapter() != null);
		assertEquals(2, repairs.getAdapter().getCount());
		row = TestApp.visibleTexts(repairs.getAdapter().getView(1, null, repairs));
		assertTrue(row, row.contains("客厅灯不亮，更换驱动") && row.contains("维修人员：陈师傅"));

		// Position 1 is the second repair, the row whose text was checked above, so the details
		// screen must show that same repair.
		repairs.performItemClick(null, 1, 1);
		MaintenanceRecordDetails details = TestApp.next(record, MaintenanceRecordDetails.class);
		TestApp.waitFor(() -> TestApp.visibleTexts(details).contains("客厅灯不亮，更换驱动"));
		assertTrue(TestApp.visibleTexts(details).contains("维修人员：陈师傅"));
		GridView pictures = details.findViewById(R.id.maintenance_deteils_gridview);
		// Grid position 2, the third picture, must open the full-image screen.
		pictures.performItemClick(null, 2, 2);
		TestApp.next(details, MaintenanceImageView.class);

		record.findViewById(R.id.record_add).performClick();
		MaintenanceAdd add = TestApp.next(record, MaintenanceAdd.class);
		// 提交 and 选择产品 are two controls: only 选择产品 opens the product list
		int shown = ShadowDialog.getShownDialogs().size();
		add.findViewById(R.id.maintenance_add_submit).performClick();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		add.findViewById(R.id.maintenance_add_seehim).performClick();
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
		// Back closes the screen
		add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(add.isFinishing());
	}
}

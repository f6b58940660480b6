/*
 * Exercises one store's staff list. rows renders each adapter row to a line of text, and add fills
 * the add-staff form and confirms its dialog. The test checks that the boss and an employee are
 * listed, then deletes the employee through a long-press and its dialog. It adds a new person
 * whose type comes from the spinner. Last it tries the same phone again, which must be refused
 * without writing a second user.
 */
package pribebex;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.example.iDengBao.PlaceOrder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;
import obronix.MainActivity;
import support.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A store's staff, deleting one and adding one. */
@RunWith(RobolectricTestRunner.class)
public class StaffTest {

	/** What each row of the list shows, one row a line. */
	private static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Line breaks inside a row become spaces, so each row is one line and can be matched
			// whole.
			out.append(TestApp.visibleTexts(list.getAdapter().getView(i, null, list)).replace('\n', ' ').trim()).append('\n');
		}
		return out.toString();
	}

	/** Fills AddStaffActivity's form and confirms the dialog it asks. */
	private static void add(AddStaffActivity add, String name, String phone) {
		((EditText) add.findViewById(R.id.addstaff_edittext_name)).setText(name);
		((EditText) add.findViewById(R.id.addstaff_edittext_phonenumber)).setText(phone);
		((EditText) add.findViewById(R.id.addstaff_edittext_address)).setText("佛山市南海区大沥镇5号");
		((EditText) add.findViewById(R.id.addstaff_edittext_type)).setText("湖滨店");
		((Spinner) add.findViewById(R.id.addstaff_spinner)).setSelection(2);
		TestApp.waitFor(() -> true); // the spinner reports its choice on the main looper
		// Spinner position 2, set above, is stored as the type 外协员工 checked later.
		add.findViewById(R.id.addstaff_save).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sureclear).performClick();
	}

	@Test
	public void staffListDeletesOneAddsOneAndRefusesAKnownPhone() {
		MainActivity main = TestApp.main("13800001302");
		StaffActivity staff = TestApp.openGrid(TestApp.openHome(main), "员工管理", StaffActivity.class);
		ListView list = staff.findViewById(R.id.staff_listview);
		TestApp.waitFor(() -> list.getAdapter() != null);
		String shown = rows(list);
		assertTrue(shown, shown.startsWith("吴店长 湖滨店 13800001302 佛山市南海区湖滨路2号 老板\n"));
		assertTrue(shown, shown.contains("郑店员 湖滨店 13800001303 佛山市南海区桂城1号 本店员工\n"));
		// A row the list recycles shows its own person (the mend at StaffActivity:203).
		assertTrue(TestApp.visibleTexts(list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list))
				.startsWith("郑店员"));

		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The row is found by name because list order is not assumed, and rows is rebuilt on
			// each pass.
			if (rows(list).split("\n")[i].startsWith("郑店员")) {
				// The long-press listener is called directly at the found position, with no row
				// view.
				list.getOnItemLongClickListener().onItemLongClick(list, null, i, i);
				break;
			}
		}
		assertTrue(TestApp.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains("是否要删除郑店员?删除后将不能登录系统！"));
		ShadowDialog.getLatestDialog().findViewById(R.id.sureclear).performClick();
		// Requiring a non-empty list means a blank list between reloads cannot pass as the
		// employee being gone.
		TestApp.waitFor(() -> list.getAdapter().getCount() > 0 && !rows(list).contains("郑店员"));
		assertEquals(0, Backend.sql("SELECT * FROM users WHERE SJ = '13800001303'").size());

		staff.findViewById(R.id.staff_add).performClick();
		// The add screen is started for a result, so it is built from that intent, and its result
		// is handed back to the staff screen by hand so the list reloads.
		Intent form = shadowOf(staff).getNextStartedActivityForResult().intent;
		AddStaffActivity add = Robolectric.buildActivity(AddStaffActivity.class, form).setup().get();
		add(add, "冯小二", "13800001304");
		TestApp.waitFor(add::isFinishing);
		shadowOf(staff).receiveResult(form, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		TestApp.waitFor(() -> rows(list).contains("冯小二 湖滨店 13800001304 佛山市南海区大沥镇5号 外协员工\n"));
		Map<String, Object> row = Backend.sql("SELECT * FROM users WHERE SJ = '13800001304'").get(0);
		// The new user is tied to the code of the store that added it, A1302.
		assertEquals("A1302", row.get("DWDM"));
		assertEquals("外协员工", row.get("yhjb"));

		// The same intent opens a second form, and the same phone must then be refused with a
		// toast.
		AddStaffActivity again = Robolectric.buildActivity(AddStaffActivity.class, form).setup().get();
		add(again, "冯小三", "13800001304");
		TestApp.waitFor(() -> "该员工已添加！请勿重复添加".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, Backend.sql("SELECT * FROM users WHERE XM = '冯小三'").size());
	}
}

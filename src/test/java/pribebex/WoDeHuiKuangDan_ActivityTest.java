/*
 * Covers the remittance slips reached from home's more menu and the two forms that create a slip.
 * pickBank keeps clicking the bank field until its dialog appears, since the bank list loads
 * asynchronously, then taps a position. The first test checks the monthly total, the month switch
 * and that reopening returns to month one. It then files a slip of 1234.5 with a photo and checks
 * the stored slip, its image file and the new total. The second test fills the other form without
 * a photo and checks the stored status.
 */
package pribebex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

import java.io.File;
import java.nio.file.Files;
import java.sql.Blob;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import ralvevio.HomeActivity;
import ralvevio.XinJianHuiKuangDan;
import support.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WoDeHuiKuangDan_ActivityTest {
	private HomeActivity home;

	@Before
	public void setUp() {
		home = TestApp.openHome(TestApp.main("13800001101"));
	}

	/** Opens the bank list once the form has loaded it, and taps the bank at this position. */
	private static void pickBank(View bankField, int position) {
		// Each try clicks again; the dialog opens only once the banks are loaded, so a single
		// early click could be lost.
		TestApp.waitFor(() -> {
			bankField.performClick();
			return ShadowDialog.getLatestDialog() != null;
		});
		ListView banks = ShadowDialog.getLatestDialog().findViewById(R.id.checkbank_listview);
		banks.performItemClick(banks.getAdapter().getView(position, null, banks), position, position);
	}

	@Test
	public void aNewSlipWithItsPhotoIsListed() throws Exception {
		WoDeHuiKuangDan_Activity slips = TestApp.openMore(home, "汇款查询", WoDeHuiKuangDan_Activity.class);
		TextView month = slips.findViewById(R.id.text_yuehuikuang);
		TestApp.waitFor(() -> "¥ 4300.00".equals(month.getText().toString()));
		slips.findViewById(R.id.wodehuikuangdan_checkbox_yue_2).performClick();
		TestApp.waitFor(() -> "¥ 3000.00".equals(month.getText().toString()));
		// The back key finishes the screen.
		slips.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(slips.isFinishing());

		slips = TestApp.openMore(home, "汇款查询", WoDeHuiKuangDan_Activity.class);
		// A new screen starts on the first month, whatever month was chosen before.
		assertTrue(((CheckBox) slips.findViewById(R.id.wodehuikuangdan_checkbox_yue_1)).isChecked());
		TextView monthAgain = slips.findViewById(R.id.text_yuehuikuang);
		TestApp.waitFor(() -> "¥ 4300.00".equals(monthAgain.getText().toString()));

		slips.findViewById(R.id.xinjian_huikuangdan).performClick();
		XinJianHuiKuangDan form = TestApp.next(slips, XinJianHuiKuangDan.class);
		((EditText) form.findViewById(R.id.xjhkd_sjMoney)).setText("1234.5");
		pickBank(form.findViewById(R.id.xjhkd_bankSelect), 1);
		form.findViewById(R.id.xjhkd_addImg).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
		File photo = File.createTempFile("slip", ".png");
		// A PNG from the backend's file table gives the album result a real image; Blob byte
		// positions start at 1.
		Blob png = (Blob) Backend.sql("SELECT data FROM files WHERE path = 'salsa/banner/1.png'").get(0).get("data");
		Files.write(photo.toPath(), png.getBytes(1, (int) png.length()));
		// The album intent is answered with the temp file's URI, as a picker would answer it.
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		form.findViewById(R.id.xjhkd_subMit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sure_upload).performClick();
		TestApp.waitFor(form::isFinishing);

		// Slip and image are joined by back_code, and the amount picks out the new slip.
		List<Map<String, Object>> stored = Backend.sql("SELECT r.bank_name, r.sts, i.image FROM remittances r"
				+ " JOIN remittance_images i ON i.back_code = r.back_code WHERE r.agent_code = 'A1101' AND r.back_amount = 1234.5");
		assertEquals("中国建设银行", stored.get(0).get("bank_name"));
		assertEquals("待确认", stored.get(0).get("sts"));
		// The image path stored for the slip names a file that exists in the files table.
		assertEquals(1, Backend.sql("SELECT path FROM files WHERE path = ?", stored.get(0).get("image")).size());
		// After the upload, the form opens the slip list again.
		WoDeHuiKuangDan_Activity listed = TestApp.next(form, WoDeHuiKuangDan_Activity.class);
		ListView list = listed.findViewById(R.id.wodehuikuangdan_listView);
		TextView total = listed.findViewById(R.id.text_yuehuikuang);
		// 4300.00 for the month plus the new 1234.50 gives 5534.50.
		TestApp.waitFor(() -> "¥ 5534.50".equals(total.getText().toString()));
		// Position 0 is the new slip.
		String texts = TestApp.visibleTexts(list.getAdapter().getView(0, null, list));
		assertTrue(texts, texts.contains("¥1234.50\n") && texts.contains("待确认\n"));
	}

	@Test
	public void theTwinFormStoresASlip() {
		WoDeHuiKuangDan_XinJian form = Robolectric.buildActivity(WoDeHuiKuangDan_XinJian.class).setup().get();
		TextView bank = form.findViewById(R.id.new_check_back);
		// The bank field becomes clickable once the banks are loaded.
		TestApp.waitFor(bank::isClickable);
		pickBank(bank, 0);
		// After the tap, the field shows the name of the bank at position 0.
		assertEquals("中国工商银行", bank.getText().toString());
		((EditText) form.findViewById(R.id.shijihuikuangjine_xinjianhuikuangdan)).setText("600");
		form.findViewById(R.id.button_xinjianhuikuangdan_tijiao).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sure_upload).performClick();
		TestApp.waitFor(form::isFinishing);
		assertEquals("待确认", Backend.sql("SELECT sts FROM remittances WHERE agent_code = 'A1101' AND back_amount = 600"
				+ " AND bank_name = '中国工商银行'").get(0).get("sts"));
	}
}

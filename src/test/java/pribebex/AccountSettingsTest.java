/*
 * Covers the my tab's about page, the account settings and the password change for one logged-in
 * user, in Robolectric with the backend as the store. openMy builds the my tab inside the main
 * screen's current tab, and openSettings taps through to the settings screen. The settings test
 * chains nickname, birthday, avatar crop, a six-digit payment PIN and logout, checking each
 * against phone storage, the view or the users table. The password tests check that a matching
 * pair is stored and works at logon, and that a mismatched pair is refused.
 */
package pribebex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.TusSharedPreference;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import login.LoginActivity;
import obronix.MainActivity;
import ralvevio.WoDe;
import support.TestApp;
import utils.HttpUtility;
import utils.URLinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

	/** The my tab of a user behind the licence check. */
	private static WoDe openMy() {
		MainActivity main = TestApp.main("13800000001");
		main.findViewById(R.id.my_Radbut).performClick();
		// WoDe runs as a tab, so it is built by hand from what currentTab returns, not taken from
		// the queue of started activities.
		return Robolectric.buildActivity(WoDe.class, TestApp.currentTab(main.getTabHost())).setup().get();
	}

	private static ZhangHuSheZhi_Activity openSettings() {
		WoDe my = openMy();
		my.findViewById(R.id.wd_shezhi).performClick();
		return TestApp.next(my, ZhangHuSheZhi_Activity.class);
	}

	@Test
	public void aboutShowsTheAppNameAndIcon() {
		WoDe my = openMy();
		my.findViewById(R.id.wd_guanyu).performClick();
		GuanYu about = TestApp.next(my, GuanYu.class);
		assertTrue(TestApp.visibleTexts(about).contains("关于\n经销商订货\n"));
		assertTrue(((ImageView) about.findViewById(R.id.about_image)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void settingsKeepTheProfileSetThePinAndLogOut() {
		ZhangHuSheZhi_Activity settings = openSettings();
		settings.findViewById(R.id.zhanghushezhi_nicheng).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ((android.view.ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText("小王");
		// The edit field is the first child of the dialog's view; the negative button saves it, as
		// the check on a fresh screen below shows.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settings.findViewById(R.id.zhanghushezhi_chushengriqi).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowAlertDialog.getLatestDialog();
		// DatePicker months count from 0, so month index 4 appears as 5 in the text checked below.
		date.updateDate(1988, 4, 6);
		date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the date callback so the values are saved before a new
		// screen reads them.
		shadowOf(Looper.getMainLooper()).idle();
		// kept on the phone: a new settings screen shows them
		ZhangHuSheZhi_Activity again = Robolectric.buildActivity(ZhangHuSheZhi_Activity.class).setup().get();
		assertEquals("小王", ((TextView) again.findViewById(R.id.text_zhanghushezhi_nicheng)).getText().toString());
		assertEquals("1988-5-6", ((TextView) again.findViewById(R.id.text_zhanghushezhi_chushengriqi)).getText().toString());

		// avatar: album, then the crop's result
		settings.findViewById(R.id.zhanghushezhi_touxiang).performClick();
		// The neutral button of the avatar dialog picks the album.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity shadow = shadowOf(settings);
		Intent album = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		// Returning an image URI from the album makes the screen start the crop, whose result
		// carries the bitmap in the data extra.
		shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadow.receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		BitmapDrawable head = (BitmapDrawable) ((ImageView) settings.findViewById(R.id.image_zhanghushezhi_touxiang)).getDrawable();
		// A width of 100 shows that the header image is the cropped bitmap.
		assertEquals(100, head.getBitmap().getWidth());

		// payment PIN: six keys of the pad
		settings.findViewById(R.id.set_paypassword).performClick();
		// The PIN pad is a popup window, found as the application's latest one.
		View pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		int[] keys = { R.id.paypassword_input1, R.id.paypassword_input3, R.id.paypassword_input5,
				R.id.paypassword_input7, R.id.paypassword_input9, R.id.paypassword_input0 };
		for (int key : keys) {
			pad.findViewById(key).performClick();
		}
		// The PIN is saved asynchronously, so the test waits for the success toast before reading
		// the table.
		TestApp.waitFor(() -> "支付密码修改成功！".equals(ShadowToast.getTextOfLatestToast()));
		// Keys 1, 3, 5, 7, 9 and 0 pressed in that order give 135790.
		assertEquals("135790", Backend.sql("SELECT zfmm FROM users WHERE YHDM = 'U001'").get(0).get("zfmm"));

		settings.findViewById(R.id.tuichuzhanghao).performClick();
		TestApp.next(settings, LoginActivity.class);
		// Logging out clears the stored username.
		assertEquals("", new TusSharedPreference(settings).getUsername());
	}

	@Test
	public void newPasswordIsStoredAndReplacesTheOld() {
		ZhangHuSheZhi_Activity settings = openSettings();
		settings.findViewById(R.id.xiugaimima).performClick();
		final UpdatePasswordActivity change = TestApp.next(settings, UpdatePasswordActivity.class);
		((EditText) change.findViewById(R.id.editText_xinmima)).setText("654321");
		((EditText) change.findViewById(R.id.editText_chongfu_xinmima)).setText("654321");
		change.findViewById(R.id.queding_xiugai).performClick();
		// On success the screen finishes and then opens the login screen.
		TestApp.waitFor(change::isFinishing);
		assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
		TestApp.next(change, LoginActivity.class);
		// The reply is JSON with a result field: the new password logs on and the old 123456 no
		// longer does.
		assertTrue(logon("654321").contains("\"result\":\"true\""));
		assertTrue(logon("123456").contains("\"result\":\"false\""));
	}

	@Test
	public void differingPasswordsAreRefused() {
		ZhangHuSheZhi_Activity settings = openSettings();
		settings.findViewById(R.id.xiugaimima).performClick();
		UpdatePasswordActivity change = TestApp.next(settings, UpdatePasswordActivity.class);
		((EditText) change.findViewById(R.id.editText_xinmima)).setText("654321");
		((EditText) change.findViewById(R.id.editText_chongfu_xinmima)).setText("654322");
		change.findViewById(R.id.queding_xiugai).performClick();
		assertEquals("输入密码不一致,请重新输入!", ShadowToast.getTextOfLatestToast());
		// The mismatch is caught before any request: no screen is opened and the stored password
		// is still the old one.
		assertNull(shadowOf(change).getNextStartedActivity());
		assertEquals("123456", Backend.sql("SELECT password FROM users WHERE YHDM = 'U001'").get(0).get("password"));
	}

	/**
	 * Posts straight to the server's LOGON call, outside the app, so the check rests only on what
	 * was stored.
	 */
	private static String logon(String password) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", "13800000001");
		map.put("password", password);
		return HttpUtility.postUrl(URLinterface.URL + "work?proname=LOGON", map);
	}
}

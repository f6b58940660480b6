package login;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import support.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() {
		TestApp.startBackend();
	}

	@After
	public void tearDown() {
		TestApp.closeDialogs();
	}

	@Test
	public void goNowOpensTheLogin() {
		Log_introduce intro = Robolectric.buildActivity(Log_introduce.class).setup().get();
		View goNow = intro.findViewById(R.id.go_now);
		assertEquals(View.GONE, goNow.getVisibility());
		TestApp.swipeToLastPage(intro);
		assertEquals(View.VISIBLE, goNow.getVisibility());
		goNow.performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void passwordLoginStopsAtTheLicenceCheck() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.loginN_txt_phone)).setText("138 0000 0001");
		((TextView) login.findViewById(R.id.loginN_txt_mima)).setText("123456");
		login.findViewById(R.id.loginN_txt_denglu).performClick();
		TestApp.waitFor(() -> "您还未开通！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("13800000001", Backend.sql("SELECT lxfs FROM verify_log").get(0).get("lxfs"));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void tenDigitPhoneIsRefusedBeforeAnyRequest() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.loginN_txt_phone)).setText("138 0000 000");
		((TextView) login.findViewById(R.id.loginN_txt_mima)).setText("123456");
		login.findViewById(R.id.loginN_txt_denglu).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("输入手机号长度不对!",
				((TextView) dialog.findViewById(R.id.normal_dialog_content)).getText().toString());
		assertEquals(0, Backend.sql("SELECT * FROM verify_log").size());
	}
}

/*
 * Robolectric tests for the sign-in screens, run against a local backend. They cover the intro
 * pager, password and SMS-code login, the version-update dialog and APK install, account lookup,
 * and password recovery through a push. They also cover the not-opened payment screen, the renewal
 * screen and a pushed message. Most assertions query the backend's tables, such as verify_log, sms
 * and pushes, to see which requests the app actually sent. Responses arrive asynchronously, so
 * checks wait with TestApp.waitFor.
 */
package login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.TusSharedPreference;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.sql.Blob;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import backend.Backend;
import obronix.MainActivity;
import support.TestApp;
import utils.MyApplication;
import utils.URLinterface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() {
		// Runs before every test so each test sees a started backend whose tables it can query and
		// update directly.
		TestApp.startBackend();
	}

	@Test
	public void goNowOpensTheLogin() {
		Log_introduce intro = Robolectric.buildActivity(Log_introduce.class).setup().get();
		View goNow = intro.findViewById(R.id.go_now);
		// The button stays hidden until the pager reaches its last page.
		assertEquals(View.GONE, goNow.getVisibility());
		TestApp.swipeToLastPage(intro);
		assertEquals(View.VISIBLE, goNow.getVisibility());
		goNow.performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

		// the next start pages from the first page again
		Log_introduce again = Robolectric.buildActivity(Log_introduce.class).setup().get();
		TestApp.swipeToLastPage(again);
		assertEquals(View.VISIBLE, again.findViewById(R.id.go_now).getVisibility());
	}

	@Test
	public void passwordLoginStopsAtTheLicenceCheck() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.loginN_txt_phone)).setText("138 0000 0001");
		((TextView) login.findViewById(R.id.loginN_txt_mima)).setText("123456");
		login.findViewById(R.id.loginN_txt_denglu).performClick();
		TestApp.waitFor(() -> "您还未开通！".equals(ShadowToast.getTextOfLatestToast()));
		// verify_log holds the phone with its spaces removed, so the screen strips them before
		// sending the licence request.
		assertEquals("13800000001", Backend.sql("SELECT lxfs FROM verify_log").get(0).get("lxfs"));
		// No next screen is started, because the licence check refuses the account.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void tenDigitPhoneIsRefusedBeforeAnyRequest() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.loginN_txt_phone)).setText("138 0000 000");
		((TextView) login.findViewById(R.id.loginN_txt_mima)).setText("123456");
		login.findViewById(R.id.loginN_txt_denglu).performClick();
		// With one digit short, ten digits once spaces go, the screen shows its length-error
		// dialog and sends nothing, as the empty verify_log confirms.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("输入手机号长度不对!",
				((TextView) dialog.findViewById(R.id.normal_dialog_content)).getText().toString());
		assertEquals(0, Backend.sql("SELECT * FROM verify_log").size());
	}

	/** The update dialog's text once the version check has answered. */
	private static TextView updateDialogText() {
		// Waits specifically for a showing dialog that contains the version text view, since
		// another dialog may be the latest before the check answers.
		TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.version_text) != null);
		return ShadowDialog.getLatestDialog().findViewById(R.id.version_text);
	}

	@Test
	public void newerVersionOffersTheUpdateAndInstallsIt() throws Exception {
		// Raising the backend's Android version makes the check offer an update.
		Backend.sql("UPDATE versions SET vercode = '1.0.1', vercontent = '修复已知问题' WHERE ostype = 'Android_WF_AD'");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("版本更新1.0.1\n更新内容如下：\n修复已知问题", updateDialogText().getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.version_close).performClick();
		// Closing the update dialog finishes the login screen itself.
		assertTrue(login.isFinishing());

		// A second login screen runs the check again, this time to exercise the update button.
		final LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		updateDialogText();
		ShadowDialog.getLatestDialog().findViewById(R.id.version_update).performClick();
		TestApp.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		Intent install = shadowOf(again).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		Blob apk = (Blob) Backend.sql("SELECT data FROM files WHERE path = 'ocx/iDengHuo.apk'").get(0).get("data");
		// JDBC Blob.getBytes is 1-based, so position 1 with the full length reads the whole APK,
		// which must match the downloaded file byte for byte.
		assertArrayEquals(apk.getBytes(1, (int) apk.length()), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		assertTrue(again.isFinishing());
	}

	@Test
	public void returningUserLogsInWithTheSmsCode() {
		// the number an earlier attempt saved
		new TusSharedPreference(MyApplication.context).saveUsernmae("13800000001");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.loginN_txt_hint).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the card turns to the code side
		// checkedPerformClick fails unless the view is shown and enabled, which proves that the
		// turn has revealed the code side.
		shadowOf((View) login.findViewById(R.id.loginN_txt_hqyzm)).checkedPerformClick();
		TestApp.waitFor(() -> Backend.sql("SELECT dxmb FROM sms WHERE hm = '13800000001'").size() == 1);
		TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("验证码发送成功,请注意查看", ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.normal_dialog_content)).getText().toString());
		TestApp.closeDialogs();
		// The backend records the code it sent in its sms table, so the test reads it back to type
		// it in.
		String code = (String) Backend.sql("SELECT dxmb FROM sms WHERE hm = '13800000001'").get(0).get("dxmb");
		((TextView) login.findViewById(R.id.loginN_txt_yzm)).setText(code);
		login.findViewById(R.id.loginN_txt_denglu).performClick();
		TestApp.waitFor(() -> "您还未开通！".equals(ShadowToast.getTextOfLatestToast()));
		// Exactly one verify_log row with this product name shows that the SMS login reached the
		// licence check.
		assertEquals(1, Backend.sql("SELECT * FROM verify_log WHERE proname = 'JJV001' AND lxfs = '13800000001'").size());
	}

	@Test
	public void wrongSmsCodeIsRefused() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.loginN_txt_phone)).setText("138 0000 0003");
		login.findViewById(R.id.loginN_txt_hint).performClick();
		login.findViewById(R.id.loginN_txt_hqyzm).performClick();
		TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		TestApp.closeDialogs();
		String code = (String) Backend.sql("SELECT dxmb FROM sms WHERE hm = '13800000003'").get(0).get("dxmb");
		((TextView) login.findViewById(R.id.loginN_txt_yzm)).setText(code.equals("0000") ? "1111" : "0000");
		login.findViewById(R.id.loginN_txt_denglu).performClick();
		// Asserted right after the click with no wait, and verify_log stays empty, so the wrong
		// code is rejected before any request is sent.
		assertEquals("输入的验证码不对", ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.normal_dialog_content)).getText().toString());
		assertEquals(0, Backend.sql("SELECT * FROM verify_log").size());
	}

	@Test
	public void findAccountShowsItsGuide() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.loginN_txt_get).performClick();
		GetAccount guide = TestApp.next(login, GetAccount.class);
		assertTrue(TestApp.visibleTexts(guide).contains("账号即您在总部登记的手机号码"));
		guide.findViewById(R.id.getAccount_text).performClick();
		assertTrue(guide.isFinishing());
	}

	@Test
	public void twinLoginStopsAtTheCheckAndForgottenPasswordIsPushed() {
		// a new process: the brand address a passed check saved earlier, nothing in URLinterface
		new TusSharedPreference(MyApplication.context).setURL(Backend.start());
		// With the in-memory address cleared, the login has only the saved preference to find the
		// backend.
		URLinterface.setURL(null);
		Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
		((TextView) login.findViewById(R.id.editText1)).setText("13800000002");
		((TextView) login.findViewById(R.id.editText2)).setText("123456");
		login.findViewById(R.id.denglu).performClick();
		TestApp.waitFor(() -> "您还未开通！".equals(ShadowToast.getTextOfLatestToast()));
		login.findViewById(R.id.forgetpassword).performClick();
		Ferget_PassWord forget = TestApp.next(login, Ferget_PassWord.class);
		((TextView) forget.findViewById(R.id.ed_tel_num)).setText("13800000002");
		forget.findViewById(R.id.get_password).performClick();
		TestApp.waitFor(forget::isFinishing);
		// The toast text is compared exactly, including its leading comma.
		assertEquals(",请求成功,密码稍后将会发送到通知栏,请注意查看!", ShadowToast.getTextOfLatestToast());
		// Recovery is confirmed by a pushes row carrying the password message.
		assertEquals(1, Backend.sql("SELECT * FROM pushes WHERE message = '您的登录密码是:123456'").size());

		// a number of a newer range is taken as well
		Backend.sql("UPDATE users SET SJ = '17700000002' WHERE SJ = '13800000002'");
		login.findViewById(R.id.forgetpassword).performClick();
		Ferget_PassWord again = TestApp.next(login, Ferget_PassWord.class);
		((TextView) again.findViewById(R.id.ed_tel_num)).setText("17700000002");
		again.findViewById(R.id.get_password).performClick();
		TestApp.waitFor(again::isFinishing);
		// The count rising to two shows that the request for the changed number also went through.
		assertEquals(2, Backend.sql("SELECT * FROM pushes WHERE message = '您的登录密码是:123456'").size());
	}

	@Test
	public void unopenedAccountsTrialAndPurchaseAreRefused() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// as LoginActivity:890-893 starts it when the licence answer says the account is not opened
		login.startActivityForResult(new Intent(login, PayPaymentActivity.class).putExtra("phone", "13800000001"), 8);
		PayPaymentActivity pay = TestApp.next(login, PayPaymentActivity.class);
		pay.findViewById(R.id.payment_free).performClick();
		TestApp.waitFor(() -> "请求失败请重新提交！".equals(ShadowToast.getTextOfLatestToast()));
		pay.findViewById(R.id.payment_pay).performClick();
		// Waits for two toasts, one for each refused button, trial first and then purchase.
		TestApp.waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("请求失败请重新提交！", ShadowToast.getTextOfLatestToast());
		// Both requests are logged under the same product name, one for each click.
		assertEquals(2, Backend.sql("SELECT * FROM verify_log WHERE proname = 'INV002' AND lxfs = '13800000001'").size());
		// The refusals leave the payment screen open.
		assertFalse(pay.isFinishing());
	}

	@Test
	public void renewalShowsDaysAndPriceAndGoingOnLogsIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.loginN_txt_phone)).setText("138 0000 0001");
		((TextView) login.findViewById(R.id.loginN_txt_mima)).setText("123456");
		login.findViewById(R.id.loginN_txt_denglu).performClick();
		TestApp.waitFor(() -> "您还未开通！".equals(ShadowToast.getTextOfLatestToast()));
		// what the licence answer for an account with 5 days left stores, and the start it makes
		// (LoginActivity:879-922); the verify stand-in never answers so
		String base = Backend.start();
		TusSharedPreference tsp = new TusSharedPreference(login);
		tsp.setURL(base);
		tsp.setImgURL(base);
		tsp.saveIsCooper("未合作");
		tsp.savePassword("123456");
		// Prices for the renewal options, separated by |; the first, 150, is the one shown by
		// default.
		tsp.savePice("150|300|500");
		login.startActivityForResult(new Intent(login, RenewalActivity.class)
				.putExtra("phone", "13800000001").putExtra("time", "5"), 18);
		// Takes the recorded intent so the renewal screen is built from exactly the extras that
		// login sent.
		Intent start = shadowOf(login).getNextStartedActivity();
		ActivityController<RenewalActivity> controller = Robolectric.buildActivity(RenewalActivity.class, start).setup();
		RenewalActivity renewal = controller.get();
		assertTrue(TestApp.visibleTexts(renewal).contains("您好！您的使用期限将在5天后到期，请及时续费。"));
		TextView money = renewal.findViewById(R.id.renewal_money_number);
		assertEquals("150", money.getText().toString());
		renewal.findViewById(R.id.renewal_tog2).performClick();
		// Choosing the second option shows the second price, 300.
		assertEquals("300", money.getText().toString());
		// WeChat's round trip: the screen pauses and resumes
		renewal.findViewById(R.id.renewal_upload).performClick();
		// Pausing and resuming mimics returning from the payment app; with no payment made, this
		// first round sends nothing.
		controller.pause().resume();
		// Makes the next payment succeed, so only the second round sends a request.
		WXAPIFactory.payNextForTestOnly();
		renewal.findViewById(R.id.renewal_upload).performClick();
		controller.pause().resume();
		TestApp.waitFor(() -> "请求失败请重新提交！".equals(ShadowToast.getTextOfLatestToast()));
		// only the paid request was sent
		List<Map<String, Object>> sent = Backend.sql("SELECT lxfs, yxq FROM verify_log WHERE proname = 'INV002'");
		assertEquals(1, sent.size());
		// The single paid request carries yxq 6 for the chosen option.
		assertEquals("6", sent.get(0).get("yxq"));
		renewal.findViewById(R.id.go_on_use).performClick();
		assertTrue(renewal.isFinishing());
		// Returns request code 18 to login, which must then start MainActivity with the extra to
		// set to main.
		shadowOf(login).receiveResult(start, 18, new Intent());
		TestApp.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent main = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("main", main.getStringExtra("to"));
	}

	@Test
	public void pushedMessageShowsAndLeadsToTheLogin() {
		Message_Activity message = Robolectric.buildActivity(Message_Activity.class,
				new Intent(MyApplication.context, Message_Activity.class).putExtra("mess", "您的登录密码是:123456"))
				.setup().get();
		// The mess extra is shown as the message text.
		assertTrue(TestApp.visibleTexts(message).contains("您的登录密码是:123456"));
		message.findViewById(R.id.to_denglu).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(message).getNextStartedActivity().getComponent().getClassName());
		// Going to the login also finishes the message screen.
		assertTrue(message.isFinishing());
	}
}

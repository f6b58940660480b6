package support;

import android.app.Activity;

import com.example.iDengBao.PlaceOrder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import login.LoginActivity;
import login.Log_introduce;
import obronix.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): launches the launcher screen against the backend stand-in, swipes to its
 * last page, taps "go now" and prints what each screen shows. With -Dstart.main=true it opens
 * MainActivity from behind the licence check instead, and its home tab. Kept out of the normal
 * test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		if (!Boolean.getBoolean("start.main")) {
			TestApp.startBackend();
			Log_introduce intro = Robolectric.buildActivity(Log_introduce.class).setup().get();
			TestApp.swipeToLastPage(intro);
			show(intro);
			intro.findViewById(R.id.go_now).performClick();
			show(Robolectric.buildActivity(LoginActivity.class, shadowOf(intro).getNextStartedActivity())
					.setup().get());
			return;
		}
		MainActivity main = TestApp.main("13800000001");
		show(main);
		show(TestApp.openHome(main));
	}

	private static void show(Activity activity) {
		System.out.println("==== " + activity.getClass().getName() + "\n" + TestApp.visibleTexts(activity) + "====");
	}
}

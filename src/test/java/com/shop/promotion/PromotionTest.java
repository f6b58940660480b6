/*
 * Opens promotions from the home grid as a store user and checks that the header shows the current
 * year and month along with the empty-month text. It then steps back one month, checks that the
 * header follows, and opens the new-promotion form.
 */
package com.shop.promotion;

import com.example.iDengBao.PlaceOrder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import obronix.MainActivity;
import support.TestApp;

import static org.junit.Assert.assertTrue;

/** The month's promotions (none) and the form for a new one. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

	@Test
	public void monthStepsShowNoPromotionAndNewOpensTheForm() {
		MainActivity main = TestApp.main("13800001302");
		PromotionActivity promotions = TestApp.openGrid(TestApp.openHome(main), "促销活动", PromotionActivity.class);
		Calendar month = Calendar.getInstance();
		String shown = TestApp.visibleTexts(promotions);
		assertTrue(shown, shown.contains(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月")
				&& shown.contains("本月暂无促销活动"));
		promotions.findViewById(R.id.last_mouth).performClick();
		// Calendar.add rolls the year as well, so in January the expected header is December of
		// the previous year.
		month.add(Calendar.MONTH, -1);
		assertTrue(TestApp.visibleTexts(promotions)
				.contains(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月"));
		promotions.findViewById(R.id.promotion_add).performClick();
		assertTrue(TestApp.visibleTexts(TestApp.next(promotions, PromotionNew.class)).contains("新增促销活动"));
	}
}

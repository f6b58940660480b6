/*
 * Starts OrderActivity, clicks two filter toggles in turn, and checks that the last one clicked is
 * checked while the all toggle and the first one clicked are not, so the toggles act as a
 * single-choice group.
 */
package com.shop.order;

import android.widget.ToggleButton;

import com.example.iDengBao.PlaceOrder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The order filters: one toggle is on at a time. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

	@Test
	public void switchingFiltersLeavesTheNewOneChecked() {
		OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
		ToggleButton all = orders.findViewById(R.id.order_togbtn_all);
		ToggleButton notcl = orders.findViewById(R.id.order_togbtn_notcl);
		ToggleButton notsh = orders.findViewById(R.id.order_togbtn_notsh);
		notcl.performClick();
		notsh.performClick();
		assertTrue(notsh.isChecked());
		assertFalse(all.isChecked() || notcl.isChecked());
	}
}

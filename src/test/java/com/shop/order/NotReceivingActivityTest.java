/*
 * Covers the list of orders not yet received, reached from the home screen's More menu for a user
 * with two orders. One test checks that a recycled row binds to its new order, so its logistics
 * and confirm buttons act on that order, and that confirming orders removes rows until the empty
 * panel shows. The other saves a brand type in preferences first and checks that logistics then
 * opens the consignment list and its box breakdown.
 */
package com.shop.order;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.TusSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import pribebex.LogisticsActivity;
import pribebex.WuLiuDetial2;
import pribebex.WuLiu_ZhuangXiang_Detial;
import ralvevio.HomeActivity;
import support.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotReceivingActivityTest {
	/**
	 * Created fresh before each test by signing in and opening home.
	 */
	private HomeActivity home;
	private NotReceivingActivity receiving;

	@Before
	public void setUp() {
		home = TestApp.openHome(TestApp.main("13800001101"));
	}

	/**
	 * Also assigns receiving, which the tests need for TestApp.next; it waits for exactly two
	 * rows, so both tests start from the same two orders.
	 */
	private ListView openList() {
		receiving = TestApp.openMore(home, "物流查询", NotReceivingActivity.class);
		ListView list = receiving.findViewById(R.id.not_receiving_listview);
		TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		return list;
	}

	@Test
	public void aReusedRowShowsLogisticsAndConfirmsItsOwnOrder() {
		ListView list = openList();
		BaseAdapter rows = (BaseAdapter) list.getAdapter();
		View first = rows.getView(0, null, list);
		assertTrue(TestApp.visibleTexts(first).contains("订单号：DD1103\n"));
		// the ListView hands a row scrolled out of sight back for another position
		View reused = rows.getView(1, first, list);
		String texts = TestApp.visibleTexts(reused);
		assertTrue(texts, texts.contains("订单号：DD1104\n") && texts.contains("实付款：¥180.00\n"));

		reused.findViewById(R.id.logistics_receiving).performClick();
		WuLiuDetial2 logistics = TestApp.next(receiving, WuLiuDetial2.class);
		TextView text = logistics.findViewById(R.id.wuliudetial2);
		TestApp.waitFor(() -> "德邦物流运输中，运单号DB1101002".equals(text.getText().toString()));

		reused.findViewById(R.id.sure_receiving).performClick();
		TestApp.waitFor(() -> list.getAdapter().getCount() == 1);
		// Reads the backend directly: only the confirmed order's status changed, and the other
		// order keeps its shipped status.
		assertEquals("已收货", Backend.sql("SELECT sts FROM orders WHERE back_code = 'DD1104'").get(0).get("sts"));
		assertEquals("已发货", Backend.sql("SELECT sts FROM orders WHERE back_code = 'DD1103'").get(0).get("sts"));

		// the last order confirmed leaves no row behind the no-data panel
		TestApp.row(list, 0).findViewById(R.id.sure_receiving).performClick();
		View none = receiving.findViewById(R.id.notreceiving_notdate);
		TestApp.waitFor(() -> none.getVisibility() == View.VISIBLE);
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void theBrandsLogisticsListConsignmentsAndTheirBoxes() {
		// Saved before openList so the list screen reads it on creation; logistics then opens the
		// consignment screen instead of the plain-text one.
		new TusSharedPreference(home).saveType("法狮龙");
		ListView list = openList();
		list.getAdapter().getView(0, null, list).findViewById(R.id.logistics_receiving).performClick();
		LogisticsActivity logistics = TestApp.next(receiving, LogisticsActivity.class);
		ListView consignments = logistics.findViewById(R.id.wuliudetial_list);
		TestApp.waitFor(() -> consignments.getAdapter() != null);
		View consignment = consignments.getAdapter().getView(0, null, consignments);
		String texts = TestApp.visibleTexts(consignment);
		assertTrue(texts, texts.contains("顺丰物流\n") && texts.contains("SF1101001\n") && texts.contains("共计:5件\n"));

		consignment.findViewById(R.id.wuLiuXinXi_zhuangxiang).performClick();
		WuLiu_ZhuangXiang_Detial boxes = TestApp.next(logistics, WuLiu_ZhuangXiang_Detial.class);
		TextView total = boxes.findViewById(R.id.alllNum);
		TestApp.waitFor(() -> "共计:5(件)".equals(total.getText().toString()));
		assertTrue(TestApp.visibleTexts(boxes).contains("装箱清单1\n"));
	}
}

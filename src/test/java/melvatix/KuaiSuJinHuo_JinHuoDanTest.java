/*
 * Drives the restock cart end to end under Robolectric. Products ticked through TestApp fill
 * KuaiSuJinHuo_JinHuoDan, and its edit button opens Jin_Huo_Dan_Bian_Ji_Avtivity. A line is
 * deleted there behind a confirmation dialog, and finishing the edit opens a fresh cart whose rows
 * and total are checked. The rows helper turns a list into one string, so a single equality checks
 * every line's name, price and quantity in order.
 */
package melvatix;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import obronix.MainActivity;
import pelvabex.Jin_Huo_Dan_Bian_Ji_Avtivity;
import support.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KuaiSuJinHuo_JinHuoDanTest {

	/**
	 * Calls getView for each adapter position with no recycled view and ends each row's visible
	 * texts with '|'. Two rows yield "…|…|", and an empty adapter yields an empty string.
	 */
	private static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.append(TestApp.visibleTexts(list.getAdapter().getView(i, null, list))).append('|');
		}
		return out.toString();
	}

	@Test
	public void tickedProductsFillTheRestockCartAndTheEditorDeletesALine() {
		MainActivity main = TestApp.main("13800000901");
		KuaiSuJinHuo_JinHuoDan cart = TestApp.fillRestockCart(main);
		ListView lines = cart.findViewById(R.id.list_jinhuodan);
		assertEquals("LED筒灯\n¥35.00\n1\n|防雾筒灯\n¥52.00\n1\n|", rows(lines));
		// The total is the sum of the two lines: 35.00 + 52.00 = 87.00.
		assertEquals("87.00", ((TextView) cart.findViewById(R.id.chanpinzongjia_text)).getText().toString());

		cart.findViewById(R.id.text_title_bianji).performClick();
		Jin_Huo_Dan_Bian_Ji_Avtivity editor = TestApp.next(cart, Jin_Huo_Dan_Bian_Ji_Avtivity.class);
		ListView editing = editor.findViewById(R.id.list_jinhuodan_wancheng);
		// Position 1 is the second line. Its delete control only raises a dialog, and the line is
		// removed only once sureclear in that dialog is clicked.
		editing.getAdapter().getView(1, null, editing).findViewById(R.id.jinhuodan_wancheng_delet).performClick();
		Dialog sure = ShadowDialog.getLatestDialog();
		sure.findViewById(R.id.sureclear).performClick();
		editor.findViewById(R.id.text_title_bianji_wancheng).performClick();
		KuaiSuJinHuo_JinHuoDan after = TestApp.next(editor, KuaiSuJinHuo_JinHuoDan.class);
		String left = rows((ListView) after.findViewById(R.id.list_jinhuodan));
		assertTrue(left, left.contains("LED筒灯"));
		assertFalse(left, left.contains("防雾筒灯"));
		// With the second line gone, the total drops to the remaining 35.00.
		assertEquals("35.00", ((TextView) after.findViewById(R.id.chanpinzongjia_text)).getText().toString());

		// a line drawn again shows the number typed into it
		ListView kept = after.findViewById(R.id.list_jinhuodan);
		((EditText) TestApp.row(kept, 0).findViewById(R.id.jinhuodan_shuliang)).setText("3");
		assertEquals("LED筒灯\n¥35.00\n3\n|", rows(kept));
		// Quantity 3 at ¥35.00 gives 3 × 35.00 = 105.00, so the total follows the edited field
		// without another click.
		assertEquals("105.00", ((TextView) after.findViewById(R.id.chanpinzongjia_text)).getText().toString());
	}
}

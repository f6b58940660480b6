package ralvevio;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.sql.Blob;
import java.util.ArrayList;
import java.util.Map;

import backend.Backend;
import com.bramerel.choosephotos.photo.Item;
import obronix.MainActivity;
import support.TestApp;
import utils.URLinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store list, a store's details, visits, editing, manager change and album. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	/** The store list from the home grid, once loaded. */
	static MenDianDangAn openList(String phone) {
		MainActivity main = TestApp.main(phone);
		MenDianDangAn list = TestApp.openGrid(TestApp.openHome(main), "门店档案", MenDianDangAn.class);
		ListView rows = list.findViewById(R.id.mdda_lis_data);
		// The list loads asynchronously, so waiting for a non-empty adapter ensures that later
		// lookups see the rows.
		TestApp.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		return list;
	}

	/** What each row of a list shows, one row a line. */
	static String rows(AdapterView<?> view) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			// getView with no recycled view builds each row afresh. Newlines inside a row become
			// spaces, so that one row is one line, as the visit pattern in the publishing test
			// relies on.
			out.append(TestApp.visibleTexts(view.getAdapter().getView(i, null, view)).replace('\n', ' ').trim()).append('\n');
		}
		return out.toString();
	}

	/** Taps the list's row of this store and opens its details, once they and its visits are in. */
	@SuppressWarnings("unchecked")
	static MenDianXiangQing openStore(MenDianDangAn list, String code) {
		ListView rows = list.findViewById(R.id.mdda_lis_data);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			// The adapter's items are maps. The first item whose agent_code matches is tapped, and
			// an AssertionError follows if no item matches.
			if (code.equals(((Map<String, String>) rows.getAdapter().getItem(i)).get("agent_code"))) {
				rows.performItemClick(null, i, i);
				MenDianXiangQing store = TestApp.next(list, MenDianXiangQing.class);
				// The contract dates arrive with the details. settle then lets the visits request
				// finish too, so callers see both.
				TestApp.waitFor(() -> TestApp.visibleTexts(store).contains("合同有效期"));
				TestApp.settle();
				return store;
			}
		}
		throw new AssertionError("no store " + code);
	}

	@Test
	public void managerSeesHisStoresFiltersByLevelAndOpensOne() {
		MenDianDangAn list = openList("13800001301");
		ListView rows = list.findViewById(R.id.mdda_lis_data);
		String shown = rows(rows);
		// A manager sees his own two stores with his name on them, while the store 城东家居店 must not
		// be listed.
		assertTrue(shown, shown.contains("河畔灯饰店(A1301)") && shown.contains("湖滨灯饰店(A1302)"));
		assertTrue(shown, shown.contains("区域经理: 周经理") && !shown.contains("城东家居店"));

		list.findViewById(R.id.mdda_jibie).performClick();
		View popup = popup();
		ListView levels = popup.findViewById(R.id.dialog_mdda_px);
		// Every level row whose agent_starlevel is "5" is tapped before the popup's confirm
		// applies the filter.
		for (int i = 0; i < levels.getAdapter().getCount(); i++) {
			if ("5".equals(((Map<?, ?>) levels.getAdapter().getItem(i)).get("agent_starlevel"))) {
				levels.performItemClick(null, i, i);
			}
		}
		popup.findViewById(R.id.dialog_mdda_quedingTxt).performClick();
		TestApp.waitFor(() -> rows(rows).contains("河畔灯饰店(A1301)"));
		assertTrue(rows(rows), !rows(rows).contains("A1302"));

		MenDianXiangQing store = openStore(list, "A1301");
		String details = TestApp.visibleTexts(store);
		assertTrue(details, details.contains("河畔灯饰店") && details.contains("佛山市禅城区河畔路13号")
				&& details.contains("人员配置  6人") && details.contains("合同有效期:2018-01-01至2027-12-31"));
	}

	@Test
	public void storeShowsItsVisitsAndPublishesOneWithAPhoto() throws Exception {
		// Registers MediaStand under the authority "media", so the app's writes through MediaStore
		// reach it during the photo upload.
		Robolectric.setupContentProvider(MediaStand.class, "media");
		MenDianXiangQing store = openStore(openList("13800001301"), "A1301");
		ListView visits = store.findViewById(R.id.mdxq_foot_fdjlList);
		TestApp.waitFor(() -> visits.getAdapter() != null);
		// The pattern expects the manager's name, a date, a time and the seeded visit text
		// together on one row line, in any row.
		assertTrue(rows(visits), rows(visits).matches("(?s).*周经理 \\d{4}-\\d\\d-\\d\\d [0-9:]+ 新品样板已上墙.*"));
		// The title shows the visit count, so the count is taken from the visits table before the
		// new visit is added.
		long count = Backend.sql("SELECT * FROM visits WHERE ordercode = 'A1301'").size();
		assertEquals("访店记录(" + count + ")", title(store));

		store.findViewById(R.id.mdxq_gdjl_fblin).performClick();
		((EditText) store.findViewById(R.id.mdxq_gdjlfb_Edi)).setText("灯具陈列区已补货");
		store.findViewById(R.id.mdxq_gdjlfb_xcRel).performClick();
		// The photo row starts a pick for a result. The test answers it with a file Uri to a copy
		// of the seeded PNG, as a gallery would.
		Intent pick = shadowOf(store).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = new File(store.getCacheDir(), "visit.png");
		Files.write(photo.toPath(), seededPng());
		shadowOf(store).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// The photo grid becomes visible once the picture is in, and the submit tap waits until
		// then.
		TestApp.waitFor(() -> store.findViewById(R.id.mdxq_gdjlfb_tpGri).getVisibility() == View.VISIBLE);
		store.findViewById(R.id.mdxq_gdjlfb_tjRel).performClick();

		TestApp.waitFor(() -> rows(visits).contains("灯具陈列区已补货"));
		assertEquals("访店记录(" + (count + 1) + ")", title(store));
		// Row 0 is expected to be the new visit, carrying exactly one photo in its own grid.
		AdapterView<?> photos = visits.getAdapter().getView(0, null, visits).findViewById(R.id.tracelog_gridview);
		assertEquals(1, photos.getAdapter().getCount());
		// The join ties the new visit to its photo. Its man and phone must be the logged-in
		// manager's, and the photo's path must have a stored file.
		Map<String, Object> visit = Backend.sql("SELECT v.track_man, v.track_tel, p.image_path FROM visits v"
				+ " JOIN visit_photos p ON p.track_id = v.track_id WHERE v.track_content = '灯具陈列区已补货'").get(0);
		assertEquals("周经理", visit.get("track_man"));
		assertEquals("13800001301", visit.get("track_tel"));
		assertEquals(1, Backend.sql("SELECT * FROM files WHERE path = ?", visit.get("image_path")).size());
	}

	@Test
	public void managerEditsTheStoreAndItsDetailsShowIt() {
		MenDianDangAn list = openList("13800001301");
		MenDianXiangQing store = openStore(list, "A1301");
		// The head's more button opens a popup menu, whose diaolg_ddxq_cdzero entry starts the
		// edit screen with the store's current values filled in.
		store.findViewById(R.id.mdxq_head_more).performClick();
		popup().findViewById(R.id.diaolg_ddxq_cdzero).performClick();
		MenDianXiangQing_XiuGai edit = TestApp.next(store, MenDianXiangQing_XiuGai.class);
		assertEquals("河畔灯饰店", ((EditText) edit.findViewById(R.id.dpsz_dpmcEdi)).getText().toString());
		((EditText) edit.findViewById(R.id.dpsz_dpmcEdi)).setText("河畔灯饰旗舰店");
		((EditText) edit.findViewById(R.id.dpsz_dhEdi)).setText("02088881399");
		edit.findViewById(R.id.dpsz_baocun).performClick();
		// Saving is asynchronous, and its success dialog marks the point when the agents row has
		// been written.
		TestApp.waitFor(() -> dialogs().contains("修改成功,请返回刷新"));
		Map<String, Object> row = Backend.sql("SELECT * FROM agents WHERE agent_code = 'A1301'").get(0);
		assertEquals("河畔灯饰旗舰店", row.get("agent_name"));
		assertEquals("02088881399", row.get("agent_tel"));
		assertEquals("是", row.get("is330kh"));

		// The success dialog is closed first, because BaseActivity shows no new dialog while one
		// is open. The store is then reopened from the same list to show the saved values.
		TestApp.closeDialogs();
		String details = TestApp.visibleTexts(openStore(list, "A1301"));
		assertTrue(details, details.contains("河畔灯饰旗舰店") && details.contains("02088881399"));
	}

	@Test
	public void directorChangesAStoresManager() {
		// Logs in as a different seeded user, whose list offers a filter by area manager.
		MenDianDangAn list = openList("13800000003");
		list.findViewById(R.id.mdda_qyjl).performClick();
		AdapterView<?> managers = popup().findViewById(R.id.dialog_mdda_qyjl);
		for (int i = 0; i < managers.getAdapter().getCount(); i++) {
			if ("周经理".equals(((Map<?, ?>) managers.getAdapter().getItem(i)).get("yhxm"))) {
				managers.performItemClick(null, i, i);
			}
		}
		popup().findViewById(R.id.dialog_mdda_quedingTxt).performClick();
		ListView rows = list.findViewById(R.id.mdda_lis_data);
		// After filtering by 周经理, A1301 is listed and A001 is gone.
		TestApp.waitFor(() -> rows(rows).contains("河畔灯饰店(A1301)") && !rows(rows).contains("A001"));
		MenDianXiangQing store = openStore(list, "A1301");
		store.findViewById(R.id.mdxq_head_more).performClick();
		popup().findViewById(R.id.diaolg_ddxq_cdTwo).performClick();
		BianGengQuGuang change = TestApp.next(store, BianGengQuGuang.class);
		assertTrue(TestApp.visibleTexts(change).contains("当前区域经理    周经理"));
		ListView choices = change.findViewById(R.id.bgqg_listV);
		TestApp.waitFor(() -> choices.getAdapter() != null);

		// Confirming with no manager chosen is refused with a toast, before a choice is made and
		// confirmed.
		change.findViewById(R.id.bgqg_queding).performClick();
		assertEquals("请选择区域经理!", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < choices.getAdapter().getCount(); i++) {
			if ("李经理".equals(((Map<?, ?>) choices.getAdapter().getItem(i)).get("yhxm"))) {
				choices.performItemClick(null, i, i);
			}
		}
		change.findViewById(R.id.bgqg_queding).performClick();
		TestApp.waitFor(() -> dialogs().contains("变更区管成功"));
		// The agents row's domain_man now names the manager chosen in the list.
		assertEquals("李经理", Backend.sql("SELECT domain_man FROM agents WHERE agent_code = 'A1301'").get(0).get("domain_man"));
	}

	@Test
	public void albumShowsTheStoresPicturesOneFullScreenAndTakesAnUpload() throws Exception {
		MenDianXiangQing store = openStore(openList("13800001301"), "A1301");
		store.findViewById(R.id.mdxq_head_Bgimg).performClick();
		DingDanTuPianJiHe album = TestApp.next(store, DingDanTuPianJiHe.class);
		AdapterView<?> grid = album.findViewById(R.id.ddtpjh_gridView);
		TestApp.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		// The grid starts with two cells, each labelled by its picture type. The 门脸图 tab then
		// narrows the grid to the front picture alone.
		assertEquals("其他\n门脸图\n", rows(grid));
		album.findViewById(R.id.ddtpjh_aztTxt).performClick();
		TestApp.waitFor(() -> "门脸图\n".equals(rows(grid)));

		grid.performItemClick(null, 0, 0);
		Intent full = shadowOf(album).getNextStartedActivity();
		assertEquals(my_view.MyPhotoView.class.getName(), full.getComponent().getClassName());
		// The tap fills the static ImageBitmapUtil.list with the full address of the tapped
		// picture, URLinterface.Image_URL followed by its stored path, and starts MyPhotoView.
		assertEquals("[" + URLinterface.Image_URL + "salsa/agent/A1301_ml.png]", utils.ImageBitmapUtil.list.toString());
		// Building MyPhotoView from that intent checks that it starts with the list just filled.
		Robolectric.buildActivity(my_view.MyPhotoView.class, full).setup();

		album.findViewById(R.id.ddtpjh_paizhao).performClick();
		// Choosing 其他 in the type dialog leads to a picker started for a result. The picker is
		// answered with fileNames holding one Item for the written PNG.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_imgtype_qt).performClick();
		Intent pick = shadowOf(album).getNextStartedActivityForResult().intent;
		File photo = new File(album.getCacheDir(), "shop.png");
		Files.write(photo.toPath(), seededPng());
		ArrayList<Item> picked = new ArrayList<Item>();
		picked.add(new Item(photo.getPath()));
		shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("fileNames", picked));
		TestApp.waitFor(() -> dialogs().contains("上传成功!"));
		String path = (String) Backend.sql("SELECT image_path FROM store_images WHERE order_code = 'A1301' AND image_type = '其他'"
				+ " ORDER BY id DESC").get(0).get("image_path");
		// The newest 其他 row for A1301 must carry a path under salsa/ other than A1301_qt.png, and
		// that path must have a stored file.
		assertTrue(path, path.startsWith("salsa/") && !path.equals("A1301_qt.png"));
		assertEquals(1, Backend.sql("SELECT * FROM files WHERE path = ?", path).size());
		// Closes the success dialog before switching to the 其他 tab, which must then list two
		// pictures of that type.
		TestApp.closeDialogs();
		album.findViewById(R.id.ddtpjh_qtTxt).performClick();
		TestApp.waitFor(() -> "其他\n其他\n".equals(rows(grid)));
	}

	@Test
	public void storePictureFromTheCameraBecomesTheStoresFront() throws Exception {
		MenDianXiangQing store = openStore(openList("13800001301"), "A1301");
		// As the hidden menu entry (MenDianXiangQing:1140-1149) starts it.
		store.startActivityForResult(new Intent(store, ShangChuanMenDianTu.class).putExtra("agent_code", "A1301")
				.putExtra("shop_name", "河畔灯饰店"), 1024);
		ShangChuanMenDianTu upload = TestApp.next(store, ShangChuanMenDianTu.class);
		assertTrue(TestApp.visibleTexts(upload).contains("河畔灯饰店"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		upload.findViewById(R.id.scmdt_qltAdd).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_mdxq_paizhao).performClick();
		Intent camera = shadowOf(upload).getNextStartedActivityForResult().intent;
		// The camera intent carries the output Uri. Writing the PNG to its path does the camera's
		// part, and the result then comes back with no data intent.
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(new File(out.getPath()).toPath(), seededPng());
		shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, null);
		// A second 门脸图 row for A1301 marks the upload as done, after which the agents row's
		// image_ml must point under salsa/upload/.
		TestApp.waitFor(() -> Backend.sql("SELECT * FROM store_images WHERE order_code = 'A1301' AND image_type = '门脸图'")
				.size() == 2);
		String front = (String) Backend.sql("SELECT image_ml FROM agents WHERE agent_code = 'A1301'").get(0).get("image_ml");
		assertTrue(front, front.startsWith("salsa/upload/"));
		// The back tap waits for the upload dialog to close. The screen then finishes with result
		// code 1025 for the caller's request 1024.
		TestApp.waitFor(() -> !dialogs().contains("正在上传图片数据"));
		upload.findViewById(R.id.scmdt_back).performClick();
		assertEquals(1025, shadowOf(upload).getResultCode());
	}

	/** The texts of the dialogs showing. */
	static String dialogs() {
		StringBuilder out = new StringBuilder();
		// Only dialogs still showing are read, so the text of a dismissed dialog cannot satisfy a
		// wait.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				out.append(TestApp.visibleTexts(dialog.getWindow().getDecorView()));
			}
		}
		return out.toString();
	}

	/** The visits' title (the list's and its pinned copy say the same). */
	static String title(MenDianXiangQing store) {
		return ((TextView) store.findViewById(R.id.mdxq_title_fdjl)).getText().toString();
	}

	static byte[] seededPng() throws Exception {
		// Reads the seeded front picture's bytes from the files table, so each upload in these
		// tests sends a real PNG.
		Blob png = (Blob) Backend.sql("SELECT data FROM files WHERE path = 'salsa/agent/A1301_ml.png'").get(0).get("data");
		// Blob positions start at 1. The length is cast to int, which holds for any blob under 2
		// GB.
		return png.getBytes(1, (int) png.length());
	}

	/**
	 * The host's media store, which MediaStore.Images.Media.insertImage writes through (Robolectric
	 * has none). Files are written through registered streams: Robolectric's ParcelFileDescriptor
	 * needs java.io opened to it, which Java 17 refuses.
	 */
	public static class MediaStand extends ContentProvider {
		/**
		 * Counts inserts, so each inserted image gets the next id, starting at 1.
		 */
		private int images;

		private File file(Uri uri) {
			// Each image's bytes go to the cache file media_<id>.jpg, keyed by the Uri's last path
			// segment, which insert makes the id.
			return new File(getContext().getCacheDir(), "media_" + uri.getLastPathSegment() + ".jpg");
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The supplier opens a new stream to this image's file each time the resolver opens
			// the Uri for writing. An IOException is rethrown unchecked because the supplier
			// cannot throw it.
			Uri image = ContentUris.withAppendedId(uri, ++images);
			shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(image, () -> {
				try {
					return new FileOutputStream(file(image));
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			});
			return image;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Any query answers one row whose DATA column holds the file for the queried Uri. The
			// projection, selection and order are ignored.
			MatrixCursor rows = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			rows.addRow(new Object[] { file(uri).getPath() });
			return rows;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			// Reports one row changed and stores nothing, while delete reports none.
			return 1;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}
	}

	/** The content of the popup shown last. */
	static View popup() {
		// Reads the latest popup through the application's shadow, because the list and details
		// screens show their filters and menus as popup windows.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}
}

/*
 * Shows the products a single voucher can be spent on and lets the user raise or lower each
 * product's quantity before confirming. onCreate reads the ffID, ID and number extras, then
 * getProductAsyn posts them and fills the shared list that vouchersProductAdapter draws. Each plus
 * or minus tap runs updateNumberAsyn, and only when that succeeds does getNewDataAsyn fetch the
 * product's new quantity into its row. The sure button posts an insert and opens Shop_Activity,
 * while back, from the button or the key, asks first and then posts a delete before closing with
 * result code 9. The three write tasks act only on the exact reply {"result":"ok"}.
 */
package pelvabex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.TusSharedPreference;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.Exit_Util;
import utils.HttpUtility;
import utils.IMAGEUtils;
import utils.MyApplication;
import utils.MyUtil;
import utils.URLinterface;

import ralvevio.Shop_Activity;

public class VouchersProductActivity extends Activity {

	private ImageView back;
	private ListView listview;
	private RelativeLayout shopCar, sure;
	private TextView carNumber;

	private vouchersProductAdapter vpa;

	/**
	 * Form-style endpoints on the shared base URL; the upload and delete URLs are identical, and
	 * only the action field (insert or delete) tells those two requests apart.
	 */
	private String VOUCHERSPRODUCT_URL = URLinterface.URL + "query?proname=MJ0S63";
	private String UPDATENUMBER_URL = URLinterface.URL + "work?proname=INP042";
	private String NEWDATA_URL = URLinterface.URL + "query?proname=MJ0048";
	private String UPLOADPRODUCT_URL = URLinterface.URL + "work?proname=IN0011";
	private String DETELEPRODUCT_URL = URLinterface.URL + "work?proname=IN0011";

	/**
	 * One map per product row, filled once by getProductAsyn; getNewDataAsyn later overwrites only
	 * a row's sl entry, and the adapter reads the maps on every redraw.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	private String ffid = "";
	private String ID = "";

	private String oneNumber = "";
	private String oneMoney = "";
	private String oneName = "";
	private int mPosition = 0;

	private TusSharedPreference tsp = new TusSharedPreference(
			VouchersProductActivity.this);

	/**
	 * Net sum of the changes the server accepted on this screen, starting at 0 whatever sl values
	 * were loaded; oldVouchersNumber is the limit passed in as the number extra. With number "3",
	 * three accepted plus taps give 3 and confirming goes ahead, while a fourth gives 4 and the
	 * sure button only shows a toast.
	 */
	private int vouchersNumber = 0;
	private int oldVouchersNumber = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Exit_Util.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vouchers_product_activity);

		this.initViews();

		Intent intent = getIntent();
		ffid = intent.getStringExtra("ffID");
		ID = intent.getStringExtra("ID");

		// Integer.parseInt throws NumberFormatException when the number extra is absent or not a
		// whole number, so every caller has to supply it.
		oldVouchersNumber = Integer.parseInt(intent.getStringExtra("number"));

		// The fetch starts only after the extras are read because its doInBackground posts ffid
		// and ID.
		new getProductAsyn().execute();

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				isDeteleDialog();

			}
		});

		sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The test is strictly greater, so reaching exactly the voucher count is still
				// accepted.
				if (vouchersNumber > oldVouchersNumber) {

					Toast.makeText(VouchersProductActivity.this,
							"所选产品超过代金券数量，请重新选择！", Toast.LENGTH_SHORT).show();

				} else {

					new updateProductAsyn().execute();
				}

			}
		});

	}

	private void initViews() {

		back = (ImageView) findViewById(R.id.vouchers_product_back);
		listview = (ListView) findViewById(R.id.vouchers_product_listview);
		shopCar = (RelativeLayout) findViewById(R.id.vouchers_product_shopcar);
		carNumber = (TextView) findViewById(R.id.vouchers_product_already_number);
		sure = (RelativeLayout) findViewById(R.id.voucher_product_sure);

		shopCar.setVisibility(View.GONE);

	}

	/**
	 * Back keys are routed to the same confirmation as the on-screen back button, and the
	 * superclass handler is not called for any key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) { // 屏蔽掉重复调用

				isDeteleDialog();

			}
		}
		return false;
	}

	/**
	 * A fresh dialog is built on each call; confirming dismisses it and starts backAsyn, so the
	 * screen closes only after the server accepts the delete, and cancelling just dismisses it.
	 */
	private void isDeteleDialog() {

		LayoutInflater inflater = LayoutInflater
				.from(VouchersProductActivity.this);
		View clearView = inflater.inflate(R.layout.dialog_isdetele, null);
		TextView clearHistory = (TextView) clearView
				.findViewById(R.id.sureclear);
		TextView falseHistory = (TextView) clearView.findViewById(R.id.notclear);

		final Dialog clearDialog = new Dialog(VouchersProductActivity.this,
				R.style.exit_dialog);
		clearDialog.setCancelable(true);
		clearDialog.setContentView(clearView, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		clearHistory.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clearDialog.dismiss();

				new backAsyn().execute();
			}
		});

		falseHistory.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				clearDialog.dismiss();

			}
		});

		clearDialog.show();
	}

	/**
	 * On an ok reply, result code 9 is handed to the launching activity before finishing; any
	 * other reply, null included, leaves the screen open with no message.
	 */
	class backAsyn extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			if (result != null) {

				if (result.equals("{\"result\":\"ok\"}")) {

					Intent intent = new Intent();
					setResult(9, intent);

					finish();

				}
			}

		}

		@Override
		protected String doInBackground(Void... arg0) {
			// If reading DWDM throws, the exception is only logged and the request still goes out
			// with an empty form.
			Map<String, String> map = new HashMap<String, String>();
			try {

				String agentCode = ((JSONObject) MyApplication.getUser_date()
						.get(0)).getString("DWDM");

				map.put("Back_Code", "XS" + agentCode);
				map.put("action", "delete");

			} catch (JSONException e) {
				e.printStackTrace();
			}

			String jsonString = HttpUtility.postUrl(DETELEPRODUCT_URL, map);

			return jsonString;
		}

	}

	/**
	 * Confirms the selection by posting an insert with the user's name, unit code, user code and
	 * the qyzk value; on an ok reply it opens Shop_Activity with the zz extra and closes this
	 * screen.
	 */
	class updateProductAsyn extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			if (result != null) {

				if (result.equals("{\"result\":\"ok\"}")) {

					Intent into = new Intent(VouchersProductActivity.this,
							Shop_Activity.class);
					into.putExtra("zz", "zz");
					startActivity(into);
					finish();
				}
			}

		}

		@Override
		protected String doInBackground(Void... arg0) {
			Map<String, String> map = new HashMap<String, String>();
			try {

				String agentCode = MyUtil.getUserDataXX("DWDM",
						VouchersProductActivity.this);
				String userName = MyUtil.getUserDataXX("XM",
						VouchersProductActivity.this);

				String yhdm = MyUtil.getUserDataXX("YHDM",
						VouchersProductActivity.this);
				// tsp.getInfo() has to hold JSON whose rows array has a first element; a
				// JSONException here or at the qyzk lookup is only logged, and every field not yet
				// put, action among them, is left out of the request.
				JSONObject jsb = new JSONObject(tsp.getInfo());
				JSONArray jsa = jsb.getJSONArray("rows");

				map.put("Back_Code", "XS" + agentCode);
				// The user name goes through this class's textToUrlCode, while the user code goes
				// through MyUtil's helper of the same name.
				map.put("LS.XM", textToUrlCode(userName));
				map.put("LS.DWDM", agentCode);
				map.put("QYZK", jsa.getJSONObject(0).getString("qyzk"));
				map.put("LS.YHDM", MyUtil.textToUrlCode(yhdm));

				map.put("action", "insert");

			} catch (JSONException e) {

				e.printStackTrace();
			}

			String jsonString = HttpUtility.postUrl(UPLOADPRODUCT_URL, map);

			return jsonString;
		}

	}

	/**
	 * Percent-encodes the text as UTF-8 twice, so the escapes from the first pass are encoded
	 * again: "a% b" becomes "a%25+b" and then "a%2525%2Bb".
	 */
	private String textToUrlCode(String text) {

		try {
			text = URLEncoder.encode(text, "utf-8");
			text = URLEncoder.encode(text, "utf-8");
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}

		return text;
	}

	/**
	 * Parses every row into a map of seven string fields and only then creates and attaches the
	 * adapter, so nothing is shown until the whole reply parses. A null reply, "neterror", or
	 * exactly {"rows":[]} leaves the list empty with no message; a row missing any of the seven
	 * keys throws, keeping earlier rows in list but never attaching the adapter.
	 */
	class getProductAsyn extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			if (result != null) {

				if (!result.equals("neterror")) {

					if (!result.equals("{\"rows\":[]}")) {

						try {
							JSONObject json = new JSONObject(result);
							JSONArray jsa = json.getJSONArray("rows");

							for (int i = 0; i < jsa.length(); i++) {

								JSONObject jsb = jsa.getJSONObject(i);
								Map<String, String> map = new HashMap<String, String>();
								map.put("mfsl", jsb.getString("mfsl"));
								map.put("spmc", jsb.getString("spmc"));
								map.put("product_image",
										jsb.getString("product_image"));
								map.put("spbm", jsb.getString("spbm"));
								map.put("jldw", jsb.getString("jldw"));
								map.put("mfje", jsb.getString("mfje"));
								map.put("sl", jsb.getString("sl"));

								list.add(map);

							}

							vpa = new vouchersProductAdapter();
							listview.setAdapter(vpa);

						} catch (JSONException e) {

							e.printStackTrace();
						}
					}
				}
			}

		}

		@Override
		protected String doInBackground(Void... arg0) {
			Map<String, String> map = new HashMap<String, String>();
			try {

				String agentCode = ((JSONObject) MyApplication.getUser_date()
						.get(0)).getString("DWDM");

				map.put("Back_Code", "XS" + agentCode);
				// These two extras identify the voucher whose products are listed; the same pair
				// is sent again with every quantity change and refresh.
				map.put("FF_Id", ffid);
				map.put("ID", ID);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			String jsonString = HttpUtility.postUrl(VOUCHERSPRODUCT_URL, map);

			return jsonString;
		}

	}

	/**
	 * Reads the activity's list directly; getItem and getItemId return null and 0, so nothing
	 * should rely on them to reach a row.
	 */
	class vouchersProductAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return list.size();
		}

		@Override
		public Object getItem(int arg0) {

			return null;
		}

		@Override
		public long getItemId(int arg0) {

			return 0;
		}

		/**
		 * A new row view is inflated on every call and conView is ignored, so each redraw also
		 * rebuilds the click listeners bound to the current position.
		 */
		public View getView(final int position, View conView, ViewGroup arg2) {

			LayoutInflater layoutInflater = LayoutInflater
					.from(VouchersProductActivity.this);

			View view = layoutInflater.inflate(
					R.layout.vouchers_product_listview, null);

			ImageView image = (ImageView) view
					.findViewById(R.id.vouchers_peoduct_listview_image);
			TextView title = (TextView) view
					.findViewById(R.id.vouchers_peoduct_listview_text);
			TextView money = (TextView) view
					.findViewById(R.id.vouchers_peoduct_listview_money);
			ImageView left = (ImageView) view
					.findViewById(R.id.vouchers_peoduct_llistview_left);
			ImageView right = (ImageView) view
					.findViewById(R.id.vouchers_peoduct_llistview_right);
			TextView number = (TextView) view
					.findViewById(R.id.vouchers_peoduct_listview_number);

			title.setText(list.get(position).get("spmc"));

			money.setText("一份：" + list.get(position).get("mfsl")
					+ list.get(position).get("jldw"));

			IMAGEUtils.displayImage(URLinterface.Image_URL + "salsa/product_photo/"
					+ list.get(position).get("product_image"), image);

			// The minus button and the count are shown only for a quantity of at least 1; for
			// example, sl "0" hides both, while sl "2" shows them with the text 2.
			if (list.get(position).get("sl") != null) {

				int mNumber = Integer
						.parseInt(list.get(position).get("sl"));

				if (mNumber < 1) {

					left.setVisibility(View.GONE);
					number.setVisibility(View.GONE);

				} else {

					left.setVisibility(View.VISIBLE);
					number.setVisibility(View.VISIBLE);
					number.setText(mNumber + "");
				}

			} else {

				left.setVisibility(View.GONE);
				number.setVisibility(View.GONE);
			}

			left.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// These fields are shared by all rows and hold only the last tapped row;
					// updateNumberAsyn copies them when it is created, so each request and its
					// reply stay with the row that was tapped.
					oneMoney = list.get(position).get("mfje");
					oneName = list.get(position).get("spbm");
					oneNumber = list.get(position).get("mfsl");
					mPosition = position;

					// The argument is the change in quantity sent as sl, "-1" or "1".
					// The counter that the sure button checks against oldVouchersNumber moves
					// only when the server accepts the change.
					new updateNumberAsyn().execute("-1");

				}
			});

			right.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Same capture as the minus button, but sending a change of plus one.
					oneMoney = list.get(position).get("mfje");
					oneName = list.get(position).get("spbm");
					oneNumber = list.get(position).get("mfsl");
					mPosition = position;

					new updateNumberAsyn().execute("1");

				}
			});

			return view;
		}

	}

	/**
	 * change is written on the background thread and read in onPostExecute, which AsyncTask runs
	 * only after doInBackground has returned.
	 */
	class updateNumberAsyn extends AsyncTask<String, Void, String> {

		private final String number = oneNumber;
		private final String money = oneMoney;
		private final String name = oneName;
		private final int position = mPosition;
		private int change = 0;

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			if (result != null) {

				// On an ok reply the accepted change is added to the counter, so 2 plus a "-1"
				// gives 1, and a refresh for the same product and row follows; any other reply
				// leaves both the counter and the row unchanged.
				if (result.equals("{\"result\":\"ok\"}")) {

					vouchersNumber = vouchersNumber + change;
					getNewDataAsyn task = new getNewDataAsyn();
					task.name = name;
					task.position = position;
					task.execute();

				}
			}

		}

		@Override
		protected String doInBackground(String... arg0) {
			Map<String, String> map = new HashMap<String, String>();
			try {

				String agentCode = ((JSONObject) MyApplication.getUser_date()
						.get(0)).getString("DWDM");

				map.put("ff_id", ffid);
				map.put("djq_id", ID);
				// The same argument string becomes the integer change and the posted sl, so the
				// counter moves by exactly what the server was sent.
				change = Integer.parseInt(arg0[0]);
				map.put("sl", arg0[0]);
				map.put("mfsl", number);
				map.put("mfje", money);
				map.put("spbm", name);

				map.put("back_code", "XS" + agentCode);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			String jsonString = HttpUtility.postUrl(UPDATENUMBER_URL, map);

			return jsonString;
		}

	}

	/**
	 * name and position have to be set before execute: name is posted as spbm to select the
	 * product, and position picks the list row that receives the returned quantity.
	 */
	class getNewDataAsyn extends AsyncTask<Void, Void, String> {

		private String name;
		private int position;

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			if (result != null) {

				if (!result.equals("neterror")) {

					if (!result.equals("{\"rows\":[]}")) {

						try {

							JSONObject json = new JSONObject(result);
							JSONArray jsa = json.getJSONArray("rows");

							// Only the first returned row is used, written into the row whose
							// change was sent.
							list.get(position).put("sl",
									jsa.getJSONObject(0).getString("sl"));

							// Redrawing makes getView read the new sl, showing or hiding the minus
							// button for it; vpa is already set because quantity taps come only
							// from rows this adapter drew.
							vpa.notifyDataSetChanged();

						} catch (JSONException e) {

							e.printStackTrace();
						}
					}
				}
			}

		}

		@Override
		protected String doInBackground(Void... arg0) {
			Map<String, String> map = new HashMap<String, String>();
			try {

				String agentCode = ((JSONObject) MyApplication.getUser_date()
						.get(0)).getString("DWDM");

				map.put("back_code", "XS" + agentCode);
				map.put("spbm", name);
				map.put("ff_id", ffid);
				map.put("djq_id", ID);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			String jsonString = HttpUtility.postUrl(NEWDATA_URL, map);

			return jsonString;
		}

	}

}

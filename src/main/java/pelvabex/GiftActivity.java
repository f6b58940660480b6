/*
 * Runs a gift-selection screen: it loads gift products from a server into a list with per-item
 * quantity buttons, shows running totals, opens an overlay panel of already-chosen gifts, and lets
 * the user settle. Each server call is an AsyncTask. Its doInBackground builds a form map from the
 * user's DWDM (prefixed "XS") and the gift info cached in tsp, then posts it with
 * HttpUtility.postUrl. Its onPostExecute then updates views on the UI thread. A quantity change
 * runs updateNumberAsyn and then reNewGiftAsyn, which refreshes the changed row and the totals.
 * The activity fields canClick, productID, positionNumber, isFlish and isZZ carry the state
 * between these tasks. Settling is allowed only while canIntent is true, which the totals tasks
 * set from total_je.
 */
package pelvabex;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.TusSharedPreference;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.HttpUtility;
import utils.IMAGEUtils;
import utils.MyApplication;
import utils.URLinterface;

public class GiftActivity extends Activity {
	private TextView submit, bottonMoney1, bottonMoney2, redNumber, topMoney;
	private TextView redNumber2;
	private RelativeLayout blackView;
	private LinearLayout writeView, writeView2;
	private Animation startBlack, endBlack, startWrite, endWrite;
	private ImageView back, alreadGift;
	private ListView listview, alreadyListview;
	private LinearLayout alreadyClear;
	/**
	 * Adapter for the chosen-gifts panel; it stays null until getAlreadyAsyn first succeeds, which
	 * is why it is null-checked before being notified.
	 */
	private AlGiftAdpater aad;

	/**
	 * Empties the chosen gifts by posting action "delete" for the user's back_code to
	 * UPDATENUMBER_URL; on success it closes the panel and reloads both the totals and the gift
	 * list.
	 */
	class deleteNumberAsyn extends AsyncTask<String, Void, String> {

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				// The reply is compared as an exact string, so any other body, even the same JSON
				// with extra spaces, leaves the panel open and nothing reloaded.
				if (result.equals("{\"result\":\"ok\"}")) {
					blackView.startAnimation(endBlack);
					writeView.startAnimation(endWrite);
					writeView2.startAnimation(endWrite);
					blackView.setVisibility(View.GONE);
					writeView.setVisibility(View.GONE);
					writeView2.setVisibility(View.GONE);
					redNumber.setVisibility(View.VISIBLE);
					alreadGift.setVisibility(View.VISIBLE);
					// aad holds this same list object, so clearing it and notifying empties the
					// panel rows at once instead of waiting for a reload.
					zList.clear();
					if (aad != null) {
						aad.notifyDataSetChanged();
					}
					// These two run in parallel: reNewGiftAsyn refreshes totals for the current
					// productID, and getGiftAsyn rebuilds mList with the new quantities.
					new reNewGiftAsyn().execute();
					new getGiftAsyn().execute();
				}
			}
		}

		@Override
		protected String doInBackground(String... params) {
			String jsonString;
			Map<String, String> map = new HashMap<String, String>();
			try {
				// Every request identifies the user as "XS" plus the DWDM of the first entry of
				// MyApplication.getUser_date(); a JSONException is only printed, and the post is
				// still sent with whatever keys were put before it.
				String agentCode = ((JSONObject) MyApplication.getUser_date()
						.get(0)).getString("DWDM");
				map.put("back_code", "XS" + agentCode);
				map.put("action", "delete");
			} catch (JSONException e1) {

				e1.printStackTrace();
			}
			jsonString = HttpUtility.postUrl(UPDATENUMBER_URL, map);
			return jsonString;
		}

	}

	/**
	 * Holds a row's sub-views, found once when the row is inflated and attached to it as its tag.
	 */
	class ViewHower {
		TextView number, money, title;
		ImageView image, left, right;
	}

	/**
	 * Loads the full gift list for the cached zslx and lpje values; a null reply, "neterror" or an
	 * exactly empty rows array keeps the current list untouched.
	 */
	class getGiftAsyn extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != (null) && !(result.equals("neterror"))
					&& !result.equals("{\"rows\":[]}")) {
				try {
					// mList is cleared only after the reply passes the checks above; a
					// JSONException partway through leaves it partly refilled and the old adapter
					// in place.
					mList.clear();
					JSONObject jsb;
					JSONArray jsa = new JSONObject(result).getJSONArray("rows");
					for (int i = 0; i < jsa.length(); i++) {
						Map<String, String> map = new HashMap<String, String>();
						jsb = jsa.getJSONObject(i);
						map.put("sl", jsb.getString("sl"));
						map.put("product_id", jsb.getString("product_id"));
						map.put("product_price",
								jsb.getString("product_price"));
						map.put("product_size", jsb.getString("product_size"));
						map.put("product_code", jsb.getString("product_code"));
						map.put("product_name", jsb.getString("product_name"));
						map.put("product_image",
								jsb.getString("product_image"));
						map.put("product_untl", jsb.getString("product_untl"));
						map.put("product_info", jsb.getString("product_info"));
						mList.add(map);
					}
					// A fresh adapter also drops the position-to-view cache, so every row is
					// rebuilt from the new data.
					gad = new giftAdpater(mList);
					listview.setAdapter(gad);
				} catch (JSONException e) {

					e.printStackTrace();
				}

			}
		}

		@Override
		protected String doInBackground(Void... params) {
			String jsonString;
			Map<String, String> map = new HashMap<String, String>();
			try {
				JSONArray jsa = new JSONObject(tsp.getGiftInfo())
						.getJSONArray("rows");
				// zslx and lpje come from the first row of the gift info JSON cached in tsp; lpje
				// is also the amount shown at the top in onCreate.
				String XL_Code = jsa.getJSONObject(0).getString("zslx");
				String Lp_Amount = jsa.getJSONObject(0).getString("lpje");
				String agentCode = ((JSONObject) MyApplication.getUser_date()
						.get(0)).getString("DWDM");
				map.put("XL_Code", XL_Code);
				map.put("Lp_Amount", Lp_Amount);
				map.put("back_code", "XS" + agentCode);
			} catch (JSONException e) {

				e.printStackTrace();
			}
			jsonString = HttpUtility.postUrl(GIFT_URL, map);
			return jsonString;
		}

	}

	/**
	 * Fetches the opening totals when the screen starts; it uses the same endpoint as
	 * reNewGiftAsyn, with productID still "" at that point, and reads only the totals, never the
	 * item rows.
	 */
	class getStartAsyn extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != (null) && !(result.equals("neterror"))
					&& !result.equals("{\"rows\":[]}")) {
				try {
					JSONArray jsa = new JSONObject(result).getJSONArray("rows");
					bottonMoney1.setText("¥ "
							+ jsa.getJSONObject(0).getString("total_je"));
					moneyNumber = Double.parseDouble(jsa.getJSONObject(0)
							.getString("total_je"));
					double mMun = Double.parseDouble(jsa.getJSONObject(0)
							.getString("xg_je"));
					// Example: xg_je "30" shows 30.00 through df and keeps difference 0; xg_je
					// "-12.5" becomes 12.5, shows 12.50 and sets difference to 12.5, which
					// settlementGiftAsyn later sends as CE.
					if (mMun >= 0) {
						bottonMoney2.setText("您还可选" + df.format(mMun) + "元的礼品");
						difference = 0;
					} else {
						mMun = Math.abs(mMun);
						bottonMoney2.setText("需补差价" + df.format(mMun) + "元");
						// difference is reset to 0 when xg_je turns non-negative.
						difference = mMun;
					}
					redNumber.setText(jsa.getJSONObject(0).getString("total_sl"));
					redNumber2.setText(jsa.getJSONObject(0).getString(
							"total_sl"));
					// total_je gates the submit button: "0" gives the R.color.view background and
					// canIntent false, so a tap only toasts; "25" gives R.color.mred and allows
					// settling.
					if (moneyNumber <= 0) {
						submit.setBackgroundColor(getResources().getColor(
								R.color.view));
						canIntent = false;
					} else {
						submit.setBackgroundColor(getResources().getColor(
								R.color.mred));
						canIntent = true;
					}

				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			String jsonString;
			Map<String, String> map = new HashMap<String, String>();
			try {
				String agentCode = ((JSONObject) MyApplication.getUser_date()
						.get(0)).getString("DWDM");
				JSONArray jsa = new JSONObject(tsp.getGiftInfo())
						.getJSONArray("rows");
				map.put("back_code", "XS" + agentCode);
				map.put("id", productID);
				map.put("lp_amount", jsa.getJSONObject(0).getString("lpje"));
			} catch (JSONException e) {

				e.printStackTrace();
			}
			jsonString = HttpUtility.postUrl(RENEWGIFT_RUL, map);
			return jsonString;
		}

	}

	/**
	 * Rows are cached per position in map instead of reusing convertView, so a row's texts are set
	 * only when it is first built; to show a changed quantity its cache entry must be removed,
	 * which the isFlish flag arranges.
	 */
	class giftAdpater extends BaseAdapter {
		List<Map<String, String>> aList = new ArrayList<Map<String, String>>();
		Map<Integer, View> map = new HashMap<Integer, View>();

		public giftAdpater(List<Map<String, String>> aList) {
			this.aList = aList;
		}

		@Override
		public int getCount() {
			return aList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// reNewGiftAsyn sets isFlish before notifying; the first getView call afterwards drops
			// the cached row at positionNumber so it is re-inflated with the new sl. isFlish is
			// shared with AlGiftAdpater, so whichever adapter's getView runs first consumes it.
			if (isFlish) {
				map.remove(positionNumber);
				isFlish = false;
			}
			View view;
			if (map.get(position) == null) {
				view = LayoutInflater.from(GiftActivity.this).inflate(
						R.layout.gift_listview_item, null);
				ViewHower viewHower = new ViewHower();
				viewHower.image = (ImageView) view
						.findViewById(R.id.gift_listview_image);
				viewHower.money = (TextView) view
						.findViewById(R.id.gift_listview_money);
				viewHower.number = (TextView) view
						.findViewById(R.id.gift_listview_number);
				viewHower.title = (TextView) view
						.findViewById(R.id.gift_listview_text);
				viewHower.left = (ImageView) view
						.findViewById(R.id.gift_listview_left);
				viewHower.right = (ImageView) view
						.findViewById(R.id.gift_listview_right);

				viewHower.title.setText(aList.get(position).get("product_name"));
				viewHower.money.setText("¥ "
						+ aList.get(position).get("product_price"));
				IMAGEUtils.displayImage(URLinterface.Image_URL
						+ "salsa/product_photo/"
						+ aList.get(position).get("product_image"),
						viewHower.image);
				// sl is compared as text: "0" hides the minus button and count, and any other
				// value, such as "2", shows both with that value.
				if (aList.get(position).get("sl").equals("0")) {
					viewHower.left.setVisibility(View.GONE);
					viewHower.number.setVisibility(View.GONE);

				} else {
					viewHower.left.setVisibility(View.VISIBLE);
					viewHower.number.setVisibility(View.VISIBLE);
					viewHower.number.setText(aList.get(position).get("sl"));
				}
				// position is captured when the row is inflated; because the view stays cached
				// under that same position, the listener always matches its row.
				viewHower.left.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// canClick allows one quantity change in flight at a time. It is set
						// back to true once the update and refresh finish or fail.
						if (canClick) {
							try {
								// productID must be set before the task starts, because
								// updateNumberAsyn and the following reNewGiftAsyn read it from
								// this field in the background.
								positionNumber = position;
								productID = aList.get(position).get("product_id");
								new updateNumberAsyn().execute("-1");
								canClick = false;
							} catch (Exception e) {
							}
						}
					}
				});
				viewHower.right.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (canClick) {
							positionNumber = position;
							productID = aList.get(position).get("product_id");
							// "1" or "-1" is sent to the server as the sl change for this product.
							new updateNumberAsyn().execute("1");
							canClick = false;
						}
					}
				});
				map.put(position, view);
				view.setTag(viewHower);
			} else {
				// A cached row is returned as it is, still showing the data from when it was
				// built.
				view = map.get(position);
				ViewHower hower = (ViewHower) view.getTag();
			}
			return view;
		}
	}

	/**
	 * Re-reads the quantity and totals after a change to productID, updates that item's sl in
	 * mList, refreshes the labels and buttons, and re-enables clicks on every outcome.
	 */
	class reNewGiftAsyn extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != (null) && !(result.equals("neterror"))
					&& !result.equals("{\"rows\":[]}")) {
				try {
					JSONArray jsa = new JSONObject(result).getJSONArray("rows");
					// The item in mList with the clicked productID gets the new "sl" from the
					// first row of the reply, and positionNumber is set to its index.
					for (int i = 0; i < mList.size(); i++) {
						if (productID.equals(mList.get(i).get("product_id"))) {
							mList.get(i).put("sl",
									jsa.getJSONObject(0).getString("sl"));
							// Example: tapping the row at index 3 sets positionNumber 3 before the
							// call; it is re-derived here from the matching product_id so the
							// cache entry removed in getView is the row that changed.
							positionNumber = i;
							break;
						}
					}
					bottonMoney1.setText("¥ "
							+ jsa.getJSONObject(0).getString("total_je"));
					moneyNumber = Double.parseDouble(jsa.getJSONObject(0)
							.getString("total_je"));
					double mMun = Double.parseDouble(jsa.getJSONObject(0)
							.getString("xg_je"));
					if (mMun >= 0) {
						bottonMoney2.setText("您还可选" + df.format(mMun) + "元的礼品");
						difference = 0;
					} else {
						mMun = Math.abs(mMun);
						bottonMoney2.setText("需补差价" + df.format(mMun) + "元");
						difference = mMun;
					}
					redNumber.setText(jsa.getJSONObject(0).getString("total_sl"));
					redNumber2.setText(jsa.getJSONObject(0).getString(
							"total_sl"));
					// Both flags are set before notifying so the next getView rebuilds the changed
					// row and the next tap is accepted.
					isFlish = true;
					canClick = true;
					gad.notifyDataSetChanged();
					// isZZ means the change came from the chosen-gifts panel, so that list is
					// reloaded too. A total_sl of "0" hides it here, because getAlreadyAsyn skips
					// an empty rows reply and would leave the old rows showing.
					if (isZZ) {
						new getAlreadyAsyn().execute();
						redNumber2.setText(jsa.getJSONObject(0).getString(
								"total_sl"));
						if (jsa.getJSONObject(0).getString("total_sl")
								.equals("0")) {
							alreadyListview.setVisibility(View.GONE);
						}
						isZZ = false;
					} else {
						gad.notifyDataSetChanged();
					}
					if (moneyNumber <= 0) {
						submit.setBackgroundColor(getResources().getColor(
								R.color.view));
						canIntent = false;
					} else {
						submit.setBackgroundColor(getResources().getColor(
								R.color.mred));
						canIntent = true;
					}
				} catch (JSONException e) {
					// canClick is restored on every failure path, including a parse error and a
					// rejected reply, so the quantity buttons do not stay locked.
					canClick = true;
					e.printStackTrace();
				}
			} else {
				canClick = true;
			}
		}

		@Override
		protected String doInBackground(Void... params) {

			String jsonString;
			Map<String, String> map = new HashMap<String, String>();
			try {
				String agentCode = ((JSONObject) MyApplication.getUser_date()
						.get(0)).getString("DWDM");
				JSONArray jsa = new JSONObject(tsp.getGiftInfo())
						.getJSONArray("rows");
				map.put("back_code", "XS" + agentCode);
				map.put("id", productID);
				map.put("lp_amount", jsa.getJSONObject(0).getString("lpje"));
			} catch (JSONException e) {

				e.printStackTrace();
			}
			jsonString = HttpUtility.postUrl(RENEWGIFT_RUL, map);
			return jsonString;
		}

	}

	/**
	 * Searches gifts on the same endpoint as getGiftAsyn with an added content field; the rows are
	 * appended to mList, which onActivityResult clears beforehand.
	 */
	class seatchGiftAsyn extends AsyncTask<String, Void, String> {

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != (null) && !(result.equals("neterror"))
					&& !result.equals("{\"rows\":[]}")) {
				try {
					JSONArray jsa = new JSONObject(result).getJSONArray("rows");
					for (int i = 0; i < jsa.length(); i++) {
						Map<String, String> map = new HashMap<String, String>();
						JSONObject jsb = jsa.getJSONObject(i);
						map.put("sl", jsb.getString("sl"));
						map.put("product_id", jsb.getString("product_id"));
						map.put("product_price",
								jsb.getString("product_price"));
						map.put("product_size", jsb.getString("product_size"));
						map.put("product_code", jsb.getString("product_code"));
						map.put("product_name", jsb.getString("product_name"));
						map.put("product_image",
								jsb.getString("product_image"));
						map.put("product_untl", jsb.getString("product_untl"));
						map.put("product_info", jsb.getString("product_info"));
						mList.add(map);
					}
					gad = new giftAdpater(mList);
					listview.setAdapter(gad);
				} catch (JSONException e) {

					e.printStackTrace();
				}

			}
		}

		@Override
		protected String doInBackground(String... params) {
			String jsonString;
			Map<String, String> map = new HashMap<String, String>();
			try {
				JSONArray jsa = new JSONObject(tsp.getGiftInfo())
						.getJSONArray("rows");
				String XL_Code = jsa.getJSONObject(0).getString("zslx");
				String Lp_Amount = jsa.getJSONObject(0).getString("lpje");
				String agentCode = ((JSONObject) MyApplication.getUser_date()
						.get(0)).getString("DWDM");
				map.put("XL_Code", XL_Code);
				map.put("Lp_Amount", Lp_Amount);
				map.put("back_code", "XS" + agentCode);
				// params[0] arrives already encoded by textToUrlCode.
				map.put("content", params[0]);
			} catch (JSONException e) {

				e.printStackTrace();
			}
			jsonString = HttpUtility.postUrl(SEATCHGIFT_URL, map);
			return jsonString;
		}

	}

	/**
	 * Asks the server to settle (action "call"), sending difference as CE: 12.5 is sent as "12.5"
	 * and 0 as "0.0". An exact ok reply opens SettlementActivity and closes this screen; any other
	 * non-null reply shows a toast, and a null reply does nothing.
	 */
	class settlementGiftAsyn extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.equals("{\"result\":\"ok\"}")) {
					startActivity(new Intent(GiftActivity.this,
							SettlementActivity.class));
					finish();
				} else {
					Toast.makeText(GiftActivity.this, "结算失败，请重试",
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			String jsonString;
			Map<String, String> map = new HashMap<String, String>();
			try {
				String agentCode = ((JSONObject) MyApplication.getUser_date()
						.get(0)).getString("DWDM");
				map.put("Back_Code", "XS" + agentCode);
				map.put("CE", difference + "");
				map.put("action", "call");
			} catch (JSONException e1) {

				e1.printStackTrace();
			}
			jsonString = HttpUtility.postUrl(SUBMITGIFT_URL, map);
			return jsonString;
		}

	}

	/**
	 * Changes one product's quantity by the sign string passed in (action "insert", empty bz, id
	 * from productID); an exact ok reply chains reNewGiftAsyn, and any other outcome re-enables
	 * clicks.
	 */
	class updateNumberAsyn extends AsyncTask<String, Void, String> {

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.equals("{\"result\":\"ok\"}")) {
					new reNewGiftAsyn().execute();
				} else {
					canClick = true;
				}
			} else {
				canClick = true;
			}
		}

		@Override
		protected String doInBackground(String... params) {
			String jsonString;
			Map<String, String> map = new HashMap<String, String>();
			try {
				String agentCode = ((JSONObject) MyApplication.getUser_date()
						.get(0)).getString("DWDM");
				map.put("back_code", "XS" + agentCode);
				map.put("sl", params[0]);
				map.put("bz", "");
				map.put("id", productID);
				map.put("action", "insert");
			} catch (JSONException e) {

				e.printStackTrace();
			}
			jsonString = HttpUtility.postUrl(UPDATENUMBER_URL, map);
			return jsonString;
		}

	}

	/**
	 * GIFT_URL and SEATCHGIFT_URL name the same endpoint, and UPDATENUMBER_URL serves both the
	 * insert and delete actions.
	 */
	private String GIFT_URL = URLinterface.URL + "query?proname=MJ0S20";
	private String UPDATENUMBER_URL = URLinterface.URL + "work?proname=IN0010";
	private String RENEWGIFT_RUL = URLinterface.URL + "query?proname=MJ0046";
	private String SUBMITGIFT_URL = URLinterface.URL + "work?proname=IN0S14";
	private String SEATCHGIFT_URL = URLinterface.URL + "query?proname=MJ0S20";
	private String ALREADYGIFT_URL = URLinterface.URL + "query?proname=MJ0S65";
	/**
	 * Created with the activity as context when the activity is constructed; getGiftInfo must
	 * return JSON with a non-empty rows array for most requests to be filled.
	 */
	private TusSharedPreference tsp = new TusSharedPreference(this);
	/**
	 * The same list object is shared by getGiftAsyn, seatchGiftAsyn, reNewGiftAsyn and
	 * giftAdpater, so changes to it are visible to the adapter without copying.
	 */
	private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
	private giftAdpater gad;
	/**
	 * Id of the last tapped product; background tasks read it, so it must be set before they run.
	 */
	private String productID = "";
	private DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * Index of the row whose cached view is dropped on the next getView while isFlish is true.
	 */
	private int positionNumber = 0;
	private boolean isFlish = false;
	/**
	 * Allows only one quantity change in flight at a time.
	 */
	private boolean canClick = true;
	private double moneyNumber = 0;
	/**
	 * Absolute value of a negative xg_je, or 0; sent as CE when settling.
	 */
	private double difference = 0;
	private RelativeLayout seatch;
	private boolean canIntent = false;
	private List<Map<String, String>> zList = new ArrayList<Map<String, String>>();// 已选礼品，账单
	/**
	 * True while a quantity change started from the chosen-gifts panel.
	 */
	private boolean isZZ = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gift_activity);
		initViews();
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// moneyNumber is still 0 here, so the button always starts with the R.color.view
		// background until getStartAsyn sets it from total_je.
		if (moneyNumber <= 0) {
			submit.setBackgroundColor(getResources().getColor(R.color.view));
		} else {
			submit.setBackgroundColor(getResources().getColor(R.color.mred));
		}

		// Shows lpje from the cached gift info; on a JSONException the label keeps its layout
		// text.
		try {
			JSONArray jsa = new JSONObject(tsp.getGiftInfo())
					.getJSONArray("rows");
			topMoney.setText(jsa.getJSONObject(0).getString("lpje") + "元");
		} catch (JSONException e1) {

			e1.printStackTrace();
		}
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (canIntent) {
					new settlementGiftAsyn().execute();
				} else {
					Toast.makeText(GiftActivity.this, "请先选择礼品",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		seatch.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(GiftActivity.this,
						GiftSeatchActivity.class);
				// onActivityResult checks the result code, not this request code, so the search
				// screen must finish with result code 11 for a search to run.
				startActivityForResult(intent, 11);
			}
		});
		// Both loads run in parallel and update different views, so the order in which they finish
		// does not matter.
		new getGiftAsyn().execute();
		new getStartAsyn().execute();

		// 已选礼品
		startBlack = AnimationUtils.loadAnimation(this, R.anim.black_lowput);
		endBlack = AnimationUtils.loadAnimation(this, R.anim.black_lowout);
		startWrite = AnimationUtils
				.loadAnimation(this, R.anim.start_write_alph);
		endWrite = AnimationUtils.loadAnimation(this, R.anim.end_write_alph);
		alreadGift.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The chosen list is reloaded on every tap, whether the panel is opening or
				// closing.
				new getAlreadyAsyn().execute();
				if (blackView.isShown()) {
					listview.setFocusable(true);
					listview.setFocusableInTouchMode(true);
					listview.requestFocus();
					blackView.startAnimation(endBlack);
					writeView.startAnimation(endWrite);
					writeView2.startAnimation(endWrite);
					blackView.setVisibility(View.GONE);
					writeView.setVisibility(View.GONE);
					writeView2.setVisibility(View.GONE);
					redNumber.setVisibility(View.VISIBLE);
					alreadGift.setVisibility(View.VISIBLE);

				} else {
					// While the panel is open, focus moves off the gift list to writeView, and the
					// list is made focusable again when the panel closes.
					listview.setFocusable(false);
					listview.setFocusableInTouchMode(false);
					writeView.requestFocus();
					blackView.startAnimation(startBlack);
					writeView.startAnimation(startWrite);
					writeView2.startAnimation(startWrite);
					blackView.setVisibility(View.VISIBLE);
					writeView.setVisibility(View.VISIBLE);
					writeView2.setVisibility(View.VISIBLE);
					redNumber.setVisibility(View.GONE);
					alreadGift.setVisibility(View.GONE);
					// Keeps writeView2 drawn above its siblings so it receives the tap that closes
					// the panel.
					writeView2.bringToFront();
				}
			}
		});
		writeView2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				blackView.startAnimation(endBlack);
				writeView.startAnimation(endWrite);
				writeView2.startAnimation(endWrite);
				blackView.setVisibility(View.GONE);
				writeView.setVisibility(View.GONE);
				writeView2.setVisibility(View.GONE);
				redNumber.setVisibility(View.VISIBLE);
				alreadGift.setVisibility(View.VISIBLE);
				// Reloading the gift list after closing picks up quantity changes made inside the
				// panel.
				new getGiftAsyn().execute();
			}
		});
		alreadyClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the list from the last getAlreadyAsyn load; an empty list only shows a
				// toast and sends nothing.
				if (zList.size() > 0) {
					new deleteNumberAsyn().execute();
				} else {
					Toast.makeText(GiftActivity.this, "请先选择礼品！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 11) {
			if (data != null) {
				mList.clear();
				if (gad != null) {
					gad.notifyDataSetChanged();
				}
				// Old rows are removed and the adapter notified first, because seatchGiftAsyn only
				// appends its results to mList.
				new seatchGiftAsyn().execute(textToUrlCode(data
						.getStringExtra("content")));
			}
		}
	}

	/**
	 * Encodes the text twice in UTF-8, for example "a b&c" becomes "a+b%26c" and then
	 * "a%2Bb%2526c"; if encoding throws, the text is returned as encoded so far.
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
	 * Must run after setContentView and before onCreate attaches any listener, since every view
	 * field starts null.
	 */
	private void initViews() {
		back = (ImageView) findViewById(R.id.gift_back);
		listview = (ListView) findViewById(R.id.gift_listview);
		topMoney = (TextView) findViewById(R.id.gift_topmoney_number);
		bottonMoney1 = (TextView) findViewById(R.id.gift_botton_money);
		bottonMoney2 = (TextView) findViewById(R.id.gift_botton_money2);
		redNumber = (TextView) findViewById(R.id.gift_number);
		submit = (TextView) findViewById(R.id.submit_gift);
		seatch = (RelativeLayout) findViewById(R.id.gift_seatch);
		alreadGift = (ImageView) findViewById(R.id.gift_image);
		blackView = (RelativeLayout) findViewById(R.id.alreay_black_view);
		writeView = (LinearLayout) findViewById(R.id.already_linear);
		writeView2 = (LinearLayout) findViewById(R.id.already_linear2);
		alreadyListview = (ListView) findViewById(R.id.already_listview);
		redNumber2 = (TextView) findViewById(R.id.already_number);
		alreadyClear = (LinearLayout) findViewById(R.id.already_clear);

	}

	/**
	 * Loads the gifts already chosen for this user. Its keys spbm, je, xh, back_code and spmc are
	 * copied under the same names the gift rows use, so AlGiftAdpater can reuse the gift row
	 * layout.
	 */
	class getAlreadyAsyn extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != (null) && !(result.equals("neterror"))
					&& !result.equals("{\"rows\":[]}")) {
				try {
					// zList is emptied only once a reply passes the checks, so a failed load keeps
					// the previous rows.
					zList.clear();
					JSONObject jsb;
					JSONArray jsa = new JSONObject(result).getJSONArray("rows");
					for (int i = 0; i < jsa.length(); i++) {
						Map<String, String> map = new HashMap<String, String>();
						jsb = jsa.getJSONObject(i);
						map.put("sl", jsb.getString("sl"));
						map.put("product_id", jsb.getString("spbm"));
						map.put("product_price", jsb.getString("je"));
						map.put("product_size", jsb.getString("xh"));
						map.put("product_code", jsb.getString("back_code"));
						map.put("product_name", jsb.getString("spmc"));
						zList.add(map);
					}
					if (zList.size() > 0) {
						alreadyListview.setVisibility(View.VISIBLE);
					} else {
						alreadyListview.setVisibility(View.GONE);
					}
					// The new adapter discards the old row cache, so each chosen gift is rebuilt
					// from the fresh zList.
					aad = new AlGiftAdpater(zList);
					alreadyListview.setAdapter(aad);
					alreadyListview.bringToFront();
				} catch (JSONException e) {

					e.printStackTrace();
				}

			}
		}

		@Override
		protected String doInBackground(Void... params) {
			String jsonString;
			Map<String, String> map = new HashMap<String, String>();
			try {
				String agentCode = ((JSONObject) MyApplication.getUser_date()
						.get(0)).getString("DWDM");
				map.put("Back_Code", "XS" + agentCode);
			} catch (JSONException e) {

				e.printStackTrace();
			}
			jsonString = HttpUtility.postUrl(ALREADYGIFT_URL, map);
			return jsonString;
		}

	}

	/**
	 * Uses the same row caching and isFlish handling as giftAdpater, but it shows zList and marks
	 * its quantity changes with isZZ.
	 */
	class AlGiftAdpater extends BaseAdapter {
		List<Map<String, String>> aList = new ArrayList<Map<String, String>>();
		Map<Integer, View> map = new HashMap<Integer, View>();

		public AlGiftAdpater(List<Map<String, String>> aList) {
			this.aList = aList;
		}

		@Override
		public int getCount() {
			return aList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (isFlish) {
				map.remove(positionNumber);
				isFlish = false;
			}
			View view;
			if (map.get(position) == null) {
				view = LayoutInflater.from(GiftActivity.this).inflate(
						R.layout.gift_listview_item, null);
				ViewHower viewHower = new ViewHower();
				viewHower.image = (ImageView) view
						.findViewById(R.id.gift_listview_image);
				viewHower.money = (TextView) view
						.findViewById(R.id.gift_listview_money);
				viewHower.number = (TextView) view
						.findViewById(R.id.gift_listview_number);
				viewHower.title = (TextView) view
						.findViewById(R.id.gift_listview_text);
				viewHower.left = (ImageView) view
						.findViewById(R.id.gift_listview_left);
				viewHower.right = (ImageView) view
						.findViewById(R.id.gift_listview_right);

				viewHower.title.setText(aList.get(position).get("product_name"));
				viewHower.money.setText("¥ "
						+ aList.get(position).get("product_price"));
				IMAGEUtils.displayImage(URLinterface.Image_URL
						+ "salsa/product_photo/"
						+ aList.get(position).get("product_image"),
						viewHower.image);
				// The chosen-gifts map has no product_image entry, so the image URL is built from
				// a null value.
				if (aList.get(position).get("sl").equals("0")) {
					viewHower.left.setVisibility(View.GONE);
					viewHower.number.setVisibility(View.GONE);

				} else {
					viewHower.left.setVisibility(View.VISIBLE);
					viewHower.number.setVisibility(View.VISIBLE);
					viewHower.number.setText(aList.get(position).get("sl"));
				}
				viewHower.left.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (canClick) {
							positionNumber = position;
							productID = aList.get(position).get("product_id");
							new updateNumberAsyn().execute("-1");
							canClick = false;
							// isZZ tells reNewGiftAsyn to reload the chosen list and hide it once
							// the total quantity reaches "0".
							isZZ = true;
						}
					}
				});
				viewHower.right.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (canClick) {
							positionNumber = position;
							productID = aList.get(position).get("product_id");
							new updateNumberAsyn().execute("1");
							canClick = false;
							// The plus button follows the same path as the minus button, sending
							// "1" instead of "-1".
							isZZ = true;
						}
					}
				});
				map.put(position, view);
				view.setTag(viewHower);
			} else {
				view = map.get(position);
				ViewHower hower = (ViewHower) view.getTag();
			}
			return view;
		}
	}
}

/*
 * Static helpers used across screens: blank-string tests, URL encoding, reading stored session
 * fields, yyyy-MM-dd date strings, dp/px conversion, two-decimal formatting, progress dialogs, and
 * sizing list and grid views to their full content height. Several helpers rely on isString for
 * empty input.
 */
package utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.iDengBao.PlaceOrder.R;
import com.shop.helputil.TusSharedPreference;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyUtil {

	private static Handler handler=new Handler();

	/**
	 * Returns true when str is null or holds only whitespace, so "  " counts as empty while " a "
	 * does not.
	 */
	public static Boolean isString(String str){
		Boolean bo = false;
		if (str!= null) {
			String trim = str.trim();

			if (trim.isEmpty() || trim.equals("") || trim.length() == 0) {
				bo =  true;
			}
		}else {
			bo = true;
		}
		return bo;
	}

	public static String setString(String str,String moren){
		if (isString(str)) {
			str = moren;
		}
		return str;
	}

	/**
	 * Encodes twice in UTF-8, so "a b" becomes "a+b" and then "a%2Bb"; null or empty input returns
	 * an empty string.
	 */
	public static String textToUrlCode(String text) {
		if (text!=null&&!text.equals("")) {
			try {
				text = URLEncoder.encode(text,"utf-8");
				text=URLEncoder.encode(text,"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}else{
			text="";
		}
		return text;
	}

	/**
	 * Reads the stored user JSON and returns field str of the first object in its "session" array
	 * as text; any parse error, missing field or empty array yields an empty string.
	 */
	public static String getUserDataXX(String str, Context context) {
		String usd="";
		try {
			TusSharedPreference tsp=new TusSharedPreference(context);
			String jsonString= tsp.getUserData();
			usd =JSONObject.parseObject(jsonString).getJSONArray("session").getJSONObject(0).get(str).toString();
		} catch (Exception e) {
		}
		if(usd == null){
			usd = "";
		}
		return usd;
	}

	public static String getDateTime() {
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		return str;
	}

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 15 dp gives 22.5 +
	 * 0.5 = 23.
	 */
	public static int dp2px(Context context,float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dp(Context context,float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Shows a numeric string with exactly two decimals, so "3.456" becomes "3.46"; blank input
	 * gives "0.00" and unparsable text is returned unchanged.
	 */
	public static String Format(String s){
		DecimalFormat df=new DecimalFormat("#0.00");
		if (isString(s)) {
			s="0";
		}
		String str="";
		try {
			str=df.format(Double.parseDouble(s));
		}catch (Exception e){
			str=s;
		}
		return str;
	}


	/**
	 * Builds, but does not show, a non-cancelable full-size dialog with the given text; the caller
	 * shows and dismisses it.
	 */
	public static Dialog doingDialog(Context context,String getText) {
		View clearView = LayoutInflater.from(context).inflate(R.layout.doing_dialog_item, null);
		TextView text=(TextView)clearView.findViewById(R.id.doing_dialog_text);
		Dialog clearDialog = new Dialog(context, R.style.exit_dialog);
		clearDialog.setCancelable(false);
		clearDialog.setContentView(clearView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		text.setText(getText);

		return clearDialog;
	}

	/**
	 * Swaps the spinner for the icon, shows the dialog unless the Activity is finishing, and
	 * dismisses it after time milliseconds. If the context is not an Activity the cast fails, and
	 * the catch shows the dialog anyway.
	 */
	public static void doingDialog(final Context context, String getText, int time){
		View clearView = LayoutInflater.from(context).inflate(R.layout.doing_dialog_item, null);
		TextView text=(TextView)clearView.findViewById(R.id.doing_dialog_text);
		ImageView icon_img=(ImageView)clearView.findViewById(R.id.icon_img);
		icon_img.setVisibility(View.VISIBLE);
		ProgressBar progressBar1 =(ProgressBar)clearView.findViewById(R.id.progressBar1);
		progressBar1.setVisibility(View.GONE);
		final Dialog clearDialog = new Dialog(context, R.style.exit_dialog);
		clearDialog.setCancelable(false);
		clearDialog.setContentView(clearView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		text.setText(getText);
		try {
			if (!((Activity) context).isFinishing()) {
				clearDialog.show();
			}
		}catch (Exception e){
			e.printStackTrace();
			clearDialog.show();
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (clearDialog!=null){
					if (clearDialog.isShowing())
					clearDialog.dismiss();
				}

			}
		},time);
	}

	@SuppressLint("NewApi")
	public static void setGridViewHight(GridView listView,int n) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len =listAdapter.getCount()/n;
		if (listAdapter.getCount()%n!=0) {
			len+=1;
		}
		for (int i = 0, len1 = len; i < len1; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}

	public static void setListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0, len1 = len; i < len1; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of items: four 100 px items with 2 px dividers give
		// 406.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}



	/**
	 * Both month helpers act on the current month in the default time zone and return yyyy-MM-dd
	 * strings; the last day follows the month's length, so February of a leap year ends on 29.
	 */
	public static String getMonthFirstDay() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
		SimpleDateFormat simpleFormate = new SimpleDateFormat("yyyy-MM-dd");
		return simpleFormate.format(calendar.getTime());

	}
	public static String getMonthLastDay() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		SimpleDateFormat simpleFormate = new SimpleDateFormat("yyyy-MM-dd");
		return simpleFormate.format(calendar.getTime());
	}


	/**
	 * Returns true only when the strings differ and beginTime parses to a date not before endTime,
	 * meaning begin is later than end; equal strings or unparsable input give false.
	 */
	public static boolean BiJiaoRiQi(String beginTime, String endTime) {
		boolean bl=false;
		if (!beginTime.equals(endTime)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date bt = sdf.parse(beginTime);
				Date et = sdf.parse(endTime);
				if (!bt.before(et)) {
					bl = true;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}

		return bl;
	}

	public static boolean isMobileNO(String mobiles) {
		// Eleven digits: a 1, then 1 to 9, then nine more digits; null or blank input is rejected
		// before matching.
		String telRegex = "[1][123456789]\\d{9}";
		if (isString(mobiles)) {
			return false;
		} else
			return mobiles.matches(telRegex);
	}


	public static void hideSoftKeyboard(Activity ac,EditText ed){
		InputMethodManager imm = (InputMethodManager) ac.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null){
			imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
		}
	}
}

package com.example.timedialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 时间选择对话框. alertTimerPicker opens on today's date and hands the chosen date to the
 * callback, formatted with the given SimpleDateFormat pattern (e.g. "yyyy-MM-dd").
 */
public class Util {

	public interface TimerPickerCallBack {
		void onTimeSelect(String time);
	}

	/** YEAR_MONTH_DAY, the only type, asks for a date. */
	public static void alertTimerPicker(Activity activity, TimePickerView.Type type, final String format,
			final TimerPickerCallBack callBack) {
		Calendar now = Calendar.getInstance();
		new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				Calendar c = Calendar.getInstance();
				c.clear();
				c.set(year, month, day);
				callBack.onTimeSelect(new SimpleDateFormat(format).format(c.getTime()));
			}
		}, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
	}
}

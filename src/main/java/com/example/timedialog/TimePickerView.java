package com.example.timedialog;

/**
 * The kinds of time a picker asks for. Util.alertTimerPicker takes one and shows the matching
 * system dialog; the app only asks for whole dates.
 */
public class TimePickerView {

	public enum Type {
		YEAR_MONTH_DAY
	}
}

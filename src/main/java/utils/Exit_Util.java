package utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens so that exit() can finish them all at once.
 */
public class Exit_Util {
	private static Exit_Util instance;
	private List<Activity> activities = new ArrayList<Activity>();

	public static synchronized Exit_Util getInstance() {
		if (instance == null) {
			instance = new Exit_Util();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}

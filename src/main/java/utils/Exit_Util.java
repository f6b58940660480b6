package utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens so that exit() can finish them all at once. They are held weakly, so a
 * screen destroyed without exit() is not kept alive.
 */
public class Exit_Util {
	private static Exit_Util instance;
	private List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	public static synchronized Exit_Util getInstance() {
		if (instance == null) {
			instance = new Exit_Util();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(new WeakReference<Activity>(activity));
	}

	public void exit() {
		for (WeakReference<Activity> ref : activities) {
			Activity activity = ref.get();
			if (activity != null) {
				activity.finish();
			}
		}
		activities.clear();
	}
}

package com.bramerel.choosephotos;

import android.app.Activity;
import android.content.Intent;

/**
 * 照片处理的工具类. Made as a field of the calling Activity, so the constructor only keeps its
 * arguments. openXianCe opens the album picker; the Activity gets RESULT_OK with the
 * ParcelableArrayList extra "fileNames" of photo.Item in onActivityResult.
 */
public class PhotoUtil {
	public static final int REQUEST_XIANCE = 11202;

	private Activity activity;
	private int max;

	public PhotoUtil(Activity activity, int max) {
		this.activity = activity;
		this.max = max;
	}

	/** 打开相册, at most max images can be picked. */
	public void openXianCe() {
		Intent intent = new Intent(activity, AlbumGridActivity.class);
		intent.putExtra("max", max);
		activity.startActivityForResult(intent, REQUEST_XIANCE);
	}
}

package utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads a picture into a view through Universal-Image-Loader, with the options MyApplication sets.
 */
public class IMAGEUtils {

	public static void displayImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, MyApplication.options);
	}
}

// Stand-in for PhotoView's uk.co.senab.photoview.PhotoViewAttacher (Chris Banes' PhotoView
// library), which no registry the build uses serves. Only what the app calls: the tap listener
// interface. The zoom itself is done by the stand-in PhotoView.
package uk.co.senab.photoview;

import android.view.View;

public class PhotoViewAttacher {

	/** Called on a single tap inside the photo; x and y are fractions (0..1) of its width and height. */
	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}
}

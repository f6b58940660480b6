/*
 * Full-screen image viewer. onCreate reads the start index from the intent, hands the shared URL
 * list to a PagerAdapter and jumps to that page. The adapter builds one zoomable PhotoView per
 * page when the pager asks for it, and removes it again when the pager drops it. The adapter keeps
 * a reference to ImageBitmapUtil.list, so the page count is that list's size at the time the pager
 * asks.
 */
package my_view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.example.iDengBao.PlaceOrder.R;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import utils.IMAGEUtils;
import utils.ImageBitmapUtil;

/**
 * 查看大图: pages through the image URLs in ImageBitmapUtil.list, starting at the String extra
 * "position". Each page is a zoomable PhotoView; a tap on the photo closes the viewer.
 */
public class MyPhotoView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xiangqingdatu);

		ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
		// The callers put the position as a String.
		int position = Integer.parseInt(getIntent().getStringExtra("position"));
		viewPager.setAdapter(new PhotoPagerAdapter(ImageBitmapUtil.list));
		// setAdapter has to come first, so the pager knows how many pages exist before it moves to
		// the start page.
		viewPager.setCurrentItem(position);
	}

	private class PhotoPagerAdapter extends PagerAdapter {
		private List<String> list;

		PhotoPagerAdapter(List<String> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the PhotoView itself as the page key, so comparing
			// identities is enough to match a view to its page.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Takes back the view that instantiateItem added; without this, pages that leave the
			// pager's range would pile up in the container.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			IMAGEUtils.displayImage(list.get(position), photoView);
			photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					// Finishes the whole Activity, not just the current page, so a tap on any page
					// closes the viewer.
					finish();
				}
			});
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}
	}
}

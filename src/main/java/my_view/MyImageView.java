/*
 * Image view that can grow or shrink its own frame in place by a fixed fraction of its current
 * size.
 */
package my_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {

	float scale = 0.015f;

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Negative i shrinks, zero or positive grows; each side moves by 1.5% of the current width or
	 * height, so calls compound. E.g. a 200x100 view at 0,0 shrinks to left 3, top 1, right 197,
	 * bottom 98 after int truncation.
	 */
	public void scale(int i) {
		if (i < 0) {
			setFrame((int) (this.getLeft() + this.getWidth() * scale), (int) (this.getTop() + this.getHeight() * scale), (int) (this.getRight() - this.getWidth()
					* scale), (int) (this.getBottom() - this.getHeight() * scale));
		} else {
			setFrame((int) (this.getLeft() - this.getWidth() * scale),
					(int) (this.getTop() - this.getHeight() * scale), (int) (this.getRight() + this.getWidth()
							* scale), (int) (this.getBottom() + this.getHeight() * scale));
		}
	}
}

package com.shop.helputil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of equal-width tab titles with a line under the current one. The pager's scroll
 * callback moves the line with scroll(position, offset).
 */
public class SimpleViewPagerIndicator extends LinearLayout {

	private static final int COLOR_INDICATOR = 0xFF34C150;
	private Paint paint = new Paint();
	private String[] mTitles;
	private int mTabCount;
	private float mScrollPosition;

	public SimpleViewPagerIndicator(Context context) {
		this(context, null);
	}

	public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		paint.setColor(COLOR_INDICATOR);
		paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
	}

	public void setTitles(String[] titles) {
		mTitles = titles;
		mTabCount = titles.length;
		removeAllViews();
		for (int i = 0; i < mTabCount; i++) {
			TextView tv = new TextView(getContext());
			LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
			lp.weight = 1;
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(16);
			tv.setText(mTitles[i]);
			addView(tv, lp);
		}
	}

	public void scroll(int position, float offset) {
		mScrollPosition = position + offset;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		float tabWidth = getWidth() / (float) Math.max(1, mTabCount);
		float x = tabWidth * mScrollPosition;
		float y = getHeight() - paint.getStrokeWidth() / 2;
		canvas.drawLine(x, y, x + tabWidth, y, paint);
	}
}

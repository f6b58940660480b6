package com.shop.helputil;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * A list row made of a content view and a menu view placed to its right, off screen. Sliding
 * the row left (driven by SwipeListView) scrolls the menu into view.
 */
public class SwipeItemLayout extends ViewGroup {

	private View contentView;
	private View menuView;
	private ValueAnimator animator;

	public SwipeItemLayout(Context context) {
		this(context, (AttributeSet) null);
	}

	/** From XML the first child is the content and the second the menu. */
	public SwipeItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Null layout params mean the content fills the row width and the menu wraps its content. */
	public SwipeItemLayout(View contentView, View menuView, LayoutParams contentLp, LayoutParams menuLp) {
		this(contentView.getContext());
		this.contentView = contentView;
		this.menuView = menuView;
		addView(contentView, contentLp != null ? contentLp
				: new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(menuView, menuLp != null ? menuLp
				: new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		contentView = getChildAt(0);
		menuView = getChildAt(1);
	}

	/** Width of the menu, the farthest the row can slide. */
	public int getMenuWidth() {
		return menuView.getMeasuredWidth();
	}

	/** Moves the row to offset px (0 closed, getMenuWidth() open) at once. */
	public void slideTo(int offset) {
		if (animator != null) {
			animator.cancel();
		}
		scrollTo(Math.max(0, Math.min(getMenuWidth(), offset)), 0);
	}

	public boolean isOpen() {
		return getScrollX() > 0;
	}

	public void open() {
		smoothTo(getMenuWidth());
	}

	public void close() {
		smoothTo(0);
	}

	private void smoothTo(int x) {
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofInt(getScrollX(), x);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo((Integer) animation.getAnimatedValue(), 0);
			}
		});
		animator.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		measureChild(contentView, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		int height = contentView.getMeasuredHeight();
		int menuWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0,
				menuView.getLayoutParams().width);
		menuView.measure(menuWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		contentView.layout(0, 0, width, contentView.getMeasuredHeight());
		menuView.layout(width, 0, width + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
	}
}

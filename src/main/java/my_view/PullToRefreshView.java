/*
 * Turns vertical drags at either end of one content view into refresh requests by moving one
 * value, the header's top margin. onInterceptTouchEvent claims a drag only after it passes the
 * touch slop in a direction the content cannot scroll further. onTouchEvent then moves the margin
 * at half the finger's speed, flipping the arrow and label at the release point. On release the
 * view either enters the refreshing state or snaps back. mState blocks new drags until the
 * matching complete method sets it back to IDLE.
 */
package my_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.iDengBao.PlaceOrder.R;

/**
 * A vertical LinearLayout around one list or scroll view (give it layout_height match_parent).
 * A header (refresh_header) sits hidden above it by a negative top margin and a footer
 * (refresh_footer) below it. Dragging down while the list is at its top pulls the header in;
 * releasing once it is fully shown calls OnHeaderRefreshListener. Dragging up at the list's end
 * does the same with the footer and OnFooterRefreshListener. The caller ends each with
 * onHeaderRefreshComplete(String) / onFooterRefreshComplete().
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * mPull records which edge the current drag works on; it stays IDLE when the drag belongs to
	 * the content.
	 */
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;
	private static final int IDLE = 0;
	/**
	 * Only mState is ever set to REFRESHING; mPull uses just the other three values.
	 */
	private static final int REFRESHING = 3;

	private View mHeaderView, mFooterView;
	private View mContentView;
	private ImageView mHeaderImage, mFooterImage;
	private ProgressBar mHeaderProgress, mFooterProgress;
	private TextView mHeaderText, mHeaderUpdated, mFooterText;
	/**
	 * Both heights are read from the inflated layouts' layout_height. The margin arithmetic below
	 * therefore needs refresh_header and refresh_footer to declare fixed pixel heights.
	 */
	private int mHeaderHeight, mFooterHeight;
	private int mTouchSlop;
	/**
	 * Raw screen Y of the last handled event. It is set at ACTION_DOWN and after each consumed
	 * move, so each deltaY is the distance since the previous event.
	 */
	private float mLastY;
	private int mPull = IDLE;
	private int mState = IDLE;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		// Inflated against this layout but not attached to it, so the XML's layout_height is kept
		// in its LayoutParams for init to read next.
		mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_header, this, false);
		mHeaderImage = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderUpdated = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
		mHeaderHeight = mHeaderView.getLayoutParams().height;
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		// A negative top margin equal to the header's height places the header just above the
		// visible area. Every later position is expressed through this margin. For example, with a
		// height of 60, -60 means hidden and 0 means fully shown.
		params.topMargin = -mHeaderHeight;
		addView(mHeaderView, params);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Index 1, because index 0 is the header added in init. Only the first child from the XML
		// is treated as the content.
		mContentView = getChildAt(1);
		mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, this, false);
		mFooterImage = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		mFooterText = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterHeight = mFooterView.getLayoutParams().height;
		// The footer gets no margin of its own. It scrolls into view only when the header margin
		// is pushed below -mHeaderHeight, which shifts everything after it upward.
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = e.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = e.getRawY() - mLastY;
			// Moves within the touch slop are left alone so taps and small jitters still reach the
			// content, and no new drag starts while a refresh is running.
			if (mState != REFRESHING && Math.abs(deltaY) > mTouchSlop) {
				if (deltaY > 0 && isAtTop()) {
					mPull = PULL_DOWN;
				} else if (deltaY < 0 && isAtBottom()) {
					mPull = PULL_UP;
				} else {
					// The drag goes in a direction the content can still scroll, so the content
					// keeps the gesture.
					return false;
				}
				// Resetting the start point here means the slop distance already travelled is not
				// added to the pull.
				mLastY = e.getRawY();
				// Returning true takes the rest of the gesture away from the content; from here
				// on, the moves arrive at onTouchEvent.
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// While refreshing, touches that reach this layout are consumed without moving anything,
		// so the header or footer stays pinned.
		if (mState == REFRESHING) {
			return true;
		}
		switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			float deltaY = e.getRawY() - mLastY;
			mLastY = e.getRawY();
			// When the gesture reached onTouchEvent without being intercepted, the direction is
			// chosen from the first non-zero move.
			if (mPull == IDLE && Math.abs(deltaY) > 0) {
				mPull = deltaY > 0 && isAtTop() ? PULL_DOWN : deltaY < 0 && isAtBottom() ? PULL_UP : IDLE;
			}
			if (mPull == PULL_DOWN) {
				// The header follows at half the finger's speed and cannot go above hidden, but it
				// can be pulled further down without limit. For example, with a height of 60, a 50
				// px drag gives -60+25 = -35, and another 70 px gives 0, which is the release
				// point.
				int top = Math.max(-mHeaderHeight, getHeaderTopMargin() + (int) (deltaY * 0.5f));
				setHeaderTopMargin(top);
				// At 0 or above, the whole header is visible, so letting go now starts the
				// refresh.
				boolean release = top >= 0;
				mHeaderImage.setRotation(release ? 180 : 0);
				mHeaderText.setText(release ? R.string.pull_to_refresh_release_label
						: R.string.pull_to_refresh_pull_label);
			} else if (mPull == PULL_UP) {
				// Pulling up moves the header margin below -mHeaderHeight, which lifts the content
				// so the footer comes in; the min keeps it from going below hidden in the other
				// direction. For example, with a header of 60 and a footer of 50, the release
				// point is -110, reached by a 100 px drag up.
				int top = Math.min(-mHeaderHeight, getHeaderTopMargin() + (int) (deltaY * 0.5f));
				setHeaderTopMargin(top);
				boolean release = top <= -(mHeaderHeight + mFooterHeight);
				mFooterImage.setRotation(release ? 180 : 0);
				mFooterText.setText(release ? R.string.pull_to_refresh_footer_release_label
						: R.string.pull_to_refresh_footer_pull_label);
			}
			break;
		case MotionEvent.ACTION_UP:
		// A cancelled gesture is handled like a release, so the header never stays half pulled.
		case MotionEvent.ACTION_CANCEL:
			int top = getHeaderTopMargin();
			if (mPull == PULL_DOWN && top >= 0) {
				headerRefreshing();
			} else if (mPull == PULL_UP && top <= -(mHeaderHeight + mFooterHeight)) {
				footerRefreshing();
			} else {
				// The pull did not reach its threshold, or there was no pull at all, so everything
				// snaps back to the resting position.
				setHeaderTopMargin(-mHeaderHeight);
			}
			// Cleared so the next gesture picks its direction afresh.
			mPull = IDLE;
			break;
		}
		return true;
	}

	private boolean isAtTop() {
		if (mContentView instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) mContentView;
			View first = list.getChildAt(0);
			// A list counts as at its top when it has no child views, or when item 0 is the first
			// visible item and its top has not scrolled above the top padding.
			return first == null || (list.getFirstVisiblePosition() == 0
					&& first.getTop() >= list.getPaddingTop());
		}
		if (mContentView instanceof ScrollView) {
			return mContentView.getScrollY() == 0;
		}
		// Content that is neither a list nor a ScrollView counts as being at both ends, so any
		// vertical drag past the slop is taken.
		return true;
	}

	private boolean isAtBottom() {
		if (mContentView instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) mContentView;
			// With no children the index is -1, which ViewGroup.getChildAt answers with null, so
			// an empty list counts as at its bottom.
			View last = list.getChildAt(list.getChildCount() - 1);
			return last == null || (list.getLastVisiblePosition() == list.getCount() - 1
					&& last.getBottom() <= list.getHeight() - list.getPaddingBottom());
		}
		if (mContentView instanceof ScrollView) {
			View child = ((ScrollView) mContentView).getChildAt(0);
			// The scroll view is at its end once the scroll offset plus the viewport height covers
			// the child's full height.
			return child == null || child.getHeight() <= mContentView.getScrollY() + mContentView.getHeight();
		}
		return true;
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		// Setting the params again requests a new layout, and that is what actually moves the
		// header and every child below it.
		mHeaderView.setLayoutParams(params);
	}

	private void headerRefreshing() {
		// The state is set before the listener runs, so the gestures that follow are already
		// blocked while it works.
		mState = REFRESHING;
		setHeaderTopMargin(0);
		mHeaderImage.setRotation(0);
		mHeaderImage.setVisibility(View.GONE);
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderText.setText(R.string.pull_to_refresh_refreshing_label);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		mState = REFRESHING;
		// Keeps the content lifted by exactly the footer's height, so the footer stays fully shown
		// during the load.
		setHeaderTopMargin(-(mHeaderHeight + mFooterHeight));
		mFooterImage.setRotation(0);
		mFooterImage.setVisibility(View.GONE);
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterText.setText(R.string.pull_to_refresh_footer_refreshing_label);
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	/** Hides the header again and shows lastUpdated under its label on the next pull. */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		// Hides the header again and puts the arrow back in place of the progress bar. mState is
		// reset last, so drags are accepted again only after this.
		setHeaderTopMargin(-mHeaderHeight);
		mHeaderImage.setVisibility(View.VISIBLE);
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderText.setText(R.string.pull_to_refresh_pull_label);
		mHeaderUpdated.setText(lastUpdated);
		mHeaderUpdated.setVisibility(View.VISIBLE);
		mState = IDLE;
	}

	public void onFooterRefreshComplete() {
		// The resting margin also hides the footer, because the footer is revealed only by margins
		// below -mHeaderHeight.
		setHeaderTopMargin(-mHeaderHeight);
		mFooterImage.setVisibility(View.VISIBLE);
		mFooterProgress.setVisibility(View.GONE);
		mFooterText.setText(R.string.pull_to_refresh_footer_pull_label);
		mState = IDLE;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}
}

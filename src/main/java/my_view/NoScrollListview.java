package my_view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ListView that shows all its rows at full height, for use inside a scrolling parent.
 */
public class NoScrollListview extends WholeListView {

	public NoScrollListview(Context context) {
		super(context);
	}

	public NoScrollListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

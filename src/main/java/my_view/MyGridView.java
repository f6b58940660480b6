package my_view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A GridView that shows all its rows at full height, for use inside a scrolling parent.
 */
public class MyGridView extends com.shop.helputil.MyGridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

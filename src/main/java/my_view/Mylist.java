/*
 * ListView subclass whose constructors only pass through and whose measuring hands the parent's
 * width and height specs straight to ListView.
 */
package my_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class Mylist extends ListView{
	
	
	 public Mylist(Context context, AttributeSet attrs) {
	        super(context, attrs);
	    }

	    public Mylist(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	    }

	    public Mylist(Context context) {
	        super(context);
	    }
	    
	    @Override
	    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	        // Integer.MAX_VALUE >> 2 fits in the 30 bits a MeasureSpec keeps for size, since its
	        // top two bits hold the mode.
	        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
	                View.MeasureSpec.AT_MOST);
	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    }

}

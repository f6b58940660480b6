package my_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.iDengBao.PlaceOrder.R;

/**
 * The store page's list. It carries the store header (layout mendianxiangqing_head, with the
 * storefront picture) as its first header row; the page adds its title bar as the next header
 * and pins a copy of it on top once the list scrolls past (through setOnScrollListener).
 */
public class ScrollSuspensionView extends ListView {

	private View headerView;

	public ScrollSuspensionView(Context context) {
		this(context, null);
	}

	public ScrollSuspensionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = LayoutInflater.from(context).inflate(R.layout.mendianxiangqing_head, this, false);
		addHeaderView(headerView);
	}

	public View getHeaderView() {
		return headerView;
	}

	/** The storefront picture at the top of the header. */
	public ImageView getmailbg() {
		return (ImageView) headerView.findViewById(R.id.mdxq_head_Bgimg);
	}
}

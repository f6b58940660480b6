/*
 * Clips the drawn picture to a rounded rectangle the size of the view, with a corner radius of 8
 * dp fixed at construction. The clip applies only to onDraw, so a background drawn before it is
 * not rounded.
 */
package my_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to a rectangle with rounded corners.
 */
public class RoundCornerImageView extends ImageView {

	private float radius;
	private Path path = new Path();
	private RectF rect = new RectF();

	public RoundCornerImageView(Context context) {
		super(context);
		// Converts 8 dp to pixels using the screen density; at a density of 2 this gives a 16 px
		// radius.
		radius = 8 * context.getResources().getDisplayMetrics().density;
	}

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 8 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is rebuilt on every draw so it follows size changes, and the save/restore pair
		// keeps the clip from reaching anything drawn after this view.
		path.reset();
		rect.set(0, 0, getWidth(), getHeight());
		path.addRoundRect(rect, radius, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}

/*
 * Each draw reuses one Paint and one RectF: the stroke style draws a full background circle and
 * then the progress arc over the same inscribed square, and the fill style then draws the text.
 * setProgress stores the value and posts an invalidate, so the redraw runs later on the UI thread.
 * setProgress and onDraw share the object's lock, so progress is written and read under the same
 * monitor. The view asks for a 60 dp square unless its parent's measure spec says otherwise.
 */
package ralvevio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress (out of 100), with the percentage
 * written in the middle. The setters may be called from a worker thread.
 */
public class RoundProgressBar extends View {

	private Paint paint = new Paint();
	private RectF oval = new RectF();
	private int roundColor = 0xFFE5E5E5;
	private int roundProgressColor = 0xFF34C150;
	private int textColor = 0xFF34C150;
	/**
	 * Pixels per dp, read once in the constructor; every size in onMeasure and onDraw is a dp
	 * value multiplied by it.
	 */
	private float density;
	private int max = 100;
	private int progress;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		paint.setAntiAlias(true);
	}

	public void setCricleProgressColor(int color) {
		roundProgressColor = color;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public synchronized void setProgress(int progress) {
		// Negative values are clamped to 0, but values above max are kept as they are and only
		// capped for the arc, so the text can read more than 100%.
		this.progress = progress < 0 ? 0 : progress;
		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 60 dp, which is 180 px at density 3; resolveSize keeps it unless the spec is EXACTLY or
		// AT_MOST with a smaller size.
		int size = (int) (60 * density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		float roundWidth = 5 * density;
		float centre = Math.min(getWidth(), getHeight()) / 2f;
		// Pulls the radius in by half the stroke, because the stroke is centred on the path and
		// would otherwise be clipped: a 180 px view at density 3 gives centre 90, stroke 15 and
		// radius 82.5.
		float radius = centre - roundWidth / 2;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(centre, centre, radius, paint);

		oval.set(centre - radius, centre - radius, centre + radius, centre + radius);
		paint.setColor(roundProgressColor);
		// The sweep is 360 * min(progress, max) / max degrees starting at -90, the top: progress
		// 25 gives 90 degrees, a quarter ring.
		canvas.drawArc(oval, -90, 360f * Math.min(progress, max) / max, false, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(14 * density);
		String text = progress + "%";
		// Centred horizontally by half the measured width; the baseline sits a third of the text
		// size below centre, so 14 dp at density 3 is 42 px and the baseline is 14 px down.
		canvas.drawText(text, centre - paint.measureText(text) / 2, centre + paint.getTextSize() / 3, paint);
	}
}

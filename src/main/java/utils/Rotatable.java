package utils;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a view over like a card. The view holds two sides (child ids given to the builder):
 * while the view's rotation shows its front, the front side is visible and the back side gone,
 * and the other way round once it has turned past 90 degrees. The back side should already be
 * rotated 180 degrees so it reads the right way up when shown.
 */
public class Rotatable {

	public static final int ROTATE_X = 1;
	public static final int ROTATE_Y = 2;

	private View root;
	private View front, back;
	private int direction;
	private int rotationCount;
	private float touchStart, startAngle;

	private Rotatable(Builder builder) {
		root = builder.root;
		front = root.findViewById(builder.frontId);
		back = root.findViewById(builder.backId);
		direction = builder.direction;
		rotationCount = builder.rotationCount;
	}

	/** With touch enabled, dragging across the view turns it (at most rotationCount half turns). */
	public void setTouchEnable(boolean enable) {
		if (!enable) {
			root.setOnTouchListener(null);
			return;
		}
		root.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float pos = direction == ROTATE_X ? event.getRawY() : event.getRawX();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					touchStart = pos;
					startAngle = getAngle(direction);
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					float limit = 180f * rotationCount;
					float angle = startAngle + (pos - touchStart) / 2;
					setAngle(direction, Math.max(-limit, Math.min(limit, angle)));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					rotate(direction, Math.round(getAngle(direction) / 180f) * 180, 300);
				}
				return true;
			}
		});
	}

	/** Animates the rotation about the given axis to degree over duration ms. */
	public void rotate(final int rotateDirection, int degree, int duration) {
		ValueAnimator animator = ValueAnimator.ofFloat(getAngle(rotateDirection), degree);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setAngle(rotateDirection, (Float) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	private float getAngle(int dir) {
		return dir == ROTATE_X ? root.getRotationX() : root.getRotationY();
	}

	private void setAngle(int dir, float angle) {
		if (dir == ROTATE_X) {
			root.setRotationX(angle);
		} else {
			root.setRotationY(angle);
		}
		float a = ((angle % 360) + 360) % 360;
		boolean frontShown = a <= 90 || a >= 270;
		front.setVisibility(frontShown ? View.VISIBLE : View.GONE);
		back.setVisibility(frontShown ? View.GONE : View.VISIBLE);
	}

	public static class Builder {
		private View root;
		private int frontId, backId;
		private int direction = ROTATE_Y;
		private int rotationCount = 1;

		public Builder(View root) {
			this.root = root;
		}

		public Builder sides(int frontId, int backId) {
			this.frontId = frontId;
			this.backId = backId;
			return this;
		}

		public Builder direction(int direction) {
			this.direction = direction;
			return this;
		}

		public Builder rotationCount(int rotationCount) {
			this.rotationCount = rotationCount;
			return this;
		}

		public Rotatable build() {
			return new Rotatable(this);
		}
	}
}

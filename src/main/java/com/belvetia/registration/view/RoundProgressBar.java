package com.belvetia.registration.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belvetia.registration.activity.R;

/**
 * A ring with a progress arc drawn over it from the top, clockwise, styled by the RoundProgressBar attributes.
 */
public class RoundProgressBar extends View {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private RectF oval = new RectF();

	private int roundColor;

	private int roundProgressColor;

	private float roundWidth;

	private int max;

	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		// The ring's stroke is centred on the radius, so half its width is kept inside the view.
		float radius = Math.min(centerX, centerY) - roundWidth / 2;
		paint.setStrokeWidth(roundWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(roundColor);
		canvas.drawCircle(centerX, centerY, radius, paint);

		oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
		paint.setColor(roundProgressColor);
		canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
	}

	/**
	 * Takes effect at the next draw; callers set it just before drawing.
	 */
	public void setRoundWidth(int roundWidth) {
		this.roundWidth = roundWidth;
	}

	/**
	 * May be called from any thread.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}
}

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

	// Values of the style attribute: STROKE draws the arc as a band, anything else as a filled sector.
	private static final int STROKE = 0;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private RectF oval = new RectF();

	private int roundColor;

	private int roundProgressColor;

	private float roundWidth;

	private int textColor;

	private float textSize;

	private int max;

	private boolean textIsDisplayable;

	private int style;

	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 15);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, false);
		style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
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
		if (style == STROKE) {
			canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
		} else {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			canvas.drawArc(oval, -90, 360f * progress / max, true, paint);
		}

		if (textIsDisplayable) {
			String percent = progress * 100 / max + "%";
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			canvas.drawText(percent, centerX - paint.measureText(percent) / 2, centerY + textSize / 2, paint);
		}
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

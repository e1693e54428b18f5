package com.belvetia.registration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * A ViewFlipper that tells its listener about every page change, by fling or by auto-flipping.
 */
public class AdViewFlipper extends ViewFlipper {

	private OnViewFlipperChangeState onViewFlipperChangeState;

	public AdViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnViewFlipperChangeState(OnViewFlipperChangeState onViewFlipperChangeState) {
		this.onViewFlipperChangeState = onViewFlipperChangeState;
	}

	// Auto-flipping goes through showNext as well, so both kinds of page change are reported.
	@Override
	public void showNext() {
		super.showNext();
		onViewFlipperChangeState.changeNext();
	}

	@Override
	public void showPrevious() {
		super.showPrevious();
		onViewFlipperChangeState.changePre();
	}

	public interface OnViewFlipperChangeState {
		void changePre();

		void changeNext();
	}
}

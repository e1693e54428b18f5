package com.belvetia.registration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvetia.registration.activity.R;

/**
 * A ListView whose header, pulled down past its own height and let go, asks the listener to refresh.
 */
public class XListView extends ListView {

	// Holds the header layout; its height is how far the header is pulled out.
	private LinearLayout headerContainer;

	private TextView headerHintTv;

	private View headerProgressBar;

	private View headerArrow;

	private int headerHeight;

	private View footerContent;

	private boolean enablePullRefresh = true;

	private boolean refreshing;

	private float lastY;

	private IXListViewListener listener;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerContainer = new LinearLayout(context);
		headerContainer.setGravity(Gravity.BOTTOM);
		LayoutInflater.from(context).inflate(R.layout.xlistview_header, headerContainer);
		headerHintTv = (TextView) headerContainer.findViewById(R.id.xlistview_header_hint_textview);
		headerProgressBar = headerContainer.findViewById(R.id.xlistview_header_progressbar);
		headerArrow = headerContainer.findViewById(R.id.arrow);
		showHeaderHint(R.string.xlistview_header_hint_normal);
		headerContainer.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerContainer.getMeasuredHeight();
		// The list measures a header of height 0 by its content, so the container with the
		// changing height sits inside a wrapper that the list measures instead.
		LinearLayout headerView = new LinearLayout(context);
		headerView.addView(headerContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(headerView, null, false);

		LinearLayout footerView = new LinearLayout(context);
		footerContent = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, footerView, false);
		footerContent.setVisibility(View.GONE);
		footerView.addView(footerContent);
		addFooterView(footerView, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		headerContainer.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Shows or hides the footer.
	 */
	public void setPullLoadEnable(boolean enable) {
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	// Watched here rather than in onTouchEvent so that the pull is seen even when a row's child
	// took the down event.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int height = headerContainer.getLayoutParams().height;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getY() - lastY;
			lastY = ev.getY();
			if (enablePullRefresh && getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
				setHeaderHeight(height + (int) deltaY);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!refreshing && height > headerHeight) {
				refreshing = true;
				showHeaderHint(R.string.xlistview_header_hint_loading);
				listener.onRefresh();
			}
			// Read after onRefresh, which may already have stopped the refresh.
			setHeaderHeight(refreshing ? headerHeight : 0);
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
		lp.height = Math.max(height, 0);
		headerContainer.setLayoutParams(lp);
		if (!refreshing) {
			showHeaderHint(lp.height > headerHeight ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
		}
	}

	private void showHeaderHint(int hintId) {
		boolean loading = hintId == R.string.xlistview_header_hint_loading;
		headerHintTv.setText(hintId);
		headerProgressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
		headerArrow.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
		// The arrow turns to point up once letting go would refresh.
		headerArrow.setRotation(hintId == R.string.xlistview_header_hint_ready ? 180 : 0);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}

/*
 * Adds a pull-to-refresh header and a load-more footer to a ListView and reports both to one
 * IXListViewListener. onTouchEvent drives the header's open height: a downward drag on the first
 * row opens it, and releasing at or past headerHeight calls startRefresh, which holds it open
 * until stopRefresh closes it. Load-more starts on a footer tap, or when scrolling stops with the
 * last row in view, and stays on until stopLoadMore or setPullLoadEnable. The refreshing and
 * loadingMore flags stop the same request from starting twice.
 */
package com.raltetia.cm.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetia.cm.R;

/**
 * ListView with a pull-to-refresh header and a load-more footer. The header is always the first
 * row, so item positions start at 1.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;

	private View headerContent;
	private TextView headerHint;
	private View headerProgress;
	/** Height of the header while refreshing; pulling past it starts a refresh. */
	private final int headerHeight;

	private View footerContent;
	private TextView footerHint;
	private View footerProgress;

	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = true;
	private boolean refreshing;
	private boolean loadingMore;
	/**
	 * Raw y of the last touch event; -1 means no gesture is being tracked, so the next move counts
	 * as zero travel.
	 */
	private float lastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, null);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerProgress = header.findViewById(R.id.xlistview_header_progressbar);
		// Read from the inflated layout before the header is collapsed to 0, so the layout must
		// give the header content a fixed height.
		headerHeight = headerContent.getLayoutParams().height;
		setHeaderHeight(0);
		// Added as not selectable, so taps on the header row are not treated as item clicks.
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footerProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		footerContent.setOnClickListener(this);
		// The footer is added last, so it is always the final row of the list.
		addFooterView(footer, null, false);

		// Registers this view so that onScrollStateChanged can start load-more; ListView keeps one
		// scroll listener, so a later outside setOnScrollListener call replaces this one.
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	/**
	 * Shows or hides the load-more footer. Either way the footer returns to its idle state.
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		loadingMore = false;
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		showFooterLoading(false);
	}

	/**
	 * Opens the header and calls onRefresh, as a completed pull would.
	 */
	public void startAutoRefresh() {
		// Jumps to the top so that the opened header is in view.
		setSelection(0);
		startRefresh();
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			// The flag is cleared before collapsing, so setHeaderHeight also resets the hint text
			// and hides the progress bar.
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			showFooterLoading(false);
		}
	}

	private void startRefresh() {
		// The flag is set before setHeaderHeight so that the hint reset there is skipped and the
		// loading hint set below stays.
		refreshing = true;
		setHeaderHeight(headerHeight);
		headerHint.setText(R.string.xlistview_header_hint_loading);
		headerProgress.setVisibility(View.VISIBLE);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	/**
	 * Not while a refresh runs, so one list never has both requests out.
	 */
	private void startLoadMore() {
		// Without a listener the footer stays idle, since nothing would ever call stopLoadMore.
		if (pullLoadEnable && !loadingMore && !refreshing && mListener != null) {
			loadingMore = true;
			showFooterLoading(true);
			mListener.onLoadMore();
		}
	}

	private void showFooterLoading(boolean loading) {
		footerHint.setVisibility(loading ? View.GONE : View.VISIBLE);
		footerProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
		// Negative heights from an upward drag are clamped to 0, which hides the header.
		lp.height = Math.max(height, 0);
		headerContent.setLayoutParams(lp);
		if (!refreshing) {
			headerProgress.setVisibility(View.GONE);
			// At or past headerHeight the hint shows that releasing will refresh. Example: with
			// headerHeight 60, a height of 60 shows the ready hint and 59 shows the normal one.
			headerHint.setText(height >= headerHeight ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The header's current open height also serves as the pull state: above 0 means a pull is
		// under way.
		int pulled = headerContent.getLayoutParams().height;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Travel since the previous event; a move with no known last y counts as 0, so the
			// header does not jump.
			float dy = lastY == -1 ? 0 : ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The pull takes over only when the list is at its top and either the header is
			// already open or the finger moves down, so an upward move closes an open header step
			// by step.
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (pulled > 0 || dy > 0)) {
				// Resistance: the header opens at a bit over half the finger's travel.
				setHeaderHeight((int) (pulled + dy / 1.8f));
				// Keeps the header row at the top while it grows, and returning true stops the
				// list from scrolling as well. Example of the resistance: 90 px of finger travel
				// opens the header by 50 px.
				setSelection(0);
				return true;
			}
			break;
		// UP, CANCEL and any other action end the gesture. Only an UP at or past headerHeight
		// refreshes; a cancel or a short pull closes the header.
		default:
			lastY = -1;
			if (!refreshing && pulled > 0) {
				if (pullRefreshEnable && pulled >= headerHeight && ev.getAction() == MotionEvent.ACTION_UP) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		startLoadMore();
	}

	/**
	 * A scroll that comes to rest with the last row in view starts load-more.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer rows, so this holds once the footer row is in
		// view.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}

/*
 * Runs a paged list fragment: the base view gets the list layout, and reload, pull-to-refresh and
 * load-more each set type, let the subclass prepare, then call load. load takes the subclass's
 * request, wraps its listener so the list bookkeeping runs alongside the forwarded original
 * callbacks, and executes it. handleStart shows the loading view for a full load, or records the
 * request id of a refresh or load-more. handleEnd uses those ids to stop the matching list
 * animation.
 */
package com.raltetia.cm.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltetia.cm.R;
import com.raltetia.cm.net.NRequest;
import com.raltetia.cm.net.ResponseHandlerListener;
import com.raltetia.cm.net.ResponseListener;
import com.raltetia.cm.utils.StringUtils;
import com.raltetia.cm.widget.xlistview.XListView;

/**
 * The fragment port of XlistActivity: a pull-to-refresh list whose pages come from getRequest().
 */
public abstract class XListFragment<T> extends BaseFragment implements XListView.IXListViewListener {

	private static final int LIST_TYPE_LOAD = 0;
	private static final int LIST_TYPE_REFRESH = 1;
	private static final int LIST_TYPE_LOADMORE = 2;

	protected XListView mList;// 列表

	private View searchLayout;

	private String refreshId;// 刷新的Id

	private String loadMoreId;// 加载更多的Id

	/**
	 * Which action started the latest load; the wrapped callbacks read it when they fire, so it
	 * reflects the most recent call of reload, onRefresh or onLoadMore.
	 */
	private int type;

	/**
	 * The list layout goes into the base content frame, then init runs on the base view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// setContent must run before init, because init looks the list up in the base view v,
		// where it exists only after being added to the content frame.
		setContent(inflater.inflate(R.layout.simple_fragment_list, null));
		init(v);
		return v;
	}

	public void init(View v) {
		mList = (XListView) v.findViewById(R.id.list);
		mList.setXListViewListener(this);
		searchLayout = v.findViewById(R.id.layoutSearch);
	}

	public void hideSearchBar() {
		searchLayout.setVisibility(View.GONE);
	}

	@SuppressWarnings("unchecked")
	private void load() {
		final NRequest request = getRequest();
		// A null request skips the load, so no callbacks follow and neither handleStart nor
		// handleEnd runs.
		if (request == null) {
			return;
		}
		// The caller's listener is kept and called from the wrapper, so replacing it on the
		// request loses none of its callbacks.
		final ResponseListener<T> listener = (ResponseListener<T>) request.getListener();
		request.setListener(new ResponseHandlerListener<T>(getResponseClass()) {

			@Override
			public void onSuccess(NRequest request, T data) {
				// isLoadMore is true when this id matches the one handleStart recorded for a
				// load-more; it is still set here because handleEnd clears it in onEnd, which
				// follows onSuccess.
				onReceive(request.getId().equals(loadMoreId), request, data);
				if (listener != null) {
					listener.onSuccess(request, data);
				}
			}

			@Override
			public void onFailure(NRequest request, int code, String errorStr) {
				if (listener != null) {
					listener.onFailure(request, code, errorStr);
				}
				// A failed initial load is shown by the load view's retry text.
				if (type != LIST_TYPE_LOAD && !StringUtils.isEmpty(errorStr)) {
					showToast(errorStr);
				}
			}

			@Override
			public void onStart(NRequest request) {
				handleStart(request);
				if (listener != null) {
					listener.onStart(request);
				}
			}

			@Override
			public void onEnd(NRequest request) {
				handleEnd(request);
				if (listener != null) {
					listener.onEnd(request);
				}
			}

			@Override
			public void onProgress(NRequest request, int progress, int count) {
				if (listener != null) {
					listener.onProgress(request, progress, count);
				}
			}

			@Override
			public boolean isNeedHandleBackground() {
				// Background work goes to the subclass's abstract hooks instead of the wrapper's
				// no-op defaults.
				return XListFragment.this.isNeedHandleBackground();
			}

			@Override
			public void handleSuccessBackground(NRequest request, T obj) {
				XListFragment.this.handleSuccessBackground(request, obj);
			}
		});
		request.execute();
	}

	protected abstract boolean isNeedHandleBackground();

	protected abstract NRequest getRequest();

	protected abstract Class<T> getResponseClass();

	protected abstract void onReceive(boolean isLoadMore, NRequest request, T data);

	protected abstract void handleSuccessBackground(NRequest request, T data);

	protected abstract void onRefreshPrepear();

	protected abstract void onLoadMorePrepear();

	private void handleStart(NRequest request) {
		if (type == LIST_TYPE_LOAD) {
			showLoading(request);
		} else if (type == LIST_TYPE_REFRESH) {
			refreshId = request.getId();
		} else {
			loadMoreId = request.getId();
		}
	}

	private void handleEnd(NRequest request) {
		if (type == LIST_TYPE_LOAD) {
			hideLoading(request);
		} else if (request.getId().equals(refreshId)) {
			mList.stopRefresh();
			refreshId = null;
		} else if (request.getId().equals(loadMoreId)) {
			mList.stopLoadMore();
			loadMoreId = null;
		}
	}

	/**
	 * Starts over from the first page with the full-screen loader; also the retry of a failed load.
	 */
	@Override
	public void reload() {
		type = LIST_TYPE_LOAD;
		// Shares onRefreshPrepear with onRefresh; only type differs, which makes handleStart show
		// the full-screen loader.
		onRefreshPrepear();
		load();
	}

	@Override
	public void onRefresh() {
		type = LIST_TYPE_REFRESH;
		onRefreshPrepear();
		load();
	}

	@Override
	public void onLoadMore() {
		type = LIST_TYPE_LOADMORE;
		onLoadMorePrepear();
		load();
	}
}

/*
 * Base list screen that sends one request for each initial load, pull-to-refresh or load-more and
 * routes its callbacks to the list and the loading views. Each trigger sets type and calls a
 * subclass prepare hook before load, which wraps the request's own listener so the base handling
 * runs first and the original listener is still called. Request ids saved at start tell the end
 * callback which list animation to stop and tell onReceive whether data came from load-more.
 * Subclasses supply the request, the response class and the data handling.
 */
package com.raltetia.cm.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.raltetia.cm.R;
import com.raltetia.cm.net.NRequest;
import com.raltetia.cm.net.ResponseHandlerListener;
import com.raltetia.cm.net.ResponseListener;
import com.raltetia.cm.utils.StringUtils;
import com.raltetia.cm.widget.xlistview.XListView;

public abstract class XlistActivity<T> extends BaseViewActivity implements XListView.IXListViewListener {

	private static final int LIST_TYPE_LOAD = 0;
	private static final int LIST_TYPE_REFRESH = 1;
	private static final int LIST_TYPE_LOADMORE = 2;

	protected XListView mList;// 列表
	protected EditText editSearchInput;

	private String refreshId;// 刷新的Id

	private String loadMoreId;// 加载更多的Id

	private LinearLayout searchLayout;
	private LinearLayout headLayout;

	/**
	 * One of the LIST_TYPE values, set by reload, onRefresh or onLoadMore just before load; its
	 * initial 0 is LIST_TYPE_LOAD.
	 */
	private int type; // 类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_fragment_list);
		init();
	}

	public void init() {
		mList = (XListView) findViewById(R.id.list);
		mList.setXListViewListener(this);

		searchLayout = (LinearLayout) findViewById(R.id.layoutSearch);
		editSearchInput = (EditText) findViewById(R.id.SearchInput);
		headLayout = (LinearLayout) findViewById(R.id.layoutHead);

		editSearchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each text change calls doSearch with the whole text; the base version does
				// nothing.
				doSearch(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	// ===================公共方法
	public void addHeadView(View v) {
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		headLayout.addView(v, p);
	}

	public void appenHeadView(View v) {
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		headLayout.addView(v, p);
	}

	public void showSearchBar() {
		searchLayout.setVisibility(View.VISIBLE);
	}

	public void hideSearchBar() {
		searchLayout.setVisibility(View.GONE);

	}

	protected void setSearchBarVisible(boolean visible) {
		if (visible) {
			findViewById(R.id.layoutSearch).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.layoutSearch).setVisibility(View.GONE);
		}
	}

	private void load() {
		final NRequest request = getRequest();
		// A null request from getRequest sends nothing, so no start or end callback runs.
		if (request != null) {
			// The subclass's listener is kept and called after the base handling in each callback.
			final ResponseListener<T> listener = (ResponseListener<T>) request
					.getListener();
			request.setListener(new ResponseHandlerListener<T>(getResponseClass()) {

				@Override
				public void onSuccess(NRequest request, T data) {
					super.onSuccess(request, data);
					// isLoadMore is true only when the id matches loadMoreId, which onStart sets
					// and onEnd clears, so it holds only if success arrives before end.
					onReceive(request.getId().equals(loadMoreId), request, data);
					if (listener != null) {
						listener.onSuccess(request, data);
					}
				}

				@Override
				public void onFailure(NRequest request, int code,
						String errorStr) {
					super.onFailure(request, code, errorStr);
					if (listener != null) {
						listener.onFailure(request, code, errorStr);
					}
					// Errors are toasted only for refresh and load-more; an initial load shows no
					// toast.
					if (type != LIST_TYPE_LOAD && !StringUtils.isEmpty(errorStr)) {
						showToast(errorStr);
					}
				}

				@Override
				public void onStart(NRequest request) {
					super.onStart(request);
					handleStart(request);
					if (listener != null) {
						listener.onStart(request);
					}
				}

				@Override
				public void onEnd(NRequest request) {
					super.onEnd(request);
					handleEnd(request);
					if (listener != null) {
						listener.onEnd(request);
					}
				}

				@Override
				public void onProgress(NRequest request, int progress,
						int count) {
					super.onProgress(request, progress, count);
					if (listener != null) {
						listener.onProgress(request, progress, count);
					}
				}

				@Override
				public boolean isNeedHandleBackground() {
					return XlistActivity.this.isNeedHandleBackground();
				}

				@Override
				public void handleSuccessBackground(NRequest request, T obj) {
					XlistActivity.this.handleSuccessBackground(request, obj);
				}
			});
			send(request);
		}
	}

	protected abstract boolean isNeedHandleBackground();

	protected abstract NRequest getRequest();

	protected abstract Class<T> getResponseClass();

	protected abstract void onReceive(boolean isLoadMore, NRequest request,
			T data);

	protected abstract void handleSuccessBackground(NRequest request, T data);

	/**
	 * An initial load shows the full loading panel; refresh and load-more only remember the
	 * request id for handleEnd.
	 */
	protected void handleStart(NRequest request) {
		if (type == LIST_TYPE_LOAD) {
			showLoading(request);
		} else if (type == LIST_TYPE_REFRESH) {
			refreshId = request.getId();
		} else if (type == LIST_TYPE_LOADMORE) {
			loadMoreId = request.getId();
		}
	}

	protected void handleEnd(NRequest request) {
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

	protected abstract void onRefreshPrepear();

	protected abstract void onLoadMorePrepear();

	@Override
	public void reload() {
		super.reload();
		// Tapping the failed-load panel repeats the load as an initial load, prepared the same way
		// as a refresh.
		type = LIST_TYPE_LOAD;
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

	protected void doSearch(String content) {
	}

}

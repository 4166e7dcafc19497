package com.raltetia.cm.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltetia.cm.R;
import com.raltetia.cm.activity.BaseViewImpl;
import com.raltetia.cm.net.NRequest;
import com.raltetia.cm.tool.DialogHelper;
import com.raltetia.cm.tool.DisplayCounter;
import com.raltetia.cm.utils.ToastUtils;

/**
 * Fragment基类: the fragment twin of BaseViewActivity (title bar, content frame, loading view and
 * progress dialog).
 */
public class BaseFragment extends Fragment implements BaseViewImpl, View.OnClickListener {

	protected Activity mActivity;// 宿主Activity, set on attach

	private ViewGroup content;

	private ViewGroup titleWhole;// 标题的根布局

	private ViewGroup loadVg;// 正在加载时的布局

	private ProgressBar loadPro;

	private TextView loadTv;

	private DisplayCounter mDialogDCounter;// 加载对话框的计数器

	private DisplayCounter mLoadDCounter;// 加载进度条的计数器

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	/**
	 * Builds the base view and runs initView on it. Subclasses then hand their layout to setContent.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_base, container, false);
		initView(v);
		return v;
	}

	protected void initView(View v) {
		content = (ViewGroup) v.findViewById(R.id.content);
		titleWhole = (ViewGroup) v.findViewById(R.id.title_whole);
		loadVg = (ViewGroup) v.findViewById(R.id.load);
		loadPro = (ProgressBar) v.findViewById(R.id.load_progress);
		loadTv = (TextView) v.findViewById(R.id.load_text);
		v.findViewById(R.id.title_left1).setOnClickListener(this);
		// Tapping the load area after a failure reaches onClick and then reload().
		loadVg.setOnClickListener(this);
	}

	/**
	 * Replaces the content frame's view; it is findable in the base view at once.
	 */
	protected void setContent(View view) {
		content.removeAllViews();
		content.addView(view);
	}

	protected void hideTitle() {
		titleWhole.setVisibility(View.GONE);
	}

	/**
	 * Finishes the host activity.
	 */
	public void finish() {
		mActivity.finish();
	}

	/**
	 * The host activity (support-v4 r7's Fragment has no getContext).
	 */
	public Context getContext() {
		return mActivity;
	}

	/**
	 * 加载进度条展示
	 */
	public void showLoading(NRequest request) {
		if (mLoadDCounter == null) {
			mLoadDCounter = new DisplayCounter(new DisplayCounter.RequestingDisplay() {

				@Override
				public void show() {
					content.setVisibility(View.GONE);
					loadVg.setVisibility(View.VISIBLE);
					// Only a failed load is tapped to retry.
					loadVg.setClickable(false);
					loadPro.setVisibility(View.VISIBLE);
					loadTv.setText("加载中。。。");
				}

				@Override
				public void hide(boolean isSuccess) {
					if (isSuccess) {
						loadVg.setVisibility(View.GONE);
						content.setVisibility(View.VISIBLE);
					} else {
						// The retry text stays until the load view is tapped.
						loadPro.setVisibility(View.INVISIBLE);
						loadVg.setClickable(true);
						loadTv.setText("加载失败,点击屏幕重试");
					}
					mLoadDCounter = null;
				}
			});
		}
		mLoadDCounter.showDisplay(request);
	}

	/**
	 * 隐藏加载进度
	 */
	public void hideLoading(NRequest request) {
		if (mLoadDCounter != null) {
			mLoadDCounter.hideDisplay(request);
		}
	}

	/**
	 * 显示请求的Dialog
	 */
	public void showDialog(NRequest request) {
		showDialog(request, null);
	}

	/**
	 * 显示请求的Dialog; an open dialog only takes the new text.
	 */
	public void showDialog(NRequest request, String textStr) {
		if (mDialogDCounter == null) {
			mDialogDCounter = new DisplayCounter(new DisplayCounter.RequestingDisplay() {

				@Override
				public void show() {
					DialogHelper.showDialog(mActivity, textStr, new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							if (mDialogDCounter != null) {
								mDialogDCounter.cancel();
							}
							mDialogDCounter = null;
						}
					});
				}

				@Override
				public void hide(boolean isSuccess) {
					DialogHelper.hideDialog();
					mDialogDCounter = null;
				}
			});
		} else if (textStr != null) {
			DialogHelper.setDialogText(textStr);
		}
		mDialogDCounter.showDisplay(request);
	}

	/**
	 * 隐藏请求的对话框
	 */
	public void hideDialog(NRequest request) {
		if (mDialogDCounter != null) {
			mDialogDCounter.hideDisplay(request);
		}
	}

	public void showToast(String str) {
		ToastUtils.show(mActivity, str);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_left1) {
			finish();
		} else if (id == R.id.load) {
			reload();
		}
	}

	/**
	 * Hook for a retry after a failed load. Empty by default.
	 */
	public void reload() {
	}
}

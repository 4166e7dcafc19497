/*
 * Base screen that wraps each subclass layout in a shared frame with a title bar, an empty-data
 * panel and a loading panel. Subclass layouts given to setContentView go into the content frame
 * instead of replacing the frame. The loading panel and the request dialog are driven by
 * DisplayCounter objects, created on the first showLoading or showDialog call and dropped when
 * their hide callback runs, so the next call builds a new one. A failed load can leave a tappable
 * panel whose click calls reload, which subclasses override.
 */
package com.raltetia.cm.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltetia.cm.R;
import com.raltetia.cm.net.NRequest;
import com.raltetia.cm.tool.DialogHelper;
import com.raltetia.cm.tool.DisplayCounter;
import com.raltetia.cm.utils.ToastUtils;
import com.raltetia.cm.widget.ClickTextView;

/**
 * Activity基类
 * 
 */
public class BaseViewActivity extends BaseActivity implements BaseViewImpl,
		android.view.View.OnClickListener {

	protected ViewGroup content;

	protected TextView titleLeft1;// 左边第一个按钮

	protected TextView titleLeft2;// 左边第二个按钮

	protected TextView titleCenter;// 中间的标题

	protected TextView titleRight2;// 右边第一个按钮

	protected ClickTextView titleRight1;// 右边第二个按钮

	protected ViewGroup titleWhole;// 标题的根布局

	protected ViewGroup emptyVg;// 数据为空时的布局

	protected TextView emptyTv;// 数据为空时的提示

	protected ViewGroup loadVg;// 正在加载时的布局

	protected ProgressBar loadPro;// 正在加载圆圈

	protected TextView loadTv;// 正在加载是的提示

	private DisplayCounter mDialogDCounter;// 加载对话框的计数器

	private DisplayCounter mLoadDCounter;// 加载进度条的计数器

	protected boolean showErrorView = true;// 是否显示错误布局

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls the superclass version because this class's own setContentView fills the content
		// frame, which exists only after activity_base is inflated and initView runs.
		super.setContentView(R.layout.activity_base);
		initView();
	}

	/**
	 * Looks up the shared frame views and routes the back button, the right title button and the
	 * loading panel to onClick.
	 */
	private void initView() {
		content = (FrameLayout) findViewById(R.id.content);
		titleLeft1 = (TextView) findViewById(R.id.title_left1);
		titleCenter = (TextView) findViewById(R.id.title_center);
		titleRight1 = (ClickTextView) findViewById(R.id.title_right1);
		titleWhole = (ViewGroup) findViewById(R.id.title_whole);
		emptyVg = (ViewGroup) findViewById(R.id.empty);
		emptyTv = (TextView) findViewById(R.id.empty_text);
		emptyVg.setVisibility(View.GONE);
		loadVg = (ViewGroup) findViewById(R.id.load);
		loadPro = (ProgressBar) findViewById(R.id.load_progress);
		loadTv = (TextView) findViewById(R.id.load_text);
		titleLeft1.setOnClickListener(this);
		titleRight1.setOnClickListener(this);
		loadVg.setOnClickListener(this);
	}

	/**
	 * Inflates the layout as the only child of the content frame, so the title bar and the status
	 * panels stay around it.
	 */
	public void setContentView(int layoutResID) {
		content.removeAllViews();
		View child = LayoutInflater.from(this).inflate(layoutResID, null);
		content.addView(child);
	}

	public void setContentView(View view) {
		content.removeAllViews();
		content.addView(view);
	}

	protected void setTitle(String title) {
		titleCenter.setText(title);
	}

	public void setTitle(int titleResId) {
		titleCenter.setText(titleResId);
	}

	protected void hideTitle() {
		titleWhole.setVisibility(View.GONE);
	}

	protected void showTitle() {
		titleWhole.setVisibility(View.VISIBLE);
	}

	protected void hideBack() {
		titleLeft1.setVisibility(View.GONE);
	}

	protected void showRightTitle() {
		titleRight1.setVisibility(View.VISIBLE);
	}

	protected void hideRightTitle() {
		titleRight1.setVisibility(View.GONE);
	}

	protected void hideEmpty() {
		emptyVg.setVisibility(View.GONE);
	}

	protected void showEmpty(String msg) {
		// Content stays hidden while the message shows, and a later successful hide of loading
		// keeps it hidden as long as this panel is visible.
		content.setVisibility(View.GONE);
		emptyVg.setVisibility(View.VISIBLE);
		emptyTv.setText(msg);
	}

	/* ******************************************************************************************** */

	/**
	 * 初始化加载进度条展示
	 */
	public void initLoadDisplay() {
		mLoadDCounter = new DisplayCounter(
				new DisplayCounter.RequestingDisplay() {

					@Override
					public void show() {
						emptyVg.setVisibility(View.GONE);
						content.setVisibility(View.GONE);
						loadVg.setVisibility(View.VISIBLE);
						// Only a failed load is tapped to retry.
						loadVg.setClickable(false);

						loadPro.setVisibility(View.VISIBLE);
						loadTv.setText("加载中。。。");
					}

					@Override
					public void hide(boolean isSuccess) {
						// On success the loading panel goes away and content reappears unless
						// showEmpty made the empty panel visible, for example after a request that
						// returned no rows.
						if (isSuccess) {
							loadVg.setVisibility(View.GONE);
							if (emptyVg.getVisibility() == View.VISIBLE) {
								content.setVisibility(View.GONE);
							} else {
								content.setVisibility(View.VISIBLE);
							}
						} else {
							// On failure with showErrorView set, the panel stays up without the
							// spinner and becomes clickable, so a tap reaches onClick and then
							// reload; otherwise content is shown as if the load had succeeded.
							if (showErrorView) {
								loadPro.setVisibility(View.INVISIBLE);
								loadVg.setClickable(true);
								loadTv.setText("加载失败,点击屏幕重试");
							} else {
								loadVg.setVisibility(View.GONE);
								content.setVisibility(View.VISIBLE);
							}
						}
						// Clearing the counter makes the next showLoading call initLoadDisplay
						// again.
						mLoadDCounter = null;
					}
				});
	}

	/**
	 * 初始化对话框展示
	 */
	private void initDialogDisplay(final String textStr) {
		mDialogDCounter = new DisplayCounter(
				new DisplayCounter.RequestingDisplay() {

					@Override
					public void show() {
						DialogHelper.showDialog(
								BaseViewActivity.this, textStr,
								new DialogInterface.OnCancelListener() {

									@Override
									public void onCancel(
											DialogInterface dialog) {
										// Cancelling the dialog cancels and clears the counter, so
										// a later showDialog starts a new one.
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
	}

	/**
	 * 显示请求的Dialog
	 */
	public void showDialog(
			NRequest request) {
		if (mDialogDCounter == null) {
			initDialogDisplay(null);
		}
		mDialogDCounter.showDisplay(request);
	}

	/**
	 * 显示请求的Dialog
	 */
	public void showDialog(
			NRequest request, String textStr) {
		// A new counter takes the text when it is built; an existing one already has its dialog,
		// so only the text is replaced.
		if (mDialogDCounter == null) {
			initDialogDisplay(textStr);
		} else {
			DialogHelper.setDialogText(textStr);
		}
		mDialogDCounter.showDisplay(request);
	}

	/**
	 * 隐藏请求的对话框
	 */
	public void hideDialog(
			NRequest request) {
		if (mDialogDCounter != null) {
			mDialogDCounter.hideDisplay(request);
		}
	}

	/**
	 * 隐藏请求的对话框
	 */
	public void hideDialog(boolean isSuccess) {
		if (mDialogDCounter != null) {
			mDialogDCounter.hideDisplay(isSuccess);
		}
	}

	/**
	 * 加载进度条展示
	 */
	public void showLoading(
			NRequest request) {
		if (mLoadDCounter == null) {
			initLoadDisplay();
		}
		mLoadDCounter.showDisplay(request);
	}

	/**
	 * 隐藏加载进度
	 */
	public void hideLoading(
			NRequest request) {
		if (mLoadDCounter != null) {
			mLoadDCounter.hideDisplay(request);
		}
	}

	/**
	 * 隐藏加载进度
	 * 
	 * @param isSuccess 请求是否成功
	 */
	public void hideLoading(boolean isSuccess) {
		if (mLoadDCounter != null) {
			mLoadDCounter.hideDisplay(isSuccess);
		}
	}

	/**
	 * 显示Toast
	 */
	public void showToast(String str) {
		ToastUtils.show(BaseViewActivity.this, str);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The back button closes the keyboard before finishing; the loading panel only gets here
		// after a failed load made it clickable.
		if (id == R.id.title_left1) {
			hideSoftInput();
			finish();
		} else if (id == R.id.load) {
			reload();
		}
	}

	/**
	 * Empty hook run when the failed-load panel is tapped; subclasses override it to send the
	 * request again.
	 */
	public void reload(){
		
	}

}

/*
 * Opens a web page in a WebView under the title bar. gotoWebViewActivity puts the title and
 * address into the intent under EXTRA_TITLE and EXTRA_URL, and onCreate reads them back.
 */
package com.raltetia.cm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raltetia.cm.R;

/**
 * Shows a web page under the title bar.
 */
public class WebViewActivity extends BaseViewActivity {

	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_URL = "url";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		setTitle(getIntent().getStringExtra(EXTRA_TITLE));
		WebView webView = (WebView) findViewById(R.id.webview);
		// With a WebViewClient set, links tapped on the page load inside this WebView instead of
		// being handed to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
	}

	public static void gotoWebViewActivity(Context context, String title, String url) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_URL, url);
		context.startActivity(intent);
	}
}

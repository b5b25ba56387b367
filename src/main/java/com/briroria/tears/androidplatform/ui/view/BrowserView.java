/*
 * Builds a vertical panel with a WebView that fills the space above a right-aligned close button
 * row. The constructor calls buildWebLayout first, which creates the WebView and stores it in the
 * webView field, so getWebView returns a ready instance once construction ends and callers load
 * content through it. A centred loading label sits over the WebView; it becomes visible when a
 * page starts and is hidden when the page finishes. Page console messages go to the error log.
 */
package com.briroria.tears.androidplatform.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briroria.tears.R;
import com.briroria.tears.androidplatform.ui.UiHelper;

/**
 * 웹브라우저를 화면에 출력시키기 위한 WebView 를 래핑한 View를 구성합니다.
 */
public class BrowserView extends LinearLayout {

	/**
	 * Assigned by buildWebLayout during construction; getWebView exposes it so the owner can load
	 * pages into it.
	 */
	private WebView webView;

	/**
	 * Creates a new Browser View instance.
	 *
	 * @param context
	 * @param onClose 닫기 버튼을 눌렀을 때 실행할 callback
	 */
	public BrowserView(Context context, Runnable onClose) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		UiHelper.applyPaperBackground(this);

		// Web 출력 레이아웃
		LinearLayout.LayoutParams params;
		// With height WRAP_CONTENT and weight 1, the web area takes all the vertical space left
		// after the button row, whose weight is 0.
		RelativeLayout browserLayout = buildWebLayout(context);
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		addView(browserLayout, params);

		// 버튼 영역
		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.weight = 0;
		addView(buttonLayout);

		// 닫기 버튼
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 0;
		// The close button gets MATCH_PARENT width inside the horizontal row, so it spans the full
		// row. onClose is handed unchanged to UiHelper.
		buttonLayout.addView(UiHelper.createCloseButton(context, onClose),
				params);
	}

	/**
	 * create layout for browser
	 * @param context
	 */
	private RelativeLayout buildWebLayout(Context context) {
		final RelativeLayout layout = new RelativeLayout(context);

		// 브라우저 영역
		webView = new WebView(context);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Page scripts may open windows without a user gesture.
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// With JavaScript enabled, these two flags stop pages loaded from file URLs from reading
		// other file URLs or content from any origin.
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowUniversalAccessFromFileURLs(false);
		// Colour 0 is fully transparent, so this view's paper background shows behind the page
		// content.
		webView.setBackgroundColor(0);
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null); // hardware
																// acceleration
																// X
		RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.addView(webView, webParams);

		// 로딩 레이블 표시
		final TextView loadingView = new TextView(context);
		loadingView.setTextColor(Color.WHITE);
		loadingView.setText(R.string.처리중입니다);
		RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Added after the WebView, so in the RelativeLayout it is drawn on top of the page,
		// centred.
		layout.addView(loadingView, loadingParams);

		webView.setWebViewClient(new WebViewClient() {
			@SuppressWarnings("deprecation")
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false; // let the WebView load the url itself
			}

			@TargetApi(Build.VERSION_CODES.N)
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				// Request-based variant used from API 24 on; like the legacy overload, it keeps
				// every navigation inside this WebView.
				return false;
			}

			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Leaves certificate errors to the default WebViewClient handling.
				super.onReceivedSslError(view, handler, error);
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Pairs with onPageFinished: the label stays visible from each load's start
				// callback until its finish callback.
				loadingView.setVisibility(View.VISIBLE);
			}

			public void onPageFinished(WebView view, String url) {
				loadingView.setVisibility(View.GONE);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			public boolean onConsoleMessage(ConsoleMessage cmsg) {
				com.lantafen.android.util.ErrorLog.log("["
						+ cmsg.messageLevel() + ":" + cmsg.sourceId() + ":"
						+ cmsg.lineNumber() + "]" + cmsg.message());
				// Returning true marks the message as handled, so WebView does not also log it
				// itself.
				return true;
			}

			public void onProgressChanged(WebView view, int progress) {
				// Sets the same loading text on each progress step; the percentage is not shown.
				loadingView.setText(R.string.처리중입니다);
			}
		});

		return layout;
	}

	public WebView getWebView() {
		return webView;
	}
}

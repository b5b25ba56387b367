/*
 * Shows a full-screen, untitled dialog containing a BrowserView whose close action dismisses it.
 * The constructor's callback, if non-null, receives the inner WebView each time the view is
 * created, so the caller can configure or load it.
 */
package com.briroria.tears.androidplatform.ui;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import com.lantafen.callback.Acceptor;
import com.briroria.tears.androidplatform.ui.view.BrowserView;

@SuppressLint("ValidFragment")
public class WebDialogFragment extends DialogFragment	{
	private Acceptor<WebView> webViewCallback;
	private BrowserView webContainer;
	
	public WebDialogFragment(Acceptor<WebView> webViewCallback) {
		this.webViewCallback = webViewCallback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// requestFeature must be called before content is added to the window, so it runs before
		// the BrowserView is built.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		webContainer = new BrowserView(getActivity(), new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		});
		
		
		if(webViewCallback != null) {
			webViewCallback.accept(webContainer.getWebView());
		}
		
		return webContainer;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Applied in onStart, once the dialog window exists and is shown, so the dialog fills the
		// screen in both dimensions.
		getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
}

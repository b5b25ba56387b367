/*
 * Horizontal black bar that holds a banner AdView and a close icon. Tapping the icon shows a
 * dialog asking the user to buy the full version. Both confirming and cancelling that dialog lead
 * to UiHelper.promptStoreRedirect. The owner forwards lifecycle calls: pause, resume (which also
 * requests a new ad each time) and destroy, after which the ad view is dropped.
 */
package com.briroria.tears.androidplatform.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briroria.tears.androidplatform.ui.UiHelper;
import com.briroria.tearsfull.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdBannerView extends LinearLayout	{

	private AdView adView;

	public AdBannerView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(final Context context) {
		setBackgroundColor(0xff000000);
		setOrientation(LinearLayout.HORIZONTAL);
		adView = new AdView(context);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adView.setAdSize(AdSize.a);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 0 keeps the ad at its wrapped size, while the close icon below takes weight 1 and
		// fills the rest of the row.
		lp.weight = 0.0f;
    addView(adView, lp);

		final ImageView close = new ImageView(context);
		close.setImageResource(R.drawable.close);
		close.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// Tapping close does not remove the banner; it only opens the purchase prompt.
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context)
					.setTitle(com.briroria.tears.R.string.알림)
					.setMessage(Html.fromHtml(context.getString(com.briroria.tears.R.string.광고를없애기위해서풀버전을구매해주세요)))
					.setPositiveButton(com.briroria.tears.R.string.확인, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							UiHelper.promptStoreRedirect(context);
						}
					}).setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							UiHelper.promptStoreRedirect(context);
						}
					}).show();
			}
		});
		lp = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.MATCH_PARENT);
		lp.weight = 1.0f;
    addView(close, lp);
	}

	private void loadAd() {
		AdRequest adRequest = new AdRequest.Builder().a();
		adView.loadAd(adRequest);
	}

	///////////////////////////////////////////////////////////////////////////
	// Methods delegated to AdView
	///////////////////////////////////////////////////////////////////////////
	public void pause() {
		if(adView != null)
			adView.b();
	}
	
	/**
	 * Every resume requests a new ad after resuming the ad view.
	 */
	public void resume() {
		if(adView != null)
			adView.a();
		loadAd();
	}
	
	/**
	 * Clearing adView makes later pause calls do nothing.
	 */
	public void destroy() {
		if(adView != null) {
			adView.c();
			adView = null;
		}
	}
}

/*
 * Builds a dialog whose content is a tabbed layout with a single panel titled "#1". The panel
 * holds an HTML-formatted story string in a scrolled text view on the paper background, and the
 * layout's close action dismisses the dialog.
 */
package com.briroria.tears.androidplatform.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briroria.tears.androidplatform.ui.view.panel.OverlayPanel;
import com.briroria.tears.androidplatform.ui.view.panel.TabbedPanelLayout;
import com.briroria.tearsfull.R;

import java.util.ArrayList;
import java.util.List;

public class StoryDialogFragment extends DialogFragment	{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Activity activity = getActivity();

			OverlayPanel epilogue1 = new OverlayPanel(activity) {

				@Override
				public String getTitle() {
					return "#1";
				}
			};
			// The inflated layout must contain a TextView with id tvContents, which is looked up
			// through the panel right after it is added.
			View content = View.inflate(activity, R.layout.view_scrolled_text, null);
			epilogue1.addView(content);
			((TextView)epilogue1.findViewById(R.id.tvContents)).setText(Html.fromHtml(getString(com.briroria.tears.R.string.스토리_티어즈실험에관련된이야기_1)));
			
			List<OverlayPanel> panels = new ArrayList<OverlayPanel>(); 
			panels.add(epilogue1);

			// The runnable given here is the layout's close action; when the layout runs it, the
			// whole dialog is dismissed.
			TabbedPanelLayout tpl = new TabbedPanelLayout(activity, panels, 0, new Runnable() {
				@Override
				public void run() {
					dismiss();
				}
			});
			UiHelper.applyPaperBackground(tpl);
			return tpl;
	}
}

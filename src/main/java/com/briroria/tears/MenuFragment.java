/*
 * Builds the menu screen as a tabbed layout of overlay panels, gives it a paper background and
 * returns it as the fragment's view. The update history panel is optional: if creating it throws,
 * the error is logged and only the licenses panel is shown. The Runnable handed to the layout
 * finishes the hosting activity.
 */
package com.briroria.tears;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantafen.android.util.ErrorLog;
import com.briroria.tears.androidplatform.ui.UiHelper;
import com.briroria.tears.androidplatform.ui.view.panel.LicensesView;
import com.briroria.tears.androidplatform.ui.view.panel.OverlayPanel;
import com.briroria.tears.androidplatform.ui.view.panel.TabbedPanelLayout;
import com.briroria.tears.androidplatform.ui.view.panel.UpdateHistoryView;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
		FragmentActivity con = this.getActivity();
		
        List<OverlayPanel> panels = new ArrayList<OverlayPanel>();
        
        try	{
        	panels.add(new UpdateHistoryView(con));
        }
        catch (Exception e) {
            ErrorLog.log(e);
        }
        
        panels.add(new LicensesView(con));
        
		TabbedPanelLayout layout = new TabbedPanelLayout(con, panels, 0,
                                                         new Runnable() {
                                                             @Override
                                                             public void run() {
                                                                 // getActivity is called when the callback runs
                                                                 // rather than when it is created, so it finishes
                                                                 // whichever activity hosts the fragment at that
                                                                 // moment.
                                                                 MenuFragment.this.getActivity().finish();
                                                             }
                                                         });
                                                      
		UiHelper.applyPaperBackground(layout);
        
		return layout;
	}
}

/*
 * Builds the overlay frame as a vertical stack of a row of checkable tabs, a spacer, the current
 * panel and a close button. A tab click checks the tabs whose text matches, removes whichever
 * OverlayPanel is shown and inserts the chosen one in the panel slot. Every panel receives the
 * same close callback, which the close button also runs. The initial index picks which panel is
 * shown and which tab starts checked, and it must be a valid position in panels.
 */
package com.briroria.tears.androidplatform.ui.view.panel;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.lantafen.android.util.DisplayUtil;
import com.lantafen.android.ui.CheckableTextView;
import com.briroria.tears.androidplatform.ui.UiHelper;

import java.util.List;

public class TabbedPanelLayout extends LinearLayout {
    public TabbedPanelLayout(Context context, final List<OverlayPanel> panels, int initialPanelIndex, final Runnable onClose) {
        super(context);

        final LinearLayout tabRow;
        final int padding = DisplayUtil.toPixels(context, 10);
        LinearLayout.LayoutParams layout;

        setOrientation(VERTICAL);
        {
            tabRow = new LinearLayout(context);
            tabRow.setOrientation(HORIZONTAL);
            tabRow.setPadding(padding, padding, padding, padding);
            layout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layout.weight = 0;
            addView(tabRow);

            for(int i = 0; i < panels.size(); i ++) {
                CheckableTextView tab = new CheckableTextView(context);
                UiHelper.applyBodyTextSize(tab);
                final OverlayPanel panel = panels.get(i);
                panel.setOnClose(onClose);
                final String title = panel.getTitle();
                tab.setText(title);
                layout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layout.weight = 1;
                tabRow.addView(tab, layout);
                tab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for(int i = 0; i < tabRow.getChildCount(); i++) {
                            View child = tabRow.getChildAt(i);
                            // Tabs are matched by title text, so panels that share a title would
                            // be checked together. The divider views in the row are skipped by the
                            // type check.
                            if(child instanceof CheckableTextView) {
                                ((CheckableTextView) child).setChecked(((CheckableTextView) child).getText().equals(title));
                            }
                        }

                        // Scans from the end and removes only the first OverlayPanel it finds,
                        // which is the one shown in the panel slot.
                        for(int i = getChildCount() -1 ; i > -1; i --){
                            View child = getChildAt(i);
                            if(child instanceof OverlayPanel) {
                                removeView(child);
                                break;
                            }
                        }
                        LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        layout.weight = 1;
                        // Index 2 places the chosen panel directly below the spacer that follows
                        // the tab row at index 0. The weight of 1 makes it take the leftover
                        // height above the close button.
                        addView(panel, 2, layout);
                    }
                });
                // Only the tab at the initial index starts checked; later clicks update the checks
                // themselves.
                tab.setChecked(i == initialPanelIndex);

                // A spacer as wide as the padding separates adjacent tabs, so none follows the
                // last tab.
                if(i < panels.size() - 1) {
                    View divider = new View(context);
                    layout = new LinearLayout.LayoutParams(padding, 1);
                    layout.weight = 0;
                    tabRow.addView(divider, layout);
                }
            }
        }
        {
            View divider = new View(context);
            // One pixel wide and padding high, this spacer sits between the tab row and the panel.
            layout = new LinearLayout.LayoutParams(1, padding);
            layout.weight = 0;
            addView(divider, layout);
        }
        {
            OverlayPanel panel = panels.get(initialPanelIndex);
            layout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layout.weight = 1;
            // Added as the third child, the slot the tab click handler later reuses.
            addView(panel, layout);
        }
        {
            View closeButton = UiHelper.createCloseButton(context, onClose);
            layout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layout.weight = 0;
            // Weight 0 keeps the close button at its natural height at the bottom.
            addView(closeButton, layout);
        }
    }

}

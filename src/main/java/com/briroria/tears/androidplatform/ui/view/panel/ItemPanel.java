/*
 * Item tab of the overlay, which wraps an expandable list backed by ItemListAdapter. The inventory
 * is loaded before the adapter is attached, and every group opens whenever the panel enters a
 * window. The adapter gets this panel so that its use action can run the close callback.
 */
package com.briroria.tears.androidplatform.ui.view.panel;

import android.widget.ExpandableListView;

import com.briroria.tears.R;
import com.briroria.tears.TearsMainActivity;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.settings.Layout2;

public class ItemPanel extends OverlayPanel {
    private ExpandableListView list;
    private ItemListAdapter adapter;

    public ItemPanel(TearsMainActivity activity, GameSession game) {
        super(activity);
        final int padding = (int) Layout2.scale(5);
        setPadding(padding, padding, padding, padding);

        list = new ExpandableListView(activity);
        adapter = new ItemListAdapter(activity, game, this);
        adapter.refresh();

        list.setAdapter(adapter);
        addView(list);
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.아이템);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Expands every group on each attach, for example when this tab is selected again.
        for(int i = 0; i < adapter.getGroupCount(); i ++){
            list.expandGroup(i);
        }
    }
}

/*
 * Base for the overlay's tab panels: a relative layout that supplies a tab title and carries the
 * close callback its host sets.
 */
package com.briroria.tears.androidplatform.ui.view.panel;

import android.content.Context;
import android.widget.RelativeLayout;

public abstract class OverlayPanel extends RelativeLayout {
    private Runnable onClose;

    public OverlayPanel(Context context) {
        super(context);
    }

    public abstract String getTitle();
    public Runnable getOnClose() { return onClose; }
    public void setOnClose(Runnable onClose) { this.onClose = onClose; }
}

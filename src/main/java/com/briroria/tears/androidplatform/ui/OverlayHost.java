/*
 * Contract for showing a single overlay View and hiding it again.
 */
package com.briroria.tears.androidplatform.ui;

import android.view.View;

public interface OverlayHost {
    void uiSetOverlay(View view);

    void hideOverlay();
}

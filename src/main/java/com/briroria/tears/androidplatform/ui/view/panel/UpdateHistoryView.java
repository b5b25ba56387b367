/*
 * Shows the update history string resource in the shared scrolled text layout. The text view is
 * found through this panel after the inflated view is added, and the tab title is always
 * "Updates".
 */
package com.briroria.tears.androidplatform.ui.view.panel;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.briroria.tearsfull.R;

/**
 * 업데이트 히스토리 뷰
 */
public class UpdateHistoryView extends OverlayPanel {
    public UpdateHistoryView(Context context) {
        super(context);

        View view = View.inflate(context, R.layout.view_scrolled_text, null);
        addView(view);

        TextView tv = (TextView) findViewById(R.id.tvContents);
        tv.setText(com.briroria.tears.R.string.업데이트히스토리);

    }

    @Override
    public String getTitle() {
        return "Updates";
    }
}

/*
 * Shows the open-source licence text from a string resource as HTML in a scrolled text view, and
 * opens tapped links in an outside app. A custom LinkMovementMethod handles finger-up events
 * itself. It maps the touch to a character offset and starts a view intent for the first URL span
 * found there. All other events go to the default link handling.
 */
package com.briroria.tears.androidplatform.ui.view.panel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.briroria.tearsfull.R;

public class LicensesView extends OverlayPanel {
    public LicensesView(final Context context) {
        super(context);

        View view = View.inflate(context, R.layout.view_scrolled_text, null);
        addView(view);

        // Found through this panel because the inflated layout was just added as its child.
        TextView tv = (TextView) findViewById(R.id.tvContents);

        tv.setMovementMethod(new LinkMovementMethod()
        {
            @Override
            public boolean onTouchEvent (TextView widget, Spannable buffer, MotionEvent event)
            {
                int action = event.getAction();

                if (action == MotionEvent.ACTION_UP)
                {
                    int x = (int)event.getX();
                    int y = (int)event.getY();

                    // Touch coordinates are relative to the view. Removing padding and adding the
                    // scroll offset turns them into positions within the laid-out text.
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);

                    if (link.length != 0)
                    {
                        Uri uri = Uri.parse(link[0].getURL());
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        context.startActivity(intent);
                    }


                    // Every finger-up is consumed, whether or not it hit a link.
                    return true;
                }else{
                    return super.onTouchEvent(widget, buffer, event);
                }
            }
        });

        tv.setText(toSpanned(context.getString(com.briroria.tears.R.string.opensource_licenses)));
    }

    private Spanned toSpanned(String str){
        // API 24 and above use the fromHtml overload that takes a mode; older versions fall back
        // to the single-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            return Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY);
        }else{
            return Html.fromHtml(str);
        }
    }

    @Override
    public String getTitle() {
        return "Licenses";
    }
}

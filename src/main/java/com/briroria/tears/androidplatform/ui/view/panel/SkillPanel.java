/*
 * Builds the skills overlay: a scrollable list of skill rows under a header line that shows the
 * unspent skill points. One Runnable sets the header text; it runs once at build time and again as
 * the adapter's change callback after each tap, so the count stays current.
 */
package com.briroria.tears.androidplatform.ui.view.panel;

import android.content.Context;
import android.text.Html;
import android.widget.ListView;
import android.widget.TextView;

import com.briroria.tears.R;
import com.briroria.tears.androidplatform.ui.UiHelper;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.settings.Layout2;

public class SkillPanel extends OverlayPanel
{
    public SkillPanel(Context context, final GameSession game)
    {
        super(context);

        int padding = (int) Layout2.scale(5);
        setPadding(padding, padding, padding, padding);

        final TextView headerView = new TextView(context);
        UiHelper.applyBodyTextSize(headerView);
        headerView.setPadding(0, padding, 0, padding);

        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                headerView.setText(
                        Html.fromHtml(
                              Message.instance().getString(
                                      R.string.남은스킬포인트_1_, 
                                      game.getPlayer()
                                          .getSkills()
                                          .getUsableSkillPoint())));
            }
        };

        // Running it now fills the header before the list is first drawn.
        runnable.run();

        ListView listView = new ListView(context);
        // The header is added before setAdapter, which older ListView releases require.
        listView.addHeaderView(headerView);
        listView.setAdapter(new SkillListAdapter(game, runnable));

        addView(listView);
    }

    @Override
    public String getTitle()
    {
        return getContext().getString(R.string.스킬);
    }

}

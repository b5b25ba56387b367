/*
 * Shows the town's resident counts and the player's gold above a scrolling list of buildable
 * structures. The summary becomes a list header so it scrolls with the rows. The rows come from
 * BuildListAdapter, which receives the placement point and the callback to run after a building is
 * placed.
 */
package com.briroria.tears.androidplatform.ui.view.panel;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.widget.ListView;
import android.widget.TextView;

import com.lantafen.geometry.PointF;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.town.TownState;
import com.briroria.tears.engine.settings.Layout2;

public class BuildView extends OverlayPanel{

    public BuildView(Context context, GameSession game, PointF buildContext, Runnable onBuilt) {
        super(context);
        // Margin scaled through Layout2, used both as the panel padding and as the header's top
        // and bottom padding.
        final int defaultMargin = (int) Layout2.scale(5);
        setPadding(defaultMargin, defaultMargin, defaultMargin, defaultMargin);

        TextView title = new TextView(context);
        title.setPadding(0, defaultMargin, 0, defaultMargin);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Layout2.titleTextSize);

        // The summary is read once here, so it does not change when a building is placed from the
        // list.
        TownState town = game.getTown().getTownState();

        // HTML string in which each resident count and the gold figure are coloured yellow, and a
        // br tag puts gold on its own line.
        String content =
                Message.instance().getString(R.string.주민) + " : " +
                Message.instance().getString(R.string.건달) + " - <font color='yellow'>" + town.getResidentSpinebasherCount() + "</font>, " +
                Message.instance().getString(R.string.예술가) + " - <font color='yellow'>" + town.getResidentArtistCount() + "</font>, " +
                Message.instance().getString(R.string.상인) + " - <font color='yellow'>" + town.getResidentMerchantCount() + "</font>, " +
                Message.instance().getString(R.string.기술자) + " - <font color='yellow'>" + town.getResidentEngineerCount() + "</font>, " +
                Message.instance().getString(R.string.아가씨) + " - <font color='yellow'>" + town.getResidentGirlCount() + "</font>" +
                "<br>" +
                Message.instance().getString(R.string.골드) + " : <font color='yellow'>" + game.getGold() + "</font>";

        title.setText(Html.fromHtml(content));

        ListView buildList = new ListView(context);
        // The header is added before setAdapter, which older Android versions require for header
        // views.
        buildList.addHeaderView(title);
        buildList.setAdapter(new BuildListAdapter(game, buildContext, onBuilt));
        this.addView(buildList);
    }

    @Override
    public String getTitle() {
        return "Build";
    }

}

/*
 * Builds a read-only overlay that lists the hero's stats and then the town's state as a two-column
 * table inside a scroll view. All values are read once in the constructor, so the panel shows a
 * snapshot and does not change while it is open. Each row goes through one of two helpers: a
 * single heading cell spanning both columns, or a label cell beside a value cell.
 */
package com.briroria.tears.androidplatform.ui.view.panel;

import android.content.Context;
import android.text.Html;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.briroria.tears.R;
import com.briroria.tears.androidplatform.ui.UiHelper;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.player.PlayerCharacter;
import com.briroria.tears.engine.object.town.Town;
import com.briroria.tears.engine.settings.Layout2;

public class StatusPanel extends OverlayPanel
{
    /**
     * Padding in pixels. It is set in the constructor before any row is added, since addRow reads
     * it for every label cell.
     */
    private int padding;

    public StatusPanel(Context context, GameSession game)
    {
        super(context);

        PlayerCharacter player = game.getPlayer();
        Town town = game.getTown();
        padding = (int) Layout2.scale(5);
        setPadding(padding, padding, padding, padding);

        TableLayout table = new TableLayout(context);
        // Column 1 holds the values, so stretching it gives them the width the labels leave.
        table.setColumnStretchable(1, true);
        Message message = Message.instance();

        // Section headings are wrapped in a font tag that addSpanRow renders as yellow text.
        addSpanRow(table, "<font color='yellow'>" + message.getString(R.string.영웅) + "</font>");
        addRow(table, message.getString(R.string.레벨), "" + player.getLevel());
        addRow(table, message.getString(R.string.에테르), "" + player.getAether());
        // Shows "current / price of next level" below Layout2.maxPlayerLevel. For example, at level
        // 4 it shows getLevelPrice(5); at or above the limit it shows "Max Level".
        addRow(table, message.getString(R.string.경험포인트), 
                player.getExp() + " / " 
                + (player.getLevel() < Layout2.maxPlayerLevel 
                   ? (GameFormulas.getLevelPrice(player.getLevel() + 1) + " (Next Level)") 
                   : "Max Level"));
        addRow(table, message.getString(R.string.힘), "" + player.getStrength());
        addRow(table, message.getString(R.string.체력), "" + player.getStamina());
        addRow(table, message.getString(R.string.민첩), "" + player.getAgility());
        addRow(table, message.getString(R.string.회피), "" + player.getDodge());
        addRow(table, message.getString(R.string.지능), "" + player.getIntelligence());
        // The int casts here and below drop any fraction, so a value of 12.7 shows as 12.
        addRow(table, message.getString(R.string.스피드), "" + (int) player.getSpeed());
        addRow(table, message.getString(R.string.행운), "" + player.getLuck());
        addRow(table, message.getString(R.string.히트포인트), (int) player.getHitPoint() + " / " + (int) player.getMaxHitPoint());
        addRow(table, message.getString(R.string.매직포인트), (int) player.getMagicPoint() + " / " + (int) player.getMaxMagicPoint());
        addRow(table, message.getString(R.string.마력회복), "" + (int) player.getMagicPointRecovery());
        addRow(table, message.getString(R.string.공격포인트), "" + (int) player.getAttackPoint());
        addRow(table, message.getString(R.string.방어포인트), "" + (int) player.getDefencePoint());
        // An empty label and value give a blank row that separates the hero section from the town
        // section.
        addRow(table, "", "");
        addSpanRow(table, "<font color='yellow'>" + message.getString(R.string.마을) + "</font>");
        addRow(table, message.getString(R.string.레벨), "" + town.getTownLevel());
        // Shows the town's tile width by tile height, for example 12x8.
        addRow(table, message.getString(R.string.영역), town.getTileWidth() + "x" + town.getTileHeight());
        addRow(table, message.getString(R.string.골드), "" + game.getGold());
        // Each resident row joins the shared resident label and a type label with " - ", and reads
        // its count from the town state object.
        addRow(table, message.getString(R.string.주민) + " - " + message.getString(R.string.건달), "" + town.getTownState().getResidentSpinebasherCount());
        addRow(table, message.getString(R.string.주민) + " - " + message.getString(R.string.예술가), "" + town.getTownState().getResidentArtistCount());
        addRow(table, message.getString(R.string.주민) + " - " + message.getString(R.string.상인), "" + town.getTownState().getResidentMerchantCount());
        addRow(table, message.getString(R.string.주민) + " - " + message.getString(R.string.기술자), "" + town.getTownState().getResidentEngineerCount());
        addRow(table, message.getString(R.string.주민) + " - " + message.getString(R.string.아가씨), "" + town.getTownState().getResidentGirlCount());
        addRow(table, message.getString(R.string.주민) + " - " + message.getString(R.string.폐인), "" + town.getTownState().getResidentCrockCount());

        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(table);

        addView(scrollView);
    }

    /**
     * The text goes through Html.fromHtml so the font markup passed in is rendered, and span 2
     * lets the single cell cover both table columns.
     */
    private void addSpanRow(TableLayout table, String text)
    {
        Context context = table.getContext();
        TableRow tableRow = new TableRow(context);
        TextView textView = new TextView(context);
        UiHelper.applyBodyTextSize(textView);
        textView.setText(Html.fromHtml(text));
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        params.span = 2;

        tableRow.addView(textView, params);
        // FILL_PARENT width makes each row as wide as the table.
        table.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Label and value are set as plain strings rather than HTML, so any markup in them would show
     * literally.
     */
    private void addRow(TableLayout table, String label, String value)
    {
        Context context = table.getContext();
        TableRow tableRow = new TableRow(context);
        TextView labelView = new TextView(context);
        UiHelper.applyBodyTextSize(labelView);
        // Only the label cell is padded; the value cell sits directly beside it.
        labelView.setPadding(padding, padding, padding, padding);
        labelView.setText(label);
        tableRow.addView(labelView, new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        TextView valueView = new TextView(context);
        UiHelper.applyBodyTextSize(valueView);
        valueView.setText(value);
        tableRow.addView(valueView, new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));

        table.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public String getTitle()
    {
        return getContext().getString(R.string.상태);
    }

}

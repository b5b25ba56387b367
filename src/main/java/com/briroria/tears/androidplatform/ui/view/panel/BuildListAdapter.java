/*
 * Lists the buildings the current location offers and lets the player place one at a fixed point.
 * Each row is built in code once and then reused: its fields are found again by fixed ids and
 * refilled from the matching BuildingInfo on every bind. The detail line is built as HTML from the
 * building's current count, its non-zero resident needs, its gold and its required level. The
 * build button is enabled by canBuild against the field, the town state and the player. A click
 * places the building at the stored point, rebinds the rows and then runs the caller's callback.
 */
package com.briroria.tears.androidplatform.ui.view.panel;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantafen.geometry.PointF;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.town.BuildingInfo;
import com.briroria.tears.engine.settings.Layout2;

import java.util.List;

class BuildListAdapter extends BaseAdapter {
    /**
     * Counter that hands out the three view ids below in declaration order at class load, giving
     * 777, 778 and 779. getView assigns these ids when it creates a row and looks them up again
     * when a row is recycled.
     */
    private static int idSeed = 777;
    private static final int nameViewId = idSeed ++;
    private static final int detailViewId = idSeed ++;
    private static final int buildButtonId = idSeed ++;

    private GameSession game;
    private List<BuildingInfo> buildables;
    private PointF buildContext;
    private Runnable onBuilt;

    public BuildListAdapter(GameSession game, PointF buildContext, Runnable onBuilt) {
        this.game = game;
        this.buildContext = buildContext;
        // The buildable list is fetched once here. Later notifyDataSetChanged calls update counts
        // and button states but never add or drop entries.
        this.buildables = game.getLocation().getBuildables(game);
        this.onBuilt = onBuilt;
    }

    public BuildingInfo getBuildable(int index){
        return buildables.get(index);
    }

    @Override
    public int getCount() {
        return buildables.size();
    }

    @Override
    public Object getItem(int position) {
        return getBuildable(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, which holds because the list is never replaced after
        // construction.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();

        View result;
        // Only a fresh row gets its views built. A recycled convertView already has the same
        // structure and ids, so the code below just refills it.
        if(convertView == null){
            LinearLayout baseView = new LinearLayout(context);
            baseView.setOrientation(LinearLayout.HORIZONTAL);
            baseView.setGravity(Gravity.CENTER_VERTICAL);

            LinearLayout vertical = new LinearLayout(context);
            vertical.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams verticalLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Weight 1 lets the text column take the remaining width, while the weight-0 button
            // keeps its natural size at the right.
            verticalLayout.weight = 1;
            baseView.addView(vertical, verticalLayout);

            TextView title = new TextView(context);
            title.setId(nameViewId);
            title.setTextColor(Color.WHITE);
            LinearLayout.LayoutParams titleLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            vertical.addView(title, titleLayout);

            TextView detail = new TextView(context);
            detail.setId(detailViewId);
            detail.setTextColor(Color.WHITE);
            // The size is given in raw pixels, so Layout2.titleTextSize is used as an already
            // scaled pixel value.
            detail.setTextSize(TypedValue.COMPLEX_UNIT_PX, Layout2.titleTextSize);
            LinearLayout.LayoutParams detailLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            vertical.addView(detail, detailLayout);

            Button build = new Button(context);
            build.setId(buildButtonId);
            build.setText(Message.instance().getString(R.string.건설));
            LinearLayout.LayoutParams buildLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buildLayout.weight = 0;
            baseView.addView(build, buildLayout);

            result = baseView;
        }else{
            result = convertView;
        }

        final BuildingInfo info = getBuildable(position);
        final GameField gameField = this.game.getLocation();

        TextView nameView = (TextView) result.findViewById(nameViewId);
        nameView.setText(info.getName());

        StringBuffer detailText = new StringBuffer();
        // The detail text is HTML and becomes styled text through Html.fromHtml below. The br tag
        // puts the description on its own line above the requirements.
        detailText.append(info.getDescription() + "<br>");
        // A count is shown only for buildings with a cap. For example, a cap of 3 with 1 already
        // on the field appends "1/3 ".
        if(info.getMaxCount() > 0){
            int currentCount = gameField.countBuildings(info.getBuildingClass());
            detailText.append(currentCount + "/" + info.getMaxCount() + " ");
        }
        detailText.append("(");
        // Each resident need is listed only when it is above zero. Gold is always listed, and the
        // level only when it exceeds 1.
        if(info.getSpinebasherNeed() > 0)
            detailText.append(" " + Message.instance().getString(R.string.건달) + " - <font color='yellow'>" + info.getSpinebasherNeed() + "</font> ");
        if(info.getArtistNeed() > 0)
            detailText.append(" " + Message.instance().getString(R.string.예술가) + " - <font color='yellow'>" + info.getArtistNeed() + "</font> ");
        if(info.getEngineerNeed() > 0)
            detailText.append(" " + Message.instance().getString(R.string.기술자) + " - <font color='yellow'>" + info.getEngineerNeed() + "</font> ");
        if(info.getMerchantNeed() > 0)
            detailText.append(" " + Message.instance().getString(R.string.상인) + " - <font color='yellow'>" + info.getMerchantNeed() + "</font> ");
        if(info.getGirlNeed() > 0)
            detailText.append(" " + Message.instance().getString(R.string.아가씨) + " - <font color='yellow'>" + info.getGirlNeed() + "</font> ");
        detailText.append(" " + Message.instance().getString(R.string.골드) + " - <font color='yellow'>" + info.getGold() + "</font> ");
        if(info.getLevel() > 1){
            detailText.append(" " + Message.instance().getString(R.string.마을레벨) + " - <font color='yellow'>" + info.getLevel() + "</font> ");
        }
        detailText.append(")");

        TextView detail = (TextView) result.findViewById(detailViewId);
        detail.setText(Html.fromHtml(detailText.toString()));

        Button build = (Button) result.findViewById(buildButtonId);
        // A recycled row must have its enabled state and listener reset here, since both still
        // hold the values of whatever building the row showed before.
        build.setEnabled(info.canBuild(gameField, game.getTown().getTownState(), game.getPlayer()));
        build.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Placement happens first. notifyDataSetChanged then re-runs getView so counts and
                // canBuild reflect the new building, and only after that does the caller's
                // callback run.
                gameField.placeTownObject(info, buildContext);
                notifyDataSetChanged();
                onBuilt.run();
            }
        });

        return result;
    }

}

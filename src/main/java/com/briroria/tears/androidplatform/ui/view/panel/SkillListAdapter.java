/*
 * Feeds the player's skill list into a ListView, building each row in code with a title, an HTML
 * description and a level counter. Every call re-reads the list from the game session, so the
 * count and the rows follow whatever the session holds at that moment. Tapping a row that can
 * still be levelled spends a point through the skills object and equips the skill when it is
 * active. It then redraws all rows and runs the callback given at construction, so the owner can
 * refresh its own views.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briroria.tears.androidplatform.ui.UiHelper;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.player.skill.ActiveSkill;
import com.briroria.tears.engine.object.player.skill.Skill;
import com.briroria.tears.engine.object.player.skill.Skills;
import com.briroria.tears.engine.settings.Layout2;

class SkillListAdapter extends BaseAdapter
{
    private GameSession game;
    /**
     * Run after each tap on a levelable row, once the skill has been levelled.
     */
    private Runnable onChange;
    
    /**
     * Ids are handed out in declaration order, so titleId is 777, descId 778 and levelId 779.
     * nextId must stay declared above them because static initializers run top to bottom.
     */
    private static int nextId = 777;
    private static final int titleId = nextId++;
    private static final int descId = nextId++;
    private static final int levelId = nextId++;

    public SkillListAdapter(GameSession game, Runnable onChange)
    {
        this.game = game;
        this.onChange = onChange;
    }

    /**
     * Fetches the list afresh from the session on each call rather than keeping a copy.
     */
    public Skill getSkill(int position)
    {
        return (Skill) game.getPlayer().getSkills().getList(game).get(position);
    }

    @Override
    public int getCount()
    {
        return game.getPlayer().getSkills().getList(game).size();
    }

    @Override
    public Object getItem(int position)
    {
        return getSkill(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Context ctx = parent.getContext();
        final View view;

        // Rows are built only when no recycled view is offered; a recycled row keeps its children,
        // which are found again below through the fixed ids.
        if (convertView == null)
        {
            int padding = (int) Layout2.scale(5);

            LinearLayout item = new LinearLayout(ctx);
            item.setOrientation(LinearLayout.HORIZONTAL);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(padding, padding, padding, padding);

            LinearLayout col = new LinearLayout(ctx);
            col.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams params0 
                = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, 
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            // Weight 1 lets the text column take the width the level counter leaves, while the
            // counter's weight 0 keeps it at its own size at the row's right end.
            params0.weight = 1;
            item.addView(col, params0);

            TextView title = new TextView(ctx);
            UiHelper.applyBodyTextSize(title);
            title.setId(titleId);
            title.setTextColor(Color.WHITE);
            LinearLayout.LayoutParams params1 
                = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, 
                        LinearLayout.LayoutParams.WRAP_CONTENT);

            col.addView(title, params1);

            TextView desc = new TextView(ctx);
            UiHelper.applyTitleTextSize(desc);
            desc.setId(descId);
            desc.setTextColor(Color.WHITE);
            LinearLayout.LayoutParams paramsDesc 
            = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, 
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Runs after applyTitleTextSize, so this pixel size from Layout2.titleTextSize is the
            // size the description ends with.
            desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Layout2.titleTextSize);

            col.addView(desc, paramsDesc);

            TextView level = new TextView(ctx);
            UiHelper.applyBodyTextSize(level);
            level.setId(levelId);
            level.setPadding(padding * 2, padding * 2, padding * 2, padding * 2);
            LinearLayout.LayoutParams params2 
                = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, 
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            params2.weight = 0;
            item.addView(level, params2);

            view = item;
        }
        else
        {
            view = convertView;
        }

        final Skills skills = game.getPlayer().getSkills();
        final Skill skill = getSkill(position);
        String title = "";
        if (skill instanceof ActiveSkill)
        {
            title += "(A)";
        }
        title += skill.title;

        // For an active skill titled Fire that is equipped at level 2, the title becomes " <font
        // color='yellow'>[E]</font> (A)Fire", which Html.fromHtml renders with a yellow marker.
        if (skill.currentLevel > 0 
                && skill instanceof ActiveSkill
                && skills.getEquiped() == skill)
        {
            title = " <font color='yellow'>[E]</font> " + title;
        }

        ((TextView) view.findViewById(titleId)).setText(Html.fromHtml(title));
        ((TextView) view.findViewById(descId)).setText(Html.fromHtml(skill.desc));

        TextView level = (TextView) view.findViewById(levelId);
        // A row is levelable only when a spare skill point exists and the skill is below its cap.
        // For example, 1 point at level 3/5 gives yellow text and a click handler, while 0 points
        // or 5/5 gives white text.
        final boolean canMaster =    skills.getUsableSkillPoint() > 0
                                  && skill.currentLevel < skill.maxLevel;

        level.setText(skill.currentLevel + "/" + skill.maxLevel);
        level.setTextColor(canMaster ? Color.YELLOW : Color.WHITE);
        // A listener is assigned on every call, null when the skill is not levelable, so a
        // recycled row cannot keep the handler of the skill it showed before.
        view.setOnClickListener(canMaster ? new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The point is spent before equipping, and the redraw and callback come last,
                    // so the rows and the header show the new level, the equipped marker and the
                    // remaining points.
                    skills.masterSkill(skill);

                    if (skill instanceof ActiveSkill)
                    {
                        skills.equip((ActiveSkill) skill);
                    }

                    SkillListAdapter.this.notifyDataSetChanged();
                    onChange.run();
                }
            } : null);

        return view;
    }
}

/*
 * Single-choice list of dispositions, where each row shows the player's active skill whose index
 * equals the disposition id, with its cooldown and magic cost at levels 1 and 10. The click
 * listener and the inner adapter share selectedIndex. A click on an unlocked row stores its
 * position and refreshes the adapter, so getView repaints the highlight. A locked row opens a
 * dialog instead and leaves the selection unchanged. getSelectedDisposition turns the stored
 * position into the disposition id.
 */
package com.briroria.tears.androidplatform.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briroria.tears.R;
import com.briroria.tears.androidplatform.ui.UiHelper;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.player.skill.ActiveSkill;
import com.briroria.tears.engine.settings.Layout2;

import java.util.ArrayList;
import java.util.List;

public class DispositionListView extends ListView {
    private GameSession engine;
    private List<Disposition> dispositions;
    /**
     * List position of the highlighted row, not its disposition id; it starts at 0, so the first
     * row (id 6) counts as selected before any click.
     */
    private int selectedIndex;
    private DispositionAdapter adapter;

    public DispositionListView(final Context context, GameSession engine) {
        super(context);
        this.engine = engine;
        setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                final Disposition disposition = (Disposition)getItemAtPosition(arg2);
                if(disposition.getLock() == null) {
                    selectedIndex = arg2;
                    // Row backgrounds are set only inside getView, so without this refresh the
                    // previously highlighted row would keep its colour.
                    adapter.notifyDataSetChanged();
                } else {
                    // The dialog cannot be closed by back or an outside touch, so the user must
                    // press its button, which runs the lock's action when one is set.
                    new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.잠김))
                    .setMessage(Html.fromHtml(disposition.getLock().getText()))
                    .setPositiveButton(context.getString(R.string.확인), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            Runnable r = disposition.getLock().getAction();
                            if(r != null) r.run();
                        }
                    })
                    .setCancelable(false)
                    .show();
                }
            }
        });

        adapter = new DispositionAdapter();
        setAdapter(adapter);
    }

    /**
     * One selectable entry: id picks the player's skill and is what getSelectedDisposition
     * returns, and a non-null lock blocks selection.
     */
    private static class Disposition {
        private int id;
        private String name;
        private DispositionLock lock;

        public Disposition(int id, String name) {
            this.id = id;
            this.name = name;
        }
        public String getName() {
            return name;
        }
        public int getId() {
            return id;
        }
        public DispositionLock getLock() {
            return lock;
        }
    }

    /**
     * Holds the HTML text for the locked-row dialog and an optional action run by that dialog's
     * button.
     */
    private static class DispositionLock {
        private String text;
        private Runnable action;

        public String getText() {
            return text;
        }
        public Runnable getAction() {
            return action;
        }
    }

    /**
     * Builds the list once, on the first call, while holding a lock on this view. The second null
     * check inside stops two racing callers from both filling it, and later calls return the same
     * list. Ids run 6, 1, 2, 3, 4, 5, 9, 7, 8, 10, so display order differs from id order; for
     * example, position 6 holds id 9.
     */
    private List<Disposition> getDispositions() {
        Context context = getContext();
        if(dispositions == null) {
            synchronized (this) {
                if(dispositions == null) {
                    dispositions = new ArrayList<Disposition>();

                    {
                        Disposition d = new Disposition(6, context.getString(R.string.치밀));
                        dispositions.add(d);
                    }
                    {
                        Disposition d = new Disposition(1, context.getString(R.string.고결));
                        dispositions.add(d);
                    }
                    {
                        Disposition d = new Disposition(2, context.getString(R.string.고독));
                        dispositions.add(d);
                    }
                    {
                        Disposition d = new Disposition(3, context.getString(R.string.격정));
                        dispositions.add(d);
                    }
                    {
                        Disposition d = new Disposition(4, context.getString(R.string.신중));
                        dispositions.add(d);
                    }
                    {
                        Disposition d = new Disposition(5, context.getString(R.string.신속));
                        dispositions.add(d);
                    }
                    {
                        Disposition d = new Disposition(9, context.getString(R.string.광분));
                        dispositions.add(d);
                    }
                    {
                        Disposition d = new Disposition(7, context.getString(R.string.불굴));
                        dispositions.add(d);
                    }
                    {
                        Disposition d = new Disposition(8, context.getString(R.string.군림));
                        dispositions.add(d);
                    }
                    {
                        Disposition d = new Disposition(10, context.getString(R.string.지배));
                        dispositions.add(d);
                    }
                }
            }
        }
        return dispositions;
    }


    /**
     * Count and items come straight from getDispositions, so the first getCount call creates the
     * list; item ids equal positions.
     */
    private class DispositionAdapter extends BaseAdapter {
        /**
         * The post-increments give titleId 234 and descriptionId 235, which getView uses to find a
         * recycled row's two text views again.
         */
        private int idCounter = 234;
        private final int titleId = idCounter++;
        private final int descriptionId = idCounter++;

        @Override
        public int getCount() {
            return getDispositions().size();
        }

        @Override
        public Object getItem(int arg0) {
            return getDisposition(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        public Disposition getDisposition(int i) {
            List<Disposition> list = getDispositions();
            return (Disposition) list.get(i);
        }

        @Override
        public View getView(int i, View arg1, ViewGroup arg2) {
        	Context context = arg2.getContext();
        	int margin = (int)Layout2.scale(5);
        	// A recycled row already holds both text views, so a new vertical layout is built only
        	// when convertView is null.
        	LinearLayout ll=(LinearLayout)arg1;
            if(ll == null) {
            	ll = new LinearLayout(context) ;
            	ll.setPadding(margin, margin * 2, margin, margin * 2);
            	ll.setOrientation(LinearLayout.VERTICAL);

            	TextView tv = new TextView(context);
            	tv.setId(titleId);
            	UiHelper.applyBodyTextSize(tv);
            	ll.addView(tv);

            	tv = new TextView(context);
            	tv.setId(descriptionId);
            	UiHelper.applyTitleTextSize(tv);
            	ll.addView(tv);
            }
            // Colours are ARGB: the selected row gets white at alpha 0x44, and the others get
            // 0xffffff, whose alpha is zero and so transparent. This is set on every call because
            // recycled rows keep the colour of their previous position.
            ll.setBackgroundColor(i == selectedIndex ? 0x44ffffff : 0xffffff);

            Disposition disposition = getDisposition(i);
            DispositionLock lock = disposition.getLock();
            int dispositionId = disposition.getId();

            // The skill is looked up by disposition id, not by row position, so row 0 shows skill
            // 6.
            ActiveSkill skill = engine.getPlayer().getSkillByIndex(dispositionId);

            String disposTitle = disposition.getName() + " - " + skill.title;
            // Locked rows get the 잠김 string appended in yellow; the title is parsed as HTML so the
            // font tag takes effect.
            if(lock != null) {
            	disposTitle += " <font color='yellow'>" + context.getString(R.string.잠김) + "</font>";
            }
            TextView tvTitle = (TextView)ll.findViewById(titleId);
            tvTitle.setText(Html.fromHtml(disposTitle));

            String Lv = context.getString(R.string.레벨);
            String disposDesc = skill.desc + "<br>";
            // Cooldowns at levels 1 and 10 are divided by 1000f and printed with one decimal, so
            // 2500 shows as 2.5; the float divisor gives %.1f the floating argument it needs.
            disposDesc += String.format("%s : <font color='yellow'>%.1f</font>(%s1) => <font color='yellow'>%.1f</font>(%s10)<br>", context.getString(R.string.쿨타임), skill.getCoolTime(1) / 1000f, Lv, skill.getCoolTime(10) / 1000f, Lv);
            // %.0f rounds to a whole number, so 12.6 prints as 13; getNeededMagicPoint must return
            // a floating type, or String.format throws.
            disposDesc += String.format("%s : <font color='yellow'>%.0f</font>(%s1) => <font color='yellow'>%.0f</font>(%s10)", context.getString(R.string.마력소모), skill.getNeededMagicPoint(1), Lv, skill.getNeededMagicPoint(10), Lv);

            TextView tvDesc = (TextView)ll.findViewById(descriptionId);
            tvDesc.setText(Html.fromHtml(disposDesc));

            return ll;
        }
    }

    /**
     * @return 선택된 인덱스에 해당하는 성향
     */
    public int getSelectedDisposition() {
        // Maps the stored row position to its disposition id; with no click yet, position 0 gives
        // id 6.
        Disposition disposition = dispositions.get(selectedIndex);
        return disposition.getId();
    }
}

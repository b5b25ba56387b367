/*
 * Single-choice list of playable species, where each row shows a name and an HTML description. Two
 * species are locked behind a purchase prompt when the app is not the full version. The click
 * listener and the inner adapter share selectedIndex. An unlocked click stores its position and
 * refreshes the rows so the highlight moves. A locked click shows the lock's message in a dialog
 * whose button runs the store prompt. applySpecies turns the stored position into a species id on
 * the player.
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
import com.briroria.tears.app.AppEnvironment;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.player.PlayerCharacter;
import com.briroria.tears.engine.settings.Layout2;

import java.util.ArrayList;
import java.util.List;

/**
 * 종족리스트를 보여주고 종족을 선택할 수 있도록
 */
public class SpeciesListView extends ListView {
    private GameSession engine;
    private List<Species> species;
    /**
     * Row position of the highlighted species; it defaults to 0, the first entry (id 0), which is
     * never locked.
     */
    private int selectedIndex;
    private SpeciesAdapter adapter;

    public SpeciesListView(final Context context, GameSession engine) {
        super(context);
        this.engine = engine;
        setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                final Species species = (Species)getItemAtPosition(arg2);
                if(species.getLock() == null) {
                    selectedIndex = arg2;
                    // Row backgrounds are set only in getView, so this refresh is what moves the
                    // highlight.
                    adapter.notifyDataSetChanged();
                } else {
                    // Not cancelable, so the dialog closes only through its button, which runs the
                    // lock's action when one is set.
                    new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.잠김))
                    .setMessage(Html.fromHtml(species.getLock().getMessage()))
                    .setPositiveButton(context.getString(R.string.확인), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            Runnable r = species.getLock().getAction();
                            if(r != null) r.run();
                        }
                    })
                    .setCancelable(false)
                    .show();
                }
            }
        });

        adapter = new SpeciesAdapter();
        setAdapter(adapter);
    }

    /**
     * One list entry: id is what applySpecies stores on the player, the description is rendered as
     * HTML, and a non-null lock blocks selection.
     */
    private static class Species {
        private int id;
        private String name;
        private String description;
        private SpeciesLock lock;
        
        public Species(int id, String name, String description) {
            this.id = id;
            this.name = name;
            this.description = description;
        }
        public String getDescription() {
            return description;
        }
        public void setLock(SpeciesLock lock) {
            this.lock = lock;
        }
        public String getName() {
            return name;
        }
        public int getId() {
            return id;
        }
        public SpeciesLock getLock() {
            return lock;
        }
    }

    private static class SpeciesLock {
        private String message;
        private Runnable action;

        public SpeciesLock(String message, Runnable action) {
            this.message = message;
            this.action = action;
        }

        public String getMessage() {
            return message;
        }
        public Runnable getAction() {
            return action;
        }
    }

    /**
     * Each call makes a new lock whose message is the 풀버전을구매해주세요 string and whose action calls
     * UiHelper.promptStoreRedirect with the given context.
     */
    private SpeciesLock createPurchaseLock(final Context context) {
        SpeciesLock lock = new SpeciesLock(context.getString(R.string.풀버전을구매해주세요), new Runnable() {
            @Override
            public void run() {
                UiHelper.promptStoreRedirect(context);
            }
        });
        return lock;
    }

    /**
     * Built once, on first use, while holding a lock on this view; the second null check inside
     * stops racing callers from both filling it. Ids run 0, 1, 2, 4, 3, 5, so positions 3 and 4
     * hold ids 4 and 3.
     */
    private List<Species> getSpecies() {
        Context context = getContext();
        if(species == null) {
            synchronized (this) {
                if(species == null) {
                    species = new ArrayList<Species>();
                    
                    {
                        Species s = new Species(0, context.getString(R.string.노말휴먼), context.getString(R.string.노말휴먼_설명));
                        species.add(s);
                    }
                    {
                        Species s = new Species(1, context.getString(R.string.늑대인간), context.getString(R.string.늑대인간_설명));
                        species.add(s);
                    }
                    {
                        Species s = new Species(2, context.getString(R.string.사이코솔져), context.getString(R.string.사이코솔져_설명));
                        species.add(s);
                    }
                    {
                        Species s = new Species(4, context.getString(R.string.암살자), context.getString(R.string.암살자_설명));
                        species.add(s);
                    }
                    {
                        Species s = new Species(3, context.getString(R.string.반신), context.getString(R.string.반신_설명));
                        // The full-version check runs only once, when this view's list is built,
                        // so a later change is seen only by a new view building its own list.
                        if(!AppEnvironment.isFullVersion(context)) {
                            s.setLock(createPurchaseLock(context));
                        }
                        species.add(s);
                    }
                    {
                        Species s = new Species(5, context.getString(R.string.차원여행자), context.getString(R.string.차원여행자_설명));
                        if(!AppEnvironment.isFullVersion(context)) {
                            s.setLock(createPurchaseLock(context));
                        }
                        species.add(s);
                    }
                }
            }
        }
        return species;
    }

    /**
     * 선택된 종족을 플레이어 캐릭터에 적용
     * 
     * @param player
     */
    public void applySpecies(PlayerCharacter player) {
        // Position and id differ; for example, position 3 applies species id 4, so the id must be
        // looked up. resetStatus runs after the new species is stored.
        player.setSpecies(species.get(selectedIndex).getId());
        player.resetStatus();
    }

    /**
     * Count and items come from getSpecies, so the first getCount builds the list. Item ids equal
     * positions, and the post-increments make titleId 234 and descriptionId 235.
     */
    private class SpeciesAdapter extends BaseAdapter {
        private int idCounter = 234;
        private final int titleId = idCounter++;
        private final int descriptionId = idCounter++;

        @Override
        public int getCount() {
            return getSpecies().size();
        }

        @Override
        public Object getItem(int arg0) {
            return getSpeciesAt(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        public Species getSpeciesAt(int i) {
            List<Species> list = getSpecies();
            return (Species)list.get(i);
        }

        @Override
        public View getView(int i, View arg1, ViewGroup arg2) {
            Context context = arg2.getContext();
            int margin = (int)Layout2.scale(5);
            LinearLayout ll=(LinearLayout)arg1;
            // A new row is built only when convertView is missing; recycled rows already hold both
            // text views under those ids.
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
            // recycled rows keep the colour of their last position.
            ll.setBackgroundColor(i == selectedIndex ? 0x44ffffff : 0xffffff);

            Species disposition = getSpeciesAt(i);
            SpeciesLock lock = disposition.getLock();

            String disposTitle = disposition.getName();
            // Locked species get the 잠김 string appended in yellow, and the whole title is parsed
            // as HTML.
            if(lock != null) {
                disposTitle += " <font color='yellow'>" + context.getString(R.string.잠김) + "</font>";
            }
            TextView tvTitle = (TextView)ll.findViewById(titleId);
            tvTitle.setText(Html.fromHtml(disposTitle));

            // The description comes from a string resource and is rendered as HTML, so any markup
            // in it is applied.
            String disposDesc = disposition.getDescription();
            
            TextView tvDesc = (TextView)ll.findViewById(descriptionId);
            tvDesc.setText(Html.fromHtml(disposDesc));

            return ll;
        }
    }
}

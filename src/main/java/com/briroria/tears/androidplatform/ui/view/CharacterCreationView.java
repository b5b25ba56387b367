/*
 * Runs a three-step character creation over the sky background, driven by a single Next button.
 * Step 0 shows the species list, step 1 a scrollable stat allocation view and step 2 a disposition
 * list. Each press applies the current view's choice to the game's player, hides that view, shows
 * the next one and changes the label. selectionStep holds the current step and only the button
 * changes it. After the last step, onComplete runs if given, and the game's menu controller shows
 * a message.
 */
package com.briroria.tears.androidplatform.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.player.PlayerCharacter;
import com.briroria.tears.engine.settings.Layout2;

@SuppressLint("ViewConstructor")
public class CharacterCreationView extends RelativeLayout {
    /**
     * Step the Next button will finish on its next press: 0 species, 1 stats, 2 disposition, and 3
     * or more once creation is done.
     */
    private int selectionStep;

    public CharacterCreationView(Context context, final GameSession game, final Runnable onComplete) {
        super(context);
        // Added first, so it is drawn beneath the overlay added next.
        addView(new BackgroundView(context), new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        this.selectionStep = 0;

        // Fetched once; all three steps write into this same player object.
        final PlayerCharacter player = game.getPlayer();
        LinearLayout overlayLayout = new LinearLayout(context);
        overlayLayout.setOrientation(LinearLayout.VERTICAL);
        // Children stack from the top and align right, so the Next button sits at the top right,
        // above the label and the lists.
        overlayLayout.setGravity(Gravity.TOP | Gravity.RIGHT);
        addView(overlayLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final Button next = new Button(context);
        next.setText(R.string.다음);
        next.setTextSize(TypedValue.COMPLEX_UNIT_PX, Layout2.bodyTextSize);
        next.setBackgroundResource(com.briroria.tearsfull.R.drawable.menubutton_background);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 0.0f;
        overlayLayout.addView(next, lp);

        final TextView typeSelectionLabel = new TextView(context);
        typeSelectionLabel.setText(R.string.당신의종족을선택하세요);
        typeSelectionLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Layout2.bodyTextSize);

        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 0.0f;
        overlayLayout.addView(typeSelectionLabel, lp);


        final SpeciesListView speciesListView;
        speciesListView = new SpeciesListView(context, game);
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The three content views take weight 1 and the button and label take 0. Since two content
        // views are GONE at any time and take no space, the visible one gets all the remaining
        // height.
        lp.weight = 1.0f;
        overlayLayout.addView(speciesListView, lp);

        final ScrollView scrollView = new ScrollView(context);
        scrollView.setVisibility(View.GONE);
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1.0f;
        overlayLayout.addView(scrollView, lp);

        // The stat view lives inside the ScrollView, so changing scrollView's visibility shows or
        // hides it.
        final StatAllocationView statAllocationView = new StatAllocationView(context, player, null);
        scrollView.addView(statAllocationView);

        final DispositionListView dispositionListView;
        dispositionListView = new DispositionListView(context, game);
        dispositionListView.setVisibility(View.GONE);
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1.0f;
        overlayLayout.addView(dispositionListView, lp);

        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (selectionStep) {
                    case 0: //종족 선택
                        // The species chosen in the list is written to the player before the list
                        // is hidden.
                        speciesListView.applySpecies(player);

                        selectionStep++;
                        speciesListView.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                        typeSelectionLabel.setText(R.string.당신의스테이터스를설정하세요);
                        break;
                    case 1: //스테이터스 배분
                        // Hit and magic points are refilled only after the stat points are
                        // applied, so the player leaves this step fully restored under the new
                        // stats.
                        statAllocationView.applyStatPoints(player);
                        player.cureHitPointAll();
                        player.cureMagicPointAll();
                        selectionStep++;
                        scrollView.setVisibility(View.GONE);
                        dispositionListView.setVisibility(View.VISIBLE);
                        typeSelectionLabel.setText(R.string.당신의성향을선택하세요);
                        break;
                    // selectionStep moves past 2, so further presses do nothing: the
                    // disposition, onComplete and the message run once.
                    case 2: //알라인먼트 선택 -> 완료
                        selectionStep++;
                        player.setDisposition(dispositionListView.getSelectedDisposition(), game);

                        if (onComplete != null) {
                            onComplete.run();
                        }
                        // The message is shown after onComplete has run.
                        game.getMenuController().showMessage(context.getString(R.string.당신의여정이시작되었습니다));
                        break;
                }
            }
        });
    }
}

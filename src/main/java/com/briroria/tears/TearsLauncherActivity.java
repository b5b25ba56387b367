/*
 * Initializes the app environment and save location, builds the title screen in code, then starts
 * the platform client. Each menu button wraps a Runnable; New game and Continue both open
 * TearsMainActivity and differ only in the exkey_continue extra. onResume shows or hides Continue,
 * so continueButton must already be assigned by onCreate.
 */
package com.briroria.tears;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lantafen.android.util.DisplayUtil;
import com.briroria.tears.androidplatform.PlatformClient;
import com.briroria.tears.androidplatform.ui.StoryDialogFragment;
import com.briroria.tears.androidplatform.ui.UiHelper;
import com.briroria.tears.androidplatform.ui.view.LauncherBottomView;
import com.briroria.tears.app.AppEnvironment;

/**
 * The title screen: the sky, the menu buttons and the mountains below. Continue is offered only
 * while a default save exists.
 */
public class TearsLauncherActivity extends TearsBaseActivity {
    /**
     * Kept so onResume can toggle it; onCreate sets it, and Android runs onCreate before onResume.
     */
    private View continueButton;

    /**
     * Builds a paper-styled button labelled with the string resource and appends it to menu. It
     * returns the button so that a caller can keep it.
     */
    private View addButton(LinearLayout menu, int resId, final Runnable action) {
        Button button = new Button(this);
        UiHelper.applyPaperBackground(button);
        button.setText(resId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                action.run();
            }
        });
        menu.addView(button);
        return button;
    }

    private void startGame(boolean continueFlag) {
        // The extra carries the choice: false from New game, true from Continue.
        startActivity(new Intent(this, TearsMainActivity.class).putExtra("exkey_continue", continueFlag));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The environment is initialized before its files directory is asked for. The save manager
        // gets its base directory here, before onResume checks for a save.
        AppEnvironment.initEnvironment(this);
        GameSaveManager.getInstance().setBaseDir(AppEnvironment.getFilesDirectory(this));

        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setBackgroundResource(com.briroria.tearsfull.R.drawable.sky);

        LinearLayout menu = new LinearLayout(this);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setGravity(Gravity.CENTER);
        // Buttons appear top to bottom in the order they are added here.
        addButton(menu, R.string.새게임, () -> startGame(false));
        continueButton = addButton(menu, R.string.이어하기, () -> startGame(true));
        addButton(menu, R.string.스토리, () -> new StoryDialogFragment().show(getFragmentManager(), null));
        addButton(menu, R.string.몬스터도감, () -> PlatformClient.getInstance().showMonsterList(this, null));
        addButton(menu, R.string.정보, () -> startActivity(new Intent(this, Info.class)));

        // Height 0 with weight 1 lets the menu take all the height left over after the 60 dp
        // bottom view.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0);
        layoutParams.weight = 1.0f;
        mainLayout.addView(menu, layoutParams);
        mainLayout.addView(new LauncherBottomView(this), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dp(this, 60.0f)));
        setContentView(mainLayout);

        PlatformClient.getInstance().startup(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A game played from here leaves its save on pause, so the offer is renewed on every return.
        continueButton.setVisibility(GameSaveManager.getInstance().hasDefaultSave(this) ? View.VISIBLE : View.GONE);
    }

    /**
     * Hosts MenuFragment (update history and licences), whose close finishes this activity.
     */
    public static class Info extends TearsBaseActivity {
        @Override
        protected void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MenuFragment()).commit();
        }
    }
}

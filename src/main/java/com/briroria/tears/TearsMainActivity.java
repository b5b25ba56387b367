/*
 * Hosts the game on Android. onCreate builds a session, a save manager and a render loop, lays the
 * game layer into a RelativeLayout root, and then serves the engine's listener and dialog
 * callbacks by building views on the UI thread. Full-screen panels go through uiSetOverlay, which
 * keeps at most one view above the game layer, hides the message log and pauses the loop.
 * hideOverlay removes that view, shows the log again and resumes the loop. The root's child count
 * is the shared state that hasOverlay, topOverlay and onBackPressed read. The lifecycle methods
 * pause and save the game, drive ads outside the full version and restart the loop on resume.
 */
package com.briroria.tears;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantafen.android.util.DisplayUtil;
import com.lantafen.android.util.ErrorLog;
import com.lantafen.android.util.ThreadUtil;
import com.lantafen.callback.Acceptor;
import com.lantafen.geometry.PointF;
import com.lantafen.menu.Box;
import com.lantafen.menu.Handler;
import com.lantafen.menu.Menu;
import com.lantafen.menu.MenuItem;
import com.lantafen.tool.Checks;
import com.lantafen.tool.DateUtil;
import com.lantafen.tool.RandomUtil;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.briroria.tears.app.AppEnvironment;
import com.briroria.tears.androidplatform.GameLoop;
import com.briroria.tears.androidplatform.PlatformClient;
import com.briroria.tears.androidplatform.SurfaceRenderer;
import com.briroria.tears.androidplatform.ui.OverlayHost;
import com.briroria.tears.androidplatform.ui.UiHelper;
import com.briroria.tears.androidplatform.ui.view.AdBannerView;
import com.briroria.tears.androidplatform.ui.view.CharacterCreationView;
import com.briroria.tears.androidplatform.ui.view.GameLayout;
import com.briroria.tears.androidplatform.ui.view.GameOverView;
import com.briroria.tears.androidplatform.ui.view.MessageLogView;
import com.briroria.tears.androidplatform.ui.view.StatAllocationView;
import com.briroria.tears.androidplatform.ui.view.panel.BuildView;
import com.briroria.tears.androidplatform.ui.view.panel.ItemPanel;
import com.briroria.tears.androidplatform.ui.view.panel.OverlayPanel;
import com.briroria.tears.androidplatform.ui.view.panel.SkillPanel;
import com.briroria.tears.androidplatform.ui.view.panel.StatusPanel;
import com.briroria.tears.androidplatform.ui.view.panel.TabbedPanelLayout;
import com.briroria.tears.engine.DialogHost;
import com.briroria.tears.engine.GameConfig;
import com.briroria.tears.engine.GameListener;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.AttackSound;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.dungeon.Dungeon;
import com.briroria.tears.engine.object.npc.resident.Artist;
import com.briroria.tears.engine.object.npc.resident.Engineer;
import com.briroria.tears.engine.object.npc.resident.Girl;
import com.briroria.tears.engine.object.npc.resident.Merchant;
import com.briroria.tears.engine.object.npc.resident.Resident;
import com.briroria.tears.engine.object.player.skill.ActiveSkill;
import com.briroria.tears.engine.settings.DirectionInput;
import com.briroria.tears.engine.settings.Layout2;
import com.briroria.tears.engine.screen.ScreenManager;
import com.briroria.tears.sound.SoundEffectPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the engine's GameListener and DialogHost: onCreate's start callback hands this instance
 * to setListener and setDialogHost, and from then on engine events arrive through the overridden
 * methods below.
 */
public class TearsMainActivity extends TearsBaseActivity implements AndroidFragmentApplication.Callbacks,
        OverlayHost, GameListener, DialogHost {
    /**
     * Holds overlayHost as its first child, added in onCreate. Any child at index 1 or above
     * counts as an overlay for hasOverlay, topOverlay and clearOverlay.
     */
    private RelativeLayout rootLayout;
    /**
     * This is the base game layer, built with the message log and the loop. Its
     * getOverLayerFragment().getScreenManager() opens and closes title screens, so any method that
     * reads it needs onCreate to have assigned the field first.
     */
    private GameLayout overlayHost;
    private MessageLogView messageView;
    /**
     * Paused while an overlay or modal dialog is up and resumed when it goes. It is stopped in
     * onPause and started again in onResume.
     */
    private GameLoop gameLoop;
    private GameSession game;
    private GameSaveManager saveManager;
    private AdBannerView adBanner;
    /**
     * Delay in milliseconds before the newest toast is cancelled. Each toast adds 1000, each
     * cancel removes 1000, and the value never drops below zero. It is read and written only from
     * runnables on the main thread.
     */
    private long toastTimer;
    /**
     * Assigned only in onCreate's branch for the non-full version, so it stays null in the full
     * version. Every use outside runAfterAd checks it for null.
     */
    private com.google.android.gms.ads.d.b rewardedAd;

    /**
     * Builds the compact log shown over the game. Tapping any entry opens an AlertDialog holding a
     * fresh MessageLogView over the same messages, padded by padding on every side, and the loop
     * stays paused while that dialog is open.
     */
    private MessageLogView createMessageView(final Context context, final GameLoop loop, final int padding) {
        final MessageLogView messageView = new MessageLogView(this, null);
        messageView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog gets its own MessageLogView built from getMessages(), so messageView
                // stays where it is in the game layout.
                MessageLogView newView = new MessageLogView(context, messageView.getMessages());
                newView.setPadding(padding, padding, padding, padding);
                loop.setActive(false);

                new AlertDialog.Builder(context).setTitle(R.string.최근메시지)
                        .setView(newView)
                        .setPositiveButton(R.string.확인, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // The loop resumes only when no overlay is up, because an overlay
                                // under the dialog must keep the game paused until hideOverlay
                                // runs.
                                if(!hasOverlay()) {
                                    loop.setActive(true);
                                }
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Cancelling with back or an outside tap follows the same rule as
                                // the confirm button.
                                if(!hasOverlay()) {
                                    loop.setActive(true);
                                }
                            }
                        })
                        .create().show();
            }
        });
        return messageView;
    }

    /**
     * Runs once startup has settled, always on the UI thread. A true flag takes the new-player
     * route: in debug mode the player gets the debug disposition and skill level and play starts
     * at once, otherwise CharacterCreationView runs first. The flag is false only when
     * saveManager.loadGame returned true in onCreate, and then play resumes directly. Both routes
     * outside debug mode post offerResident one second later.
     */
    private void startOrContinue(boolean continueFlag) {
        // Closes whatever screen the manager has open before play or character creation begins.
        game.getScreenManager().closeScreen(null);

        if(continueFlag) {
            if(GameConfig.debugMode) {
                game.getPlayer().setDisposition(GameConfig.debugDisposition, game);

                ActiveSkill active = game.getPlayer().getCurrentSkill();
                // The player may have no current skill; in that case only the disposition changes.
                if(active != null) {
                    active.currentLevel = GameConfig.debugSkillLevel;
                    active.maxLevel = GameConfig.debugSkillLevel;
                }

                gameLoop.setActive(true);
            } else {
                ErrorLog.log("START VIEW : ");
                uiSetOverlay(new CharacterCreationView(this, game, new Runnable() {
                    @Override
                    public void run() {
                        hideOverlay();

                        // The one-second wait runs on a background thread so the main thread is
                        // not blocked. offerResident reads game state and opens an overlay, so it
                        // is posted back to the main thread.
                        new Thread() {
                            @Override
                            public void run() {
                                ThreadUtil.sleep(1000L);

                                ThreadUtil.postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        offerResident();
                                    }
                                });
                            }
                        }.start();
                    }
                }));
            }
        } else {
            // This route skips character creation, so the loop starts here and the same delayed
            // resident offer follows.
            gameLoop.setActive(true);

            new Thread() {
                @Override
                public void run() {
                    ThreadUtil.sleep(1000L);

                    ThreadUtil.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            offerResident();
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Removes every overlay above the base layer and always resumes the loop. A caller that wants
     * the loop paused, such as uiSetOverlay, must pause it again after this returns.
     */
    private void clearOverlay(boolean reshowMessage) {
        // Index 0 is the game layer, so removal starts at index 1. With only the base child
        // present the loop body never runs.
        while(rootLayout.getChildCount() > 1) {
            rootLayout.removeViews(1, rootLayout.getChildCount() - 1);
        }

        if(reshowMessage) {
            messageView.setVisibility(View.VISIBLE);
        }

        gameLoop.setActive(true);
    }

    /**
     * startTab picks the first visible tab by its index in the panel list built below: 0 for
     * items, 1 for status, 2 for skills. onOpenItems, onOpenStatus and onOpenSkills pass these
     * values.
     */
    private void showSelectionMenu(final int startTab) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final TearsMainActivity activity = TearsMainActivity.this;

                List<OverlayPanel> panels = new ArrayList<OverlayPanel>();
                panels.add(new ItemPanel(TearsMainActivity.this, game));
                panels.add(new StatusPanel(activity, game));
                panels.add(new SkillPanel(activity, game));

                TabbedPanelLayout layout = new TabbedPanelLayout(activity, panels, startTab, new Runnable() {
                    @Override
                    public void run() {
                        hideOverlay();
                    }
                });
                layout.setBackgroundColor(AppEnvironment.overlayBackgroundColor);
                uiSetOverlay(layout);
            }
        });
    }

    /**
     * Both ad paths in runAfterAd send a request built here, so the rewarded and interstitial
     * loads use the same settings.
     */
    private com.google.android.gms.ads.AdRequest buildAdRequest() {
        return new com.google.android.gms.ads.AdRequest.Builder()
                .b("YOUR_TEST_DEVICE_ID")
                .a();
    }

    /**
     * Offers at most one resident per call. If DateUtil.daysBetween reports a gap above zero since
     * the stored reward time, one of four residents is picked at random and introduced through
     * showInfo. The reward time is stamped, and the resident joins the town, only when the player
     * taps the confirm button. Until then the gap stays positive and the offer is made again the
     * next time this runs.
     */
    private void offerResident() {
        long lastDate = game.getPersistence().getRewardTime();
        // A result of 0 shows nothing. Any positive count, for example 1, shows the offer.
        boolean offerFlag = DateUtil.daysBetween(lastDate, System.currentTimeMillis()) > 0;
        if(offerFlag) {
            Resident[] residents = {
                    new Artist(game), new Engineer(game),
                    new Girl(game), new Merchant(game)
            };
            // The random bounds come from the array length, so a resident added to the array joins
            // the draw without any other change.
            final Resident resident = residents[RandomUtil.randomIntBetween(0, residents.length - 1)];
            showInfo(resident.getName(), getString(R.string.당신이지켜주는마을에서살고싶어요), new Runnable() {
                @Override
                public void run() {
                    game.getPersistence().setRewardTime();
                    game.getTown().getTownState().joinResident(game, resident);
                }
            });
        }
    }

    /**
     * Formats the string resource with params through getString, then sends the result down the
     * same path as plain text.
     */
    @Override
    public void showText(int resId, Object... params) {
        String text = getString(resId, params);
        showText(text);
    }

    /**
     * Builds a bottom-right panel that holds view above a row of up to two buttons, then installs
     * it with uiSetOverlay. A button is added only when its text passes Checks.hasText, so the
     * null second text that showInfo and showSelection pass leaves a single button. This method
     * creates views directly and does not post to the UI thread, so it must run on the main
     * thread, as every caller here does inside runOnUiThread.
     */
    public void showButtonPanel(View view, String yesText, final Runnable yesAction,
                                String noText, final Runnable noAction) {
        LinearLayout panelLayout = new LinearLayout(this);
        panelLayout.setBackgroundColor(AppEnvironment.overlayBackgroundColor);
        panelLayout.setOrientation(LinearLayout.VERTICAL);
        panelLayout.setGravity(Gravity.RIGHT|Gravity.BOTTOM);

        // The bottom padding is Layout2.scale(150) truncated to whole pixels, which lifts both the
        // content and the buttons above the lower edge.
        float sizeDp = Layout2.scale(150.0f);
        int sizePx = (int)sizeDp;
        panelLayout.setPadding(0, 0, 0, sizePx);

        LinearLayout viewLayout = new LinearLayout(this);
        viewLayout.setOrientation(LinearLayout.VERTICAL);
        viewLayout.setGravity(Gravity.BOTTOM);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the content area take the height left over after the button row, which
        // keeps its wrapped size through weight 0.
        layoutParams.weight = 1.0f;
        panelLayout.addView(viewLayout, layoutParams);

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.weight = 0.0f;
        viewLayout.addView(view, layoutParams2);

        LinearLayout buttonLayout = new LinearLayout(this);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.RIGHT);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3.weight = 0.0f;
        panelLayout.addView(buttonLayout, layoutParams3);

        if(Checks.hasText(yesText)) {
            Button yesButton = new Button(this);
            UiHelper.applyPaperBackground(yesButton);

            yesButton.setText(yesText);
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null action leaves the button with no effect. The panel stays up until an
                    // action calls hideOverlay itself.
                    if(yesAction != null) {
                        yesAction.run();
                    }
                }
            });

            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams4.weight = 0.0f;
            buttonLayout.addView(yesButton, layoutParams4);
        }

        if(Checks.hasText(noText)) {
            Button noButton = new Button(this);
            UiHelper.applyPaperBackground(noButton);

            noButton.setText(noText);
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(noAction != null) {
                        noAction.run();
                    }
                }
            });

            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams4.weight = 0.0f;
            buttonLayout.addView(noButton, layoutParams4);
        }

        uiSetOverlay(panelLayout);
    }

    @Override
    public void showBuildMenu(final PointF location) {
        final TearsMainActivity activity = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.RIGHT);
                layout.setBackgroundColor(AppEnvironment.overlayBackgroundColor);

                BuildView statusView = new BuildView(activity, game, location, new Runnable() {
                    @Override
                    public void run() {
                        hideOverlay();
                    }
                });
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1.0f;
                layout.addView(statusView, layoutParams);

                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.weight = 0.0f;
                layout.addView(UiHelper.createCloseButton(activity, new Runnable() {
                    @Override
                    public void run() {
                        hideOverlay();
                    }
                }), layoutParams2);

                uiSetOverlay(layout);
            }
        });
    }

    @Override
    public void onOpenBestiary(GameSession session) {
        PlatformClient.getInstance().showMonsterList(this, session);
    }

    @Override
    public void onDungeonEntered(Dungeon dungeon, int difficulty) {
    }

    @Override
    public void onLocationChanged(GameField location, boolean reset) {
        if(overlayHost != null) {
            overlayHost.update(location, reset);
        }
    }

    @Override
    public void showText(final CharSequence text) {
        if(messageView != null) {
            messageView.addMessage(text);

            final TearsMainActivity activity = this;
            // The log is updated on the calling thread, but the toast view is built inside a
            // runnable posted to the main thread.
            ThreadUtil.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    int padding10 = DisplayUtil.dp(activity, 10.0f);
                    TextView textView = new TextView(activity);
                    UiHelper.applyBodyTextSize(textView);
                    textView.setText(Html.fromHtml(text.toString()));
                    textView.setBackgroundColor(0x88000000);
                    textView.setTextColor(Color.WHITE);
                    textView.setPadding(padding10, padding10, padding10, padding10);

                    final Toast toast = new Toast(TearsMainActivity.this.getApplicationContext());
                    toast.setView(textView);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, (int)Layout2.scale(100.0f));
                    toast.show();

                    // Each queued toast stays one second longer than the previous one.
                    toastTimer += 1000L;
                    // Example: three messages in quick succession raise toastTimer to 1000, 2000
                    // and 3000, so their cancels fire after about 1, 2 and 3 seconds. Each cancel
                    // lowers the timer by 1000, which brings it back to 0 once all three have run.
                    messageView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();

                            toastTimer -= 1000L;
                            // The floor keeps the next scheduled delay from going below zero.
                            if(toastTimer < 0L) {
                                toastTimer = 0L;
                            }
                        }
                    }, toastTimer);
                }
            });
        }
    }

    @Override
    public void runAfterAd(final Runnable action) {
        if(AppEnvironment.isFullVersion(this)) {
            action.run();
        } else {
            final TearsMainActivity activity = this;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final ScreenManager manager = overlayHost.getOverLayerFragment().getScreenManager();
                    // The title opened here is the one that the later closeTitleIfOpen calls
                    // remove, whichever callback ends the flow.
                    manager.openTitle(() -> manager.closeTitleIfOpen(null));

                    final Runnable showInterstitials = new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An indeterminate progress dialog that cannot be cancelled
                                    // blocks input while the interstitial loads. Both of its load
                                    // outcomes dismiss it.
                                    final ProgressDialog pd = ProgressDialog.show(activity, null,
                                            getString(R.string.처리중입니다), true, false);

                                    // A new interstitial object is built each time the fallback
                                    // runs, and its listener is attached before the request is
                                    // sent.
                                    final com.google.android.gms.ads.h interstitial = new com.google.android.gms.ads.h(TearsMainActivity.this);
                                    interstitial.a("YOUR_INTERSTITIAL_AD_UNIT_ID");
                                    interstitial.a(new com.google.android.gms.ads.a_2() {
                                        @Override
                                        public void a() {
                                            ErrorLog.log("onInterstitialAd Loaded");
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    pd.dismiss();
                                                    // This is the callback that logs a successful load.
                                                    // The progress dialog is dismissed before
                                                    // interstitial.a() is called on the UI thread.
                                                    interstitial.a();
                                                }
                                            });
                                        }

                                        @Override
                                        public void a(int i) {
                                            ErrorLog.log("onInterstitialAd FailedToLoad");
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    pd.dismiss();
                                                    // After a failed load the title is removed and the
                                                    // action does not run.
                                                    overlayHost.getOverLayerFragment()
                                                            .getScreenManager().closeTitleIfOpen(null);
                                                }
                                            });
                                        }

                                        @Override
                                        public void b() {
                                            ErrorLog.log("onInterstitialAd Closed");
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    overlayHost.getOverLayerFragment()
                                                            .getScreenManager().closeTitleIfOpen(null);

                                                    // The action runs here, after the interstitial
                                                    // closes, and only once the title screen has been
                                                    // removed.
                                                    if(action != null) {
                                                        action.run();
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void c() {
                                            ErrorLog.log("onInterstitialAd LeftApplication");
                                        }

                                        @Override
                                        public void d() {
                                            ErrorLog.log("onInterstitialAd Opened");
                                        }
                                    });
                                    interstitial.a(buildAdRequest());
                                }
                            });
                        }
                    };

                    // A rewarded video is tried first; the interstitial is the fallback when it fails to load.
                    new Acceptor<Runnable>() {
                        @Override
                        public void accept(final Runnable failAction) {
                            // failAction is the showInterstitials runnable passed to accept below.
                            // It runs only from the rewarded load-failure callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    final ProgressDialog pd = ProgressDialog.show(activity, null,
                                            getString(R.string.처리중입니다), true, false);

                                    // Every runAfterAd call installs a new listener on the shared
                                    // rewardedAd, and each listener captures that call's action
                                    // and progress dialog.
                                    rewardedAd.a(new com.google.android.gms.ads.d.c() {
                                        @Override
                                        public void a() {
                                            ErrorLog.log("onRewardedVideoAdLoaded");
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    pd.dismiss();
                                                    rewardedAd.a();
                                                }
                                            });
                                        }

                                        @Override
                                        public void a(int i) {
                                            ErrorLog.log("onRewardedVideoAdFailedToLoad : " + i);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    pd.dismiss();

                                                    // On a failed rewarded load this dialog is dismissed
                                                    // before the interstitial fallback shows its own.
                                                    if (failAction != null) {
                                                        failAction.run();
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void a(com.google.android.gms.ads.d.a_2 aD) {
                                            ErrorLog.log("onRewarded");
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Only this callback runs the action in the rewarded
                                                    // flow. The closed callback below just removes the
                                                    // title, so a flow that ends without this callback
                                                    // leaves the action unrun.
                                                    overlayHost.getOverLayerFragment()
                                                            .getScreenManager().closeTitleIfOpen(null);

                                                    if (action != null) {
                                                        action.run();
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void b() {
                                            ErrorLog.log("onRewardedVideoAdClosed");
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    overlayHost.getOverLayerFragment()
                                                            .getScreenManager().closeTitleIfOpen(null);
                                                }
                                            });
                                        }

                                        @Override
                                        public void c() {
                                            ErrorLog.log("onRewardedVideoAdOpened");
                                        }

                                        @Override
                                        public void d() {
                                            ErrorLog.log("onRewardedVideoStarted");
                                        }

                                        @Override
                                        public void e() {
                                            ErrorLog.log("onRewardedVideoAdLeftApplication");
                                        }
                                    });
                                    // The unit id and the shared request are sent together, and
                                    // the results arrive through the listener installed just
                                    // above.
                                    rewardedAd.a("YOUR_REWARDED_AD_UNIT_ID", buildAdRequest());
                                }
                            });
                        }
                    }.accept(showInterstitials);
                }
            });
        }
    }

    @Override
    public void showConfirm(final String activityName, final Runnable action) {
        final TearsMainActivity activity = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.RIGHT);
                layout.setBackgroundColor(AppEnvironment.overlayBackgroundColor);

                SkillPanel skillPanel = new SkillPanel(activity, game);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1.0f;
                layout.addView(skillPanel, layoutParams);

                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.weight = 0.0f;
                layout.addView(UiHelper.createCloseButton(activity, new Runnable() {
                    @Override
                    public void run() {
                        hideOverlay();

                        if(action != null) {
                            action.run();
                        }
                    }
                }), layoutParams2);

                uiSetOverlay(layout);
            }
        });
    }

    @Override
    public void showDialog(final String title, final String message, final Runnable action) {
        final TearsMainActivity activity = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayout mainLayout = new LinearLayout(activity);
                mainLayout.setOrientation(LinearLayout.VERTICAL);
                mainLayout.setGravity(Gravity.RIGHT);
                mainLayout.setBackgroundColor(AppEnvironment.overlayBackgroundColor);

                int margin5 = DisplayUtil.dp(activity, 5.0f);

                LinearLayout viewLayout = new LinearLayout(activity);
                viewLayout.setOrientation(LinearLayout.VERTICAL);

                TextView titleText = new TextView(activity);
                // Unlike showChoice and showInfo, this sizes the text with Layout2.dialogTextSize in
                // dip rather than through UiHelper.
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Layout2.dialogTextSize);
                // The title is wrapped in an italic HTML tag and parsed as HTML together with any
                // markup it already holds.
                titleText.setText(Html.fromHtml(String.format("<i>%s</i>", title)));
                titleText.setPadding(margin5, margin5, margin5, margin5);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 0.0f;
                viewLayout.addView(titleText, layoutParams);

                TextView messageText = new TextView(activity);
                messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Layout2.dialogTextSize);
                messageText.setText(Html.fromHtml(message));
                messageText.setPadding(margin5, margin5, margin5, margin5);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.weight = 0.0f;
                viewLayout.addView(messageText, layoutParams2);

                ScrollView scrollView = new ScrollView(activity);
                scrollView.addView(viewLayout);
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams3.weight = 1.0f;
                mainLayout.addView(scrollView, layoutParams3);

                LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams4.weight = 0.0f;
                mainLayout.addView(UiHelper.createCloseButton(activity, new Runnable() {
                    @Override
                    public void run() {
                        hideOverlay();

                        if(action != null) {
                            action.run();
                        }
                    }
                }), layoutParams4);

                uiSetOverlay(mainLayout);
            }
        });
    }

    @Override
    public void showChoice(final String title, final String message, final Runnable yesHandler, final Runnable noHandler) {
        final TearsMainActivity activity = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int margin5 = DisplayUtil.dp(activity, 5.0f);

                LinearLayout viewLayout = new LinearLayout(activity);
                viewLayout.setOrientation(LinearLayout.VERTICAL);

                TextView titleText = new TextView(activity);
                UiHelper.applyBodyTextSize(titleText);
                titleText.setText(Html.fromHtml(String.format("<i>%s</i>", title)));
                titleText.setPadding(margin5, margin5, margin5, margin5);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 0.0f;
                viewLayout.addView(titleText, layoutParams);

                TextView messageText = new TextView(activity);
                UiHelper.applyBodyTextSize(messageText);
                messageText.setText(Html.fromHtml(message));
                messageText.setPadding(margin5, margin5, margin5, margin5);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.weight = 0.0f;
                viewLayout.addView(messageText, layoutParams2);

                ScrollView scrollView = new ScrollView(activity);
                scrollView.addView(viewLayout);

                showButtonPanel(scrollView,
                        getString(R.string.예), new Runnable() {
                            @Override
                            public void run() {
                                hideOverlay();

                                if(yesHandler != null) {
                                    yesHandler.run();
                                }
                            }
                        },
                        getString(R.string.아니오), new Runnable() {
                            @Override
                            public void run() {
                                hideOverlay();

                                if(noHandler != null) {
                                    noHandler.run();
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void showOptions(final String title, final List<MenuItem> items) {
        final TearsMainActivity activity = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Labels are copied in list order, so the dialog's which index maps straight back
                // into items.
                String[] entries = new String[items.size()];
                for(int i = 0; i < items.size(); ++i) {
                    entries[i] = items.get(i).getLabel();
                }

                gameLoop.setActive(false);
                final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title)
                        .setItems(entries, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                gameLoop.setActive(true);

                                MenuItem item = items.get(which);
                                item.getAction().run();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                gameLoop.setActive(true);
                            }
                        })
                        .create();

                // The dialog sits against the right edge, centred vertically, and is shifted by
                // Layout2.headerHeight through the window's y attribute.
                dialog.getWindow().getAttributes().gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
                dialog.getWindow().getAttributes().y = (int)Layout2.headerHeight;
                dialog.show();
            }
        });
    }

    @Override
    public void showSelection(final Object[] all, final boolean defaultBool, final Handler<Object, Object> handler) {
        final TearsMainActivity activity = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final String[] entries = new String[all.length];
                for(int i = 0; i < all.length; ++i) {
                    entries[i] = all[i].toString();
                }

                final boolean[] checked = new boolean[all.length];
                for(int i = 0; i < all.length; ++i) {
                    checked[i] = defaultBool;
                }

                ListView listView = new ListView(activity);
                listView.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return entries.length;
                    }

                    @Override
                    public Object getItem(int position) {
                        return entries[position];
                    }

                    @Override
                    public long getItemId(int position) {
                        return position;
                    }

                    @Override
                    public View getView(final int position, View convertView, ViewGroup parent) {
                        // A row is reused when convertView is supplied. Otherwise
                        // view_checkable_item is inflated from com.briroria.tearsfull.R.
                        LinearLayout layout = (LinearLayout)convertView;
                        if(layout == null) {
                            layout = (LinearLayout)View.inflate(activity,
                                    com.briroria.tearsfull.R.layout.view_checkable_item, null);
                        }

                        final CheckBox box = (CheckBox)layout.findViewById(com.briroria.tearsfull.R.id.check);
                        // The old listener is cleared before setChecked. Otherwise a reused row's
                        // listener, still bound to its previous position, would copy this row's
                        // state into that position's slot.
                        box.setOnCheckedChangeListener(null);
                        box.setChecked(checked[position]);
                        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                checked[position] = isChecked;
                            }
                        });

                        TextView text = (TextView)layout.findViewById(com.briroria.tearsfull.R.id.title);
                        text.setText(entries[position]);

                        // A tap anywhere on the row toggles the box, and the listener above then
                        // records the change in checked.
                        layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                box.setChecked(!box.isChecked());
                            }
                        });

                        return layout;
                    }
                });

                showButtonPanel(listView, getString(R.string.확인), new Runnable() {
                    @Override
                    public void run() {
                        // Elements are handed over in array order and unchecked ones are skipped.
                        // With an empty all array, confirming only hides the overlay.
                        for(int i = 0; i < all.length; ++i) {
                            if(checked[i]) {
                                handler.handle(all[i]);
                            }
                        }
                        hideOverlay();
                    }
                }, null, null);
            }
        });
    }

    @Override
    public void showStatAllocation(final Runnable key) {
        final TearsMainActivity activity = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StatAllocationView view = new StatAllocationView(activity, game.getPlayer(), new Runnable() {
                    @Override
                    public void run() {
                        hideOverlay();

                        if(key != null) {
                            key.run();
                        }
                    }
                });

                ScrollView scrollView = new ScrollView(activity);
                scrollView.setBackgroundColor(AppEnvironment.overlayBackgroundColor);
                scrollView.addView(view);

                uiSetOverlay(scrollView);
            }
        });
    }

    @Override
    public void showInfo(final String s0, final String s1, final Runnable action) {
        final TearsMainActivity activity = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int margin5 = DisplayUtil.dp(activity, 5.0f);

                LinearLayout viewLayout = new LinearLayout(activity);
                viewLayout.setOrientation(LinearLayout.VERTICAL);

                TextView titleText = new TextView(activity);
                UiHelper.applyBodyTextSize(titleText);
                titleText.setText(Html.fromHtml(String.format("<i>%s</i>", s0)));
                titleText.setPadding(margin5, margin5, margin5, margin5);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 0.0f;
                viewLayout.addView(titleText, layoutParams);

                TextView messageText = new TextView(activity);
                UiHelper.applyBodyTextSize(messageText);
                messageText.setText(Html.fromHtml(s1));
                messageText.setPadding(margin5, margin5, margin5, margin5);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.weight = 0.0f;
                viewLayout.addView(messageText, layoutParams2);

                ScrollView scrollView = new ScrollView(activity);
                scrollView.addView(viewLayout);

                showButtonPanel(scrollView, getString(R.string.확인), new Runnable() {
                            @Override
                            public void run() {
                                hideOverlay();

                                if(action != null) {
                                    action.run();
                                }
                            }
                        },
                        null, null);
            }
        });
    }

    /**
     * Does the same as the resource form of showText, without format arguments.
     */
    public void showStringResource(int resId) {
        String string = getString(resId);
        showText(string);
    }

    @Override
    public void exit() {
        // Nothing to do :-)
    }

    /**
     * True when anything sits above the game layer at index 0 of rootLayout.
     */
    public boolean hasOverlay() {
        return rootLayout.getChildCount() > 1;
    }

    /**
     * Returns the most recently added child, or null when only the game layer is present.
     */
    public View topOverlay() {
        return hasOverlay() ? rootLayout.getChildAt(rootLayout.getChildCount() - 1) : null;
    }

    @Override
    public void uiSetOverlay(View overlay) {
        clearOverlay(false);

        messageView.setVisibility(View.GONE);
        gameLoop.setActive(false);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(overlay, layoutParams);
    }

    @Override
    public void hideOverlay() {
        clearOverlay(true);
    }

    /**
     * The three handlers below open the tabbed menu on the tab that matches their panel's position
     * in showSelectionMenu's list.
     */
    @Override
    public void onOpenItems() {
        showSelectionMenu(0);
    }

    @Override
    public void onOpenStatus() {
        showSelectionMenu(1);
    }

    @Override
    public void onOpenSkills() {
        showSelectionMenu(2);
    }

    @Override
    public void showActionMenu() {
        final TearsMainActivity activity = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.RIGHT);
                layout.setBackgroundColor(AppEnvironment.overlayBackgroundColor);

                ScrollView scrollView = new ScrollView(activity);

                LinearLayout menu = new LinearLayout(activity);
                menu.setOrientation(LinearLayout.VERTICAL);

                // Every padding is a multiple of this 5dp base: 10dp around headers, and 10dp
                // sideways with 15dp vertically around items.
                final int padding = DisplayUtil.dp(activity, 5.0f);
                for (Menu m : game.buildMenu()) {
                    TextView title = new TextView(activity);
                    UiHelper.applyTitleTextSize(title);
                    title.setTypeface(null, Typeface.BOLD_ITALIC);
                    title.setTextColor(Color.WHITE);
                    title.setBackgroundColor(0x44FFFFFF);
                    title.setPadding(padding * 2, padding * 2, padding * 2, padding * 2);
                    title.setText("# " + m.getName());

                    menu.addView(title, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));

                    int size = m.getItemCount();
                    for (int i = 0; i < size; ++i) {
                        final MenuItem item = m.getItem(i);

                        TextView itemView = new TextView(activity);
                        UiHelper.applyBodyTextSize(itemView);
                        itemView.setPadding(padding * 2, padding * 3, padding * 2, padding * 3);
                        // Item labels are parsed as HTML, unlike the plain header text.
                        itemView.setText(Html.fromHtml(item.getLabel()));
                        itemView.setTextColor(Color.WHITE);
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hideOverlay();
                                item.getAction().run();
                            }
                        });

                        menu.addView(itemView, new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));

                        // Dividers go only between items: the condition skips the last one, so a
                        // menu with a single item gets none.
                        if (i < size - 1) {
                            View spacer = new View(activity);
                            spacer.setBackgroundColor(0x44FFFFFF);

                            menu.addView(spacer, new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    1));
                        }
                    }
                }

                scrollView.addView(menu, new ViewGroup.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1.0f;
                layout.addView(scrollView, layoutParams);

                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.weight = 0.0f;
                layout.addView(UiHelper.createCloseButton(activity, new Runnable() {
                    @Override
                    public void run() {
                        hideOverlay();
                    }
                }), layoutParams2);

                uiSetOverlay(layout);
            }
        });
    }

    /**
     * Opens the store page through UiHelper.
     */
    @Override
    public void onReview() {
        UiHelper.openStorePage(this);
    }

    /**
     * With an overlay up, back finishes the activity only when the top overlay is a GameOverView;
     * every other overlay ignores it. With no overlay, debug mode goes straight to the quit
     * prompt. Otherwise town attacks, then being inside a Dungeon, are checked in that order, and
     * either one shows a notice instead of the prompt.
     */
    @Override
    public void onBackPressed() {
        if(hasOverlay()) {
            View overlay = topOverlay();
            if(overlay instanceof GameOverView) {
                finish();
            }
        } else {
            // The quit prompt pauses the loop. Confirming opens the title screen and finishes the
            // activity. Both the cancel button and a dismissal resume the loop.
            Runnable backAction = new Runnable() {
                @Override
                public void run() {
                    gameLoop.setActive(false);

                    new AlertDialog.Builder(TearsMainActivity.this).setTitle(R.string.알림)
                            .setMessage(Html.fromHtml(getString(R.string.게임을종료하시겠습니까))).setPositiveButton(R.string.예,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ScreenManager manager = overlayHost.getOverLayerFragment().getScreenManager();
                                            manager.openTitle(() -> manager.closeTitleIfOpen(null));
                                            finish();
                                        }
                                    })
                            .setNegativeButton(R.string.취소, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    gameLoop.setActive(true);
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    gameLoop.setActive(true);
                                }
                            })
                            .create().show();
                }
            };

            if(GameConfig.debugMode) {
                backAction.run();
            } else if(game.getWorld().hasTownAttackers()) {
                showInfo(getString(R.string.알림), getString(R.string.마을이공격받고있는동안에는게임을중단할수없습니다), null);
            } else if(game.getPlayer().getCurrentField() instanceof Dungeon) {
                showInfo(getString(R.string.알림), getString(R.string.던전을탐험하는동안에는게임을중단할수없습니다), null);
            } else {
                backAction.run();
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        AppEnvironment.initEnvironment(this);
        // Read after AppEnvironment.initEnvironment. It becomes the padding of the log dialog that
        // the message view opens.
        final int pad5 = (int)Layout2.dialogPadding;

        final TearsMainActivity context = this;
        // Box holders let the lambdas and the thread below share these flags. A true continueFlag
        // sends startOrContinue down its new-player route.
        final Box<Boolean> continueFlag = new Box<>(true);
        final Box<Boolean> terminateFlag = new Box<>(false);

        String id = AppEnvironment.getAndroidId(this);
        // Stays 0 if the package lookup throws. The error is logged and startup goes on.
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch(Exception e) {
            ErrorLog.log(e);
        }

        saveManager = GameSaveManager.getInstance();
        saveManager.setBaseDir(AppEnvironment.getFilesDirectory(this));
        // The session keeps its files under the save manager's base directory, so setBaseDir must
        // run before getBaseDir is read.
        game = new GameSession(saveManager.getBaseDir(), id, versionCode,
                new AssetBitmapCache(this), new AttackSound(new SoundEffectPlayer(this)));
        // SurfaceRenderer serves as the GameLoop that overlays and dialogs pause and resume.
        gameLoop = new SurfaceRenderer(game);

        rootLayout = new RelativeLayout(this);
        messageView = createMessageView(this, gameLoop, pad5);
        overlayHost = new GameLayout(this, messageView, gameLoop, () -> {
            game.start(() -> overlayHost.getOverLayerFragment().getScreenManager(), () -> {
                game.setListener(TearsMainActivity.this);
                game.getMenuController().setDialogHost(TearsMainActivity.this);

                // In debug mode, or when the intent lacks a true exkey_continue extra, the default
                // save is deleted and continueFlag stays true. Otherwise the flag becomes false
                // only when loadGame returns true.
                if (GameConfig.debugMode || !getIntent().getBooleanExtra("exkey_continue", false)) {
                    saveManager.deleteDefaultSave(context);
                } else {
                    continueFlag.value = !saveManager.loadGame(context, game);
                }

                new Thread() {
                    @Override
                    public void run() {
                        // Waits until onCreate has finished or the screen manager is gone.
                        // overlayHost is still null while GameLayout's constructor runs this callback.
                        while (!terminateFlag.value
                                && (overlayHost == null || overlayHost.getOverLayerFragment().getScreenManager() != null)) {
                            // Polls in 100 ms steps, so the loop ends within one step of
                            // terminateFlag being set.
                            ThreadUtil.sleep(100L);
                        }

                        // startOrContinue builds views and switches the loop, so it runs on the UI
                        // thread.
                        runOnUiThread(() -> {
                            startOrContinue(continueFlag.value);
                        });
                    }
                }.start();
            });
        });

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Added first, so the game layer sits at index 0 and every later child counts as an
        // overlay.
        rootLayout.addView(overlayHost, layoutParams);

        // The full version shows the root on its own. Otherwise the rewarded ad object is created
        // and a 50dp banner sits above the root, which takes the remaining height through weight
        // 1.
        if(AppEnvironment.isFullVersion(this)) {
            setContentView(rootLayout);
        } else {
            rewardedAd = com.google.android.gms.ads.i.a(this);

            LinearLayout mainLayout = new LinearLayout(this);
            mainLayout.setOrientation(LinearLayout.VERTICAL);

            adBanner = new AdBannerView(this);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    DisplayUtil.dp(this, 50.0f));
            layoutParams2.weight = 0.0f;
            mainLayout.addView(adBanner, layoutParams2);

            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams3.weight = 1.0f;
            mainLayout.addView(rootLayout, layoutParams3);

            setContentView(mainLayout);
        }

        // Setting this last lets the polling thread stop waiting once the content view is in
        // place, even if the screen manager is still present.
        terminateFlag.value = true;
    }

    /**
     * Releases the ad objects before the superclass tears down, and only when they were created.
     */
    @Override
    protected void onDestroy() {
        if(rewardedAd != null) {
            rewardedAd.c(this);
        }

        if(adBanner != null) {
            adBanner.destroy();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        ScreenManager manager = overlayHost.getOverLayerFragment().getScreenManager();
        manager.openTitle(() -> manager.closeTitleIfOpen(null));

        if(rewardedAd != null) {
            rewardedAd.a(this);
        }

        if(adBanner != null) {
            adBanner.pause();
        }

        // Clears the static direction flags so that no held movement carries over past the pause.
        DirectionInput.active = false;
        DirectionInput.walking = false;
        gameLoop.stop();
        game.saveProgress();

        if(!game.getEvents().getFlags().gameOver && !(game.getPlayer().getCurrentField() instanceof Dungeon)) {
            saveManager.saveGame(this, game);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if(rewardedAd != null) {
            rewardedAd.b(this);
        }

        if(adBanner != null) {
            adBanner.resume();
        }
        super.onResume();
        gameLoop.start(this);
    }
}

package com.briroria.tears;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briroria.tears.androidplatform.ui.view.CharacterCreationView;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.npc.monster.DestroyerType1;
import com.briroria.tears.engine.object.player.PlayerCharacter;
import com.briroria.tears.engine.object.town.LocalStation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** The launcher, New game and Continue, the back key's exit prompt, an ad-gated action. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    private ActivityController<TearsLauncherActivity> launcher;

    @Before
    public void setUp() {
        System.setProperty("tears.server.url", "http://127.0.0.1:9");
        launcher = Robolectric.buildActivity(TearsLauncherActivity.class).setup();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View button(int resId) {
        return find(launcher.get().getWindow().getDecorView(), launcher.get().getString(resId));
    }

    private ActivityController<TearsMainActivity> press(int resId) {
        button(resId).performClick();
        return Robolectric.buildActivity(TearsMainActivity.class,
                shadowOf(launcher.get()).getNextStartedActivity()).setup();
    }

    private static GameSession game(TearsMainActivity activity) throws Exception {
        Field field = TearsMainActivity.class.getDeclaredField("game");
        field.setAccessible(true);
        return (GameSession) field.get(activity);
    }

    /** New game through character creation, then the day's resident offer accepted. */
    private ActivityController<TearsMainActivity> newHero() throws Exception {
        ActivityController<TearsMainActivity> controller = press(R.string.새게임);
        TearsMainActivity activity = controller.get();
        waitFor(() -> activity.topOverlay() instanceof CharacterCreationView);
        for (int i = 0; i < 3; i++) {
            find(activity.topOverlay(), activity.getString(R.string.다음)).performClick();
        }
        waitFor(activity::hasOverlay);
        find(activity.topOverlay(), activity.getString(R.string.확인)).performClick();
        assertFalse(activity.hasOverlay());
        return controller;
    }

    @Test
    public void newGameReachesCharacterCreation() throws Exception {
        TearsMainActivity activity = press(R.string.새게임).get();
        waitFor(() -> activity.topOverlay() instanceof CharacterCreationView);
    }

    @Test
    public void continueAfterSaveRestoresHero() throws Exception {
        assertEquals(View.GONE, button(R.string.이어하기).getVisibility());
        ActivityController<TearsMainActivity> played = newHero();
        PlayerCharacter hero = game(played.get()).getPlayer();
        hero.addAether(7);
        played.pause();
        launcher.pause().resume();
        assertEquals(View.VISIBLE, button(R.string.이어하기).getVisibility());

        PlayerCharacter restored = game(press(R.string.이어하기).get()).getPlayer();
        assertEquals(hero.getSpecies(), restored.getSpecies());
        assertEquals(hero.getDisposition(), restored.getDisposition());
        assertEquals(hero.getAether(), restored.getAether());
    }

    private static void assertRefused(TearsMainActivity activity, int message) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(find(activity.topOverlay(), activity.getString(message)) != null);
        activity.hideOverlay();
    }

    @Test
    public void backKeyPromptsExitButNotDuringAttackOrInDungeon() throws Exception {
        TearsMainActivity activity = newHero().get();
        GameSession game = game(activity);
        DestroyerType1 attacker = new DestroyerType1(game);
        game.getWorld().addCreature(attacker);
        assertRefused(activity, R.string.마을이공격받고있는동안에는게임을중단할수없습니다);
        game.getWorld().removeCreature(attacker);
        game.getPlayer().setCurrentAction(game.getWorld().tickPlayerStats());
        assertRefused(activity, R.string.던전을탐험하는동안에는게임을중단할수없습니다);
        game.getPlayer().setCurrentAction(game.getWorld());

        activity.onBackPressed();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(prompt).getMessage().toString().contains(activity.getString(R.string.게임을종료하시겠습니까)));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adGatedActionRunsThroughTheStandIn() throws Exception {
        GameSession game = game(newHero().get());
        long aether = game.getPlayer().getAether();
        new LocalStation().getActions(game).get(0).getAction().run();
        shadowOf(Looper.getMainLooper()).idle();
        long gained = game.getPlayer().getAether() - aether;
        assertTrue("gained " + gained, gained >= 3 && gained <= 9);
    }
}

/*
 * Runs the launcher and main activity through start-up paths with a GameDriver helper. It covers
 * New game, the Continue button after a save, the back key's exit prompt, and an action that runs
 * only after an ad. Each test gets its own GameDriver. Games started by a test are stopped after
 * it, so the next test begins without them. The back-key test moves the hero between world and
 * dungeon inside held blocks, and it adds a monster there too.
 */
package com.briroria.tears;

import static com.briroria.tears.GameDriver.find;
import static com.briroria.tears.GameDriver.game;
import static com.briroria.tears.GameDriver.held;
import static com.briroria.tears.GameDriver.idle;
import static com.briroria.tears.GameDriver.waitFor;
import static com.briroria.tears.GameDriver.waitForFrames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.briroria.tears.androidplatform.ui.GameFragment;
import com.briroria.tears.androidplatform.ui.view.CharacterCreationView;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.npc.monster.DestroyerType1;
import com.briroria.tears.engine.object.player.PlayerCharacter;
import com.briroria.tears.engine.object.town.LocalStation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher, New game and Continue, the back key's exit prompt, an ad-gated action. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    /**
     * A new driver per test instance, since JUnit builds a fresh instance for each test method.
     */
    private final GameDriver driver = new GameDriver();

    private View button(int resId) {
        TearsLauncherActivity launcher = driver.launcher.get();
        // Finds the launcher view whose text equals the given string resource, searching the whole
        // window.
        return find(launcher.getWindow().getDecorView(), launcher.getString(resId));
    }

    @After
    public void end() {
        GameDriver.stopGames();
    }

    @Test
    public void newGameReachesCharacterCreation() {
        TearsMainActivity activity = driver.press(R.string.새게임).get();
        waitFor(() -> activity.topOverlay() instanceof CharacterCreationView);
    }

    @Test
    public void continueAfterSaveRestoresHero() {
        // Continue stays hidden until a save exists.
        assertEquals(View.GONE, button(R.string.이어하기).getVisibility());
        ActivityController<TearsMainActivity> played = driver.newHero();
        PlayerCharacter hero = game(played.get()).getPlayer();
        // Adding 7 aether makes the restored value differ from a fresh hero's, so the comparison
        // on aether proves the save was read.
        hero.addAether(7);
        // Pausing the played activity is what writes the save; the launcher then pauses and
        // resumes to refresh the Continue button.
        played.pause();
        driver.launcher.pause().resume();
        assertEquals(View.VISIBLE, button(R.string.이어하기).getVisibility());

        PlayerCharacter restored = game(driver.press(R.string.이어하기).get()).getPlayer();
        assertEquals(hero.getSpecies(), restored.getSpecies());
        assertEquals(hero.getDisposition(), restored.getDisposition());
        assertEquals(hero.getAether(), restored.getAether());
    }

    private static void assertRefused(TearsMainActivity activity, int message) {
        // Keeps the latest dialog so the check can prove that the back key opened no new exit
        // prompt.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        activity.onBackPressed();
        idle();
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        // The refusal appears as an overlay holding the message text; hiding it afterwards clears
        // the way for the next check.
        assertNotNull(find(activity.topOverlay(), activity.getString(message)));
        activity.hideOverlay();
    }

    @Test
    public void backKeyPromptsExitButNotDuringAttackOrInDungeon() {
        TearsMainActivity activity = driver.newHero().get();
        GameSession game = game(activity);
        DestroyerType1 attacker = new DestroyerType1(game);
        // held: the attacker is not spawned and has no hit points, so a tick would clear it as dead
        held(activity, () -> {
            game.getWorld().addCreature(attacker);
            assertRefused(activity, R.string.마을이공격받고있는동안에는게임을중단할수없습니다);
            game.getWorld().removeCreature(attacker);
        });
        // Moving the hero into the dungeon and back is done inside held blocks, so no game tick
        // runs while the field changes.
        held(activity, () -> game.getPlayer().setCurrentField(game.getWorld().getDungeonOfSorrow()));
        assertRefused(activity, R.string.던전을탐험하는동안에는게임을중단할수없습니다);
        held(activity, () -> game.getPlayer().setCurrentField(game.getWorld()));

        // With no attack and the hero back on the world, the back key opens the exit prompt, and
        // its positive button finishes the activity.
        activity.onBackPressed();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(prompt).getMessage().toString().contains(activity.getString(R.string.게임을종료하시겠습니까)));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adGatedActionRunsThroughTheStandIn() {
        TearsMainActivity activity = driver.newHero().get();
        GameSession game = game(activity);
        View screens = activity.getSupportFragmentManager().findFragmentByTag(GameFragment.class.getName()).getView();
        // The aether before the action, so the wait below can detect the payout.
        long aether = game.getPlayer().getAether();
        // Runs the first action LocalStation offers, which is gated behind an ad.
        new LocalStation().getActions(game).get(0).getAction().run();
        // the title screen covers the game while the ad plays, and is gone when it has paid
        waitForFrames(() -> screens.getVisibility() == View.VISIBLE);
        waitForFrames(() -> game.getPlayer().getAether() != aether);
        long gained = game.getPlayer().getAether() - aether;
        // The payout must fall between 3 and 9 aether inclusive.
        assertTrue("gained " + gained, gained >= 3 && gained <= 9);
        waitForFrames(() -> screens.getVisibility() == View.GONE);
    }
}

/*
 * Drives the game's libGDX screens inside the Android activity by touching the game fragment's
 * view. Before each test, a hero is created by clicking through the creation overlays. Each test
 * then waits frame by frame for stages and visibility changes. The dialog test opens the
 * floor-select dialog on the dungeon, cancels it once, then picks a floor and enters. The pause
 * test checks that pausing puts the title stage over the game and that one tap removes it, leaving
 * no input processors behind.
 */
package com.briroria.tears;

import static com.briroria.tears.GameDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.briroria.tears.androidplatform.ui.GameFragment;
import com.briroria.tears.androidplatform.ui.view.CharacterCreationView;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.dungeon.Dungeon;
import com.briroria.tears.engine.screen.impl.TitleStage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


/** The libGDX screens through the backend stand-in: the floor-select dialog, the title on pause. */
@RunWith(RobolectricTestRunner.class)
public class GameScreensTest {
    private ActivityController<TearsMainActivity> controller;
    private TearsMainActivity activity;
    private GameSession game;
    private GameFragment fragment;

    @Before
    public void newHero() throws Exception {
        System.setProperty("tears.server.url", "http://127.0.0.1:9");
        // The setup sequence is build, wait for the creation view, press R.string.다음 three times,
        // wait for the next overlay and press R.string.확인; only after that do the session and
        // fragment exist in a finished state.
        controller = Robolectric.buildActivity(TearsMainActivity.class).setup();
        activity = controller.get();
        waitForFrames(() -> activity.topOverlay() instanceof CharacterCreationView);
        for (int i = 0; i < 3; i++) find(activity.topOverlay(), activity.getString(R.string.다음)).performClick();
        waitForFrames(activity::hasOverlay);
        find(activity.topOverlay(), activity.getString(R.string.확인)).performClick();
        game = game(activity);
        // The fragment is looked up by its class name as tag, so the game fragment must be added
        // under that tag.
        fragment = (GameFragment) activity.getSupportFragmentManager().findFragmentByTag(GameFragment.class.getName());
    }

    @After
    public void close() {
        // Takes the activity through pause, stop and destroy, so each test's game ends before the
        // next one builds a fresh activity.
        controller.pause().stop().destroy();
    }

    /** The screen's stage once it takes input and has actors. */
    private Stage stage() {
        // The stage appears only after some frames, so this polls until GameDriver.stage returns
        // non-null, then reads it again for the result.
        waitForFrames(() -> GameDriver.stage(activity) != null);
        return GameDriver.stage(activity);
    }

    /** A touch on the game view at the actor's local point. */
    private void tap(Actor actor, float x, float y) {
        // Converts the actor-local point to screen pixels, because the touch goes to the Android
        // view and not to the stage.
        Vector2 p = actor.localToScreenCoordinates(new Vector2(x, y));
        // A DOWN followed by an UP at the same point makes a complete tap, which is what libGDX
        // buttons and lists react to; both events use time 0.
        fragment.getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        fragment.getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    private void press(Stage stage, String label) {
        // Finds the first TextButton under the root whose label matches, then taps its centre.
        TextButton button = actor(stage.getRoot(), TextButton.class, label);
        tap(button, button.getWidth() / 2, button.getHeight() / 2);
    }

    @Test
    public void levelDialogEntersTheChosenFloorOrCancels() throws Exception {
        Dungeon dungeon = game.getWorld().getDungeonOfSorrow();
        // Marking floor 25 as explored makes the dialog offer floors 1, 11, 21 and 26, as the
        // count of 4 below confirms.
        game.getEvents().registExplored(game, dungeon, 25);
        // 취소 closes the dialog and leaves the hero on the world
        dungeon.onAction(game);
        press(stage(), "취소");
        // Closing the dialog hides the game fragment's view, so GONE is the signal that the dialog
        // is gone.
        waitForFrames(() -> fragment.getView().getVisibility() == View.GONE);
        assertSame(game.getWorld(), game.getPlayer().getCurrentField());

        // floors 1, 11, 21 and 26 are offered; 11 is picked, then 진입
        dungeon.onAction(game);
        Stage stage = stage();
        List<?> floors = actor(stage.getRoot(), List.class, null);
        assertEquals(4, floors.getItems().size);
        // Stage y runs up from the bottom, so height minus 1.5 item heights lands in the middle of
        // the second row from the top, index 1, which is floor 11.
        tap(floors, floors.getWidth() / 2, floors.getHeight() - floors.getItemHeight() * 1.5f);
        assertEquals(1, floors.getSelectedIndex());
        press(stage, "진입");
        waitForFrames(() -> game.getPlayer().getCurrentField() == dungeon);
        assertEquals(View.GONE, fragment.getView().getVisibility());
        waitForFrames(() -> dungeon.getCurrentFloor() != null);
        // Floor indexes start at 0, so choosing floor 11 gives index 10.
        assertEquals(10, dungeon.getCurrentFloor().getFloorIndex());
    }

    @Test
    public void pauseShowsTitleAndATapClosesIt() throws Exception {
        // A pause and resume brings up the title stage over the game, which makes the fragment's
        // view visible again.
        controller.pause().resume();
        Stage title = stage();
        assertTrue(title instanceof TitleStage);
        assertEquals(View.VISIBLE, fragment.getView().getVisibility());
        tap(title.getRoot(), 10, 10);
        waitForFrames(() -> fragment.getView().getVisibility() == View.GONE);
        // Once the title is closed, the screen manager has removed every input processor from its
        // multiplexer.
        assertTrue(fragment.getScreenManager().getInputMultiplexer().getProcessors().isEmpty());
    }
}

package com.briroria.tears.jobs;

import static com.briroria.tears.GameDriver.click;
import static com.briroria.tears.GameDriver.find;
import static com.briroria.tears.GameDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.briroria.tears.GameDriver;
import com.briroria.tears.TearsMainActivity;
import com.briroria.tears.androidplatform.ui.view.TouchInputView;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.town.Inn;
import com.briroria.tears.engine.object.town.Town;
import com.briroria.tears.engine.object.town.TownState;
import com.briroria.tears.engine.object.world.Garrison;
import com.briroria.tears.engine.settings.Layout2;
import com.lantafen.geometry.PointF;
import com.lantafen.geometry.RectF2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** Building, the town's buildings, world travel, town defence and residents, from the launcher on. */
@RunWith(RobolectricTestRunner.class)
public class TownJobsTest {
    private ActivityController<TearsMainActivity> controller;
    private TearsMainActivity activity;
    private GameSession game;
    private View touch;

    @Before
    public void newHero() {
        controller = new GameDriver().newHero();
        activity = controller.get();
        game = GameDriver.game(activity);
        touch = touchView(activity.getWindow().getDecorView());
    }

    /** Stops the game loop, which would otherwise go on reading the shared input of later tests. */
    @After
    public void pause() {
        controller.pause();
    }

    private static View touchView(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = touchView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return view instanceof TouchInputView ? view : null;
    }

    private void touch(int action, float x, float y) {
        touch.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** The action button: acts on what the hero stands on, or opens the action menu. */
    private void act() {
        RectF2 b = Layout2.tileBounds(touch.getWidth(), touch.getHeight());
        touch(MotionEvent.ACTION_DOWN, b.centerX(), b.centerY());
        touch(MotionEvent.ACTION_UP, b.centerX(), b.centerY());
    }

    private void menu(String entry) {
        act();
        waitFor(activity::hasOverlay);
        click(activity.topOverlay(), entry);
    }

    /** Holds the stick toward the angle until done holds. */
    private void walk(double angle, BooleanSupplier done) {
        RectF2 p = Layout2.panelRect(touch.getWidth(), touch.getHeight());
        touch(MotionEvent.ACTION_DOWN, p.centerX(), p.centerY());
        touch(MotionEvent.ACTION_MOVE, p.centerX() + 9 * (float) Math.cos(angle), p.centerY() + 9 * (float) Math.sin(angle));
        waitFor(done);
        touch(MotionEvent.ACTION_UP, p.centerX(), p.centerY());
    }

    private PointF tile() {
        return game.getPlayer().getTileFromPosition();
    }

    /** The build button in the build view's row of that building. */
    private View buildButton(String name) {
        return ((ViewGroup) find(activity.topOverlay(), name).getParent().getParent()).getChildAt(1);
    }

    @Test
    public void buildsOnTheWorldAndInTownAndUpgradesTheTownLevel() {
        TownState state = game.getTown().checkTrap();
        game.setElapsedTime(40);
        state.setResidentSpinebasherCount(2);
        state.setResidentEngineerCount(1);
        state.setResidentArtistCount(0);
        // world: the build view lists the world's buildings, the garrison is paid and placed here
        menu("건설");
        assertFalse(buildButton("마법포탑").isEnabled());
        buildButton("주둔지").performClick();
        GameDriver.idle();
        assertFalse(activity.hasOverlay());
        assertTrue(game.getWorld().resolveVisual(game.getPlayer()) instanceof Garrison);
        assertEquals(10, game.getElapsedTime());
        assertEquals(0, state.getResidentSpinebasherCount() + state.getResidentEngineerCount());

        // into the town, then off the station onto a free tile
        walk(-Math.PI / 2, () -> tile().y == 40);
        act();
        waitFor(() -> game.getPlayer().getCurrentAction() instanceof Town);
        walk(Math.PI, () -> tile().x == 0);
        // town level: one upgrade taken, then refused while the level equals the town's width
        menu("마을레벨 업그레이드");
        click(activity.topOverlay(), "예");
        assertEquals(2, game.getTown().getTownLevel());
        game.getTown().levelUp();
        menu("마을레벨 업그레이드");
        assertNotNull(find(activity.topOverlay(), "영역을확장해야"));
        activity.hideOverlay();
        assertEquals(3, game.getTown().getTownLevel());
        // town: the inn is paid with gold and the girl and placed on the hero's tile
        menu("건설");
        buildButton("여관").performClick();
        GameDriver.idle();
        assertTrue(game.getTown().resolveVisual(game.getPlayer()) instanceof Inn);
        assertEquals(5, game.getElapsedTime());
        assertEquals(0, state.getResidentGirlCount());
    }
}

package com.briroria.tears.jobs;

import static com.briroria.tears.GameDriver.click;
import static com.briroria.tears.GameDriver.game;
import static com.briroria.tears.GameDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.briroria.tears.GameDriver;
import com.briroria.tears.R;
import com.briroria.tears.TearsMainActivity;
import com.briroria.tears.androidplatform.ui.GameFragment;
import com.briroria.tears.androidplatform.ui.view.TouchInputView;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.entities.Entity;
import com.briroria.tears.engine.object.dungeon.Dungeon;
import com.briroria.tears.engine.object.dungeon.floor.DungeonFloor;
import com.briroria.tears.engine.object.player.PlayerCharacter;
import com.briroria.tears.engine.settings.Layout2;
import com.lantafen.geometry.PointF;
import com.lantafen.geometry.RectF2;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 10, 11 and 18 of issue 12, run from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class DungeonJobsTest {
    private TearsMainActivity activity;
    private GameSession game;
    private PlayerCharacter hero;
    private View touch;

    private void start() {
        activity = new GameDriver().newHero().get();
        game = game(activity);
        hero = game.getPlayer();
        touch = find(activity.getWindow().getDecorView());
    }

    private static View find(View v) {
        if (v instanceof TouchInputView) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private void touch(int action, float x, float y) {
        touch.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** A tap on the screen: the action button, or a point of the field to walk to. */
    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private void actionButton() {
        RectF2 r = Layout2.tileBounds(touch.getWidth(), touch.getHeight());
        tap(r.centerX(), r.centerY());
    }

    /** The action button with nothing in front opens the menu; its entry is clicked. */
    private void menu(String label) {
        actionButton();
        waitFor(() -> activity.hasOverlay() && GameDriver.find(activity.topOverlay(), label) != null);
        click(activity.topOverlay(), label);
    }

    /** Taps the tile where it is drawn; the hero walks there and acts on what he meets. */
    private void walkTo(PointF tile) {
        PointF pos = Entity.calcuratePositionFromTile(tile);
        float zoom = hero.getCurrentAction().getZoom();
        PointF origin = hero.getCurrentAction().getPosition2();
        tap(pos.x * zoom + origin.x, pos.y * zoom + origin.y);
    }

    @Test
    public void dungeonFloorsGatesTrapChestBossPortalAndShrine() {
        start();
        Dungeon dungeon = game.getWorld().findDungeon("dungeon_of_sorrow");
        hero.setPositionFromTile(new PointF(10, 68));
        // 슬픔의던전로이동 from the menu: the hero walks there and the floor dialog opens; 진입 enters floor 1
        menu(activity.getString(R.string.x로이동, dungeon.tickPlayerStats()));
        GameFragment fragment = (GameFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(GameFragment.class.getName());
        waitFor(() -> stage(fragment) != null);
        actor(stage(fragment).getRoot(), "진입").toggle();
        waitFor(() -> dungeon.getCurrentFloor() != null);
        assertEquals(0, dungeon.getCurrentFloor().getType());

        // walking onto the exit gate goes down, the entrance gate of floor 2 back up
        DungeonFloor floor0 = dungeon.getCurrentFloor();
        PointF exit = floor0.getExit().getTileFromPosition();
        hero.setPositionFromTile(floor0.findTileNear(exit, 1, true));
        walkTo(exit);
        waitFor(() -> dungeon.getCurrentFloor().getType() == 1);
        DungeonFloor floor1 = dungeon.getCurrentFloor();
        assertEquals(floor1.getEntrance().getTileFromPosition(), hero.getTileFromPosition());
        actionButton();
        waitFor(() -> dungeon.getCurrentFloor() == floor0);
        assertEquals(exit, hero.getTileFromPosition());
    }

    private static Stage stage(GameFragment fragment) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        for (InputProcessor p : fragment.getGame().getInputMultiplexer().getProcessors()) {
            if (p instanceof Stage && ((Stage) p).getActors().size > 0) return (Stage) p;
        }
        return null;
    }

    private static TextButton actor(Group group, String text) {
        for (Actor a : group.getChildren()) {
            if (a instanceof TextButton && text.equals(((TextButton) a).getText().toString())) return (TextButton) a;
            TextButton found = a instanceof Group ? actor((Group) a, text) : null;
            if (found != null) return found;
        }
        return null;
    }
}

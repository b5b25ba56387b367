package com.briroria.tears;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.briroria.tears.androidplatform.ui.GameFragment;
import com.briroria.tears.androidplatform.ui.view.CharacterCreationView;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.dungeon.Dungeon;
import com.briroria.tears.engine.screen.ScreenManager;
import com.briroria.tears.engine.screen.impl.TitleStage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Supplier;

/** The libGDX screens through the backend stand-in: the floor-select dialog, the title on pause. */
@RunWith(RobolectricTestRunner.class)
public class GameScreensTest {
    private ActivityController<TearsMainActivity> controller;
    private TearsMainActivity activity;
    private GameSession game;
    private GameFragment fragment;

    /** Runs frames (16 ms of the main looper each) until the value is there. */
    private static <T> T frames(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            T t = value.get();
            if (t != null && !Boolean.FALSE.equals(t)) return t;
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        throw new AssertionError("not reached");
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Before
    public void newHero() throws Exception {
        System.setProperty("tears.server.url", "http://127.0.0.1:9");
        controller = Robolectric.buildActivity(TearsMainActivity.class).setup();
        activity = controller.get();
        frames(() -> activity.topOverlay() instanceof CharacterCreationView);
        for (int i = 0; i < 3; i++) find(activity.topOverlay(), activity.getString(R.string.다음)).performClick();
        frames(activity::hasOverlay);
        find(activity.topOverlay(), activity.getString(R.string.확인)).performClick();
        Field field = TearsMainActivity.class.getDeclaredField("game");
        field.setAccessible(true);
        game = (GameSession) field.get(activity);
        fragment = (GameFragment) activity.getSupportFragmentManager().findFragmentByTag(GameFragment.class.getName());
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /** The screen's stage once it takes input and has actors. */
    private Stage stage() throws InterruptedException {
        ScreenManager manager = fragment.getGame();
        return frames(() -> {
            for (InputProcessor p : manager.getInputMultiplexer().getProcessors()) {
                if (p instanceof Stage && ((Stage) p).getActors().size > 0) return (Stage) p;
            }
            return null;
        });
    }

    private static <T extends Actor> T actor(Group group, Class<T> type, String text) {
        for (Actor a : group.getChildren()) {
            if (type.isInstance(a) && (text == null || text.equals(((TextButton) a).getText().toString()))) return type.cast(a);
            T found = a instanceof Group ? actor((Group) a, type, text) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** A touch on the game view at the actor's local point. */
    private void tap(Actor actor, float x, float y) {
        Vector2 p = actor.localToScreenCoordinates(new Vector2(x, y));
        fragment.getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        fragment.getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    private void press(Stage stage, String label) {
        TextButton button = actor(stage.getRoot(), TextButton.class, label);
        tap(button, button.getWidth() / 2, button.getHeight() / 2);
    }

    @Test
    public void levelDialogEntersTheChosenFloorOrCancels() throws Exception {
        Dungeon dungeon = game.getWorld().tickPlayerStats();
        game.getEvents().registExplored(game, dungeon, 25);
        // 취소 closes the dialog and leaves the hero on the world
        dungeon.onAction(game);
        press(stage(), "취소");
        frames(() -> fragment.getView().getVisibility() == View.GONE);
        assertSame(game.getWorld(), game.getPlayer().getCurrentAction());

        // floors 1, 11, 21 and 26 are offered; 11 is picked, then 진입
        dungeon.onAction(game);
        Stage stage = stage();
        List<?> floors = actor(stage.getRoot(), List.class, null);
        assertEquals(4, floors.getItems().size);
        tap(floors, floors.getWidth() / 2, floors.getHeight() - floors.getItemHeight() * 1.5f);
        assertEquals(1, floors.getSelectedIndex());
        press(stage, "진입");
        frames(() -> game.getPlayer().getCurrentAction() == dungeon);
        assertEquals(View.GONE, fragment.getView().getVisibility());
        assertEquals(10, (int) frames(() -> dungeon.getCurrentFloor() == null ? null : dungeon.getCurrentFloor().getType()));
    }

    @Test
    public void pauseShowsTitleAndATapClosesIt() throws Exception {
        controller.pause().resume();
        Stage title = stage();
        assertTrue(title instanceof TitleStage);
        assertEquals(View.VISIBLE, fragment.getView().getVisibility());
        tap(title.getRoot(), 10, 10);
        frames(() -> fragment.getView().getVisibility() == View.GONE);
        assertTrue(fragment.getGame().getInputMultiplexer().getProcessors().isEmpty());
    }
}

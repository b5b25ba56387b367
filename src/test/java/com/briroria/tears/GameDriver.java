package com.briroria.tears;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.briroria.tears.androidplatform.GameLoop;
import com.briroria.tears.androidplatform.ui.GameFragment;
import com.briroria.tears.androidplatform.ui.view.CharacterCreationView;
import com.briroria.tears.androidplatform.ui.view.TouchInputView;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.settings.Layout2;
import com.lantafen.geometry.RectF2;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;
import java.util.function.DoubleSupplier;

/** Drives the program from its start the way a player does: the launcher, its buttons, the game's views. */
public class GameDriver {
    /** Games started by earlier tests: their timers would go on playing (and saving) into the next test. */
    private static final List<ActivityController<TearsMainActivity>> started = new ArrayList<>();

    public final ActivityController<TearsLauncherActivity> launcher;

    /** Starts the launcher; the game server's address points at this machine (nothing listens unless a test starts the stand-in). */
    public GameDriver() {
        stopGames();
        if (System.getProperty("tears.server.url") == null) {
            System.setProperty("tears.server.url", "http://127.0.0.1:9");
        }
        launcher = Robolectric.buildActivity(TearsLauncherActivity.class).setup();
    }

    /** Ends the games started so far; a test calls it when done, so their timers do not play on into tests that use no driver. */
    public static void stopGames() {
        for (ActivityController<TearsMainActivity> game : started) {
            if (!game.get().isDestroyed()) {
                game.pause().stop().destroy();
            }
        }
        started.clear();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the game's own timers and the main looper run until done holds (at most 10 s). */
    public static void waitFor(BooleanSupplier done) {
        waitFor(done, Duration.ZERO);
    }

    /** As waitFor, with the main looper's clock moved on a frame (16 ms) each time: the libGDX screens and delayed posts run. */
    public static void waitForFrames(BooleanSupplier done) {
        waitFor(done, Duration.ofMillis(16));
    }

    private static void waitFor(BooleanSupplier done, Duration frame) {
        boolean held = done.getAsBoolean();
        for (int i = 0; i < 500 && !held; i++) {
            sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(frame);
            held = done.getAsBoolean();
        }
        assertTrue(held);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The first TextView under view whose text contains text, or null. */
    public static View find(View view, String text) {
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

    /** The first view under v of the type (showing exactly text unless it is null), or null. */
    public static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || ((TextView) v).getText().toString().equals(text))) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    public static <T extends View> T find(View v, Class<T> type) {
        return find(v, type, null);
    }

    /** Clicks the view showing the text under view, then lets the looper run. */
    public static void click(View view, String text) {
        View found = find(view, text);
        assertNotNull("no view shows " + text, found);
        found.performClick();
        idle();
    }

    /** Presses the launcher's button with that string and starts the activity it asks for. */
    public ActivityController<TearsMainActivity> press(int resId) {
        Activity activity = launcher.get();
        click(activity.getWindow().getDecorView(), activity.getString(resId));
        ActivityController<TearsMainActivity> game = Robolectric.buildActivity(TearsMainActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        started.add(game);
        return game;
    }

    public static GameSession game(TearsMainActivity activity) {
        return (GameSession) field(activity, "game");
    }

    private static Object field(TearsMainActivity activity, String name) {
        try {
            Field field = TearsMainActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs change with the game's timer held, as an overlay holds it: the game's state is changed
     * on the timer's thread, so a change from the test's thread races the tick under way.
     */
    public static void held(TearsMainActivity activity, Runnable change) {
        GameLoop loop = (GameLoop) field(activity, "gameLoop");
        loop.setActive(false);
        sleep(100); // the tick under way ends
        change.run();
        loop.setActive(!activity.hasOverlay());
    }

    public static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** A tap on the game's touch view at the point. */
    public static void tap(TearsMainActivity activity, float x, float y) {
        View view = find(activity.getWindow().getDecorView(), TouchInputView.class);
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** A tap on a button of the game's touch view, e.g. Layout2::actionButtonBounds. */
    public static void tap(TearsMainActivity activity, BiFunction<Integer, Integer, RectF2> button) {
        View view = find(activity.getWindow().getDecorView(), TouchInputView.class);
        RectF2 r = button.apply(view.getWidth(), view.getHeight());
        tap(activity, r.centerX(), r.centerY());
    }

    /** Taps the action button with nothing before the hero and waits for the action menu (it ends with the # 메뉴 group). */
    public static View actionMenu(TearsMainActivity activity) {
        String menu = "# " + activity.getString(R.string.메뉴);
        int[] polls = {0};
        waitFor(() -> {
            boolean shown = activity.hasOverlay() && find(activity.topOverlay(), menu) != null;
            // the game drops a tap while the hero is pushed about: it is tapped again
            if (!shown && polls[0]++ % 25 == 0) tap(activity, Layout2::actionButtonBounds);
            return shown;
        });
        return activity.topOverlay();
    }

    /** Picks the entry of the action menu. */
    public static void menu(TearsMainActivity activity, String entry) {
        click(actionMenu(activity), entry);
    }

    /** Holds the stick toward the angle until done holds. */
    public static void walk(TearsMainActivity activity, DoubleSupplier angle, BooleanSupplier done) {
        View view = find(activity.getWindow().getDecorView(), TouchInputView.class);
        RectF2 p = Layout2.stickBounds(view.getWidth(), view.getHeight());
        waitFor(() -> {
            // pressed anew each time: the touch view takes a press only while the hero's field is shown
            touch(view, MotionEvent.ACTION_DOWN, p.centerX(), p.centerY());
            double a = angle.getAsDouble();
            touch(view, MotionEvent.ACTION_MOVE, p.centerX() + 10 * (float) Math.cos(a), p.centerY() + 10 * (float) Math.sin(a));
            return done.getAsBoolean();
        });
        touch(view, MotionEvent.ACTION_UP, p.centerX(), p.centerY());
    }

    /** The libGDX screen's stage once it takes input and has actors, or null. */
    public static Stage stage(TearsMainActivity activity) {
        GameFragment fragment = (GameFragment) activity.getSupportFragmentManager().findFragmentByTag(GameFragment.class.getName());
        for (InputProcessor p : fragment.getScreenManager().getInputMultiplexer().getProcessors()) {
            if (p instanceof Stage && ((Stage) p).getActors().size > 0) return (Stage) p;
        }
        return null;
    }

    /** The first actor under group of the type (a TextButton with that text unless it is null). */
    public static <T extends Actor> T actor(Group group, Class<T> type, String text) {
        for (Actor a : group.getChildren()) {
            if (type.isInstance(a) && (text == null || text.equals(((TextButton) a).getText().toString()))) return type.cast(a);
            T found = a instanceof Group ? actor((Group) a, type, text) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** Reports the game's surface size, as a device does once it is laid out (Robolectric does not): sets the viewport. */
    public static void surface(View view) {
        if (view instanceof android.view.SurfaceView) {
            shadowOf((android.view.SurfaceView) view).getFakeSurfaceHolder().emitSurfaceChanged(0, view.getWidth(), view.getHeight());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            surface(((ViewGroup) view).getChildAt(i));
        }
    }

    /** New game through character creation with its defaults, then the day's resident offer accepted. */
    public ActivityController<TearsMainActivity> newHero() {
        ActivityController<TearsMainActivity> controller = press(R.string.새게임);
        TearsMainActivity activity = controller.get();
        waitFor(() -> activity.topOverlay() instanceof CharacterCreationView);
        for (int i = 0; i < 3; i++) {
            click(activity.topOverlay(), activity.getString(R.string.다음));
        }
        waitFor(activity::hasOverlay);
        click(activity.topOverlay(), activity.getString(R.string.확인));
        return controller;
    }
}

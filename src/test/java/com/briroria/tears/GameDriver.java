package com.briroria.tears;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briroria.tears.androidplatform.ui.view.CharacterCreationView;
import com.briroria.tears.engine.GameSession;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the program from its start the way a player does: the launcher, its buttons, the game's views. */
public class GameDriver {
    /** Games started by earlier tests: their timers would go on playing (and saving) into the next test. */
    private static final List<ActivityController<TearsMainActivity>> started = new ArrayList<>();

    public final ActivityController<TearsLauncherActivity> launcher;

    /** Starts the launcher; the game server's address points at this machine (nothing listens unless a test starts the stand-in). */
    public GameDriver() {
        for (ActivityController<TearsMainActivity> game : started) {
            if (!game.get().isDestroyed()) {
                game.pause().stop().destroy();
            }
        }
        started.clear();
        if (System.getProperty("tears.server.url") == null) {
            System.setProperty("tears.server.url", "http://127.0.0.1:9");
        }
        launcher = Robolectric.buildActivity(TearsLauncherActivity.class).setup();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the game's own timers and the main looper run until done holds (at most 5 s). */
    public static void waitFor(BooleanSupplier done) {
        waitFor(done, Duration.ZERO);
    }

    /** As waitFor, with the main looper's clock moved on a frame (16 ms) each time: the libGDX screens and delayed posts run. */
    public static void waitForFrames(BooleanSupplier done) {
        waitFor(done, Duration.ofMillis(16));
    }

    private static void waitFor(BooleanSupplier done, Duration frame) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(frame);
        }
        assertTrue(done.getAsBoolean());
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
        try {
            Field field = TearsMainActivity.class.getDeclaredField("game");
            field.setAccessible(true);
            return (GameSession) field.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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

package com.briroria.tears.jobs;

import static com.briroria.tears.GameDriver.click;
import static com.briroria.tears.GameDriver.find;
import static com.briroria.tears.GameDriver.game;
import static com.briroria.tears.GameDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.briroria.tears.GameDriver;
import com.briroria.tears.R;
import com.briroria.tears.TearsMainActivity;
import com.briroria.tears.androidplatform.ui.view.CharacterCreationView;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.player.PlayerCharacter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Jobs of issue 12: character creation, save and Continue, the action menu, the message log, review, launcher extras. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
    private final GameDriver driver = new GameDriver();

    /** Taps the list row showing text, as a player picks it. */
    private static void pick(View root, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = (View) find(root, text).getParent();
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        GameDriver.idle();
    }

    /** The first view under view whose text is exactly text, or null. */
    private static View exact(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = exact(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void creationGivesTheChosenSpeciesStatsAndDispositionSkill() {
        TearsMainActivity activity = driver.press(R.string.새게임).get();
        waitFor(() -> activity.topOverlay() instanceof CharacterCreationView);
        View creation = activity.topOverlay();
        GameSession game = game(activity);
        PlayerCharacter hero = game.getPlayer();
        String next = activity.getString(R.string.다음);

        pick(creation, activity.getString(R.string.늑대인간));
        click(creation, next);
        int strength = hero.getStrength(), points = hero.getLevel2();
        exact(creation, "+").performClick();
        click(creation, next);
        pick(creation, activity.getString(R.string.고결));
        click(creation, next);

        assertEquals(1, hero.getSpecies());
        assertEquals(strength + 1, hero.getStrength());
        assertEquals(points - 1, hero.getLevel2());
        assertEquals(1, hero.getDisposition());
        assertSame(hero.getSkills().psychicWave, hero.getSkills().getEquiped());
        assertEquals(1, hero.getSkills().psychicWave.currentLevel);
        waitFor(() -> !(activity.topOverlay() instanceof CharacterCreationView));
        assertSame(game.getWorld(), game.getLocation());
        assertTrue(game.isInside());
    }
}

/*
 * Drives the game's menus end to end under Robolectric. A GameDriver opens the launcher and the
 * main activity, its static helpers (find, click, waitFor, idle, menu, actionMenu, held) act on
 * the views, and each test then checks engine state through GameSession. Local helpers advance the
 * main looper's clock, tap list rows, flatten a view tree into a label string, read the latest
 * toast after a menu choice, and place the hero on a free dungeon tile. GameDriver.stopGames runs
 * after every test.
 */
package com.briroria.tears.jobs;

import static com.briroria.tears.GameDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.briroria.tears.GameDriver;
import com.briroria.tears.R;
import com.briroria.tears.TearsLauncherActivity;
import com.briroria.tears.TearsMainActivity;
import com.briroria.tears.androidplatform.ui.view.CharacterCreationView;
import com.briroria.tears.androidplatform.ui.view.MessageLogView;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.dungeon.Dungeon;
import com.briroria.tears.engine.object.item.Item;
import com.briroria.tears.engine.object.npc.hero.grade1.Knight;
import com.briroria.tears.engine.object.player.PlayerCharacter;
import com.briroria.tears.engine.settings.Layout2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** Creation, Continue, the action menu, the log, review, launcher extras. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own driver.
     */
    private final GameDriver driver = new GameDriver();

    /**
     * Advances Robolectric's main-looper clock by millis and runs the tasks that fall due in that
     * span, so delayed work such as toast cancels fires without real waiting.
     */
    private static void frames(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the list row showing text. */
    private static void pick(View root, String text) {
        // Lets 100 ms of posted work run first so the list has rows to find.
        frames(100);
        View row = find(root, text);
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        ListView list = (ListView) row.getParent();
        // performItemClick runs the list's item-click listener as a real tap would, with the row's
        // own position.
        list.performItemClick(row, list.getPositionForView(row), 0);
        idle();
    }

    @After
    public void end() {
        GameDriver.stopGames();
    }

    @Test
    public void creationGivesTheChosenSpeciesStatsAndDispositionSkill() {
        // Pressing the new-game button on the launcher returns the main activity; the creation
        // overlay appears later, hence the wait.
        TearsMainActivity activity = driver.press(R.string.새게임).get();
        waitFor(() -> activity.topOverlay() instanceof CharacterCreationView);
        View creation = activity.topOverlay();
        GameSession game = game(activity);
        // The same PlayerCharacter is read once and checked at the end, after the creation steps
        // have changed it.
        var hero = game.getPlayer();
        String next = activity.getString(R.string.다음);
        // Steps go species, stats, disposition, each confirmed with the next button; strength and
        // free points are sampled only after the species step, so the later check isolates the
        // single + press.
        pick(creation, activity.getString(R.string.늑대인간));
        click(creation, next);
        int strength = hero.getStrength(), points = hero.getStatusPoint();
        find(creation, TextView.class, "+").performClick();
        click(creation, next);
        pick(creation, activity.getString(R.string.고결));
        click(creation, next);

        // The picked rows come out as species 1 and disposition 1, and that disposition equips
        // psychicWave at level 1.
        assertEquals(1, hero.getSpecies());
        assertEquals(strength + 1, hero.getStrength());
        assertEquals(points - 1, hero.getStatusPoint());
        assertEquals(1, hero.getDisposition());
        assertSame(hero.getSkills().psychicWave, hero.getSkills().getEquiped());
        assertEquals(1, hero.getSkills().psychicWave.currentLevel);
        // The overlay closes asynchronously; only after it is gone does the session's location
        // equal the world.
        waitFor(() -> !(activity.topOverlay() instanceof CharacterCreationView));
        assertSame(game.getWorld(), game.getLocation());
        assertTrue(game.isInside());
    }

    /**
     * Names are sorted so two inventories compare equal whatever order they hold items in;
     * duplicates stay, so counts must match too.
     */
    private static List<String> items(GameSession game) {
        return game.getPlayer().getInventory().getAllItems().stream().map(Item::getName).sorted().collect(Collectors.toList());
    }

    /** What GameStartTest.continueAfterSaveRestoresHero leaves out: items, town, explored depth. */
    @Test
    public void continueBringsBackItemsTownAndExploredDepth() {
        // A sword, one town level and an explored depth of 7 are added on top of the fresh hero,
        // so each value the restore must carry differs from a new game.
        ActivityController<TearsMainActivity> played = driver.newHero();
        GameSession game = game(played.get());
        game.getPlayer().obtainItem(game, game.getItemService().newItemWithIdentify("다인슬라이프"));
        game.getTown().levelUp();
        game.getEvents().registExplored(game, game.getWorld().getDungeonOfSorrow(), 7);
        // Pausing the played activity, then pausing and resuming the launcher, comes before
        // Continue is pressed; the restored session is a separate GameSession compared against the
        // first.
        played.pause();
        driver.launcher.pause().resume();

        GameSession restored = game(driver.press(R.string.이어하기).get());
        assertEquals(items(game), items(restored));
        assertEquals(game.getTown().getTownLevel(), restored.getTown().getTownLevel());
        assertEquals(7, (int) restored.getEvents().getExplored(restored.getWorld().getDungeonOfSorrow()));
    }

    /**
     * Depth-first walk that appends each TextView's text plus "|", parent before children; other
     * views add nothing, so a header with two entries reads "# A|B|C|".
     */
    private static String labels(View view) {
        String text = view instanceof TextView ? ((TextView) view).getText() + "|" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) text += labels(((ViewGroup) view).getChildAt(i));
        return text;
    }

    /**
     * The closing section labels() reads from every action menu below, the same wherever the hero
     * is.
     */
    private static final String STATUS = "# 메뉴|아이템|상태|스킬|몬스터도감|리뷰쓰기|닫기|";

    /** Picks an entry of the action menu; returns the latest toast's text. */
    private static String choose(TearsMainActivity activity, String entry) {
        menu(activity, entry);
        Toast toast = ShadowToast.getLatestToast();
        // ShadowToast keeps the latest toast across calls, so an entry that shows none can return
        // an earlier toast's text; "" only if no toast was ever shown.
        return toast == null ? "" : ((TextView) toast.getView()).getText().toString();
    }

    /** Puts the hero into the dungeon on a free tile off its gates. */
    private static void enter(TearsMainActivity activity, PlayerCharacter hero, Dungeon dungeon) {
        // Both steps run in one held block, setting the field and then the hero's tile.
        held(activity, () -> {
            hero.setCurrentField(dungeon);
            var floor = dungeon.getCurrentFloor();
            // A free tile is drawn again until findHitObject finds nothing at the hero's spot,
            // keeping him off the gates.
            do hero.setPositionFromTile(floor.findFreeTile(100, true)); while (floor.findHitObject(hero) != null);
        });
    }

    @Test
    public void actionMenuOffersWhatTheLocationAllows() {
        TearsMainActivity activity = driver.newHero().get();
        GameSession game = game(activity);
        PlayerCharacter hero = game.getPlayer();
        surface(activity.getWindow().getDecorView());
        // On the world map the menu carries a switch section and one move entry per destination;
        // hideOverlay closes it before the field changes.
        assertEquals("# 전환|마을보기|# 동작|건설|마을로이동|마지막신전로이동|슬픔의던전로이동|" + STATUS, labels(actionMenu(activity)));
        activity.hideOverlay();
        // In town the switch section drops out and the town-level upgrade appears.
        held(activity, () -> hero.setCurrentField(game.getTown()));
        assertEquals("# 동작|건설|마을레벨 업그레이드|" + STATUS, labels(actionMenu(activity)));
        activity.hideOverlay();

        Dungeon dungeon = game.getWorld().getDungeonOfSorrow();
        enter(activity, hero, dungeon);
        // In a dungeon the moves give way to camping and leaving.
        assertEquals("# 전환|마을보기|# 동작|캠핑|던전나가기|" + STATUS, labels(actionMenu(activity)));
        activity.hideOverlay();
        // With the floor's monsters present camping is refused by toast; the npc list is then
        // cleared under its own lock.
        assertEquals(activity.getString(R.string.주변에적이있어서캠핑할수없습니다), choose(activity, "캠핑"));
        List<?> npcs = dungeon.getCurrentFloor().getNpcs();
        synchronized (npcs) {
            npcs.clear();
        }
        // 100 drain ticks leave energy far below max, so the check after camping shows it refilled
        // to within 10 seconds' drain of the max.
        for (int i = 0; i < 100; i++) hero.consumeEnergyForSeconds();
        choose(activity, "캠핑");
        assertTrue(hero.getEnergy() > hero.getEnergyMax() - 10 * hero.getEnergyDrainPerSeconds());

        Knight companion = new Knight(game);
        companion.init(1);
        game.addHero(companion);
        choose(activity, "동료돌려보내기");
        // Sending companions home leaves the added knight at 0 hit points.
        assertEquals(0, companion.getHitPoint(), 0);

        // the hero's one magic portal scroll (blessed: never fails; bless() would only lift a curse) takes him out; without one he stays
        hero.getInventory().checkAndGetScrollForName("매직포탈스크롤").setBless(1);
        choose(activity, "던전나가기");
        assertSame(game.getWorld(), hero.getCurrentField());
        // The scroll is used up now, so leaving is refused by toast and the hero stays in the
        // dungeon.
        enter(activity, hero, dungeon);
        assertEquals(activity.getString(R.string.매직포탈스크롤을가지고있지않습니다), choose(activity, "던전나가기"));
        assertSame(dungeon, hero.getCurrentField());

        // Switching the view moves the session's location to the town and marks it as not inside.
        menu(activity, "마을보기");
        assertSame(game.getTown(), game.getLocation());
        assertFalse(game.isInside());
    }

    @Test
    public void messagesGoToTheLogAndToastsAndTheLogOpensItsDialog() throws Exception {
        TearsMainActivity activity = driver.newHero().get();
        // Earlier toasts may exist, so m1 and m2 are found by counting back 31 and 30 from the end
        // of the shown list.
        frames(10000);
        // 31 messages, one more than the log's 30 entries, so m1 falls out of the log.
        for (int i = 1; i <= 31; i++) game(activity).getMenuController().showText("m" + i);
        idle();
        // each toast stays a second longer than the one before
        List<Toast> toasts = shadowOf(activity.getApplication()).getShownToasts();
        Toast m1 = toasts.get(toasts.size() - 31), m2 = toasts.get(toasts.size() - 30);
        assertEquals("m1", ((TextView) m1.getView()).getText().toString());
        // One second in, m1 is cancelled while m2 is still shown.
        frames(1000);
        assertTrue(shadowOf(m1).isCancelled());
        assertFalse(shadowOf(m2).isCancelled());

        MessageLogView log = find(activity.getWindow().getDecorView(), MessageLogView.class);
        assertEquals(30, log.getMessages().size());
        assertEquals("m2", log.getMessages().getFirst().toString());
        // Tapping a row, here the newest, opens a titled dialog whose view is another
        // MessageLogView holding the same messages.
        pick(log, "m31");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.최근메시지), shadowOf(dialog).getTitle().toString());
        assertEquals(log.getMessages(), ((MessageLogView) shadowOf(dialog).getView()).getMessages());
        // the game waits while the dialog is open
        tap(activity, Layout2::actionButtonBounds);
        // A real sleep gives the game thread time to act; had it not been waiting, the tap would
        // have opened the action menu.
        Thread.sleep(300);
        idle();
        assertFalse(activity.hasOverlay());
        // Closing the dialog with its positive button lets the game go on, so the action menu
        // opens again.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        actionMenu(activity);
    }

    @Test
    public void reviewOpensTheStorePage() {
        TearsMainActivity activity = driver.newHero().get();
        // The review entry starts an ACTION_VIEW intent to this package's store page; Robolectric
        // records it instead of launching it.
        menu(activity, activity.getString(R.string.리뷰쓰기));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.briroria.tears", intent.getDataString());
    }

    @Test
    public void launcherShowsTheStoryAndTheInfoScreen() {
        TearsLauncherActivity launcher = driver.launcher.get();
        click(launcher.getWindow().getDecorView(), launcher.getString(R.string.스토리));
        View story = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(story, launcher.getString(R.string.스토리_티어즈실험에관련된이야기_1)));
        // The story dialog must take more than half the launcher's width.
        assertTrue(story.getWidth() * 2 > launcher.getWindow().getDecorView().getWidth());
        click(story, launcher.getString(R.string.닫기));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(launcher.getWindow().getDecorView(), launcher.getString(R.string.정보));
        // Robolectric only records the started intent, so the info activity is built from that
        // same intent.
        TearsLauncherActivity.Info info = Robolectric.buildActivity(TearsLauncherActivity.Info.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        View screen = info.getWindow().getDecorView();
        assertNotNull(find(screen, info.getString(R.string.업데이트히스토리)));
        click(screen, "Licenses");
        assertNotNull(find(screen, "Apache License"));
        click(screen, info.getString(R.string.닫기));
        // Its close button finishes the info activity.
        assertTrue(info.isFinishing());
    }
}

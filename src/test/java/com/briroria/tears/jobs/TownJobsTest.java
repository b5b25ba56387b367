/*
 * Drives a running game under Robolectric through GameDriver to check building, the town's
 * buildings, travel, town defence and residents end to end. Each test starts from the new hero
 * made in newHero, and play() stores the controller, activity, session and player in the fields
 * every helper reads. The helpers tap the action button, press rows of the build view, pick
 * entries of option dialogs and walk the hero at a stick angle until a condition holds. Tests set
 * state directly (gold, resident counts, timers, a private field) before acting through the UI,
 * then assert on the results. end() stops the games after each test.
 */
package com.briroria.tears.jobs;

import static com.briroria.tears.GameDriver.actor;
import static com.briroria.tears.GameDriver.click;
import static com.briroria.tears.GameDriver.find;
import static com.briroria.tears.GameDriver.held;
import static com.briroria.tears.GameDriver.idle;
import static com.briroria.tears.GameDriver.stage;
import static com.briroria.tears.GameDriver.tap;
import static com.briroria.tears.GameDriver.waitFor;
import static com.briroria.tears.GameDriver.waitForFrames;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.briroria.tears.GameDriver;
import com.briroria.tears.R;
import com.briroria.tears.TearsMainActivity;
import com.briroria.tears.androidplatform.ui.view.MessageLogView;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.dungeon.Dungeon;
import com.briroria.tears.engine.object.dungeon.floor.DungeonFloor;
import com.briroria.tears.engine.object.item.Item;
import com.briroria.tears.engine.object.npc.resident.Artist;
import com.briroria.tears.engine.object.player.PlayerCharacter;
import com.briroria.tears.engine.object.player.skill.ActiveSkill;
import com.briroria.tears.engine.object.town.*;
import com.briroria.tears.engine.object.world.Garrison;
import com.briroria.tears.engine.settings.Layout2;
import com.lantafen.geometry.PointF;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Building, the town's buildings, travel, town defence, residents. */
@RunWith(RobolectricTestRunner.class)
public class TownJobsTest {
    private GameDriver driver;
    private ActivityController<TearsMainActivity> controller;
    private TearsMainActivity activity;
    private GameSession game;
    private PlayerCharacter hero;

    @Before
    public void newHero() {
        driver = new GameDriver();
        play(driver.newHero());
    }

    /**
     * Called again after a Continue restart, so every field is refreshed from the new controller's
     * activity; the old session and hero must not be used after that.
     */
    private void play(ActivityController<TearsMainActivity> started) {
        controller = started;
        activity = controller.get();
        game = GameDriver.game(activity);
        hero = game.getPlayer();
    }

    /** The action button: acts on what the hero stands on, or opens the action menu. */
    private void act() {
        tap(activity, Layout2::actionButtonBounds);
    }

    private void menu(String entry) {
        GameDriver.menu(activity, entry);
    }

    private void close(String button) {
        click(activity.topOverlay(), button);
    }

    private void walk(double angle, BooleanSupplier done) {
        GameDriver.walk(activity, () -> angle, done);
    }

    /** From the tile, walks slantwise into whoever is there until its words show (the push back is over too soon to be seen). */
    private void bump(int x, int y) {
        waitFor(() -> hero.getAction() == null);
        hero.setPositionFromTile(new PointF(x, y));
        // The walk ends on the first overlay of any kind, so a dialog that does not come from the
        // resident would also stop it.
        walk(Math.PI / 4, activity::hasOverlay);
    }

    private static void sleep(long millis) throws InterruptedException {
        Thread.sleep(millis);
        idle();
    }

    private PointF tile() {
        return hero.getTileFromPosition();
    }

    /** Presses the build button in the build view's row of that building, or tells whether it is enabled. */
    private boolean build(String name, boolean press) {
        // The label's grandparent is taken as the row and its child at index 1 as the button, so
        // this depends on the build view keeping that row layout.
        View button = ((ViewGroup) find(activity.topOverlay(), name).getParent().getParent()).getChildAt(1);
        if (press) button.performClick();
        // With press false nothing is clicked and only isEnabled is read, which is how the test
        // shows a building that cannot be built yet.
        idle();
        return button.isEnabled();
    }

    /** Stands on the building at the tile, presses the action button and picks the entry. */
    private AlertDialog use(int x, int y, String entry) {
        hero.setPositionFromTile(new PointF(x, y));
        // The latest dialog is captured before acting so pick() can wait for a different one;
        // without it the previous dialog would be picked at once.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        act();
        return pick(before, entry);
    }

    /** Picks the entry of the options dialog shown after before; returns that dialog. */
    private static AlertDialog pick(AlertDialog before, String entry) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        // Matching is by prefix and takes the first hit, so an entry that every item starts with,
        // as at the shop, picks item 0; an entry matching no item runs past the array and throws
        // ArrayIndexOutOfBoundsException.
        int i = 0;
        while (!items[i].toString().startsWith(entry)) i++;
        shadowOf(dialog).clickOnItem(i);
        idle();
        return dialog;
    }

    @After
    public void end() {
        GameDriver.stopGames();
    }

    @Test
    public void buildsOnTheWorldAndInTownAndUpgradesTheTownLevel() {
        TownState state = game.getTown().getTownState();
        // The garrison takes 30 of these 40 gold, leaving 10; the town-level upgrade and the inn
        // together bring that down to 5.
        game.setGold(40);
        // Building the garrison uses up both spinebashers and the engineer, and the inn later uses
        // up the single girl, as the sums asserted after each build show.
        state.setResidentSpinebasherCount(2);
        state.setResidentEngineerCount(1);
        state.setResidentArtistCount(0);
        state.setResidentGirlCount(1);
        menu("건설");
        assertFalse(build("마법포탑", false));
        build("주둔지", true);
        assertFalse(activity.hasOverlay());
        assertTrue(game.getWorld().findHitObject(hero) instanceof Garrison);
        assertEquals(10, game.getGold());
        assertEquals(0, state.getResidentSpinebasherCount() + state.getResidentEngineerCount());

        // into the town, off the station onto the free tile west of it
        walk(-Math.PI / 2, () -> tile().y == 40);
        act();
        waitFor(() -> hero.getCurrentField() instanceof Town);
        walk(Math.PI, () -> hero.getPosition().x < Layout2.tileSize / 2);
        menu("마을레벨 업그레이드");
        close("예");
        assertEquals(2, game.getTown().getTownLevel());
        // levelUp() raises the town to level 3 directly; from there the menu upgrade is refused
        // until the area is expanded, so the level stays 3.
        game.getTown().levelUp();
        menu("마을레벨 업그레이드");
        assertNotNull(find(activity.topOverlay(), "영역을확장해야"));
        activity.hideOverlay();
        assertEquals(3, game.getTown().getTownLevel());
        menu("건설");
        build("여관", true);
        assertTrue(game.getTown().findHitObject(hero) instanceof Inn);
        assertEquals(5, game.getGold());
        assertEquals(0, state.getResidentGirlCount());
    }

    @Test
    public void usesTheTownsBuildings() throws Exception {
        Town town = game.getTown();
        TownState state = town.getTownState();
        // The five buildings sit at fixed tiles, and each use() below stands on one by these
        // coordinates, so moving a building means changing those calls too.
        town.placeTownObject(Inn.BUILDABLE, new PointF(0, 0));
        town.placeTownObject(MagicalShop.BUILDABLE, new PointF(1, 0));
        town.placeTownObject(Market.BUILDABLE, new PointF(2, 0));
        town.placeTownObject(RepairShop.BUILDABLE, new PointF(0, 1));
        town.placeTownObject(EngineerSchool.BUILDABLE, new PointF(2, 1));
        game.setGold(100);
        menu("마을로이동");
        waitFor(() -> hero.getCurrentField() == town);
        held(activity, () -> hero.setPositionFromTile(new PointF(2, 0))); // after the town has placed him
        // The market's private timer is set 12 minutes and a few milliseconds into the past so tax
        // is due; the collection below is expected to pay exactly 12, and renaming the field
        // breaks this reflection.
        Field taxTime = Market.class.getDeclaredField("taxCollectTime");
        taxTime.setAccessible(true);
        taxTime.setLong(town.findHitObject(hero), System.currentTimeMillis() - 12 * 60000L - 9);

        // From 1 hit point, resting at the inn restores the maximum and costs 2 of the 100 gold.
        hero.setHitPoint(1);
        use(0, 0, "휴식");
        assertEquals(hero.getMaxHitPoint(), hero.getHitPoint(), 0f);
        assertEquals(98, game.getGold());
        int items = hero.getInventory().getAllItems().size();
        pick(use(1, 0, "구입"), "");
        assertEquals(items + 1, hero.getInventory().getAllItems().size());
        long gold = game.getGold();
        // The shop's price is only bounded: from 98 gold the purchase costs between 10 and 30.
        assertTrue(gold >= 68 && gold <= 88);
        use(2, 0, "세금징수");
        assertEquals(gold += 12, game.getGold());
        Item armor = hero.getEquipment().getArmor();
        armor.setDamaged(1);
        pick(use(0, 1, "수리"), armor.getName());
        assertEquals(0, armor.getDamaged());
        assertEquals(gold - armor.getRarity() * 10, game.getGold());
        state.setResidentSpinebasherCount(1);
        // Training turns the spinebasher into either an engineer or a crock, so the sum of the two
        // counts is checked rather than either one.
        int trained = state.getResidentEngineerCount() + state.getResidentCrockCount();
        use(2, 1, "교육");
        assertEquals(0, state.getResidentSpinebasherCount());
        assertEquals(trained + 1, state.getResidentEngineerCount() + state.getResidentCrockCount());
        use(0, 1, "철거");
        waitFor(activity::hasOverlay);
        close("예");
        assertEquals(0, town.countBuildings(RepairShop.class));
        long aether = hero.getAether();
        // No building was placed at (1, 2); acting there is expected to raise aether, by at most
        // 9.
        hero.setPositionFromTile(new PointF(1, 2));
        act();
        waitForFrames(() -> hero.getAether() > aether);
        assertTrue(hero.getAether() - aether <= 9);
    }

    @Test
    public void walksByTheStickAndTravelsIntoAndOutOfTheTown() {
        Town town = game.getTown();
        // the menu's way to the dungeon from the start ends on it, past its residents: its floor dialog opens
        menu("슬픔의던전로이동");
        // The floor dialog is a scene2d stage: toggling its cancel button closes it, and the stage
        // becoming null shows that it has closed.
        waitForFrames(() -> stage(activity) != null);
        actor(stage(activity).getRoot(), TextButton.class, "취소").toggle();
        waitForFrames(() -> stage(activity) == null);
        // the sea at column 0 stops the stick's walk west
        hero.setPositionFromTile(new PointF(3, 42));
        float[] last = {-1, 0};
        // last[0] holds the previous x and last[1] counts consecutive checks on which x did not
        // change; any movement resets the count to 0, and the 25th unchanged check in a row ends
        // the walk.
        walk(Math.PI, () -> (last[1] = last[0] == (last[0] = hero.getPosition().x) ? last[1] + 1 : 0) == 25); // still for half a second
        assertEquals(new PointF(1, 42), tile());
        // travelled to from the west, the town is entered at its left edge
        menu("마을로이동");
        // a field places the hero only after it has become his field
        waitFor(() -> hero.getCurrentField() == town && tile().equals(new PointF(0, 1)));
        // Walking west off the town's left edge puts the hero back on the world, on the town's own
        // tile.
        walk(Math.PI, () -> hero.getCurrentField() == game.getWorld() && tile().equals(town.getTileFromPosition()));
    }

    @Test
    public void anAttackWaveReachesTheTownAndPaysWhenBeaten() throws Exception {
        game.getTown().levelUp();
        hero.setPositionFromTile(new PointF(3, 42));
        // Resetting the timer starts a wave; the loop then polls at most 600 times, 100 ms apart
        // (about a minute), until no attackers remain.
        game.getWorld().resetTownAttackTimer();
        waitFor(game.getWorld()::hasTownAttackers);
        long gold = game.getGold(), aether = hero.getAether();
        int items = hero.getInventory().getAllItems().size();
        for (int i = 0; i < 600 && game.getWorld().hasTownAttackers(); i++) sleep(100);
        String log = find(activity.getWindow().getDecorView(), MessageLogView.class).getMessages().toString();
        assertTrue(log.contains("방어력이"));
        assertTrue(log.contains("방어에성공"));
        assertEquals(2, game.getEvents().getDefendedTownLevel());
        // The reward is either 2 gold and 2 aether together, or one new item.
        assertTrue(game.getGold() == gold + 2 && hero.getAether() == aether + 2
                || hero.getInventory().getAllItems().size() == items + 1);
    }

    @Test
    public void residentsJoinTalkAndRaiseTheSkillCap() throws Exception {
        // the day's offer joined one to the girl; Continue the same day offers none
        controller.pause();
        // Pausing and resuming the launcher and then pressing Continue loads the save into a new
        // activity, so play() rebinds every field.
        driver.launcher.pause().resume();
        play(driver.press(R.string.이어하기));
        sleep(100);
        sleep(1500);
        assertFalse(activity.hasOverlay());
        TownState state = game.getTown().getTownState();
        assertEquals(2, state.getResidentSpinebasherCount() + state.getResidentArtistCount()
                + state.getResidentMerchantCount() + state.getResidentEngineerCount() + state.getResidentGirlCount());

        ActiveSkill skill = hero.getCurrentSkill();
        // With the cap at 1 and 12 floors registered as explored, talking to the resident above
        // the dungeon is expected to raise the cap to 2.
        skill.maxLevel = 1;
        Dungeon dungeon = game.getWorld().getDungeonOfSorrow();
        game.getEvents().registExplored(game, dungeon, 12);
        PointF sorrow = dungeon.getTileFromPosition();
        bump((int) sorrow.x - 1, (int) sorrow.y - 2); // Jiyoung stands above the dungeon
        assertEquals(2, skill.maxLevel);
        assertNotNull(find(activity.topOverlay(), skill.title)); // her line names the skill
        close("확인");
        bump((int) sorrow.x - 2, (int) sorrow.y - 1); // Idun left of it
        assertNotNull(find(activity.topOverlay(), activity.getString(R.string.이둔_1)));
        close("확인");

        // a resident met in a dungeon goes back to the town
        int artists = state.getResidentArtistCount();
        Artist artist = new Artist(game);
        artist.init(1);
        // The field change, clearing the floor's NPCs and placing the artist 4 units to the hero's
        // right run through held() as one step.
        held(activity, () -> {
            hero.setCurrentField(dungeon);
            dungeon.getCurrentFloor().getNpcs().clear();
            artist.setPosition(new PointF(hero.getPosition().x + 4, hero.getPosition().y));
            dungeon.getCurrentFloor().addNpc(artist);
        });
        // The floor is kept in a variable so the artist's removal can be checked on it after he
        // has gone to the town.
        DungeonFloor floor = dungeon.getCurrentFloor();
        waitFor(activity::hasOverlay);
        close("확인");
        assertEquals(artists + 1, state.getResidentArtistCount());
        assertFalse(floor.getNpcs().contains(artist));
    }
}

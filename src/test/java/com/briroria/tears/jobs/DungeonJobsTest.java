package com.briroria.tears.jobs;

import static com.briroria.tears.GameDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;

import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.briroria.tears.GameDriver;
import com.briroria.tears.R;
import com.briroria.tears.TearsMainActivity;
import com.briroria.tears.androidplatform.ui.WebDialogFragment;
import com.briroria.tears.androidplatform.ui.view.BrowserView;
import com.briroria.tears.androidplatform.ui.view.MessageLogView;
import com.briroria.tears.androidplatform.ui.view.TouchInputView;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.entities.Entity;
import com.briroria.tears.engine.object.dungeon.Dungeon;
import com.briroria.tears.engine.object.dungeon.LastShrine;
import com.briroria.tears.engine.object.dungeon.TreasureChest;
import com.briroria.tears.engine.object.dungeon.floor.DungeonFloor;
import com.briroria.tears.engine.object.dungeon.trap.PoisonTrap;
import com.briroria.tears.engine.object.item.EquipableItem;
import com.briroria.tears.engine.object.npc.monster.Bear;
import com.briroria.tears.engine.object.player.PlayerCharacter;
import com.briroria.tears.engine.render.MessageBanner;
import com.briroria.tears.engine.settings.DirectionInput;
import com.briroria.tears.engine.settings.Layout2;
import com.lantafen.geometry.PointF;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.GameServer;

/** The dungeon, combat and the monster list, run from the launcher. */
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
        touch = find(activity.getWindow().getDecorView(), TouchInputView.class);
    }

    /** Taps the tile where a frame draws it (a frame centres the view on the hero; none is drawn here); the hero walks there and acts on what he meets. */
    private void walkTo(PointF tile) {
        PointF pos = Entity.calcuratePositionFromTile(tile);
        float zoom = hero.getCurrentField().getZoom();
        PointF origin = hero.getCurrentField().computeViewOffset(touch.getWidth(), touch.getHeight(), zoom);
        tap(activity, pos.x * zoom + origin.x, pos.y * zoom + origin.y);
        waitForFrames(() -> !DirectionInput.walking);
    }

    /** Walks onto the dungeon from its right; the floor dialog opens, the entry from its end is picked, then 진입. */
    private void enter(Dungeon dungeon, int fromEnd) {
        PointF tile = dungeon.getTileFromPosition();
        hero.setPositionFromTile(new PointF(tile.x + 2, tile.y));
        walkTo(tile);
        waitForFrames(() -> stage(activity) != null);
        List<?> floors = actor(stage(activity).getRoot(), List.class, null);
        floors.setSelectedIndex(floors.getItems().size - 1 - fromEnd);
        actor(stage(activity).getRoot(), TextButton.class, "진입").toggle();
        waitForFrames(() -> hero.getCurrentField() == dungeon && dungeon.getCurrentFloor() != null);
    }

    /** An open tile beside t. */
    private static PointF beside(DungeonFloor floor, PointF t) {
        for (PointF n : new PointF[] {new PointF(t.x + 1, t.y), new PointF(t.x - 1, t.y), new PointF(t.x, t.y + 1), new PointF(t.x, t.y - 1)}) {
            if (floor.isOpen(n) && !n.equals(floor.getExit().getTileFromPosition())) return n;
        }
        throw new AssertionError();
    }

    @After
    public void end() {
        GameDriver.stopGames();
    }

    /** Puts the hero on a free tile with nothing before him, so that the action button opens the menu. */
    private void clearOfObjects(DungeonFloor floor) {
        held(activity, () -> {
            do hero.setPositionFromTile(floor.findFreeTile(100, true)); while (floor.findHitObject(hero) != null);
        });
    }

    @Test
    public void dungeonFloorsGatesTrapChestBossPortalAndShrine() {
        start();
        Dungeon dungeon = game.getWorld().findDungeon("dungeon_of_sorrow");
        enter(dungeon, 0);
        DungeonFloor floor0 = dungeon.getCurrentFloor();
        assertEquals(0, floor0.getFloorIndex());
        floor0.getNpcs().clear(); // its monsters would get in the way

        // walking onto the exit gate goes down, the entrance gate of floor 2 back up
        PointF exit = floor0.getExit().getTileFromPosition();
        hero.setPositionFromTile(beside(floor0, exit));
        walkTo(exit);
        waitForFrames(() -> dungeon.getCurrentFloor().getFloorIndex() == 1);
        hero.setPositionFromTile(dungeon.getCurrentFloor().getEntrance().getTileFromPosition()); // its monsters may have pushed him
        tap(activity, Layout2::actionButtonBounds);
        // the floor is current before the game's tick has put the hero on its exit
        waitForFrames(() -> dungeon.getCurrentFloor() == floor0 && exit.equals(hero.getTileFromPosition()));
        held(activity, () -> floor0.getNpcs().clear()); // refilled on the way back

        // a chest beside: its items are taken through the selection
        TreasureChest chest = new TreasureChest(game, Arrays.asList("힐링포션_특"));
        chest.setPositionFromTile(beside(floor0, hero.getTileFromPosition()));
        floor0.addObject(chest);
        int items = hero.getInventory().getAllItems().size();
        walkTo(chest.getTileFromPosition());
        waitForFrames(() -> activity.hasOverlay());
        click(activity.topOverlay(), activity.getString(R.string.확인));
        assertEquals(items + 1, hero.getInventory().getAllItems().size());
        assertFalse(floor0.containsObject(chest));

        // a trap stepped on poisons
        PoisonTrap trap = new PoisonTrap();
        trap.setPositionFromTile(beside(floor0, hero.getTileFromPosition()));
        floor0.getTrapList().add(trap);
        walkTo(trap.getTileFromPosition());
        // a walk stopped short of the trap is tapped again
        waitForFrames(() -> {
            if (!DirectionInput.walking && !trap.getTileFromPosition().equals(hero.getTileFromPosition())) walkTo(trap.getTileFromPosition());
            return hero.getHitPointIncAdj() < 0;
        });

        // the magic portal leaves for the world; the dialog's portal entry comes back to its tile
        hero.getInventory().checkAndGetScrollForName(activity.getString(R.string.매직포탈스크롤)).setBless(1); // bless() would only lift a curse
        clearOfObjects(floor0);
        PointF portal = hero.getTileFromPosition();
        game.getEvents().registExplored(game, dungeon, 124);
        menu(activity, activity.getString(R.string.던전나가기));
        waitForFrames(() -> hero.getCurrentField() == game.getWorld());
        enter(dungeon, 0);
        assertSame(floor0, dungeon.getCurrentFloor());
        assertEquals(portal, hero.getTileFromPosition());
        clearOfObjects(floor0);
        menu(activity, activity.getString(R.string.던전나가기));
        assertSame(dungeon, hero.getCurrentField());

        // floor 125 keeps its exit locked until the boss dies
        hero.setPositionFromTile(beside(floor0, floor0.getEntrance().getTileFromPosition()));
        walkTo(floor0.getEntrance().getTileFromPosition());
        waitForFrames(() -> hero.getCurrentField() == game.getWorld());
        enter(dungeon, 0);
        DungeonFloor boss = dungeon.getCurrentFloor();
        assertEquals(124, boss.getFloorIndex());
        assertFalse(boss.containsObject(boss.getExit()));
        boss.getNpcs().get(0).setHitPoint(0);
        waitForFrames(() -> activity.hasOverlay());
        click(activity.topOverlay(), activity.getString(R.string.확인));
        assertTrue(boss.containsObject(boss.getExit()));

        // the last shrine is entered straight; a death there is refused and sends the hero out at 1 HP
        LastShrine shrine = (LastShrine) game.getWorld().findDungeon("last_shrine");
        held(activity, () -> {
            hero.setCurrentField(game.getWorld());
            hero.setPositionFromTile(new PointF(12, 53));
        });
        walkTo(shrine.getTileFromPosition());
        waitForFrames(() -> shrine.getCurrentFloor() != null);
        hero.setHitPoint(0);
        waitForFrames(() -> hero.getCurrentField() == game.getWorld());
        assertFalse(hero.isDead());
        String refusal = activity.getString(R.string.마지막보스프로메나를쓰러트리기위해서는티어즈가필요합니다);
        waitForFrames(() -> logged(refusal));
    }

    @Test
    public void combatKillLevelUpAndDeath() throws Exception {
        start();
        Dungeon dungeon = game.getWorld().findDungeon("dungeon_of_sorrow");
        enter(dungeon, 0);
        DungeonFloor floor = dungeon.getCurrentFloor();
        floor.getNpcs().clear();
        // a bear beside the hero: the stick drives him into it, they fight until it dies;
        // the kill pays exp (here a level-up) and what its message names of gold and aether
        hero.gainExperience(GameFormulas.getLevelPrice(2) - 1, game);
        long gold = game.getGold(), aether = hero.getAether();
        Bear bear = new Bear(game);
        bear.init(1);
        bear.setPositionFromTile(beside(floor, hero.getTileFromPosition()));
        floor.addNpc(bear);
        boolean[] hurt = {false};
        // the stick held toward the bear
        walk(activity, () -> Math.atan2(bear.getPosition().y - hero.getPosition().y, bear.getPosition().x - hero.getPosition().x), () -> {
            hurt[0] |= hero.getHitPoint() < hero.getMaxHitPoint() || hero.getLastAttackedFrom() == bear;
            return !floor.getNpcs().contains(bear);
        });
        assertTrue(hurt[0]);
        assertEquals(2, hero.getLevel());
        assertTrue(logged(activity.getString(R.string.레벨이올랐습니다_1_, 2)));
        waitForFrames(() -> activity.hasOverlay());
        click(activity.topOverlay(), activity.getString(R.string.닫기));
        click(activity.topOverlay(), activity.getString(R.string.스테이터스적용));
        String kill = activity.getString(R.string._1_을죽였습니다, bear.getName());
        long paid = game.getGold() - gold;
        assertEquals(paid > 0, logged(kill + " " + activity.getString(R.string._1_의경험치를얻었습니다, 10) + " "
                + activity.getString(R.string._1_의골드를얻었습니다, paid)));
        assertEquals(hero.getAether() > aether, logged(activity.getString(R.string._1_의에테르를얻었습니다, hero.getAether() - aether)));

        // a death with the angel's necklace worn: revived on the world, the necklace used up
        game.setViewport(touch.getWidth(), touch.getHeight()); // the surface's size, which Robolectric never reports
        EquipableItem necklace = (EquipableItem) game.getItemService().newItemWithIdentify("천사의목걸이");
        hero.addItem(game, necklace, false);
        hero.getEquipment().equip(game, hero, necklace, false);
        hero.setHitPoint(0);
        waitForFrames(() -> hero.getCurrentField() == game.getWorld());
        assertEquals(hero.getMaxHitPoint(), hero.getHitPoint(), 0);
        assertFalse(hero.getInventory().getAllItems().contains(necklace));

        // without it: game over, then everything is reset on the world
        enter(dungeon, 0);
        Field display = MessageBanner.class.getDeclaredField("displayTime");
        display.setAccessible(true);
        Object shown = display.get(null);
        display.set(null, 0L);
        try {
            hero.setHitPoint(0);
            // the banner runs on drawn frames; Robolectric's surface gives no canvas, so the frames are drawn here
            Canvas canvas = new Canvas(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
            waitForFrames(() -> {
                for (int i = 0; i < 50; i++) game.getLocation().drawFrame(canvas, 16, 16, game);
                return logged(activity.getString(R.string.모든아이템이파괴되었습니다));
            });
        } finally {
            display.set(null, shown);
        }
        assertSame(game.getWorld(), hero.getCurrentField());
        assertFalse(hero.isDead());
        assertTrue(hero.getInventory().getAllItems().isEmpty());
    }

    /** What the page's JavaScript interface gives (the interfaces are anonymous classes). */
    private static String page(WebView view, String name, String method) throws Exception {
        Object face = shadowOf(view).getJavascriptInterface(name);
        Method m = face.getClass().getMethod(method);
        m.setAccessible(true);
        return (String) m.invoke(face);
    }

    @Test
    public void monsterListFromLauncherAndGameMenu() throws Exception {
        GameServer server = new GameServer(0, new File("stubs/server/monsters.json"));
        String url = System.getProperty("tears.server.url");
        System.setProperty("tears.server.url", server.url());
        try {
            String list = new String(Files.readAllBytes(Paths.get("stubs/server/monsters.json")), StandardCharsets.UTF_8);
            GameDriver driver = new GameDriver();
            Activity launcher = driver.launcher.get();
            click(launcher.getWindow().getDecorView(), launcher.getString(R.string.몬스터도감));
            waitForFrames(() -> launcher.getFragmentManager().findFragmentByTag(WebDialogFragment.class.getName()) != null);
            View dialog = launcher.getFragmentManager().findFragmentByTag(WebDialogFragment.class.getName()).getView();
            assertEquals(list, page(find(dialog, WebView.class), "atClientData", "getList"));

            // from the game menu, over the game, with this game's kill counts
            activity = driver.newHero().get();
            game = game(activity);
            Bear bear = new Bear(game);
            game.getEvents().registDefeated(bear, game);
            menu(activity, activity.getString(R.string.몬스터도감));
            waitForFrames(() -> activity.topOverlay() instanceof BrowserView);
            WebView page = ((BrowserView) activity.topOverlay()).getWebView();
            assertEquals(list, page(page, "atClientData", "getList"));
            assertEquals("{\"" + bear.getId() + "\":1}", page(page, "atClientData", "getBreaks"));
        } finally {
            server.stop();
            System.setProperty("tears.server.url", url == null ? "http://127.0.0.1:9" : url);
        }
        // with the server down (nothing listens at the default address): the error message
        Activity launcher = new GameDriver().launcher.get();
        click(launcher.getWindow().getDecorView(), launcher.getString(R.string.몬스터도감));
        String error = launcher.getString(R.string.서버와통신하는중에오류가발생했습니다);
        waitForFrames(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && error.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    /** Whether the message log holds the text. */
    private boolean logged(String text) {
        MessageLogView log = find(activity.getWindow().getDecorView(), MessageLogView.class);
        for (int i = 0; i < log.getAdapter().getCount(); i++) {
            if (log.getAdapter().getItem(i).toString().contains(text)) return true;
        }
        return false;
    }
}

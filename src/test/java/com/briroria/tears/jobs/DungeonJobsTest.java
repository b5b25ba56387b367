package com.briroria.tears.jobs;

import static com.briroria.tears.GameDriver.click;
import static com.briroria.tears.GameDriver.game;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.briroria.tears.GameDriver;
import com.briroria.tears.R;
import com.briroria.tears.TearsMainActivity;
import com.briroria.tears.androidplatform.ui.GameFragment;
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
import com.lantafen.geometry.RectF2;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameServer;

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
        touch = find(activity.getWindow().getDecorView(), TouchInputView.class);
    }

    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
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
        until(() -> activity.hasOverlay() && GameDriver.find(activity.topOverlay(), label) != null);
        click(activity.topOverlay(), label);
    }

    /** Taps the tile where it is drawn; the hero walks there and acts on what he meets. */
    private void walkTo(PointF tile) {
        PointF pos = Entity.calcuratePositionFromTile(tile);
        float zoom = hero.getCurrentAction().getZoom();
        PointF origin = hero.getCurrentAction().getPosition2();
        tap(pos.x * zoom + origin.x, pos.y * zoom + origin.y);
        until(() -> !DirectionInput.listening);
    }

    /** Walks onto the dungeon from its right; the floor dialog opens, the entry from its end is picked, then 진입. */
    private void enter(Dungeon dungeon, int fromEnd) {
        hero.setPositionFromTile(new PointF(12, 70));
        walkTo(dungeon.getTileFromPosition());
        until(() -> stage() != null);
        List<?> floors = actor(stage().getRoot(), List.class, null);
        floors.setSelectedIndex(floors.getItems().size - 1 - fromEnd);
        actor(stage().getRoot(), TextButton.class, "진입").toggle();
        until(() -> hero.getCurrentAction() == dungeon && dungeon.getCurrentFloor() != null);
    }

    /** An open tile beside t. */
    private static PointF beside(DungeonFloor floor, PointF t) {
        for (PointF n : new PointF[] {new PointF(t.x + 1, t.y), new PointF(t.x - 1, t.y), new PointF(t.x, t.y + 1), new PointF(t.x, t.y - 1)}) {
            if (floor.isOpen(n) && !n.equals(floor.getExit().getTileFromPosition())) return n;
        }
        throw new AssertionError();
    }

    @Test
    public void dungeonFloorsGatesTrapChestBossPortalAndShrine() {
        start();
        Dungeon dungeon = game.getWorld().findDungeon("dungeon_of_sorrow");
        enter(dungeon, 0);
        DungeonFloor floor0 = dungeon.getCurrentFloor();
        assertEquals(0, floor0.getType());
        floor0.getNpcs().clear(); // its monsters would get in the way

        // walking onto the exit gate goes down, the entrance gate of floor 2 back up
        PointF exit = floor0.getExit().getTileFromPosition();
        hero.setPositionFromTile(beside(floor0, exit));
        walkTo(exit);
        until(() -> dungeon.getCurrentFloor().getType() == 1);
        hero.setPositionFromTile(dungeon.getCurrentFloor().getEntrance().getTileFromPosition()); // its monsters may have pushed him
        actionButton();
        until(() -> dungeon.getCurrentFloor() == floor0);
        assertEquals(exit, hero.getTileFromPosition());

        // a chest beside: its items are taken through the selection
        TreasureChest chest = new TreasureChest(game, Arrays.asList("힐링포션_특"));
        chest.setPositionFromTile(beside(floor0, hero.getTileFromPosition()));
        floor0.addObject(chest);
        int items = hero.getInventory().getAllItems().size();
        walkTo(chest.getTileFromPosition());
        until(() -> activity.hasOverlay());
        click(activity.topOverlay(), activity.getString(R.string.확인));
        assertEquals(items + 1, hero.getInventory().getAllItems().size());
        assertFalse(floor0.containsObject(chest));

        // a trap stepped on poisons
        PoisonTrap trap = new PoisonTrap();
        trap.setPositionFromTile(beside(floor0, hero.getTileFromPosition()));
        floor0.getTrapList().add(trap);
        walkTo(trap.getTileFromPosition());
        until(() -> hero.getHitPointIncAdj() < 0);

        // the magic portal leaves for the world; the dialog's portal entry comes back to its tile
        hero.getInventory().checkAndGetScrollForName(activity.getString(R.string.매직포탈스크롤)).bless();
        PointF portal = hero.getTileFromPosition();
        game.getEvents().registExplored(game, dungeon, 124);
        menu(activity.getString(R.string.던전나가기));
        until(() -> hero.getCurrentAction() == game.getWorld());
        enter(dungeon, 0);
        assertSame(floor0, dungeon.getCurrentFloor());
        assertEquals(portal, hero.getTileFromPosition());
        menu(activity.getString(R.string.던전나가기));
        assertSame(dungeon, hero.getCurrentAction());

        // floor 125 keeps its exit locked until the boss dies
        hero.setPositionFromTile(beside(floor0, floor0.getEntrance().getTileFromPosition()));
        walkTo(floor0.getEntrance().getTileFromPosition());
        until(() -> hero.getCurrentAction() == game.getWorld());
        enter(dungeon, 0);
        DungeonFloor boss = dungeon.getCurrentFloor();
        assertEquals(124, boss.getType());
        assertFalse(boss.containsObject(boss.getExit()));
        boss.getNpcs().get(0).setHitPoint(0);
        until(() -> activity.hasOverlay());
        click(activity.topOverlay(), activity.getString(R.string.확인));
        assertTrue(boss.containsObject(boss.getExit()));

        // the last shrine is entered straight; a death there is refused and sends the hero out at 1 HP
        hero.setCurrentAction(game.getWorld());
        LastShrine shrine = (LastShrine) game.getWorld().findDungeon("last_shrine");
        hero.setPositionFromTile(new PointF(12, 53));
        walkTo(shrine.getTileFromPosition());
        until(() -> shrine.getCurrentFloor() != null);
        hero.setHitPoint(0);
        until(() -> hero.getCurrentAction() == game.getWorld());
        assertFalse(hero.isDead());
        String refusal = activity.getString(R.string.마지막보스프로메나를쓰러트리기위해서는티어즈가필요합니다);
        until(() -> logged(refusal));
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
        long gold = game.getElapsedTime(), aether = hero.getAether();
        Bear bear = new Bear(game);
        bear.init(1);
        bear.setPositionFromTile(beside(floor, hero.getTileFromPosition()));
        floor.addNpc(bear);
        boolean[] hurt = {false};
        RectF2 stick = Layout2.panelRect(touch.getWidth(), touch.getHeight());
        touch(MotionEvent.ACTION_DOWN, stick.centerX(), stick.centerY());
        until(() -> {
            // the stick held toward the bear
            double a = Math.atan2(bear.getPosition().y - hero.getPosition().y, bear.getPosition().x - hero.getPosition().x);
            touch(MotionEvent.ACTION_MOVE, stick.centerX() + 10 * (float) Math.cos(a), stick.centerY() + 10 * (float) Math.sin(a));
            hurt[0] |= hero.getHitPoint() < hero.getMaxHitPoint() || hero.getLastAttackedFrom() == bear;
            return !floor.getNpcs().contains(bear);
        });
        touch(MotionEvent.ACTION_UP, stick.centerX(), stick.centerY());
        assertTrue(hurt[0]);
        assertEquals(2, hero.getLevel());
        assertTrue(logged(activity.getString(R.string.레벨이올랐습니다_1_, 2)));
        until(() -> activity.hasOverlay());
        click(activity.topOverlay(), activity.getString(R.string.닫기));
        click(activity.topOverlay(), activity.getString(R.string.스테이터스적용));
        String kill = activity.getString(R.string._1_을죽였습니다, bear.getName());
        long paid = game.getElapsedTime() - gold;
        assertEquals(paid > 0, logged(kill + " " + activity.getString(R.string._1_의경험치를얻었습니다, 10) + " "
                + activity.getString(R.string._1_의골드를얻었습니다, paid)));
        assertEquals(hero.getAether() > aether, logged(activity.getString(R.string._1_의에테르를얻었습니다, hero.getAether() - aether)));

        // a death with the angel's necklace worn: revived on the world, the necklace used up
        game.setViewport(touch.getWidth(), touch.getHeight()); // the surface's size, which Robolectric never reports
        EquipableItem necklace = (EquipableItem) game.getItemService().newItemWithIdentify("천사의목걸이");
        hero.addItem(game, necklace, false);
        hero.getEquipment().equip(game, hero, necklace, false);
        hero.setHitPoint(0);
        until(() -> hero.getCurrentAction() == game.getWorld());
        assertEquals(hero.getMaxHitPoint(), hero.getHitPoint(), 0);
        assertFalse(hero.getInventory().getAllItems().contains(necklace));

        // without it: game over, then everything is reset on the world
        enter(dungeon, 0);
        Field display = MessageBanner.class.getDeclaredField("displayTime");
        display.setAccessible(true);
        display.set(null, 0L);
        hero.setHitPoint(0);
        // the banner runs on drawn frames; Robolectric's surface gives no canvas, so the frames are drawn here
        Canvas canvas = new Canvas(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        until(() -> {
            for (int i = 0; i < 50; i++) game.getLocation().draw2(canvas, 16, 16, game);
            return logged(activity.getString(R.string.모든아이템이파괴되었습니다));
        });
        assertSame(game.getWorld(), hero.getCurrentAction());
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
            until(() -> launcher.getFragmentManager().findFragmentByTag(WebDialogFragment.class.getName()) != null);
            View dialog = launcher.getFragmentManager().findFragmentByTag(WebDialogFragment.class.getName()).getView();
            assertEquals(list, page(find(dialog, WebView.class), "atClientData", "getList"));

            // from the game menu, over the game, with this game's kill counts
            activity = driver.newHero().get();
            game = game(activity);
            touch = find(activity.getWindow().getDecorView(), TouchInputView.class);
            Bear bear = new Bear(game);
            game.getEvents().registDefeated(bear, game);
            menu(activity.getString(R.string.몬스터도감));
            until(() -> activity.topOverlay() instanceof BrowserView);
            WebView page = ((BrowserView) activity.topOverlay()).getWebView();
            assertEquals(list, page(page, "atClientData", "getList"));
            assertEquals("{\"" + bear.getId() + "\":1}", page(page, "atClientData", "getBreaks"));
        } finally {
            server.stop();
            System.setProperty("tears.server.url", url == null ? "http://127.0.0.1:9" : url);
        }
    }

    private static <T extends Actor> T actor(Group group, Class<T> type, String text) {
        for (Actor a : group.getChildren()) {
            if (type.isInstance(a) && (text == null || text.equals(((TextButton) a).getText().toString()))) return type.cast(a);
            T found = a instanceof Group ? actor((Group) a, type, text) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** Whether the message log holds the text. */
    private boolean logged(String text) {
        MessageLogView log = find(activity.getWindow().getDecorView(), MessageLogView.class);
        for (int i = 0; i < log.getAdapter().getCount(); i++) {
            if (log.getAdapter().getItem(i).toString().contains(text)) return true;
        }
        return false;
    }

    /** Lets the game's timers run and the main looper's clock go on (the libGDX frames) until done. */
    private static void until(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertTrue(done.getAsBoolean());
    }

    private Stage stage() {
        GameFragment fragment = (GameFragment) activity.getSupportFragmentManager().findFragmentByTag(GameFragment.class.getName());
        for (InputProcessor p : fragment.getGame().getInputMultiplexer().getProcessors()) {
            if (p instanceof Stage && ((Stage) p).getActors().size > 0) return (Stage) p;
        }
        return null;
    }
}

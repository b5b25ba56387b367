package com.briroria.tears.engine.object.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briroria.tears.AssetBitmapCache;
import com.briroria.tears.app.AppEnvironment;
import com.briroria.tears.engine.DialogHost;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.npc.monster.DestroyerType1;
import com.briroria.tears.engine.object.town.AreaExpansion;
import com.briroria.tears.engine.object.town.EngineerSchool;
import com.briroria.tears.engine.object.town.Inn;
import com.briroria.tears.engine.object.town.MagicalShop;
import com.briroria.tears.engine.object.town.Market;
import com.briroria.tears.engine.object.town.Town;
import com.briroria.tears.engine.object.town.TownState;
import com.briroria.tears.engine.object.town.UserBuilding;
import com.briroria.tears.engine.entities.Entity;
import com.briroria.tears.engine.SaveData;
import com.lantafen.geometry.PointF;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Building, town level, defence, and the inn, market, school and magical shop. */
@RunWith(RobolectricTestRunner.class)
public class TownTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Log of dialog calls in call order; tests read the last entry to see the latest message.
     */
    private final List<String> shown = new ArrayList<String>();
    private GameSession game;
    private Town town;
    private TownState state;

    @Before
    public void setUp() {
        AppEnvironment.initEnvironment(RuntimeEnvironment.getApplication());
        game = new GameSession(tmp.getRoot(), "login", 1, new AssetBitmapCache(RuntimeEnvironment.getApplication()), null);
        game.getMenuController().setDialogHost((DialogHost) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {DialogHost.class}, (p, m, a) -> {
                    // showDialog* methods log their second argument and all other methods their
                    // first.
                    shown.add(m.getName() + " " + (m.getName().startsWith("showDialog") ? a[1] : a[0]));
                    // Accepts each choice by running the Runnable in its third argument.
                    if (m.getName().equals("showChoice")) ((Runnable) a[2]).run();
                    return null;
                }));
        game.start(null, null);
        town = game.getTown();
        state = town.getTownState();
    }

    /**
     * Puts the player in the town, then hit-tests a bare Entity placed on the tile; a miss gives
     * null, which the cast lets through.
     */
    private UserBuilding at(int x, int y) {
        game.getPlayer().setCurrentField(town);
        Entity tile = new Entity();
        tile.setPositionFromTile(new PointF(x, y));
        return (UserBuilding) town.findHitObject(tile);
    }

    private void act(UserBuilding building, int index) {
        // Runs the action at the given index of the building's action list.
        building.getActions(game).get(index).getAction().run();
    }

    @Test
    public void buildingPaysItsCostsAndRespectsTheCap() {
        // The inn costs 5 gold (12 becomes 7) and the one resident girl (1 becomes 0).
        game.setGold(12);
        assertEquals(1, state.getResidentGirlCount());
        assertTrue(Inn.BUILDABLE.canBuild(town, state, game.getPlayer()));
        town.placeTownObject(Inn.BUILDABLE, new PointF(2, 0));
        assertEquals(7, game.getGold());
        assertEquals(0, state.getResidentGirlCount());
        assertEquals(1, town.countBuildings(Inn.class));
        assertTrue(at(2, 0) instanceof Inn);
        // With the girl back, a second inn still can't be built, because one already stands.
        state.increaseResidentGirl();
        assertFalse(Inn.BUILDABLE.canBuild(town, state, game.getPlayer()));
    }

    @Test
    public void townLevelRisesUpToTheWidthUntilTheAreaIsExpanded() {
        // The town starts at level 1, so two upgrades reach 3, which equals its width of 3.
        town.askUpgradeLevel();
        town.askUpgradeLevel();
        assertEquals(3, town.getTownLevel());
        // A third upgrade is refused, and the last message asks for the area to be expanded
        // (영역을확장).
        town.askUpgradeLevel();
        assertEquals(3, town.getTownLevel());
        assertTrue(shown.get(shown.size() - 1).contains("영역을확장"));
        // Expansion widens the town from 3 to 5 tiles, after which level 4 is allowed.
        town.placeTownObject(new AreaExpansion(game), new PointF(0, 0));
        assertEquals(5, town.getTileWidth());
        town.askUpgradeLevel();
        assertEquals(4, town.getTownLevel());
    }

    @Test
    public void attackersLowerTheDefenceAndShrinkTheTownAtZero() {
        TownWorld world = game.getWorld();
        // Expanding and levelling first makes room for the shrink checked later.
        town.placeTownObject(new AreaExpansion(game), new PointF(0, 0));
        town.levelUp();
        DestroyerType1 attacker = new DestroyerType1(game);
        attacker.init(10);
        attacker.setPosition(town.getPosition());
        float before = town.getDefencePoint();
        // An attacker that reaches the town takes 30% of its own HP off the defence and spends all
        // of its HP doing so.
        float damage = attacker.getHitPoint() * 0.3f;
        world.addCreature(attacker);
        world.updateFrame(1, 16);
        assertEquals(before - damage, town.getDefencePoint(), 0.01f);
        assertEquals(0f, attacker.getHitPoint(), 0f);

        DestroyerType1 second = new DestroyerType1(game);
        second.init(10);
        second.setPosition(town.getPosition());
        // A defence of 1 can't hold the second attacker; at 0 the town shrinks back to width 3 and
        // level 1.
        town.setDefencePoint(1);
        world.addCreature(second);
        world.updateFrame(1, 16);
        assertEquals(3, town.getTileWidth());
        assertEquals(1, town.getTownLevel());
    }

    @Test
    public void aWonDefencePaysItsReward() {
        DestroyerType1 attacker = new DestroyerType1(game);
        long gold = game.getGold();
        long aether = game.getPlayer().getAether();
        int items = game.getPlayer().getInventory().getAllItems().size();
        // A win at level 1 pays 1 gold and 1 aether and records level 1 as defended.
        new TownDefense(game, game.getWorld()).rewardDefense(game, attacker);
        assertEquals(gold + 1, game.getGold());
        assertEquals(aether + 1, game.getPlayer().getAether());
        assertEquals(1, game.getEvents().getDefendedTownLevel());
        for (int i = 0; i < 15; i++) town.levelUp(); // from level 16 a win always pays an item
        new TownDefense(game, game.getWorld()).rewardDefense(game, attacker);
        // At level 16 the win also adds one item to the inventory.
        assertEquals(items + 1, game.getPlayer().getInventory().getAllItems().size());
    }

    @Test
    public void innRestsForTwoGold() {
        town.placeTownObject(Inn.BUILDABLE, new PointF(2, 0));
        UserBuilding inn = at(2, 0);
        game.getPlayer().setHitPoint(1);
        // 1 gold is not enough for the inn, so HP stays at 1.
        game.setGold(1);
        act(inn, 0);
        assertEquals(1f, game.getPlayer().getHitPoint(), 0f);
        // With 2 gold the rest takes both coins and restores full HP.
        game.setGold(2);
        act(inn, 0);
        assertEquals(0, game.getGold());
        assertEquals(game.getPlayer().getMaxHitPoint(), game.getPlayer().getHitPoint(), 0f);
    }

    @Test
    public void marketTaxGrowsAMinuteAGoldUpToThirty() throws Exception {
        // A spinebasher and a merchant are added before the market is built.
        state.increaseResidentSpinebasher();
        state.increaseResidentMerchant();
        game.setGold(10);
        town.placeTownObject(Market.BUILDABLE, new PointF(2, 0));
        UserBuilding market = at(2, 0);
        // Gold reads 0 after the first collection.
        act(market, 0);
        assertEquals(0, game.getGold());
        // The private collection time is set back 45 minutes; 45 minutes at one gold each would be
        // 45, but the pay stops at 30.
        Field time = Market.class.getDeclaredField("taxCollectTime");
        time.setAccessible(true);
        time.setLong(market, System.currentTimeMillis() - 45 * 60 * 1000L);
        act(market, 0);
        assertEquals(30, game.getGold());
        // Collecting again at once pays nothing, because the collection time was just reset.
        act(market, 0);
        assertEquals(30, game.getGold());
    }

    @Test
    public void schoolTurnsASpinebasherIntoAnEngineerOrACrock() {
        // Four engineers are added before the school is built; by its first action the engineer
        // and crock counts add up to 0, so nothing comes out without a spinebasher.
        for (int i = 0; i < 4; i++) state.increaseResidentEngineer();
        town.placeTownObject(EngineerSchool.BUILDABLE, new PointF(2, 0));
        UserBuilding school = at(2, 0);
        act(school, 0);
        assertEquals(0, state.getResidentEngineerCount() + state.getResidentCrockCount());
        // With one spinebasher, the action uses it up and gives either one engineer or one crock.
        state.increaseResidentSpinebasher();
        act(school, 0);
        assertEquals(0, state.getResidentSpinebasherCount());
        assertEquals(1, state.getResidentEngineerCount() + state.getResidentCrockCount());
    }

    @Test
    public void aRestoredMagicalShopHasGoods() throws Exception {
        town.placeTownObject(MagicalShop.BUILDABLE, new PointF(2, 0));
        // Round-trips the town's save data through Java serialization and loads it back into the
        // same town.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(town.toSaveData());
        town.loadFromSaveData((SaveData) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject());
        act(at(2, 0), 0);
        // After the restore, the shop's first action still opens an options dialog, meaning it has
        // goods.
        assertTrue(shown.get(shown.size() - 1).startsWith("showOptions"));
    }
}

/*
 * Exercises game rules on a GameSession whose clock is the clock field and whose town reports no
 * buildings. The rules covered are facing-based damage, pushes against walls, level prices, timed
 * adjusts, a quad tree, active skills, traps and armour wear. Tests move time by changing clock,
 * so time-based rules are checked to the millisecond. Layout2 tile sizes and the static
 * DirectionInput are reset before each test, since both are shared state that would otherwise
 * carry over. TrapField is a field that reports whatever trap it is given, which lets trap tests
 * choose the trap under the player.
 */
package com.briroria.tears.engine.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.briroria.tears.AssetBitmapCache;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.entities.Entity;
import com.briroria.tears.engine.entities.QuadTree;
import com.briroria.tears.engine.movement.SteeredMovement;
import com.briroria.tears.engine.object.dungeon.trap.SpeedDownTrap;
import com.briroria.tears.engine.object.dungeon.trap.Trap;
import com.briroria.tears.engine.object.item.protector.Armor;
import com.briroria.tears.engine.object.player.PlayerCharacter;
import com.briroria.tears.engine.object.player.PlayerTemporaryAdjusts;
import com.briroria.tears.engine.object.player.skill.ActiveSkill;
import com.briroria.tears.engine.object.player.skill.Skills;
import com.briroria.tears.engine.object.town.Building;
import com.briroria.tears.engine.object.town.Town;
import com.briroria.tears.engine.settings.DirectionInput;
import com.briroria.tears.engine.settings.Layout2;
import com.lantafen.geometry.PointF;
import com.lantafen.geometry.RectF2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Damage, level-up, timed adjusts, the skill button, traps and equipment wear. */
@RunWith(RobolectricTestRunner.class)
public class FieldRulesTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The session's now() returns this value, so tests advance time by adding to it.
     */
    private long clock = 100000;
    private GameSession game;
    private PlayerCharacter player;

    /** A field whose player stands on {@link #trap}; records the trap it is told to remove. */
    static class TrapField extends EmptyObject {
        /**
         * trap is what getTrap reports under the player; removed records the last trap passed to
         * removeTrap, and null means none was removed.
         */
        Trap trap, removed;
        TrapField(GameSession game) { super(game); }
        @Override public Trap getTrap(Entity object) { return trap; }
        @Override public void removeTrap(Trap trap) { removed = trap; }
    }

    @Before
    public void setUp() {
        Message.instance().initContext(RuntimeEnvironment.getApplication());
        // With tiles of 20, tile x 10 begins at world x 200, which is the wall in the push test.
        Layout2.halfTileSize = 20;
        Layout2.tileSize = 20;
        // DirectionInput holds static input flags; resetting it stops a pressed skill from leaking
        // between tests.
        DirectionInput.reset();
        game = new GameSession(tmp.getRoot(), "t", 1, new AssetBitmapCache(RuntimeEnvironment.getApplication()), null) {
            private Town town;
            // Every timed rule reads this clock instead of the system time.
            @Override public long now() { return clock; }
            @Override public Town getTown() {
                // The town is made once, on the first call, and reports zero buildings of any
                // class, so no building bonus changes the results.
                if (town == null) town = new Town("town0", this) {
                    @Override public int countBuildings(Class<? extends Building> c) { return 0; }
                };
                return town;
            }
        };
        player = game.getPlayer();
    }

    @Test
    public void damageDependsOnFacing() {
        PlayerCharacter target = new PlayerCharacter(game);
        // The attacker stands at the origin facing degree 0, towards the target at x 100.
        player.setPosition(new PointF(0, 0));
        player.setDegree(0);
        target.setPosition(new PointF(100, 0));
        float atk = player.getAttackPoint(), def = target.getDefencePoint();
        assertTrue(atk > 0 && def > 0);
        // side-on: attacker score +0.5, defender score -0.5
        target.setDegree(Math.PI / 2);
        assertEquals(atk * 1.5f * 100f / (def * 0.5f + 100f), player.getAttackDemage(target), 1e-3);
        // back turned: the defence counts for nothing and the attack doubles
        target.setDegree(0);
        // The target faces away along +x, so the damage is exactly twice the attack.
        assertEquals(atk * 2, player.getAttackDemage(target), 1e-3);
        // facing the attacker head-on: immune
        target.setPosition(new PointF(-100, 0));
        assertEquals(Battler.ATTACK_DAMAGE_DEFINE_IGNORE_FRONT, player.getAttackDemage(target), 0);
    }

    @Test
    public void aStraightPushCoversItsDistanceAndEndsAtAWall() {
        GameField field = new EmptyObject(game) {
            // Tiles are walkable for x from 0 to 9 and any y of 0 or more; with tiles of 20 that
            // puts a wall at world x 200.
            @Override public boolean isWalkableTile(PointF tile) { return tile.x >= 0 && tile.x < 10 && tile.y >= 0; }
        };
        float speed = player.getSpeed();
        assertTrue(speed > 0);
        for (float distance : new float[] {40, 500}) {
            player.setPosition(new PointF(100, 100));
            // pushed away from a foe on its left, so straight to the right
            SteeredMovement push = SteeredMovement.towardPosition(player, field, new PointF(80, 100), distance, true, false, null);
            // Updates are capped at 200 so that a push which never finishes fails the assertion
            // instead of looping forever.
            for (int i = 0; i < 200 && !push.isFinished(); i++) push.update();
            assertTrue(push.isFinished());
            assertEquals(100, player.getPosition().y, 0);
            // A push of 40 from x 100 ends near 140, within one step of speed.
            if (distance == 40) assertEquals(140, player.getPosition().x, speed);
            else assertTrue(player.getPosition().x > 200 - 2 * speed - player.getRadius() && player.getBounds().right < 200);
        }
    }

    @Test
    public void levelUpNeedsTheLevelPriceAndGrantsPoints() {
        // Species 1 is used so that level-up grants fixed points.
        player.setSpecies(1); // species 0 rolls extra points
        int status = player.getStatusPoint(), skill = player.getSkills().getUsableSkillPoint();
        // Level 2 costs 10 exp, so 9 fails and 1 more succeeds. The level-up leaves 0 exp and
        // grants 2 status points and 1 skill point.
        assertFalse(player.gainExperience(9, game)); // level 2 costs 10
        assertTrue(player.gainExperience(1, game));
        assertEquals(2, player.getLevel());
        assertEquals(0, player.getExp());
        assertEquals(status + 2, player.getStatusPoint());
        assertEquals(skill + 1, player.getSkills().getUsableSkillPoint());
        assertFalse(player.gainExperience(29, game)); // level 3 costs 3 * 5 * 2
        assertTrue(player.gainExperience(1, game));
        // At the maximum level, even Long.MAX_VALUE exp brings no level-up, and the level does not
        // change.
        player.setLevel(Layout2.maxPlayerLevel);
        assertFalse(player.gainExperience(Long.MAX_VALUE, game));
        assertEquals(Layout2.maxPlayerLevel, player.getLevel());
    }

    @Test
    public void timedAdjustsAverageAndExpire() {
        PlayerTemporaryAdjusts adj = new PlayerTemporaryAdjusts(game);
        assertEquals(1f, adj.getAttackPoint(), 0);
        // Starts 2x for 4000 ms at t 100000; after 1000 ms, 3000 ms remain.
        adj.applyAttackPoint(4000, 2f, false);
        clock += 1000; // 3000 left
        // A second attack adjust averages with the first. The factor becomes (2 + 1) / 2 = 1.5 and
        // the remaining time (3000 + 5000) / 2 = 4000.
        adj.applyAttackPoint(5000, 1f, false);
        assertEquals(1.5f, adj.getAttackPoint(), 0);
        assertEquals(4000, adj.getAttackPointRemainTime());
        clock += 4000;
        // The adjust still holds at exactly its end time and ends one millisecond later.
        assertEquals(1.5f, adj.getAttackPoint(), 0); // still on at toTime
        clock += 1;
        assertEquals(1f, adj.getAttackPoint(), 0);
        assertEquals(0, adj.getAttackPointRemainTime());
        adj.applyHiding(1000, 2f);
        adj.applyHiding(1000, 3f);
        assertEquals(3f, adj.getHiding(), 0); // hiding replaces, never averages
        adj.applyAttackPoint(1000, 2f, false);
        clock += 60000; // long over, and not read since
        // The earlier adjust expired without being read, so this one starts fresh with the full
        // 5000 ms instead of averaging with the stale one.
        adj.applyAttackPoint(5000, 2f, false);
        assertEquals(5000, adj.getAttackPointRemainTime());
    }

    @Test
    public void anEntityOnACentreLineMeetsItsNeighboursInTheQuadrants() {
        // Root bounds are 400 by 400, so the vertical split between quadrants lies at x 200.
        QuadTree<Entity> tree = new QuadTree<Entity>(new RectF2(0, 0, 400, 400), 0, 10, 6);
        Entity near = null;
        for (int i = 0; i < 7; i++) { // one more than a node holds, so the root splits
            near = new Entity();
            // Seven entities at x 40 to 160 on y 100; the last, at x 160, is kept as near.
            near.setPosition(new PointF(40 + 20 * i, 100));
            tree.insert(near);
        }
        Entity onLine = new Entity();
        // onLine sits next to the x 200 split, yet its query must still return the entity at x
        // 160.
        onLine.setPosition(new PointF(190, 100));
        tree.insert(onLine);
        assertTrue(tree.query(onLine).contains(near));
    }

    private boolean pressSkill(GameField field, float mp) {
        // Sets the magic points, presses the skill and runs one frame; a drop in magic points
        // means the skill fired.
        player.setMagicPoint(mp);
        DirectionInput.skillPressed = true; // the bottom panel, which shows the skill button
        field.updateFrame(0, 0);
        return player.getMagicPoint() < mp;
    }

    @Test
    public void activeSkillNeedsLevelMagicPointsAndCooldown() {
        GameField field = player.getCurrentField();
        ActiveSkill hiding = player.getSkills().hiding; // costs 620, cools 10 s at level 1
        player.getSkills().equip(hiding);
        player.setMaxMagicPoint(1000);
        // The hiding skill at level 0 never fires, whatever the magic points.
        assertFalse(pressSkill(field, 1000));
        hiding.currentLevel = 1;
        // A cost of 620 needs more than 620 magic points: 620 fails and 621 fires, giving a hiding
        // factor of 1.5.
        assertFalse(pressSkill(field, 620));
        assertTrue(pressSkill(field, 621));
        assertEquals(1.5f, player.getTemporaryStateAdjs().getHiding(), 0);
        // The cooldown is 10000 ms: at 9999 ms the skill is refused, and at 10000 ms it fires
        // again.
        clock += 9999;
        assertFalse(pressSkill(field, 1000));
        clock += 1;
        assertTrue(pressSkill(field, 1000));
    }

    private Trap stepOn(TrapField field) {
        // A first frame with no trap ends any earlier stay. The second frame, with a new
        // SpeedDownTrap, counts as stepping onto it.
        field.trap = null;
        field.removed = null;
        field.updateFrame(0, 0);
        field.trap = new SpeedDownTrap();
        field.updateFrame(0, 0);
        return field.trap;
    }

    @Test
    public void trapsAreDissolvedEvadedOrFireOncePerStay() {
        TrapField field = new TrapField(game);
        player.setCurrentField(field);
        Skills skills = player.getSkills();
        // Dissolution level 10 always succeeds: the trap is removed and never fires.
        skills.trapDissolution.currentLevel = 10; // roll 0..9 below 10
        Trap trap = stepOn(field);
        assertSame(trap, field.removed);
        assertFalse(trap.isActivated());
        skills.trapDissolution.currentLevel = 0;
        // Evasion level 5 gives a threshold of 10, so the trap is dodged; it is not removed, and
        // it does not fire.
        skills.trapEvation.currentLevel = 5; // roll 0..9 below 5 * 2
        trap = stepOn(field);
        assertNull(field.removed);
        assertFalse(trap.isActivated());
        skills.trapEvation.currentLevel = 0;
        trap = stepOn(field);
        assertTrue(trap.isActivated());
        // drawn in its own colour (SpeedDownTrap's), not a colour shared by every trap
        int[] color = new int[1];
        // The trap's colour is taken from the paint of its drawRoundRect call and compared with
        // the SpeedDownTrap value.
        trap.setPosition(new PointF(20, 20));
        trap.draw(new android.graphics.Canvas() {
            @Override public void drawRoundRect(android.graphics.RectF r, float rx, float ry, android.graphics.Paint p) { color[0] = p.getColor(); }
        });
        assertEquals(0x44000022, color[0]);
        // The fired SpeedDownTrap halves the player's speed.
        assertEquals(0.5f, player.getSpeedAdj(), 0);
        // A new trap under a player who never left does not fire, because a trap fires only once
        // per stay.
        field.trap = new SpeedDownTrap(); // still standing there
        field.updateFrame(0, 0);
        assertFalse(field.trap.isActivated());
    }

    private void hit(Battler foe, float share) {
        // Each hit starts from full hit points, so a share of the maximum stays within the hit
        // points and the hero survives.
        player.cureHitPointAll();
        player.onAttacked(foe, player.getMaxHitPoint() * share, game);
    }

    @Test
    public void armorWearsAndBreaks() {
        PlayerCharacter foe = new PlayerCharacter(game); // breaker ratio 1
        game.setViewport(800, 480); // a broken item flashes the screen border
        Armor armor = new Armor();
        armor.setName("armor");
        // With durability 2 and solidity 0.5, only hits above half the maximum hit points wear the
        // armour, and two such wears break it.
        armor.setDurability(2);
        armor.setSolidity(0.5f);
        player.getInventory().put(armor);
        player.getEquipment().equip(game, player, armor);
        // Hits of 0.4 of the maximum stay under the 0.5 solidity, so they cause no wear.
        for (int i = 0; i < 50; i++) hit(foe, 0.4f); // solid enough for a hit of 0.4 max HP
        // At level 10 equipmentExpert stops all wear, so even hits of 0.6 leave the damage at 0.
        player.getSkills().equipmentExpert.currentLevel = 10; // the roll 10..10 never passes
        for (int i = 0; i < 50; i++) hit(foe, 0.6f);
        assertEquals(0, armor.getDamaged());
        player.getSkills().equipmentExpert.currentLevel = 0;
        // Hits continue, up to 100 of them, until the armour comes off. It breaks after 2 wears
        // and leaves both the equipment and the inventory.
        for (int i = 0; i < 100 && player.getEquipment().getArmor() != null; i++) hit(foe, 0.6f);
        assertEquals(2, armor.getDamaged());
        assertNull(player.getEquipment().getArmor());
        assertFalse(player.getInventory().getArmors().getList().contains(armor));
    }
}

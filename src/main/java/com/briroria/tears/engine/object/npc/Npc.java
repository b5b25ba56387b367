/*
 * Abstract base for computer-driven battlers. It picks and caches a target, turns toward it and
 * then moves, sets itself up from a level, and rolls rewards when defeated. getApproachIntent
 * chooses the target and approachTo steers toward it. The per-tick behavior and defeat handling
 * are left to subclasses through onMove and onDefeated.
 */
package com.briroria.tears.engine.object.npc;

import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.lantafen.menu.Handler;
import com.lantafen.tool.Checks;
import com.lantafen.tool.RandomUtil;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.dungeon.floor.DungeonFloor;
import com.briroria.tears.engine.object.item.Item;
import com.briroria.tears.engine.settings.Layout2;

import java.util.List;

public abstract class Npc extends Battler {
    public static final int APPROACH_TYPE_NO_APPROACH = 0;
    public static final int APPROACH_TYPE_TO_PLAYER_PARTY = 1;
    public static final int APPROACH_TYPE_TO_DAMAGED_MONSTER_AND_PLAYER_PARTY = 2;

    /**
     * The cached target is cleared when it dies, hides, moves out of range, or
     * clearCurrentApproachIntent is called.
     */
    private Battler approachIntentTo;

    public Npc(GameSession game) {
        super(game);
    }

    public void clearCurrentApproachIntent() {
        this.approachIntentTo = null;
    }

    /**
     * An empty or null list returns at once and opens no menu.
     */
    protected void asyncDropItem(final GameSession game, final List<Item> items) {
        if (Checks.isEmpty(items)) {
            return;
        }

        // Each pick hands the item to the player and removes it from the very list passed in, so
        // the caller's list shrinks as items are taken.
        game.getMenuController().showSelection(items.toArray(), true, new Handler<Object, Object>() {
            @Override
            public void handle(Object obj) {
                Item selected = (Item) obj;
                game.getPlayer().obtainItem(game, selected);

                items.remove(selected);
            }
        });
    }

    /**
     * Keeps the cached target unless it is dead, hiding, or more than 5 tiles away.
     * Otherwise it picks the nearest living, visible battler with a position, excluding itself.
     */
    public Battler getApproachIntent(DungeonFloor floor, List<Battler> battlers) {
        if ((this.approachIntentTo != null) &&
                (this.approachIntentTo.isDead() || this.approachIntentTo.isHiding())) {
            this.approachIntentTo = null;
        }

        // The range limit is 5 tiles, measured as straight-line distance between the two
        // positions.
        if ((this.approachIntentTo != null) &&
                GeoMath.distance(this.approachIntentTo.getPosition(), this.getPosition()) > Layout2.tileSize * 5) {
            this.approachIntentTo = null;
        }

        if (this.approachIntentTo != null) {
            return this.approachIntentTo;
        }

        Battler minDistanceBattler = null;
        // An empty list, or one with only excluded battlers, leaves minDistanceBattler null and
        // returns null.
        float minDistance = Float.MAX_VALUE;
        for (Battler battler : battlers) {
            if (battler == this) {
                continue;
            }
            PointF position = battler.getPosition();
            if (battler.isDead() || battler.isHiding() || position == null) {
                continue;
            }
            float distance = GeoMath.distance(position, this.getPosition());
            if (distance < minDistance) {
                minDistance = distance;
                minDistanceBattler = battler;
            }
        }
        if (minDistanceBattler == null) {
            return null;
        }

        // The nearest battler is cached only when this NPC is outside any room (-1) or in the
        // target's room. Otherwise the method returns the still-null cache, so targets in other
        // rooms are ignored.
        int thisTileNum = floor.roomIndexAt(this.getTileFromPosition());
        int targetTileNum = floor.roomIndexAt(minDistanceBattler.getTileFromPosition());

        if ((thisTileNum == -1) || (thisTileNum == targetTileNum)) {
            this.approachIntentTo = minDistanceBattler;
        }
        return this.approachIntentTo;
    }

    public abstract int getApproachType();

    public abstract String getName();

    public void init(int level) {
        // Gives a random facing from -3.14 to 3.14 radians in 0.01 steps.
        this.setDegree((float) RandomUtil.randomIntBetween(-314, 314) / 100.0f);
        this.setLevel(level);
        this.setSpeed(GameFormulas.getDefaultSpeed());
        this.setMaxHitPoint(GameFormulas.getNpcMaxHitPoint(level));

        // Healing comes after the max is set, so the NPC starts at full hit points.
        this.cureHitPointAll();
    }

    /**
     * Passed to moveToward; subclasses can override it to loosen the tile limit.
     */
    protected boolean isMovableTileOnly() {
        return true;
    }

    public abstract void onDefeated(GameField field, GameSession game);

    /**
     * Each call does one step: either turns or moves, never both. A null target does nothing.
     */
    protected void approachTo(GameField field, Battler approach, float stopDistance) {
        if (approach != null) {
            PointF pos1 = this.getPosition();
            PointF pos2 = approach.getPosition();
            double rotateAmount = this.getRotateAmount();
            double approachDegree = Math.atan2(pos2.y - pos1.y, pos2.x - pos1.x);
            // With the default step of 0.01, the NPC turns until its facing is within 0.02 radians
            // of the target direction, then walks.
            if (Math.abs(approachDegree - this.getDegree()) > (2.0f * rotateAmount)) {
                // Turns clockwise when that is under half a turn away, otherwise
                // counter-clockwise.
                if (this.getRotateNeededCW(approachDegree) < Math.PI) {
                    this.rotateDegreeCW(rotateAmount);
                } else {
                    this.rotateDegreeCCW(rotateAmount);
                }
            } else {
                if (GeoMath.distance(pos1, pos2) > stopDistance) {
                    // The NPC stops once it is within stopDistance, but keeps turning to face the
                    // target.
                    field.moveToward(this, pos2, this.isMovableTileOnly());
                }
            }
        }
    }

    /**
     * Default turn step in radians per call.
     */
    public double getRotateAmount() {
        return 0.01;
    }

    public int getExpForDead(Battler challenger) {
        int result = 0;

        // With a challenger at level 10, an NPC at level 10 or higher gives 10, level 9 gives 5,
        // and level 8 or lower gives 0.
        if (this.getLevel() >= challenger.getLevel()) {
            result = 10;
        } else if (this.getLevel() >= challenger.getLevel() - 1) {
            result = 5;
        }

        return result;
    }

    public int getAetherForDead() {
        // max is level / 20 with a floor of 1, so level 45 gives up to 2.
        int max = this.getLevel() / 20;
        max = (max >= 1) ? max : 1;
        int target = RandomUtil.randomIntBetween(0, 3);

        // Aether drops only when the 0..3 roll lands on 3; even then the amount can be 0.
        return ((target == 3) ? RandomUtil.randomIntBetween(0, max) : 0);
    }

    public int getGoldForDead() {
        // Level 35 gives 0 to 3 gold; levels under 10 still give 0 to 1.
        int max = this.getLevel() / 10;
        return RandomUtil.randomIntBetween(0, (max >= 1) ? max : 1);
    }

    public abstract List<Npc> onMove(GameSession game, GameField field, Battler player);
}

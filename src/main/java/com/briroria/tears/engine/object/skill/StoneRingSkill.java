/*
 * Fires twenty stones from a wide circle around the caster, each aimed back toward the centre,
 * gated by a cooldown. The stones are added straight to the player's current field, and fire
 * returns nothing.
 */
package com.briroria.tears.engine.object.skill;

import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.entities.Entity;
import com.briroria.tears.engine.object.npc.bullet.Stone;
import com.briroria.tears.engine.object.npc.monster.Monster;

public class StoneRingSkill {

    private long lastFireTime;

    private GameSession world;
    private Entity caster;
    private int level;
    private long cooldown;

    public StoneRingSkill(GameSession world, Entity caster,
                          long cooldown, int level) {
        this.world = world;
        this.caster = caster;
        this.level = level;
        this.cooldown = cooldown;
    }

    public void fire() {
        if (world.now() - lastFireTime < cooldown) {
            return;
        } else {
            lastFireTime = world.now();

            double casterDegree = caster.getDegree();

            PointF casterLoc = caster.getPosition();

            float radius = caster.getRadius();

            int numOfStone = 20;
            for (int i = 0; i < numOfStone; ++i) {
                // Offsets each spawn angle by i × TAU/20 from the caster's facing, so the twenty
                // stones cover one full turn.
                double degree = GeoMath.subtractAngle(casterDegree, GeoMath.TAU / numOfStone * i);

                Stone stone = new Stone(world);
                stone.removeAttackIntentTo(Monster.class);
                stone.init(level);
                // Turns the stone half a turn from its spawn angle, so it heads across the circle
                // through the caster's position.
                stone.setDegree(GeoMath.subtractAngle(degree, GeoMath.TAU / 2.0));
                // Spawns the stone ten caster radii out: radius 2 puts the ring 20 units from the
                // caster.
                stone.setPosition(new PointF(casterLoc.x + (float) GeoMath.cos(degree) * radius * 10, casterLoc.y + (float) GeoMath.sin(degree) * radius * 10));
                world.getPlayer().getCurrentField().addCreature(stone);
            }
        }
    }
}

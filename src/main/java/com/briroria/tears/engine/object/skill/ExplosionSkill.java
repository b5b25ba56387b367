/*
 * Schedules a ring of ten delayed explosions around the caster, gated by a cooldown. Each cast
 * picks one random scale and spaces ten points evenly on a circle of caster radius times that
 * scale, starting from the caster's facing. A TimeCounter is added at each point. When its
 * callback runs, an Explosion appears at that point on the player's current field.
 */
package com.briroria.tears.engine.object.skill;

import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.lantafen.tool.RandomUtil;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.entities.Entity;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.bullet.Explosion;
import com.briroria.tears.engine.object.npc.bullet.TimeCounter;

public class ExplosionSkill {

    private long lastExplodeTime;

    private GameSession world;
    private Entity caster;
    private int level;
    private long cooldown;
    private int minScale;
    private int maxScale;

    public ExplosionSkill(GameSession world, Entity caster,
                          long cooldown, int level, int minScale, int maxScale) {
        this.world = world;
        this.caster = caster;
        this.level = level;
        this.cooldown = cooldown;
        this.minScale = minScale;
        this.maxScale = maxScale;
    }

    public void explode() {
        if (world.now() - lastExplodeTime < cooldown) {
            return;
        } else {
            lastExplodeTime = world.now();

            double casterDegree = caster.getDegree();
            float casterRadius = caster.getRadius();

            PointF casterLoc = caster.getPosition();

            int maxCount = 10;
            // Chosen once per cast, so all ten points share one distance; radius 4 with scale 3
            // puts them 12 units out.
            int scaleFactor = RandomUtil.randomIntBetween(minScale, maxScale);
            for (int i = 0; i < maxCount; ++i) {
                // Offsets each point by i × TAU/10 from the facing, so the ten points cover one
                // full turn.
                double degree = GeoMath.subtractAngle(casterDegree, GeoMath.TAU / maxCount * i);
                final PointF point = new PointF(casterLoc.x + (float)GeoMath.cos(degree)
                        * casterRadius * scaleFactor, casterLoc.y + casterRadius
                        * (float)GeoMath.sin(degree) * scaleFactor);

                // Each point gets its own random delay, so the explosions go off staggered. point
                // is final so this callback can capture it.
                TimeCounter timeCounter = new TimeCounter(world, RandomUtil.randomInt(1, 9), new Runnable() {
                    @Override
                    public void run() {
                        Explosion explosion = new Explosion(world);
                        explosion.init(level);
                        explosion.removeAttackIntentTo(Npc.class);
                        explosion.setPosition(point);

                        // Looks up the field when the callback runs, not when the skill was cast.
                        world.getPlayer().getCurrentField().addCreature(explosion);
                    }
                });
                timeCounter.init(level);
                timeCounter.setPosition(point);

                world.getPlayer().getCurrentField().addCreature(timeCounter);
            }
        }
    }
}

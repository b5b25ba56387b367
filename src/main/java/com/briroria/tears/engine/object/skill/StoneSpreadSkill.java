/*
 * Builds twenty stones spaced evenly around the caster and aimed outward, gated by a cooldown.
 * spread does not place them on any field; it hands the list back, and the caller must add each
 * stone.
 */
package com.briroria.tears.engine.object.skill;

import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.entities.Entity;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.bullet.Stone;
import com.briroria.tears.engine.object.npc.monster.Monster;

import java.util.ArrayList;
import java.util.List;

public class StoneSpreadSkill {

    private long lastFireTime;

    private GameSession world;
    private Entity caster;
    private int level;
    private long cooldown;

    public StoneSpreadSkill(GameSession world, Entity caster,
                            long cooldown, int level) {
        this.world = world;
        this.caster = caster;
        this.level = level;
        this.cooldown = cooldown;
    }

    /**
     * Returns null during cooldown; otherwise it returns a new list of twenty stones.
     */
    public List<Npc> spread() {
        if (world.now() - lastFireTime < cooldown) {
            return null;
        } else {
            lastFireTime = world.now();
            List<Npc> objs = new ArrayList<Npc>();

            double casterDegree = caster.getDegree();

            PointF casterLoc = caster.getPosition();

            float radius = caster.getRadius();

            int numOfStone = 20;
            for (int i = 0; i < numOfStone; ++i) {
                // Offsets each angle by i × TAU/20 from the facing; with twenty steps, i = 5 sits
                // a quarter turn from it.
                double degree = GeoMath.subtractAngle(casterDegree, GeoMath.TAU / numOfStone * i);

                Stone stone = new Stone(world);
                stone.removeAttackIntentTo(Monster.class);
                stone.init(level);
                // Aims each stone outward along the same angle it was spawned on.
                stone.setDegree(degree);
                // Spawns the stone three caster radii out, so a caster of radius 4 spawns the
                // circle 12 units away.
                stone.setPosition(new PointF(casterLoc.x + (float) GeoMath.cos(degree)
                        * radius * 3, casterLoc.y + radius
                        * (float) GeoMath.sin(degree) * 3));
                objs.add(stone);
            }

            return objs;
        }
    }
}

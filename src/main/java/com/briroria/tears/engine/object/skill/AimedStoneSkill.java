/*
 * Fires one stone from the caster toward a target, gated by a cooldown measured on the session
 * clock. aimAt stamps the fire time, gets the heading with atan2 and builds a Stone just outside
 * the caster. The stone is returned in a list rather than added to a field, so the caller must
 * place it.
 */
package com.briroria.tears.engine.object.skill;

import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.entities.Entity;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.bullet.Stone;
import com.briroria.tears.engine.object.npc.monster.Monster;

import java.util.ArrayList;
import java.util.List;

public class AimedStoneSkill {

    /**
     * Starts at 0, so the first aimAt succeeds only once world.now() reaches cooldown.
     */
    private long lastFireTime;

    private GameSession world;
    private Entity caster;
    private int level;
    private long cooldown;

    public AimedStoneSkill(GameSession world, Entity caster,
                           long cooldown, int level) {
        this.world = world;
        this.caster = caster;
        this.level = level;
        this.cooldown = cooldown;
    }

    /**
     * Returns null while cooling down; otherwise it returns a one-element list.
     */
    public List<Npc> aimAt(Battler target) {
        if (world.now() - lastFireTime < cooldown) {
            return null;
        } else {
            lastFireTime = world.now();

            PointF casterLoc = caster.getPosition();
            PointF targetLoc = target.getPosition();

            // facing
            double dx = targetLoc.x - casterLoc.x;
            double dy = targetLoc.y - casterLoc.y;
            // Gives radians from −π to π; a target at (+3, +3) relative to the caster gives π/4.
            double degree = Math.atan2(dy, dx);

            float radius = caster.getRadius();

            Stone stone = new Stone(world);
            stone.removeAttackIntentTo(Monster.class);
            stone.init(level);
            stone.setDegree(degree);
            // Places the stone two caster radii along the heading: radius 5 at angle 0 puts it at
            // (x + 10, y), outside the caster's own circle.
            stone.setPosition(new PointF(casterLoc.x + (float) GeoMath.cos(degree)
                    * radius * 2, casterLoc.y + radius
                    * (float) GeoMath.sin(degree) * 2));

            List<Npc> objs = new ArrayList<Npc>();
            objs.add(stone);
            return objs;
        }
    }
}

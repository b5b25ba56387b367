/*
 * Targets the monster nearest the player. If it is within five player radii, the skill spawns an
 * explosion owned by the player at that monster's position. A yellow ring showing the reach is
 * added on every use.
 */
package com.briroria.tears.engine.object.player.skill;

import android.graphics.Color;

import com.lantafen.android.util.ErrorLog;
import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.bullet.Explosion;
import com.briroria.tears.engine.object.npc.monster.Monster;
import com.briroria.tears.engine.object.player.PlayerCharacter;
import com.briroria.tears.engine.render.Ring;

import java.util.List;

public class HellFire extends ActiveSkill {
    private static final long serialVersionUID = 1L;

    public HellFire() {
        title = Message.instance().getString(R.string.지옥불);
        desc = Message.instance().getString(R.string.지옥불_설명);
        maxLevel = 1;
    }

    @Override
    public long getCoolTime(int level) {
        // 15000 ms at level 1, falling 1000 ms per level to the 5000 floor from level 11.
        return Math.max(15000 - (level - 1) * 1000, 5000);
    }

    @Override
    public Runnable getExecute(final GameSession game) {
        return new Runnable() {

            @Override
            public void run() {
                PlayerCharacter player = game.getPlayer();
                PointF pos = player.getPosition();

                GameField action = player.getCurrentField();
                List<Npc> creatures = action.getCreatures();

                Npc nearestMonster = null;
                float nearestDistance = Float.MAX_VALUE;

                try {

                    // Backward scan that keeps the closest Monster and skips other creatures. An
                    // exception during the scan is logged, and the best match found so far is
                    // kept.
                    for (int i = creatures.size() - 1; i > -1; i--) {
                        Npc tmpNpc = creatures.get(i);
                        if (tmpNpc instanceof Monster) {
                            float tmpDis = GeoMath.distance(tmpNpc.getPosition(), pos);
                            if (tmpDis < nearestDistance) {
                                nearestDistance = tmpDis;
                                nearestMonster = tmpNpc;
                            }
                        }
                    }
                } catch (Exception e) {
                    ErrorLog.log(e);
                }

                float radius = player.getRadius();
                // Fixed at five radii regardless of skill level, which is 100 units for a radius
                // of 20.
                float affectDistance = radius * 5;

                // The comparison is strict, so a monster exactly at the edge is out of reach. With
                // no monster present nearestDistance stays at Float.MAX_VALUE and nothing spawns.
                if (nearestMonster != null && nearestDistance < affectDistance) {
                    Explosion explosion = new Explosion(game, 0);
                    explosion.setOwner(player);
                    // Explosion strength is player level plus skill level.
                    explosion.init(player.getLevel() + currentLevel);
                    // The explosion is placed on the target, not on the player.
                    explosion.setPosition(nearestMonster.getPosition());
                    action.addCreature(explosion);
                }

                action.addEffect(new Ring(game, pos, affectDistance, Color.YELLOW, 0));

            }
        };
    }

    @Override
    public float getNeededMagicPoint(int level) {
        // 550 at level 1, plus 55 for each further level.
        return 550 + 550 * 0.1f * (level - 1);
    }
}

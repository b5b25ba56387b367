/*
 * Finds the monster nearest the player. If it lies within (level + 10) player radii and the field
 * reports the player as behind it, the skill grants a short hiding adjustment. A yellow ring of
 * that reach is drawn on every use, hit or miss.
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
import com.briroria.tears.engine.object.npc.monster.Monster;
import com.briroria.tears.engine.object.player.PlayerCharacter;
import com.briroria.tears.engine.render.Ring;

import java.util.List;

public class BehindSeizing extends ActiveSkill {
    private static final long serialVersionUID = 1L;

    public BehindSeizing() {
        title = Message.instance().getString(R.string.배후장악);
        desc = Message.instance().getString(R.string.배후장악_설명);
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

                    // Scans from the end of the list for the closest Monster and ignores other Npc
                    // kinds. If the scan throws, the error is logged and the nearest match found
                    // so far is still used.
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
                // At level 1 the reach is 11 radii, which is 220 units for a radius of 20.
                float affectDistance = (currentLevel + 10) * radius;

                // The comparison is strict, and with no monster present nearestDistance stays at
                // Float.MAX_VALUE, so nothing happens.
                if (nearestMonster != null && nearestDistance < affectDistance) {
                    // Only the single nearest monster is tested, so a farther monster the player
                    // is behind does not count.
                    if (action.isBehind(player, nearestMonster)) {
                        long time = 1000;
                        // Gives 1000 ms at 1.6 for level 1.
                        float amount = 1.5f + 0.1f * currentLevel;

                        game.getPlayer().registerHidingAdj(time, amount);
                    }
                }

                action.addEffect(new Ring(game, pos, affectDistance, Color.YELLOW, 0));

            }
        };
    }

    @Override
    public float getNeededMagicPoint(int level) {
        // 250 at level 1, plus 25 for each further level.
        return 250 + 250 * 0.1f * (level - 1);
    }
}
